/*
 * Stores one user's instant messages in a SQLite database held by a process-wide singleton, with
 * four inner helpers that each pair a table with an in-memory cache: one-to-one messages in
 * msg_info, group messages in grp_msg_info, chat-list entries in chat_list and read-sync items in
 * msg_read_sync. createDatabase must run first. It opens the file for a uid, builds each helper so
 * it can load its cache or rewrite statuses left from an earlier run, and then posts a
 * DBClearOldDataTask to ProtoWorker. The two message helpers cache at most 200 rows per load for
 * each session and drop the least recently active session once ten are tracked. Their single adds,
 * their slId batch adds and their clear-before methods write only into a session whose cache is
 * already loaded. Every helper shares the outer mDB handle and checks that it is open before table
 * work, and release closes that handle and empties every cache.
 */
package com.sankuai.xm.im.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.raltalix.qsapp.account.Account;
import com.raltalix.qsapp.model.UnreadInfo;
import com.raltalix.qsapp.utils.L;
import com.sankuai.xm.im.data.ChatListInfo;
import com.sankuai.xm.im.data.IMSyncReadItem;
import com.sankuai.xm.im.data.MsgCacheInfo;
import com.sankuai.xm.im.data.MsgInfo;
import com.sankuai.xm.im.db.task.DBClearOldDataTask;
import com.sankuai.xm.im.util.IMLog;
import com.sankuai.xm.im.util.IMMsgHelper;
import com.sankuai.xm.login.env.EnvType;
import com.sankuai.xm.protobase.ProtoWorker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds the open database shared by the inner tables and keeps an in-memory cache beside each
 * table. Every method that writes returns early when mDB is null or closed, and in that case the
 * cache is left untouched as well.
 *
 * Holds the database handle that the tables read and write. Every method checks that it is
 * non-null and open before touching it.
 *
 * Every table method checks mDB for null or closed before use, and then returns an empty or
 * default result, or does nothing.
 */
public class DBService {
    /**
     * Same value as the batch size at or below which the slId-keyed addMsgs and addGrpMsgs skip
     * the transaction and add messages one at a time through addMsg or addGrpMsg.
     */
    private static final int DB_TRANSCATION_START_LMIMT = 1;

    /**
     * 1,296,000,000 ms is 15 × 86,400,000, so this is fifteen days expressed in milliseconds.
     */
    private static final long FIFTEEN_DAYS = 1296000000L;

    /**
     * Same value as the 200-row limit that readCursor and loadGrpMsgs put on a single load, and
     * the size that both reduceCache methods trim a session cache back to.
     */
    private static final int LOAD_MSG_COUNT = 200;

    /**
     * Same value as the number of tracked sessions at which evictOldestCache and
     * evictOldestGrpCache start dropping the least recently active session before a new load is
     * recorded.
     */
    private static final int MAX_CACHE_NUM = 10;

    /**
     * 2,592,000,000 ms is 30 × 86,400,000, thirty days in milliseconds.
     */
    private static final long ONE_MONTH = 2592000000L;

    /**
     * 604,800,000 ms is 7 × 86,400,000, seven days in milliseconds.
     */
    private static final long SEVEN_DAYS = 604800000L;

    /**
     * 7,776,000,000 ms is 90 × 86,400,000. GrpMsgTable.clearOldMsgs subtracts this same literal
     * from the current time, and MsgTable.clearOldMsgs reaches the same cutoff by computing 90 *
     * 24 * 60 * 60 * 1000L.
     */
    private static final long THREE_MONTHS = 7776000000L;

    /**
     * Declared volatile so that the first, unsynchronized null checks in getInstance and
     * releaseInstance see an instance that another thread finished constructing, which
     * double-checked locking depends on.
     */
    private static volatile DBService sInstance = null;
    /**
     * The write methods return early when this is null or closed; getGrpMsgs does not check it
     * itself.
     *
     * Every read and write checks that this is non-null and open before use.
     *
     * Null until a database is attached. Every MsgTable method checks both null and isOpen before
     * use.
     */
    private SQLiteDatabase mDB = null;
    /**
     * Set only through setContext. createDatabase uses it both for the files directory in the
     * database path and as the DBHelper argument, so it has to be set before createDatabase for
     * the per-environment file name to be used.
     */
    private Context mContext = null;

    /**
     * The four helpers are built by createDatabase once mDB is open, rebuilt on demand by their
     * getters when null, and cleared and set back to null by release.
     */
    private MsgTable mMsgTable = null;
    private GrpMsgTable mGrpMsgTable = null;
    private ChatListTable mChatListTable = null;
    private IMSyncReadTable mSyncReadTable = null;

    /**
     * Builds the singleton lazily with double-checked locking on the class object. If the
     * constructor throws, the failure is logged, sInstance is left null and null is returned, so a
     * caller has to check the result before use rather than assume an instance.
     */
    public static DBService getInstance()
    {
        if (sInstance == null)
        {
            synchronized (DBService.class)
            {
                if (sInstance == null)
                {
                    try {
                        sInstance = new DBService();
                        IMLog.log("DBService.getInstance, DBService instance created.");
                    } catch (Exception ex) {
                        sInstance = null;
                        IMLog.error("DBService.getInstance, exception:" + ex.toString());
                    }
                }
            }
        }

        return sInstance;
    }

    /**
     * Releases the current instance's database and caches and then drops the singleton, so the
     * next getInstance builds a fresh, unopened one. The repeated null check inside the lock stops
     * two racing callers from both calling release on the same instance.
     */
    public static void releaseInstance()
    {
        if (sInstance != null)
        {
            synchronized (DBService.class)
            {
                if (sInstance != null)
                {
                    sInstance.release();
                    sInstance = null;
                }
            }
        }
    }

    /**
     * Reports whether a singleton currently exists without creating one, which getInstance would
     * do as a side effect.
     */
    public static boolean hasInstance()
    {
        return (sInstance != null);
    }

    /**
     * Private so that instances come only from getInstance; the declared Exception is what the
     * catch block in getInstance turns into a null result.
     */
    private DBService() throws Exception
    {

    }

    /**
     * Closes the database and clears and drops all four helpers. mDB itself is not set to null, so
     * afterwards it holds a closed handle, and the isOpen checks throughout are what keep later
     * calls away from it. A getter called after this builds a new helper whose load or adjust step
     * returns early for that reason, leaving it empty.
     */
    public void release() {
        IMLog.log("DBService.release");

        if (mDB != null) {
            mDB.close();
        }

        // Each helper's clear empties its maps before the reference is dropped, so any other code
        // still holding the old helper also sees no cached data.
        if (mMsgTable != null) {
            mMsgTable.clear();
            mMsgTable = null;
        }

        if (mGrpMsgTable != null) {
            mGrpMsgTable.clear();
            mGrpMsgTable = null;
        }

        if (mChatListTable != null) {
            mChatListTable.clear();
            mChatListTable = null;
        }

        if (mSyncReadTable != null) {
            mSyncReadTable.clear();
            mSyncReadTable = null;
        }
    }

    /**
     * Only stores the context; it affects the next createDatabase and nothing already open.
     */
    public void setContext(Context context)
    {
        mContext = context;
    }


    /**
     * Opens or creates the database for one user and prepares every helper. The helpers are built
     * only after mDB is assigned, because their load and adjust steps return early while mDB is
     * null or closed. The method is synchronized on the DBService instance, so two calls cannot
     * interleave their release and open steps.
     */
    @SuppressLint("SdCardPath")
	public synchronized void createDatabase(long uid, short appid, EnvType envType) throws Exception
    {
        // uid is the only argument validated; a uid of 0 throws before anything is released or
        // opened. appid and envType only shape the file name.
        if (uid == 0) {
            IMLog.error("DBService.createDatabase, uid==0.");
            throw new Exception("DBService.createDatabase with uid==0.");
        }

        // Switching users this way closes the previous file and discards every cache that belonged
        // to it before the new file is opened.
        if (mDB != null) {
            release();
        }

        String dbFile = null;
        // With a context the name joins uid, appid and envType's string form. For example uid
        // 12345 and appid 1 give a file in the app's files directory named 12345-1- followed by
        // envType and _im.db. Without a context a fixed directory is used and envType is left out
        // of the name, so the two paths never open the same file.
        if (null != mContext) {
            dbFile = mContext.getFilesDir() + "/" + Long.toString(uid) + "-" + Short.toString(appid) + "-" + envType + "_im.db";
        } else {
            IMLog.error("DBService.createDatabase, context==null.");
            dbFile = "/data/data/com.if/files/" + Long.toString(uid) + "-" + Short.toString(appid) + "_im.db";
        }

        IMLog.log("DBService.createDatabase, db file=" + dbFile);

        // DBHelper and its third argument are defined outside this file. If getWritableDatabase
        // throws, the exception leaves this method and none of the helpers below are built.
        DBHelper dbHelper = new DBHelper(mContext, dbFile, 3);

        mDB = dbHelper.getWritableDatabase();

        // The whole chat_list table is read into memory here, so later ChatListTable reads are
        // served from the map.
        mChatListTable = new ChatListTable();
        mChatListTable.loadChatList();

        // adjustStatus rewrites msgStatus 3 to 4 and fileStatus 12 to 13 and 2 to 3 across
        // msg_info; GrpMsgTable.adjustStatus does the same for grp_msg_info and
        // ChatListTable.loadChatList applies the 3 to 4 rewrite to its entries.
        mMsgTable = new MsgTable();
        mMsgTable.adjustStatus();

        mGrpMsgTable = new GrpMsgTable();
        mGrpMsgTable.adjustStatus();

        // Every msg_read_sync row is loaded into the sync cache, keyed by chat id and chat type.
        mSyncReadTable = new IMSyncReadTable();
        mSyncReadTable.loadSyncItems();

        // The loads above have already run synchronously, so the cleanup task is only queued; it
        // is posted to ProtoWorker with 60000 as its second argument.
        DBClearOldDataTask task = new DBClearOldDataTask();
        ProtoWorker.getInstance().post(task, 60000);
    }


