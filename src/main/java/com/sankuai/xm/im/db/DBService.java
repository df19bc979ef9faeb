package com.sankuai.xm.im.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raltalix.qsapp.account.Account;
import com.raltalix.qsapp.model.UnreadInfo;
import com.raltalix.qsapp.utils.L;
import com.sankuai.xm.im.data.IMSyncReadItem;
import com.sankuai.xm.im.data.MsgInfo;
import com.sankuai.xm.im.db.task.DBClearOldDataTask;
import com.sankuai.xm.im.util.IMLog;
import com.sankuai.xm.im.util.IMMsgHelper;
import com.sankuai.xm.login.env.EnvType;
import com.sankuai.xm.protobase.ProtoWorker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DBService {
    private static final int DB_TRANSCATION_START_LMIMT = 1;

    private static final long FIFTEEN_DAYS = 1296000000L;

    private static final int LOAD_MSG_COUNT = 200;

    private static final int MAX_CACHE_NUM = 10;

    private static final long ONE_MONTH = 2592000000L;

    private static final long SEVEN_DAYS = 604800000L;

    private static final long THREE_MONTHS = 7776000000L;

    private static volatile DBService sInstance = null;
    private SQLiteDatabase mDB = null;
    private Context mContext = null;

    private MsgTable mMsgTable = null;
    private GrpMsgTable mGrpMsgTable = null;
    private ChatListTable mChatListTable = null;
    private IMSyncReadTable mSyncReadTable = null;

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

    public static boolean hasInstance()
    {
        return (sInstance != null);
    }

    private DBService() throws Exception
    {

    }

    public void release() {
        IMLog.log("DBService.release");

        if (mDB != null) {
            mDB.close();
        }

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

    public void setContext(Context context)
    {
        mContext = context;
    }


    @SuppressLint("SdCardPath")
	public synchronized void createDatabase(long uid, short appid, EnvType envType) throws Exception
    {
        if (uid == 0) {
            IMLog.error("DBService.createDatabase, uid==0.");
            throw new Exception("DBService.createDatabase with uid==0.");
        }

        if (mDB != null) {
            release();
        }

        String dbFile = null;
        if (null != mContext) {
            dbFile = mContext.getFilesDir() + "/" + Long.toString(uid) + "-" + Short.toString(appid) + "-" + envType + "_im.db";
        } else {
            IMLog.error("DBService.createDatabase, context==null.");
            dbFile = "/data/data/com.if/files/" + Long.toString(uid) + "-" + Short.toString(appid) + "_im.db";
        }

        IMLog.log("DBService.createDatabase, db file=" + dbFile);

        DBHelper dbHelper = new DBHelper(mContext, dbFile, 3);

        mDB = dbHelper.getWritableDatabase();

        mChatListTable = new ChatListTable();
        mChatListTable.loadChatList();

        mMsgTable = new MsgTable();
        mMsgTable.adjustStatus();

        mGrpMsgTable = new GrpMsgTable();
        mGrpMsgTable.adjustStatus();

        mSyncReadTable = new IMSyncReadTable();
        mSyncReadTable.loadSyncItems();

        DBClearOldDataTask task = new DBClearOldDataTask();
        ProtoWorker.getInstance().post(task, 60000);
    }


    /**
     * 搜索未播放的消息数量
     */

    public UnreadInfo searchUnPlayedMsgCount(String chat, int chatType) {
        Cursor cursor = null;
        UnreadInfo unreadInfo = null;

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
            // status =9 ,7
            cursor = mDB.query(tableName, new String[]{"msgUuid"},
                    "slId=? and msgStatus in (?,?) and type in (?,?,?,?)", new String[]{chat, Integer.toString(9), Integer.toString(7), Integer.toString(14), Integer.toString(49), Integer.toString(15)},
                    null, null, "sstamp DESC");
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

    public MsgInfo hasEatMe(String sender) {

        Cursor cursor = null;
        MsgInfo msgInfo = null;
        if (mDB != null && mDB.isOpen()) {

            cursor = mDB.query("msg_info", new String[]{"msgUuid,sstamp"},
                    "type=? and sender in (?) and recver in (?)",
                    new String[]{Integer.toString(49), sender, String.valueOf(Account.getUid())},
                    null, null, null);
            msgInfo =new MsgInfo();
            if (null != cursor && cursor.getCount() > 0) {
                cursor.moveToFirst();
                String mid = cursor.getString(cursor.getColumnIndex("msgUuid"));
                int sstamp = cursor.getInt(cursor.getColumnIndex("sstamp"));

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
                int sstamp = cursor.getInt(cursor.getColumnIndex("sstamp"));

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



    public MsgTable getMsgTable()
    {
        if (mMsgTable == null) {
            mMsgTable = new MsgTable();
            mMsgTable.adjustStatus();
        }

        return mMsgTable;
    }

    public GrpMsgTable getGrpMsgTable()
    {
        if (mGrpMsgTable == null) {
            mGrpMsgTable = new GrpMsgTable();
            mGrpMsgTable.adjustStatus();
        }

        return mGrpMsgTable;
    }

    public ChatListTable getChatListTable()
    {
        if (mChatListTable == null)
        {
            mChatListTable = new ChatListTable();
            mChatListTable.loadChatList();
        }

        return mChatListTable;
    }

    public IMSyncReadTable getSyncReadTable()
    {
        if (mSyncReadTable == null) {
            mSyncReadTable = new IMSyncReadTable();
            mSyncReadTable.loadSyncItems();
        }

        return mSyncReadTable;
    }

    public class IMSyncReadTable implements ITable {
        private HashMap<String, IMSyncReadItem> mSyncs = new HashMap<String, IMSyncReadItem>();

        public void clear() {
            mSyncs.clear();
        }

        public synchronized void loadSyncItems() {
            if (mDB == null || !mDB.isOpen()) {
                return;
            }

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
                    mDB.update("msg_read_sync", values, "chatId=? and chatType=? and peerAppid=?",
                            new String[]{Long.toString(item.chatId), Integer.toString(item.chatType), Short.toString(item.peerAppid)});
                } catch (Exception ex) {
                    IMLog.error("DBService.IMSyncReadTable.addSyncItem, ex=" + ex.getMessage());
                }
            }
        }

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

        public synchronized IMSyncReadItem getSyncItem(long chatid, int chattype, short peerappid)
        {
            String key = IMMsgHelper.getChatlistKey(chatid, chattype);
            if (mSyncs.containsKey(key)) {
                return mSyncs.get(key);
            }

            return null;
        }
    }

    public interface ITable {
        void clear();
    }
}
