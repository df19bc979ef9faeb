package com.sankuai.xm.im.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.raltalix.qsapp.utils.L;
import com.sankuai.xm.im.data.MsgCacheInfo;
import com.sankuai.xm.im.data.MsgInfo;
import com.sankuai.xm.im.util.IMLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Every table method checks mDB for null or closed before use, and then returns an empty or
 * default result, or does nothing.
 */
public class DBService {

    private SQLiteDatabase mDB = null;

    public interface ITable {
        void clear();
    }

    /*
     * 群消息 table
     */
    public class GrpMsgTable implements ITable {
        /**
         * Keyed by slId and then by msgUuid. A uuid lookup therefore has to scan every group's
         * map, because the uuid alone does not tell which group holds it.
         */
        private HashMap<Long, HashMap<String, MsgInfo>> mGrpMsgCache = new HashMap<Long, HashMap<String, MsgInfo>>(); // slId -> (msgUuid -> msg)
        private HashMap<Long, MsgCacheInfo> mGrpCacheInfos = new HashMap<Long, MsgCacheInfo>(); // slId -> info

        /**
         * Result depends on the path. A closed DB, or both stamps <= 0, gives an empty list. No
         * cursor or no matching rows gives null. Callers must handle both.
         */
        public synchronized List<MsgInfo> getGrpMsgs(long slId, long startStamp, long endStamp, int limit) {
            List<MsgInfo> items = new ArrayList<MsgInfo>();

            if(mDB == null || !mDB.isOpen()) {
                IMLog.error("DBService getGrpMsgs, mDB is null or is not open");
                return items;
            }

            // Both stamps <= 0 means no bound, and then no query runs at all.
            if(startStamp > 0 || endStamp > 0) {
                Cursor setCursor;
                if(startStamp <= 0) { // sstamp <= endStamp
                    // All three branches order by sstamp DESC before applying LIMIT, so each
                    // returns the newest `limit` rows inside its bound. With only startStamp set,
                    // those are the newest rows at or after it, not the ones just after it. A
                    // negative limit means no limit in SQLite, and 0 yields no rows.
                    setCursor = mDB.query("grp_msg_info", null,
                            "slId=? AND sstamp<=?",
                            new String[]{String.valueOf(slId), String.valueOf(endStamp)},
                            null, null, "sstamp DESC", String.valueOf(limit));
                }
                else if(endStamp <= 0) { // sstamp >= startStamp
                    setCursor = mDB.query("grp_msg_info", null,
                            "slId=? AND sstamp>=?",
                            new String[]{String.valueOf(slId), String.valueOf(startStamp)},
                            null, null, "sstamp DESC", String.valueOf(limit));
                }
                else { // startStamp <= sstamp <= endStamp
                    setCursor = mDB.query("grp_msg_info", null,
                            "slId=? AND sstamp>=? AND sstamp<=?",
                            new String[]{String.valueOf(slId), String.valueOf(startStamp), String.valueOf(endStamp)},
                            null, null, "sstamp DESC", String.valueOf(limit));
                }

                if(setCursor == null) {
                    IMLog.error("DBService getGrpMsgs, cursor == null for table msg_info");
                    return null;
                }
                int count = setCursor.getCount();
                IMLog.log("DBService getGrpMsgs, count=" + count);
                if(count == 0) {
                    setCursor.close();
                    return null;
                }

                // The column indexes are resolved once, and the loop below reads every row with
                // them. count > 0 guarantees moveToFirst lands on a row.
                setCursor.moveToFirst();
                int colAppId = setCursor.getColumnIndex("peerAppid");
                int colSId = setCursor.getColumnIndex("slId");
                int colMsgType = setCursor.getColumnIndex("type");
                int colMsgId = setCursor.getColumnIndex("msgid");
                int colSender = setCursor.getColumnIndex("sender");
                int colRecver = setCursor.getColumnIndex("recver");
                int colSendTs = setCursor.getColumnIndex("sstamp");
                int colDir = setCursor.getColumnIndex("dir");
                int colStatus = setCursor.getColumnIndex("msgStatus");
                int colFileStatus = setCursor.getColumnIndex("fileStatus");
                int colFromName = setCursor.getColumnIndex("fromName");
                int colGroupName = setCursor.getColumnIndex("groupName");
                int colMsgUuid = setCursor.getColumnIndex("msgUuid");
                int colContent = setCursor.getColumnIndex("content");
                int colContent_reserve1 = setCursor.getColumnIndex("content_reserve1");
                int colContent_reserve2 = setCursor.getColumnIndex("content_reserve2");
                int colContent_reserve3 = setCursor.getColumnIndex("content_reserve3");
                int colReserve_string1 = setCursor.getColumnIndex("reserve_string1");
                int colReserve_string2 = setCursor.getColumnIndex("reserve_string2");
                int colReserve_string3 = setCursor.getColumnIndex("reserve_string3");
                int colReserve64_1 = setCursor.getColumnIndex("reserve64_1");
                int colReserve64_2 = setCursor.getColumnIndex("reserve64_2");
                int colReserve64_3 = setCursor.getColumnIndex("reserve64_3");
                int colReserve64_4 = setCursor.getColumnIndex("reserve64_4");
                int colReserve64_5 = setCursor.getColumnIndex("reserve64_5");
                int colReserve32_1 = setCursor.getColumnIndex("reserve32_1");
                int colReserve32_2 = setCursor.getColumnIndex("reserve32_2");
                int colReserve32_3 = setCursor.getColumnIndex("reserve32_3");
                int colReserve32_4 = setCursor.getColumnIndex("reserve32_4");
                int colReserve32_5 = setCursor.getColumnIndex("reserve32_5");
                int colExtension = setCursor.getColumnIndex("extension");
                int colExtension1 = setCursor.getColumnIndex("extension1");
                int colExtension2 = setCursor.getColumnIndex("extension2");
                int colExtension3 = setCursor.getColumnIndex("extension3");

                int colStatusV = setCursor.getColumnIndex("status_v");
                int colSubDict = setCursor.getColumnIndex("subDict");

                do {
                    MsgInfo info = new MsgInfo();
                    info.slId = setCursor.getLong(colSId);

                    // Category is not read from the table. Every row of grp_msg_info is tagged 1
                    // here, and getGrpMsgFromDb does the same.
                    info.category = 1;

                    info.msgtype = setCursor.getInt(colMsgType);
                    info.msgId = setCursor.getLong(colMsgId);
                    info.sender = setCursor.getLong(colSender);
                    info.recver = setCursor.getLong(colRecver);
                    info.sstamp = setCursor.getLong(colSendTs);
                    info.dir = setCursor.getInt(colDir);
                    info.msgStatus = setCursor.getInt(colStatus);
                    info.fileStatus = setCursor.getInt(colFileStatus);
                    info.fromName = setCursor.getString(colFromName);
                    info.groupName = setCursor.getString(colGroupName);
                    info.msgUuid = setCursor.getString(colMsgUuid);
                    info.content = setCursor.getString(colContent);

                    info.content_reserve1 = setCursor.getString(colContent_reserve1);
                    info.content_reserve2 = setCursor.getString(colContent_reserve2);
                    info.content_reserve3 = setCursor.getString(colContent_reserve3);
                    info.reserve_string1 = setCursor.getString(colReserve_string1);
                    info.reserve_string2 = setCursor.getString(colReserve_string2);
                    info.reserve_string3 = setCursor.getString(colReserve_string3);
                    info.reserve64_1 = setCursor.getLong(colReserve64_1);
                    info.reserve64_2 = setCursor.getLong(colReserve64_2);
                    info.reserve64_3 = setCursor.getLong(colReserve64_3);
                    info.reserve64_4 = setCursor.getLong(colReserve64_4);
                    info.reserve64_5 = setCursor.getLong(colReserve64_5);
                    info.reserve32_1 = setCursor.getInt(colReserve32_1);
                    info.reserve32_2 = setCursor.getInt(colReserve32_2);
                    info.reserve32_3 = setCursor.getInt(colReserve32_3);
                    info.reserve32_4 = setCursor.getInt(colReserve32_4);
                    info.reserve32_5 = setCursor.getInt(colReserve32_5);
                    info.extension = setCursor.getString(colExtension);
                    info.extension1 = setCursor.getString(colExtension1);
                    info.extension2 = setCursor.getString(colExtension2);
                    info.extension3 = setCursor.getString(colExtension3);

                    info.subDict = setCursor.getString(colSubDict);

                    info.status_v = setCursor.getInt(colStatusV);


                    items.add(info);
                } while(setCursor.moveToNext());
                if(setCursor != null) {
                    setCursor.close();
                }
            }
            return items;
        }