    /**
     * 搜索未播放的消息数量
     */

    public UnreadInfo searchUnPlayedMsgCount(String chat, int chatType) {
        // Counts rows of one chat whose msgStatus is 9 or 7 and whose type is 14, 49, 15 or 54,
        // and pairs that count with the msgUuid of the matching row that has the largest sstamp.
        // Returns null when the database is closed or no row matches, so callers must handle null
        // rather than a zero count.
        Cursor cursor = null;
        UnreadInfo unreadInfo = null;

        if (mDB != null && mDB.isOpen()) {
            // chatType 1 selects msg_info and chatType 2 selects grp_msg_info; any other value
            // leaves the table name empty.
            String tableName = "";
            switch (chatType) {
                case 1:
                    tableName = "msg_info";
                    break;
                case 2:
                    tableName = "grp_msg_info";
                    break;
            }
            // status =9 ,7
            cursor = mDB.query(tableName, new String[]{"msgUuid"},
                    "slId=? and msgStatus in (?,?) and type in (?,?,?,?)", new String[]{chat, Integer.toString(9), Integer.toString(7), Integer.toString(14), Integer.toString(49), Integer.toString(15), Integer.toString(54)},
                    null, null, "sstamp DESC");
            // Because rows are ordered by sstamp DESC, the first row is the newest match, while
            // getCount gives the total number of matching rows.
            if (null != cursor && cursor.getCount() > 0) {
                cursor.moveToFirst();
                int unreadCount = cursor.getCount();
                String firstUUid = cursor.getString(cursor.getColumnIndex("msgUuid"));

                unreadInfo = new UnreadInfo(unreadCount, firstUUid);

            }

            if (cursor != null) {
                cursor.close();
            }
        } else {
            IMLog.error("DBService.search, mDB is null or is not open");
            L.i("DB is not open");
        }
        return unreadInfo;

    }

    /**
     * Looks in msg_info for a type 49 row whose sender is the given value and whose receiver is
     * Account.getUid(), and returns its msgUuid and sstamp. Returns null when the database is
     * closed, but a new MsgInfo with those fields left at their defaults when nothing matches, so
     * callers test msgUuid rather than the reference.
     */
    public MsgInfo hasEatMe(String sender) {

        Cursor cursor = null;
        MsgInfo msgInfo = null;
        if (mDB != null && mDB.isOpen()) {

            // The projection is a single entry, msgUuid,sstamp, which is placed into the SELECT
            // list as written, so both columns come back and getColumnIndex finds each. There is
            // no ORDER BY, so when several rows match, the one returned first is whatever SQLite
            // yields.
            cursor = mDB.query("msg_info", new String[]{"msgUuid,sstamp"},
                    "type=? and sender in (?) and recver in (?)",
                    new String[]{Integer.toString(49), sender, String.valueOf(Account.getUid())},
                    null, null, null);
            msgInfo =new MsgInfo();
            // getCount above 0 guarantees that moveToFirst lands on a row before the two reads.
            if (null != cursor && cursor.getCount() > 0) {
                cursor.moveToFirst();
                String mid = cursor.getString(cursor.getColumnIndex("msgUuid"));
                long sstamp = cursor.getLong(cursor.getColumnIndex("sstamp"));

                 msgInfo.msgUuid = mid;
                msgInfo.sstamp = sstamp;
            }
            if (cursor != null) {
                cursor.close();
            }
        } else {
            IMLog.error("DBService.search, mDB is null or is not open");
            L.i("DB is not open");
        }
        return msgInfo;
    }

    /**
     * Mirror of hasEatMe with the roles swapped: a type 49 row sent by Account.getUid() to recver.
     * The same null-versus-empty rules apply, and the uid is compared as its decimal string form.
     */
    public MsgInfo hasEatByMe (String recver) {

        Cursor cursor = null;
        MsgInfo msgInfo = null;
        if (mDB != null && mDB.isOpen()) {

            cursor = mDB.query("msg_info", new String[]{"msgUuid,sstamp"},
                    "type=? and sender in (?) and recver in (?) ",
                    new String[]{Integer.toString(49), String.valueOf(Account.getUid()),recver},
                    null, null, null);
            msgInfo =new MsgInfo();
            if (null != cursor && cursor.getCount() > 0) {
                cursor.moveToFirst();
                String mid = cursor.getString(cursor.getColumnIndex("msgUuid"));
                long sstamp = cursor.getLong(cursor.getColumnIndex("sstamp"));

                msgInfo.msgUuid = mid;
                msgInfo.sstamp = sstamp;
            }
            if (cursor != null) {
                cursor.close();
            }
        } else {
            IMLog.error("DBService.search, mDB is null or is not open");
            L.i("DB is not open");
        }
        return msgInfo;
    }



    /**
     * Returns the msgUuid of a row whose msgid column equals msgId, from msg_info for chatType 1
     * or grp_msg_info for chatType 2. Returns null when the database is closed or nothing matches;
     * with several matches the first row returned is used.
     */
    public String searchMsgUuidByMsgId (String msgId, int chatType) {
        String msgUuid =null;
        Cursor cursor = null;

        if (mDB != null && mDB.isOpen()) {
            String tableName = "";
            switch (chatType) {
                case 1:
                    tableName = "msg_info";
                    break;
                case 2:
                    tableName = "grp_msg_info";
                    break;
            }

            cursor = mDB.query(tableName, new String[]{"msgUuid"},
                    "msgid=?",
                    new String[]{msgId},
                    null, null,null);

            if (null != cursor && cursor.getCount() > 0) {

                cursor.moveToFirst();
                 msgUuid = cursor.getString(cursor.getColumnIndex("msgUuid"));
            }

            if (cursor != null) {
                cursor.close();
            }
        } else {
            IMLog.error("DBService.search, mDB is null or is not open");
            L.i("DB is not open");
        }
        return msgUuid;

    }



    /**
     * Returns the one-to-one helper, building it when createDatabase has not or release dropped
     * it, and running adjustStatus just as createDatabase does so the status rewrite applies on
     * both paths.
     */
    public MsgTable getMsgTable()
    {
        if (mMsgTable == null) {
            mMsgTable = new MsgTable();
            mMsgTable.adjustStatus();
        }

        return mMsgTable;
    }

    /**
     * Returns the group helper, building it on first use and running its adjustStatus in the same
     * order createDatabase uses.
     */
    public GrpMsgTable getGrpMsgTable()
    {
        if (mGrpMsgTable == null) {
            mGrpMsgTable = new GrpMsgTable();
            mGrpMsgTable.adjustStatus();
        }

        return mGrpMsgTable;
    }

    /**
     * Returns the chat-list helper, building it and loading chat_list into memory when it does not
     * exist yet.
     */
    public ChatListTable getChatListTable()
    {
        if (mChatListTable == null)
        {
            mChatListTable = new ChatListTable();
            mChatListTable.loadChatList();
        }

        return mChatListTable;
    }

    /**
     * Returns the read-sync helper, building it and loading msg_read_sync when it does not exist
     * yet.
     */
    public IMSyncReadTable getSyncReadTable()
    {
        if (mSyncReadTable == null) {
            mSyncReadTable = new IMSyncReadTable();
            mSyncReadTable.loadSyncItems();
        }

        return mSyncReadTable;
    }

    /**
     * Holds one-to-one message caches. Every method except clear checks the database first and
     * returns early when it is null or closed.
     *
     * 消息table
     */
    // msg table
    public class MsgTable implements ITable {
        /**
         * Tag for the android.util.Log call that updateVideoStatus makes when its update throws.
         */
        private static final String TAG = "MsgTable";

        // key为slid, value为该该会话的所有消息集合
        private HashMap<String, HashMap<String, MsgInfo>> mMsgCache = new HashMap<String, HashMap<String, MsgInfo>>();
        // key为slid, value为该cache信息
        private HashMap<String, MsgCacheInfo> mCacheInfos = new HashMap<String, MsgCacheInfo>();

        /**
         * Empties every per-session map first and then both outer maps, so a per-session map still
         * referenced elsewhere is also empty afterwards. The database is not touched.
         */
        @Override
        public synchronized void clear() {
            for (Map.Entry<String, HashMap<String,MsgInfo>> entry : mMsgCache.entrySet())
                entry.getValue().clear();
            mMsgCache.clear();
            mCacheInfos.clear();
        }

        /**
         * Rewrites statuses left over from a previous run across every msg_info row: msgStatus 3
         * to 4, fileStatus 12 to 13 and fileStatus 2 to 3. Only the database changes here. It
         * returns silently, without logging, while the database is closed, and an exception skips
         * the remaining updates and is logged.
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

        /**
         * Sets msgStatus on the msg_info row with this uuid. Only the database is written; a
         * cached copy of the message keeps its old msgStatus, so getMsg may still return the old
         * value from the cache.
         */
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

