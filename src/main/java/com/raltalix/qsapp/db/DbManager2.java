/*
 * Keeps one SQLite database per user. It is named from the uid of Account.getUser() when
 * getInstance first runs, and holds friends, groups, effects, phone contacts and uploaded
 * contacts. Most rows keep the whole object as Gson JSON, with the few columns that are filtered
 * or searched on copied beside it. Writes use CONFLICT_REPLACE, so saving an existing key
 * overwrites the row. The update helpers read the JSON, change the object and save the whole row
 * back. Group members live inside the group's JSON instead of in a table of their own.
 * releaseInstance closes the file, so the next getInstance opens the file of whoever is the user
 * then.
 */
package com.raltalix.qsapp.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.raltalix.qsapp.LibApp;
import com.raltalix.qsapp.account.Account;
import com.raltalix.qsapp.model.EffectRes;
import com.raltalix.qsapp.model.friends.Friend;
import com.raltalix.qsapp.model.friends.MyGroup;
import com.raltalix.qsapp.model.friends.MyGroupOne;
import com.raltalix.qsapp.model.friends.Person;
import com.raltalix.qsapp.model.friends.TelFriend;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The logged-in user's own database (friends, groups, contacts, effects), one file per user.
 * Friends and groups are kept as JSON, with the columns that are searched on beside it.
 */
public class DbManager2 extends SQLiteOpenHelper {

    /**
     * Schema version handed to SQLiteOpenHelper; onCreate builds every table at this version.
     */
    private static final int VERSION = 1;
    /**
     * Bound to the user whose uid was current when it was created.
     */
    private static DbManager2 instance;
    /**
     * Used to write and read every json column.
     */
    private final Gson gson = new Gson();

    /**
     * e.g. uid "42" opens "hulu_42.db".
     */
    private DbManager2(Context context, String uid) {
        super(context, "hulu_" + uid + ".db", null, VERSION);
    }

    public static synchronized DbManager2 getInstance() {
        if (instance == null) {
            instance = new DbManager2(LibApp.getAppContext(), Account.getUser().uid);
        }
        return instance;
    }

