package com.sankuai.xm.im.db.task;

import com.sankuai.xm.im.IMMessage;
import com.sankuai.xm.im.IMMgr;
import com.sankuai.xm.im.data.MsgInfo;
import com.sankuai.xm.im.db.DBService;
import com.sankuai.xm.im.util.IMMsgHelper;

/**
 * Stores one group message and can report it as a send result. Run exits if the group message
 * table is missing. Otherwise it writes the message with addGrpMsg, converts it to an IMMessage,
 * and passes that to onSendMessageRes only when the callback flag is set and a manager is present.
 */
public class DBUpdateGrpMsgTask implements Runnable {
    private MsgInfo mMsgInfo = null;
    private boolean mSendCallBack = false;
    private IMMgr mImMgr = null;

    public DBUpdateGrpMsgTask(IMMgr imMgr, MsgInfo msgInfo, boolean sendCallBack) {
        mImMgr = imMgr;
        mMsgInfo = msgInfo;
        mSendCallBack = sendCallBack;
    }

    @Override
    public void run() {
        if (DBService.getInstance().getGrpMsgTable() == null) {
            return;
        }

        DBService.getInstance().getGrpMsgTable().addGrpMsg(mMsgInfo);

        IMMessage IMMessage = IMMsgHelper.msgInfo2IMMessage(mMsgInfo);
        if (mSendCallBack && mImMgr != null) {
            mImMgr.getSDK().getListener().onSendMessageRes(IMMessage);
        }
    }
}
