/*
 * Stores message entries in the xUtils SQLite database named MessageInfo and reads them back.
 * Writing replaces any rows that share the entry's userid with the new entry. Reading returns the
 * current account's rows, newest first. Both methods build the same DaoConfig, and the two must
 * stay identical to reach the same database name and version.
 */
package com.raltalix.qsapp.RecordsCamera.Utils;

import com.raltalix.qsapp.Constants;
import com.raltalix.qsapp.RecordsCamera.Bean.MsgListBean;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.util.LogUtil;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

public class MsgListDB {
    /**
     * @param msg 消息实体
     */
    public static void EditMsgList(MsgListBean msg){
        DbManager.DaoConfig daoConfig = new DbManager.DaoConfig().setDbName("MessageInfo").setDbVersion(1).setDbUpgradeListener(new DbManager.DbUpgradeListener() {
            @Override
            public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
                LogUtil.e("数据库版本更新了！");
            }
        });
        DbManager dbManager = x.getDb(daoConfig);
        List<MsgListBean> ms=null;
        try {
            // A failed query leaves ms null, which falls into the plain insert branch below.
            ms = dbManager.selector(MsgListBean.class).where("userid","=",msg.getUserid()).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (ms==null||ms.size()==0){
            try {
                dbManager.saveBindingId(msg);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }else {
            // Deletes every row with this userid before saving, so the new entry replaces them
            // instead of sitting beside them. Each step's DbException is only printed, so a failed
            // delete still goes on to the save.
            WhereBuilder cmWhereBuilder = WhereBuilder.b();
            cmWhereBuilder.and("userid", "=", msg.getUserid());
            try {
                dbManager.delete(MsgListBean.class,cmWhereBuilder);
            } catch (DbException e) {
                e.printStackTrace();
            }
            try {
                dbManager.saveBindingId(msg);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    public static List<MsgListBean> getAll(){
        List<MsgListBean> getMsgListBean=null;
        DbManager.DaoConfig daoConfig = new DbManager.DaoConfig()
                .setDbName("MessageInfo")
                .setDbVersion(1)
                .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                    @Override
                    public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
                        LogUtil.e("数据库版本更新了！");
                    }
                });
        DbManager dbManager = x.getDb(daoConfig);
        try {
            // Filters by the logged-in account in Constants.UID, and the true flag sorts by time
            // descending so the newest entry comes first. A DbException yields an empty list
            // instead of null.
            getMsgListBean = dbManager.selector(MsgListBean.class).where("account","=", Constants.UID).orderBy("time",true).findAll();
        } catch (DbException e) {
            e.printStackTrace();
            getMsgListBean =new ArrayList<>();
        }
        return getMsgListBean;
    }



}
