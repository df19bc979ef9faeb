/*
 * Records a newly created group locally. It saves the group through DbManager2, builds a system
 * message naming the invited members, and inserts it into the group message table, loading that
 * session's cache first if needed. Only when the insert returns 1 and an IMMgr is present does it
 * update the chat list, post a received-message callback on ProtoWorker and report code 0 with the
 * group id through notifyCreateGroupRes. A null group does nothing.
 */
package com.sankuai.xm.im.db.task;

import android.text.TextUtils;

import com.raltalix.qsapp.account.Account;
import com.raltalix.qsapp.db.DbManager2;
import com.raltalix.qsapp.model.friends.Friend;
import com.raltalix.qsapp.model.friends.MyGroup;
import com.sankuai.xm.im.IMMessage;
import com.sankuai.xm.im.IMMgr;
import com.sankuai.xm.im.data.MsgInfo;
import com.sankuai.xm.im.db.DBService;
import com.sankuai.xm.im.task.CBOnRecvMessageTask;
import com.sankuai.xm.im.util.IMMsgHelper;
import com.sankuai.xm.protobase.ProtoWorker;

import java.util.ArrayList;
import java.util.UUID;

public class DBCreateGroupTask implements Runnable {

    private IMMgr imMgr;
    private MyGroup group;
    private String uids;

    public DBCreateGroupTask(IMMgr imMgr, MyGroup myGroup, String uids) {
        this.imMgr = imMgr;
        this.group = myGroup;
        this.uids = uids;
    }

    @Override
    public void run() {
        if(group != null){
            //创建成功，把群信息写入到数据库
            DbManager2.getInstance().saveOrUpdateGroup(group);
            //创建成功，保存一条"邀请了...加入群聊"消息>>显示在群聊页面
            MsgInfo msg = buildJoinGroupMsg(group, uids);
            // When the group message table is null, the group is still saved but no message,
            // callback or result is produced.
            if(DBService.getInstance().getGrpMsgTable() != null){
                if(!DBService.getInstance().getGrpMsgTable().hasCahce(msg.slId)){
                    DBService.getInstance().getGrpMsgTable().loadGrpMsgs(msg.slId, 0);
                }
                if(DBService.getInstance().getGrpMsgTable().addGrpMsg(msg)==1 && imMgr!=null){
                    //更新会话
                    imMgr.updateChatList(msg);
                    //通知UI页面刷新界面显示
                    ArrayList<IMMessage> imMsgList = new ArrayList<IMMessage>();
                    IMMessage imMsg = IMMsgHelper.msgInfo2IMMessage(msg);
                    imMsgList.add(imMsg);
                    CBOnRecvMessageTask cbOnRecvMessageTask = new CBOnRecvMessageTask(imMgr, imMsgList);
                    ProtoWorker.getInstance().post(cbOnRecvMessageTask);
                    //接口返回创建群id = msg.slId
                    imMgr.notifyCreateGroupRes(0, msg.slId);
                }
            }
        }
    }


    /**
     * Builds the notice from a comma-separated uid string; e.g. "7,9" gives 邀请了, name of 7, 、,
     * name of 9, 加入群聊. Each name is the friend's remark when it is non-empty, otherwise the
     * username. Every uid must resolve to a friend, because the result of getFriendByID is used
     * directly.
     */
    private MsgInfo buildJoinGroupMsg(MyGroup group, String uids) {
        MsgInfo msg = new MsgInfo();
        //假如创建群聊成功，显示提示信息
        StringBuilder sb = new StringBuilder();
        sb.append("邀请了");
        String[] arr = uids.split(",");
        for (int i = 0; i < arr.length; i++) {
            Friend f = DbManager2.getInstance().getFriendByID(arr[i]);
            if (i > 0) {
                sb.append("、");
            }
            if (TextUtils.isEmpty(f.getRemark()))
                sb.append(f.getUsername());
            else
                sb.append(f.getRemark());
        }
        sb.append("加入群聊");

        msg.msgtype = 27;
        msg.msgUuid = UUID.randomUUID().toString();
        msg.sstamp = System.currentTimeMillis();
        msg.sender = Account.getUid();
        // recver and slId both come from parsing the group's gid as a long, so a non-numeric gid
        // throws NumberFormatException.
        msg.recver = Long.parseLong(group.getGid());
        msg.slId = msg.recver;
        msg.category = 2;
        msg.groupName = group.getName();
        msg.content = sb.toString();
        msg.reserve_string1 = "0";
        msg.reserve_string2 = group.getAllname();
        msg.reserve_string3 = group.getGheadurl();
        msg.reserve32_4 = group.getGroupmax();
        msg.reserve32_5 = 0;
        return msg;
    }
}
