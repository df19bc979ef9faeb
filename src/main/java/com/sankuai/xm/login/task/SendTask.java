/*
 * Sends bytes already marshalled by the caller through the login link when run, without wrapping
 * or changing them.
 */
package com.sankuai.xm.login.task;

import com.sankuai.xm.login.LoginMgr;

public class SendTask implements Runnable {
    private LoginMgr mMgr;
    private byte[] mData;

    public SendTask(LoginMgr mgr, byte[] data) {
        mMgr = mgr;
        mData = data;
    }

    @Override
    public void run() {
        mMgr.getLoginLink().send(mData);
    }
}
