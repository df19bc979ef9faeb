package com.sankuai.xm.im.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.sankuai.xm.im.data.MsgCacheInfo;
import com.sankuai.xm.im.data.MsgInfo;
import com.sankuai.xm.im.util.IMLog;
import java.util.HashMap;

/**
 * Holds the database handle that the tables read and write. Every method checks that it is
 * non-null and open before touching it.
 */
public class DBService {
    private SQLiteDatabase mDB;

    public interface ITable {
        public void clear();
    }

    //群消息表
    public class GrpMsgTable implements ITable {
        /**
         * Outer key is the group slId and inner key is msgUuid. The cache is read and written only
         * inside this table's synchronized methods.
         */
        private HashMap<Long, HashMap<String, MsgInfo>> mGrpMsgCache = new HashMap<>();
        private HashMap<Long, MsgCacheInfo> mGrpCacheInfos = new HashMap<>();

        /**
         * Loads one group's messages, newest first, into the cache, starting below the given
         * timestamp. Returns false only when the database is closed or the query gives no cursor;
         * an empty result still counts as success.
         */
        public synchronized boolean loadGrpMsgs(long sid, long before) {
            boolean ret = false;
            if (mDB == null || !mDB.isOpen()) {
                IMLog.error("DBService.loadGrpMsgs, mDB is null");
            } else {
                Cursor cursor = null;
                // A before of 0 means no upper bound, so the newest messages are loaded.
                if (before == 0) {
                    cursor = mDB.query("grp_msg_info", null, "slId=?", new String[]{Long.toString(sid)},
                            null, null, "sstamp DESC");
                } else {
                    // The comparison is strict, so a message stamped exactly at before is not
                    // loaded again.
                    cursor = mDB.query("grp_msg_info", null, "slId=? and sstamp<?",
                            new String[]{Long.toString(sid), Long.toString(before)}, null, null, "sstamp DESC");
                }
                if (cursor == null) {
                    IMLog.error("DBService.loadGrpMsgs, cursor == null for table msg_info");
                } else {
                    int count = cursor.getCount();
                    // An empty result still registers an empty map for the group, so hasCahce
                    // returns true and addGrpMsg will accept new messages for it.
                    if (count == 0) {
                        IMLog.log("DBService.loadGrpMsgs, cursor.getCount = 0!!");
                        // Eviction runs before this group's map is filled, so the group being
                        // loaded is never emptied by its own eviction afterwards.
                        removeCache();
                        putCacheInfo(sid, 0);
                        HashMap<String, MsgInfo> map = new HashMap<String, MsgInfo>();
                        mGrpMsgCache.put(sid, map);
                        cursor.close();
                        return true;
                    }

                    cursor.moveToFirst();
                    removeCache();
                    cursor.getColumnIndex("peerAppid");
                    int index_slid = cursor.getColumnIndex("slId");
                    int index_mtype = cursor.getColumnIndex("type");
                    int index_mid = cursor.getColumnIndex("msgid");
                    int index_sender = cursor.getColumnIndex("sender");
                    int index_recver = cursor.getColumnIndex("recver");
                    int index_time = cursor.getColumnIndex("sstamp");
                    int index_dir = cursor.getColumnIndex("dir");
                    int index_mstatus = cursor.getColumnIndex("msgStatus");
                    int index_fstatus = cursor.getColumnIndex("fileStatus");
                    int index_fromName = cursor.getColumnIndex("fromName");
                    int index_groupName = cursor.getColumnIndex("groupName");
                    int index_msg_uuid = cursor.getColumnIndex("msgUuid");
                    int index_content = cursor.getColumnIndex("content");
                    int index_content_reserve1 = cursor.getColumnIndex("content_reserve1");
                    int index_content_reserve2 = cursor.getColumnIndex("content_reserve2");
                    int index_content_reserve3 = cursor.getColumnIndex("content_reserve3");
                    int index_reserve_string1 = cursor.getColumnIndex("reserve_string1");
                    int index_reserve_string2 = cursor.getColumnIndex("reserve_string2");
                    int index_reserve_string3 = cursor.getColumnIndex("reserve_string3");
                    int index_reserve64_1 = cursor.getColumnIndex("reserve64_1");
                    int index_reserve64_2 = cursor.getColumnIndex("reserve64_2");
                    int index_reserve64_3 = cursor.getColumnIndex("reserve64_3");
                    int index_reserve64_4 = cursor.getColumnIndex("reserve64_4");
                    int index_reserve64_5 = cursor.getColumnIndex("reserve64_5");
                    int index_reserve32_1 = cursor.getColumnIndex("reserve32_1");
                    int index_reserve32_2 = cursor.getColumnIndex("reserve32_2");
                    int index_reserve32_3 = cursor.getColumnIndex("reserve32_3");
                    int index_reserve32_4 = cursor.getColumnIndex("reserve32_4");
                    int index_reserve32_5 = cursor.getColumnIndex("reserve32_5");
                    int index_ext = cursor.getColumnIndex("extension");
                    int index_ext1 = cursor.getColumnIndex("extension1");
                    int index_ext2 = cursor.getColumnIndex("extension2");
                    int index_ext3 = cursor.getColumnIndex("extension3");
                    int index_subDict = cursor.getColumnIndex("subDict");
                    int index_status_v = cursor.getColumnIndex("status_v");

                    // at most 200 messages are cached per group
                    int size = 0;
                    do {
                        MsgInfo m = new MsgInfo();
                        m.slId = cursor.getLong(index_slid);
                        // Every row loaded here gets category 2, whatever was stored.
                        m.category = 2;
                        m.msgtype = cursor.getInt(index_mtype);
                        m.msgId = cursor.getLong(index_mid);
                        m.sender = cursor.getLong(index_sender);
                        m.recver = cursor.getLong(index_recver);
                        m.sstamp = cursor.getLong(index_time);
                        m.dir = cursor.getInt(index_dir);
                        m.msgStatus = cursor.getInt(index_mstatus);
                        m.fileStatus = cursor.getInt(index_fstatus);
                        m.fromName = cursor.getString(index_fromName);
                        m.groupName = cursor.getString(index_groupName);
                        m.msgUuid = cursor.getString(index_msg_uuid);
                        m.content = cursor.getString(index_content);
                        m.content_reserve1 = cursor.getString(index_content_reserve1);
                        m.content_reserve2 = cursor.getString(index_content_reserve2);
                        m.content_reserve3 = cursor.getString(index_content_reserve3);
                        m.reserve_string1 = cursor.getString(index_reserve_string1);
                        m.reserve_string2 = cursor.getString(index_reserve_string2);
                        m.reserve_string3 = cursor.getString(index_reserve_string3);
                        m.reserve64_1 = cursor.getLong(index_reserve64_1);
                        m.reserve64_2 = cursor.getLong(index_reserve64_2);
                        m.reserve64_3 = cursor.getLong(index_reserve64_3);
                        m.reserve64_4 = cursor.getLong(index_reserve64_4);
                        m.reserve64_5 = cursor.getLong(index_reserve64_5);
                        m.reserve32_1 = cursor.getInt(index_reserve32_1);
                        m.reserve32_2 = cursor.getInt(index_reserve32_2);
                        m.reserve32_3 = cursor.getInt(index_reserve32_3);
                        m.reserve32_4 = cursor.getInt(index_reserve32_4);
                        m.reserve32_5 = cursor.getInt(index_reserve32_5);
                        m.extension = cursor.getString(index_ext);
                        m.extension1 = cursor.getString(index_ext1);
                        m.extension2 = cursor.getString(index_ext2);
                        m.extension3 = cursor.getString(index_ext3);
                        m.subDict = cursor.getString(index_subDict);
                        m.status_v = cursor.getInt(index_status_v);

                        // Rows are keyed by msgUuid, so rows sharing a uuid collapse into one
                        // entry. Because rows arrive newest first, the older row is the one that
                        // remains.
                        if (mGrpMsgCache.containsKey(sid)) {
                            mGrpMsgCache.get(sid).put(m.msgUuid, m);
                        } else {
                            HashMap<String, MsgInfo> map = new HashMap<String, MsgInfo>();
                            map.put(m.msgUuid, m);
                            mGrpMsgCache.put(sid, map);
                        }

                        size++;
                        // The loop breaks before moveToNext, so the 200th row is the last one read
                        // and the cursor is not advanced past it.
                        if (size >= 200) {
                            break;
                        }
                    } while (cursor.moveToNext());

                    // The offset is non-zero only when more rows matched than were cached. With
                    // 350 matching rows, 200 are cached and the offset is 200; with 150 rows all
                    // are cached and the offset is 0.
                    putCacheInfo(sid, count > 200 ? size : 0);

                    if (cursor != null) {
                        cursor.close();
                    }
                    IMLog.log("DBService.loadGrpMsgs, size=" + size);
                    ret = true;
                }
            }

            return ret;
        }

