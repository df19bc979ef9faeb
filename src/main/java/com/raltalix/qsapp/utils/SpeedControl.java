package com.raltalix.qsapp.utils;


import java.util.HashMap;
import java.util.Map;

/**
 * Lets an action through at most once in an interval, per action name (e.g. a double tap that
 * switches the camera).
 */
public class SpeedControl {
    private static final long DEFAULT_INTERVAL = 500;
    private static final SpeedControl INSTANCE = new SpeedControl();
    private final Map<String, Long> mLast = new HashMap<>();

    public static SpeedControl getInstance() {
        return INSTANCE;
    }

    public boolean check(String action) {
        return check(action, DEFAULT_INTERVAL);
    }

    /**
     * True, and the time noted, when the action last passed at least interval ms ago.
     */
    public synchronized boolean check(String action, long interval) {
        long now = System.currentTimeMillis();
        Long last = mLast.get(action);
        // A clock that was set back does not hold the action.
        if (last != null && now >= last && now - last < interval) {
            return false;
        }
        mLast.put(action, now);
        return true;
    }
}
