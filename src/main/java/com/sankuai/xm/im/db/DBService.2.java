package com.sankuai.xm.im.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import com.sankuai.xm.im.data.ChatListInfo;
import com.sankuai.xm.im.data.MsgCacheInfo;
import com.sankuai.xm.im.data.MsgInfo;
import com.sankuai.xm.im.util.IMLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds the open database shared by the inner tables and keeps an in-memory cache beside each
 * table. Every method that writes returns early when mDB is null or closed, and in that case the
 * cache is left untouched as well.
 */
public class DBService {

    private SQLiteDatabase mDB = null;

    public interface ITable {
        void clear();
    }

    /**
     * 群消息表
     */
    public class GrpMsgTable implements ITable {
        // 群消息
        private HashMap<Long, HashMap<String, MsgInfo>> mGrpMsgCache = new HashMap<>();
        // 群消息缓存信息
        private HashMap<Long, MsgCacheInfo> mGrpCacheInfos = new HashMap<>();

        /**
         * 清除
         */
        @Override
        public void clear() {
            // Each inner map is emptied before the outer map is cleared, so any reference to an
            // inner map obtained earlier also sees no messages.
            for (Map.Entry<Long, HashMap<String, MsgInfo>> entry : mGrpMsgCache.entrySet()) {
                entry.getValue().clear();
            }
            mGrpMsgCache.clear();
            mGrpCacheInfos.clear();
        }

        /**
         * 修改消息状态
         */
        public synchronized void adjustStatus() {
            if (mDB == null || !mDB.isOpen()) {
                return;
            }
            try {
                // grp msgStatus
                ContentValues values = new ContentValues();
                // Group messages left in status 3 become 4, the same remapping loadChatList
                // applies to chat list entries.
                values.put("msgStatus", 4);
                mDB.update("grp_msg_info", values, "msgStatus=?", new String[]{Integer.toString(3)});

                // grp fileStatus
                ContentValues values1 = new ContentValues();
                // Rows at fileStatus 12 become 13, and rows at 2 become 3. No target value is the
                // source of another update, so these two updates give the same result in either
                // order.
                values1.put("fileStatus", 13);
                mDB.update("grp_msg_info", values1, "fileStatus=?", new String[]{Integer.toString(12)});

                ContentValues values2 = new ContentValues();
                values2.put("fileStatus", 3);
                mDB.update("grp_msg_info", values2, "fileStatus=?", new String[]{Integer.toString(2)});
                IMLog.log("DBService.GrpMsgTable.adjustStatus");
            } catch (Exception e) {
                IMLog.error("DBService.GrpMsgTable.adjustStatus, ex=" + e.getMessage());
            }
        }

        /**
         * 清除指定时间之前的消息
         *
         * @param msgInfo 消息结构体
         */
        public synchronized void clearGrpMsgsBefore(MsgInfo msgInfo) {
            if (mDB == null || !mDB.isOpen()) {
                IMLog.error("DBService.clearGrpMsgsBefore, mDB is null or is not open");
                return;
            }
            HashMap<String, MsgInfo> grpMsgs = mGrpMsgCache.get(msgInfo.slId);
            if (grpMsgs == null) {
                IMLog.error("DBService.clearGrpMsgsBefore, cache is null, slId=" + msgInfo.slId);
                return;
            }
            try {
                Iterator<Map.Entry<String, MsgInfo>> it = grpMsgs.entrySet().iterator();
                MsgInfo msgInfo0;
                while (it.hasNext()) {
                    msgInfo0 = it.next().getValue();
                    // The comparison is strict, so a message whose sstamp equals the given one
                    // survives, both here and in the SQL "sstamp<?" below.
                    if (msgInfo0.sstamp < msgInfo.sstamp) {
                        // Entries are removed through the iterator. Removing from grpMsgs directly
                        // while iterating would throw ConcurrentModificationException.
                        it.remove();
                    }
                }

                // The row delete runs only after the cache is pruned. If it throws, the cache has
                // already lost the older messages while the table may still hold them. If there is
                // no cache entry for slId, the method returns earlier and no rows are deleted at
                // all.
                mDB.delete("grp_msg_info", "slId=? and sstamp<?",
                        new String[]{Long.toString(msgInfo.slId), Long.toString(msgInfo.sstamp)});
            } catch (Exception e) {
                e.printStackTrace();
                IMLog.error("MsgInfoTable.clearGrpMsgsBefore, ex=" + e.toString());
            }
        }
    }

