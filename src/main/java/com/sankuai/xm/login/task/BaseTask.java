package com.sankuai.xm.login.task;

import com.sankuai.xm.protobase.ProtoLog;

/**
 * A named task of the login link; run() logs the name.
 */
public class BaseTask implements Runnable {
    protected String mName;

    public BaseTask(String name) {
        mName = name;
    }

    @Override
    public void run() {
        ProtoLog.log(mName + ".run");
    }
}
