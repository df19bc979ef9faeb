package com.raltalix.qsapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

public class HuluNavigator {
    /**
     * Scheme of every URI built in this class; destinations differ only by the authority set next
     * to it.
     */
    public static final String SCHEME = "hulu";

    /**
     * Starts any caller-supplied URI. setPackage limits resolution to this app's own activities.
     * NEW_TASK is added because Android rejects startActivity from a non-Activity context, such as
     * the Application, unless that flag is set.
     */
    public static void navToUri(Context ctx, Uri uri, Bundle extra) {
        final Intent intent = buildIntent(uri, extra);
        intent.setPackage(ctx.getPackageName());
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
    }

    /**
     * Passes -1 as the request code, so startIntent always does a plain start and no result comes
     * back.
     */
    public static void navToHome(Context context, String selectTabId, boolean newTip, boolean newUser){
        Intent intent = buildHomeIntent(selectTabId, newTip, newUser);
        startIntent(context, intent,-1);
    }

    public static void navToSetUsername(Context ctx){
        Intent intent = buildSetUsernameIntent();
        intent.setPackage(ctx.getPackageName());
        // setFlags replaces any flags already on the intent rather than adding to them.
        // NEW_TASK|CLEAR_TASK makes the destination the only activity of its task, whether or not
        // ctx is an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        ctx.startActivity(intent);
    }