        /**
         * Sorts the given list in place, newest sstamp first, and returns that same list. Null is
         * replaced by a new empty list. Collections.sort is stable, so messages with equal sstamp
         * keep their input order.
         */
        public ArrayList<MsgInfo> msgInfoSort(ArrayList<MsgInfo> msgInfo) {
            if(msgInfo == null){
                msgInfo = new ArrayList<MsgInfo>();
            }
            Collections.sort(msgInfo, new Comparator() {
                @Override
                public int compare(Object o, Object t1) {
                    MsgInfo p1 = (MsgInfo) o;
                    MsgInfo p2 = (MsgInfo) t1;
                    return compareBySstampDesc(p1, p2);
                }

                public int compareBySstampDesc(MsgInfo p1, MsgInfo p2) {
                    long r1 = p1.sstamp;
                    long r2 = p2.sstamp;
                    // Compares instead of subtracting, so stamps far apart cannot overflow an int
                    // result. Example: 5 vs 9 gives 1, so 9 sorts first.
                    return r1 < r2 ? 1 : (r1 == r2 ? 0 : -1);
                }
            });
            return msgInfo;

        }

        /**
         * Returns 0 when the DB is closed or the query gives no cursor or no row. Otherwise it
         * returns MIN(sstamp) for this slId.
         */
        public synchronized long getOldestStamp(long slId) {
            long stamp = 0;

            if(mDB == null || !mDB.isOpen()) {
                IMLog.error("DBService.getOldestStamp, mDB is null or is not open");
                return stamp;
            }

            Cursor cursor = null;
            // The aggregate is aliased to "stamp" so that getColumnIndex("stamp") below can find
            // it.
            cursor = mDB.query("grp_msg_info", new String[]{"MIN(sstamp) stamp"},
                    "slId=?", new String[]{Long.toString(slId)}, null, null, null);

            if(cursor == null) {
                IMLog.error("DBService.getOldestStamp, cursor == null for table msg_info");
                return stamp;
            } else {
                int count = cursor.getCount();
                if (count == 0) {
                    cursor.close();
                    return stamp;
                }

                cursor.moveToFirst();
                int colStamp = cursor.getColumnIndex("stamp");

                stamp = cursor.getLong(colStamp);
                if(cursor != null) {
                    cursor.close();
                }
            }

            return stamp;
        }

