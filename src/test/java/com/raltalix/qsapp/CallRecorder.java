package com.raltalix.qsapp;

import android.os.Looper;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * For tests: a listener that records each call (method name, then its arguments), and waits that
 * let the app's threads and the main looper run until a call or a state arrives.
 */
public class CallRecorder {
    public final List<Object[]> calls = new CopyOnWriteArrayList<>();

    @SuppressWarnings("unchecked")
    public <T> T listener(Class<T> type) {
        return (T) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            Object[] call = new Object[1 + (args == null ? 0 : args.length)];
            call[0] = method.getName();
            if (args != null) {
                System.arraycopy(args, 0, call, 1, args.length);
            }
            calls.add(call);
            return method.getReturnType() == boolean.class ? false : null;
        });
    }

    public List<Object[]> of(String method) {
        List<Object[]> list = new ArrayList<>();
        for (Object[] call : calls) {
            if (call[0].equals(method)) {
                list.add(call);
            }
        }
        return list;
    }

    public Object[] await(String method) throws Exception {
        await(() -> !of(method).isEmpty());
        return of(method).get(0);
    }

    /**
     * Whether some thread is running code of type (its inner classes included).
     */
    public static boolean running(Class<?> type) {
        return Thread.getAllStackTraces().values().stream().anyMatch(stack -> Arrays.stream(stack)
                .anyMatch(frame -> frame.getClassName().startsWith(type.getName())));
    }

    /**
     * Lets the app's threads and timers run (the clock moves 100 ms a step) until done holds.
     */
    public void await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        if (!done.getAsBoolean()) {
            fail("not reached; heard " + calls.size() + " calls");
        }
    }
}
