/*
 * Builds and migrates the SQLite schema that stores IM data. SQLiteOpenHelper calls onCreate for a
 * new database, and onUpgrade when the stored version is lower than the one passed in. onCreate
 * creates the message, group message, chat list, group info, group list, member, permission,
 * search and read-sync tables, with their indexes. onUpgrade adds columns to older databases and
 * records the version it found in the static OLD_VERSION. The shorter constructors fill in a null
 * cursor factory and then VERSION.
 */
package com.sankuai.xm.im.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.sankuai.xm.im.util.IMLog;

public class DBHelper extends SQLiteOpenHelper {

    /**
     * Schema version used by the two-argument constructor; the helper compares it with the version
     * stored in the file to choose between onCreate and onUpgrade.
     */
    public static final int VERSION = 3;
    /**
     * Stays 0 unless onUpgrade has run in this process; it is static, so every helper instance and
     * any reader see the last value written.
     */
    public static int OLD_VERSION = 0;

    public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public DBHelper(Context context, String name, int ver) {
        this(context, name, null, ver);
    }

    /**
     * Uses VERSION, so opening a database created at version 1 or 2 with this constructor runs the
     * upgrade path.
     */
    public DBHelper(Context context, String name) {
        this(context, name, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        IMLog.log("DBHelper.onCreate. version=" + VERSION);

        // 消息表
        db.execSQL("CREATE TABLE msg_info("
                   + "_id integer PRIMARY KEY AUTOINCREMENT,"
                   + "slId integer, peerAppid integer,type integer, msgid integer, sender integer,recver integer, sstamp integer, dir integer, msgStatus integer, fileStatus integer, fromName text, msgUuid text,"
                   + "content text, content_reserve1 text, content_reserve2 text, content_reserve3 text, reserve_string1 text,"
                   + "extension1 text, extension2 text, extension3 text, status_v integer, subDict text,"
                   + "reserve_string2 text, reserve_string3 text, reserve64_1 integer, reserve64_2 integer, reserve64_3 integer,"
                   + "reserve64_4 integer, reserve64_5 integer, reserve32_1 integer, reserve32_2 integer, reserve32_3 integer,"
                   + "reserve32_4 integer, reserve32_5 integer, extension text)");

        // A unique index rejects a second row with the same msgUuid, so inserts must carry a fresh
        // uuid; SQLite still allows any number of rows whose msgUuid is NULL.
        db.execSQL("CREATE UNIQUE INDEX message_uuid_index ON msg_info (msgUuid);");
        // The composite index serves lookups filtered by slId alone or by slId with peerAppid,
        // because slId is its leading column.
        db.execSQL("CREATE INDEX message_sid_index ON msg_info (slId, peerAppid);");

        // 群消息表
        db.execSQL("CREATE TABLE grp_msg_info("
                   + "_id integer PRIMARY KEY AUTOINCREMENT,"
                   + "slId integer, peerAppid integer,type integer, msgid integer, sender integer,recver integer, sstamp integer, dir integer, msgStatus integer, fileStatus integer, fromName text, groupName text, msgUuid text,"
                   + "content text, content_reserve1 text, content_reserve2 text, content_reserve3 text, reserve_string1 text,"
                   + "extension1 text, extension2 text, extension3 text, status_v integer, subDict text,"
                   + "reserve_string2 text, reserve_string3 text, reserve64_1 integer, reserve64_2 integer, reserve64_3 integer,"
                   + "reserve64_4 integer, reserve64_5 integer, reserve32_1 integer, reserve32_2 integer, reserve32_3 integer,"
                   + "reserve32_4 integer, reserve32_5 integer, extension text)");

        db.execSQL("CREATE UNIQUE INDEX grp_message_uuid_index ON grp_msg_info (msgUuid);");
        db.execSQL("CREATE INDEX grp_message_sid_index ON grp_msg_info (slId);");

        // 聊天列表
        db.execSQL("CREATE TABLE chat_list("
                   + "_id integer PRIMARY KEY AUTOINCREMENT,"
                   + "key text, peerAppid integer, category integer, unread integer, type integer, msgid integer, sender integer, recver integer, sstamp integer, msgStatus integer, fromName text, groupName text, msgUuid text,"
                   + "extension1 text, extension2 text, extension3 text, status_v integer, subDict text,"
                   + "content text, content_reserve1 text, content_reserve2 text, content_reserve3 text, reserve_string1 text,"
                   + "reserve_string2 text, reserve_string3 text, reserve64_1 integer, reserve64_2 integer, reserve64_3 integer,"
                   + "unread_video integer, video_uuid text,"
                   + "video_key text, video_cover text, video_type text,"
                   + "reserve32_1 integer, reserve32_2 integer, reserve32_3 integer, reserve32_4 integer, extension text)");

        // At most one chat_list row can exist per key.
        db.execSQL("CREATE UNIQUE INDEX chatlist_key_index ON chat_list (key);");

        // 群资料表
        db.execSQL("CREATE TABLE ginfo("
                   + "_id integer PRIMARY KEY AUTOINCREMENT,"
                   + "gid integer, status integer, type integer, cts integer, uts integer, name text, avatarUrl text, avatar text, info text, queryTs integer, jsonExt text)");

        db.execSQL("CREATE UNIQUE INDEX ginfo_gid_index ON ginfo (gid);");

        // 群LIST表
        db.execSQL("CREATE TABLE glist("
                   + "_id integer PRIMARY KEY AUTOINCREMENT,"
                   + "gid integer, type integer, jts integer, name text)");

        db.execSQL("CREATE UNIQUE INDEX glist_gid_index ON glist (gid);");

        // 群成员表
        db.execSQL("CREATE TABLE gmember("
                   + "_id integer PRIMARY KEY AUTOINCREMENT,"
                   + "gid integer, uid integer, jts integer, role text, jsonExt text)");

        // 群权限表
        db.execSQL("CREATE TABLE gpermit("
                   + "_id integer PRIMARY KEY AUTOINCREMENT,"
                   + "gid integer, permit text, value integer, UNIQUE (gid, permit) ON CONFLICT REPLACE)");

        db.execSQL("CREATE UNIQUE INDEX gmember_index ON gmember (gid, uid);");
        db.execSQL("CREATE INDEX gmember_gid_index ON gmember (gid);");

        // gid is the INTEGER PRIMARY KEY, so it acts as the rowid: there is one search row per
        // group and no separate _id.
        db.execSQL("CREATE TABLE ginfo_local_search("
                   + " gid integer PRIMARY KEY, content text)");

        db.execSQL("CREATE TABLE msg_read_sync("
                   + "_id integer PRIMARY KEY AUTOINCREMENT,"
                   + "chatId integer, chatType integer, peerAppid integer, lstamp integer, rstamp integer)");

        db.execSQL("CREATE INDEX sync_index ON msg_read_sync (chatId, chatType, peerAppid);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        IMLog.log("DBHelper.onUpgrade, ver1/ver2=" + oldVersion + "/" + newVersion);
        // Set before any migration step, so it holds the old version even if a later step throws.
        OLD_VERSION = oldVersion;

        // Failures in the upgrade steps are logged here and rethrown to the caller.
        try {
            // Case 1 has no break and falls through into case 2. Example: upgrading from 1 to 3
            // adds extension to three tables and then reserve32_4 to chat_list, while upgrading
            // from 2 adds only reserve32_4. Any other old version changes nothing.
            switch (oldVersion) {
                case 1:
                    db.execSQL("alter table msg_info add COLUMN extension text");
                    db.execSQL("alter table grp_msg_info add COLUMN extension text");
                    db.execSQL("alter table chat_list add COLUMN extension text");
                case 2:// 添加chat_list reserve32_4字段
                    addChatListReserveColumn(db);
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            IMLog.log("DBHelper.onUpgrade, exception:" + e.toString());
            // The exception leaves onUpgrade, so the helper's surrounding transaction is not
            // marked successful: the schema changes roll back and the stored version stays at
            // oldVersion.
            throw new RuntimeException(e);
        }

        IMLog.log("DBHelper.onUpgrade succeed.");
    }

    /**
     * 添加chat_list reserve32_4字段
     */
    private void addChatListReserveColumn(SQLiteDatabase database) {
        // This is a nested transaction inside the one the helper opens around onUpgrade. A failure
        // is logged and rethrown.
        database.beginTransaction();

        try {
            // SQLite rejects adding a column that already exists, so this step must run only on
            // chat_list tables created before reserve32_4 was added.
            database.execSQL("ALTER TABLE chat_list ADD COLUMN reserve32_4 integer");
            // Without this call, endTransaction rolls back. With Android's nested transactions, an
            // inner transaction left unmarked also makes the outer upgrade transaction fail.
            database.setTransactionSuccessful();
        } catch (Throwable throwable) {
            Log.e("DBHelper", throwable.getMessage(), throwable);
            throw new RuntimeException(throwable);
        } finally {
            // Runs on both the success path and the rethrow path, so the nested transaction is
            // always closed before the exception reaches onUpgrade.
            database.endTransaction();
        }
    }
}
