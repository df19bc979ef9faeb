/*
 * Applies a group info change locally, with no server request. It builds a group message of type
 * 29 from the new name and info plus the stored group record, and writes it to the group message
 * table. It then reports code 0 to GInfoHelper.onUpdateGInfoRes and asks the SDK listener to
 * refresh that group's item.
 */
package com.sankuai.xm.im.http.task;

import com.raltalix.qsapp.db.DbManager2;
import com.raltalix.qsapp.model.friends.MyGroup;
import com.sankuai.xm.im.IMMgr;
import com.sankuai.xm.im.data.MsgInfo;
import com.sankuai.xm.im.db.DBService;
import com.sankuai.xm.im.helper.GInfoHelper;

import java.util.UUID;

public class GrpInfoSetTask implements Runnable {

    private GInfoHelper mHelper = null;
    private IMMgr mIMMgr = null;
    private long mUid = 0;
    private long mGid = 0;
    private String mName = null;
    private String mInfo = null;
    private String mAvatar = null;
    private int mFlag = 0;

    public GrpInfoSetTask(GInfoHelper helper, IMMgr imMgr, long uid, long gid, String name, String info, String avatar, int flag) {
        mHelper = helper;
        mIMMgr = imMgr;
        mUid = uid;
        mGid = gid;
        mName = name;
        mInfo = info;
        mAvatar = avatar;
        mFlag = flag;
    }

    @Override
    public void run() {
        // The group must already exist in DbManager2, because getAllname, getGheadurl and
        // getGroupmax are called on the result below without a null check.
        MyGroup myGroup = DbManager2.getInstance().getGroupByID(String.valueOf(mGid));
        MsgInfo t2tGInfo = new MsgInfo();
        t2tGInfo.msgtype = 29;
        t2tGInfo.sstamp = System.currentTimeMillis();
        t2tGInfo.category = 2;
        // Each run creates its message with a distinct random uuid.
        t2tGInfo.msgUuid = UUID.randomUUID().toString();
        t2tGInfo.sender = mUid;
        t2tGInfo.recver = mGid;  //消息接收者
        t2tGInfo.slId = mGid;    //会话id

        t2tGInfo.content = mInfo;
        t2tGInfo.groupName = mName;

        t2tGInfo.reserve_string1 = "0";
        t2tGInfo.reserve_string2 = myGroup.getAllname();//群组allname
        t2tGInfo.reserve_string3 = myGroup.getGheadurl();//群头像url
        t2tGInfo.reserve32_4 = myGroup.getGroupmax();
        t2tGInfo.reserve32_5 = 0;
        DBService.getInstance().getGrpMsgTable().addGrpMsg(t2tGInfo);

        mHelper.onUpdateGInfoRes(0, mGid, mName, mInfo, mAvatar, mFlag);
        if (mIMMgr != null) {
            mIMMgr.getSDK().getListener().onNeedRefreshItem(mGid);
        }
    }
}