    /**
     * Uses the same task-clearing start as navToSetUsername, for the setUsersex destination.
     */
    public static void navToSetUsersex(Context ctx){
        Intent intent = buildSetUsersexIntent();
        intent.setPackage(ctx.getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        ctx.startActivity(intent);
    }

    /**
     * Account.logout calls this with the application context. Clearing the task removes every
     * screen of the previous session from the back stack.
     */
    public static void navToLogin(Context ctx){
        Intent intent = buildAccountIntent();
        intent.setPackage(ctx.getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        ctx.startActivity(intent);
    }

    public static void navToInviteLogin(Context ctx,Bundle extra){
        Intent intent = buildInviteLoginIntent(extra);
        intent.setPackage(ctx.getPackageName());
        // Only NEW_TASK is set here, so the existing task is kept. Because this is setFlags, any
        // flags the caller put in extra-derived state are not merged.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }

    /**
     * A reqCode of 0 or more asks for a result, but only when context is an Activity. A negative
     * code, or a non-Activity context, starts without a result.
     */
    public static void navToChat(Context context, Bundle extra, int reqCode) {
        Intent intent = buildChat(extra);
        startIntent(context, intent, reqCode);
    }

    public static void navToRedInfo(Context context, Bundle extra, int reqCode) {
        Intent intent = buildRedInfo(extra);
        startIntent(context, intent, reqCode);
    }


    public static void navToInviteFriend(Context context, Bundle extra, int reqCode){
        Intent intent = buildInviteFriend(extra);
        startIntent(context, intent ,reqCode);
    }

    public static void navToAddFriend(Context context, Bundle extra, int reqCode){
        Intent intent = buildAddFriend(extra);
        startIntent(context, intent ,reqCode);
    }

    public static void navToSearch(Context context, Bundle extra, int reqCode){
        Intent intent = buildSearch(extra);
        startIntent(context, intent ,reqCode);
    }

    public static void navToAddGroupMember(Context context,Bundle extra,int reqCode){
        Intent  intent = buildAddMember(extra);
        startIntent(context,intent,reqCode);
    }

    public static void navToDeleteGroupMember(Context context,Bundle extra,int reqCode){
        Intent  intent = buildDelteMember(extra);
        startIntent(context,intent,reqCode);
    }

    public static void navToUserProfile(Context context, Bundle extra,int reqCode){
        Intent intent = buildUserProfile(extra);
        startIntent(context,intent,reqCode);
    }

    public static void navToChatVideo(Context context, Bundle extra,int reqCode){
        Intent intent = buildChatVideo(extra);
        startIntent(context,intent,reqCode);
    }

    public static void navToSetVideoReceiver(Context context,Bundle extra,int reqCode){
        Intent intent = buildSetReceiver(extra);
        startIntent(context,intent,reqCode);
    }

    public static void navToContact(Context context, Bundle extra, int reqCode){
        Intent intent = buildContact(extra);
        startIntent(context,intent,reqCode);
    }

    public static void navToPhoto(Context context, Bundle extra, int reqCode){
        Intent intent = buildSeePhotos(extra);
        startIntent(context,intent,reqCode);
    }

    public static void navToSendRed(Context context, Bundle extra, int reqCode){
        Intent intent = buildSendRedIntent(extra);
        startIntent(context,intent,reqCode);
    }

    public static void navToOpenRed(Context context, Bundle extra, int reqCode){
        Intent intent = buildOpenRedIntent(extra);
        startIntent(context,intent,reqCode);
    }

    public static void navToWallet(Context context, Bundle extra, int reqCode){
        Intent intent = buildSetWalletPwdIntent(extra);
        startIntent(context,intent,reqCode);
    }

    /**
     * Always passes -1, so the activity is started without expecting a result.
     */
    public static void navToFCDetail(Context context, Bundle extra){
        Intent intent = buildFcDetailIntent(extra);
        startIntent(context,intent,-1);
    }

    public static void navToFcMsg(Context context, Bundle extra){
        Intent intent = buildFcMsgIntent(extra);
        startIntent(context,intent,-1);
    }

    public static void navToRecordVideo(Context context, Bundle extra,int reqCode){
        Intent intent = buildRecordVideoIntent(extra);
        startIntent(context,intent,reqCode);
    }

    public static void navToSendVideo(Context context, Bundle extra, int reqCode){
        Intent intent = buildSendVideoIntent(extra);
        startIntent(context,intent,reqCode);
    }

    /**
     * This overload sends the result to the fragment's onActivityResult rather than the
     * activity's. Here context is used only for the package name.
     */
    public static void navToSendVideo(Context context, @NonNull Fragment fragment, Bundle extra, int reqCode) {
        Intent intent = buildSendVideoIntent(extra);
        startIntentFromFragment(context,fragment,intent,reqCode);
    }

    public static void navToPlayVideo(Context context, Bundle extra, int reqCode) {
        Intent intent = buildPlayVideoIntent(extra);
        startIntent(context, intent, reqCode);
    }


    /**
     * The private builders below follow the same pattern as the public ones; only their authority
     * differs.
     */
    private static Intent buildSendRedIntent(Bundle extra){
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(SCHEME).authority("sendRed");
        return buildIntent(builder.build(),extra);
    }

    private static Intent buildOpenRedIntent(Bundle extra){
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(SCHEME).authority("openRed");
        return buildIntent(builder.build(),extra);
    }

    private static Intent buildSetWalletPwdIntent(Bundle extra){
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(SCHEME).authority("setWalletPwd");
        return buildIntent(builder.build(),extra);
    }


    private static Intent buildFcDetailIntent(Bundle extra){
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(SCHEME).authority("fcDetail");
        return buildIntent(builder.build(), extra);
    }

    private static Intent buildFcMsgIntent(Bundle extra){
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(SCHEME).authority("fcMsg");
        return buildIntent(builder.build(), extra);
    }

    private static Intent buildRecordVideoIntent(Bundle extra){
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(SCHEME).authority("recordVideo2");
        return buildIntent(builder.build(), extra);
    }

    private static Intent buildSendVideoIntent(Bundle extra) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(SCHEME).authority("sendVideo");
        return buildIntent(builder.build(), extra);
    }

    private static Intent buildPlayVideoIntent(Bundle extra) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(SCHEME).authority("playVideo");
        return buildIntent(builder.build(), extra);
    }

    public static Intent buildWebIntent(String url){
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(SCHEME).authority("web");
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_KEY_URL, url);
        return buildIntent(builder.build(), bundle);
    }

    /**
     * tab_id is written only when selectTabId is non-empty, so null or "" leave no tab_id extra.
     * The two booleans are always written. CLEAR_TOP means that if a home activity is already in
     * the task, the activities above it are finished.
     */
    public static Intent buildHomeIntent(String selectTabId, boolean newTip, boolean newUser) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(SCHEME).authority("home");
        Bundle extra = new Bundle();
        if (!TextUtils.isEmpty(selectTabId)) {
            extra.putString(PARAM_KEY_TAB_ID, selectTabId);
        }
        // extra is never null here, even when it is empty, so putExtras always runs for the home
        // intent.
        Intent intent = buildIntent(builder.build(), extra);
        intent.putExtra(PARAM_KEY_UPDATE_FRIEND,newTip);
        intent.putExtra(PARAM_KEY_NEW_USER,newUser);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    /**
     * Passes null extras, so buildIntent skips putExtras and the intent carries only its data.
     */
    public static Intent buildAccountIntent(){
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(SCHEME).authority("account");
        return buildIntent(builder.build(),null);
    }

    public static Intent buildInviteLoginIntent(Bundle extra){
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(SCHEME).authority("inviteLogin");
        return buildIntent(builder.build(),extra);
    }

