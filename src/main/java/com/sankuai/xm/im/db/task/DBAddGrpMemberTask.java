/*
 * Builds a local system message saying the current user invited the listed uids into group gid. It
 * stores the message as a group message and as a chat-list entry. When an IMMgr was given, it
 * posts the message to ProtoWorker for the receive callbacks. Group details come from DbManager2,
 * and each friend's display name is the remark or, if that is empty, the username. The deprecated
 * constructor never sets uids, so its run returns at once.
 */
package com.sankuai.xm.im.db.task;

import android.text.TextUtils;

import com.raltalix.qsapp.account.Account;
import com.raltalix.qsapp.db.DbManager2;
import com.raltalix.qsapp.model.friends.Friend;
import com.raltalix.qsapp.model.friends.MyGroup;
import com.sankuai.xm.im.IMMessage;
import com.sankuai.xm.im.IMMgr;
import com.sankuai.xm.im.data.ChatListInfo;
import com.sankuai.xm.im.data.MsgInfo;
import com.sankuai.xm.im.db.DBService;
import com.sankuai.xm.im.task.CBOnRecvMessageTask;
import com.sankuai.xm.im.util.IMMsgHelper;
import com.sankuai.xm.protobase.ProtoWorker;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 生成邀请成员加入群聊的提示消息并保存
 */
public class DBAddGrpMemberTask implements Runnable {

    private long gid = 0;
    private String uids = null;
    private IMMgr imMgr = null;

    @Deprecated
    public DBAddGrpMemberTask(long gid, List<Long> uids) {
        this.gid = gid;
    }

    /**
     * @param gid  群id
     * @param uids 用uid和逗号隔开的格式 如："1,2,3"
     */
    public DBAddGrpMemberTask(IMMgr imMgr, long gid, String uids) {
        this.gid = gid;
        this.uids = uids;
        this.imMgr = imMgr;
    }

    @Override
    public void run() {
        // Needs both a nonzero gid and a non-empty uid list.
        if (gid == 0 || TextUtils.isEmpty(uids)) return;

        MyGroup myGroup = DbManager2.getInstance().getGroupByID(String.valueOf(gid));

        //生成一条自定义消息
        String systemMsg = "你邀请了";
        // Example: uids "1,2" whose friends show as A and B produce "你邀请了A、B加入群聊", with "、"
        // inserted only before the second and later names.
        String[] uidsSplit = uids.split(",");
        String nameEnd = nameEnd = "、";
        for (int i = 0; i < uidsSplit.length; i++) {
            Friend oneFriend = DbManager2.getInstance().getFriendByID(uidsSplit[i]);
            if (i > 0) {
                systemMsg += nameEnd;
            }
            if (TextUtils.isEmpty(oneFriend.getRemark())) {
                systemMsg += oneFriend.getUsername();
            } else {
                systemMsg += oneFriend.getRemark();
            }
        }

        systemMsg += "加入群聊";
        MsgInfo msg = new MsgInfo();
        msg.msgtype = 28;
        msg.msgUuid = UUID.randomUUID().toString();
        msg.sstamp = System.currentTimeMillis();
        // The sender is the logged-in account's uid, parsed as a long.
        msg.sender = Long.valueOf(Account.getUser().uid);
        msg.recver = gid;
        msg.reserve_string2 = myGroup.getAllname();
        msg.reserve_string3 = myGroup.getGheadurl();
        // slId is set to the group id, so the message belongs to that group's session.
        msg.slId = gid;
        msg.category = 2;
        msg.content = systemMsg;
        msg.groupName = myGroup.getName();
        msg.reserve32_4 = myGroup.getGroupmax();
        msg.reserve_string1 = "0";
        msg.reserve32_5 = 0;

        //不管怎样都本地持久化
        DBService.getInstance().getGrpMsgTable().addGrpMsg(msg);
        ChatListInfo info = IMMsgHelper.msgInfo2ChatListInfo(msg);
        // The chat-list entry for this notice starts with unread set to 0.
        info.unread = 0;
        DBService.getInstance().getChatListTable().addChatList(info);

        // 输出到UI界面
        if (imMgr != null) {
            ArrayList<IMMessage> msgs = new ArrayList<IMMessage>();
            msgs.add(IMMsgHelper.msgInfo2IMMessage(msg));

            CBOnRecvMessageTask task = new CBOnRecvMessageTask(imMgr, msgs);
            // Delivery runs later on the ProtoWorker thread, not inside this run.
            ProtoWorker.getInstance().post(task);
        }

        onGroupJoinNotified(msg);
    }

    private void onGroupJoinNotified(MsgInfo msgInfo) {
    }
}
