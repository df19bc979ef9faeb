package com.sankuai.xm.im;

import com.raltalix.qsapp.db.DbManager2;
import com.sankuai.xm.im.data.MsgInfo;
import com.sankuai.xm.im.db.DBService;
import com.sankuai.xm.im.util.IMMsgHelper;
import com.sankuai.xm.protobase.ProtoWorker;

import java.util.ArrayList;

/**
 * Which messages the app shows, and what a received group notice changes.
 */
public class IMMsgHandler {

    /**
     * Friend-circle notices (33, 34) have their own screen and a revoke (44) is no chat content.
     */
    public static boolean filterChatList(int msgType, long chatId) {
        return msgType != 33 && msgType != 34 && msgType != 44;
    }

    /**
     * The types the video chat screen shows: videos, red packets, charge notices and tasks.
     */
    public static boolean isValidMsg(int msgType) {
        switch (msgType) {
            case 14:
            case 15:
            case 32:
            case 49:
            case 50:
            case 54:
            case 55:
                return true;
        }
        return false;
    }

    public static void onGroupNameChanged(final IMMgr mgr, final long gid) {
        onGroupNotice(mgr, gid, null, true);
    }

    public static void onGroupRemoveMe(IMMgr mgr, MsgInfo msg) {
        onGroupNotice(mgr, msg.slId, msg, false);
    }

    public static void onGroupRemoveOther(IMMgr mgr, long gid) {
        onGroupNotice(mgr, gid, null, false);
    }

    /**
     * After the handler has stored the notice (msg, or the group's latest message): the stored
     * group takes the new name, then the chat list and the app are told.
     */
    private static void onGroupNotice(final IMMgr mgr, final long gid, final MsgInfo msg, final boolean rename) {
        ProtoWorker.getInstance().post(new Runnable() {
            @Override
            public void run() {
                MsgInfo m = msg != null ? msg : DBService.getInstance().getGrpMsgTable().getLatestGrpMsg(gid);
                if (m == null) {
                    return;
                }
                if (rename) {
                    DbManager2.getInstance().updateGroupName(m.groupName, String.valueOf(gid));
                }
                mgr.updateChatList(m);
                ArrayList<IMMessage> msgs = new ArrayList<>();
                msgs.add(IMMsgHelper.msgInfo2IMMessage(m));
                mgr.getSDK().getListener().onRecvMessage(msgs);
                mgr.getSDK().getListener().onNeedRefreshItem(gid);
            }
        });
    }
}
