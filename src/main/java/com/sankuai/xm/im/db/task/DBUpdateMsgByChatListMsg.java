/*
 * Inserts messages that arrive with a chat list into the local database when they are not stored
 * yet, routing category 1 to the message table and category 2 to the group message table. run
 * walks the list once and checks each message's uuid against its table. Each new message is passed
 * through prepareMsgInfo, which resets its file state and computes local file paths. Each table
 * then receives its new messages in one batch call.
 */
package com.sankuai.xm.im.db.task;

import android.util.Log;

import com.sankuai.xm.im.IMMgr;
import com.sankuai.xm.im.data.MsgInfo;
import com.sankuai.xm.im.db.DBService;
import com.sankuai.xm.im.util.ImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DBUpdateMsgByChatListMsg implements Runnable {

    private List<MsgInfo> mMsgList;
    private IMMgr mIMMgr;

    public DBUpdateMsgByChatListMsg(IMMgr imMgr, List<MsgInfo> msgList) {
        mIMMgr = imMgr;
        mMsgList = msgList;
    }

    @Override
    public void run() {
        // Null or empty input does nothing and touches no table.
        if (mMsgList == null || mMsgList.size() == 0) {
            return;
        }

        DBService.MsgTable msgTable = DBService.getInstance().getMsgTable();
        DBService.GrpMsgTable grpMsgTable = DBService.getInstance().getGrpMsgTable();

        List<MsgInfo> msgInfoList = new ArrayList<>();
        List grpMsgInfoList = new ArrayList<>();
        // Null entries, categories other than 1 and 2, and uuids already present are skipped, so
        // running the task twice on the same list inserts nothing the second time.
        for (MsgInfo msg : mMsgList) {
            if (msg != null) {
                if (msg.category == 1) {
                    if (msgTable != null) {
                        if (msgTable.getMsg(msg.msgUuid) == null) {
                            msgInfoList.add(prepareMsgInfo(msg));
                        }
                    }
                }else if (msg.category == 2) {
                    if (grpMsgTable != null) {
                        if (grpMsgTable.getGrpMsg(msg.msgUuid) == null) {
                            grpMsgInfoList.add(prepareMsgInfo(msg));
                        }
                    }
                }
            }
        }

        // msgTable is non-null here whenever this list has entries, because entries are only added
        // after its null check; the same holds for grpMsgTable below.
        if (msgInfoList.size() > 0) {
            Log.d("MsgSync", "DBUpdateMsgByChatListMsg msgInfoList size: " + msgInfoList.size());
            msgTable.addMsgs(msgInfoList);
        }
        if (grpMsgInfoList.size() > 0) {
            Log.d("MsgSync", "DBUpdateMsgByChatListMsg grpMsgInfoList size: " + grpMsgInfoList.size());
            grpMsgTable.addGrpMsgs(grpMsgInfoList);
        }

    }

    /**
     * Mutates and returns the same object, so the caller's list sees the new fields. Type 4 gets
     * paths under getImgFolder: the uuid's last segment plus the extension from ImageUtils, with
     * _thumbnail.jpg and _normal.jpg siblings. Type 8 gets getFileFolder plus sstamp, a dash and
     * the last segment of content_reserve1; for example, sstamp 12345 with "x/report.pdf" gives
     * "12345-report.pdf". Other types keep their content.
     */
    private MsgInfo prepareMsgInfo(MsgInfo msg) {
        //重置文件状态和标记，并按消息类型生成本地文件路径
        msg.fileStatus = 11;
        msg.flag = -1;
        String uuidName = lastPathSegment(msg.msgUuid);
        String fileName = uuidName;
        switch (msg.msgtype) {
            case 4:
                fileName += ImageUtils.imageTypeInt2String(msg.reserve32_1);
                msg.content = mIMMgr.getImgFolder() + fileName;
                msg.reserve_string1 = mIMMgr.getImgFolder() + uuidName + "_thumbnail.jpg";
                msg.reserve_string2 = mIMMgr.getImgFolder() + uuidName + "_normal.jpg";
                break;
            case 8:
                fileName = Long.toString(msg.sstamp) + "-" + lastPathSegment(msg.content_reserve1);
                msg.content = mIMMgr.getFileFolder() + fileName;
                break;
        }
        return msg;
    }

    /**
     * Returns the part after the last separator, e.g. "a/b/c.jpg" gives "c.jpg"; null stays null.
     */
    private static String lastPathSegment(String name) {
        return name == null ? null : new File(name).getName();
    }

}
