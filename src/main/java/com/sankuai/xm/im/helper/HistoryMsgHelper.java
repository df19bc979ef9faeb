/*
 * Handles history pulled from the server. The two check methods collect the given message ids that
 * have no stored row and, if any exist, post one PullHistoryMsgByMidsTask for them. The onQuery
 * callbacks store whatever came back that is not stored yet. With check false the whole result,
 * old rows included, also goes to the app's query listener; with check true only the newly stored
 * rows reach the app, through the chat list and the receive callback. onGrpJoinJtsGetRes starts a
 * pending group pull once the join stamp is known, or reports the failure as a failed query.
 */
package com.sankuai.xm.im.helper;

import com.sankuai.xm.im.IMMessage;
import com.sankuai.xm.im.IMMgr;
import com.sankuai.xm.im.data.MsgInfo;
import com.sankuai.xm.im.db.DBService;
import com.sankuai.xm.im.db.task.DBBatchAddGrpMsgTask;
import com.sankuai.xm.im.db.task.DBBatchAddMsgTask;
import com.sankuai.xm.im.http.task.PullHistoryMsgBaseTask;
import com.sankuai.xm.im.http.task.PullHistoryMsgByMidsTask;
import com.sankuai.xm.im.task.CBOnRecvMessageTask;
import com.sankuai.xm.im.util.IMMsgHelper;
import com.sankuai.xm.login.LoginMyInfo;
import com.sankuai.xm.protobase.ProtoWorker;
import com.sankuai.xm.protobase.utils.AsyncExecutor;

import java.util.ArrayList;

/**
 * Results of the server history pulls. Messages not stored yet are stored; a history query goes
 * back to the app as such, a loss check (check = true) delivers what was lost like new messages.
 */
public class HistoryMsgHelper {
    private IMMgr mIMMgr = null;

    public HistoryMsgHelper(IMMgr mgr) {
        mIMMgr = mgr;
    }

    public void checkHistoryMsgLoss(long uid, short appid, ArrayList<Long> msgIds) {
        pullLost(uid, appid, 0, msgIds);
    }

    public void checkGrpHistoryMsgLoss(long gid, ArrayList<Long> msgIds) {
        pullLost(0, (short) 1, gid, msgIds);
    }

    private void pullLost(long uid, short appid, long gid, ArrayList<Long> msgIds) {
        ArrayList<Long> lost = new ArrayList<>();
        for (Long id : msgIds) {
            // Ids are looked up as decimal strings. A gid of 0 means a single chat (category 1)
            // and any other gid a group (category 2). Only ids with no stored uuid count as lost.
            if (DBService.getInstance().searchMsgUuidByMsgId(String.valueOf(id), gid == 0 ? 1 : 2) == null) {
                lost.add(id);
            }
        }
        // Nothing is requested when no id is missing; otherwise a single task gets the whole lost
        // list.
        if (!lost.isEmpty()) {
            AsyncExecutor.getInstance().post(new PullHistoryMsgByMidsTask(mIMMgr, mIMMgr.getMyUid(), (short) 1,
                    lost, 0, lost.size(), LoginMyInfo.getInstance().getCookie(), uid, gid, appid));
        }
    }

    public void onQueryHistoryMsgsRes(int res, long uid, short appid, ArrayList<MsgInfo> msgs, boolean check) {
        // Storing happens first, but the listener still receives every returned message, not only
        // the newly stored ones.
        store(msgs, false, check);
        if (!check) {
            mIMMgr.getSDK().getListener().onQueryMessageRes(res, uid, appid, toIM(msgs));
        }
    }

    public void onQueryHistoryGrpMsgsRes(int res, long gid, ArrayList<MsgInfo> msgs, boolean check) {
        store(msgs, true, check);
        if (!check) {
            mIMMgr.getSDK().getListener().onQueryGroupMessageRes(res, gid, toIM(msgs));
        }
    }

    public void onGrpJoinJtsGetRes(int res, long gid, long jts, PullHistoryMsgBaseTask task) {
        if (res == 0) {
            task.setGrpJts(jts);
            // On success the waiting pull task gets the join stamp and is run on AsyncExecutor.
            AsyncExecutor.getInstance().post(task);
        } else {
            // A failed join-stamp lookup is reported as a failed group query with a null list,
            // which toIM passes on as null.
            onQueryHistoryGrpMsgsRes(res, gid, null, false);
        }
    }

    /**
     * History is stored as read (9) or sent (5); lost messages get their real status and are acked.
     */
    private void store(ArrayList<MsgInfo> msgs, boolean grp, boolean check) {
        ArrayList<MsgInfo> added = new ArrayList<>();
        // A null list stores nothing, because the loop condition tests msgs first.
        for (int i = 0; msgs != null && i < msgs.size(); i++) {
            MsgInfo m = msgs.get(i);
            if ((grp ? DBService.getInstance().getGrpMsgTable().getGrpMsg(m.msgUuid)
                    : DBService.getInstance().getMsgTable().getMsg(m.msgUuid)) == null) {
                // IMMgr.checkMsgStatus runs before the override below, so a plain query turns its
                // status 7 into 9, while a loss check keeps what checkMsgStatus gave.
                mIMMgr.checkMsgStatus(m);
                if (!check && m.msgStatus == 7) {
                    m.msgStatus = 9;
                }
                // New rows get fileStatus 11 and flag -1, the same values VideoMsgHandler.recv
                // sets on incoming messages.
                m.fileStatus = 11;
                m.flag = -1;
                added.add(m);
            }
        }
        if (!added.isEmpty()) {
            // The batch DB task also receives check.
            ProtoWorker.getInstance().post(grp ? new DBBatchAddGrpMsgTask(added, mIMMgr, check)
                    : new DBBatchAddMsgTask(added, mIMMgr, check));
            if (check) {
                // Only a loss check updates the chat list and fires the receive callback, and only
                // with the rows added here.
                mIMMgr.updateChatList(added, false);
                ProtoWorker.getInstance().post(new CBOnRecvMessageTask(mIMMgr, toIM(added)));
            }
        }
    }

    private static ArrayList<IMMessage> toIM(ArrayList<MsgInfo> msgs) {
        // Null in gives null out, so a failed query reaches the listener with null rather than an
        // empty list.
        if (msgs == null) {
            return null;
        }
        ArrayList<IMMessage> list = new ArrayList<>();
        for (MsgInfo m : msgs) {
            list.add(IMMsgHelper.msgInfo2IMMessage(m));
        }
        return list;
    }
}
