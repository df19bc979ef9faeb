/*
 * Writes a new video status for the message with the given uuid into the message table. A null or
 * empty uuid, or a missing table, makes the task do nothing, so callers get no signal that the
 * update was skipped.
 */
package com.sankuai.xm.im.db.task;

import android.text.TextUtils;

import com.sankuai.xm.im.IMMgr;
import com.sankuai.xm.im.db.DBService;

public class DBUpdateVideoStatusTask implements Runnable {

    private String uuid;
    private int msgStatus;
    private IMMgr mIMMgr;

    public DBUpdateVideoStatusTask(IMMgr imMgr, String uuid, int status) {
        this.mIMMgr = imMgr;
        this.uuid = uuid;
        this.msgStatus = status;
    }

    @Override
    public void run() {
        if (!TextUtils.isEmpty(uuid)) {
            DBService.MsgTable msgTable = DBService.getInstance().getMsgTable();
            if(msgTable != null) {
                msgTable.updateVideoStatus(uuid, msgStatus);
            }
        }
    }

}