    /**
     * 会话列表表
     */
    public class ChatListTable implements ITable {
        private static final String TAG = "ChatListTable";
        private HashMap<String, ChatListInfo> mChatLists = new HashMap<>();

        @Override
        public void clear() {
            mChatLists.clear();
        }

        /**
         * 加载会话列表
         */
        public void loadChatList() {
            if (mDB == null || !mDB.isOpen()) {
                IMLog.error("DBService.loadChatList, mDB is null or is not open");
                return;
            }
            // Rows come back newest first, but they are stored in a HashMap, so that order is not
            // kept. If two rows share a key, the later (older) row overwrites the earlier one.
            Cursor chatList = mDB.query("chat_list", null, null, null, null, null, "sstamp DESC");
            if (chatList == null) {
                IMLog.error("DBService.loadChatList, cursor == null for table chat_list");
                return;
            }
            // An empty table returns here without touching mChatLists. Entries already in the
            // cache stay, because this method never clears it.
            if (chatList.getCount() == 0) {
                chatList.close();
                return;
            }
            ChatListInfo chatInfo = null;
            // getCount() is above zero here, so moveToFirst lands on a row and the do-while reads
            // at least one entry.
            chatList.moveToFirst();
            int keyidx = chatList.getColumnIndex("key");
            int category_idx = chatList.getColumnIndex("category");
            int unread_idx = chatList.getColumnIndex("unread");
            int type_idx = chatList.getColumnIndex("type");
            int msgid_idx = chatList.getColumnIndex("msgid");
            int sender_idx = chatList.getColumnIndex("sender");
            int to_p2p_idx = chatList.getColumnIndex("recver");
            int sstamp_idx = chatList.getColumnIndex("sstamp");
            int status_idx = chatList.getColumnIndex("msgStatus");

            int from_name_idx = chatList.getColumnIndex("fromName");
            int to_name_idx = chatList.getColumnIndex("groupName");
            int msgUuid_idx = chatList.getColumnIndex("msgUuid");
            int content_idx = chatList.getColumnIndex("content");

            int p1_idx = chatList.getColumnIndex("content_reserve1");
            int p2_idx = chatList.getColumnIndex("content_reserve2");
            int p3_idx = chatList.getColumnIndex("content_reserve3");
            int s1_idx = chatList.getColumnIndex("reserve_string1");
            int s2_idx = chatList.getColumnIndex("reserve_string2");
            int s3_idx = chatList.getColumnIndex("reserve_string3");
            int l1_idx = chatList.getColumnIndex("reserve64_1");
            int l2_idx = chatList.getColumnIndex("reserve64_2");
            int l3_idx = chatList.getColumnIndex("reserve64_3");
            int i1_idx = chatList.getColumnIndex("reserve32_1");
            int i2_idx = chatList.getColumnIndex("reserve32_2");
            int i3_idx = chatList.getColumnIndex("reserve32_3");
            int i4_idx = chatList.getColumnIndex("reserve32_4");

            int ext_idx = chatList.getColumnIndex("extension");
            int ext1_idx = chatList.getColumnIndex("extension1");
            int ext2_idx = chatList.getColumnIndex("extension2");
            int ext3_idx = chatList.getColumnIndex("extension3");

            int subdict_idx = chatList.getColumnIndex("subDict");
            int status_v_idx = chatList.getColumnIndex("status_v");

            int video_uuid_idx = chatList.getColumnIndex("video_uuid");
            int unread_video_idx = chatList.getColumnIndex("unread_video");
            int video_key_idx = chatList.getColumnIndex("video_key");
            int video_cover_idx = chatList.getColumnIndex("video_cover");
            int video_type_idx = chatList.getColumnIndex("video_type");
            do {
                chatInfo = new ChatListInfo();
                chatInfo.key = chatList.getString(keyidx);
                chatInfo.category = chatList.getInt(category_idx);
                chatInfo.unread = chatList.getInt(unread_idx);
                chatInfo.msgtype = chatList.getInt(type_idx);
                chatInfo.msgId = chatList.getLong(msgid_idx);
                chatInfo.sender = chatList.getLong(sender_idx);
                chatInfo.recver = chatList.getLong(to_p2p_idx);
                chatInfo.sstamp = chatList.getLong(sstamp_idx);
                chatInfo.msgStatus = chatList.getInt(status_idx);

                chatInfo.fromName = chatList.getString(from_name_idx);
                chatInfo.groupName = chatList.getString(to_name_idx);
                chatInfo.msgUuid = chatList.getString(msgUuid_idx);
                chatInfo.content = chatList.getString(content_idx);
                chatInfo.content_reserve1 = chatList.getString(p1_idx);
                chatInfo.content_reserve2 = chatList.getString(p2_idx);
                chatInfo.content_reserve3 = chatList.getString(p3_idx);
                chatInfo.reserve_string1 = chatList.getString(s1_idx);
                chatInfo.reserve_string2 = chatList.getString(s2_idx);
                chatInfo.reserve_string3 = chatList.getString(s3_idx);
                chatInfo.reserve64_1 = chatList.getLong(l1_idx);
                chatInfo.reserve64_2 = chatList.getLong(l2_idx);
                chatInfo.reserve64_3 = chatList.getLong(l3_idx);
                chatInfo.reserve32_1 = chatList.getInt(i1_idx);
                chatInfo.reserve32_2 = chatList.getInt(i2_idx);
                chatInfo.reserve32_3 = chatList.getInt(i3_idx);
                chatInfo.reserve32_4 = chatList.getInt(i4_idx);
                chatInfo.extension = chatList.getString(ext_idx);
                chatInfo.extension1 = chatList.getString(ext1_idx);
                chatInfo.extension2 = chatList.getString(ext2_idx);
                chatInfo.extension3 = chatList.getString(ext3_idx);
                chatInfo.subDict = chatList.getString(subdict_idx);

                chatInfo.status_v = chatList.getInt(status_v_idx);
                chatInfo.unreadVideo = chatList.getInt(unread_video_idx);
                chatInfo.latestVideoUuid = chatList.getString(video_uuid_idx);
                chatInfo.latestVideoKey = chatList.getString(video_key_idx);
                chatInfo.latestVideoCover = chatList.getString(video_cover_idx);
                chatInfo.latestVideoType = chatList.getString(video_type_idx);
                // 发送中的消息在重新加载后视为发送失败
                if (chatInfo.msgStatus == 3) {
                    chatInfo.msgStatus = 4;
                }
                mChatLists.put(chatInfo.key, chatInfo);
            } while (chatList.moveToNext());

            if (chatList != null) {
                chatList.close();
            }
            IMLog.log("DBService.loadChatList, size=" + mChatLists.size());
        }