        /**
         * A cache hit returns a clone, so changing it leaves the cached copy intact. On a miss the
         * object read from the DB is returned as is.
         */
        public synchronized MsgInfo getGrpMsg(String uuid) {
            boolean loadFirst = false;
            HashMap<String, MsgInfo> map;
            MsgInfo msg = null;

            if (mGrpMsgCache != null && !mGrpMsgCache.isEmpty()) {
                Iterator iter = mGrpMsgCache.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    map = (HashMap<String, MsgInfo>) entry.getValue();
                    if (map.containsKey(uuid)) {
                        msg = map.get(uuid);

                        // clone, prevent modification
                        return msg.clone();
                    }
                }
            }

            // On a miss, loadGrpMsgs runs only when hasCahce reports nothing for the message's
            // slId. activeCache then runs for every message found in the DB. Neither runs when the
            // uuid is not in the DB.
            msg = getGrpMsgFromDb(uuid);
            if(msg != null && !hasCahce(msg.slId)) {
                loadFirst = true;
            }

            if(loadFirst) {
                loadGrpMsgs(msg.slId, 0);
            }

            if(msg != null) {
                activeCache(msg.slId);
            }

            return msg;
        }

        /**
         * Returns null when the DB is closed, the query fails, or no row matches. If several rows
         * share the uuid, only the first one is used.
         */
        private MsgInfo getGrpMsgFromDb(String uuid) {
            MsgInfo info = null;

            if(mDB == null || !mDB.isOpen()) {
                IMLog.error("DBService.getGrpMsgFromDB, mDB is null or is not open");
                return info;
            }

            Cursor cursor = null;
            try {
                // A null uuid as a bind argument makes SQLiteDatabase throw
                // IllegalArgumentException. That exception is caught here, so cursor stays null
                // and the method returns null.
                cursor = mDB.query("grp_msg_info", null, "msgUuid=?",
                        new String[]{uuid}, null, null, null);
            } catch(IllegalArgumentException e) {
                e.printStackTrace();
            }

            if(cursor == null) {
                IMLog.error("DBService.getGrpMsgFromDB, cursor == null for table msg_info");
                return info;
            } else {
                int count = cursor.getCount();
                if (count == 0) {
                    cursor.close();
                    return info;
                }

                cursor.moveToFirst();
                int colAppId = cursor.getColumnIndex("peerAppid");
                int colSId = cursor.getColumnIndex("slId");
                int colMsgType = cursor.getColumnIndex("type");
                int colMsgId = cursor.getColumnIndex("msgid");
                int colSender = cursor.getColumnIndex("sender");
                int colRecver = cursor.getColumnIndex("recver");
                int colSendTs = cursor.getColumnIndex("sstamp");
                int colDir = cursor.getColumnIndex("dir");
                int colStatus = cursor.getColumnIndex("msgStatus");
                int colFileStatus = cursor.getColumnIndex("fileStatus");
                int colFromName = cursor.getColumnIndex("fromName");
                int colGroupName = cursor.getColumnIndex("groupName");
                int colMsgUuid = cursor.getColumnIndex("msgUuid");
                int colContent = cursor.getColumnIndex("content");
                int colContent_reserve1 = cursor.getColumnIndex("content_reserve1");
                int colContent_reserve2 = cursor.getColumnIndex("content_reserve2");
                int colContent_reserve3 = cursor.getColumnIndex("content_reserve3");
                int colReserve_string1 = cursor.getColumnIndex("reserve_string1");
                int colReserve_string2 = cursor.getColumnIndex("reserve_string2");
                int colReserve_string3 = cursor.getColumnIndex("reserve_string3");
                int colReserve64_1 = cursor.getColumnIndex("reserve64_1");
                int colReserve64_2 = cursor.getColumnIndex("reserve64_2");
                int colReserve64_3 = cursor.getColumnIndex("reserve64_3");
                int colReserve64_4 = cursor.getColumnIndex("reserve64_4");
                int colReserve64_5 = cursor.getColumnIndex("reserve64_5");
                int colReserve32_1 = cursor.getColumnIndex("reserve32_1");
                int colReserve32_2 = cursor.getColumnIndex("reserve32_2");
                int colReserve32_3 = cursor.getColumnIndex("reserve32_3");
                int colReserve32_4 = cursor.getColumnIndex("reserve32_4");
                int colReserve32_5 = cursor.getColumnIndex("reserve32_5");
                int colExtension = cursor.getColumnIndex("extension");
                int colExtension1 = cursor.getColumnIndex("extension1");
                int colExtension2 = cursor.getColumnIndex("extension2");
                int colExtension3 = cursor.getColumnIndex("extension3");

                int colSubDictstr = cursor.getColumnIndex("subDict");
                int colStatusV = cursor.getColumnIndex("status_v");

                info = new MsgInfo();
                info.slId = cursor.getLong(colSId);

                info.category = 1;

                info.msgtype = cursor.getInt(colMsgType);
                info.msgId = cursor.getLong(colMsgId);
                info.sender = cursor.getLong(colSender);
                info.recver = cursor.getLong(colRecver);
                info.sstamp = cursor.getLong(colSendTs);
                info.dir = cursor.getInt(colDir);
                info.msgStatus = cursor.getInt(colStatus);
                info.fileStatus = cursor.getInt(colFileStatus);
                info.fromName = cursor.getString(colFromName);
                info.groupName = cursor.getString(colGroupName);
                info.msgUuid = cursor.getString(colMsgUuid);
                info.content = cursor.getString(colContent);
                info.content_reserve1 = cursor.getString(colContent_reserve1);
                info.content_reserve2 = cursor.getString(colContent_reserve2);
                info.content_reserve3 = cursor.getString(colContent_reserve3);
                info.reserve_string1 = cursor.getString(colReserve_string1);
                info.reserve_string2 = cursor.getString(colReserve_string2);
                info.reserve_string3 = cursor.getString(colReserve_string3);
                info.reserve64_1 = cursor.getLong(colReserve64_1);
                info.reserve64_2 = cursor.getLong(colReserve64_2);
                info.reserve64_3 = cursor.getLong(colReserve64_3);
                info.reserve64_4 = cursor.getLong(colReserve64_4);
                info.reserve64_5 = cursor.getLong(colReserve64_5);
                info.reserve32_1 = cursor.getInt(colReserve32_1);
                info.reserve32_2 = cursor.getInt(colReserve32_2);
                info.reserve32_3 = cursor.getInt(colReserve32_3);
                info.reserve32_4 = cursor.getInt(colReserve32_4);
                info.reserve32_5 = cursor.getInt(colReserve32_5);
                info.extension = cursor.getString(colExtension);
                info.extension1 = cursor.getString(colExtension1);
                info.extension2 = cursor.getString(colExtension2);
                info.extension3 = cursor.getString(colExtension3);

                info.subDict = cursor.getString(colSubDictstr);
                info.status_v = cursor.getInt(colStatusV);


                if(cursor != null) {
                    cursor.close();
                }
            }

            return info;
        }