        /**
         * Drops every message of info's session with sstamp strictly below info.sstamp, from the
         * cache first and then from msg_info. The session has to be cached already; otherwise
         * neither the cache nor the table is changed. Example: cached sstamps 100, 200 and 300
         * with info.sstamp 200 leave 200 and 300, and the delete applies the same strict
         * comparison to the table.
         */
        public synchronized void clearMsgsBefore(MsgInfo info) {
            if (mDB == null || !mDB.isOpen()) {
                IMLog.error("DBService.clearMsgsBefore, mDB is null or is not open");
                return;
            }
            // Keys come from IMMsgHelper.getMsgCacheKey(slId), the same conversion loadMsgs,
            // addMsg and the eviction code use, so every method finds the same per-session map.
            String cacheKey = IMMsgHelper.getMsgCacheKey(info.slId);
            HashMap<String, MsgInfo> cache = mMsgCache.get(cacheKey);
            if (cache == null) {
                IMLog.error("DBService.clearMsgsBefore, cache is null, slId=" + info.slId);
                return;
            }
            try {
                Iterator<Map.Entry<String, MsgInfo>> iter = cache.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry<String, MsgInfo> entry = iter.next();
                    // Removing through the iterator is what allows entries to be dropped while the
                    // map is being walked.
                    if (entry.getValue().sstamp < info.sstamp)
                        iter.remove();
                }
                // The delete also requires peerAppid 1, which is the value buildInsertValues
                // writes into every msg_info row.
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

        /**
         * Assigns fresh maps again, replacing the ones made by the field initializers; the helper
         * starts with no cached sessions.
         */
        public MsgTable() {
            mMsgCache = new HashMap<>();
            mCacheInfos = new HashMap<>();
        }

        /**
         * Fills one session's cache from msg_info, newest first, at most 200 rows, and records a
         * MsgCacheInfo for it. Rows are added to any map the session already has, so a load below
         * a stamp extends the cache instead of replacing it. Returns false only when the database
         * is closed or the query gives no cursor; an empty result still returns true.
         */
        public synchronized boolean loadMsgs(short peerAppid, long slId, long msgSStamp) {
            if (mDB == null || !mDB.isOpen()) {
                IMLog.error("DBService.loadMsgs, mDB is null");
                return false;
            }

            Cursor cursor = null;
            // msgSStamp 0 starts from the newest message; any other value keeps only rows strictly
            // older than it, which is how getMsgs pages further back.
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
            // An empty result still installs an empty map and an offset of 0, so hasCahce becomes
            // true and addMsg can then write new messages into the session.
            if (n == 0) {
                IMLog.log("DBService.loadMsgs, cursor.getCount = 0!!");

                // Eviction runs before the new MsgCacheInfo is stored, so when ten sessions are
                // tracked and a new one is loaded, one is dropped and the count is back at ten
                // after saveCacheInfo.
                removeCache();

                saveCacheInfo(slId, 0);

                HashMap<String, MsgInfo> cache = new HashMap<>();
                mMsgCache.put(cacheKey, cache);
            } else {

                // Positions the cursor on its first row, which readCursor requires because it
                // reads before it moves.
                cursor.moveToFirst();
                removeCache();

                int size = readCursor(cursor, cacheKey);

                // offset records whether rows were left unread. With 350 matching rows, 200 are
                // read and offset is 200; with 120 rows all are read and offset is 0. getMsgs only
                // loads further back when offset is above 0.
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
         * Reads rows from the cursor's current position into the session map keyed by msgUuid,
         * stopping after 200 rows or at the last row, and returns how many rows were read. Each
         * message is tagged category 1. A repeated msgUuid overwrites the earlier entry, so the
         * map can end up with fewer entries than the count returned.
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

                // The map is looked up on every row so that the first row creates it when the
                // session had no map yet.
                if (mMsgCache.containsKey(cacheKey)) {
                    HashMap<String, MsgInfo> cache = mMsgCache.get(cacheKey);
                    cache.put(obj.msgUuid, obj);
                } else {
                    HashMap<String, MsgInfo> cache = new HashMap<>();
                    cache.put(obj.msgUuid, obj);
                    mMsgCache.put(cacheKey, cache);
                }

                size++;
                // The limit is checked after counting, so exactly 200 rows are read when more
                // exist and moveToNext is not called past the last row taken.
                if (size >= 200) {
                    break;
                }
            } while (cursor.moveToNext());

            return size;
        }

        /**
         * True once any map exists for the session, including an empty one; the MsgCacheInfo map
         * is not consulted, so a session whose map was removed by removeMsg reads as uncached.
         */
        public synchronized boolean hasCahce(long slId) {
            String cacheKey = IMMsgHelper.getMsgCacheKey(slId);
            return mMsgCache.containsKey(cacheKey);
        }

        /**
         * Refreshes the session's last-use time, which evictOldestCache compares to pick the
         * session to drop. A session without a MsgCacheInfo is left as it is.
         */
        public synchronized void activeCache(long slId) {
            String cacheKey = IMMsgHelper.getMsgCacheKey(slId);
            MsgCacheInfo info = mCacheInfos.get(cacheKey);
            if (info != null) {
                info.activeTs = System.currentTimeMillis();
            }
        }

        /**
         * Evicts at most one session: evictOldestCache chooses it and forgets its MsgCacheInfo,
         * and this clears and removes its message map. Nothing happens while fewer than ten
         * sessions are tracked.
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
         * Replaces the session's MsgCacheInfo with a new one stamped with the current time, so
         * every load also counts as a use and resets the offset.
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
         * Inserts a message, or updates the cached message with the same msgUuid, and returns 1,
         * or 2 when the database is closed, the session has no cache or the write throws. msg_info
         * is not queried to decide between insert and update; only the cache is. Only new messages
         * are added to the cache, and the session's activity time is refreshed whether or not the
         * write succeeded.
         */
        public synchronized int addMsg(MsgInfo msgInfo) {
            int ret = 1;
            if (mDB == null || !mDB.isOpen()) {
                IMLog.error("DBService.addMsg, mDB is null or is not open");
                return 2;
            }

            String cacheKey = IMMsgHelper.getMsgCacheKey(msgInfo.slId);
            HashMap<String, MsgInfo> cache = mMsgCache.get(cacheKey);
            // The session has to have been loaded first, for example through getMsgs or loadMsgs;
            // without its map nothing is written.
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
            // buildUpdateValues copies the flagged fields into the cached object while it builds
            // the values, so the cache already shows them when the update runs.
            if (exist) {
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
                    // The object stored is the caller's own instance, so later changes the caller
                    // makes to it also show in the cache.
                    cache.put(msgInfo.msgUuid, msgInfo);
                } catch (Exception e) {
                    IMLog.error("DBService.addMsg, e=" + e.getMessage());
                    ret = 2;
                }
            }

            activeCache(msgInfo.slId);

            return ret;
        }

        /**
         * Builds values for a partial update from msgInfo.flag, one bit per column, and copies
         * each flagged field into obj, the cached message. Example: flag 0x2 | 0x8 = 10 writes
         * msgStatus and content only. Bit 0x100000 is status_v and 0x200000 is subDict. No bit
         * covers type, sender, recver, dir, fromName, reserve32_5 or reserve64_2 to reserve64_5.
         * With flag 0 the values are empty, and SQLiteDatabase.update throws on empty values.
         */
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
            if ((msgInfo.flag & 0x200000) != 0) {
                obj.subDict = msgInfo.subDict;
                values.put("subDict", msgInfo.subDict);
            }
            if ((msgInfo.flag & 0x100000) != 0) {
                obj.status_v = msgInfo.status_v;
                values.put("status_v", msgInfo.status_v);
            }

            return values;
        }

        /**
         * Builds a full msg_info row from every field readCursor reads back, with peerAppid fixed
         * at 1. Neither msgInfo.flag nor category is stored; category is set again when rows are
         * read.
         */
        @NonNull
        private ContentValues buildInsertValues(MsgInfo msgInfo) {
            ContentValues values;
            values = new ContentValues();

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
         * Writes a batch for one cached session and returns 1, or 2 when the database is closed,
         * the list is null or empty, the session is not cached or the batch throws. A single
         * message goes through addMsg. Larger batches run in one transaction, where an exception
         * rolls back every row and none of the new messages are cached, although cached objects
         * changed by earlier updates in the batch keep those changes.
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
                // ret ends as the result of the last addMsg call, which with at most one message
                // is the only call.
                for (MsgInfo msgInfo : msgInfos) {
                    ret = addMsg(msgInfo);
                }
            } else {
                mDB.beginTransaction();
                try {
                    MsgInfo obj;
                    // added holds this batch's inserted messages by msgUuid until the commit, so a
                    // msgUuid that appears twice is inserted once and then updated the second
                    // time.
                    HashMap<String, MsgInfo> added = new HashMap<>();
                    for (MsgInfo msgInfo : msgInfos) {
                        obj = cache.get(msgInfo.msgUuid);
                        if (obj == null) {
                            obj = added.get(msgInfo.msgUuid);
                        }
                        if (obj == null) {
                            values = buildInsertValues(msgInfo);
                            mDB.insert("msg_info", null, values);
                            // As in addMsg, only inserted messages are cached, once the batch
                            // commits; an updated one keeps the existing cached object.
                            added.put(msgInfo.msgUuid, msgInfo);
                        } else {
                            values = buildUpdateValues(msgInfo, obj);
                            mDB.update("msg_info", values, "msgUuid=?", new String[]{msgInfo.msgUuid});
                        }
                    }

                    // Success is marked before the cache merge, so any exception thrown by a write
                    // skips putAll and leaves the cache without the batch's new messages;
                    // endTransaction in the finally block then commits or rolls back.
                    mDB.setTransactionSuccessful();
                    cache.putAll(added);
                } catch (Exception ex) {
                    IMLog.error("DBService.addMsgs, ex=" + ex.toString());
                    ret = 2;
                } finally {
                    // inTransaction guards endTransaction so the finally block only ends a
                    // transaction that is still open.
                    if (mDB.inTransaction()) {
                        mDB.endTransaction();
                    }
                }

                // The batch path refreshes the session here because it bypasses addMsg, which does
                // so itself for the single path; it runs whether the batch committed or not.
                activeCache(slId);
            }