        /**
         * Inserts the entry when its key is not cached and updates the existing row otherwise. The
         * choice depends only on the cache, not on what chat_list holds.
         */
        public synchronized void addChatList(ChatListInfo chatListInfo) {
            if (mDB == null || !mDB.isOpen()) {
                IMLog.error("DBService.addChatList, mDB is null or is not open");
                return;
            }
            ChatListInfo chatListInfo0 = mChatLists.get(chatListInfo.key);
            if (chatListInfo0 == null) {
                // 不存在,则新增
                ContentValues contentValues = new ContentValues();
                contentValues.put("key", chatListInfo.key);
                // peerAppid is always written as 1, on both insert and update.
                contentValues.put("peerAppid", (short) 1);
                contentValues.put("category", chatListInfo.category);
                contentValues.put("unread", chatListInfo.unread);
                contentValues.put("type", chatListInfo.msgtype);
                contentValues.put("msgid", chatListInfo.msgId);
                contentValues.put("sender", chatListInfo.sender);
                contentValues.put("recver", chatListInfo.recver);

                contentValues.put("sstamp", chatListInfo.sstamp);
                contentValues.put("msgStatus", chatListInfo.msgStatus);
                contentValues.put("fromName", chatListInfo.fromName);
                contentValues.put("groupName", chatListInfo.groupName);
                contentValues.put("msgUuid", chatListInfo.msgUuid);
                contentValues.put("content", chatListInfo.content);

                contentValues.put("content_reserve1", chatListInfo.content_reserve1);
                contentValues.put("content_reserve2", chatListInfo.content_reserve2);
                contentValues.put("content_reserve3", chatListInfo.content_reserve3);
                contentValues.put("reserve_string1", chatListInfo.reserve_string1);
                contentValues.put("reserve_string2", chatListInfo.reserve_string2);
                contentValues.put("reserve_string3", chatListInfo.reserve_string3);
                contentValues.put("reserve64_1", chatListInfo.reserve64_1);
                contentValues.put("reserve64_2", chatListInfo.reserve64_2);
                contentValues.put("reserve64_3", chatListInfo.reserve64_3);
                contentValues.put("reserve32_1", chatListInfo.reserve32_1);
                contentValues.put("reserve32_2", chatListInfo.reserve32_2);
                contentValues.put("reserve32_3", chatListInfo.reserve32_3);
                contentValues.put("reserve32_4", chatListInfo.reserve32_4);

                contentValues.put("extension", chatListInfo.extension);
                contentValues.put("extension1", chatListInfo.extension1);
                contentValues.put("extension2", chatListInfo.extension2);
                contentValues.put("extension3", chatListInfo.extension3);
                contentValues.put("subDict", chatListInfo.subDict);

                contentValues.put("unread_video", chatListInfo.unreadVideo);
                contentValues.put("video_uuid", chatListInfo.latestVideoUuid);
                contentValues.put("video_key", chatListInfo.latestVideoKey);
                contentValues.put("video_cover", chatListInfo.latestVideoCover);
                contentValues.put("video_type", chatListInfo.latestVideoType);

                // status_v is written on insert only when it is non-zero, so a zero value leaves
                // the column to its table default. The update branch always writes it.
                if (chatListInfo.status_v != 0) {
                    contentValues.put("status_v", chatListInfo.status_v);
                }
                try {
                    mDB.insert("chat_list", null, contentValues);
                } catch (Exception e) {
                    IMLog.error("DBService.addChatList, e=" + e.getMessage());
                }
                // The cache is updated even when the insert above threw, so the cache can hold an
                // entry with no matching row.
                mChatLists.put(chatListInfo.key, chatListInfo);
            } else {
                ContentValues contentValues = new ContentValues();
                contentValues.put("key", chatListInfo.key);
                contentValues.put("peerAppid", (short) 1);
                contentValues.put("category", chatListInfo.category);
                contentValues.put("unread", chatListInfo.unread);
                contentValues.put("type", chatListInfo.msgtype);
                contentValues.put("msgid", chatListInfo.msgId);
                contentValues.put("sender", chatListInfo.sender);
                contentValues.put("recver", chatListInfo.recver);

                contentValues.put("sstamp", chatListInfo.sstamp);
                contentValues.put("msgStatus", chatListInfo.msgStatus);
                contentValues.put("fromName", chatListInfo.fromName);
                contentValues.put("groupName", chatListInfo.groupName);
                contentValues.put("msgUuid", chatListInfo.msgUuid);
                contentValues.put("content", chatListInfo.content);

                contentValues.put("content_reserve1", chatListInfo.content_reserve1);
                contentValues.put("content_reserve2", chatListInfo.content_reserve2);
                contentValues.put("content_reserve3", chatListInfo.content_reserve3);
                contentValues.put("reserve_string1", chatListInfo.reserve_string1);
                contentValues.put("reserve_string2", chatListInfo.reserve_string2);
                contentValues.put("reserve_string3", chatListInfo.reserve_string3);
                contentValues.put("reserve64_1", chatListInfo.reserve64_1);
                contentValues.put("reserve64_2", chatListInfo.reserve64_2);
                contentValues.put("reserve64_3", chatListInfo.reserve64_3);
                contentValues.put("reserve32_1", chatListInfo.reserve32_1);
                contentValues.put("reserve32_2", chatListInfo.reserve32_2);
                contentValues.put("reserve32_3", chatListInfo.reserve32_3);
                contentValues.put("reserve32_4", chatListInfo.reserve32_4);

                contentValues.put("extension", chatListInfo.extension);
                contentValues.put("extension1", chatListInfo.extension1);
                contentValues.put("extension2", chatListInfo.extension2);
                contentValues.put("extension3", chatListInfo.extension3);
                contentValues.put("subDict", chatListInfo.subDict);

                contentValues.put("status_v", chatListInfo.status_v);

                // 非视频消息沿用已有的视频相关字段
                boolean hasNormal = chatListInfo.msgtype != 14 && chatListInfo.msgtype != 49;
                if (hasNormal) {
                    chatListInfo.latestVideoUuid = chatListInfo0.latestVideoUuid;
                    chatListInfo.latestVideoKey = chatListInfo0.latestVideoKey;
                    chatListInfo.latestVideoCover = chatListInfo0.latestVideoCover;
                    chatListInfo.latestVideoType = chatListInfo0.latestVideoType;
                }
                contentValues.put("video_uuid", chatListInfo.latestVideoUuid);
                contentValues.put("video_key", chatListInfo.latestVideoKey);
                contentValues.put("video_cover", chatListInfo.latestVideoCover);
                contentValues.put("video_type", chatListInfo.latestVideoType);
                contentValues.put("unread_video", chatListInfo.unreadVideo);

                // The key is the same as the one looked up, so this remove followed by put only
                // replaces the value. The cache then holds the caller's object itself.
                mChatLists.remove(chatListInfo0.key);
                mChatLists.put(chatListInfo.key, chatListInfo);
                try {
                    mDB.update("chat_list", contentValues, "key=?", new String[]{chatListInfo.key});
                } catch (Exception e) {
                    IMLog.error("DBService.addChatList, ex=" + e.getMessage());
                }
            }
        }