        /*
         * Once 10 or more groups are cached, drops the least recently active one
         * and returns its slId; returns 0 if nothing was evicted.
         */
        private synchronized long evictOldestGrpCache() {
            // Nothing is evicted while fewer than 10 groups have cache info. Each call removes at
            // most one group.
            if(mGrpCacheInfos.size() < 10){
                return 0;
            }

            long slIdToEvet = 0;
            long oldestTs = 0;

            Iterator iter = mGrpCacheInfos.entrySet().iterator();
            while(iter.hasNext()){
                Map.Entry entry = (Map.Entry)iter.next();
                MsgCacheInfo info = (MsgCacheInfo)entry.getValue();

                // An activeTs of 0 is treated as "no candidate yet", so a later entry always
                // replaces it. Example: activeTs 0, 50, 30 in iteration order picks 50 first and
                // then 30, so the group with 30 is evicted.
                if(oldestTs == 0){
                    oldestTs = info.activeTs;
                    slIdToEvet = info.slId;
                }
                else if(info.activeTs < oldestTs){
                    oldestTs = info.activeTs;
                    slIdToEvet = info.slId;
                }
            }

            // Only mGrpCacheInfos is changed here. The caller must use the returned slId to drop
            // that group's messages from mGrpMsgCache. A group whose slId is 0 can never be
            // evicted, because 0 also means nothing was evicted.
            if(0 != slIdToEvet){
                mGrpCacheInfos.remove(slIdToEvet);
            }

            return slIdToEvet;
        }

