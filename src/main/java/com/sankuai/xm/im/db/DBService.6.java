package com.sankuai.xm.im.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.sankuai.xm.im.data.MsgCacheInfo;
import com.sankuai.xm.im.data.MsgInfo;
import com.sankuai.xm.im.util.IMLog;
import com.sankuai.xm.im.util.IMMsgHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DBService extends Object {

    private SQLiteDatabase mDB = null;

    public interface ITable {
        public void clear();
    }


    /**
     * Holds one-to-one message caches. Every method except clear checks the database first and
     * returns early when it is null or closed.
     */
    public class MsgTable implements ITable {
        private static final String TAG = "MsgTable";

        private HashMap<String, HashMap<String, MsgInfo>> mMsgCache = new HashMap<String, HashMap<String, MsgInfo>>();
        private HashMap<String, MsgCacheInfo> mCacheInfos = new HashMap<String, MsgCacheInfo>();

        @Override
        public void clear() {
            // Inner maps are emptied before the outer map, so any code still holding an inner map
            // sees it as empty.
            for (Map.Entry<String, HashMap<String,MsgInfo>> entry : mMsgCache.entrySet())
                entry.getValue().clear();
            mMsgCache.clear();
            mCacheInfos.clear();
        }

        /**
         * Rewrites stored statuses in three separate updates: msgStatus 3 becomes 4, fileStatus 12
         * becomes 13, and fileStatus 2 becomes 3. No new value equals an old one, so a second run
         * changes nothing, and the order of the three updates does not matter. Failures are logged
         * and not rethrown, so earlier updates may already be applied.
         */
        public synchronized void adjustStatus() {
            if (mDB == null || !mDB.isOpen()) return;
            try {
                ContentValues values = new ContentValues();
                values.put("msgStatus", Integer.valueOf(4));
                mDB.update("msg_info", values, "msgStatus=?",
                        new String[]{ Integer.toString(3)});

                values = new ContentValues();
                values.put("fileStatus", Integer.valueOf(13));
                mDB.update("msg_info", values, "fileStatus=?",
                        new String[]{ Integer.toString(12)});

                values = new ContentValues();
                values.put("fileStatus", Integer.valueOf(3));
                mDB.update("msg_info", values, "fileStatus=?",
                        new String[]{ Integer.toString(2)});

                IMLog.log("DBService.MsgTable.adjustStatus");
            }catch(Exception e) {
                IMLog.error("DBService.MsgTable.adjustStatus, ex=" + e.getMessage());
            }
        }

        public synchronized void updateVideoStatus(String msgUuid, int status) {
            if (mDB == null || !mDB.isOpen()) {
                IMLog.error("DBService.clearMsgsBefore, mDB is null or is not open");
                return;
            }
            try {
                ContentValues values = new ContentValues();
                values.put("msgStatus", Integer.valueOf(status));
                mDB.update("msg_info", values, "msgUuid=?",
                        new String[]{ msgUuid});
                IMLog.log("DBService.MsgTable.updateVideoStatus=" + status);
            }catch(Exception e) {
                Log.e(TAG, "", e);
            }
        }

        public synchronized void clearMsgsBefore(MsgInfo info) {
            if (mDB == null || !mDB.isOpen()) {
                IMLog.error("DBService.clearMsgsBefore, mDB is null or is not open");
                return;
            }
            // The cache is checked before the database. If no cache exists for this session key,
            // the database rows are left untouched too.
            String cacheKey = IMMsgHelper.getMsgCacheKey(info.slId);
            HashMap<String, MsgInfo> cache = mMsgCache.get(cacheKey);
            if (cache == null) {
                IMLog.error("DBService.clearMsgsBefore, cache is null, slId=" + info.slId);
                return;
            }
            try {
                // Removal goes through the iterator so the map can shrink while it is being
                // walked.
                Iterator<Map.Entry<String, MsgInfo>> iter = cache.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry<String, MsgInfo> entry = iter.next();
                    // The comparison is strictly less than, so a message with the same sstamp as
                    // info, including info itself, is kept in both the cache and the table.
                    if (entry.getValue().sstamp < info.sstamp)
                        iter.remove();
                }
                // Deletes only rows with peerAppid 1. Cache entries are removed without that
                // condition, so both stores are trimmed by sstamp but not by the same filter.
                mDB.delete("msg_info",
                        "slId=? and peerAppid=? and sstamp<?",
                        new String[]{Long.toString(info.slId),
                                Short.toString((short) 1),
                                Long.toString(info.sstamp)});
            }catch(Exception e) {

                e.printStackTrace();
                IMLog.error("MsgInfoTable.clearMsgsBefore, ex=" + e.toString());
            }
        }

    }
    
    /**
     * Group message access over grp_msg_info with a per-session in-memory cache. Mutating methods
     * and reduceCache are synchronized on the table object. The search methods are not.
     */
    public class GrpMsgTable implements ITable {
        
        /**
         * Outer key is the session slId, as used by reduceCache. Inner key is msgUuid, as used by
         * the removal methods.
         */
        private HashMap<Long, HashMap<String, MsgInfo>> mGrpMsgCache = new HashMap<Long, HashMap<String, MsgInfo>>();
        
        public synchronized void removeGrpMsgByUuid(String msgUuid) {
            if (mDB == null || !mDB.isOpen()) return;

            // A uuid does not identify its session, so every session cache is scanned. The cache
            // entry is dropped even if the following database delete fails. When the database is
            // closed, neither the cache nor the table is touched.
            for (Map.Entry<Long, HashMap<String,MsgInfo>> entry : mGrpMsgCache.entrySet()) {
                HashMap<String, MsgInfo> cache = entry.getValue();
                if (cache.containsKey(msgUuid)) {
                    cache.remove(msgUuid);
                }
            }
            try{
                mDB.delete("grp_msg_info", "msgUuid=?",
                        new String[]{msgUuid});
            }catch(Exception e) {
                IMLog.log("DBService.removeGrpMsgByUuid, ex=" + e.getMessage());
            }
        }

        /**
         * 撤回指定的群消息
         */
        public synchronized void revokeGrpMsgByMsgId(String msgUuid) {
            // Returns before touching the cache when the database is closed or msgUuid is null or
            // empty. Otherwise this behaves the same as removeGrpMsgByUuid.
            if (mDB == null || !mDB.isOpen()) return;
            if (TextUtils.isEmpty(msgUuid)) return;

            for (Map.Entry<Long, HashMap<String,MsgInfo>> entry : mGrpMsgCache.entrySet()) {
                HashMap<String, MsgInfo> cache = entry.getValue();
                if (cache.containsKey(msgUuid)) {
                    cache.remove(msgUuid);
                }
            }
            try{
                mDB.delete("grp_msg_info", "msgUuid=?", new String[]{msgUuid});
            }catch(Exception e) {
                IMLog.log("DBService.removeMsgByUuid, ex=" + e.getMessage());
            }
        }



        /**
         * Returns the newest row, by sstamp, of the listed message types for the session. Returns
         * null when the database is closed, the cursor is null, or no row matches.
         */
        public synchronized MsgInfo getLatestGrpMsg(long slId) {

            MsgInfo info = null;

            if (mDB == null || !mDB.isOpen()) {
                IMLog.error("DBService.getLatestGrpMsg, mDB is null or is not open");
                return info;
            }
            // A null projection selects every column, so each getColumnIndex call below finds its
            // column.
            Cursor cursor = mDB.query("grp_msg_info", null,
                    "slId=? and type in (?,?,?,?,?,?,?,?,?,?)",
                            new String[]{Long.toString(slId),
                                    Integer.toString(14),
                                    Integer.toString(49),
                                    Integer.toString(15),
                                    Integer.toString(50),
                                    Integer.toString(16),
                                    Integer.toString(22),
                                    Integer.toString(23),
                                    Integer.toString(24),
                                    Integer.toString(27),
                                    Integer.toString(28)},
                    null, null, "sstamp DESC");

            if (cursor == null) {
                IMLog.error("DBService.getLatestGrpMsg, cursor == null for table msg_info");
                return info;
            }else if (cursor.getCount() == 0) {
                cursor.close();
                return info;
            }

            // Only the first row is read. The DESC ordering makes that row the latest one.
            cursor.moveToFirst();

            final int slIdIndex = cursor.getColumnIndex("slId");
            final int nIndex= cursor.getColumnIndex("type");
            final int msgIdIndex= cursor.getColumnIndex("msgid");
            final int senderIndex= cursor.getColumnIndex("sender");
            final int recverIndex= cursor.getColumnIndex("recver");
            final int sstampIndex= cursor.getColumnIndex("sstamp");
            final int dirIndex= cursor.getColumnIndex("dir");
            final int statusIndex = cursor.getColumnIndex("msgStatus");
            final int fileStatusIndex = cursor.getColumnIndex("fileStatus");
            final int fromNameIndex = cursor.getColumnIndex("fromName");
            final int msgUuidIndex = cursor.getColumnIndex("msgUuid");
            final int contentIndex = cursor.getColumnIndex("content");
            final int content_reserve1Index = cursor.getColumnIndex("content_reserve1");
            final int content_reserve2Index = cursor.getColumnIndex("content_reserve2");
            final int content_reserve3Index = cursor.getColumnIndex("content_reserve3");
            final int resvstr1Idx= cursor.getColumnIndex("reserve_string1");
            final int resvstr2Idx= cursor.getColumnIndex("reserve_string2");
            final int resvstr3Idx= cursor.getColumnIndex("reserve_string3");
            final int resv641Idx= cursor.getColumnIndex("reserve64_1");
            final int resv642Idx= cursor.getColumnIndex("reserve64_2");
            final int resv643Idx= cursor.getColumnIndex("reserve64_3");
            final int resv644Idx= cursor.getColumnIndex("reserve64_4");
            final int resv645Idx= cursor.getColumnIndex("reserve64_5");

            final int resv321Idx= cursor.getColumnIndex("reserve32_1");
            final int resv322Idx= cursor.getColumnIndex("reserve32_2");
            final int resv323Idx= cursor.getColumnIndex("reserve32_3");
            final int resv324Idx= cursor.getColumnIndex("reserve32_4");
            final int resv325Idx= cursor.getColumnIndex("reserve32_5");
            final int extensionIndex = cursor.getColumnIndex("extension");
            final int extension1Index = cursor.getColumnIndex("extension1");
            final int extension2Index = cursor.getColumnIndex("extension2");
            final int extension3Index = cursor.getColumnIndex("extension3");
            final int statusVIndex = cursor.getColumnIndex("status_v");
            final int subDictIndex = cursor.getColumnIndex("subDict");

            // Unlike fillMsgList, groupName is not read here, so it stays at its MsgInfo default.
            info = new MsgInfo();

            info.slId = cursor.getLong(slIdIndex);
            info.category = 2;
            info.msgtype = cursor.getInt(nIndex);
            info.msgId = cursor.getLong(msgIdIndex);
            info.sender = cursor.getLong(senderIndex);
            info.recver = cursor.getLong(recverIndex);
            info.sstamp = cursor.getLong(sstampIndex);
            info.dir = cursor.getInt(dirIndex);
            info.msgStatus = cursor.getInt(statusIndex);
            info.fileStatus = cursor.getInt(fileStatusIndex);
            info.fromName = cursor.getString(fromNameIndex);
            info.msgUuid = cursor.getString(msgUuidIndex);
            info.content = cursor.getString(contentIndex);
            info.content_reserve1 = cursor.getString(content_reserve1Index);
            info.content_reserve2 = cursor.getString(content_reserve2Index);
            info.content_reserve3 = cursor.getString(content_reserve3Index);
            info.reserve_string1 = cursor.getString(resvstr1Idx);
            info.reserve_string2 = cursor.getString(resvstr2Idx);
            info.reserve_string3 = cursor.getString(resvstr3Idx);
            info.reserve64_1 = cursor.getLong(resv641Idx);
            info.reserve64_2 = cursor.getLong(resv642Idx);
            info.reserve64_3 = cursor.getLong(resv643Idx);
            info.reserve64_4 = cursor.getLong(resv644Idx);
            info.reserve64_5 = cursor.getLong(resv645Idx);
            info.reserve32_1 = cursor.getInt(resv321Idx);
            info.reserve32_2 = cursor.getInt(resv322Idx);
            info.reserve32_3 = cursor.getInt(resv323Idx);
            info.reserve32_4 = cursor.getInt(resv324Idx);
            info.reserve32_5 = cursor.getInt(resv325Idx);
            info.extension = cursor.getString(extensionIndex);
            info.extension1 = cursor.getString(extension1Index);
            info.extension2 = cursor.getString(extension2Index);
            info.extension3 = cursor.getString(extension3Index);
            info.subDict = cursor.getString(subDictIndex);
            info.status_v = cursor.getInt(statusVIndex);

            if (cursor != null)
                cursor.close();
            return info;
        }

        public synchronized void reduceCache(long slId) {
            // Returns early unless hasCahce reports a cache for this slId. Callers can invoke it
            // for any session.
            if (!hasCahce(slId))
                return;
            try {
                HashMap<String, MsgInfo> cache = mGrpMsgCache.get(slId);
                // Nothing is removed at exactly 200 entries, because the removal loop starts at
                // index 200. With 250 entries, the list sorted newest first keeps indexes 0 to 199
                // and drops the 50 oldest.
                if (cache.size() >= 200) {
                    List<Map.Entry<String, MsgInfo>> keys = new ArrayList<Map.Entry<String, MsgInfo>>(cache.entrySet());
                    // newest first, so only the oldest entries past 200 are dropped
                    Collections.sort(keys, new Comparator() {
                        public int compare(Object o1, Object o2) {
                            return compareEntriesBySstamp((Map.Entry<String, MsgInfo>) o1, (Map.Entry<String, MsgInfo>) o2);
                        }

                        public int compareEntriesBySstamp(Map.Entry<String, MsgInfo> arg0, Map.Entry<String, MsgInfo> arg1) {

                            long hits0 = arg0.getValue().sstamp;
                            long hits1 = arg1.getValue().sstamp;
                            // The comparator returns only the sign of the difference, giving
                            // descending sstamp order.
                            long r = hits1 - hits0;
                            if (r > 0) {
                                return 1;
                            } else if (r < 0) {
                                return -1;
                            } else {
                                return 0;
                            }
                        }
                    });
                    ArrayList<String> rkeys = new ArrayList<String>();
                    // Keys are collected before any removal, so the sorted entry list is fully
                    // read before the map changes. Entries with equal sstamp at the 200 boundary
                    // come from HashMap order, so which one survives is not defined.
                    for (int i = 200; i < keys.size(); ++i)
                        rkeys.add(keys.get(i).getKey());
                    for (String s : rkeys)
                        cache.remove(s);
                    rkeys.clear();
                    keys.clear();
                }
            }catch(Exception e) {
                IMLog.error("DBService.GrpMsgTable.reduceCache, exception =" + e.toString());
            }
        }


        public List<MsgInfo> searchOpenRed(long slid,String redId) {
            ArrayList<MsgInfo> list = new ArrayList<MsgInfo>();
            if (mDB == null || !mDB.isOpen()) {
                IMLog.error("DBService.search, mDB is null or is not open");
                return list;
            }

            //查询所有已开红包的消息
            Cursor cursor = mDB.query("grp_msg_info", null,
                    "slId=? and type =? and reserve_string2 =?",
                    new String[]{String.valueOf(slid), String.valueOf(32), redId},
                    null, null, null);

            if (cursor == null) {
                IMLog.error("DBService.search, cursor == null for table msg_info");
                return list;
            }else if (cursor.getCount() == 0) {
                cursor.close();
                return list;
            }
            cursor.moveToFirst();

            fillMsgList(list, cursor);

            if (cursor != null)
                cursor.close();

            return list;
        }

        public List<MsgInfo> search(String key, long slId) {
            ArrayList<MsgInfo> list = new ArrayList<MsgInfo>();

            // An empty or null key returns an empty list before the database state is checked.
            if (TextUtils.isEmpty(key)) {
                return list;
            }

            if (mDB == null || !mDB.isOpen()) {
                IMLog.error("DBService.GrpMsgTable.search, mDB is null or is not open");
                return list;
            }

            // Single quotes are doubled so the key cannot end the quoted literal. For example, the
            // key it's becomes '%it''s%'. The match is a substring match on either content or
            // content_reserve1, depending on the message type.
            String k = key.replace("'", "''");
            k = "'%" + k + "%'";
            String sql = "";
            // A positive slId limits the search to that session. Zero or a negative value searches
            // all group sessions.
            if (slId > 0) {
                sql = "SELECT * FROM grp_msg_info where (slId="+ slId + ") " +
                        "AND ((type=1 AND content LIKE " + k + ") " +
                        "OR (type=5 AND content_reserve1 LIKE " + k + " ) " +
                        "OR (type=6 AND content_reserve1 LIKE " + k + ") " +
                        "OR (type=8 AND content_reserve1 LIKE " + k + ") " +
                        "OR (type=12 AND content LIKE " + k + ") " +
                        ") ORDER BY sstamp DESC";
            }
            else {
                sql = "SELECT * FROM grp_msg_info where " +
                        "(type=1 AND content LIKE " + k + ") " +
                        "OR (type=5 AND content_reserve1 LIKE " + k + " ) " +
                        "OR (type=6 AND content_reserve1 LIKE " + k + ") " +
                        "OR (type=8 AND content_reserve1 LIKE " + k + ") " +
                        "OR (type=12 AND content LIKE " + k + ") " +
                        "ORDER BY sstamp DESC";
            }

            //search
            Cursor cursor = mDB.rawQuery(sql, null);
            if (cursor == null) {
                IMLog.error("DBService.GrpMsgTable.search, cursor == null for table msg_info");
                return list;
            }else if (cursor.getCount() == 0) {
                cursor.close();
                return list;
            }
            cursor.moveToFirst();
            fillMsgList(list, cursor);
            if (cursor != null)
                cursor.close();
            return list;
        }

        /**
         * Precondition: the cursor holds at least one row and is already on the first row. The
         * do-while reads the current row before advancing, so calling this on an empty cursor or
         * one not yet positioned fails. Column indexes are looked up once and reused for every
         * row.
         */
        private void fillMsgList(List<MsgInfo> list, Cursor cursor)
        {
            final int slIdIndex = cursor.getColumnIndex("slId");
            final int nIndex= cursor.getColumnIndex("type");
            final int msgIdIndex= cursor.getColumnIndex("msgid");
            final int senderIndex= cursor.getColumnIndex("sender");
            final int recverIndex= cursor.getColumnIndex("recver");
            final int sstampIndex= cursor.getColumnIndex("sstamp");
            final int dirIndex= cursor.getColumnIndex("dir");
            final int msgStatusIndex = cursor.getColumnIndex("msgStatus");
            final int fileStatusIndex = cursor.getColumnIndex("fileStatus");
            final int fromNameIndex = cursor.getColumnIndex("fromName");
            final int groupNameIndex= cursor.getColumnIndex("groupName");
            final int msgUuidIndex = cursor.getColumnIndex("msgUuid");

            final int contentIndex = cursor.getColumnIndex("content");
            final int content_reserve1Index = cursor.getColumnIndex("content_reserve1");
            final int content_reserve2Index = cursor.getColumnIndex("content_reserve2");
            final int content_reserve3Index = cursor.getColumnIndex("content_reserve3");
            final int resvstr1Idx= cursor.getColumnIndex("reserve_string1");
            final int resvstr2Idx= cursor.getColumnIndex("reserve_string2");
            final int resvstr3Idx= cursor.getColumnIndex("reserve_string3");
            final int resv641Idx= cursor.getColumnIndex("reserve64_1");
            final int resv642Idx= cursor.getColumnIndex("reserve64_2");
            final int resv643Idx= cursor.getColumnIndex("reserve64_3");
            final int resv644Idx= cursor.getColumnIndex("reserve64_4");
            final int resv645Idx= cursor.getColumnIndex("reserve64_5");

            final int resv321Idx= cursor.getColumnIndex("reserve32_1");
            final int resv322Idx= cursor.getColumnIndex("reserve32_2");
            final int resv323Idx= cursor.getColumnIndex("reserve32_3");
            final int resv324Idx= cursor.getColumnIndex("reserve32_4");
            final int resv325Idx= cursor.getColumnIndex("reserve32_5");
            final int extensionIndex = cursor.getColumnIndex("extension");
            final int extension1Index = cursor.getColumnIndex("extension1");
            final int extension2Index = cursor.getColumnIndex("extension2");
            final int extension3Index = cursor.getColumnIndex("extension3");
            final int statusVIndex = cursor.getColumnIndex("status_v");
            final int subDictIndex = cursor.getColumnIndex("subDict");

            do {
                MsgInfo info = new MsgInfo();
                info.slId = cursor.getLong(slIdIndex);
                // category is always set to 2 for rows read from grp_msg_info, both here and in
                // getLatestGrpMsg.
                info.category = 2;
                info.msgtype = cursor.getInt(nIndex);
                info.msgId = cursor.getLong(msgIdIndex);
                info.sender = cursor.getLong(senderIndex);
                info.recver = cursor.getLong(recverIndex);
                info.sstamp = cursor.getLong(sstampIndex);
                info.dir = cursor.getInt(dirIndex);
                info.msgStatus = cursor.getInt(msgStatusIndex);
                info.fileStatus = cursor.getInt(fileStatusIndex);
                info.fromName = cursor.getString(fromNameIndex);
                info.groupName = cursor.getString(groupNameIndex);
                info.msgUuid = cursor.getString(msgUuidIndex);

                info.content = cursor.getString(contentIndex);
                info.content_reserve1 = cursor.getString(content_reserve1Index);
                info.content_reserve2 = cursor.getString(content_reserve2Index);
                info.content_reserve3 = cursor.getString(content_reserve3Index);
                info.reserve_string1 = cursor.getString(resvstr1Idx);
                info.reserve_string2 = cursor.getString(resvstr2Idx);
                info.reserve_string3 = cursor.getString(resvstr3Idx);
                info.reserve64_1 = cursor.getLong(resv641Idx);
                info.reserve64_2 = cursor.getLong(resv642Idx);
                info.reserve64_3 = cursor.getLong(resv643Idx);
                info.reserve64_4 = cursor.getLong(resv644Idx);
                info.reserve64_5 = cursor.getLong(resv645Idx);
                info.reserve32_1 = cursor.getInt(resv321Idx);
                info.reserve32_2 = cursor.getInt(resv322Idx);
                info.reserve32_3 = cursor.getInt(resv323Idx);
                info.reserve32_4 = cursor.getInt(resv324Idx);
                info.reserve32_5 = cursor.getInt(resv325Idx);
                info.extension = cursor.getString(extensionIndex);
                info.extension1 = cursor.getString(extension1Index);
                info.extension2 = cursor.getString(extension2Index);
                info.extension3 = cursor.getString(extension3Index);
                info.subDict = cursor.getString(subDictIndex);
                info.status_v = cursor.getInt(statusVIndex);
                list.add(info);
            } while(cursor.moveToNext());
        }

    }
}
