/*
 * Runnable that saves a MyGroup and its members through DbManager2, converts the group to a
 * GInfoItem and reports it through IMMgr.notifyQueryGInfoRes with code 0. The deprecated HashMap
 * constructor leaves myGroup null, so run returns at its first check.
 */
package com.sankuai.xm.im.db.task;

import android.support.annotation.Nullable;

import com.raltalix.qsapp.db.DbManager2;
import com.raltalix.qsapp.model.friends.MyGroup;
import com.raltalix.qsapp.model.friends.MyGroupOne;
import com.sankuai.xm.im.GInfoItem;
import com.sankuai.xm.im.IMMgr;
import com.sankuai.xm.im.util.IMLog;
import com.sankuai.xm.im.util.MsgTransformer;

import java.util.HashMap;

/**
 * 保存群资料
 */
public class DBAddGInfoTask implements Runnable {
    private MyGroup myGroup = null;
    @Deprecated
    private HashMap<Long, GInfoItem> mResGinfos = new HashMap<Long, GInfoItem>();
    private IMMgr mIMMgr;

    public DBAddGInfoTask(@Nullable IMMgr imMgr, MyGroup myGroup) {
        mIMMgr = imMgr;
        this.myGroup = myGroup;
    }

    @Deprecated
    public DBAddGInfoTask(HashMap<Long, GInfoItem> items) {
    }

    @Override
    public void run() {
        if (myGroup == null) {
            IMLog.log("DBAddGInfoTask.run,mGInfos = null");
            return;
        }

        //保存
        DbManager2.getInstance().saveOrUpdateGroup(myGroup);

        String gid = myGroup.getGid();
        // Long.parseLong throws on a gid that is not a number. By then the group itself is already
        // saved, but its members are not.
        long lGid = Long.parseLong(gid);

        //保存群成员
        if (myGroup.items != null) {
            MyGroupOne myGroupOne;
            for (int i = 0; i < myGroup.items.size(); i++) {
                myGroupOne = myGroup.items.get(i);
                // Each member is stamped with the parent gid before it is inserted.
                myGroupOne.setGid(gid);
                DbManager2.getInstance().insertGroupMember(myGroupOne);
            }
        }

        // The map is a field, so running the same task twice reports every entry added so far; a
        // given gid keeps only its latest entry.
        mResGinfos.put(lGid, MsgTransformer.groupInfo2GInfo(myGroup));

        if (mIMMgr != null) {
            mIMMgr.notifyQueryGInfoRes(0, mResGinfos);
        }
    }
}
