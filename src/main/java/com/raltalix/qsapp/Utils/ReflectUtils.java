package com.raltalix.qsapp.Utils;

import android.content.Context;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Copies a reply bean into the preferences: each getter's value is stored under the getter's name
 * without "get" ("getUid" -> "Uid"). Null values are left out; a null bean stores nothing.
 */
public class ReflectUtils {

    public static void reflectTest(Context context, Object bean)
            throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        if (bean == null) {
            return;
        }
        for (Method method : bean.getClass().getDeclaredMethods()) {
            String name = method.getName();
            if (name.startsWith("get") && name.length() > 3 && method.getParameterTypes().length == 0) {
                Object value = method.invoke(bean);
                if (value != null) {
                    SharedPreferencesUtil.setParam(context, name.substring(3), value);
                }
            }
        }
    }
}