    public static Intent buildSetUsernameIntent(){
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(SCHEME).authority("setUsername");
        return buildIntent(builder.build(),null);
    }

    public static Intent buildSetUsersexIntent(){
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(SCHEME).authority("setUsersex");
        return buildIntent(builder.build(),null);
    }

    public static Intent buildUserProfile(Bundle extra){
        Uri.Builder builder =  new Uri.Builder();
        builder.scheme(SCHEME).authority("userProfile");
        return buildIntent(builder.build(),extra);
    }

    public static Intent buildChat(Bundle extra){
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(SCHEME).authority("chat");
        return buildIntent(builder.build(),extra);
    }

    public static Intent buildRedInfo(Bundle extra){
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(SCHEME).authority("redInfo");
        return buildIntent(builder.build(),extra);
    }

    public static Intent buildInviteFriend(Bundle extra){
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(SCHEME).authority("inviteFriend");
        return buildIntent(builder.build(),extra);
    }

    public static Intent buildAddFriend(Bundle extra){
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(SCHEME).authority("addfriend");
        return buildIntent(builder.build(),extra);
    }

    public static Intent buildSearch(Bundle extra){
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(SCHEME).authority("search");
        return buildIntent(builder.build(),extra);
    }

    public static Intent buildChatVideo(Bundle extra){
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(SCHEME).authority("chatVideo");
        return buildIntent(builder.build(),extra);
    }

    public static Intent buildSetReceiver(Bundle extra){
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(SCHEME).authority("setReceiver");
        return buildIntent(builder.build(), extra);
    }

    public static Intent buildSeePhotos(Bundle extra){
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(SCHEME).authority("seePhoto");
        return buildIntent(builder.build(), extra);
    }

    public static Intent buildContact(Bundle extra){
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(SCHEME).authority("contact");
        return buildIntent(builder.build(), extra);
    }

    public static Intent buildAddMember(Bundle extra){
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(SCHEME).authority("addMember");
        return buildIntent(builder.build(), extra);
    }

    public static Intent buildDelteMember(Bundle extra){
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(SCHEME).authority("deleteMember");
        return buildIntent(builder.build(), extra);
    }




    /**
     * Shared by every builder. No package is set here, so intents returned by the public builders
     * stay implicit until a starter or the caller calls setPackage. A null extra is allowed and
     * simply adds nothing.
     */
    public static Intent buildIntent(Uri data, @Nullable Bundle extra) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(data);
        if (extra != null) {
            intent.putExtras(extra);
        }
        return intent;
    }

    /**
     * The package is set first. NEW_TASK is then added for non-Activity contexts, for the same
     * reason as in navToUri.
     */
    private static void startIntent(Context context, Intent intent, int reqCode){
        intent.setPackage(context.getPackageName());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // reqCode < 0 means no result is wanted. Any value from 0 up requests one when possible.
        // Example: navToChat(appContext, b, 5) adds NEW_TASK, reaches the else branch, and does a
        // plain start, so the code 5 is dropped.
        if (reqCode < 0) {
            context.startActivity(intent);
        } else {
            if (context instanceof Activity) {
                Activity act = (Activity) context;
                act.startActivityForResult(intent, reqCode);
            } else {
                context.startActivity(intent);
            }
        }
    }

    /**
     * No NEW_TASK is added, because the fragment starts the activity through its host activity.
     * Negative codes start plainly, as in startIntent.
     */
    private static void startIntentFromFragment(Context context, @NonNull Fragment fragment, Intent intent, int reqCode) {
        intent.setPackage(context.getPackageName());
        if (reqCode < 0) {
            fragment.startActivity(intent);
        } else {
            fragment.startActivityForResult(intent, reqCode);
        }
    }


    /**
     * These are extra keys. tab_id and url are strings, written by buildHomeIntent and
     * buildWebIntent. update_friend and new_user are booleans, both written by buildHomeIntent.
     */
    public static final String PARAM_KEY_TAB_ID = "tab_id";
    public static final String PARAM_KEY_URL = "url";
    public static final String PARAM_KEY_ID = "id";
    public static final String PARAM_KEY_UPDATE_FRIEND = "update_friend";
    public static final String PARAM_KEY_NEW_USER = "new_user";

    /**
     * Always passes -1, so the activity is started without expecting a result.
     */
    public static void navtoFcRecommendVideoDetails(Context context, Bundle extra) {
        Intent intent = buildFcRecommendDetails(extra);
        startIntent(context,intent,-1);
    }

    public static Intent buildFcRecommendDetails(Bundle extra){
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(SCHEME).authority("fcrecommenddetails");
        return buildIntent(builder.build(), extra);
    }
}
