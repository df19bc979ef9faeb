package com.sankuai.xm.im.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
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

public class DBService {
    private SQLiteDatabase mDB = null;

    public interface ITable {
        public void clear();
    }

    public class MsgTable implements ITable {
        private HashMap<String,HashMap<String,MsgInfo>> mMsgCache = new HashMap<String,HashMap<String,MsgInfo>>();
        private HashMap<String, MsgCacheInfo> mCacheInfos = new HashMap<String, MsgCacheInfo>();

        public synchronized ArrayList<MsgInfo> getMsgs(long slId, long startStamp, int msgCount, short peerAppid) {
            int cnt = 0;
            ArrayList<MsgInfo> msgInfos = new ArrayList<MsgInfo>();

            if (!hasCahce(slId)) {
                loadMsgs(peerAppid, slId, startStamp);
            }

            String cacheKey = IMMsgHelper.getMsgCacheKey(slId);
            HashMap<String, MsgInfo> cache = mMsgCache.get(cacheKey);
            if (cache != null && !cache.isEmpty()) {
                long shortStamp = startStamp;

                Iterator<Map.Entry<String, MsgInfo>> it = cache.entrySet().iterator();

                while (it.hasNext()) {
                    MsgInfo msgInfo = it.next().getValue();
                    if (startStamp != 0) {
                        if (!(msgInfo.sstamp < startStamp)) {
                            continue;
                        }
                    }
                    msgInfos.add(msgInfo);
                    cnt++;

                    if (shortStamp == 0 || shortStamp > msgInfo.sstamp) {
                        shortStamp = msgInfo.sstamp;
                    }
                }
                if (cnt < msgCount) {
                    // 本地已经没有更多消息可以补充了
                    MsgCacheInfo cacheInfo = mCacheInfos.get(cacheKey);
                    if (cacheInfo == null) {
                        return msgInfos;
                    }

                    if (cacheInfo.offset > 0) {
                        loadMsgs(peerAppid, slId, shortStamp);
                        Iterator<Map.Entry<String, MsgInfo>> it1 = mMsgCache
                                .get(cacheKey).entrySet().iterator();
                        // 有可能仍然拿不到足够多的历史消息
                        while (it1.hasNext()) {
                            MsgInfo msgInfo = it1.next().getValue();
                            if (msgInfo.sstamp < shortStamp) {
                                msgInfos.add(msgInfo);
                                cnt++;
                            }
                        }
                    }
                }
                // msgInfos 进行sstamp排序
                msgInfoSort(msgInfos);

                ArrayList<MsgInfo> retMsgInfos = new ArrayList<MsgInfo>();
                cnt = msgInfos.size();
                for (int i = 0; i < (msgCount > cnt ? cnt : msgCount); i++) {
                    retMsgInfos.add(msgInfos.get(i));
                }
                return retMsgInfos;
            }
            return msgInfos;
        }

