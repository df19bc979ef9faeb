package com.sankuai.xm.im.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.raltalix.qsapp.utils.L;
import com.sankuai.xm.im.data.MsgInfo;
import com.sankuai.xm.im.util.IMLog;
import com.sankuai.xm.im.util.IMMsgHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DBService {
    /**
     * Null until a database is attached. Every MsgTable method checks both null and isOpen before
     * use.
     */
    private SQLiteDatabase mDB = null;

    // msg table
    public class MsgTable implements ITable {
        /**
         * Outer key comes from IMMsgHelper.getMsgCacheKey(slId). The inner map is keyed by
         * msgUuid, which is how markSpecificMsgClicked and removeMsgByUuid look messages up. Inner
         * values may be null, and syncRead skips them.
         */
        private HashMap<String, HashMap<String, MsgInfo>> mMsgCache = new HashMap<String, HashMap<String, MsgInfo>>();

        public synchronized void syncRead(long slid, short peerAppid, long msgReadSstamp) {
            String strSlId = IMMsgHelper.getMsgCacheKey(slid);
            if (mMsgCache.containsKey(strSlId)) {
                HashMap<String, MsgInfo> cache = mMsgCache.get(strSlId);
                Set<Map.Entry<String, MsgInfo>> entries = cache.entrySet();
                for (Map.Entry<String, MsgInfo> entry : entries) {
                    MsgInfo info = entry.getValue();
                    if (info == null) {
                        continue;
                    }
                    // Only status 7 moves to 9, and only up to msgReadSstamp inclusive. Other
                    // statuses and later messages are left as they are. This cache pass runs even
                    // when the database is closed, and it does not filter on peerAppid. Only the
                    // database update below does.
                    if (info.msgStatus == 7 && info.sstamp <= msgReadSstamp) {
                        info.msgStatus = 9;
                    }
                }
            }
            if (mDB != null && mDB.isOpen()) {
                try {
                    ContentValues updateValues = new ContentValues();
                    updateValues.put("msgStatus", 9);
                    // Mirrors the cache rule above for rows of this slId and peerAppid. A failure
                    // is logged and swallowed, so the cache may already show 9 while the rows
                    // still hold 7.
                    mDB.update("msg_info", updateValues,
                            "slId=? and "
                                    + "peerAppid=? and "
                                    + "msgStatus=? and "
                                    + "sstamp<=?",
                            new String[]{Long.toString(slid),
                                    Short.toString(peerAppid),
                                    Integer.toString(7),
                                    Long.toString(msgReadSstamp)});
                } catch (Exception ex) {
                    IMLog.error("DBService.updateSessionRead, ex=" + ex.getMessage());
                }
            }
        }

        public synchronized void markSpecificMsgClicked(String msgUuid) {
            if (mDB != null && mDB.isOpen()) {
                try {
                    ContentValues updateValues = new ContentValues();
                    updateValues.put("msgStatus", 11);
                    // Statuses 7 and 9 both become 11. Any other status is left untouched, both
                    // here and in the cache.
                    mDB.update("msg_info", updateValues,
                            "msgUuid=? and (msgStatus=? or msgStatus=?)",
                            new String[]{msgUuid,
                                    Integer.toString(9),
                                    Integer.toString(7)});

                    // Reached only if the database update did not throw. The owning session of
                    // msgUuid is not known, so every session map is scanned.
                    if (mMsgCache != null && !mMsgCache.isEmpty()) {
                        for (Map.Entry<String, HashMap<String, MsgInfo>> sessionMap : mMsgCache.entrySet()) {
                            HashMap<String, MsgInfo> curTableCache = sessionMap.getValue();
                            MsgInfo msg = curTableCache.get(msgUuid);
                            if (msg == null) {
                                continue;
                            }
                            if (msg.msgStatus == 7 || msg.msgStatus == 9) {
                                msg.msgStatus = 11;
                            }
                        }
                    }
                } catch (Exception ex) {
                    IMLog.error("DBService.MsgTable.markSpecificMsgClicked, ex=" + ex.getMessage());
                }
            }
        }
        public synchronized void removeMsg(long slId){
            if (mDB != null && mDB.isOpen()) {
                // The cache is dropped only while the database is open, and before the delete. If
                // the delete then fails, the rows remain but this session's cache is gone.
                String strSlId = IMMsgHelper.getMsgCacheKey(slId);
                if (mMsgCache.containsKey(strSlId)) {
                    HashMap<String, MsgInfo> cache = mMsgCache.get(strSlId);
                    if(cache != null){cache.clear();}
                    mMsgCache.remove(strSlId);
                }

                try {
                    int res = mDB.delete("msg_info",
                            "slId=?",
                            new String[]{Long.toString(slId)});
                    L.i("removeMsg,slid="+slId, "res="+res);
                } catch (Exception ex) {
                    IMLog.log("DBService.removeMsgByUid, ex=" + ex.getMessage());
                }
            }
        }
        public synchronized void removeMsgByUuid(String msgUuid){
            if (mDB != null && mDB.isOpen()) {
                // A null uuid returns before either the cache or the database is touched.
                if (msgUuid == null) {
                    return;
                }

                for (Map.Entry<String, HashMap<String, MsgInfo>> sessionMap : mMsgCache.entrySet()) {
                    HashMap<String, MsgInfo> curTableCache = sessionMap.getValue();
                    if (curTableCache.containsKey(msgUuid)) {
                        curTableCache.remove(msgUuid);
                    }
                }

                try {
                    mDB.delete("msg_info",
                            "msgUuid=?",
                            new String[]{msgUuid});
                } catch (Exception ex) {
                    IMLog.log("DBService.removeMsgByUuid, ex=" + ex.getMessage());
                }
            }
        }

        /**
         * Same effect as removeMsgByUuid. The row and its cached copy are deleted outright, and
         * nothing marks the message as revoked.
         */
        public synchronized void revokeMsgByMsgId(String msgUuid){
            if (mDB != null && mDB.isOpen()) {
                if (msgUuid == null) {
                    return;
                }

                for (Map.Entry<String, HashMap<String, MsgInfo>> sessionMap : mMsgCache.entrySet()) {
                    HashMap<String, MsgInfo> curTableCache = sessionMap.getValue();
                    if (curTableCache.containsKey(msgUuid)) {
                        curTableCache.remove(msgUuid);
                    }
                }

                try {
                    mDB.delete("msg_info",
                            "msgUuid=?",
                            new String[]{msgUuid});

                } catch (Exception ex) {
                    IMLog.log("DBService.removeMsgByUuid, ex=" + ex.getMessage());
                }
            }
        }

        /**
         * 获取最新的一条消息
         */
        public synchronized MsgInfo getLatestMsg(long sid) {
            MsgInfo detail = null;
            Cursor cursor = null;
            int count = 0;
            if (mDB != null && mDB.isOpen()) {
                // Only rows whose type is one of the ten listed codes qualify. Because the order
                // is sstamp DESC, the first row is the latest. Rows sharing the newest sstamp come
                // back in no fixed order.
                cursor = mDB.query("msg_info",
                        null,
                        "slId=? and "
                                + "type in (?,?,?,?,?,?,?,?,?,?)",
                        new String[]{Long.toString(sid),
                                Integer.toString(14),
                                Integer.toString(49),
                                Integer.toString(15),
                                Integer.toString(50),
                                Integer.toString(16),
                                Integer.toString(22),
                                Integer.toString(23),
                                Integer.toString(24),
                                Integer.toString(27),
                                Integer.toString(28)
                        },
                        null,
                        null,
                        "sstamp DESC");

                // Returns null for a closed database, a null cursor or no matching row, so callers
                // must handle null.
                if (cursor == null) {
                    IMLog.error("DBService.getLatestMsg, cursor == null for table msg_info");
                    return null;
                } else {
                    count = cursor.getCount();
                    if (count == 0) {
                        cursor.close();
                        return null;
                    } else {
                        cursor.moveToFirst();
                    }
                }
                {
                    // Every name here must exist in msg_info. getColumnIndex returns -1 for a
                    // missing column and the getter then throws. In that case the cursor is not
                    // closed.
                    int appidColumn = cursor.getColumnIndex("peerAppid");
                    int slidColumn = cursor.getColumnIndex("slId");
                    int msgTypeColumn = cursor.getColumnIndex("type");
                    int msgIdColumn = cursor.getColumnIndex("msgid");
                    int senderColumn = cursor.getColumnIndex("sender");
                    int recverColumn = cursor.getColumnIndex("recver");
                    int sstampColumn = cursor.getColumnIndex("sstamp");
                    int dirColumn = cursor.getColumnIndex("dir");
                    int msgStatusColumn = cursor.getColumnIndex("msgStatus");
                    int fileStatusColumn = cursor.getColumnIndex("fileStatus");
                    int fromNameColumn = cursor.getColumnIndex("fromName");
                    int msgUuidColumn = cursor.getColumnIndex("msgUuid");
                    int contentColumn = cursor.getColumnIndex("content");
                    int contentReserve1Column = cursor.getColumnIndex("content_reserve1");
                    int contentReserve2Column = cursor.getColumnIndex("content_reserve2");
                    int contentReserve3Column = cursor.getColumnIndex("content_reserve3");

                    int reserve_string1Column = cursor.getColumnIndex("reserve_string1");
                    int reserve_string2Column = cursor.getColumnIndex("reserve_string2");
                    int reserve_string3Column = cursor.getColumnIndex("reserve_string3");

                    int reserve64_1Column = cursor.getColumnIndex("reserve64_1");
                    int reserve64_2Column = cursor.getColumnIndex("reserve64_2");
                    int reserve64_3Column = cursor.getColumnIndex("reserve64_3");
                    int reserve64_4Column = cursor.getColumnIndex("reserve64_4");
                    int reserve64_5Column = cursor.getColumnIndex("reserve64_5");

                    int reserve32_1Column = cursor.getColumnIndex("reserve32_1");
                    int reserve32_2Column = cursor.getColumnIndex("reserve32_2");
                    int reserve32_3Column = cursor.getColumnIndex("reserve32_3");
                    int reserve32_4Column = cursor.getColumnIndex("reserve32_4");
                    int reserve32_5Column = cursor.getColumnIndex("reserve32_5");

                    int extensionColumn = cursor.getColumnIndex("extension");
                    int extension1Column = cursor.getColumnIndex("extension1");
                    int extension2Column = cursor.getColumnIndex("extension2");
                    int extension3Column = cursor.getColumnIndex("extension3");
                    int statusVColumn = cursor.getColumnIndex("status_v");
                    int subDictColumn = cursor.getColumnIndex("subDict");

                    detail = new MsgInfo();
                    detail.slId = cursor.getLong(slidColumn);
                    // Category is always set to 1, whatever the row holds.
                    detail.category = 1;
                    detail.msgtype = cursor.getInt(msgTypeColumn);
                    detail.msgId = cursor.getLong(msgIdColumn);
                    detail.sender = cursor.getLong(senderColumn);
                    detail.recver = cursor.getLong(recverColumn);
                    detail.sstamp = cursor.getLong(sstampColumn);
                    detail.dir = cursor.getInt(dirColumn);
                    detail.msgStatus = cursor.getInt(msgStatusColumn);
                    detail.fileStatus = cursor.getInt(fileStatusColumn);
                    detail.fromName = cursor.getString(fromNameColumn);
                    detail.msgUuid = cursor.getString(msgUuidColumn);
                    detail.content = cursor.getString(contentColumn);
                    detail.content_reserve1 = cursor.getString(contentReserve1Column);
                    detail.content_reserve2 = cursor.getString(contentReserve2Column);
                    detail.content_reserve3 = cursor.getString(contentReserve3Column);
                    detail.reserve_string1 = cursor.getString(reserve_string1Column);
                    detail.reserve_string2 = cursor.getString(reserve_string2Column);
                    detail.reserve_string3 = cursor.getString(reserve_string3Column);
                    detail.reserve64_1 = cursor.getLong(reserve64_1Column);
                    detail.reserve64_2 = cursor.getLong(reserve64_2Column);
                    detail.reserve64_3 = cursor.getLong(reserve64_3Column);
                    detail.reserve64_4 = cursor.getLong(reserve64_4Column);
                    detail.reserve64_5 = cursor.getLong(reserve64_5Column);

                    detail.reserve32_1 = cursor.getInt(reserve32_1Column);
                    detail.reserve32_2 = cursor.getInt(reserve32_2Column);
                    detail.reserve32_3 = cursor.getInt(reserve32_3Column);
                    detail.reserve32_4 = cursor.getInt(reserve32_4Column);
                    detail.reserve32_5 = cursor.getInt(reserve32_5Column);

                    detail.extension = cursor.getString(extensionColumn);
                    detail.extension1 = cursor.getString(extension1Column);
                    detail.extension2 = cursor.getString(extension2Column);
                    detail.extension3 = cursor.getString(extension3Column);
                    detail.subDict = cursor.getString(subDictColumn);
                    detail.status_v = cursor.getInt(statusVColumn);
                }
            } else {
                IMLog.error("DBService.getLatestMsg, mDB is null or is not open");
                return null;
            }
            // Reached only after a row was read, so this closes the cursor on the success path.
            if (cursor != null) {
                cursor.close();
            }
            return detail;
        }

        public synchronized  void reduceCache(long slid, short peerAppid) {
            if (hasCahce(slid)) {
                try {
                    // Keeps at most the 200 newest entries of one session, ranked by sstamp.
                    // Trimming happens only once the session holds 200 or more. With 250 entries,
                    // the list is sorted and indices 200 to 249 are dropped, which are the 50
                    // oldest. At exactly 200 it sorts but removes nothing.
                    int cacheNumber = 200;
                    String strSlId = IMMsgHelper.getMsgCacheKey(slid);
                    HashMap<String, MsgInfo> cache = mMsgCache.get(strSlId);
                    if (cache.size() >= cacheNumber) {
                        List<Map.Entry<String, MsgInfo>> list = new ArrayList<Map.Entry<String, MsgInfo>>(cache.entrySet());
                        // newest first
                        Collections.sort(list, new Comparator() {
                            @Override
                            public int compare(Object o1, Object o2) {
                                return compareBySstamp((Map.Entry<String, MsgInfo>) o1, (Map.Entry<String, MsgInfo>) o2);
                            }

                            public int compareBySstamp(Map.Entry<String, MsgInfo> m1, Map.Entry<String, MsgInfo> m2) {
                                long sstamp = m2.getValue().sstamp - m1.getValue().sstamp;
                                if (sstamp > 0) {
                                    return 1;
                                } else if (sstamp < 0) {
                                    return -1;
                                }
                                return 0;
                            }
                        });
                        // Keys are gathered first and removed afterwards, so the map is not
                        // changed while the sorted entry list is still being walked.
                        ArrayList arrayList = new ArrayList();
                        for (int i = cacheNumber; i < list.size(); i++) {
                            arrayList.add(list.get(i).getKey());
                        }
                        for (Object key : arrayList) {
                            cache.remove(key);
                        }
                        arrayList.clear();
                        list.clear();
                    }
                } catch (Exception e) {
                    IMLog.error("DBService.MsgTable.reduceCache, exception =" + e.toString());
                }
            }
        }


        /**
         * 搜索拆红包记录
         */
        public List<MsgInfo> searchOpenRed(long sid,String rid){
            Cursor cursor = null;
            int count = 0;
            List<MsgInfo> msgs = new ArrayList<MsgInfo>();
            if (mDB != null && mDB.isOpen()) {

                // Matches type 32 rows of one session whose reserve_string2 equals rid exactly. A
                // null rid makes the argument binding throw. With no order given, row order is
                // whatever SQLite returns.
                cursor = mDB.query("msg_info",
                        null,
                        "slId=? and "
                                + "type =? and "
                                + "reserve_string2 =?",
                        new String[]{String.valueOf(sid),
                                String.valueOf(32),
                                rid
                        },
                        null,
                        null,
                        null);

                if (cursor == null) {
                    IMLog.error("searchOpenRed, cursor == null for table msg_info");
                } else {
                    count = cursor.getCount();
                    if (count == 0) {
                        cursor.close();
                    } else {
                        cursor.moveToFirst();
                        fillMsgList(msgs, cursor);
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                }
            } else {
                IMLog.error("DBService.search, mDB is null or is not open");
            }
            // Never null: a closed database, a null cursor or no match all give an empty list.
            return msgs;
        }

        /**
         * 查找任务消息
         */
        public List<MsgInfo> searchTaskMsg(long sid,String content_reserve1) {
            Cursor cursor = null;
            List<MsgInfo> msgs = new ArrayList<MsgInfo>();

            if (mDB != null && mDB.isOpen()) {
                // Matches type 54 rows of one session whose content_reserve1 equals the argument
                // exactly. The result is empty, never null, when nothing is found.
                cursor = mDB.query("msg_info",
                        null,
                        "slId=? and "
                                + "type =? and "
                                + "content_reserve1 =?",
                        new String[]{String.valueOf(sid),
                                String.valueOf(54),
                                content_reserve1
                        },
                        null,
                        null,
                        null);


                if (cursor == null) {
                    IMLog.error("searchOpenRed, cursor == null for table msg_info");
                } else {
                    int count = cursor.getCount();
                    if (count == 0) {
                        cursor.close();
                    } else {
                        cursor.moveToFirst();
                        fillMsgList(msgs, cursor);
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                }
            } else {
                IMLog.error("DBService.search, mDB is null or is not open");
            }
            return msgs;
        }

        public List<MsgInfo> search(String key, long sid) {
            // A null or empty key returns an empty list before the database is consulted.
            if (TextUtils.isEmpty(key)) {
                return new ArrayList<>();
            }
            Cursor cursor = null;
            int count = 0;
            List<MsgInfo> msgs = new ArrayList<>();
            if (mDB != null && mDB.isOpen()) {
                // single quotes are doubled so the key stays inside the SQL string literal
                String strKey = "'%" + key.replace("'", "''") + "%'";
                String search = null;

                // A positive sid limits the search to that session. Zero or a negative sid
                // searches every session. Types 1 and 12 match on content, and types 5, 6 and 8
                // match on content_reserve1. Newest matches come first.
                if (sid > 0) {
                    search = "SELECT * FROM msg_info"
                            + " where (slId=" + sid + ")"
                            + " AND ("
                            + "(type=" + 1 + " AND content LIKE " + strKey + ")"
                            + " OR (type=" + 5 + " AND content_reserve1 LIKE " + strKey +  " )"
                            + " OR (type=" + 6 + " AND content_reserve1 LIKE " + strKey + ")"
                            + " OR (type=" + 8 + " AND content_reserve1 LIKE " + strKey + ")"
                            + " OR (type=" + 12 + " AND content LIKE " + strKey + ") )"
                            + " ORDER BY sstamp DESC";
                } else {
                    search = "SELECT * FROM msg_info"
                            + " where (type=" + 1 + " AND content LIKE " + strKey + ")"
                            + " OR (type=" + 5 + " AND content_reserve1 LIKE " + strKey +  " )"
                            + " OR (type=" + 6 + " AND content_reserve1 LIKE " + strKey + ")"
                            + " OR (type=" + 8 + " AND content_reserve1 LIKE " + strKey + ")"
                            + " OR (type=" + 12 + " AND content LIKE " + strKey + ")"
                            + " ORDER BY sstamp DESC";
                }

                cursor = mDB.rawQuery(search, null);

                if (cursor == null) {
                    IMLog.error("DBService.search, cursor == null for table msg_info");
                } else {
                    count = cursor.getCount();
                    if (count == 0) {
                        cursor.close();
                    } else {
                        cursor.moveToFirst();
                        fillMsgList(msgs, cursor);
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                }
            } else {
                IMLog.error("DBService.search, mDB is null or is not open");
            }
            return msgs;
        }

        /**
         * Precondition: the cursor has at least one row and is positioned on the first one. The
         * do-while reads the current row before advancing, so an unpositioned cursor would fail on
         * the first read. The caller still owns the cursor and must close it.
         */
        private void fillMsgList(@NonNull List<MsgInfo> msg, @NonNull Cursor cursor){
            // Column indices are looked up once and reused for every row.
            int slidColumn = cursor.getColumnIndex("slId");
            int msgTypeColumn = cursor.getColumnIndex("type");
            int msgIdColumn = cursor.getColumnIndex("msgid");
            int senderColumn = cursor.getColumnIndex("sender");
            int recverColumn = cursor.getColumnIndex("recver");
            int sstampColumn = cursor.getColumnIndex("sstamp");
            int dirColumn = cursor.getColumnIndex("dir");
            int msgStatusColumn = cursor.getColumnIndex("msgStatus");
            int fileStatusColumn = cursor.getColumnIndex("fileStatus");
            int fromNameColumn = cursor.getColumnIndex("fromName");
            int msgUuidColumn = cursor.getColumnIndex("msgUuid");
            int contentColumn = cursor.getColumnIndex("content");
            int contentReserve1Column = cursor.getColumnIndex("content_reserve1");
            int contentReserve2Column = cursor.getColumnIndex("content_reserve2");
            int contentReserve3Column = cursor.getColumnIndex("content_reserve3");

            int reserve_string1Column = cursor.getColumnIndex("reserve_string1");
            int reserve_string2Column = cursor.getColumnIndex("reserve_string2");
            int reserve_string3Column = cursor.getColumnIndex("reserve_string3");

            int reserve64_1Column = cursor.getColumnIndex("reserve64_1");
            int reserve64_2Column = cursor.getColumnIndex("reserve64_2");
            int reserve64_3Column = cursor.getColumnIndex("reserve64_3");
            int reserve64_4Column = cursor.getColumnIndex("reserve64_4");
            int reserve64_5Column = cursor.getColumnIndex("reserve64_5");

            int reserve32_1Column = cursor.getColumnIndex("reserve32_1");
            int reserve32_2Column = cursor.getColumnIndex("reserve32_2");
            int reserve32_3Column = cursor.getColumnIndex("reserve32_3");
            int reserve32_4Column = cursor.getColumnIndex("reserve32_4");
            int reserve32_5Column = cursor.getColumnIndex("reserve32_5");

            int extensionColumn = cursor.getColumnIndex("extension");
            int extension1Column = cursor.getColumnIndex("extension1");
            int extension2Column = cursor.getColumnIndex("extension2");
            int extension3Column = cursor.getColumnIndex("extension3");
            int statusVColumn = cursor.getColumnIndex("status_v");
            int subDictColumn = cursor.getColumnIndex("subDict");

            MsgInfo detail = null;

            do {
                detail = new MsgInfo();
                detail.slId = cursor.getLong(slidColumn);
                detail.category = 1;
                detail.msgtype = cursor.getInt(msgTypeColumn);
                detail.msgId = cursor.getLong(msgIdColumn);
                detail.sender = cursor.getLong(senderColumn);
                detail.recver = cursor.getLong(recverColumn);
                detail.sstamp = cursor.getLong(sstampColumn);
                detail.dir = cursor.getInt(dirColumn);
                detail.msgStatus = cursor.getInt(msgStatusColumn);
                detail.fileStatus = cursor.getInt(fileStatusColumn);
                detail.fromName = cursor.getString(fromNameColumn);
                detail.msgUuid = cursor.getString(msgUuidColumn);
                detail.content = cursor.getString(contentColumn);
                detail.content_reserve1 = cursor.getString(contentReserve1Column);
                detail.content_reserve2 = cursor.getString(contentReserve2Column);
                detail.content_reserve3 = cursor.getString(contentReserve3Column);
                detail.reserve_string1 = cursor.getString(reserve_string1Column);
                detail.reserve_string2 = cursor.getString(reserve_string2Column);
                detail.reserve_string3 = cursor.getString(reserve_string3Column);

                detail.reserve64_1 = cursor.getLong(reserve64_1Column);
                detail.reserve64_2 = cursor.getLong(reserve64_2Column);
                detail.reserve64_3 = cursor.getLong(reserve64_3Column);
                detail.reserve64_4 = cursor.getLong(reserve64_4Column);
                detail.reserve64_5 = cursor.getLong(reserve64_5Column);

                detail.reserve32_1 = cursor.getInt(reserve32_1Column);
                detail.reserve32_2 = cursor.getInt(reserve32_2Column);
                detail.reserve32_3 = cursor.getInt(reserve32_3Column);
                detail.reserve32_4 = cursor.getInt(reserve32_4Column);
                detail.reserve32_5 = cursor.getInt(reserve32_5Column);

                detail.extension = cursor.getString(extensionColumn);
                detail.extension1 = cursor.getString(extension1Column);
                detail.extension2 = cursor.getString(extension2Column);
                detail.extension3 = cursor.getString(extension3Column);
                detail.subDict = cursor.getString(subDictColumn);
                detail.status_v = cursor.getInt(statusVColumn);
                msg.add(detail);
            } while (cursor.moveToNext());
        }

    }

    /**
     * Contract for per-table helpers such as MsgTable.
     */
    public interface ITable {
        void clear();
    }
}
