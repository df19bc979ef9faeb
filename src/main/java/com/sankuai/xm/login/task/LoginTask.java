package com.sankuai.xm.login.task;

import com.sankuai.xm.login.LoginMgr;
import com.sankuai.xm.login.S;
import com.sankuai.xm.protobase.ProtoLog;

/**
 * The link is up and the key exchanged: send the login. Without a link the status drops to 0, so
 * a reconnect follows.
 */
public class LoginTask implements Runnable {
    private LoginMgr mMgr;
    private long mUid;

    public LoginTask(LoginMgr mgr, long uid) {
        mMgr = mgr;
        mUid = uid;
    }

    @Override
    public void run() {
        ProtoLog.log("LoginTask.run, uid=" + mUid);
        S.logicUpdateStatus(3);
        if (!mMgr.getLoginLink().startLogin()) {
            S.logicUpdateStatus(0);
        }
    }
}