        /**
         * 增加会话
         *
         * @param chatLists 会话列表
         */
        public synchronized void addChatLists(List<ChatListInfo> chatLists) {
            if (mDB == null || !mDB.isOpen()) {
                IMLog.error("DBService.addChatList, mDB is null or is not open");
                return;
            }
            if (chatLists == null || chatLists.isEmpty()) {
                return;
            }
            // A single entry goes through addChatList without a transaction.
            if (chatLists.size() <= 1) {
                for (ChatListInfo chatListInfo : chatLists) {
                    addChatList(chatListInfo);
                }
            } else {
                // Two or more entries are applied inside one transaction, so their writes commit
                // together. addChatList is synchronized on this same table object, so calling it
                // here re-enters the lock without blocking.
                mDB.beginTransaction();
                for (ChatListInfo chatListInfo : chatLists) {
                    addChatList(chatListInfo);
                }
                mDB.setTransactionSuccessful();
                mDB.endTransaction();
            }
        }

        /**
         * 设置状态
         *
         * @param key    会话ID
         * @param status 状态
         */
        public synchronized void updateStatus(String key, int status) {
            if (mDB == null || !mDB.isOpen()) {
                IMLog.error("DBService.updateMsgStatus, mDB is null or is not open");
                return;
            }
            // Only keys already in the cache are written. A row present only in chat_list is left
            // as is.
            ChatListInfo chatInfo = mChatLists.get(key);
            if (chatInfo != null) {
                chatInfo.msgStatus = status;
                // 更新到数据库
                ContentValues contentValues = new ContentValues();
                contentValues.put("msgStatus", status);
                try {
                    mDB.update("chat_list", contentValues, "key=?", new String[]{key});
                } catch (Exception e) {
                    IMLog.error("DBService.updateMsgStatus, ex=" + e.getMessage());
                }
            }
        }