            IMLog.log("DBService.addMsgs, use time=" + (System.currentTimeMillis() - time) + ", msgs.size=" + msgInfos.size());
            return ret;
        }

        /**
         * Inserts every message into msg_info in one transaction without looking at or changing
         * any cache, so the rows appear in a session's cache only after that session is loaded
         * again. Messages may belong to different sessions. An exception rolls back the whole
         * batch and is only logged, and nothing is returned to tell the caller.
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

        /**
         * Returns up to msgCount messages of one session older than startStamp, or of any age when
         * startStamp is 0, newest first, served from the cache. An uncached session is loaded
         * first. When fewer than msgCount match and the last load left rows behind, one more load
         * reaches below the oldest match and its rows are added. The returned objects are the
         * cached ones, not clones, so changing them changes the cache.
         */
        public synchronized ArrayList<MsgInfo> getMsgs(long slId, long startStamp, int msgCount, short peerAppid) {
            int cnt = 0;
            ArrayList<MsgInfo> msgInfos = new ArrayList<MsgInfo>();

            // For a session loaded here, the load already starts below startStamp, so every
            // message it caches passes the filter below.
            if (!hasCahce(slId)) {
                loadMsgs(peerAppid, slId, startStamp);
            }

            String cacheKey = IMMsgHelper.getMsgCacheKey(slId);
            HashMap<String, MsgInfo> cache = mMsgCache.get(cacheKey);
            if (cache != null && !cache.isEmpty()) {
                // shortStamp ends as the oldest sstamp collected. Example: startStamp 0 with
                // cached stamps 300, 200 and 100 gives shortStamp 100, which is where the next
                // load starts below.
                long shortStamp = startStamp;

                Iterator<Map.Entry<String, MsgInfo>> it = cache.entrySet().iterator();

                while (it.hasNext()) {
                    MsgInfo msgInfo = it.next().getValue();
                    // With a non-zero startStamp only strictly older messages are collected; one
                    // exactly at startStamp is skipped.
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
                // Only a short result triggers another load; a full one is served from memory
                // alone.
                if (cnt < msgCount) {
                    // 本地已经没有更多消息可以补充了
                    MsgCacheInfo cacheInfo = mCacheInfos.get(cacheKey);
                    if (cacheInfo == null) {
                        return msgInfos;
                    }

                    // offset 0 means the last load reached the session's oldest row, so there is
                    // nothing further back to read and the short list is returned as it is.
                    if (cacheInfo.offset > 0) {
                        // The extra load adds older rows to the same map; the loop keeps only
                        // those under shortStamp, so messages collected above are not added a
                        // second time.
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
                // Copies the first min(msgCount, size) messages after sorting. Example: 230
                // collected with msgCount 20 returns the 20 newest.
                for (int i = 0; i < (msgCount > cnt ? cnt : msgCount); i++) {
                    retMsgInfos.add(msgInfos.get(i));
                }
                return retMsgInfos;
            }
            // Reached when the session's map is missing or empty after the load attempt, so the
            // list is still empty.
            return msgInfos;
        }

        /**
         * Queries msg_info directly, bypassing the cache, for one session and peerAppid with
         * sstamp inside an inclusive window, newest first and at most nMsgCount rows. A bound of 0
         * or less is open: only a start gives sstamp >= start, only an end gives sstamp <= end,
         * and both open give an empty list. Every failure path returns an empty list, never null.
         * Example: start 0, end 5000 and count 20 give the 20 newest rows up to 5000.
         */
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
            // A false moveToFirst means no rows; the cursor is closed before the early return.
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
                // category is not a column; the msg_info readers here all tag their messages with
                // 1, while the group readers use 2.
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

        /**
         * Sorts the given list in place by sstamp, newest first, and returns that same list; a
         * null argument yields a new empty list. Equal stamps compare as 0 and Collections.sort is
         * stable, so such messages keep the order they had, which for lists built from a HashMap
         * is arbitrary.
         */
        public ArrayList<MsgInfo> msgInfoSort(ArrayList<MsgInfo> list) {
            if (null == list) {
                list = new ArrayList<MsgInfo>();
            }

            Collections.sort(list, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareBySstampDesc((MsgInfo)o1, (MsgInfo)o2);
                }

                // Returns +1 when left is older so older messages move toward the end. Comparing
                // with < and == avoids the overflow that subtracting two longs could cause.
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

        /**
         * Returns the smallest sstamp stored for the session and peerAppid, or 0 when the database
         * is closed or there is no cursor. An aggregate without GROUP BY always yields one row, so
         * a session with no rows reaches the read below with MIN as NULL, and getLong returns 0
         * for NULL.
         */
        public synchronized long getOldestStamp(long slId, short peerAppid) {
            long ret = 0;

            if (mDB == null || !mDB.isOpen()) {
                IMLog.error("DBService.getOldestStamp, mDB is null or is not open");
                return ret;
            }
            // The alias stamp is the name getColumnIndex looks up below.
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

        /**
         * Finds a message by uuid, first in every cached session and then in msg_info. A cache hit
         * returns a clone, so callers cannot change the cached copy through it. A database hit
         * returns the fresh row, after loading that session with peerAppid 1 if it is not cached
         * and refreshing its activity time. Returns null when neither source has the message.
         */
        public synchronized MsgInfo getMsg(String msgUuid) {
            // The uuid alone does not say which session holds the message, so every session map is
            // scanned.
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
                    // The session is loaded so later reads find it in memory; the message returned
                    // is still the separate copy read by queryMsgByUuid, not the object placed in
                    // the cache.
                    loadMsgs((short) 1, msgInfo.slId, 0);
                }
            }
            if (msgInfo != null) {
                activeCache(msgInfo.slId);
            }
            return msgInfo;
        }

        /**
         * Reads the first msg_info row with this msgUuid into a new MsgInfo tagged category 1,
         * without touching the cache. Returns null when the database is closed, the cursor is null
         * or no row matches.
         */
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

        /**
         * Once ten or more sessions are tracked, picks the one with the smallest activeTs, removes
         * its MsgCacheInfo and returns its cache key; otherwise returns null and changes nothing.
         * Example: among ten tracked sessions, one last used at 500 while the rest are later is
         * chosen. The key is rebuilt from the stored slId through getMsgCacheKey, matching how
         * every key here is made.
         */
        private synchronized String evictOldestCache() {
            String evictedKey = null;
            if (mCacheInfos.size() >= 10) {
                // 遍历cacheinfo，淘汰activeTs最小（最久没有使用）的cache
                long oldestTs = 0;
                for (Map.Entry<String, MsgCacheInfo> cacheEntry : mCacheInfos.entrySet()) {
                    MsgCacheInfo cacheInfo = cacheEntry.getValue();
                    // oldestTs 0 marks that no candidate has been seen yet; activeTs comes from
                    // System.currentTimeMillis, so real values are above 0 and the first entry
                    // always seeds the minimum.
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

        /**
         * Deletes every msg_info row, across all sessions, with sstamp before now minus ninety
         * days. Cached copies of the deleted messages stay in memory until their sessions are
         * evicted or reloaded.
         */
        public synchronized void clearOldMsgs() {
            if (mDB == null || !mDB.isOpen()) {
                IMLog.error("DBService, mDB is null or is not open");
                return;
            }
            String[] whereArgs = new String[1];
            // 90 * 24 * 60 * 60 is 7,776,000 in int; the L on the last factor makes the final
            // multiplication long, since 7,776,000,000 would overflow an int.
            whereArgs[0] = Long.toString(System.currentTimeMillis() - 90 * 24 * 60 * 60 * 1000L);
            int rows = mDB.delete("msg_info", "sstamp<?", whereArgs);
            IMLog.log("DBService.clearOldMsgs, cleared rows=" + rows);
        }

        /**
         * Counts cached messages of the session whose sender equals slId and whose msgStatus is 7,
         * loading the session first when needed. Only cached messages are counted, which after a
         * load is at most 200 plus any added since. The count is in element 0; element 1 is never
         * set and stays 0.
         */
        public synchronized int[] getUnread(long slId, short peerAppid) {
            int[] unreadNums = new int[2];
            String cacheKey = IMMsgHelper.getMsgCacheKey(slId);

            HashMap<String, MsgInfo> cache = mMsgCache.get(cacheKey);
            if (cache == null) {
                // loadMsgs leaves no map when the database is closed or the cursor is null, which
                // this second lookup detects, returning zeros.
                loadMsgs(peerAppid, slId, 0);
                cache = mMsgCache.get(cacheKey);
                if (cache == null) {
                    return unreadNums;
                }
            }

            Iterator<Map.Entry<String, MsgInfo>> it1 = cache.entrySet().iterator();
            while (it1.hasNext()) {
                MsgInfo msgInfo = it1.next().getValue();
                // Only messages whose sender equals slId are counted, so messages from any other
                // sender in the session do not add to the total.
                if (msgInfo.sender == slId && msgInfo.msgStatus == 7) {
                    unreadNums[0]++;
                }
            }
            return unreadNums;
        }

        /**
         * Always returns null, so callers must check before indexing the result.
         */
        public synchronized int[] getUnreadFcMsg() {
            return null;
        }

        /**
         * Turns every msgStatus 7 of the session into 9, first in the cache and then in msg_info
         * for the given peerAppid. The cache step runs even when the database is closed and does
         * not look at peerAppid, so the two can end up differing.
         */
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

        /**
         * Like updateSessionRead but limited to messages with sstamp at or below msgReadSstamp.
         * Example: status 7 messages at 100, 200 and 300 with msgReadSstamp 200 turn the first two
         * into 9 and leave 300 at 7. The cache is updated whether or not the database is open.
         */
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
                    if (info.msgStatus == 7 && info.sstamp <= msgReadSstamp) {
                        info.msgStatus = 9;
                    }
                }
            }
            if (mDB != null && mDB.isOpen()) {
                try {
                    ContentValues updateValues = new ContentValues();
                    updateValues.put("msgStatus", 9);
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

        /**
         * Moves one message from msgStatus 9 or 7 to 11, first in msg_info and then in every
         * cached session holding that uuid; other statuses are left alone. Nothing changes, cache
         * included, when the database is closed, and if the update throws the cache step is
         * skipped.
         */
        public synchronized void markSpecificMsgClicked(String msgUuid) {
            if (mDB != null && mDB.isOpen()) {
                try {
                    ContentValues updateValues = new ContentValues();
                    updateValues.put("msgStatus", 11);
                    mDB.update("msg_info", updateValues,
                            "msgUuid=? and (msgStatus=? or msgStatus=?)",
                            new String[]{msgUuid,
                                    Integer.toString(9),
                                    Integer.toString(7)});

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
        /**
         * Deletes every msg_info row of the session, for any peerAppid, and drops its message map.
         * Its MsgCacheInfo is kept, so the session still counts toward the ten tracked sessions
         * until evicted, while hasCahce turns false. Nothing happens while the database is closed.
         */
        public synchronized void removeMsg(long slId){
            if (mDB != null && mDB.isOpen()) {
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
        /**
         * Removes one message by uuid from every cached session and from msg_info. A null uuid
         * returns early, and both steps run only while the database is open.
         */
        public synchronized void removeMsgByUuid(String msgUuid){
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
         * Takes a msgUuid and behaves exactly as removeMsgByUuid: the message is dropped from
         * every cache and its row deleted from msg_info.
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
            // Returns the newest msg_info row of the session whose type is one of 14, 49, 15, 50,
            // 16, 22, 23, 24, 27 or 28, read fresh from the database and tagged category 1.
            // Returns null when the database is closed or no such row exists. The query filters by
            // slId only, and only the first row of the DESC result is read.
            MsgInfo detail = null;
            Cursor cursor = null;
            int count = 0;
            if (mDB != null && mDB.isOpen()) {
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
            if (cursor != null) {
                cursor.close();
            }
            return detail;
        }

        /**
         * Trims an oversized session cache back to its 200 newest messages, leaving msg_info
         * untouched. Example: 230 cached messages sorted newest first lose positions 200 to 229,
         * the 30 oldest. peerAppid is not used, an uncached session is ignored, and exceptions are
         * logged and swallowed.
         */
        public synchronized  void reduceCache(long slid, short peerAppid) {
            if (hasCahce(slid)) {
                try {
                    int cacheNumber = 200;
                    String strSlId = IMMsgHelper.getMsgCacheKey(slid);
                    HashMap<String, MsgInfo> cache = mMsgCache.get(strSlId);
                    // Exactly 200 entries enter the branch but remove nothing, since removal
                    // starts at index 200.
                    if (cache.size() >= cacheNumber) {
                        List<Map.Entry<String, MsgInfo>> list = new ArrayList<Map.Entry<String, MsgInfo>>(cache.entrySet());
                        // newest first
                        Collections.sort(list, new Comparator() {
                            @Override
                            public int compare(Object o1, Object o2) {
                                return compareBySstamp((Map.Entry<String, MsgInfo>) o1, (Map.Entry<String, MsgInfo>) o2);
                            }

                            public int compareBySstamp(Map.Entry<String, MsgInfo> m1, Map.Entry<String, MsgInfo> m2) {
                                // Subtracting m1 from m2 returns 1 when m2 is newer, which puts
                                // larger sstamps first.
                                long sstamp = m2.getValue().sstamp - m1.getValue().sstamp;
                                if (sstamp > 0) {
                                    return 1;
                                } else if (sstamp < 0) {
                                    return -1;
                                }
                                return 0;
                            }
                        });
                        ArrayList arrayList = new ArrayList();
                        // After the newest-first sort, index 200 onward holds the messages beyond
                        // the newest 200.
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
            // Returns every msg_info row of the session with type 32 and reserve_string2 equal to
            // rid, read fresh from the database in SQLite's row order. An empty list, never null,
            // comes back when the database is closed or nothing matches. This method takes no
            // lock, unlike the mutating ones.
            Cursor cursor = null;
            int count = 0;
            List<MsgInfo> msgs = new ArrayList<MsgInfo>();
            if (mDB != null && mDB.isOpen()) {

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
            return msgs;
        }

        /**
         * 查找任务消息
         */
        public List<MsgInfo> searchTaskMsg(long sid,String content_reserve1) {
            // Same shape as searchOpenRed, but matches type 54 and content_reserve1 instead, and
            // returns an empty list for a closed database or no match.
            Cursor cursor = null;
            List<MsgInfo> msgs = new ArrayList<MsgInfo>();

            if (mDB != null && mDB.isOpen()) {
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

        /**
         * Searches message text in msg_info with LIKE, newest first, limited to one session when
         * sid is above 0. The searched column depends on type: content for types 1 and 12,
         * content_reserve1 for types 5, 6 and 8. An empty key returns an empty list at once. The
         * key is placed in the SQL text, where % and _ still act as LIKE wildcards. Example: key
         * ab'c becomes '%ab''c%'.
         */
        public List<MsgInfo> search(String key, long sid) {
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

                // With sid 0 or less every session is searched; the ORed type clauses then stand
                // alone, so no outer parentheses are needed.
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

                // rawQuery is used because the whole clause is built as text; no arguments are
                // bound.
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
         * Appends one MsgInfo per row from the cursor's current row to the last, each tagged
         * category 1. The caller must have moved the cursor onto a first row, because the loop
         * reads before it first moves, and must close the cursor afterwards.
         */
        private void fillMsgList(@NonNull List<MsgInfo> msg, @NonNull Cursor cursor){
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
     * 群消息表
     */
    //群消息表
    // 群消息表操作，带内存缓存
    /*
     * 群消息 table
     *
     * Group message access over grp_msg_info with a per-session in-memory cache. Mutating methods
     * and reduceCache are synchronized on the table object. The search methods are not.
     */
    public class GrpMsgTable implements ITable {
        // 群消息
        /**
         * Outer key is the group slId and inner key is msgUuid. The cache is read and written only
         * inside this table's synchronized methods.
         *
         * Maps slId to (msgUuid to message). Both maps are guarded by this table's monitor, since
         * the methods here are synchronized on it.
         *
         * Keyed by slId and then by msgUuid. A uuid lookup therefore has to scan every group's
         * map, because the uuid alone does not tell which group holds it.
         *
         * Outer key is the session slId, as used by reduceCache. Inner key is msgUuid, as used by
         * the removal methods.
         */
        // slId -> (msgUuid -> msg)
        private HashMap<Long, HashMap<String, MsgInfo>> mGrpMsgCache = new HashMap<>();
        // 群消息缓存信息
        // slId -> info
        private HashMap<Long, MsgCacheInfo> mGrpCacheInfos = new HashMap<>();

        /**
         * 清除
         */
        @Override
        public synchronized void clear() {
            // Inner maps are emptied before the outer maps are cleared, so a group map still
            // referenced elsewhere is also empty afterwards; grp_msg_info is untouched.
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
            // Applies the same startup rewrites as MsgTable.adjustStatus to grp_msg_info:
            // msgStatus 3 to 4, fileStatus 12 to 13 and fileStatus 2 to 3. A closed database
            // changes nothing, and an exception skips the remaining updates.
            if (mDB == null || !mDB.isOpen()) {
                return;
            }
            try {
                // grp msgStatus
                ContentValues values = new ContentValues();
                values.put("msgStatus", 4);
                mDB.update("grp_msg_info", values, "msgStatus=?", new String[]{Integer.toString(3)});

                // grp fileStatus
                ContentValues values1 = new ContentValues();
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
            // Group counterpart of clearMsgsBefore: drops messages of msgInfo's group with sstamp
            // strictly below msgInfo.sstamp, from the cache and then from grp_msg_info. An
            // uncached group is left untouched in both places.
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
                    if (msgInfo0.sstamp < msgInfo.sstamp) {
                        it.remove();
                    }
                }

                // Unlike clearMsgsBefore, no peerAppid condition is added, so rows of the group
                // are deleted whatever peerAppid they carry.
                mDB.delete("grp_msg_info", "slId=? and sstamp<?",
                        new String[]{Long.toString(msgInfo.slId), Long.toString(msgInfo.sstamp)});
            } catch (Exception e) {
                e.printStackTrace();
                IMLog.error("MsgInfoTable.clearGrpMsgsBefore, ex=" + e.toString());
            }
        }

        /**
         * Fills one group's cache from grp_msg_info, newest first, at most 200 rows from the top
         * when before is 0 or strictly older than before otherwise, and records its MsgCacheInfo.
         * removeCache runs first and may evict the least recently active group. Returns true after
         * a load, including an empty one, and false when the database is closed or the query gives
         * no cursor.
         */
        public synchronized boolean loadGrpMsgs(long sid, long before) {
            boolean ret = false;
            if (mDB == null || !mDB.isOpen()) {
                IMLog.error("DBService.loadGrpMsgs, mDB is null");
            } else {
                Cursor cursor = null;
                if (before == 0) {
                    cursor = mDB.query("grp_msg_info", null, "slId=?", new String[]{Long.toString(sid)},
                            null, null, "sstamp DESC");
                } else {
                    cursor = mDB.query("grp_msg_info", null, "slId=? and sstamp<?",
                            new String[]{Long.toString(sid), Long.toString(before)}, null, null, "sstamp DESC");
                }
                if (cursor == null) {
                    IMLog.error("DBService.loadGrpMsgs, cursor == null for table msg_info");
                } else {
                    int count = cursor.getCount();
                    // An empty result still installs an empty map and an offset of 0, so the group
                    // counts as cached and addGrpMsg can write into it.
                    if (count == 0) {
                        IMLog.log("DBService.loadGrpMsgs, cursor.getCount = 0!!");
                        // Eviction runs before putCacheInfo, so loading a new group while ten are
                        // tracked drops one and leaves ten tracked.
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
                        // Group rows are tagged category 2, which the group readers all use.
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

                        // Looked up per row, so the first row creates the group's map when none
                        // exists and later rows, or an earlier load's map, are extended.
                        if (mGrpMsgCache.containsKey(sid)) {
                            mGrpMsgCache.get(sid).put(m.msgUuid, m);
                        } else {
                            HashMap<String, MsgInfo> map = new HashMap<String, MsgInfo>();
                            map.put(m.msgUuid, m);
                            mGrpMsgCache.put(sid, map);
                        }

                        size++;
                        if (size >= 200) {
                            break;
                        }
                    } while (cursor.moveToNext());

                    // offset is the number read when more than 200 rows matched and 0 otherwise.
                    // Example: 260 rows give 200, so getGrpMsgs may load again below the oldest;
                    // 150 rows give 0.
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
         * True once a map exists for the group, even an empty one; mGrpCacheInfos is not
         * consulted.
         */
        public synchronized boolean hasCahce(long sid) {
            if (mGrpMsgCache.containsKey(sid)) {
                return true;
            }
            return false;
        }

        /**
         * Stamps the group's MsgCacheInfo with the current time; evictOldestGrpCache drops the
         * group with the smallest stamp. Untracked groups are ignored.
         */
        public synchronized void activeCache(long sid) {
            MsgCacheInfo info = mGrpCacheInfos.get(sid);
            if (info != null) {
                info.activeTs = System.currentTimeMillis();
            }
        }

        /**
         * Clears and removes the message map of the group chosen by evictOldestGrpCache, which has
         * already removed that group's MsgCacheInfo.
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
         * Replaces the group's MsgCacheInfo, so every load both sets a new offset and counts as a
         * use.
         */
        private synchronized void putCacheInfo(long sid, int offset) {
            MsgCacheInfo info = new MsgCacheInfo();
            info.slId = sid;
            info.activeTs = System.currentTimeMillis();
            info.offset = offset;

            mGrpCacheInfos.put(sid, info);
        }

        /**
         * Inserts a group message, or applies a flagged partial update to the cached copy with the
         * same msgUuid, and returns 1 on success or 2 otherwise. The group must be cached, and
         * only the cache decides between insert and update. Unlike addMsg, groupName is stored,
         * and activeCache runs whenever the group is cached, whether or not the write succeeded.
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
                    MsgInfo old = cacheMap.get(msg.msgUuid);
                    if (old == null) {
                        ContentValues initialValues = new ContentValues();
                        // peerAppid is fixed at 1 for every group row, as buildInsertValues does
                        // for msg_info.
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
                            // The caller's own object is cached, and only after insert returns, so
                            // a throwing insert leaves the cache without it.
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
                        if ((msg.flag & 0x200000) != 0) {
                            old.subDict = msg.subDict;
                            initialValues.put("subDict", msg.subDict);
                        }
                        // The bit for status_v is 0x100000 and for subDict 0x200000, as in
                        // buildUpdateValues; no bit covers groupName, fromName, type, sender,
                        // recver or dir.
                        if ((msg.flag & 0x100000) != 0) {
                            old.status_v = msg.status_v;
                            initialValues.put("status_v", msg.status_v);
                        }
                        // The cached copy was already changed by the block above. With flag 0 the
                        // values are empty, update throws and ret stays 2.
                        try {
                            mDB.update("grp_msg_info", initialValues, "msgUuid=?",
                                    new String[]{msg.msgUuid});

                            ret = 1;
                        } catch (Exception ex) {
                            IMLog.error("DBService.addGrpMsg, ex=" + ex.getMessage());
                        }
                    }
                    activeCache(msg.slId);
                }
            }

            return ret;
        }

        // 返回 1 表示成功，2 表示失败
        public synchronized int addGrpMsgs(long slId, ArrayList<MsgInfo> msgs) {
            // Group counterpart of the slId addMsgs: one message goes through addGrpMsg and larger
            // lists are written in one transaction, with new messages entering the cache only
            // after success is marked. A closed database, an empty list or an uncached group
            // return 2 with nothing written. A failure in the batch rolls back every row but keeps
            // in-place changes already made to cached copies.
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
            // newCache is the group's live map, consulted for every message and merged into only
            // at commit.
            HashMap<String, MsgInfo> newCache = mGrpMsgCache.get(slId);
            if (newCache == null) {
                IMLog.error("DBService.addGrpMsg, cache is null, slId=" + slId);
                return result;
            }

            if (msgs.size() <= 1)  {
                result = 1;
                for (MsgInfo msg : msgs) {
                    result = addGrpMsg(msg);
                }
            } else { // 对于多条数据，使用事务插入
                mDB.beginTransaction();
                try {
                    result = 1;
                    HashMap<String, MsgInfo> added = new HashMap<String, MsgInfo>();

                    for (MsgInfo msg : msgs) {
                        // Only the in-memory maps decide between insert and update; the table is
                        // not queried. A uuid repeated later in the same batch finds the entry
                        // inserted earlier in this batch, so it becomes an update.
                        MsgInfo newMsg = newCache.get(msg.msgUuid);
                        if (newMsg == null) {
                            newMsg = added.get(msg.msgUuid);
                        }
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
                            mDB.insert("grp_msg_info", null, values);
                            added.put(msg.msgUuid, msg);
                        } else {
                            ContentValues values = new ContentValues();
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
                                mDB.update("grp_msg_info", values, whereClause, whereArgs);
                            }
                        }
                    }

                    // Success is marked before the cache merge, so an exception from any write
                    // skips both and the cache stays without the batch's new messages.
                    mDB.setTransactionSuccessful();
                    newCache.putAll(added);

                } catch (Exception e) {
                    result = 2;
                    IMLog.error("DBService.addGrpMsgs, ex=" + e.toString());
                } finally {
                    if (mDB.inTransaction()) {
                        mDB.endTransaction();
                    }
                }

                // Refreshes the group's activity time after a batch, whether it committed or
                // rolled back.
                activeCache(slId);
            }

            IMLog.log("DBService.addGrpMsgs, use time=" + (System.currentTimeMillis() - startTime) + ", msgs.size=" + msgs.size());

            return result;
        }

        /**
         * Inserts every message into grp_msg_info in one transaction, for any mix of groups, with
         * no cache lookup or update and no check for existing rows. An exception rolls back the
         * whole batch and is only logged.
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
         * Returns up to maxCount group messages older than stamp, or of any age when stamp is 0,
         * newest first, from the cache, loading the group first when it is not cached. A short
         * result triggers one more load below the oldest collected stamp when the previous load
         * left rows behind. The returned objects are the cached ones, not clones.
         */
        public synchronized ArrayList<MsgInfo> getGrpMsgs(long slId, long stamp, int maxCount) {
            ArrayList<MsgInfo> msgs = new ArrayList<MsgInfo>();
            if (hasCahce(slId) == false) {
                // For a group loaded here the load already starts below stamp, so everything it
                // caches passes the filter below.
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
                    if (maxStamp == 0 || maxStamp > msg.sstamp) {
                        maxStamp = msg.sstamp;
                    }
                }
            }

            if (count < maxCount) {
                MsgCacheInfo cacheInfo = mGrpCacheInfos.get(slId);
                // Without a MsgCacheInfo the collected list is sorted and returned whole, not cut
                // to maxCount.
                if (cacheInfo == null) {
                    msgInfoSort(msgs);
                    return msgs;
                }

                if (cacheInfo.offset > 0) {
                    // The extra rows go into the same map, and filtering on sstamp below maxStamp
                    // keeps messages collected above from appearing twice. Example: collected
                    // stamps 500 and 400 give maxStamp 400, and only rows under 400 are added.
                    loadGrpMsgs(slId, maxStamp);
                    cache = mGrpMsgCache.get(slId);
                    for (Map.Entry<String, MsgInfo> entry : cache.entrySet()) {
                        MsgInfo msg = entry.getValue();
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
            // Cuts to the first min(maxCount, size) messages; with 30 collected and maxCount 20
            // the 20 newest remain.
            for (int i = 0; i < (maxCount > removeCount ? removeCount : maxCount); i++) {
                newMsgs.add(msgs.get(i));
            }

            return newMsgs;
        }

        /**
         * Queries grp_msg_info for one group with sstamp in an inclusive window, newest first and
         * capped at limit rows, bypassing the cache. A bound of 0 or less is open, and both open
         * give an empty list. A closed database also gives an empty list, but a null cursor or no
         * matching row gives null, so callers must handle both.
         */
        public synchronized List<MsgInfo> getGrpMsgs(long slId, long startStamp, long endStamp, int limit) {
            List<MsgInfo> items = new ArrayList<MsgInfo>();

            if(mDB == null || !mDB.isOpen()) {
                IMLog.error("DBService getGrpMsgs, mDB is null or is not open");
                return items;
            }

            if(startStamp > 0 || endStamp > 0) {
                Cursor setCursor;
                if(startStamp <= 0) { // sstamp <= endStamp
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

                    // Category is not read from the table. Every row of grp_msg_info is tagged 2
                    // here, and getGrpMsgFromDb does the same.
                    info.category = 2;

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
         * Sorts the list in place by sstamp, newest first, and returns it; null becomes a new
         * empty list. Equal stamps compare as 0 and keep the relative order they had.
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
                    return r1 < r2 ? 1 : (r1 == r2 ? 0 : -1);
                }
            });
            return msgInfo;

        }

        /**
         * Returns the smallest sstamp stored for the group, or 0 when the database is closed or
         * there is no cursor. No peerAppid condition is applied. An empty group still yields one
         * row whose MIN is NULL, and getLong returns 0 for it.
         */
        public synchronized long getOldestStamp(long slId) {
            long stamp = 0;

            if(mDB == null || !mDB.isOpen()) {
                IMLog.error("DBService.getOldestStamp, mDB is null or is not open");
                return stamp;
            }

            Cursor cursor = null;
            // The alias stamp names the MIN column for the getColumnIndex lookup below.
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
         * Finds a group message by uuid in every cached group and returns a clone on a hit;
         * otherwise reads it from grp_msg_info. After a database hit the group is loaded if not
         * cached and its activity time refreshed, but the returned object is the database copy,
         * not a cache entry. Returns null when neither source has it.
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
         * Reads the first grp_msg_info row with this uuid into a new MsgInfo tagged category 2,
         * without touching the cache. Returns null for a closed database, a failed query or no
         * matching row.
         */
        private MsgInfo getGrpMsgFromDb(String uuid) {
            MsgInfo info = null;

            if(mDB == null || !mDB.isOpen()) {
                IMLog.error("DBService.getGrpMsgFromDB, mDB is null or is not open");
                return info;
            }

            Cursor cursor = null;
            // Binding a null uuid makes Android's SQLite layer throw IllegalArgumentException; it
            // is caught here, the cursor stays null and the method returns null.
            try {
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

                info.category = 2;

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
            if(mGrpCacheInfos.size() < 10){
                return 0;
            }

            long slIdToEvet = 0;
            long oldestTs = 0;

            Iterator iter = mGrpCacheInfos.entrySet().iterator();
            while(iter.hasNext()){
                Map.Entry entry = (Map.Entry)iter.next();
                MsgCacheInfo info = (MsgCacheInfo)entry.getValue();

                // The first entry seeds the minimum, and later entries replace it only when
                // strictly older, so on a tie the entry met first in HashMap order is chosen.
                if(oldestTs == 0){
                    oldestTs = info.activeTs;
                    slIdToEvet = info.slId;
                }
                else if(info.activeTs < oldestTs){
                    oldestTs = info.activeTs;
                    slIdToEvet = info.slId;
                }
            }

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

            // 7,776,000,000 ms is 90 × 86,400,000, the same cutoff MsgTable.clearOldMsgs computes.
            // Cached copies of deleted messages stay in memory.
            long timestamp = System.currentTimeMillis() - 7776000000L;
            String schema = "sstamp<?";
            String[] args = {Long.toString(timestamp)};
            int rows = mDB.delete("grp_msg_info", schema, args);

            IMLog.log("DBService.clearOldGrpMsgs, cleared rows=" + rows);
        }

        /**
         * Counts cached messages of the group with msgStatus 7, loading the group first when
         * needed. Unlike MsgTable.getUnread there is no sender test; a message only needs its slId
         * to equal slId. Element 0 holds the count and element 1 stays 0.
         */
        public synchronized int[] getUnread(long slId) {
            int[] stat = new int[2];

            HashMap<String, MsgInfo> grpMsgs = mGrpMsgCache.get(slId);
            if(grpMsgs == null) {
                // The load leaves no entry for slId when the database or cursor is unavailable,
                // and then no messages are counted.
                loadGrpMsgs(slId, 0);
                grpMsgs = mGrpMsgCache.get(slId);
                if (grpMsgs == null) {
                    return stat;
                }
            }

            for(Map.Entry<String, MsgInfo> entry : grpMsgs.entrySet()) {
                MsgInfo msg = entry.getValue();
                // Every message in this map was loaded or added for slId, so the slId test matches
                // all of them unless a stored row carries a different slId.
                if(msg.slId == slId && msg.msgStatus == 7) {
                    stat[0]++;
                }
            }

            return stat;
        }

        /**
         * Changes msgStatus 7 to 9 for the whole group, in the cache even while the database is
         * closed, and in grp_msg_info without any peerAppid condition.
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
         * Like updateSessionRead but only for messages with sstamp at or below sTS. Example: sTS
         * 250 turns status 7 messages at 100 and 250 into 9 and leaves one at 300 at 7.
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
         * Moves one group message from msgStatus 9 or 7 to 11 in grp_msg_info and then in every
         * cached group containing it. A closed database changes nothing, and if the update throws
         * the cache is left as it was.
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
         * Deletes every stored message of the group and drops its cache map, keeping its
         * MsgCacheInfo so it still counts toward the ten tracked groups. Does nothing while the
         * database is closed.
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
        
        /**
         * Drops one message by uuid from every cached group and from grp_msg_info. Unlike
         * revokeGrpMsgByMsgId it does not test the uuid for null or emptiness before the database
         * call.
         */
        public synchronized void removeGrpMsgByUuid(String msgUuid) {
            if (mDB == null || !mDB.isOpen()) return;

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
            // Removes the message from every cache and from grp_msg_info just as
            // removeGrpMsgByUuid does, except that a null or empty uuid returns at once.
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
         * Reads the newest grp_msg_info row of the group among types 14, 49, 15, 50, 16, 22, 23,
         * 24, 27 and 28, the same list getLatestMsg uses, tagged category 2. Returns null when the
         * database is closed or nothing matches. groupName is not read into this result, unlike
         * the other group readers.
         */
        public synchronized MsgInfo getLatestGrpMsg(long slId) {

            MsgInfo info = null;

            if (mDB == null || !mDB.isOpen()) {
                IMLog.error("DBService.getLatestGrpMsg, mDB is null or is not open");
                return info;
            }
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

        /**
         * Trims the group cache to its 200 newest messages, leaving grp_msg_info as it is.
         * Example: 215 entries drop the 15 oldest, while 200 or fewer stay untouched. Exceptions
         * are logged and swallowed.
         */
        public synchronized void reduceCache(long slId) {
            if (!hasCahce(slId))
                return;
            try {
                HashMap<String, MsgInfo> cache = mGrpMsgCache.get(slId);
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
                    // After the newest-first sort, index 200 onward holds the messages beyond the
                    // newest 200.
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


        /**
         * Reads every grp_msg_info row of the group with type 32 and reserve_string2 equal to
         * redId, in SQLite's row order, through fillMsgList. An empty list is returned for a
         * closed database or no match. It takes no lock.
         */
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

        /**
         * Group version of MsgTable.search over grp_msg_info: the same type-to-column rules,
         * newest first, limited to one group when slId is above 0, and an empty list for an empty
         * key or a closed database.
         */
        public List<MsgInfo> search(String key, long slId) {
            ArrayList<MsgInfo> list = new ArrayList<MsgInfo>();

            if (TextUtils.isEmpty(key)) {
                return list;
            }

            if (mDB == null || !mDB.isOpen()) {
                IMLog.error("DBService.GrpMsgTable.search, mDB is null or is not open");
                return list;
            }

            // Doubling single quotes keeps the key inside the SQL string literal; % and _ are left
            // as they are and act as LIKE wildcards. Example: key it's becomes '%it''s%'.
            String k = key.replace("'", "''");
            k = "'%" + k + "%'";
            String sql = "";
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
         * Appends one MsgInfo per row from the cursor's current row to the last, tagged category 2
         * and including groupName. The caller must position the cursor on a first row and close it
         * afterwards.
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

    /**
     * 会话列表表
     */
    public class ChatListTable implements ITable {
        /**
         * Tag for the android.util.Log call in updateVideoStatus.
         */
        private static final String TAG = "ChatListTable";
        /**
         * Entries keyed by ChatListInfo.key, the same value stored in chat_list's key column and
         * used in every update and delete below.
         */
        private HashMap<String, ChatListInfo> mChatLists = new HashMap<>();

        /**
         * Empties only the in-memory list; chat_list rows stay in the table.
         */
        @Override
        public synchronized void clear() {
            mChatLists.clear();
        }

        /**
         * 加载会话列表
         */
        public void loadChatList() {
            // Reads every chat_list row, newest sstamp first, into the map. It is not
            // synchronized, unlike the other methods, and is called from createDatabase and
            // getChatListTable right after the helper is built. Returns without change when the
            // database is closed, the cursor is null or the table is empty.
            if (mDB == null || !mDB.isOpen()) {
                IMLog.error("DBService.loadChatList, mDB is null or is not open");
                return;
            }
            Cursor chatList = mDB.query("chat_list", null, null, null, null, null, "sstamp DESC");
            if (chatList == null) {
                IMLog.error("DBService.loadChatList, cursor == null for table chat_list");
                return;
            }
            if (chatList.getCount() == 0) {
                chatList.close();
                return;
            }
            ChatListInfo chatInfo = null;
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
                // Rows arrive newest first and put replaces, so if two rows share a key the older
                // row's values are what remain.
                mChatLists.put(chatInfo.key, chatInfo);
            } while (chatList.moveToNext());

            if (chatList != null) {
                chatList.close();
            }
            IMLog.log("DBService.loadChatList, size=" + mChatLists.size());
        }

        /**
         * Inserts a new entry, or rewrites every column of the existing row with the same key,
         * keeping the map in step. The map holds the caller's object itself, so later changes by
         * the caller show in the cache. For an update of a type other than 14 or 49 the four
         * latestVideo fields are carried over from the stored entry, while unreadVideo always
         * comes from the argument.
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

                // On insert status_v is left out when it is 0, while the update path below writes
                // it whatever its value.
                if (chatListInfo.status_v != 0) {
                    contentValues.put("status_v", chatListInfo.status_v);
                }
                try {
                    mDB.insert("chat_list", null, contentValues);
                } catch (Exception e) {
                    IMLog.error("DBService.addChatList, e=" + e.getMessage());
                }
                // The map is updated after the catch, so it holds the entry even when the insert
                // threw.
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
                // hasNormal is true for every type except 14 and 49; for those two the argument's
                // own latestVideo fields are stored and replace the previous ones.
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

                // Removing and then putting under the same key leaves the map holding the new
                // object in place of the old one.
                mChatLists.remove(chatListInfo0.key);
                mChatLists.put(chatListInfo.key, chatListInfo);
                try {
                    // The update matches on key alone, so every chat_list row with that key is
                    // rewritten.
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
            // Adds each entry through addChatList, wrapping lists of two or more in one
            // transaction so their writes commit together. addChatList is synchronized on this
            // same helper, so the nested calls re-enter the lock. addChatList catches its own
            // write failures, so the transaction is still marked successful and commits whatever
            // rows were written.
            if (mDB == null || !mDB.isOpen()) {
                IMLog.error("DBService.addChatList, mDB is null or is not open");
                return;
            }
            if (chatLists == null || chatLists.isEmpty()) {
                return;
            }
            if (chatLists.size() <= 1) {
                for (ChatListInfo chatListInfo : chatLists) {
                    addChatList(chatListInfo);
                }
            } else {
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
            // Sets msgStatus of the entry with this key in the cache and in chat_list. A key
            // missing from the cache changes neither, even if a row with that key exists in the
            // table.
            if (mDB == null || !mDB.isOpen()) {
                IMLog.error("DBService.updateMsgStatus, mDB is null or is not open");
                return;
            }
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
            // Resets unreadVideo to 0 for a cached entry and writes that value to chat_list; keys
            // missing from the cache are ignored.
            if (mDB == null || !mDB.isOpen()) {
                IMLog.error("DBService.updateMsgStatus, mDB is null or is not open");
                return;
            }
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
            // Only acts when isPeerMsg is true and the key is cached. Status 11 lowers unreadVideo
            // by one; any other status leaves it unchanged, yet the current count is still written
            // to chat_list.
            if (mDB == null || !mDB.isOpen()) {
                IMLog.error("DBService.updateMsgStatus, mDB is null or is not open");
                return;
            }
            ChatListInfo chatInfo = mChatLists.get(key);
            if (chatInfo != null) {
                if (isPeerMsg) {
                    // 是对方发过来的视频消息
                    switch (status) {
                        case 11:
                            Log.i(TAG, "updateVideoStatus,status=" + status);
                            chatInfo.unreadVideo--;
                            // Clamps at zero: a count of 2 becomes 1, and a count of 0 goes to -1
                            // and is reset to 0.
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
            // Stores unread for a cached entry in memory and in chat_list; getUnreadCnt sums these
            // values. Keys missing from the cache are ignored.
            if (mDB == null || !mDB.isOpen()) {
                IMLog.error("DBService.setUnread, mDB is null or is not open");
                return;
            }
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

        /**
         * Returns the live cached entries in HashMap order, not clones, unlike getChatList and
         * getChatLists.
         */
        public synchronized ArrayList<ChatListInfo> getAllChatList() {
            ArrayList<ChatListInfo> list = new ArrayList<ChatListInfo>();
            for (Map.Entry<String, ChatListInfo> entry : mChatLists.entrySet()) {
                list.add(entry.getValue());
            }
            return list;
        }

        /**
         * Returns a clone so the caller cannot change the cached entry through it, or null for a
         * key not in the cache.
         */
        public synchronized ChatListInfo getChatList(String key) {
            return mChatLists.containsKey(key) ? mChatLists.get(key).clone() : null;
        }

        /**
         * Returns clones of the cached entries for the keys that exist, skipping unknown keys. A
         * null or empty key set returns null rather than an empty list.
         */
        public synchronized ArrayList<ChatListInfo> getChatLists(Set<String> keys) {
            ArrayList<ChatListInfo> ret = null;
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
            // Drops the entry from the map and deletes its chat_list row; the delete runs even
            // when the key was not cached.
            if (mDB == null || !mDB.isOpen()) {
                IMLog.error("DBService.removeChatList, mDB is null or is not open");
                return;
            }
            if (mChatLists.containsKey(key)) {
                mChatLists.remove(key);
            }
            try {
                mDB.delete("chat_list", "key=?", new String[]{key});
            } catch (Exception e) {
                IMLog.log("DBService.removeChatList, ex=" + e.getMessage());
            }
        }

        /**
         * Sums unread over every cached entry. Example: entries with 3, 0 and 2 unread give 5.
         */
        public synchronized int getUnreadCnt() {
            int cnt = 0;
            for (Map.Entry<String, ChatListInfo> entry : mChatLists.entrySet()) {
                cnt += entry.getValue().unread;
            }
            return cnt;
        }
    }

    /**
     * Keeps msg_read_sync rows in a map keyed by IMMsgHelper.getChatlistKey(chatId, chatType).
     * peerAppid is not part of that key, while the table's update and delete statements also match
     * peerAppid, so two items differing only in peerAppid share one cache slot.
     */
    public class IMSyncReadTable implements ITable {
        private HashMap<String, IMSyncReadItem> mSyncs = new HashMap<String, IMSyncReadItem>();

        /**
         * Empties the cache only; msg_read_sync rows remain.
         */
        public synchronized void clear() {
            mSyncs.clear();
        }

        /**
         * Loads every msg_read_sync row into the map, a later row replacing an earlier one with
         * the same key. Returns without change when the database is closed, the cursor is null,
         * the table is empty or the chatId column is missing.
         */
        public synchronized void loadSyncItems() {
            if (mDB == null || !mDB.isOpen()) {
                return;
            }

            // The eighth argument is the LIMIT clause, null here, so every row is read.
            Cursor cursor = mDB.query("msg_read_sync", null, null, null, null, null, null, null);

            if (cursor == null)
            {
                IMLog.error("DBService.loadSyncItems, cursor == null for table msg_read_sync");
                return;
            } else if (cursor.getCount() == 0) {
                cursor.close();
                return;
            }

            cursor.moveToFirst();

            int col_chatid = cursor.getColumnIndex("chatId");
            int col_chattype = cursor.getColumnIndex("chatType");
            int col_peerappid = cursor.getColumnIndex("peerAppid");
            int col_lstamp = cursor.getColumnIndex("lstamp");
            int col_rstamp = cursor.getColumnIndex("rstamp");

            // getColumnIndex returns -1 for a missing column; only chatId is checked before the
            // loop reads all five columns.
            if (col_chatid < 0)
            {
                IMLog.error("DBService.loadSyncItems, col_chatid = " + col_chatid);
                cursor.close();
                return;
            }

            do {
                IMSyncReadItem item = new IMSyncReadItem();

                item.chatId = cursor.getLong(col_chatid);
                item.chatType = cursor.getInt(col_chattype);
                item.peerAppid = cursor.getShort(col_peerappid);
                item.lstamp = cursor.getLong(col_lstamp);
                item.rstamp = cursor.getLong(col_rstamp);

                String key = IMMsgHelper.getChatlistKey(item.chatId, item.chatType);
                mSyncs.put(key, item);
            } while (cursor.moveToNext());

            if (cursor != null) {
                cursor.close();
            }
        }

        /**
         * Inserts a new item, or copies lstamp and rstamp into the cached item with the same key
         * and updates its row. The insert path caches the caller's object, even when the insert
         * threw. The update path changes the existing object, so every holder of it sees the new
         * stamps.
         */
        public synchronized void addSyncItem(IMSyncReadItem item) {
            if (mDB == null || !mDB.isOpen()) {
                return;
            }

            String key = IMMsgHelper.getChatlistKey(item.chatId, item.chatType);
            IMSyncReadItem curItem = mSyncs.get(key);

            if (curItem == null)
            {
                ContentValues values = new ContentValues();
                values.put("chatId", item.chatId);
                values.put("chatType", item.chatType);
                values.put("peerAppid", item.peerAppid);
                values.put("lstamp", item.lstamp);
                values.put("rstamp", item.rstamp);

                try {
                    mDB.insert("msg_read_sync", null, values);
                } catch (Exception ex) {
                    IMLog.error("DBService.IMSyncReadTable.addSyncItem, ex=" + ex.getMessage());
                }

                mSyncs.put(key, item);
            } else {
                ContentValues values = new ContentValues();
                values.put("lstamp", item.lstamp);
                values.put("rstamp", item.rstamp);

                curItem.lstamp = item.lstamp;
                curItem.rstamp = item.rstamp;

                try {
                    // The row is matched by chatId, chatType and peerAppid, so an item whose
                    // peerAppid differs from the stored row's changes the cached item but no row
                    // in the table.
                    mDB.update("msg_read_sync", values, "chatId=? and chatType=? and peerAppid=?",
                            new String[]{Long.toString(item.chatId), Integer.toString(item.chatType), Short.toString(item.peerAppid)});
                } catch (Exception ex) {
                    IMLog.error("DBService.IMSyncReadTable.addSyncItem, ex=" + ex.getMessage());
                }
            }
        }

        /**
         * Removes the cache entry for chatid and chattype, then deletes the matching row, which
         * must also match peerappid.
         */
        public synchronized void removeSyncItem(long chatid, int chattype, short peerappid) {
            if (mDB == null || !mDB.isOpen()) {
                return;
            }

            String key = IMMsgHelper.getChatlistKey(chatid, chattype);
            if (mSyncs.containsKey(key)) {
                mSyncs.remove(key);
            }

            try {
                mDB.delete("msg_read_sync", "chatId=? and chatType=? and peerAppid=?",
                        new String[]{Long.toString(chatid), Integer.toString(chattype), Short.toString(peerappid)});
            } catch (Exception ex) {
                IMLog.error("DBService.IMSyncReadTable.removeSyncItem, ex=" + ex.getMessage());
            }
        }

        /**
         * Returns the live cached items, not copies, skipping null values, in HashMap order.
         */
        public synchronized ArrayList<IMSyncReadItem> getSyncItems() {
            ArrayList<IMSyncReadItem> itemList = new ArrayList<IMSyncReadItem>();

            Iterator<Map.Entry<String, IMSyncReadItem>> iter = mSyncs.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, IMSyncReadItem> entry = (Map.Entry<String, IMSyncReadItem>)iter.next();
                IMSyncReadItem item = entry.getValue();
                if (item != null) {
                    itemList.add(item);
                }
            }

            return itemList;
        }

        /**
         * The lookup key is built from chatid and chattype; the live cached item is returned, or
         * null when none is stored.
         */
        public synchronized IMSyncReadItem getSyncItem(long chatid, int chattype, short peerappid)
        {
            String key = IMMsgHelper.getChatlistKey(chatid, chattype);
            if (mSyncs.containsKey(key)) {
                return mSyncs.get(key);
            }

            return null;
        }
    }

    /**
     * 表格Base
     *
     * Contract for per-table helpers such as MsgTable.
     */
    public interface ITable {
        /**
         * Called by DBService.release on each helper before it is dropped; the implementations
         * here empty their in-memory maps and leave database rows in place.
         */
        void clear();
    }
}
