/*
 * Carries a string key plus an optional payload of any type, and compares equal to another event
 * or to a plain String by that key alone.
 */
package com.raltalix.qsapp.events;

import android.text.TextUtils;

public class CommonEvent<T> {
    public String what;
    public T data;

    public CommonEvent(String what) {
        this(what, null);
    }

    public CommonEvent(String what, T data) {
        this.what = what;
        this.data = data;

        checkWhatNotEmpty();
    }

    private void checkWhatNotEmpty() {
        // The key is trimmed before the check, so "  " is rejected just like "".
        if (TextUtils.isEmpty(what.trim())) {
            throw new IllegalArgumentException("CommonEvent 中what不能为空");
        }
    }

    /**
     * 对 {@link String} 类型进行兼容
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (o instanceof String) {
            return what.equals(o);
        }
        if (o instanceof CommonEvent) {
            return what.equals(((CommonEvent) o).what);
        }
        return super.equals(o);
    }
}