        /*
         * Deletes group messages older than 90 days.
         */
        public synchronized void clearOldMsgs() {
            if(mDB == null || !mDB.isOpen()) {
                IMLog.error("DBService, mDB is null or is not open");
                return;
            }

            // 90 days in milliseconds: 90 × 86,400,000 = 7,776,000,000. The L suffix is needed
            // because this value exceeds the int range. The comparison below assumes sstamp is
            // stored in milliseconds.
            long timestamp = System.currentTimeMillis() - 7776000000L;
            String schema = "sstamp<?";
            String[] args = {Long.toString(timestamp)};
            // Only the table is pruned. Messages already held in mGrpMsgCache stay there.
            int rows = mDB.delete("grp_msg_info", schema, args);

            IMLog.log("DBService.clearOldGrpMsgs, cleared rows=" + rows);
        }

        /**
         * stat[0] counts the cached messages of this group with msgStatus 7. stat[1] is never set
         * and stays 0.
         */
        public synchronized int[] getUnread(long slId) {
            int[] stat = new int[2];

            if(mGrpMsgCache.get(slId) == null) {
                // After this load, mGrpMsgCache must hold an entry for slId, even an empty one.
                // Otherwise the loop below dereferences null.
                loadGrpMsgs(slId, 0);
            }

            for(Map.Entry<String, MsgInfo> entry : mGrpMsgCache.get(slId).entrySet()) {
                MsgInfo msg = entry.getValue();
                if(msg.slId == slId && msg.msgStatus == 7) {
                    stat[0]++;
                }
            }

            return stat;
        }

