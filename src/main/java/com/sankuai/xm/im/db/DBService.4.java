package com.sankuai.xm.im.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import com.sankuai.xm.im.data.MsgCacheInfo;
import com.sankuai.xm.im.data.MsgInfo;
import com.sankuai.xm.im.util.IMLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DBService {

    public interface ITable {
        public void clear();
    }

    /**
     * The write methods return early when this is null or closed; getGrpMsgs does not check it
     * itself.
     */
    private SQLiteDatabase mDB = null;

    // 群消息表操作，带内存缓存
    public class GrpMsgTable implements ITable {
        /**
         * Maps slId to (msgUuid to message). Both maps are guarded by this table's monitor, since
         * the methods here are synchronized on it.
         */
        private HashMap<Long, HashMap<String, MsgInfo>> mGrpMsgCache = new HashMap<Long, HashMap<String, MsgInfo>>();
        private HashMap<Long, MsgCacheInfo> mGrpCacheInfos = new HashMap<Long, MsgCacheInfo>();

        // 返回 1 表示成功，2 表示失败
        public synchronized int addGrpMsgs(long slId, ArrayList<MsgInfo> msgs) {
            // Starts as failure so every early return reports 2.
            int result = 2;

            if (mDB == null || mDB.isOpen() == false) {
                IMLog.error("DBService.addGrpMsgs, mDB is null or is not open");
                return result;
            }

            if (msgs == null || msgs.isEmpty()) {
                IMLog.error("DBService.addGrpMsgs, msgs is empty");
                return result;
            }

            long startTime = System.currentTimeMillis();
            // The per-slId map must already exist. Without it nothing is written and 2 is
            // returned, even for a single message.
            HashMap<String, MsgInfo> newCache = mGrpMsgCache.get(slId);
            if (newCache == null) {
                IMLog.error("DBService.addGrpMsg, cache is null, slId=" + slId);
                return result;
            }

            // Empty input was rejected above, so this branch handles exactly one message through
            // addGrpMsg, without a transaction.
            if (msgs.size() <= 1)  {
                result = 1;
                for (MsgInfo msg : msgs) {
                    result = addGrpMsg(msg);
                }
            } else { // 对于多条数据，使用事务插入
                // One transaction lets a failure anywhere undo all rows of the batch.
                mDB.beginTransaction();
                try {
                    result = 1;

                    for (MsgInfo msg : msgs) {
                        // Only the in-memory map decides between insert and update; the table is
                        // not queried. A uuid repeated later in the same batch finds the entry
                        // stored at the end of this loop, so it becomes an update.
                        MsgInfo newMsg = newCache.get(msg.msgUuid);
                        if (newMsg == null) {
                            ContentValues values = new ContentValues();
                            values.put("peerAppid", (short) 1);
                            values.put("slId", msg.slId);
                            values.put("type", msg.msgtype);
                            values.put("msgid", msg.msgId);
                            values.put("sender", msg.sender);
                            values.put("recver", msg.recver);
                            values.put("sstamp", msg.sstamp);
                            values.put("dir", msg.dir);
                            values.put("msgStatus", msg.msgStatus);
                            values.put("fileStatus", msg.fileStatus);
                            values.put("fromName", msg.fromName);
                            values.put("groupName", msg.groupName);
                            values.put("msgUuid", msg.msgUuid);
                            values.put("content", msg.content);
                            values.put("content_reserve1", msg.content_reserve1);
                            values.put("content_reserve2", msg.content_reserve2);
                            values.put("content_reserve3", msg.content_reserve3);
                            values.put("reserve_string1", msg.reserve_string1);
                            values.put("reserve_string2", msg.reserve_string2);
                            values.put("reserve_string3", msg.reserve_string3);
                            values.put("reserve64_1", msg.reserve64_1);
                            values.put("reserve64_2", msg.reserve64_2);
                            values.put("reserve64_3", msg.reserve64_3);
                            values.put("reserve64_4", msg.reserve64_4);
                            values.put("reserve64_5", msg.reserve64_5);
                            values.put("reserve32_1", msg.reserve32_1);
                            values.put("reserve32_2", msg.reserve32_2);
                            values.put("reserve32_3", msg.reserve32_3);
                            values.put("reserve32_4", msg.reserve32_4);
                            values.put("reserve32_5", msg.reserve32_5);
                            values.put("extension", msg.extension);
                            values.put("extension1", msg.extension1);
                            values.put("extension2", msg.extension2);
                            values.put("extension3", msg.extension3);
                            values.put("subDict", msg.subDict);
                            values.put("status_v", msg.status_v);
                            // insert returns -1 for a failed row instead of throwing. Such a row
                            // leaves result at 1, and the batch still commits.
                            mDB.insert("grp_msg_info", null, values);
                        } else {
                            ContentValues values = new ContentValues();
                            // Each bit of msg.flag selects one column to copy onto both the cached
                            // object and the row. For example, flag 0x3 updates msgid and
                            // msgStatus only. Columns with no bit, such as sender, dir or
                            // reserve32_5, never change on an existing row.
                            if ((msg.flag & 0x1) != 0) {
                                newMsg.msgId = msg.msgId;
                                values.put("msgid", msg.msgId);
                            }
                            if ((msg.flag & 0x2) != 0) {
                                newMsg.msgStatus = msg.msgStatus;
                                values.put("msgStatus", msg.msgStatus);
                            }
                            if ((msg.flag & 0x4) != 0) {
                                newMsg.fileStatus = msg.fileStatus;
                                values.put("fileStatus", msg.fileStatus);
                            }
                            if ((msg.flag & 0x8) != 0) {
                                newMsg.content = msg.content;
                                values.put("content", msg.content);
                            }
                            if ((msg.flag & 0x10) != 0) {
                                newMsg.content_reserve1 = msg.content_reserve1;
                                values.put("content_reserve1", msg.content_reserve1);
                            }
                            if ((msg.flag & 0x20) != 0) {
                                newMsg.content_reserve2 = msg.content_reserve2;
                                values.put("content_reserve2", msg.content_reserve2);
                            }
                            if ((msg.flag & 0x40) != 0) {
                                newMsg.content_reserve3 = msg.content_reserve3;
                                values.put("content_reserve3", msg.content_reserve3);
                            }
                            if ((msg.flag & 0x80) != 0) {
                                newMsg.reserve_string1 = msg.reserve_string1;
                                values.put("reserve_string1", msg.reserve_string1);
                            }
                            if ((msg.flag & 0x100) != 0) {
                                newMsg.reserve_string2 = msg.reserve_string2;
                                values.put("reserve_string2", msg.reserve_string2);
                            }
                            if ((msg.flag & 0x200) != 0) {
                                newMsg.reserve_string3 = msg.reserve_string3;
                                values.put("reserve_string3", msg.reserve_string3);
                            }
                            if ((msg.flag & 0x400) != 0) {
                                newMsg.reserve32_1 = msg.reserve32_1;
                                values.put("reserve32_1", msg.reserve32_1);
                            }
                            if ((msg.flag & 0x800) != 0) {
                                newMsg.reserve32_2 = msg.reserve32_2;
                                values.put("reserve32_2", msg.reserve32_2);
                            }
                            if ((msg.flag & 0x1000) != 0) {
                                newMsg.reserve32_3 = msg.reserve32_3;
                                values.put("reserve32_3", msg.reserve32_3);
                            }
                            if ((msg.flag & 0x2000) != 0) {
                                newMsg.reserve32_4 = msg.reserve32_4;
                                values.put("reserve32_4", msg.reserve32_4);
                            }
                            if ((msg.flag & 0x4000) != 0) {
                                newMsg.reserve64_1 = msg.reserve64_1;
                                values.put("reserve64_1", msg.reserve64_1);
                            }
                            if ((msg.flag & 0x8000) != 0) {
                                newMsg.sstamp = msg.sstamp;
                                values.put("sstamp", msg.sstamp);
                            }
                            if ((msg.flag & 0x10000) != 0) {
                                newMsg.extension = msg.extension;
                                values.put("extension", msg.extension);
                            }
                            if ((msg.flag & 0x20000) != 0) {
                                newMsg.extension1 = msg.extension1;
                                values.put("extension1", msg.extension1);
                            }
                            if ((msg.flag & 0x40000) != 0) {
                                newMsg.extension2 = msg.extension2;
                                values.put("extension2", msg.extension2);
                            }
                            if ((msg.flag & 0x80000) != 0) {
                                newMsg.extension3 = msg.extension3;
                                values.put("extension3", msg.extension3);
                            }
                            if ((msg.flag & 0x200000) != 0) {
                                newMsg.subDict = msg.subDict;
                                values.put("subDict", msg.subDict);
                            }
                            if ((msg.flag & 0x100000) != 0) {
                                newMsg.status_v = msg.status_v;
                                values.put("status_v", msg.status_v);
                            }
                            {
                                String whereClause = "msgUuid=?";
                                String[] whereArgs = {msg.msgUuid};
                                // When no flag bit matched, values is empty and
                                // SQLiteDatabase.update throws IllegalArgumentException. That
                                // sends the whole batch to the catch below, which rolls it back.
                                mDB.update("grp_msg_info", values, whereClause, whereArgs);
                            }
                        }

                        newCache.put(msg.msgUuid, msg);
                    }

                    mDB.setTransactionSuccessful();

                } catch (Exception e) {
                    // setTransactionSuccessful was not reached, so endTransaction in the finally
                    // block rolls back every row of this batch.
                    result = 2;
                    IMLog.error("DBService.addGrpMsgs, ex=" + e.toString());
                } finally {
                    // endTransaction throws IllegalStateException when no transaction is open.
                    if (mDB.inTransaction()) {
                        mDB.endTransaction();
                    }
                }

                // This runs after the transaction has ended, whether it committed or not. The
                // single-message path above never calls it.
                activeCache(slId);
            }

            IMLog.log("DBService.addGrpMsgs, use time=" + (System.currentTimeMillis() - startTime) + ", msgs.size=" + msgs.size());

            return result;
        }

        /**
         * Inserts every message as a new row without checking msgUuid and without touching the
         * cache. Any exception rolls back the whole batch and is only logged, and the caller gets
         * no result.
         */
        public synchronized void addGrpMsgs(List<MsgInfo> msgs) {
            if (mDB == null || mDB.isOpen() == false) {
                IMLog.error("DBService.addGrpMsgs, mDB is null or is not open");
                return;
            }

            if (msgs == null || msgs.isEmpty()) {
                IMLog.error("DBService.addGrpMsgs, msgs is empty");
                return;
            }

            long startTime = System.currentTimeMillis();
            mDB.beginTransaction();
            try {
                for (MsgInfo msg : msgs) {
                    ContentValues values = new ContentValues();
                    values.put("peerAppid", (short) 1);
                    values.put("slId", msg.slId);
                    values.put("type", msg.msgtype);
                    values.put("msgid", msg.msgId);
                    values.put("sender", msg.sender);
                    values.put("recver", msg.recver);
                    values.put("sstamp", msg.sstamp);
                    values.put("dir", msg.dir);
                    values.put("msgStatus", msg.msgStatus);
                    values.put("fileStatus", msg.fileStatus);
                    values.put("fromName", msg.fromName);
                    values.put("groupName", msg.groupName);
                    values.put("msgUuid", msg.msgUuid);
                    values.put("content", msg.content);
                    values.put("content_reserve1", msg.content_reserve1);
                    values.put("content_reserve2", msg.content_reserve2);
                    values.put("content_reserve3", msg.content_reserve3);
                    values.put("reserve_string1", msg.reserve_string1);
                    values.put("reserve_string2", msg.reserve_string2);
                    values.put("reserve_string3", msg.reserve_string3);
                    values.put("reserve64_1", msg.reserve64_1);
                    values.put("reserve64_2", msg.reserve64_2);
                    values.put("reserve64_3", msg.reserve64_3);
                    values.put("reserve64_4", msg.reserve64_4);
                    values.put("reserve64_5", msg.reserve64_5);
                    values.put("reserve32_1", msg.reserve32_1);
                    values.put("reserve32_2", msg.reserve32_2);
                    values.put("reserve32_3", msg.reserve32_3);
                    values.put("reserve32_4", msg.reserve32_4);
                    values.put("reserve32_5", msg.reserve32_5);
                    values.put("extension", msg.extension);
                    values.put("extension1", msg.extension1);
                    values.put("extension2", msg.extension2);
                    values.put("extension3", msg.extension3);
                    values.put("subDict", msg.subDict);
                    values.put("status_v", msg.status_v);
                    mDB.insert("grp_msg_info", null, values);
                }
                mDB.setTransactionSuccessful();
            } catch (Exception e) {
                IMLog.error("DBService.addGrpMsgs, ex=" + e.toString());
            } finally {
                if (mDB.inTransaction()) {
                    mDB.endTransaction();
                }
            }

            IMLog.log("DBService.addGrpMsgs, use time=" + (System.currentTimeMillis() - startTime) + ", msgs.size=" + msgs.size());
        }

        /**
         * Returns cached messages strictly older than stamp, or all of them when stamp is 0. It
         * returns at most maxCount and never null. The list holds the same MsgInfo objects as the
         * cache, so changing one changes the cached message.
         */
        public synchronized ArrayList<MsgInfo> getGrpMsgs(long slId, long stamp, int maxCount) {
            ArrayList<MsgInfo> msgs = new ArrayList<MsgInfo>();
            if (hasCahce(slId) == false) {
                loadGrpMsgs(slId, stamp);
            }

            HashMap<String, MsgInfo> cache = mGrpMsgCache.get(slId);
            if (cache == null || cache.isEmpty()) {
                IMLog.log("DBService.getGrpMsgs, cache is empty, slId=" + slId);
                return msgs;
            }

            int count = 0;
            // 已取到的消息中最早的时间戳
            long maxStamp = stamp;
            Iterator<Map.Entry<String, MsgInfo>> iter = cache.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, MsgInfo> entry = iter.next();
                MsgInfo msg = entry.getValue();
                if (stamp == 0 || msg.sstamp < stamp) {
                    msgs.add(msg);
                    count++;
                    // Zero counts as unset. With stamp 0 and cached stamps 0 then 50 visited in
                    // that order, maxStamp ends at 50. With stamp 100 and stamps 90, 70, 80 it
                    // ends at 70.
                    if (maxStamp == 0 || maxStamp > msg.sstamp) {
                        maxStamp = msg.sstamp;
                    }
                }
            }

            if (count < maxCount) {
                MsgCacheInfo cacheInfo = mGrpCacheInfos.get(slId);
                if (cacheInfo == null) {
                    // count is below maxCount here, so no truncation is needed.
                    msgInfoSort(msgs);
                    return msgs;
                }

                // Only a positive offset triggers a second load, and that load starts below the
                // oldest stamp already collected.
                if (cacheInfo.offset > 0) {
                    loadGrpMsgs(slId, maxStamp);
                    cache = mGrpMsgCache.get(slId);
                    for (Map.Entry<String, MsgInfo> entry : cache.entrySet()) {
                        MsgInfo msg = entry.getValue();
                        // Only messages strictly older than maxStamp are taken. maxStamp is the
                        // smallest stamp collected in the first pass, so nothing already in msgs
                        // is added twice.
                        if (msg.sstamp < maxStamp) {
                            msgs.add(msg);
                            count++;
                        }
                    }
                }
            }

            msgInfoSort(msgs);

            int removeCount = msgs.size();
            ArrayList<MsgInfo> newMsgs = new ArrayList<MsgInfo>();
            // Keeps the first min(maxCount, size) entries after sorting. For example, 30 messages
            // with maxCount 20 give 20, and a maxCount of 0 or less gives an empty list.
            for (int i = 0; i < (maxCount > removeCount ? removeCount : maxCount); i++) {
                newMsgs.add(msgs.get(i));
            }

            return newMsgs;
        }
    }
}
