/*
 * Keeps the app's settings in two SharedPreferences files. spCommon is opened once from the
 * "config" file when the class loads and holds values shared by all users: last login, session
 * counters, camera and screen sizes, debug mode and the TX sync numbers. sp holds values for one
 * user and is assigned only by initUserRelatedSharePreference. Every accessor is static, and each
 * setter writes through apply, so a later read in the same process sees the new value. Methods
 * that touch sp directly need initUserRelatedSharePreference to have run first; only some of them
 * check sp for null and fall back to a default or skip the write.
 */
package com.raltalix.qsapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class HuluConfig {

    /**
     * Read by isDebugMode and compared with KEY_LAST_DEV_MODE when deciding whether to reopen the
     * user file; it is private, so the flag changes only through setDebugMode.
     */
    private static final String KEY_DEVELOP_MODE = "develop_mode_debug";
    public static final String KEY_LAST_DEV_MODE = "key_last_dev_mode";

    public static final String KEY_LAST_LOGIN_UID = "last_login_uid";
    public static final String KEY_LAST_LOGIN_PHONE = "last_login_phone";
    public static final String KEY_LAST_LOGIN_USER = "last_login_user";
    public static final String KEY_REFRESH_AVATA = "refresh_avatar";
    public static final String KEY_LAST_SESSION_TIME = "session_time";
    public static final String KEY_TODAY_SESSION_COUNT = "session_count";
    public static final String KEY_TOTAL_APP_DURATION = "app_duration";
    /**
     * Private keys are reached only through this class's accessors, while public keys can also be
     * passed in from outside.
     */
    private static final String KEY_HAS_UPLOAD_CHANNEL = "has_upload_channel";
    public static final String KEY_LAST_SEND_LIKE_TIME = "last_send_like_time";
    private static final String KEY_HAS_UPLOAD_CONTACT = "has_upload_contact";
    private static final String KEY_HAS_WARN_USE_CONTACT = "has_warn_use_contact";
    public static final String KEY_FRIEND_LIST_LAST_MORDERBY = "friend_list_last_morderby";
    public static final String KEY_CONTACT_VERSION = "key_contact_version";
    public static final String KEY_IS_NEED_SHOW_CONTACT_STATUS = "isNeedshowContactStatus";
    public static final String KEY_IS_NEED_SHOW_AVATAR_STATUS = "isNeedShowAvatarStatus";
    public static final String KEY_AUTO_MEIYAN = "key_auto_meiyan";
    public static final String KEY_SCAN_IF = "key_scan_if";
    public static final String KEY_SCAN_CACHES = "key_scan_caches";
    public static final String KEY_SCAN_LOGS = "key_scan_logs";
    public static final String KEY_AVATAR_CAMERA_TIMESTAMP = "avatar_camera_timestamp";
    public static final String KEY_AVATAR_CROP_TIMESTAMP = "avatar_crop_timestamp";

    public static final String KEY_MEIYAN_DIALOG = "key_meiyan_dialog";
    public static final String KEY_MEIYAN_SWITCH = "key_meiyan_switch";

    public static final String KEY_CAMERA_FRONT_WIDTH = "key_camera_front_width";
    public static final String KEY_CAMERA_FRONT_HEIGHT = "key_camera_front_height";
    public static final String KEY_CAMERA_FRONT_LITTLE_WIDTH = "key_camera_front_little_width";
    public static final String KEY_CAMERA_FRONT_LITTLE_HEIGHT = "key_camera_front_little_height";
    public static final String KEY_CAMERA_BACK_WIDTH = "key_camera_back_width";
    public static final String KEY_CAMERA_BACK_HEIGHT = "key_camera_back_height";

    // 好友列表是否为网格模式
    public static final String KEY_TRENDSETTTER_MODE = "is_trendsetter_mode";
    //好友圈查看权限
    public static final String KEY_FRIEND_LIST_VIEW_PERMISSION = "friend_list_view_permission";
    // 好友朋友圈缓存
    public static final String KEY_FRIEND_LIST_CACHE = "friend_list_cache";
    // 好友朋友圈的刷新时间
    public static final String KEY_LAST_REFRESH_FC_TIME = "last_refresh_fc_time";
    // 好友好友的未读通知的个数
    public static final String KEY_UNHANDLED_FRIEND_COUNT = "unhandled_friend_count";
    // 关注消息的个数
    public static final String KEY_UN_READ_NYED_COUNT = "un_read_nyed_count";
    // 我的关注的好友未读消息个数
    public static final String KEY_UN_READ_MYOFFI_COUNT = "un_read_my_offi_count";
    // 用户的未读 消息
    public static final String KEY_UN_READ_MYMONEY_COUNT = "un_read_my_money_count";
    // 我的朋友圈未读消息个数
    private static final String KEY_FC_UN_READ_MSG = "fc_unread_msg";
    // 我的朋友圈的点赞
    private static final String KEY_FC_PRAISE = "fc_praise";
    private static final String KEY_HAS_GUIDE_TASK_DONE = "has_guide_task_done";
    private static final String KEY_IS_NEW_USER = "is_new_user";
    private static final String KEY_DEVICE_ID = "if_device_id";
    //通过手机号查找朋友
    public static final String KEY_SEARCH_BY_PHONE = "earch_by_phone";
    // 添加朋友是否需要验证
    public static final String KEY_VERIFY_WEHN_ADD_FRIENDS = "verify_when_add_friends";
    // 上次检查升级的时间
    private static final String KEY_LAST_CHECK_UPDATE_TIME = "last_check_update_time";
    //上次屏幕宽高
    public static final String KEY_SCREEN_WIDTH = "screen_width";
    public static final String KEY_SCREEN_HEIGHT = "screen_height";

    public static final String KEY_LOGIN_STATUS = "login_status";
    private static final String KEY_FILTER_TAG = "hl_filter_tag";
    /**
     * The KEY_TX_ keys are written by setTXItem and read back by the matching getTX methods, all
     * in spCommon.
     */
    public static final String KEY_TX_VERSIONOLD = "tx_versionold";
    public static final String KEY_TX_VERSIONNEW = "tx_versionnew";
    public static final String KEY_TX_SYNBEING = "tx_synbeing";
    public static final String KEY_TX_SYNNEED = "tx_synneed";
    public static final String KEY_TX_SYNTIMENEWLY = "tx_syntimenewly";

    /**
     * Per-user store that stays null until initUserRelatedSharePreference assigns it. It is
     * swapped to another file when the user or debug mode changes, so each value written through
     * it belongs to the user active at that moment.
     */
    private static SharedPreferences sp;
    /**
     * Opened during class initialization, so LibApp.getAppContext() must already return a usable
     * context the first time any member of this class is touched.
     */
    private static SharedPreferences spCommon = LibApp.getAppContext().getSharedPreferences("config", Context.MODE_PRIVATE);

    /**
     * Picks the per-user file from the user id and the debug flag: user 42 in release mode opens
     * "42_RELEASE", and in debug mode "42_DEBUG". sp is reopened when it is null, when no last uid
     * is stored, when the stored uid differs from userId, or when the stored last dev mode differs
     * from the current one; otherwise the existing sp is kept. This method only reads the last uid
     * and dev mode, so callers store them with setLastLoginUid and setLastDevMode.
     */
    public static void initUserRelatedSharePreference(Context context, String userId) {
        String lastUid = getLastLoginedUid();

        if (sp == null || TextUtils.isEmpty(lastUid) || !lastUid.equals(userId)
                || getLastDevMode() != isDebugMode()) {
            sp = context.getSharedPreferences((userId + "_" + (isDebugMode() ? "DEBUG" : "RELEASE")), Context.MODE_PRIVATE);
        }
    }

    /**
     * Returns an empty string when no uid has been stored, and initUserRelatedSharePreference
     * treats that as a reason to reopen.
     */
    public static String getLastLoginedUid() {
        return spCommon.getString(KEY_LAST_LOGIN_UID, "");
    }

    /**
     * Defaults to false, so before any setLastDevMode call it matches release mode and differs
     * from debug mode.
     */
    public static boolean getLastDevMode() {
        return spCommon.getBoolean(KEY_LAST_DEV_MODE, false);
    }

    public static void setLastDevMode(boolean devMode) {
        spCommon.edit().putBoolean(KEY_LAST_DEV_MODE, devMode).apply();
    }

    public static void setLastLoginUid(String userId) {
        spCommon.edit().putString(KEY_LAST_LOGIN_UID, userId).apply();
    }

    public static String getLastLoginPhone(Context context) {
        return spCommon.getString(KEY_LAST_LOGIN_PHONE, "");
    }

    public static void setLastLoginPhone(Context context, String phone) {
        spCommon.edit().putString(KEY_LAST_LOGIN_PHONE, phone).apply();
    }

    public static String getUser(Context context) {
        return spCommon.getString(KEY_LAST_LOGIN_USER, "");
    }

    public static void setUser(Context context, String user) {
        spCommon.edit().putString(KEY_LAST_LOGIN_USER, user).apply();
    }

    /**
     * Removes the key rather than writing an empty value; getUser still returns empty afterwards
     * through its default.
     */
    public static void clearUser(Context context) {
        spCommon.edit().remove(KEY_LAST_LOGIN_USER).apply();
    }

    /**
     * Stores the wall-clock time in milliseconds at the moment of the call; getSesssinTime returns
     * 0 when nothing was stored.
     */
    public static void setSessionTime() {
        spCommon.edit().putLong(KEY_LAST_SESSION_TIME, System.currentTimeMillis()).apply();
    }

    public static long getSesssinTime() {
        return spCommon.getLong(KEY_LAST_SESSION_TIME, 0);
    }

    /**
     * Read-modify-write on spCommon: with 3 stored, passing true stores 4 and passing false resets
     * the count to 0.
     */
    public static void setSessionCount(boolean isPlusOne) {
        int unT = getSesssinCount();
        unT = isPlusOne ? ++unT : 0;
        spCommon.edit().putInt(KEY_TODAY_SESSION_COUNT, unT).apply();
    }

    public static int getSesssinCount() {
        return spCommon.getInt(KEY_TODAY_SESSION_COUNT, 0);
    }

    /**
     * Adds to the running total instead of replacing it: with 5000 stored, passing 2000 stores
     * 7000, and a negative argument lowers the total.
     */
    public static void setAppDuration(long duration) {
        duration = getAppDuratioin() + duration;
        spCommon.edit().putLong(KEY_TOTAL_APP_DURATION, duration).apply();
    }

    public static long getAppDuratioin() {
        return spCommon.getLong(KEY_TOTAL_APP_DURATION, 0);
    }

    public static boolean hasUploadChannel() {
        return spCommon.getBoolean(KEY_HAS_UPLOAD_CHANNEL, false);
    }

    public static void setHasUploadChannel(boolean hasUploadChannel) {
        spCommon.edit().putBoolean(KEY_HAS_UPLOAD_CHANNEL, hasUploadChannel).apply();
    }

    public static boolean hasShwoAlertAboutUseContacts() {
        return spCommon.getBoolean(KEY_HAS_WARN_USE_CONTACT, false);
    }

    /**
     * Always writes true, and no method in this class sets the flag back to false.
     */
    public static void setHasShwoAlertAboutUseContacts() {
        spCommon.edit().putBoolean(KEY_HAS_WARN_USE_CONTACT, true).apply();
    }

    public static boolean getScanLogs() {
        return spCommon.getBoolean(KEY_SCAN_LOGS, false);
    }

    public static void setScanLogs(boolean scanLogs) {
        spCommon.edit().putBoolean(KEY_SCAN_LOGS, scanLogs).apply();
    }

    public static boolean getScanIF() {
        return spCommon.getBoolean(KEY_SCAN_IF, false);
    }

    public static void setScanIF(boolean scanIF) {
        spCommon.edit().putBoolean(KEY_SCAN_IF, scanIF).apply();
    }

    public static boolean getScanCaches() {
        return spCommon.getBoolean(KEY_SCAN_CACHES, false);
    }

    public static void setScanCaches(boolean scanCaches) {
        spCommon.edit().putBoolean(KEY_SCAN_CACHES, scanCaches).apply();
    }


    public static boolean getAutoMeiYan() {
        return spCommon.getBoolean(KEY_AUTO_MEIYAN, false);
    }

    public static void setAutoMeiYan(boolean scanCaches) {
        spCommon.edit().putBoolean(KEY_AUTO_MEIYAN, scanCaches).apply();
    }

    public static void setMeiYanDialog(boolean meiyandialog) {
        spCommon.edit().putBoolean(KEY_MEIYAN_DIALOG, meiyandialog).apply();
    }

    public static boolean getMeiYanDialog() {
        return spCommon.getBoolean(KEY_MEIYAN_DIALOG, false);
    }


    public static boolean getMeiYanSwitch() {
        return spCommon.getBoolean(KEY_MEIYAN_SWITCH, false);
    }

    public static void setMeiYanSwitch(boolean meiyanswitch) {
        spCommon.edit().putBoolean(KEY_MEIYAN_SWITCH, meiyanswitch).apply();
    }

    /**
     * Camera sizes live in spCommon, so they are shared across users, and 0 means no size has been
     * stored yet; the same applies to the little-front and back sizes below.
     */
    public static int getFrontWidth() {
        return spCommon.getInt(KEY_CAMERA_FRONT_WIDTH, 0);
    }

    public static void setFrontWidth(int front_width) {
        spCommon.edit().putInt(KEY_CAMERA_FRONT_WIDTH, front_width).apply();
    }


    public static int getFrontHeight() {
        return spCommon.getInt(KEY_CAMERA_FRONT_HEIGHT, 0);
    }

    public static void setFrontHeight(int front_height) {
        spCommon.edit().putInt(KEY_CAMERA_FRONT_HEIGHT, front_height).apply();
    }

    public static int getFrontLittleWidth() {
        return spCommon.getInt(KEY_CAMERA_FRONT_LITTLE_WIDTH, 0);
    }

    public static void setFrontLittleWidth(int front_width) {
        spCommon.edit().putInt(KEY_CAMERA_FRONT_LITTLE_WIDTH, front_width).apply();
    }

    public static int getFrontLittleHeight() {
        return spCommon.getInt(KEY_CAMERA_FRONT_LITTLE_HEIGHT, 0);
    }

    public static void setFrontLittleHeight(int front_height) {
        spCommon.edit().putInt(KEY_CAMERA_FRONT_LITTLE_HEIGHT, front_height).apply();
    }

    public static int getBackWidth() {
        return spCommon.getInt(KEY_CAMERA_BACK_WIDTH, 0);
    }

    public static void setBackWidth(int back_width) {
        spCommon.edit().putInt(KEY_CAMERA_BACK_WIDTH, back_width).apply();
    }

    public static int getBackHeight() {
        return spCommon.getInt(KEY_CAMERA_BACK_HEIGHT, 0);
    }

    public static void setBackHeight(int back_height) {
        spCommon.edit().putInt(KEY_CAMERA_BACK_HEIGHT, back_height).apply();
    }

    /**
     * Kept in spCommon, so the flag survives a change of the per-user file.
     */
    public static boolean getLoginStatus(Context context) {
        return spCommon.getBoolean(KEY_LOGIN_STATUS, false);
    }

    public static void setLoginStatus(Context context, boolean loginStatus) {
        spCommon.edit().putBoolean(KEY_LOGIN_STATUS, loginStatus).apply();
    }

    /**
     * Screen width and height default to 0 when nothing has been stored.
     */
    public static void setScreenWidth(int screen_width) {
        spCommon.edit().putInt(KEY_SCREEN_WIDTH, screen_width).apply();
    }

    public static int getScreenWidth() {
        return spCommon.getInt(KEY_SCREEN_WIDTH, 0);
    }

    public static void setScreenHeight(int screen_heigt) {
        spCommon.edit().putInt(KEY_SCREEN_HEIGHT, screen_heigt).apply();
    }

    public static int getScreenHeight() {
        return spCommon.getInt(KEY_SCREEN_HEIGHT, 0);
    }


    /**
     * Returns 0 when no check time has been stored.
     */
    public static long getlastCheckUpdateTime() {
        return spCommon.getLong(KEY_LAST_CHECK_UPDATE_TIME, 0);
    }

    public static void setLastCheckUpdateTime(long time) {
        spCommon.edit().putLong(KEY_LAST_CHECK_UPDATE_TIME, time).apply();
    }


    /**
     * Writes to spCommon only for String, Long and Integer values. Any other type, such as a
     * Boolean, is dropped without writing and without error. A value stored as Integer must be
     * read back with getInt and a Long with getLong, matching the getTX methods below.
     */
    public static void setTXItem(@NonNull String key, @NonNull Object value) {
        if (value instanceof String) {
            spCommon.edit().putString(key, (String) value).apply();
        } else if (value instanceof Long) {
            spCommon.edit().putLong(key, (Long) value).apply();
        } else if (value instanceof Integer) {
            spCommon.edit().putInt(key, (Integer) value).apply();
        }
    }


    /**
     * Each getTX method returns the caller's default when the key is absent.
     */
    public static int getTXSynNeed(int def) {
        return spCommon.getInt(KEY_TX_SYNNEED, def);
    }

    /**
     * defValue is unboxed to a long for getLong, so it must not be null.
     */
    public static Long getTXSynTimeNewly(Long defValue) {
        return spCommon.getLong(KEY_TX_SYNTIMENEWLY, defValue);
    }

    public static int getTXSynBeing(int def) {
        return spCommon.getInt(KEY_TX_SYNBEING, def);
    }

    public static int getTXOldVersion(int def) {
        return spCommon.getInt(KEY_TX_VERSIONOLD, def);
    }

    public static int getTXNewVersion(int def) {
        return spCommon.getInt(KEY_TX_VERSIONNEW, def);
    }

    /**
     * Stored in the per-user file; getModerBy returns -1 when nothing has been stored for the
     * current user.
     */
    public static void setModerBy(long moder) {
        sp.edit().putLong(KEY_FRIEND_LIST_LAST_MORDERBY, moder).apply();
    }

    public static long getModerBy() {
        return sp.getLong(KEY_FRIEND_LIST_LAST_MORDERBY, -1);
    }

    // 设置朋友圈的网格/列表模式
    public static void setTrendSetterMode(boolean isTureSetter) {
        sp.edit().putBoolean(KEY_TRENDSETTTER_MODE, isTureSetter).apply();
    }

    // 是否为网格模式
    public static boolean isTrendSetterMode() {
        // Defaults to true, so grid mode is used until false is stored for this user.
        return sp.getBoolean(KEY_TRENDSETTTER_MODE, true);
    }

    //设置朋友圈可见权限 0 所有人可见，1 朋友可见 2 自己可见
    public static void setViewFcPermission(int permission) {
        sp.edit().putInt(KEY_FRIEND_LIST_VIEW_PERMISSION, permission).apply();
    }

    /**
     * Both show-status flags default to true for a user who has never set them.
     */
    public static boolean getKeyIsNeedShowAvatarStatus() {
        return sp.getBoolean(KEY_IS_NEED_SHOW_AVATAR_STATUS, true);
    }

    public static void setKeyIsNeedShowAvatarStatus(boolean flag) {
        sp.edit().putBoolean(KEY_IS_NEED_SHOW_AVATAR_STATUS, flag).apply();
    }

    public static boolean getKeyIsNeedShowContactStatus() {
        return sp.getBoolean(KEY_IS_NEED_SHOW_CONTACT_STATUS, true);
    }

    public static void setKeyIsNeedShowContactStatus(boolean flag) {
        sp.edit().putBoolean(KEY_IS_NEED_SHOW_CONTACT_STATUS, flag).apply();
    }

    public static int getViewFcPermission() {
        return sp.getInt(KEY_FRIEND_LIST_VIEW_PERMISSION, 0);
    }

    /**
     * Maps the stored permission to a label: 1 and 2 have their own labels, while 0, an absent
     * value and any other number keep the initial label.
     */
    public static String getViewFcPermissionText() {
        String txt = "所有人可见";
        switch (getViewFcPermission()) {
            case 1:
                txt = "朋友可见";
                break;
            case 2:
                txt = "仅自己可见";
                break;
        }
        return txt;
    }

    /**
     * Serializes the list with Gson using the type carried by the TypeToken, so generic element
     * types survive. It does nothing when sp is null or the list is null or empty, which means an
     * empty list leaves the old cache in place; clearFcListCache removes it.
     */
    public static void setFcListCache(List data, TypeToken type) {
        if (sp == null) return;
        Gson gson = new Gson();
        if (data == null || data.isEmpty()) return;
        sp.edit().putString(KEY_FRIEND_LIST_CACHE, gson.toJson(data, type.getType())).apply();
    }

    public static void clearFcListCache() {
        if (sp == null) return;
        sp.edit().remove(KEY_FRIEND_LIST_CACHE).apply();
    }

    /**
     * Returns an empty string when nothing is cached, and reads sp without a null check, so sp
     * must be initialized.
     */
    public static String getFcCache() {
        return sp.getString(KEY_FRIEND_LIST_CACHE, "");
    }

    // 刷新 朋友圈的时间
    public static void setLastRefreshTime(long time) {
        sp.edit().putLong(KEY_LAST_REFRESH_FC_TIME, time).apply();
    }

    /**
     * Returns -1 when no refresh time has been stored for this user.
     */
    public static long getLastRefreshFcTime() {
        return sp.getLong(KEY_LAST_REFRESH_FC_TIME, -1);
    }

    // 朋友列表的未读通知的个数
    public static void setUnHandledFriendCount(int count, boolean clean) {
        // Adds first, then clean overrides the sum: with 2 stored, (3, false) stores 5, and (3,
        // true) stores 0 whatever the count.
        count = getUnHandledFriendCount() + count;
        count = clean ? 0 : count;
        sp.edit().putInt(KEY_UNHANDLED_FRIEND_COUNT, count).apply();
    }

    public static int getUnHandledFriendCount() {
        return sp.getInt(KEY_UNHANDLED_FRIEND_COUNT, 0);
    }

    //我的页面关注的未读通知的个数
    public static void setUnReadNyedMsgCount(int count, boolean clean) {
        // Same add-then-reset rule as the friend count above, applied to the follow counter.
        count = getUnReadNyedMsgCount() + count;
        count = clean ? 0 : count;
        sp.edit().putInt(KEY_UN_READ_NYED_COUNT, count).apply();
    }

    public static int getUnReadNyedMsgCount() {
        return sp.getInt(KEY_UN_READ_NYED_COUNT, 0);
    }

    // 我关注的好友的 未读消息个数
    public static int getUnreadMyOffiMsgCount() {
        return sp.getInt(KEY_UN_READ_MYOFFI_COUNT, 0);
    }

    /**
     * Overwrites the count instead of adding to it, unlike the two counters above.
     */
    public static void setUnreadMyOffiMsgCount(int count) {
        sp.edit().putInt(KEY_UN_READ_MYOFFI_COUNT, count).apply();
    }

    //用户的未读消息
    public static int getUnreadMyMoneyMsgCount() {
        return sp.getInt(KEY_UN_READ_MYMONEY_COUNT, 0);
    }

    public static void setUnreadMyMoneyMsgCount(int unReadCount) {
        sp.edit().putInt(KEY_UN_READ_MYMONEY_COUNT, unReadCount).apply();
    }

    // 设置 自己的朋友圈收到的 未读消息
    public static void setUnreadFcMsg(int count) {
        sp.edit().putInt(KEY_FC_UN_READ_MSG, count).apply();
    }

    // 获取自己的朋友圈收到的未读消息
    public static int getUnReadFcMsg() {
        return sp.getInt(KEY_FC_UN_READ_MSG, 0);
    }

    public static String getPraiseList() {
        // Returns null, not empty, when no praise data is stored; clearPraise removes the key, so
        // this returns null again afterwards.
        return sp.getString(KEY_FC_PRAISE, null);
    }

    public static void setPraiseList(String praiseMap) {
        sp.edit().putString(KEY_FC_PRAISE, praiseMap).apply();
    }

    // 设置是否已经上传 通讯录
    public static void setHasUploadContact(boolean uploaded) {
        sp.edit().putBoolean(KEY_HAS_UPLOAD_CONTACT, uploaded).apply();
    }

    public static boolean hasUploadContact() {
        return sp.getBoolean(KEY_HAS_UPLOAD_CONTACT, false);
    }

    // 通讯录相关
    public static String getContactVersion(String defValue) {
        // Goes through getPrefString, so it returns defValue both when the key is absent and when
        // sp has not been initialized.
        return getPrefString(KEY_CONTACT_VERSION, defValue);
    }

    public static void setContactVersion(String version) {
        // Does nothing while sp is null.
        setPrefString(KEY_CONTACT_VERSION, version);
    }

    // 清空赞
    public static void clearPraise() {
        sp.edit().remove(KEY_FC_PRAISE).apply();
    }

    public static boolean isNewUser() {
        return sp.getBoolean(KEY_IS_NEW_USER, false);
    }

    // 设置是否新用户
    public static void setIsNewUser(boolean isNewUser) {
        sp.edit().putBoolean(KEY_IS_NEW_USER, isNewUser).apply();
    }

    public static boolean hasGuideTaskDone() {
        // Defaults to true, so a user counts as having finished the guide unless false was stored;
        // isNewUser defaults the other way, to false.
        return sp.getBoolean(KEY_HAS_GUIDE_TASK_DONE, true);
    }

    // 设置新人引导任务已经做完过
    public static void setGuideTaskDone(boolean done) {
        sp.edit().putBoolean(KEY_HAS_GUIDE_TASK_DONE, done).apply();
    }

    /**
     * 缓存基本数据
     */
    @Deprecated
    public static void setParam(String key, Object object) {

        // Dispatches on the value's simple class name, so object must be non-null. A value of any
        // other type, such as a Double, writes nothing, yet the empty edit is still applied.
        String type = object.getClass().getSimpleName();
        SharedPreferences.Editor editor = sp.edit();

        if ("String".equals(type)) {
            editor.putString(key, (String) object);
        } else if ("Integer".equals(type)) {
            editor.putInt(key, (Integer) object);
        } else if ("Boolean".equals(type)) {
            editor.putBoolean(key, (Boolean) object);
        } else if ("Float".equals(type)) {
            editor.putFloat(key, (Float) object);
        } else if ("Long".equals(type)) editor.putLong(key, (Long) object);

        editor.apply();
    }

    /**
     * 获取保存的基本数据
     */
    @Deprecated
    public static Object getParam(String key, Object defaultObject) {
        // The return type follows the default's class, so callers pass a default of the stored
        // type; a default of any other class returns null without reading.
        String type = defaultObject.getClass().getSimpleName();

        if ("String".equals(type)) return sp.getString(key, (String) defaultObject);
        else if ("Integer".equals(type)) return sp.getInt(key, (Integer) defaultObject);
        else if ("Boolean".equals(type)) return sp.getBoolean(key, (Boolean) defaultObject);
        else if ("Float".equals(type)) return sp.getFloat(key, (Float) defaultObject);
        else if ("Long".equals(type)) return sp.getLong(key, (Long) defaultObject);
        return null;
    }

    /**
     * 设置是否需要刷新头像
     */
    public static void setNeedRefreshAvatar(boolean refresh) {
        // Skips the write while sp is null, and getNeedRefreshAvatar then answers false.
        if (sp != null) sp.edit().putBoolean(KEY_REFRESH_AVATA, refresh).apply();
    }

    public static boolean getNeedRefreshAvatar() {
        return sp != null && sp.getBoolean(KEY_REFRESH_AVATA, false);
    }


    /**
     * Null-safe helpers: reads fall back to the given default and writes are dropped while sp is
     * null.
     */
    private static boolean getPrefBoolean(String key, boolean defValue) {
        return sp != null ? sp.getBoolean(key, defValue) : defValue;
    }

    private static void setPrefBoolean(String key, boolean value) {
        if (sp != null) sp.edit().putBoolean(key, value).apply();
    }

    private static String getPrefString(String key, @Nullable String defTxt) {
        return sp != null ? sp.getString(key, defTxt) : defTxt;
    }

    private static void setPrefString(String key, String value) {
        if (sp != null) sp.edit().putString(key, value).apply();
    }

    // 是否配置成开发模式环境，默认是发布模式
    public static boolean isDebugMode() {
        // Besides reporting the flag, this picks the DEBUG or RELEASE suffix in
        // initUserRelatedSharePreference; changing it with setDebugMode does not reopen sp until
        // that method is called again.
        return spCommon.getBoolean(KEY_DEVELOP_MODE, false);
    }

    public static void setDebugMode(boolean isDevelopMode) {
        spCommon.edit().putBoolean(KEY_DEVELOP_MODE, isDevelopMode).apply();
    }

    public static String getDeviceId() {
        return spCommon.getString(KEY_DEVICE_ID, "");
    }

    public static void setDeviceId(@NonNull String devId) {
        // Null or empty ids are ignored, so a stored id cannot be cleared through this method;
        // getDeviceId returns empty until one is stored.
        if (!TextUtils.isEmpty(devId)) {
            spCommon.edit().putString(KEY_DEVICE_ID, devId).apply();
        }
    }


    public static void setShowInviteHint(boolean isInviteHint) {
        // Literal key in the per-user file; isShowInviteHint defaults to true, so the hint shows
        // until false is stored.
        sp.edit().putBoolean("is_invite_hint", isInviteHint).apply();
    }
    public static boolean isShowInviteHint() {
        return sp.getBoolean("is_invite_hint", true);
    }

    public static String getFilterTag() {
        // Returns a fixed default tag when none has been stored.
        return spCommon.getString(KEY_FILTER_TAG, "Zhigyx");
    }

    public static void setFilterTag(String filterTag) {
        // Null or empty tags are ignored, keeping the previous tag.
        if (!TextUtils.isEmpty(filterTag)) {
            spCommon.edit().putString(KEY_FILTER_TAG, filterTag).apply();
        }
    }


    /**
     * The hint flags below live in the per-user file and default to true. Their setters skip the
     * write while sp is null, but their getters read sp directly and need it initialized.
     */
    public static void setPreview(boolean isReview) {
        if (sp != null) sp.edit().putBoolean("pre_hint", isReview).apply();
    }

    public static boolean getShowPreHint() {
        return sp.getBoolean("pre_hint", true);
    }

    public static void setEffectHint(boolean isEffect) {
        if (sp != null) sp.edit().putBoolean("effect_hint", isEffect).apply();
    }

    public static boolean getEffectHint() {
        return sp.getBoolean("effect_hint", true);
    }

    public static void setVidedoPlayHint(boolean isPlay) {
        if (sp != null) sp.edit().putBoolean("video_paly_hint", isPlay).apply();
    }

    public static boolean getVidedoPlayHint() {
        return sp.getBoolean("video_paly_hint", true);
    }

    public static void setChatHint(boolean isPlay) {
        if (sp != null) sp.edit().putBoolean("chat_hint", isPlay).apply();
    }

    public static boolean getShareHint() {
        // The share hint lives in spCommon instead, so it is shared by all users and does not
        // depend on sp.
        return spCommon.getBoolean("share_hint", true);
    }

    public static void setShareHint(boolean isShared) {
        if (spCommon != null) spCommon.edit().putBoolean("share_hint", isShared).apply();
    }

    public static boolean getChatHint() {
        // Pairs with setChatHint above and reads "chat_hint" from the per-user file.
        return sp.getBoolean("chat_hint", true);
    }

}