        /**
         * Moves every status-7 message of the group to status 9: first in the cache, then in the
         * table. The cache changes even when the DB is closed or the update throws, so the two can
         * disagree afterwards.
         */
        public synchronized void updateSessionRead(long slId) {
            if (mGrpMsgCache.containsKey(slId)) {
                HashMap<String, MsgInfo> grpMsgs = mGrpMsgCache.get(slId);
                for (Map.Entry<String, MsgInfo> entry : grpMsgs.entrySet()) {
                    MsgInfo msg = entry.getValue();
                    if ((msg != null) && (msg.msgStatus == 7)) {
                        msg.msgStatus = 9;
                    }
                }
            }
            if (mDB != null && mDB.isOpen()) {
                try {
                    String schema = "slId=?"
                            + " and " + "msgStatus" + "=?";
                    String args[] = { Long.toString(slId), Integer.toString(7) };
                    ContentValues vals = new ContentValues();
                    vals.put("msgStatus", 9);
                    mDB.update("grp_msg_info", vals, schema, args);
                } catch (Exception e) {
                    IMLog.error("DBService.updateSessionRead, ex=" + e.getMessage());
                }
            }
        }

        /**
         * Same transition as updateSessionRead, limited to messages with sstamp <= sTS. The bound
         * is inclusive, so a message stamped exactly sTS is also moved.
         */
        public synchronized void syncRead(long slId, long sTS) {
            if (mGrpMsgCache.containsKey(slId)) {
                HashMap<String, MsgInfo> grpMsgs = mGrpMsgCache.get(slId);
                for (Map.Entry<String, MsgInfo> entry : grpMsgs.entrySet()) {
                    MsgInfo msg = entry.getValue();
                    if ((msg != null) && (msg.msgStatus == 7) && msg.sstamp <= sTS) {
                        msg.msgStatus = 9;
                    }
                }
            }
            if (mDB != null && mDB.isOpen()) {
                try {
                    String schema = "slId=?"
                            + " and " + "msgStatus" + "=?"
                            + " and " + "sstamp" + "<=?";
                    String args[] = { Long.toString(slId), Integer.toString(7), Long.toString(sTS) };
                    ContentValues vals = new ContentValues();
                    vals.put("msgStatus", 9);
                    mDB.update("grp_msg_info", vals, schema, args);
                } catch (Exception e) {
                    IMLog.error("DBService.updateSessionRead, ex=" + e.getMessage());
                }
            }
        }

        /**
         * Moves one message from status 7 or 9 to 11. The table is updated first, then every
         * cached group is scanned for the uuid. Nothing changes, not even the cache, while the DB
         * is closed. If the update throws, the cache scan is skipped.
         */
        public synchronized void markSpecificMsgClicked(String msgUuid) {
            if (mDB != null && mDB.isOpen()) {
                try {
                    String schema = "msgUuid=? and (msgStatus=? or msgStatus=?)";
                    String args[] = { msgUuid, Integer.toString(9), Integer.toString(7) };
                    ContentValues vals = new ContentValues();
                    vals.put("msgStatus", 11);
                    mDB.update("grp_msg_info", vals, schema, args);

                    if(mGrpMsgCache != null && !mGrpMsgCache.isEmpty()) {
                        Iterator iter = mGrpMsgCache.entrySet().iterator();
                        HashMap<String, MsgInfo> grpMap = null;
                        MsgInfo msg = null;

                        while(iter.hasNext()) {
                            Map.Entry entry = (Map.Entry)iter.next();
                            grpMap = (HashMap<String, MsgInfo>)entry.getValue();

                            msg = grpMap.get(msgUuid);
                            if(msg != null) {
                                if(msg.msgStatus == 7 || msg.msgStatus == 9) {
                                    msg.msgStatus = 11;
                                }
                            }
                        }
                    }

                } catch (Exception e) {
                    IMLog.error("DBService.MsgTable.markSpecificMsgClicked, ex=" + e.getMessage());
                }
            }
        }

        /**
         * Drops the group's cached messages and then its table rows. When the DB is closed,
         * neither the cache nor the table is touched. mGrpCacheInfos keeps any entry for this
         * slId.
         */
        public synchronized void removeGrpMsg(long slId) {
            if (mDB != null && mDB.isOpen()) {
                if(mGrpMsgCache.containsKey(slId)) {
                    HashMap<String, MsgInfo> container = mGrpMsgCache.get(slId);
                    if(container != null) {
                        container.clear();
                    }
                    mGrpMsgCache.remove(slId);
                }

                try {
                    int row = mDB.delete("grp_msg_info", "slId=?", new String[]{Long.toString(slId)});
                    L.i("removeGrpMsg,slid="+slId,"res="+row);
                } catch (Exception e) {
                    IMLog.log("DBService.removeGrpMsg, ex=" + e.getMessage());
                }
            }
        }
    }
}
