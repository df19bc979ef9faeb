/*
 * Reports a message deletion to the IMMgr's delete helper without any network call. run passes
 * result code 0 together with the message uuid and category given to the constructor.
 */
package com.sankuai.xm.im.http.task;

import com.sankuai.xm.im.IMMgr;

public class DeleteMsgTask implements Runnable {
    private IMMgr mImMgr = null;
    private long mUid = 0;
    private short mAppid = 0;
    private int mDeviceType = 0;
    private String mCookie = null;
    private long mMsgId = 0;

    private int mCategory = 0;
    private String mMsgUuid=null;

    public DeleteMsgTask(IMMgr imMgr, long uid, short appId,
                         int devType, long msgId, String cookie,int category, String msgUuid) {

        mImMgr = imMgr;
        mUid =uid;
        mAppid = appId;
        mCookie = cookie;
        mMsgId = msgId;

        mDeviceType = devType;
        mCategory = category;
        mMsgUuid = msgUuid;
    }
    @Override
    public void run() {

        notifyDeleteResult();
    }
    /**
     * The helper is fetched from mImMgr only when the task runs, so mImMgr must be non-null by
     * then.
     */
    private void notifyDeleteResult()
    {
        mImMgr.getDeleteMsgHelper().onDeleteMsgRes(0,mMsgUuid,mCategory);
    }
}