    /**
     * Closes the current user's database; the next getInstance opens it anew.
     */
    public static synchronized void releaseInstance() {
        if (instance != null) {
            // Closed before the reference is dropped, so the old user's connection does not stay
            // open.
            instance.close();
            instance = null;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // status copies Friend.status so that rows can be filtered by relation without parsing the
        // JSON.
        db.execSQL("CREATE TABLE friend (uid TEXT PRIMARY KEY, status INTEGER, json TEXT)");
        // issave holds 1 or 0 so getMyGroups can select the saved groups.
        db.execSQL("CREATE TABLE mygroup (gid TEXT PRIMARY KEY, issave INTEGER, json TEXT)");
        // orderby is the effect's category order parsed as an integer (see saveEffectRes) and is
        // used to sort the effects for display.
        db.execSQL("CREATE TABLE effect (eid TEXT PRIMARY KEY, resurl TEXT, orderby INTEGER, json TEXT)");
        // The phone's contacts (recommended 1 once offered), and the uploaded ones the server
        // knows as users.
        db.execSQL("CREATE TABLE roster (number TEXT PRIMARY KEY, recommended INTEGER, json TEXT)");
        // name is the remark, or the username when the remark is empty; getInIFTelFriend searches
        // it.
        db.execSQL("CREATE TABLE telfriend (phone TEXT PRIMARY KEY, name TEXT, json TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Adds the friend or replaces the stored one with the same uid.
     */
    public void insertFriend(Friend friend) {
        // uid is the primary key, so a friend without one is skipped.
        if (friend == null || friend.uid == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("uid", friend.uid);
        values.put("status", friend.status);
        values.put("json", gson.toJson(friend));
        // CONFLICT_REPLACE deletes the old row with this uid before inserting, so every column,
        // JSON included, is replaced.
        getWritableDatabase().insertWithOnConflict("friend", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public Friend getFriendByID(String uid) {
        List<Friend> friends = queryJson("friend", "uid = ?", uid, Friend.class);
        return friends.isEmpty() ? null : friends.get(0);
    }

    /**
     * Friends only (status 4), not strangers met in chats.
     */
    public List<Friend> getMyFriends() {
        // The argument is bound as text, but the column's INTEGER affinity makes '4' compare as
        // the number 4.
        return queryJson("friend", "status = ?", "4", Friend.class);
    }

    /**
     * Users I blocked (status 6).
     */
    public List<Friend> getBlacklist() {
        return queryJson("friend", "status = ?", "6", Friend.class);
    }

    public void updateFriend(String remark, String uid) {
        // Does nothing for a uid that is not stored; otherwise the whole JSON row is rewritten.
        Friend friend = getFriendByID(uid);
        if (friend != null) {
            friend.remark = remark;
            insertFriend(friend);
        }
    }

    public void saveOrUpdateGroup(MyGroup group) {
        if (group == null || group.gid == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("gid", group.gid);
        values.put("issave", group.issave ? 1 : 0);
        values.put("json", gson.toJson(group));
        // Replaces the row, which also stores any changes made to the group's member list.
        getWritableDatabase().insertWithOnConflict("mygroup", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public MyGroup getGroupByID(String gid) {
        List<MyGroup> groups = queryJson("mygroup", "gid = ?", gid, MyGroup.class);
        return groups.isEmpty() ? null : groups.get(0);
    }

    /**
     * The groups saved to the user's list.
     */
    public List<MyGroup> getMyGroups() {
        return queryJson("mygroup", "issave = ?", "1", MyGroup.class);
    }

    public void updateGroupName(String name, String gid) {
        MyGroup group = getGroupByID(gid);
        if (group != null) {
            group.name = name;
            saveOrUpdateGroup(group);
        }
    }

    /**
     * A group's members are kept in its items.
     */
    public List<MyGroupOne> getGroupMemberByGID(String gid) {
        MyGroup group = getGroupByID(gid);
        // The list belongs to a freshly parsed group, so changing it saves nothing unless the
        // group is saved afterwards.
        return group == null || group.items == null ? new ArrayList<MyGroupOne>() : group.items;
    }

    public MyGroupOne getGMemberByID(String uid, String gid) {
        for (MyGroupOne member : getGroupMemberByGID(gid)) {
            if (TextUtils.equals(uid, member.uid)) {
                return member;
            }
        }
        return null;
    }

    /**
     * The member with this uid in any stored group.
     */
    public MyGroupOne getGroupMemberByUID(String uid) {
        // The LIKE pre-filter matches the JSON text "uid":"<uid>", e.g. uid 7 gives %"uid":"7"%.
        // It can also hit a group in which some other object carries that uid, so the loop below
        // checks the members exactly.
        for (MyGroup group : queryJson("mygroup", "json LIKE ?", "%\"uid\":\"" + uid + "\"%", MyGroup.class)) {
            // Returns the first match in the order of the cursor's rows.
            for (MyGroupOne member : group.items) {
                if (TextUtils.equals(uid, member.uid)) {
                    return member;
                }
            }
        }
        return null;
    }

    /**
     * Adds the member to its group (gid), replacing one with the same uid.
     */
    public void insertGroupMember(MyGroupOne member) {
        // A member whose group is not stored is dropped without notice.
        MyGroup group = getGroupByID(member.gid);
        if (group != null) {
            // Removing any entry with the same uid first keeps each uid at most once; the new
            // member goes to the end.
            delMember(member.uid, group);
            group.items.add(member);
            saveOrUpdateGroup(group);
        }
    }

    public void delMember(String uid, String gid) {
        MyGroup group = getGroupByID(gid);
        if (group != null) {
            delMember(uid, group);
            saveOrUpdateGroup(group);
        }
    }

    private static void delMember(String uid, MyGroup group) {
        // Makes sure items exists, so callers can add to it right after.
        if (group.items == null) {
            group.items = new ArrayList<>();
        }
        // Walks backwards, so removing index i does not shift indices not visited yet; every entry
        // with the uid is removed.
        for (int i = group.items.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(uid, group.items.get(i).uid)) {
                group.items.remove(i);
            }
        }
    }

    public int getEffectResCount() {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM effect", null);
        try {
            // COUNT(*) always gives one row; the 0 branch is there only in case the cursor is
            // empty.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * The stored effects: as stored (stored == true), or for showing, by their category's order.
     */
    public List<EffectRes> getAllEffectRess(boolean stored) {
        List<EffectRes> list = new ArrayList<>();
        // With stored true there is no ORDER BY. Otherwise the effects are sorted by category
        // order, and ties go by rowid. A replaced row gets a new rowid, so it counts as newly
        // inserted.
        Cursor cursor = getReadableDatabase().query("effect", new String[]{"json"}, null, null, null, null,
                stored ? null : "orderby, rowid");
        try {
            while (cursor.moveToNext()) {
                list.add(gson.fromJson(cursor.getString(0), EffectRes.class));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public void insertEffectRess(List<EffectRes> list) {
        SQLiteDatabase db = getWritableDatabase();
        // One transaction for the whole batch: either every effect is saved or, if one throws,
        // none is.
        db.beginTransaction();
        try {
            for (EffectRes res : list) {
                saveEffectRes(db, res);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void delEffectRess(List<EffectRes> list) {
        for (EffectRes res : list) {
            // Each delete runs on its own, outside any transaction.
            getWritableDatabase().delete("effect", "eid = ?", new String[]{res.getEid()});
        }
    }

    /**
     * Notes where the effects downloaded from url were unpacked.
     */
    public void updateEffectRes(String url, String path) {
        List<EffectRes> list = new ArrayList<>();
        // Every effect that shares the url gets the path, since one download can serve several
        // effects.
        Cursor cursor = getReadableDatabase().query("effect", new String[]{"json"}, "resurl = ?", new String[]{url}, null, null, null);
        try {
            while (cursor.moveToNext()) {
                list.add(gson.fromJson(cursor.getString(0), EffectRes.class));
            }
        } finally {
            cursor.close();
        }
        // The rows are read and the cursor closed before any of them is rewritten.
        for (EffectRes res : list) {
            res.setEpath(path);
            saveEffectRes(getWritableDatabase(), res);
        }
    }

    private void saveEffectRes(SQLiteDatabase db, EffectRes res) {
        int orderby;
        try {
            // A null or non-numeric category order becomes 0, e.g. "3" gives 3 and "" gives 0.
            orderby = Integer.parseInt(res.getCategoryOrderby());
        } catch (NumberFormatException e) {
            orderby = 0;
        }
        ContentValues values = new ContentValues();
        values.put("eid", res.getEid());
        values.put("resurl", res.getResUrl());
        values.put("orderby", orderby);
        values.put("json", gson.toJson(res));
        db.insertWithOnConflict("effect", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Sets the relation (status) of a stored friend.
     */
    public void updateFriendRelation2(String uid, int relation) {
        // Both the JSON and the status column are rewritten, e.g. relation 6 makes the user show
        // up in getBlacklist and no longer in getMyFriends.
        Friend friend = getFriendByID(uid);
        if (friend != null) {
            friend.status = relation;
            insertFriend(friend);
        }
    }

    public void clearRoster() {
        // Also drops the recommended flags, so every contact saved again counts as not yet
        // offered.
        getWritableDatabase().delete("roster", null, null);
    }

    public void saveRosters(List<Person> persons) {
        if (persons == null) {
            return;
        }
        for (Person person : persons) {
            ContentValues values = new ContentValues();
            values.put("number", person.getNumber());
            // Replacing a row resets recommended to 0, even for a contact that was already
            // offered.
            values.put("recommended", 0);
            values.put("json", gson.toJson(person));
            getWritableDatabase().insertWithOnConflict("roster", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    public List<Person> getAllRosters() {
        return queryJson("roster", null, null, Person.class);
    }

    /**
     * The contacts not offered yet.
     */
    public List<Person> getRostersNeedRecommend() {
        return queryJson("roster", "recommended = ?", "0", Person.class);
    }

    public void flagHasRecommended(String number) {
        ContentValues values = new ContentValues();
        values.put("recommended", 1);
        // Changes only the flag column; the JSON stays as it is. A number that is not stored
        // changes nothing.
        getWritableDatabase().update("roster", values, "number = ?", new String[]{number});
    }

    public void insertTelFriend(List<TelFriend> telFriends) {
        if (telFriends == null) {
            return;
        }
        for (TelFriend telFriend : telFriends) {
            ContentValues values = new ContentValues();
            values.put("phone", telFriend.phone);
            // The remark is preferred as the searchable name; the username is used when the remark
            // is empty.
            values.put("name", TextUtils.isEmpty(telFriend.remark) ? telFriend.username : telFriend.remark);
            values.put("json", gson.toJson(telFriend));
            getWritableDatabase().insertWithOnConflict("telfriend", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /**
     * Stores or replaces one uploaded contact that is a user.
     */
    public void saveOrUpdate(TelFriend telFriend) {
        insertTelFriend(Collections.singletonList(telFriend));
    }

    public List<TelFriend> getAllTelFriend() {
        return queryJson("telfriend", null, null, TelFriend.class);
    }

    /**
     * Stores each member in its group (gid).
     */
    public static void saveGroupMemberList(List<MyGroupOne> members) {
        // Each member loads and rewrites its own group's row; members of groups that are not
        // stored are skipped.
        for (MyGroupOne member : members) {
            getInstance().insertGroupMember(member);
        }
    }

    /**
     * Replaces the group's members.
     */
    public static void updateGroumMemberList(String gid, List<MyGroupOne> members) {
        MyGroup group = getInstance().getGroupByID(gid);
        if (group != null) {
            // Replaces the whole member list instead of merging it; duplicates in the input are
            // kept.
            group.items = new ArrayList<>(members);
            getInstance().saveOrUpdateGroup(group);
        }
    }

    /**
     * The uploaded contacts that are users, whose name contains the search or whose number is it.
     */
    public List<TelFriend> getInIFTelFriend(String search) {
        List<TelFriend> list = new ArrayList<>();
        // Substring match on the lower-cased name, exact match on the phone, e.g. "an" finds the
        // name "Anna".
        Cursor cursor = getReadableDatabase().query("telfriend", new String[]{"json"}, "lower(name) LIKE ? OR phone = ?",
                new String[]{"%" + search + "%", search}, null, null, null);
        try {
            while (cursor.moveToNext()) {
                list.add(gson.fromJson(cursor.getString(0), TelFriend.class));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    private <T> List<T> queryJson(String table, String where, String arg, Class<T> type) {
        List<T> list = new ArrayList<>();
        // A null where selects every row and arg is ignored.
        Cursor cursor = getReadableDatabase().query(table, new String[]{"json"}, where, where == null ? null : new String[]{arg}, null, null, null);
        try {
            while (cursor.moveToNext()) {
                list.add(gson.fromJson(cursor.getString(0), type));
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
