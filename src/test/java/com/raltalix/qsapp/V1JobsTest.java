/*
 * Drives the app's login, settings, friends, invite, chat and shutter screens under Robolectric
 * against an ApiServer started fresh for each test, checking both what the screens show and what
 * the server stored. setUp points the app's "config" preferences at that server before any
 * activity is built, so the screens and the post helper reach the same instance. Most tests first
 * pass through login, which requests a code, reads it back from the server and signs in, then
 * build later screens from the Intent the app started. Background work is waited for with
 * calls.await on a condition, and click idles the main looper so posted UI work runs before
 * assertions.
 */
package com.raltalix.qsapp;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.raltalix.qsapp.Friends.FriendsActivity;
import com.raltalix.qsapp.Friends.InviteTelPersonActivity;
import com.raltalix.qsapp.Friends.model.Person;
import com.raltalix.qsapp.Login.LoginActivity;
import com.raltalix.qsapp.Message.AgreedFriendRequestMessage;
import com.raltalix.qsapp.Message.PrivateMessageActivity;
import com.raltalix.qsapp.RecordsCamera.MediaPreviewActivity;
import com.raltalix.qsapp.RecordsCamera.PageFragmentActivity;
import com.raltalix.qsapp.Setting.EditUserNameActivity;
import com.raltalix.qsapp.Setting.SetUserNameActivity;
import com.raltalix.qsapp.Setting.SettingActivity;
import com.raltalix.qsapp.Setting.SettingPrivacyActivity;
import com.raltalix.qsapp.Utils.FileMD5;
import com.raltalix.qsapp.Utils.SharedPreferencesUtil;
import com.raltalix.stub.ApiServer;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.CopyOnWriteArrayList;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongRelay;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J42: the older screens (login, settings, friends, invite, private message) against the API and
 * RongCloud stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class V1JobsTest {

    /**
     * Waits until a condition holds and, through listener, captures callback arguments such as
     * those of onReceived on the second chat client.
     */
    private final CallRecorder calls = new CallRecorder();
    private ApiServer api;
    private Application app;

    @Before
    public void setUp() throws Exception {
        api = new ApiServer();
        api.start();
        app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so both URLs are stored before the first activity is built;
        // upload_host is a path on the same server, so avatar uploads reach it as well.
        app.getSharedPreferences("config", 0).edit().putString("api_base_url", api.url())
                .putString("upload_host", api.url() + "upload").commit();
    }

    @After
    public void tearDown() {
        // Each test starts its own server, so stopping it here keeps users and codes from leaking
        // into the next test.
        api.stop();
    }

    @Test
    public void loginWithCodeStoresTokenAndHomeConnectsToRongCloud() throws Exception {
        api.addUser("13800000011", "张三");
        Intent home = login("13800000011");
        ApiServer.User user = api.user("13800000011");
        assertEquals(PageFragmentActivity.class.getName(), home.getComponent().getClassName());
        // Checks both the saved preference and the in-memory Constants copy of the token and uid.
        assertEquals(user.token, SharedPreferencesUtil.getParam(app, "Token", ""));
        assertEquals(user.token, Constants.TOKEN);
        assertEquals(user.uid, Constants.UID);
        // The next login screen offers the same phone again.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class)).setup().get();
        assertEquals("13800000011", ((EditText) again.findViewById(R.id.login_username)).getText().toString());

        // Building the home screen from the Intent login returned is what starts the chat
        // connection; the await passes once the client reports this user's uid as current.
        Robolectric.buildActivity(PageFragmentActivity.class, home).setup();
        calls.await(() -> user.uid.equals(RongIMClient.getInstance().getCurrentUserId()));
    }

    @Test
    public void wrongCodeStaysOnLoginAndNewUserSetsNameBeforeHome() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class)).setup().get();
        requestCode(login, "13800000012");
        String code = api.lastCode("13800000012");
        // Picks a code sure to differ from the real one: 1001 if the server sent 1000, otherwise
        // 1000.
        signIn(login, code.equals("1000") ? "1001" : "1000");
        calls.await(() -> "验证码错误".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // A rejected code must leave the login screen open for another try.
        assertFalse(login.isFinishing());

        // Same screen, real code now; a phone with no username leads to SetUserNameActivity
        // instead of home.
        signIn(login, code);
        Intent next = nextActivity();
        assertEquals(SetUserNameActivity.class.getName(), next.getComponent().getClassName());
        SetUserNameActivity setName = Robolectric.buildActivity(SetUserNameActivity.class, next).setup().get();
        // Typed key by key so any text listener on the field sees each change.
        typeByKeys((EditText) setName.findViewById(R.id.set_username_ed), "新来的人");
        click(setName.findViewById(R.id.set_username_btn));
        assertEquals(PageFragmentActivity.class.getName(), nextActivity().getComponent().getClassName());
        assertEquals("新来的人", api.user("13800000012").username);
    }

    @Test
    public void settingsSaveNameAndPrivacySwitches() throws Exception {
        api.addUser("13800000021", "张三");
        login("13800000021");

        EditUserNameActivity edit = Robolectric.buildActivity(EditUserNameActivity.class,
                new Intent(app, EditUserNameActivity.class)).setup().get();
        EditText name = (EditText) edit.findViewById(R.id.set_username_ed);
        assertEquals("张三", name.getText().toString());
        // Cleared first because typeByKeys appends; without it the field would read 张三新的名字.
        name.setText("");
        typeByKeys(name, "新的名字");
        // The save button has to be shown once the text changed, as a user would see it.
        assertEquals(View.VISIBLE, edit.findViewById(R.id.set_username_btn).getVisibility());
        click(edit.findViewById(R.id.set_username_btn));
        calls.await(edit::isFinishing);
        assertEquals("新的名字", api.user("13800000021").username);
        assertEquals("新的名字", SharedPreferencesUtil.getParam(app, "Username", ""));

        SettingPrivacyActivity privacy = Robolectric.buildActivity(SettingPrivacyActivity.class,
                new Intent(app, SettingPrivacyActivity.class)).setup().get();
        click(privacy.findViewById(R.id.switch1));
        // The default true means the await only passes once the key is really stored as false, not
        // merely absent.
        calls.await(() -> !(Boolean) SharedPreferencesUtil.getParam(app, "matchphone", true));
        click(privacy.findViewById(R.id.switch2));
        // Likewise the default false makes a missing key fail the wait.
        calls.await(() -> (Boolean) SharedPreferencesUtil.getParam(app, "isdirectagreeadd", false));
        // The server's profile must agree with the switch: matchphone 0 after turning it off.
        assertEquals(0, (int) post("v1/fastLogin", api.user("13800000021").token).getJSONObject("data").getInteger("matchphone"));
        // Adding this user no longer waits for an answer.
        api.addUser("13800000022", "李四");
        String other = loginByApi("13800000022");
        // With switch2 on, a friend request to this user returns status 2 at once, where a plain
        // first request in the friends test returns 1.
        assertEquals(2, (int) post("v1/addFriends", other, "fuid", api.user("13800000021").uid)
                .getJSONObject("data").getInteger("status"));
    }

    @Test
    public void settingsAvatarFromGalleryIsUploadedUnderItsMd5() throws Exception {
        api.addUser("13800000023", "张三");
        login("13800000023");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, new Intent(app, SettingActivity.class)).setup().get();
        assertEquals("张三", ((TextView) settings.findViewById(R.id.setting_username)).getText().toString());

        click(settings.findViewById(R.id.setting_userimg_lay));
        // The gallery option is found by its label inside the dialog that tapping the avatar
        // opened.
        click(withText(ShadowDialog.getLatestDialog().findViewById(android.R.id.content), "从相册中选取"));
        Intent pick = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Answers the pick with an image URI; the activity responds by starting a crop.
        shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
        Intent crop = shadowOf(settings).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Bitmap avatar = Bitmap.createBitmap(25, 25, Bitmap.Config.ARGB_8888);
        avatar.eraseColor(Color.RED);
        // The cropped bitmap comes back in the "data" extra, which the activity saves to external
        // storage and uploads.
        shadowOf(settings).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", avatar));

        File saved = new File(Environment.getExternalStorageDirectory(), Constants.USERIMG_FILENAME);
        // The expected URL is the server's file path plus the MD5 of the saved file, so the check
        // only passes if the upload carried those exact bytes.
        String url = api.url() + "file/" + FileMD5.getFileMD5(saved);
        calls.await(() -> url.equals(SharedPreferencesUtil.getParam(app, "Headurl", "")));
        assertEquals(url, api.user("13800000023").headurl);
    }

    @Test
    public void settingsAvatarThatCannotBeUploadedLeavesHeadurl() throws Exception {
        api.addUser("13800000024", "张三");
        login("13800000024");
        // Snapshot taken before the failed upload so the end can prove it is unchanged.
        Object headurl = SharedPreferencesUtil.getParam(app, "Headurl", "");
        // Nothing listens on port 1 of the loopback address, so the upload connection is refused.
        app.getSharedPreferences("config", 0).edit().putString("upload_host", "http://127.0.0.1:1/upload").commit();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, new Intent(app, SettingActivity.class)).setup().get();

        click(settings.findViewById(R.id.setting_userimg_lay));
        click(withText(ShadowDialog.getLatestDialog().findViewById(android.R.id.content), "从相册中选取"));
        shadowOf(settings).receiveResult(shadowOf(settings).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/1")));
        Intent crop = shadowOf(settings).getNextStartedActivity();
        Bitmap avatar = Bitmap.createBitmap(25, 25, Bitmap.Config.ARGB_8888);

        // The upload host refuses the connection: nothing crashes, the loading dialog closes and
        // nothing is stored.
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        // Exceptions on background threads would otherwise go to the default handler; collecting
        // them lets the test assert there were none.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        Dialog loading;
        try {
            shadowOf(settings).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", avatar));
            // The latest dialog at this point is the loading dialog the upload shows.
            loading = ShadowDialog.getLatestDialog();
            // Stops waiting on a crash as well, so a crash fails through the assertion below
            // instead of a timeout.
            calls.await(() -> !loading.isShowing() || !crashes.isEmpty());
        } finally {
            // Restored in finally so later tests get the normal handler even if the wait throws.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertEquals(Collections.emptyList(), crashes);
        assertFalse(loading.isShowing());
        assertEquals(headurl, SharedPreferencesUtil.getParam(app, "Headurl", ""));
        // No MD5 may be recorded for an upload that never arrived.
        assertEquals("", SharedPreferencesUtil.getParam(app, "imgmd5", ""));
    }

    @Test
    public void friendsListShowsRenamesAndDeletes() throws Exception {
        api.addUser("13800000031", "张三");
        api.addUser("13800000032", "李四");
        String me = loginByApi("13800000031");
        String other = loginByApi("13800000032");
        String otherUid = api.user("13800000032").uid;
        // The first request returns status 1; the reverse request then returns 2, so both are
        // friends before the screen opens.
        assertEquals(1, (int) post("v1/addFriends", me, "fuid", otherUid).getJSONObject("data").getInteger("status"));
        assertEquals(2, (int) post("v1/addFriends", other, "fuid", api.user("13800000031").uid)
                .getJSONObject("data").getInteger("status"));
        // The UI login follows the API logins so the app holds this user's token.
        login("13800000031");

        FriendsActivity friends = Robolectric.buildActivity(FriendsActivity.class, new Intent(app, FriendsActivity.class)).setup().get();
        ListView list = (ListView) friends.findViewById(R.id.expandablelist);
        // The list loads in the background; texts also lays it out so its rows exist.
        calls.await(() -> texts(list).contains("李四"));
        // The list's text is the failure message, showing what was on screen.
        assertTrue(texts(list), texts(list).contains("你们认识啦 (1)"));

        // The row is found by the friend's name; its fset button opens the popup menu.
        click(row(list, "李四").findViewById(R.id.fset));
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        click(menu.getContentView().findViewById(R.id.up_name));
        // The rename popup is now the latest one, replacing the menu.
        PopupWindow rename = shadowOf(app).getLatestPopupWindow();
        ((EditText) rename.getContentView().findViewById(R.id.up_name)).setText("老李");
        click(rename.getContentView().findViewById(R.id.ensure));
        calls.await(() -> texts(list).contains("老李"));
        // The remark must also be stored on the server, not only shown.
        assertTrue(post("v1/friendsList", api.user("13800000031").token).toJSONString().contains("\"remark\":\"老李\""));

        click(row(list, "老李").findViewById(R.id.fset));
        click(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.del));
        calls.await(() -> !texts(list).contains("老李"));
        // After deleting, the friend's uid no longer appears anywhere in the server's list.
        assertFalse(post("v1/friendsList", api.user("13800000031").token).toJSONString().contains(otherUid));
    }

    @Test
    public void inviteListsContactsByLetterAndShowsInvitesLeft() throws Exception {
        api.addUser("13800000041", "张三");
        // The second user registered with the first user's invite code, so one invite counts as
        // used.
        api.addUser("13800000042", "李四").fincode = api.user("13800000041").myincode;
        login("13800000041");
        // Three contacts; the last number, 12345, is the short one the screen should drop.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new Contacts(
                new String[]{"王五", "138-0000-0043"}, new String[]{"Amy", "+86 138 0000 0044"}, new String[]{"赵六", "12345"}));

        InviteTelPersonActivity invite = Robolectric.buildActivity(InviteTelPersonActivity.class,
                new Intent(app, InviteTelPersonActivity.class)).setup().get();
        ListView list = (ListView) invite.findViewById(R.id.lvShow);
        // Two rows are expected: the 5-digit number was filtered out.
        calls.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // Short numbers are dropped; names sort by their pinyin.
        assertEquals("Amy", ((Person) list.getAdapter().getItem(0)).getName());
        // The stored number is normalised: +86 138 0000 0044 becomes 13800000044, with prefix and
        // spaces removed.
        assertEquals("13800000044", ((Person) list.getAdapter().getItem(0)).getNumber());
        // Amy sorts before 王五 because the latter is compared by its pinyin, wang.
        assertEquals("王五", ((Person) list.getAdapter().getItem(1)).getName());
        // The counter text expected with one invitee already registered.
        calls.await(() -> "9/10".equals(((TextView) invite.findViewById(R.id.i_num)).getText().toString()));

        // The row is taken from the adapter directly; row 1 is 王五.
        View row = list.getAdapter().getView(1, null, list);
        click(row.findViewById(R.id.tel_img));
        View pop = shadowOf(app).getLatestPopupWindow().getContentView();
        assertEquals("邀请王五加入", ((TextView) pop.findViewById(R.id.i_name)).getText().toString());
        assertEquals("邀请后王五就可以用13800000043的手机号登录", ((TextView) pop.findViewById(R.id.i_name2)).getText().toString());
    }

    @Test
    public void privateMessageReachesSecondClientAndReplyShowsInMessageList() throws Exception {
        api.addUser("13800000051", "张三");
        api.addUser("13800000052", "李四");
        // The second user logs in through the API only, to get an IM token without the app.
        String otherImToken = post("v1/login", null, "phone_number", "13800000052",
                "code", codeFor("13800000052")).getJSONObject("data").getString("imtoken");
        // A separate chat client for the second user; its callbacks are recorded through calls.
        RongRelay.Client other = RongRelay.connect(otherImToken, calls.listener(RongRelay.Receiver.class));
        String me = api.user("13800000051").uid;

        Intent homeIntent = login("13800000051");
        PageFragmentActivity home = Robolectric.buildActivity(PageFragmentActivity.class, homeIntent).setup().get();
        calls.await(() -> me.equals(RongIMClient.getInstance().getCurrentUserId()));

        // The chat screen opens on the second user's id, passed in the "item" extra.
        Intent chat = new Intent(app, PrivateMessageActivity.class).putExtra("item", other.getUserId());
        PrivateMessageActivity message = Robolectric.buildActivity(PrivateMessageActivity.class, chat).setup().get();
        click(withText(message.findViewById(R.id.privatemessage_title_lay), "发送"));
        // await returns the recorded callback arguments; the second is the received Message.
        Message received = (Message) calls.await("onReceived")[1];
        assertEquals(me, received.getSenderUserId());
        assertTrue(received.getContent() instanceof AgreedFriendRequestMessage);

        TextMessage reply = TextMessage.obtain("你好");
        // The reply carries the sender's name, which the home message list is expected to show.
        reply.setUserInfo(new UserInfo(other.getUserId(), "李四", null));
        other.send(me, reply);
        ListView records = (ListView) home.findViewById(R.id.recaord_listView);
        calls.await(() -> records.getAdapter() != null && texts(records).contains("李四"));
        // A message that just arrived is shown with the time text 刚刚.
        assertTrue(texts(records).contains("刚刚"));
    }

    @Test
    public void releasingTheShutterOpensThePreviewOfTheClip() throws Exception {
        api.addUser("13800000061", "张三");
        PageFragmentActivity home = Robolectric.buildActivity(PageFragmentActivity.class, login("13800000061")).setup().get();
        View shutter = home.findViewById(R.id.btn_shutter);
        // Idling between press and release lets whatever the press posted to the main looper run
        // first.
        shutter.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
        shutter.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        Intent preview = nextActivity();
        assertEquals(MediaPreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview is handed the clip's output path, an .mp4 file.
        assertTrue(preview.getStringExtra("output").endsWith(".mp4"));
    }

    /**
     * Logs in through the v1 login screen; answers the screen it starts next.
     */
    private Intent login(String phone) throws Exception {
        // A fresh login screen for each call, so no text from an earlier attempt remains.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class)).setup().get();
        requestCode(login, phone);
        signIn(login, api.lastCode(phone));
        return nextActivity();
    }

    private void requestCode(LoginActivity login, String phone) throws Exception {
        // Counted first so the await below detects a new code request even if earlier ones exist.
        int sent = api.count("v1/sendMs");
        ((EditText) login.findViewById(R.id.login_username)).setText(phone);
        // The get-code button must be shown once a phone number is entered.
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_down).getVisibility());
        click(login.findViewById(R.id.login_down));
        calls.await(() -> api.count("v1/sendMs") > sent);
    }

    /**
     * One character at a time, as a keyboard would.
     */
    private static void typeByKeys(EditText field, String text) {
        for (char c : text.toCharArray()) {
            // Each append is a separate edit, as separate key presses would be.
            field.append(String.valueOf(c));
        }
    }

    private void signIn(LoginActivity login, String code) {
        ((EditText) login.findViewById(R.id.verify_ed)).setText(code);
        // The sign-in button must be shown once a code is entered.
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_sign_in_button).getVisibility());
        click(login.findViewById(R.id.login_sign_in_button));
    }

    private String codeFor(String phone) throws Exception {
        // Asking the server for a code is what creates it; lastCode then reads it back.
        post("v1/sendMs", null, "phone_number", phone);
        return api.lastCode(phone);
    }

    private String loginByApi(String phone) throws Exception {
        // The login reply is ignored; the token is read from the server's record of the user.
        post("v1/login", null, "phone_number", phone, "code", codeFor(phone));
        return api.user(phone).token;
    }

    /**
     * Params alternate name and value, so an odd count throws on params[i + 1]. ("fuid", "42")
     * gives the body fuid=42; values are URL-encoded as UTF-8, names are not.
     */
    private JSONObject post(String path, String token, String... params) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < params.length; i += 2) {
            form.append(i > 0 ? "&" : "").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        // The token goes in the query string; a null token leaves it out.
        HttpURLConnection c = (HttpURLConnection) new URL(api.url() + path + (token == null ? "" : "?token=" + token)).openConnection();
        c.setDoOutput(true);
        // Writing a body with doOutput set makes the request a POST.
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes("UTF-8"));
        }
        try (InputStream in = c.getInputStream()) {
            // The \A delimiter reads the whole reply as one token; an empty reply would throw
            // instead of returning null.
            return JSON.parseObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
    }

    private Intent nextActivity() throws Exception {
        // Peeking does not consume the Intent; getNextStartedActivity then removes it, so the next
        // call sees the following one.
        calls.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Only the list's current child views are searched; a missing row fails with an AssertionError
     * naming the text.
     */
    private static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /**
     * Depth first, returning the first TextView whose text matches exactly, or null if none does.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The texts shown in a view and its children, one a line.
     */
    private static String texts(View view) {
        // A fixed 480 by 800 measure and layout makes a ListView create its row views; without it
        // the list has no children to read.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        // Hidden or gone subtrees are skipped, so text a user cannot see never matches.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }

    private static void click(View view) {
        view.performClick();
        // Runs what the click posted to the main looper before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The phone's contacts: name and number pairs.
     */
    private static class Contacts extends ContentProvider {
        /**
         * Each row holds a name, then a number.
         */
        private final String[][] rows;

        Contacts(String[]... rows) {
            this.rows = rows;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Values fill the first two requested columns in order, so the caller's projection
            // decides which is name and which is number; selection and sort order are ignored,
            // leaving any sorting to the app.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] row : rows) {
                cursor.addRow(new Object[]{row[0], row[1]});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