        public synchronized List<MsgInfo> getMsgs(short appid, long slId, long lStartTime, long lEndTime, int nMsgCount) {
            List<MsgInfo> dbMsgList = new ArrayList<MsgInfo>();
            Cursor cursor = null;
            if (mDB == null || !mDB.isOpen()) {
                IMLog.error("DBService getMsgs, mDB is null");
                return dbMsgList;
            }
            if (lStartTime <= 0 && lEndTime <= 0) {
                return dbMsgList;
            }
            if (lStartTime <= 0) {
                cursor = mDB.query("msg_info", null,
                        "peerAppid=? AND slId=? AND sstamp<=?",
                        new String[] {
                                Short.toString(appid),
                                Long.toString(slId),
                                String.valueOf(lEndTime),
                        }, null, null, "sstamp DESC", String.valueOf(nMsgCount));
            } else if (lEndTime <= 0) {
                cursor = mDB.query("msg_info", null,
                        "peerAppid=? AND slId=? AND sstamp>=?", new String[] {
                                Short.toString(appid),
                                Long.toString(slId),
                                String.valueOf(lStartTime),
                        }, null, null, "sstamp DESC", String.valueOf(nMsgCount));
            } else {
                cursor = mDB.query("msg_info", null,
                        "peerAppid=? AND slId=? AND sstamp>=? AND sstamp<=?",
                        new String[] {
                                Short.toString(appid),
                                Long.toString(slId),
                                String.valueOf(lStartTime),
                                String.valueOf(lEndTime),
                        }, null, null, "sstamp DESC", String.valueOf(nMsgCount));
            }
            if (cursor == null) {
                IMLog.error("DBService getMsgs, cursor == null for table msg_info");
                return dbMsgList;
            }
            IMLog.log("DBService getMsgs, count=" + cursor.getCount());
            if (!cursor.moveToFirst()) {
                cursor.close();
                return dbMsgList;
            }
            int peerAppidIdx = cursor.getColumnIndex("peerAppid");
            int slIdIdx = cursor.getColumnIndex("slId");
            int msgtypeIdx = cursor.getColumnIndex("type");
            int msgIdIdx = cursor.getColumnIndex("msgid");
            int senderIdx = cursor.getColumnIndex("sender");
            int recverIdx = cursor.getColumnIndex("recver");
            int sstampIdx = cursor.getColumnIndex("sstamp");
            int dirIdx = cursor.getColumnIndex("dir");
            int statusIdx = cursor.getColumnIndex("msgStatus");
            int contentTypeIdx = cursor.getColumnIndex("fileStatus");
            int fromNameIdx = cursor.getColumnIndex("fromName");
            int msgUuidIdx = cursor.getColumnIndex("msgUuid");
            int msgIdx = cursor.getColumnIndex("content");
            int content_reserve1Idx = cursor.getColumnIndex("content_reserve1");
            int content_reserve2Idx = cursor.getColumnIndex("content_reserve2");
            int content_reserve3Idx = cursor.getColumnIndex("content_reserve3");
            int reserve1StringIdx = cursor.getColumnIndex("reserve_string1");
            int reserve2StringIdx = cursor.getColumnIndex("reserve_string2");
            int reserve3StringIdx = cursor.getColumnIndex("reserve_string3");
            int reserve64_1Idx = cursor.getColumnIndex("reserve64_1");
            int reserve64_2Idx = cursor.getColumnIndex("reserve64_2");
            int reserve64_3Idx = cursor.getColumnIndex("reserve64_3");
            int reserve64_4Idx = cursor.getColumnIndex("reserve64_4");
            int reserve64_5Idx = cursor.getColumnIndex("reserve64_5");

            int reserve32_1Idx = cursor.getColumnIndex("reserve32_1");
            int reserve32_2Idx = cursor.getColumnIndex("reserve32_2");
            int reserve32_3Idx = cursor.getColumnIndex("reserve32_3");
            int reserve32_4Idx = cursor.getColumnIndex("reserve32_4");
            int reserve32_5Idx = cursor.getColumnIndex("reserve32_5");

            int extensionIdx = cursor.getColumnIndex("extension");
            int extension1Idx = cursor.getColumnIndex("extension1");
            int extension2Idx = cursor.getColumnIndex("extension2");
            int extension3Idx = cursor.getColumnIndex("extension3");
            int subDictIdx = cursor.getColumnIndex("subDict");
            int statusVIdx = cursor.getColumnIndex("status_v");

            do {
                MsgInfo imsgInfo = new MsgInfo();
                imsgInfo.slId = cursor.getLong(slIdIdx);
                imsgInfo.category = 1;
                imsgInfo.msgtype = cursor.getInt(msgtypeIdx);
                imsgInfo.msgId = cursor.getLong(msgIdIdx);
                imsgInfo.sender = cursor.getLong(senderIdx);
                imsgInfo.recver = cursor.getLong(recverIdx);
                imsgInfo.sstamp = cursor.getLong(sstampIdx);
                imsgInfo.dir = cursor.getInt(dirIdx);
                imsgInfo.msgStatus = cursor.getInt(statusIdx);
                imsgInfo.fileStatus = cursor.getInt(contentTypeIdx);
                imsgInfo.fromName = cursor.getString(fromNameIdx);
                imsgInfo.msgUuid = cursor.getString(msgUuidIdx);
                imsgInfo.content = cursor.getString(msgIdx);
                imsgInfo.content_reserve1 = cursor.getString(content_reserve1Idx);
                imsgInfo.content_reserve2 = cursor.getString(content_reserve2Idx);
                imsgInfo.content_reserve3 = cursor.getString(content_reserve3Idx);
                imsgInfo.reserve_string1 = cursor.getString(reserve1StringIdx);
                imsgInfo.reserve_string2 = cursor.getString(reserve2StringIdx);
                imsgInfo.reserve_string3 = cursor.getString(reserve3StringIdx);
                imsgInfo.reserve64_1 = cursor.getLong(reserve64_1Idx);
                imsgInfo.reserve64_2 = cursor.getLong(reserve64_2Idx);
                imsgInfo.reserve64_3 = cursor.getLong(reserve64_3Idx);
                imsgInfo.reserve64_4 = cursor.getLong(reserve64_4Idx);
                imsgInfo.reserve64_5 = cursor.getLong(reserve64_5Idx);

                imsgInfo.reserve32_1 = cursor.getInt(reserve32_1Idx);
                imsgInfo.reserve32_2 = cursor.getInt(reserve32_2Idx);
                imsgInfo.reserve32_3 = cursor.getInt(reserve32_3Idx);
                imsgInfo.reserve32_4 = cursor.getInt(reserve32_4Idx);
                imsgInfo.reserve32_5 = cursor.getInt(reserve32_5Idx);

                imsgInfo.extension = cursor.getString(extensionIdx);
                imsgInfo.extension1 = cursor.getString(extension1Idx);
                imsgInfo.extension2 = cursor.getString(extension2Idx);
                imsgInfo.extension3 = cursor.getString(extension3Idx);
                imsgInfo.subDict = cursor.getString(subDictIdx);
                imsgInfo.status_v = cursor.getInt(statusVIdx);

                dbMsgList.add(imsgInfo);
            } while (cursor.moveToNext());

            if (cursor != null) {
                cursor.close();
            }

            return dbMsgList;
        }