        /**
         * 清除视频未读数
         *
         * @param key    会话ID
         */
        public synchronized void clearUnreadVideo(String key) {
            if (mDB == null || !mDB.isOpen()) {
                IMLog.error("DBService.updateMsgStatus, mDB is null or is not open");
                return;
            }
            // As in updateStatus, a key missing from the cache leaves the table unchanged.
            ChatListInfo chatInfo = mChatLists.get(key);
            if (chatInfo != null) {
                chatInfo.unreadVideo = 0;
                // 更新到数据库
                ContentValues contentValues = new ContentValues();
                contentValues.put("unread_video", chatInfo.unreadVideo);
                try {
                    mDB.update("chat_list", contentValues, "key=?", new String[]{key});
                } catch (Exception e) {
                    IMLog.error("DBService.updateMsgStatus, ex=" + e.getMessage());
                }
            }
        }

        /**
         * 设置视频状态
         *
         * @param key 会话ID
         * @param status 状态
         */
        public synchronized void updateVideoStatus(boolean isPeerMsg, String key, int status) {
            if (mDB == null || !mDB.isOpen()) {
                IMLog.error("DBService.updateMsgStatus, mDB is null or is not open");
                return;
            }
            ChatListInfo chatInfo = mChatLists.get(key);
            if (chatInfo != null) {
                // Nothing is written for messages that are not from the peer.
                if (isPeerMsg) {
                    // 是对方发过来的视频消息
                    switch (status) {
                        case 11:
                            // Only status 11 changes the count, by one, floored at 0. For example,
                            // 1 goes to 0, and 0 stays 0. Any other status still writes the
                            // current count unchanged.
                            Log.i(TAG, "updateVideoStatus,status=" + status);
                            chatInfo.unreadVideo--;
                            if (chatInfo.unreadVideo < 0) {
                                chatInfo.unreadVideo = 0;
                            }
                            break;
                    }
                    // 更新到数据库
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("unread_video", chatInfo.unreadVideo);
                    try {
                        mDB.update("chat_list", contentValues, "key=?", new String[]{key});
                    } catch (Exception e) {
                        IMLog.error("DBService.updateMsgStatus, ex=" + e.getMessage());
                    }
                }
            }
        }

