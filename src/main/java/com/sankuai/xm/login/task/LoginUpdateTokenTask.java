package com.sankuai.xm.login.task;

import com.sankuai.xm.protobase.ProtoLog;

/**
 * Registers the push id for the user. The app has no push service, so no push id is ever set and
 * there is nothing to register.
 */
public class LoginUpdateTokenTask implements Runnable {
    private long mUid;
    private String mPushId;

    public LoginUpdateTokenTask(long uid, short appid, String pushid, String cookie, String token) {
        mUid = uid;
        mPushId = pushid;
    }

    @Override
    public void run() {
        ProtoLog.log("LoginUpdateTokenTask.run, uid=" + mUid + ", pushid=" + mPushId);
    }
}