        /**
         * Also true for a group whose map is empty.
         */
        public synchronized boolean hasCahce(long sid) {
            if (mGrpMsgCache.containsKey(sid)) {
                return true;
            }
            return false;
        }

        /**
         * Does nothing when the group has no cache info.
         */
        public synchronized void activeCache(long sid) {
            MsgCacheInfo info = mGrpCacheInfos.get(sid);
            if (info != null) {
                info.activeTs = System.currentTimeMillis();
            }
        }

        /**
         * Drops only the message map of the chosen group. Its MsgCacheInfo stays in
         * mGrpCacheInfos.
         */
        private synchronized void removeCache() {
            // pick the group whose cache is to be dropped; 0 means none
            long delSid = evictOldestGrpCache();
            if (delSid != 0) {
                // Del Cache
                HashMap<String, MsgInfo> cacheMap = mGrpMsgCache.get(delSid);
                if (cacheMap != null) {
                    cacheMap.clear();
                }
                mGrpMsgCache.remove(delSid);

                IMLog.log("DBService.removeCache, delSid=" + delSid);
            }
        }

        /**
         * Replaces any earlier info for the group and resets its active time to now.
         */
        private synchronized void putCacheInfo(long sid, int offset) {
            MsgCacheInfo info = new MsgCacheInfo();
            info.slId = sid;
            info.activeTs = System.currentTimeMillis();
            info.offset = offset;

            mGrpCacheInfos.put(sid, info);
        }

