package com.sankuai.xm.im.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import com.sankuai.xm.im.data.MsgCacheInfo;
import com.sankuai.xm.im.data.MsgInfo;
import com.sankuai.xm.im.util.IMLog;
import com.sankuai.xm.im.util.IMMsgHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DBService {

    /**
     * Every read and write checks that this is non-null and open before use.
     */
    private SQLiteDatabase mDB = null;

    /**
     * 消息table
     */
    public class MsgTable implements ITable {

        // key为slid, value为该该会话的所有消息集合
        private HashMap<String, HashMap<String, MsgInfo>> mMsgCache;
        // key为slid, value为该cache信息
        private HashMap<String, MsgCacheInfo> mCacheInfos;

        public MsgTable() {
            mMsgCache = new HashMap<>();
            mCacheInfos = new HashMap<>();
        }

        /**
         * Returns false only when the database is unavailable or the query gives no cursor. An
         * empty result still returns true.
         */
        public synchronized boolean loadMsgs(short peerAppid, long slId, long msgSStamp) {
            if (mDB == null || !mDB.isOpen()) {
                IMLog.error("DBService.loadMsgs, mDB is null");
                return false;
            }

            Cursor cursor = null;
            // A stamp of 0 loads from the newest message. Any other stamp loads only messages
            // strictly older than it. The results are sorted newest first, so each call pages
            // further back.
            if (msgSStamp == 0) {
                cursor = mDB.query("msg_info",
                        null, "peerAppid=? and slId=?",
                        new String[]{Short.toString(peerAppid), Long.toString(slId)}, null, null, "sstamp DESC");
            } else {
                cursor = mDB.query("msg_info",
                        null, "peerAppid=? and slId=? and sstamp<?",
                        new String[]{Short.toString(peerAppid), Long.toString(slId), Long.toString(msgSStamp)}, null, null,
                        "sstamp DESC");
            }

            if (cursor == null) {
                IMLog.error("DBService.loadMsgs, cursor == null for table msg_info");
                return false;
            }

            int n = cursor.getCount();
            String cacheKey = IMMsgHelper.getMsgCacheKey(slId);
            if (n == 0) {
                IMLog.log("DBService.loadMsgs, cursor.getCount = 0!!");

                // An empty result still leaves an empty map under cacheKey, so hasCahce returns
                // true and addMsg/addMsgs accept writes for this session.
                removeCache();

                saveCacheInfo(slId, 0);

                HashMap<String, MsgInfo> cache = new HashMap<>();
                mMsgCache.put(cacheKey, cache);
            } else {

                cursor.moveToFirst();
                // Eviction runs before this session's rows are read, and readCursor adds to any
                // map already held for cacheKey rather than replacing it.
                removeCache();

                int size = readCursor(cursor, cacheKey);

                // offset is set only when more rows matched than were read. For example, 350
                // matching rows give size 200 and offset 200, while 150 rows, or exactly 200, give
                // offset 0.
                int offset = (n > 200 ? size : 0);
                saveCacheInfo(slId, offset);
                IMLog.log("DBService.loadMsgs, size=" + size);
            }

            if (cursor != null) {
                cursor.close();
            }

            return true;
        }

        /**
         * The cursor must already be on its first row and hold at least one row, because the loop
         * reads a row before calling moveToNext. At most 200 rows are read. Rows are keyed by
         * msgUuid, so a repeated uuid overwrites the earlier entry while still counting toward
         * size.
         */
        private int readCursor(Cursor cursor, String cacheKey) {
            // get the column index by column name
            int indexSlId = cursor.getColumnIndex("slId");
            int indexType = cursor.getColumnIndex("type");
            int indexMsgId = cursor.getColumnIndex("msgid");
            int indexSender = cursor.getColumnIndex("sender");
            int indexRecver = cursor.getColumnIndex("recver");
            int indexSStamp = cursor.getColumnIndex("sstamp");
            int indexDir = cursor.getColumnIndex("dir");
            int indexStatus = cursor.getColumnIndex("msgStatus");
            int indexfStatus = cursor.getColumnIndex("fileStatus");
            int indexFromName = cursor.getColumnIndex("fromName");
            int indexMsgUuid = cursor.getColumnIndex("msgUuid");
            int indexContent = cursor.getColumnIndex("content");
            int indexReserve1 = cursor.getColumnIndex("content_reserve1");
            int indexReserve2 = cursor.getColumnIndex("content_reserve2");
            int indexReserve3 = cursor.getColumnIndex("content_reserve3");
            int indexStringReserve1 = cursor.getColumnIndex("reserve_string1");
            int indexStringReserve2 = cursor.getColumnIndex("reserve_string2");
            int indexStringReserve3 = cursor.getColumnIndex("reserve_string3");
            int indexLongReserve1 = cursor.getColumnIndex("reserve64_1");
            int indexLongReserve2 = cursor.getColumnIndex("reserve64_2");
            int indexLongReserve3 = cursor.getColumnIndex("reserve64_3");
            int indexLongReserve4 = cursor.getColumnIndex("reserve64_4");
            int indexLongReserve5 = cursor.getColumnIndex("reserve64_5");
            int indexIntReserve1 = cursor.getColumnIndex("reserve32_1");
            int indexIntReserve2 = cursor.getColumnIndex("reserve32_2");
            int indexIntReserve3 = cursor.getColumnIndex("reserve32_3");
            int indexIntReserve4 = cursor.getColumnIndex("reserve32_4");
            int indexIntReserve5 = cursor.getColumnIndex("reserve32_5");
            int indexExtension = cursor.getColumnIndex("extension");
            int indexExtension1 = cursor.getColumnIndex("extension1");
            int indexExtension2 = cursor.getColumnIndex("extension2");
            int indexExtension3 = cursor.getColumnIndex("extension3");
            int indexSubDict = cursor.getColumnIndex("subDict");
            int indexStatusV = cursor.getColumnIndex("status_v");

            // read from the database and fill MsgInfo in, at most 200 rows
            int size = 0;
            do {
                MsgInfo obj = new MsgInfo();

                obj.slId = cursor.getLong(indexSlId);
                // category is always 1 for messages read here.
                obj.category = 1;
                obj.msgtype = cursor.getInt(indexType);
                obj.msgId = cursor.getLong(indexMsgId);
                obj.sender = cursor.getLong(indexSender);
                obj.recver = cursor.getLong(indexRecver);
                obj.sstamp = cursor.getLong(indexSStamp);
                obj.dir = cursor.getInt(indexDir);
                obj.msgStatus = cursor.getInt(indexStatus);
                obj.fileStatus = cursor.getInt(indexfStatus);
                obj.fromName = cursor.getString(indexFromName);

                obj.msgUuid = cursor.getString(indexMsgUuid);
                obj.content = cursor.getString(indexContent);
                obj.content_reserve1 = cursor.getString(indexReserve1);
                obj.content_reserve2 = cursor.getString(indexReserve2);
                obj.content_reserve3 = cursor.getString(indexReserve3);
                obj.reserve_string1 = cursor.getString(indexStringReserve1);
                obj.reserve_string2 = cursor.getString(indexStringReserve2);
                obj.reserve_string3 = cursor.getString(indexStringReserve3);
                obj.reserve64_1 = cursor.getLong(indexLongReserve1);
                obj.reserve64_2 = cursor.getLong(indexLongReserve2);
                obj.reserve64_3 = cursor.getLong(indexLongReserve3);
                obj.reserve64_4 = cursor.getLong(indexLongReserve4);
                obj.reserve64_5 = cursor.getLong(indexLongReserve5);
                obj.reserve32_1 = cursor.getInt(indexIntReserve1);
                obj.reserve32_2 = cursor.getInt(indexIntReserve2);
                obj.reserve32_3 = cursor.getInt(indexIntReserve3);
                obj.reserve32_4 = cursor.getInt(indexIntReserve4);
                obj.reserve32_5 = cursor.getInt(indexIntReserve5);
                obj.extension = cursor.getString(indexExtension);
                obj.extension1 = cursor.getString(indexExtension1);
                obj.extension2 = cursor.getString(indexExtension2);
                obj.extension3 = cursor.getString(indexExtension3);
                obj.subDict = cursor.getString(indexSubDict);
                obj.status_v = cursor.getInt(indexStatusV);

                if (mMsgCache.containsKey(cacheKey)) {
                    HashMap<String, MsgInfo> cache = mMsgCache.get(cacheKey);
                    cache.put(obj.msgUuid, obj);
                } else {
                    HashMap<String, MsgInfo> cache = new HashMap<>();
                    cache.put(obj.msgUuid, obj);
                    mMsgCache.put(cacheKey, cache);
                }

                size++;
                if (size >= 200) {
                    break;
                }
            } while (cursor.moveToNext());

            return size;
        }

        /**
         * True once loadMsgs has run for this session, even if it found no rows.
         */
        public synchronized boolean hasCahce(long slId) {
            String cacheKey = IMMsgHelper.getMsgCacheKey(slId);
            return mMsgCache.containsKey(cacheKey);
        }

        /**
         * Only refreshes the time of an existing cache entry; a session with no MsgCacheInfo is
         * left unchanged.
         */
        public synchronized void activeCache(long slId) {
            String cacheKey = IMMsgHelper.getMsgCacheKey(slId);
            MsgCacheInfo info = mCacheInfos.get(cacheKey);
            if (info != null) {
                info.activeTs = System.currentTimeMillis();
            }
        }

        /**
         * Both evicted maps are dropped. The MsgCacheInfo entry for the evicted key is left in
         * mCacheInfos.
         */
        private synchronized void removeCache() {
            String delKey = evictOldestCache();
            if (delKey != null) {
                HashMap<String, MsgInfo> cache = mMsgCache.get(delKey);
                if (cache != null) {
                    cache.clear();
                }
                mMsgCache.remove(delKey);
                IMLog.log("DBService.removeCache, delKey=" + delKey);
            }
        }

        /**
         * Replaces any earlier info for this session and marks it active now.
         */
        private synchronized void saveCacheInfo(long slId, int offset) {
            MsgCacheInfo info = new MsgCacheInfo();
            info.slId = slId;
            info.activeTs = System.currentTimeMillis();
            info.offset = offset;

            String cacheKey = IMMsgHelper.getMsgCacheKey(slId);
            mCacheInfos.put(cacheKey, info);
        }

        /**
         * Returns 1 on success and 2 on failure. The session's cache must already exist through
         * loadMsgs, otherwise nothing is written and 2 is returned. A msgUuid already in the cache
         * is updated using msgInfo.flag; any other msgUuid is inserted as a full row.
         */
        public synchronized int addMsg(MsgInfo msgInfo) {
            int ret = 1;
            if (mDB == null || !mDB.isOpen()) {
                IMLog.error("DBService.addMsg, mDB is null or is not open");
                return 2;
            }

            String cacheKey = IMMsgHelper.getMsgCacheKey(msgInfo.slId);
            HashMap<String, MsgInfo> cache = mMsgCache.get(cacheKey);
            if (cache == null) {
                IMLog.error("DBService.addMsg, cache is null, slId=" + msgInfo.slId);
                return 2;
            }

            boolean exist = true;
            MsgInfo obj = cache.get(msgInfo.msgUuid);
            if (obj == null) {
                exist = false;
            }

            ContentValues values = null;
            if (exist) {
                // The cached obj is changed in place here, before the database update runs.
                values = buildUpdateValues(msgInfo, obj);
                try {
                    mDB.update("msg_info", values, "msgUuid=?", new String[]{msgInfo.msgUuid});
                } catch (Exception ex) {
                    IMLog.error("DBService.addMsg, ex=" + ex.toString());
                    ret = 2;
                }
            } else {
                values = buildInsertValues(msgInfo);
                try {
                    mDB.insert("msg_info", null, values);
                    // Only a newly inserted message is added to the cache; an updated one keeps
                    // the existing cached object.
                    cache.put(msgInfo.msgUuid, msgInfo);
                } catch (Exception e) {
                    IMLog.error("DBService.addMsg, e=" + e.getMessage());
                    ret = 2;
                }
            }

            activeCache(msgInfo.slId);

            return ret;
        }

        @NonNull
        private ContentValues buildUpdateValues(MsgInfo msgInfo, MsgInfo obj) {
            ContentValues values;
            values = new ContentValues();
            // flag中依次从右往左是flag_msgid, flag_status
            if ((msgInfo.flag & 1) != 0) {
                obj.msgId = msgInfo.msgId;
                values.put("msgid", msgInfo.msgId);
            }
            if ((msgInfo.flag & 2) != 0) {
                obj.msgStatus = msgInfo.msgStatus;
                values.put("msgStatus", msgInfo.msgStatus);
            }
            if ((msgInfo.flag & 4) != 0) {
                obj.fileStatus = msgInfo.fileStatus;
                values.put("fileStatus", msgInfo.fileStatus);
            }
            if ((msgInfo.flag & 8) != 0) {
                obj.content = msgInfo.content;
                values.put("content", msgInfo.content);
            }
            if ((msgInfo.flag & 0x10) != 0) {
                obj.content_reserve1 = msgInfo.content_reserve1;
                values.put("content_reserve1", msgInfo.content_reserve1);
            }
            if ((msgInfo.flag & 0x20) != 0) {
                obj.content_reserve2 = msgInfo.content_reserve2;
                values.put("content_reserve2", msgInfo.content_reserve2);
            }
            if ((msgInfo.flag & 0x40) != 0) {
                obj.content_reserve3 = msgInfo.content_reserve3;
                values.put("content_reserve3", msgInfo.content_reserve3);
            }
            if ((msgInfo.flag & 0x80) != 0) {
                obj.reserve_string1 = msgInfo.reserve_string1;
                values.put("reserve_string1", msgInfo.reserve_string1);
            }
            if ((msgInfo.flag & 0x100) != 0) {
                obj.reserve_string2 = msgInfo.reserve_string2;
                values.put("reserve_string2", msgInfo.reserve_string2);
            }
            if ((msgInfo.flag & 0x200) != 0) {
                obj.reserve_string3 = msgInfo.reserve_string3;
                values.put("reserve_string3", msgInfo.reserve_string3);
            }
            if ((msgInfo.flag & 0x400) != 0) {
                obj.reserve32_1 = msgInfo.reserve32_1;
                values.put("reserve32_1", msgInfo.reserve32_1);
            }
            if ((msgInfo.flag & 0x800) != 0) {
                obj.reserve32_2 = msgInfo.reserve32_2;
                values.put("reserve32_2", msgInfo.reserve32_2);
            }
            if ((msgInfo.flag & 0x1000) != 0) {
                obj.reserve32_3 = msgInfo.reserve32_3;
                values.put("reserve32_3", msgInfo.reserve32_3);
            }
            if ((msgInfo.flag & 0x2000) != 0) {
                obj.reserve32_4 = msgInfo.reserve32_4;
                values.put("reserve32_4", msgInfo.reserve32_4);
            }
            if ((msgInfo.flag & 0x4000) != 0) {
                obj.reserve64_1 = msgInfo.reserve64_1;
                values.put("reserve64_1", msgInfo.reserve64_1);
            }
            if ((msgInfo.flag & 0x8000) != 0) {
                obj.sstamp = msgInfo.sstamp;
                values.put("sstamp", msgInfo.sstamp);
            }
            if ((msgInfo.flag & 0x10000) != 0) {
                obj.extension = msgInfo.extension;
                values.put("extension", msgInfo.extension);
            }
            if ((msgInfo.flag & 0x20000) != 0) {
                obj.extension1 = msgInfo.extension1;
                values.put("extension1", msgInfo.extension1);
            }
            if ((msgInfo.flag & 0x40000) != 0) {
                obj.extension2 = msgInfo.extension2;
                values.put("extension2", msgInfo.extension2);
            }
            if ((msgInfo.flag & 0x80000) != 0) {
                obj.extension3 = msgInfo.extension3;
                values.put("extension3", msgInfo.extension3);
            }
            // Bit 0x200000 is subDict and 0x100000 is status_v, so these two bits run in the
            // opposite order to the other fields.
            if ((msgInfo.flag & 0x200000) != 0) {
                obj.subDict = msgInfo.subDict;
                values.put("subDict", msgInfo.subDict);
            }
            if ((msgInfo.flag & 0x100000) != 0) {
                obj.status_v = msgInfo.status_v;
                values.put("status_v", msgInfo.status_v);
            }

            // With flag 0 the values are empty, and SQLiteDatabase.update throws on empty values;
            // addMsg catches that and returns 2.
            return values;
        }

        @NonNull
        private ContentValues buildInsertValues(MsgInfo msgInfo) {
            ContentValues values;
            values = new ContentValues();

            // peerAppid is always stored as 1, whatever the message holds, so these rows are found
            // by loadMsgs only when it is called with peerAppid 1.
            values.put("peerAppid", (short) 1);
            values.put("slId", msgInfo.slId);
            values.put("type", msgInfo.msgtype);
            values.put("msgid", msgInfo.msgId);
            values.put("sender", msgInfo.sender);
            values.put("recver", msgInfo.recver);
            values.put("sstamp", msgInfo.sstamp);
            values.put("dir", msgInfo.dir);
            values.put("msgStatus", msgInfo.msgStatus);
            values.put("fileStatus", msgInfo.fileStatus);
            values.put("fromName", msgInfo.fromName);

            values.put("msgUuid", msgInfo.msgUuid);
            values.put("content", msgInfo.content);
            values.put("content_reserve1", msgInfo.content_reserve1);
            values.put("content_reserve2", msgInfo.content_reserve2);
            values.put("content_reserve3", msgInfo.content_reserve3);
            values.put("reserve_string1", msgInfo.reserve_string1);
            values.put("reserve_string2", msgInfo.reserve_string2);
            values.put("reserve_string3", msgInfo.reserve_string3);
            values.put("reserve64_1", msgInfo.reserve64_1);
            values.put("reserve64_2", msgInfo.reserve64_2);
            values.put("reserve64_3", msgInfo.reserve64_3);
            values.put("reserve64_4", msgInfo.reserve64_4);
            values.put("reserve64_5", msgInfo.reserve64_5);
            values.put("reserve32_1", msgInfo.reserve32_1);
            values.put("reserve32_2", msgInfo.reserve32_2);
            values.put("reserve32_3", msgInfo.reserve32_3);
            values.put("reserve32_4", msgInfo.reserve32_4);
            values.put("reserve32_5", msgInfo.reserve32_5);
            values.put("extension", msgInfo.extension);
            values.put("extension1", msgInfo.extension1);
            values.put("extension2", msgInfo.extension2);
            values.put("extension3", msgInfo.extension3);
            values.put("subDict", msgInfo.subDict);
            values.put("status_v", msgInfo.status_v);

            return values;
        }

        /**
         * Returns 1 on success and 2 on failure. Every message is looked up and cached in the map
         * for slId, not the map for its own slId.
         */
        public synchronized int addMsgs(long slId, ArrayList<MsgInfo> msgInfos) {
            if (mDB == null || !mDB.isOpen()) {
                IMLog.error("DBService.addMsgs, mDB is null or is not open");
                return 2;
            }

            if (msgInfos == null || msgInfos.isEmpty()) {
                IMLog.error("DBService.addMsgs, msgs is empty");
                return 2;
            }

            long time = System.currentTimeMillis();
            ContentValues values = null;
            int ret = 1;
            String cacheKey = IMMsgHelper.getMsgCacheKey(slId);
            HashMap<String, MsgInfo> cache = mMsgCache.get(cacheKey);

            if (cache == null) {
                IMLog.error("DBService.addMsgs, cache is null, slId=" + slId);
                return 2;
            }

            // if only one msg or less, we don't do transaction.
            if (msgInfos.size() <= 1) {
                for (MsgInfo msgInfo : msgInfos) {
                    ret = addMsg(msgInfo);
                }
            } else {
                mDB.beginTransaction();
                try {
                    MsgInfo obj;
                    for (MsgInfo msgInfo : msgInfos) {
                        obj = cache.get(msgInfo.msgUuid);
                        if (obj == null) {
                            values = buildInsertValues(msgInfo);
                            mDB.insert("msg_info", null, values);
                        } else {
                            values = buildUpdateValues(msgInfo, obj);
                            mDB.update("msg_info", values, "msgUuid=?", new String[]{msgInfo.msgUuid});
                        }
                        // Unlike addMsg, the incoming object replaces the cached one after an
                        // update as well.
                        cache.put(msgInfo.msgUuid, msgInfo);
                    }

                    mDB.setTransactionSuccessful();
                } catch (Exception ex) {
                    IMLog.error("DBService.addMsgs, ex=" + ex.toString());
                    ret = 2;
                } finally {
                    // Without setTransactionSuccessful, ending the transaction rolls back every
                    // row in the batch.
                    if (mDB.inTransaction()) {
                        mDB.endTransaction();
                    }
                }

                activeCache(slId);
            }

            IMLog.log("DBService.addMsgs, use time=" + (System.currentTimeMillis() - time) + ", msgs.size=" + msgInfos.size());
            return ret;
        }

        /**
         * Inserts every message in one transaction, with no cache lookup and no update path. The
         * cache is left unchanged. If any insert throws, the whole batch rolls back, and the
         * caller gets no result.
         */
        public synchronized void addMsgs(List<MsgInfo> msgInfos) {
            if (mDB == null || !mDB.isOpen()) {
                IMLog.error("DBService.addMsgs, mDB is null or is not open");
                return;
            }

            if (msgInfos == null || msgInfos.isEmpty()) {
                IMLog.error("DBService.addMsgs, msgs is empty");
                return;
            }

            long time = System.currentTimeMillis();
            ContentValues values = null;
            mDB.beginTransaction();
            try {
                for (MsgInfo msgInfo : msgInfos) {
                    values = buildInsertValues(msgInfo);
                    mDB.insert("msg_info", null, values);
                }
                mDB.setTransactionSuccessful();
            } catch (Exception ex) {
                IMLog.error("DBService.addMsgs, ex=" + ex.toString());
            } finally {
                if (mDB.inTransaction()) {
                    mDB.endTransaction();
                }
            }
            IMLog.log("DBService.addMsgs, use time=" + (System.currentTimeMillis() - time) + ", msgs.size=" + msgInfos.size());
        }
    }

    /**
     * 表格Base
     */
    public interface ITable {

        void clear();
    }
}