        /**
         * 设置未读数
         *
         * @param key    会话ID
         * @param unread 未读数
         */
        public synchronized void setUnread(String key, int unread) {
            if (mDB == null || !mDB.isOpen()) {
                IMLog.error("DBService.setUnread, mDB is null or is not open");
                return;
            }
            // The given value replaces the count rather than adding to it. Keys not in the cache
            // are skipped.
            ChatListInfo chatInfo = mChatLists.get(key);
            if (chatInfo != null) {
                chatInfo.unread = unread;
                // 更新到数据库
                ContentValues contentValues = new ContentValues();
                contentValues.put("unread", unread);
                try {
                    mDB.update("chat_list", contentValues, "key=?", new String[]{key});
                } catch (Exception e) {
                    IMLog.error("DBService.setUnread, ex=" + e.getMessage());
                }
            }
        }

        public synchronized ArrayList<ChatListInfo> getAllChatList() {
            ArrayList<ChatListInfo> list = new ArrayList<ChatListInfo>();
            // The list holds the cached objects themselves, unlike getChatList and getChatLists,
            // which return clone() results. The order follows HashMap iteration, not sstamp.
            for (Map.Entry<String, ChatListInfo> entry : mChatLists.entrySet()) {
                list.add(entry.getValue());
            }
            return list;
        }

        public synchronized ChatListInfo getChatList(String key) {
            // Returns null when the key is absent. Otherwise it returns clone() of the cached
            // entry, not the entry itself.
            return mChatLists.containsKey(key) ? mChatLists.get(key).clone() : null;
        }

        public synchronized ArrayList<ChatListInfo> getChatLists(Set<String> keys) {
            ArrayList<ChatListInfo> ret = null;
            // A null or empty key set returns null, while keys that match nothing return an empty
            // list.
            if (keys != null && !keys.isEmpty()) {
                ret = new ArrayList<ChatListInfo>();
                for (String key : keys) {
                    if (mChatLists.containsKey(key)) {
                        ret.add(mChatLists.get(key).clone());
                    }
                }
            }
            return ret;
        }

        /**
         * 移除会话
         *
         * @param key 会话 key
         */
        public synchronized void removeChatList(String key) {
            if (mDB == null || !mDB.isOpen()) {
                IMLog.error("DBService.removeChatList, mDB is null or is not open");
                return;
            }
            // The row is deleted even when the key is not cached.
            if (mChatLists.containsKey(key)) {
                mChatLists.remove(key);
            }
            try {
                mDB.delete("chat_list", "key=?", new String[]{key});
            } catch (Exception e) {
                IMLog.log("DBService.removeChatList, ex=" + e.getMessage());
            }
        }

        public synchronized int getUnreadCnt() {
            int cnt = 0;
            // This sums the per-conversation unread counts only. unreadVideo is not included.
            for (Map.Entry<String, ChatListInfo> entry : mChatLists.entrySet()) {
                cnt += entry.getValue().unread;
            }
            return cnt;
        }
    }
}
