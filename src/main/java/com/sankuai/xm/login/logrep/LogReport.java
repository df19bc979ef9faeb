package com.sankuai.xm.login.logrep;

import android.content.Context;

import com.sankuai.xm.protobase.ProtoLog;

import java.util.Collections;
import java.util.Map;

/**
 * Event log of the long link: each event is written to the SDK log with the id of the connection
 * attempt (session) it belongs to.
 */
public class LogReport {
    private static LogReport sInstance = null;
    private String mCurrentSessionId = null;

    public static synchronized void init(Context context) {
        getInstance();
    }

    public static synchronized LogReport getInstance() {
        if (sInstance == null) {
            sInstance = new LogReport();
        }
        return sInstance;
    }

    public void logEvent(String event) {
        logEvent(event, Collections.<String, Object>emptyMap());
    }

    public void logEvent(String event, String key, Object value) {
        logEvent(event, Collections.singletonMap(key, value));
    }

    public void logEvent(String event, Map<String, Object> params) {
        ProtoLog.log("LogReport " + event + " " + params + ", session=" + mCurrentSessionId);
    }

    public String getmCurrentSessionId() {
        return mCurrentSessionId;
    }

    public void setCurrentSessionId(String sessionId) {
        mCurrentSessionId = sessionId;
    }

    /**
     * A new connection attempt starts: the old session id no longer applies.
     */
    public void setNewCurrLogFilePath() {
        mCurrentSessionId = null;
    }
}