        /**
         * Returns 1 on success and 2 when the database is closed, the group has no cache from
         * loadGrpMsgs, or the write throws.
         */
        public synchronized int addGrpMsg(MsgInfo msg) {
            int ret = 2;
            if (mDB == null || !mDB.isOpen()) {
                IMLog.error("DBService.addGrpMsg, mDB is null or is not open");
            } else {
                HashMap<String, MsgInfo> cacheMap = mGrpMsgCache.get(msg.slId);
                if (cacheMap == null) {
                    IMLog.error("DBService.addGrpMsg, cache is null, slId=" + msg.slId);
                } else {
                    // Only the in-memory map decides between insert and update. A row for this
                    // uuid that was not loaded into the cache takes the insert path.
                    MsgInfo old = cacheMap.get(msg.msgUuid);
                    if (old == null) {
                        ContentValues initialValues = new ContentValues();
                        // Every inserted row gets peerAppid 1, stored as a short.
                        initialValues.put("peerAppid", (short) 1);
                        initialValues.put("slId", msg.slId);
                        initialValues.put("type", msg.msgtype);
                        initialValues.put("msgid", msg.msgId);
                        initialValues.put("sender", msg.sender);
                        initialValues.put("recver", msg.recver);
                        initialValues.put("sstamp", msg.sstamp);
                        initialValues.put("dir", msg.dir);
                        initialValues.put("msgStatus", msg.msgStatus);
                        initialValues.put("fileStatus", msg.fileStatus);
                        initialValues.put("fromName", msg.fromName);
                        initialValues.put("groupName", msg.groupName);
                        initialValues.put("msgUuid", msg.msgUuid);
                        initialValues.put("content", msg.content);
                        initialValues.put("content_reserve1", msg.content_reserve1);
                        initialValues.put("content_reserve2", msg.content_reserve2);
                        initialValues.put("content_reserve3", msg.content_reserve3);
                        initialValues.put("reserve_string1", msg.reserve_string1);
                        initialValues.put("reserve_string2", msg.reserve_string2);
                        initialValues.put("reserve_string3", msg.reserve_string3);
                        initialValues.put("reserve64_1", msg.reserve64_1);
                        initialValues.put("reserve64_2", msg.reserve64_2);
                        initialValues.put("reserve64_3", msg.reserve64_3);
                        initialValues.put("reserve64_4", msg.reserve64_4);
                        initialValues.put("reserve64_5", msg.reserve64_5);
                        initialValues.put("reserve32_1", msg.reserve32_1);
                        initialValues.put("reserve32_2", msg.reserve32_2);
                        initialValues.put("reserve32_3", msg.reserve32_3);
                        initialValues.put("reserve32_4", msg.reserve32_4);
                        initialValues.put("reserve32_5", msg.reserve32_5);
                        initialValues.put("extension", msg.extension);
                        initialValues.put("extension1", msg.extension1);
                        initialValues.put("extension2", msg.extension2);
                        initialValues.put("extension3", msg.extension3);
                        initialValues.put("subDict", msg.subDict);
                        initialValues.put("status_v", msg.status_v);
                        try {
                            mDB.insert("grp_msg_info", null, initialValues);
                            // The cache gets the message only after insert returns without
                            // throwing. The caller's object is stored, not a copy.
                            cacheMap.put(msg.msgUuid, msg);
                            ret = 1;
                        } catch (Exception ex) {
                            IMLog.error("DBService.addGrpMsg, e=" + ex.getMessage());
                        }
                    } else {
                        // only the fields flagged in msg.flag are updated
                        ContentValues initialValues = new ContentValues();
                        if ((msg.flag & 0x1) != 0) {
                            old.msgId = msg.msgId;
                            initialValues.put("msgid", msg.msgId);
                        }
                        if ((msg.flag & 0x2) != 0) {
                            old.msgStatus = msg.msgStatus;
                            initialValues.put("msgStatus", msg.msgStatus);
                        }
                        if ((msg.flag & 0x4) != 0) {
                            old.fileStatus = msg.fileStatus;
                            initialValues.put("fileStatus", msg.fileStatus);
                        }
                        if ((msg.flag & 0x8) != 0) {
                            old.content = msg.content;
                            initialValues.put("content", msg.content);
                        }
                        if ((msg.flag & 0x10) != 0) {
                            old.content_reserve1 = msg.content_reserve1;
                            initialValues.put("content_reserve1", msg.content_reserve1);
                        }
                        if ((msg.flag & 0x20) != 0) {
                            old.content_reserve2 = msg.content_reserve2;
                            initialValues.put("content_reserve2", msg.content_reserve2);
                        }
                        if ((msg.flag & 0x40) != 0) {
                            old.content_reserve3 = msg.content_reserve3;
                            initialValues.put("content_reserve3", msg.content_reserve3);
                        }

                        if ((msg.flag & 0x80) != 0) {
                            old.reserve_string1 = msg.reserve_string1;
                            initialValues.put("reserve_string1", msg.reserve_string1);
                        }
                        if ((msg.flag & 0x100) != 0) {
                            old.reserve_string2 = msg.reserve_string2;
                            initialValues.put("reserve_string2", msg.reserve_string2);
                        }
                        if ((msg.flag & 0x200) != 0) {
                            old.reserve_string3 = msg.reserve_string3;
                            initialValues.put("reserve_string3", msg.reserve_string3);
                        }

                        if ((msg.flag & 0x400) != 0) {
                            old.reserve32_1 = msg.reserve32_1;
                            initialValues.put("reserve32_1", msg.reserve32_1);
                        }
                        if ((msg.flag & 0x800) != 0) {
                            old.reserve32_2 = msg.reserve32_2;
                            initialValues.put("reserve32_2", msg.reserve32_2);
                        }
                        if ((msg.flag & 0x1000) != 0) {
                            old.reserve32_3 = msg.reserve32_3;
                            initialValues.put("reserve32_3", msg.reserve32_3);
                        }
                        if ((msg.flag & 0x2000) != 0) {
                            old.reserve32_4 = msg.reserve32_4;
                            initialValues.put("reserve32_4", msg.reserve32_4);
                        }

                        if ((msg.flag & 0x4000) != 0) {
                            old.reserve64_1 = msg.reserve64_1;
                            initialValues.put("reserve64_1", msg.reserve64_1);
                        }
                        if ((msg.flag & 0x8000) != 0) {
                            old.sstamp = msg.sstamp;
                            initialValues.put("sstamp", msg.sstamp);
                        }
                        if ((msg.flag & 0x10000) != 0) {
                            old.extension = msg.extension;
                            initialValues.put("extension", msg.extension);
                        }
                        if ((msg.flag & 0x20000) != 0) {
                            old.extension1 = msg.extension1;
                            initialValues.put("extension1", msg.extension1);
                        }
                        if ((msg.flag & 0x40000) != 0) {
                            old.extension2 = msg.extension2;
                            initialValues.put("extension2", msg.extension2);
                        }
                        if ((msg.flag & 0x80000) != 0) {
                            old.extension3 = msg.extension3;
                            initialValues.put("extension3", msg.extension3);
                        }
                        // The subDict bit is tested before the status_v bit, but each bit is
                        // independent, so the order of these checks has no effect.
                        if ((msg.flag & 0x200000) != 0) {
                            old.subDict = msg.subDict;
                            initialValues.put("subDict", msg.subDict);
                        }
                        if ((msg.flag & 0x100000) != 0) {
                            old.status_v = msg.status_v;
                            initialValues.put("status_v", msg.status_v);
                        }
                        // With no known bit set, the values are empty, and SQLiteDatabase.update
                        // throws on empty values. The catch then leaves the result at 2.
                        try {
                            // Rows are matched by msgUuid alone, not by slId.
                            mDB.update("grp_msg_info", initialValues, "msgUuid=?",
                                    new String[]{msg.msgUuid});

                            ret = 1;
                        } catch (Exception ex) {
                            IMLog.error("DBService.addGrpMsg, ex=" + ex.getMessage());
                        }
                    }
                    // The group's active time is refreshed whether or not the database write
                    // succeeded.
                    activeCache(msg.slId);
                }
            }

            return ret;
        }

    }
}