        public ArrayList<MsgInfo> msgInfoSort(ArrayList<MsgInfo> list) {
            if (null == list) {
                list = new ArrayList<MsgInfo>();
            }

            Collections.sort(list, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareBySstampDesc((MsgInfo)o1, (MsgInfo)o2);
                }

                int compareBySstampDesc(MsgInfo left, MsgInfo right) {
                    if (left.sstamp < right.sstamp) {
                        return +1;
                    } else if (left.sstamp == right.sstamp) {
                        return 0;
                    } else {
                        return -1;
                    }
                }
            });

            return list;
        }

        public synchronized long getOldestStamp(long slId, short peerAppid) {
            long ret = 0;

            if (mDB == null || !mDB.isOpen()) {
                IMLog.error("DBService.getOldestStamp, mDB is null or is not open");
                return ret;
            }
            Cursor cursor = mDB.query("msg_info", new String[]{"MIN(sstamp) stamp"},
                    "slId=? and peerAppid=?", new String[]{Long.toString(slId), Short.toString(peerAppid)}, null, null, null);
            if (cursor == null) {
                IMLog.error("DBService.getOldestStamp, cursor == null for table msg_info");
                return ret;
            }
            if (cursor.getCount() == 0) {
                cursor.close();
                return ret;
            }
            cursor.moveToFirst();
            int stampIdx = cursor.getColumnIndex("stamp");
            ret = cursor.getLong(stampIdx);

            if(cursor != null) {
                cursor.close();
            }
            return ret;
        }

        public synchronized MsgInfo getMsg(String msgUuid) {
            if (mMsgCache != null && !mMsgCache.isEmpty()) {
                Iterator<Map.Entry<String, HashMap<String, MsgInfo>>> it = mMsgCache.entrySet().iterator();
                while (it.hasNext()) {
                    HashMap<String, MsgInfo> tempMap = it.next().getValue();
                    if (tempMap.containsKey(msgUuid)) {
                        return tempMap.get(msgUuid).clone();
                    }
                }
            }

            MsgInfo msgInfo = queryMsgByUuid(msgUuid);
            if (msgInfo != null) {
                if (!hasCahce(msgInfo.slId)) {
                    loadMsgs((short) 1, msgInfo.slId, 0);
                }
            }
            if (msgInfo != null) {
                activeCache(msgInfo.slId);
            }
            return msgInfo;
        }

        private MsgInfo queryMsgByUuid(String msgUUid) {
            MsgInfo msgInfo = null;

            if (mDB == null || !mDB.isOpen()) {
                IMLog.error("DBService.getMsgFromDB, mDB is null or is not open");
                return null;
            }
            Cursor cursor = mDB.query("msg_info", null,
                    "msgUuid=?",
                    new String[] { msgUUid }, null, null, null);
            if (cursor == null) {
                IMLog.error("DBService.getMsgFromDB, cursor == null for table msg_info");
                return msgInfo;
            }
            if (cursor.getCount() == 0) {
                cursor.close();
                return null;
            }
            cursor.moveToFirst();
            int peerAppidIdx = cursor.getColumnIndex("peerAppid");
            int slIdIdx = cursor.getColumnIndex("slId");
            int msgtypeIdx = cursor.getColumnIndex("type");
            int msgIdIdx = cursor.getColumnIndex("msgid");
            int senderIdx = cursor.getColumnIndex("sender");
            int recverIdx = cursor.getColumnIndex("recver");
            int sstampIdx = cursor.getColumnIndex("sstamp");
            int dirIdx = cursor.getColumnIndex("dir");
            int statusIdx = cursor.getColumnIndex("msgStatus");
            int contentTypeIdx = cursor.getColumnIndex("fileStatus");
            int fromNameIdx = cursor.getColumnIndex("fromName");
            int msgUuidIdx = cursor.getColumnIndex("msgUuid");
            int msgIdx = cursor.getColumnIndex("content");
            int content_reserve1Idx = cursor.getColumnIndex("content_reserve1");
            int content_reserve2Idx = cursor.getColumnIndex("content_reserve2");
            int content_reserve3Idx = cursor.getColumnIndex("content_reserve3");
            int reserve1StringIdx = cursor.getColumnIndex("reserve_string1");
            int reserve2StringIdx = cursor.getColumnIndex("reserve_string2");
            int reserve3StringIdx = cursor.getColumnIndex("reserve_string3");
            int reserve64_1Idx = cursor.getColumnIndex("reserve64_1");
            int reserve64_2Idx = cursor.getColumnIndex("reserve64_2");
            int reserve64_3Idx = cursor.getColumnIndex("reserve64_3");
            int reserve64_4Idx = cursor.getColumnIndex("reserve64_4");
            int reserve64_5Idx = cursor.getColumnIndex("reserve64_5");

            int reserve32_1Idx = cursor.getColumnIndex("reserve32_1");
            int reserve32_2Idx = cursor.getColumnIndex("reserve32_2");
            int reserve32_3Idx = cursor.getColumnIndex("reserve32_3");
            int reserve32_4Idx = cursor.getColumnIndex("reserve32_4");
            int reserve32_5Idx = cursor.getColumnIndex("reserve32_5");

            int extensionIdx = cursor.getColumnIndex("extension");
            int extension1Idx = cursor.getColumnIndex("extension1");
            int extension2Idx = cursor.getColumnIndex("extension2");
            int extension3Idx = cursor.getColumnIndex("extension3");
            int subDictIdx = cursor.getColumnIndex("subDict");
            int statusVIdx = cursor.getColumnIndex("status_v");

            msgInfo = new MsgInfo();
            msgInfo.slId = cursor.getLong(slIdIdx);
            msgInfo.category = 1;
            msgInfo.msgtype = cursor.getInt(msgtypeIdx);
            msgInfo.msgId = cursor.getLong(msgIdIdx);
            msgInfo.sender = cursor.getLong(senderIdx);
            msgInfo.recver = cursor.getLong(recverIdx);
            msgInfo.sstamp = cursor.getLong(sstampIdx);
            msgInfo.dir = cursor.getInt(dirIdx);
            msgInfo.msgStatus = cursor.getInt(statusIdx);
            msgInfo.fileStatus = cursor.getInt(contentTypeIdx);
            msgInfo.fromName = cursor.getString(fromNameIdx);
            msgInfo.msgUuid = cursor.getString(msgUuidIdx);
            msgInfo.content = cursor.getString(msgIdx);
            msgInfo.content_reserve1 = cursor.getString(content_reserve1Idx);
            msgInfo.content_reserve2 = cursor.getString(content_reserve2Idx);
            msgInfo.content_reserve3 = cursor.getString(content_reserve3Idx);
            msgInfo.reserve_string1 = cursor.getString(reserve1StringIdx);
            msgInfo.reserve_string2 = cursor.getString(reserve2StringIdx);
            msgInfo.reserve_string3 = cursor.getString(reserve3StringIdx);
            msgInfo.reserve64_1 = cursor.getLong(reserve64_1Idx);
            msgInfo.reserve64_2 = cursor.getLong(reserve64_2Idx);
            msgInfo.reserve64_3 = cursor.getLong(reserve64_3Idx);
            msgInfo.reserve64_4 = cursor.getLong(reserve64_4Idx);
            msgInfo.reserve64_5 = cursor.getLong(reserve64_5Idx);

            msgInfo.reserve32_1 = cursor.getInt(reserve32_1Idx);
            msgInfo.reserve32_2 = cursor.getInt(reserve32_2Idx);
            msgInfo.reserve32_3 = cursor.getInt(reserve32_3Idx);
            msgInfo.reserve32_4 = cursor.getInt(reserve32_4Idx);
            msgInfo.reserve32_5 = cursor.getInt(reserve32_5Idx);

            msgInfo.extension = cursor.getString(extensionIdx);
            msgInfo.extension1 = cursor.getString(extension1Idx);
            msgInfo.extension2 = cursor.getString(extension2Idx);
            msgInfo.extension3 = cursor.getString(extension3Idx);
            msgInfo.subDict = cursor.getString(subDictIdx);
            msgInfo.status_v = cursor.getInt(statusVIdx);

            if(cursor != null) {
                cursor.close();
            }

            return msgInfo;
        }

        private synchronized String evictOldestCache() {
            String evictedKey = null;
            if (mCacheInfos.size() >= 10) {
                // 遍历cacheinfo，淘汰activeTs最小（最久没有使用）的cache
                long oldestTs = 0;
                for (Map.Entry<String, MsgCacheInfo> cacheEntry : mCacheInfos.entrySet()) {
                    MsgCacheInfo cacheInfo = cacheEntry.getValue();
                    if (oldestTs == 0 || cacheInfo.activeTs < oldestTs) {
                        oldestTs = cacheInfo.activeTs;
                        evictedKey = IMMsgHelper.getMsgCacheKey(cacheInfo.slId);
                    }
                }
                if (evictedKey != null) {
                    mCacheInfos.remove(evictedKey);
                }
            }
            return evictedKey;
        }

        public synchronized void clearOldMsgs() {
            if (mDB == null || !mDB.isOpen()) {
                IMLog.error("DBService, mDB is null or is not open");
                return;
            }
            String[] whereArgs = new String[1];
            whereArgs[0] = Long.toString(System.currentTimeMillis() - 90 * 24 * 60 * 60 * 1000L);
            int rows = mDB.delete("msg_info", "sstamp<?", whereArgs);
            IMLog.log("DBService.clearOldMsgs, cleared rows=" + rows);
        }

        public synchronized int[] getUnread(long slId, short peerAppid) {
            int[] unreadNums = new int[2];
            String cacheKey = IMMsgHelper.getMsgCacheKey(slId);

            HashMap<String, MsgInfo> cache = mMsgCache.get(cacheKey);
            if (cache == null) {
                loadMsgs(peerAppid, slId, 0);
            }

            Iterator<Map.Entry<String, MsgInfo>> it1 = mMsgCache.get(cacheKey).entrySet().iterator();
            while (it1.hasNext()) {
                MsgInfo msgInfo = it1.next().getValue();
                if (msgInfo.sender == slId && msgInfo.msgStatus == 7) {
                    unreadNums[0]++;
                }
            }
            return unreadNums;
        }

        public synchronized int[] getUnreadFcMsg() {
            return null;
        }

        public synchronized void updateSessionRead(long slId, short peerAppid) {
            String cacheKey = IMMsgHelper.getMsgCacheKey(slId);
            if (mMsgCache.containsKey(cacheKey)) {
                Iterator<Map.Entry<String, MsgInfo>> it1 = mMsgCache
                        .get(cacheKey).entrySet().iterator();
                while (it1.hasNext()) {
                    MsgInfo msgInfo = it1.next().getValue();
                    if (msgInfo != null && msgInfo.msgStatus == 7) {
                        msgInfo.msgStatus = 9;
                    }
                }
            }

            if (mDB == null || !mDB.isOpen()) {
                return;
            }
            try {
                ContentValues values = new ContentValues();
                values.put("msgStatus", Integer.valueOf(9));
                mDB.update("msg_info", values, "slId=? and peerAppid=? and msgStatus=?",
                        new String[] { Long.toString(slId), Short.toString(peerAppid), Integer.toString(7) });
            } catch (Exception e) {
                IMLog.error("DBService.updateSessionRead, ex=" + e.getMessage());
            }
        }

    }
}
