/*
 * Each test starts its own ApiServer, and setUp writes its URLs into the config preferences before
 * ServiceManager.init, so the app's HTTP calls reach it. Tests then type, click and wait on real
 * views, and check the routes that were started, the Account state and the server's records. One
 * test adds local IM servers to follow waiting texts through sign-in. The static helpers at the
 * end are shared with SettingsJobsTest: launch builds the app's activity for an intent, nextRoute
 * waits for the next started intent and takes it, click and waitUntil drain the main looper, and
 * loginByApi signs in without the screens.
 */
package com.raltalix.qsapp;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.raltalix.qsapp.account.Account;
import com.raltalix.qsapp.activity.SettingsActivity;
import com.raltalix.qsapp.chat.service.IMSDKManager;
import com.raltalix.qsapp.chat.ui.entity.UIChatlistInfo;
import com.raltalix.qsapp.chat.ui.service.MsgManager;
import com.raltalix.qsapp.db.DbManager2;
import com.raltalix.qsapp.network.ServiceManager;
import com.raltalix.stub.ApiServer;
import com.raltalix.stub.ImDelivery;
import com.raltalix.stub.ImHttpServer;
import com.raltalix.stub.ImPeer;
import com.raltalix.stub.ImServer;
import com.sankuai.xm.proto.im.PIMTextInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs J2 to J7, from login to home, through the real screens against the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInJobsTest {

    private ApiServer api;
    private Application app;

    @Before
    public void setUp() throws Exception {
        api = new ApiServer();
        api.start();
        app = RuntimeEnvironment.getApplication();
        // upload_host and agreement_url point at paths of the same server, which the avatar and
        // agreement tests then read back.
        app.getSharedPreferences("config", 0).edit()
                .putString("api_base_url", api.url())
                .putString("upload_host", api.url() + "upload")
                .putString("agreement_url", api.url() + "License.txt").commit();
        ServiceManager.init(api.url());
        // A database left open by an earlier test belongs to that test's files.
        DbManager2.releaseInstance();
    }

    @After
    public void tearDown() {
        api.stop();
    }

    @Test
    public void j2_newPhoneLogsInWithTheSentCodeAndGoesToSetName() throws Exception {
        Activity login = launch(HuluNavigator.buildAccountIntent());
        requestCode(login, "13800000001");
        // lastCode is the code the server last issued for the phone, so the test can sign in
        // without any other way of receiving it.
        signIn(login, api.lastCode("13800000001"));
        // A phone with no account is routed to name setup; the route is identified by its data
        // URI.
        assertEquals("hulu://setUsername", nextRoute().getDataString());
        assertEquals(api.user("13800000001").uid, Account.getUser().uid);
        assertTrue(Account.isOnLine());
    }

    @Test
    public void j2_existingUserGoesHome() throws Exception {
        api.addUser("13800000002", "老王");
        Activity login = launch(HuluNavigator.buildAccountIntent());
        requestCode(login, "13800000002");
        signIn(login, api.lastCode("13800000002"));
        assertEquals("hulu://home", nextRoute().getDataString());
        assertEquals("老王", Account.getUser().username);
        assertTrue(login.isFinishing());
    }

    @Test
    public void j2_wrongCodeShowsTheErrorAndStays() throws Exception {
        Activity login = launch(HuluNavigator.buildAccountIntent());
        requestCode(login, "13800000003");
        // Picks a code that surely differs from the real one: 4321 when the real one is 1234,
        // otherwise 1234.
        String wrong = "1234".equals(api.lastCode("13800000003")) ? "4321" : "1234";
        signIn(login, wrong);
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(login.isFinishing());
        // After the error, the code field is cleared and the button text goes back to the sign-in
        // label.
        assertEquals("", text(login, R.id.edit_view_check_code));
        assertEquals(login.getString(R.string.login_action_sign_in), text(login, R.id.action_sign_in));
    }

    @Test
    public void j2_voiceCodeReachesTheServerAndItsCodeLogsIn() throws Exception {
        Activity login = launch(HuluNavigator.buildAccountIntent());
        requestCode(login, "13800000004");
        // Before a code has been typed, the action button offers the voice code instead of sign
        // in.
        assertEquals(login.getString(R.string.login_voice_code), text(login, R.id.action_sign_in));
        click(login, R.id.action_sign_in);
        // Polls until the voice-code request has reached the server once and a popup has appeared;
        // the popup is closed before signing in.
        waitUntil(() -> api.count("user/voiceCode") == 1 && shadowOf(app).getLatestPopupWindow() != null);
        assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.close).performClick();
        signIn(login, api.lastCode("13800000004"));
        assertEquals("hulu://setUsername", nextRoute().getDataString());
    }

    @Test
    public void j3_agreementLoadsFromTheSetHost() throws Exception {
        Activity login = launch(HuluNavigator.buildAccountIntent());
        click(login, R.id.login_user_btn);
        Activity page = launch(nextRoute());
        assertEquals("用户协议", text(page, R.id.toolbar_title_view));
        // The WebView's last loaded URL must use the host set in setUp, and the file is then
        // fetched over HTTP to check what was served.
        String url = shadowOf((WebView) page.findViewById(R.id.useragreen_webView)).getLastLoadedUrl();
        assertEquals(api.url() + "License.txt", url);
        assertTrue(read(url).startsWith("用户协议"));
        click(page, R.id.toolbar_left_view);
        assertTrue(page.isFinishing());
    }

    @Test
    public void j4_inviteCodeSignsUpAndSkipSignsUpWithout() throws Exception {
        // With this switch on, a new number must give an invite code, which sends it to the invite
        // screen after the code check.
        api.needInviteCode(true);
        ApiServer.User inviter = api.addUser("13900000000", "老李");

        Activity invite = toInvite("13800000005");
        type(invite, R.id.et_invite_code, "BADONE");
        click(invite, R.id.tv_login_invite);
        waitUntil(() -> "邀请码无效".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(app).getNextStartedActivity());
        type(invite, R.id.et_invite_code, "");
        // Characters are appended one at a time, as a user types them, so each digit box fills in
        // turn; the first and sixth boxes are then checked.
        for (char c : inviter.myincode.toCharArray()) {
            ((EditText) invite.findViewById(R.id.et_invite_code)).append(String.valueOf(c));
        }
        assertEquals(inviter.myincode.substring(0, 1), text(invite, R.id.tv_number1));
        assertEquals(inviter.myincode.substring(5, 6), text(invite, R.id.tv_number6));
        click(invite, R.id.tv_login_invite);
        assertEquals("hulu://setUsername", nextRoute().getDataString());
        // The server stored the inviter's code as the new user's fincode; the skipped sign-up
        // below leaves it as an empty string.
        assertEquals(inviter.myincode, api.user("13800000005").fincode);
        assertEquals(api.user("13800000005").uid, Account.getUser().uid);

        Activity skip = toInvite("13800000006");
        click(skip, R.id.skip);
        assertEquals("hulu://setUsername", nextRoute().getDataString());
        assertEquals("", api.user("13800000006").fincode);
        assertEquals(api.user("13800000006").uid, Account.getUser().uid);
    }

    @Test
    public void j5_nameIsCheckedAndSetThenSexFollows() throws Exception {
        loginByApi(api, "13800000007");
        Activity setName = launch(HuluNavigator.buildSetUsernameIntent());
        click(setName, R.id.set_username_btn);
        // Three tries in order: an empty name, a name starting with a digit, then a valid name.
        // Only the last one moves on to the sex screen.
        assertEquals("用户名不能为空！", ShadowToast.getTextOfLatestToast());
        type(setName, R.id.set_username_ed, "9号");
        click(setName, R.id.set_username_btn);
        assertEquals(setName.getString(R.string.user_name_first_num), ShadowToast.getTextOfLatestToast());
        type(setName, R.id.set_username_ed, "小明");
        click(setName, R.id.set_username_btn);
        assertEquals("com.raltalix.qsapp.activity.SetUserSexActivity", nextRoute().getComponent().getClassName());
        assertEquals("小明", Account.getUser().username);
        // A successful save also marks the name as valid with isunamevalid 1.
        assertEquals(1, Account.getUser().isunamevalid);
        assertTrue(setName.isFinishing());
    }

    @Test
    public void j5_avatarIsPickedCroppedAndUploaded() throws Exception {
        loginByApi(api, "13800000008");
        Activity setName = launch(HuluNavigator.buildSetUsernameIntent());
        click(setName, R.id.avatar);
        // The avatar click shows a dialog fragment tagged getAvatar, and its gallery button starts
        // the document picker.
        DialogFragment dialog = (DialogFragment) ((FragmentActivity) setName).getSupportFragmentManager().findFragmentByTag("getAvatar");
        dialog.getDialog().findViewById(R.id.btnGallery).performClick();
        Intent pick = nextRoute();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        File picked = new File(app.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            out.write("a picked photo".getBytes("UTF-8"));
        }
        // The picked file is a few text bytes; the screen goes straight on to the crop request,
        // which the test answers next.
        shadowOf(setName).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = nextRoute();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop app writes its result where the screen asked.
        File cropped = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        cropped.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            out.write("a cropped avatar".getBytes("UTF-8"));
        }
        shadowOf(setName).receiveResult(crop, Activity.RESULT_OK, null);
        // The upload is asynchronous. The wait ends when headurl points under the server's file
        // path, and the served bytes must be the cropped ones.
        waitUntil(() -> Account.getUser().headurl != null && Account.getUser().headurl.startsWith(api.url() + "file/"));
        assertEquals(api.user("13800000008").headurl, Account.getUser().headurl);
        assertEquals("a cropped avatar", read(Account.getUser().headurl));
        // The cropped file is removed once the upload is done.
        assertFalse(cropped.exists());
    }

    @Test
    public void j6_choosingASexGoesHome() throws Exception {
        loginByApi(api, "13800000009");
        Activity setSex = launch(HuluNavigator.buildSetUsersexIntent());
        click(setSex, R.id.set_usersex_btn);
        assertEquals("请先选择性别", ShadowToast.getTextOfLatestToast());
        click(setSex, R.id.iv_woman);
        click(setSex, R.id.iv_man);
        // Tapping woman and then man shows the choice is exclusive: only the last tapped option
        // stays selected.
        assertTrue(setSex.findViewById(R.id.iv_man).isSelected());
        assertFalse(setSex.findViewById(R.id.iv_woman).isSelected());
        click(setSex, R.id.set_usersex_btn);
        assertEquals("hulu://home", nextRoute().getDataString());
        // Man is stored as the string 1, both locally and on the server.
        assertEquals("1", Account.getUser().sex);
        assertEquals("1", api.user("13800000009").sex);
        assertTrue(setSex.isFinishing());
    }

    @Test
    public void j7_logoutGoesToLoginAndEndsTheSession() throws Exception {
        loginByApi(api, "13800000010");
        // Through the settings screen, opened as the home drawer opens it.
        FragmentActivity settings = (FragmentActivity) launch(new Intent(app, SettingsActivity.class));
        click(settings, R.id.setting_logout_btn);
        DialogFragment quit = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("settings")
                .getChildFragmentManager().findFragmentByTag("quitDialog");
        quit.getDialog().findViewById(R.id.btn_quit).performClick();
        Intent next = nextRoute();
        assertEquals("hulu://account", next.getDataString());
        // These flags clear the back stack, so no signed-in screen stays below the login screen.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        assertTrue(launch(next).findViewById(R.id.edit_view).isShown());
        // Only the login flag goes; the stored user stays for the next login.
        assertFalse(Account.isOnLine());
        assertTrue(Account.everLogined());
        // The logout request is sent asynchronously, and once it arrives the server drops the
        // user's token.
        waitUntil(() -> api.count("user/logout") == 1);
        assertNull(api.user("13800000010").token);
    }

    /**
     * J41: two texts wait for a user who signs in through the login screen. The offline pull and
     * the server chat list both carry them; the chat list is pulled only after the offline pull
     * is done, so the chat counts both unread.
     */
    @Test
    public void j41_textsWaitingAtSignInAreAllUnread() throws Exception {
        // try-with-resources closes the IM server at the end, even when an await fails.
        try (ImServer im = new ImServer(api::checkToken)) {
            ImDelivery delivery = new ImDelivery(im, api::groupMembers);
            ImHttpServer http = new ImHttpServer(delivery);
            app.getSharedPreferences("config", 0).edit().putString("im_tcp_addr", im.getAddress())
                    .putString("im_http_host", http.url()).commit();
            IMSDKManager.getInstance().setRunEnv(IMSDKManager.getInstance().getEnvType());
            ApiServer.User from = api.addUser("13800000021", "小明");
            // A token set by hand lets the peer connect as this user, because the IM server checks
            // tokens through api.checkToken.
            from.token = "t21";
            api.addUser("13800000022", "小红");
            long me = Long.parseLong(api.user("13800000022").uid);
            ImPeer peer = new ImPeer(im, Long.parseLong(from.uid), from.token);
            PIMTextInfo text = new PIMTextInfo();
            for (String t : new String[]{"在吗", "回我"}) {
                text.text = t;
                // The same PIMTextInfo is reused, and its text is replaced before each send.
                peer.send(me, 1, text);
            }
            // Both texts are held by the delivery for the receiver, who is offline until the
            // sign-in below.
            waitUntil(() -> delivery.pending(me).size() == 2);

            Activity login = launch(HuluNavigator.buildAccountIntent());
            requestCode(login, "13800000022");
            signIn(login, api.lastCode("13800000022"));
            assertEquals("hulu://home", nextRoute().getDataString());
            // The next screen comes to the front while the login screen's IM login runs.
            Robolectric.buildActivity(BaseActivity.class).setup();
            CallRecorder rec = new CallRecorder();
            // First wait: the pending queue has been drained by the offline pull, and the chat
            // list path has been requested over HTTP.
            rec.await(() -> delivery.pending(me).isEmpty() && http.paths.contains("/msg/api/chat/v1/chatlist"));
            // Second wait: the sender's chat row shows 2 unread. While that row is missing, the
            // condition stays false and the wait goes on.
            rec.await(() -> {
                for (UIChatlistInfo row : MsgManager.getInstance().getChatListInfos()) {
                    if (row.chatId == Long.parseLong(from.uid)) {
                        return row.unread == 2;
                    }
                }
                return false;
            });
            peer.close();
            // The IM's logoff signs the app out too (error 304), back to the login route.
            IMSDKManager.getInstance().logoff();
            // Waits both for the IM server to see the user offline and for the app to start a
            // route.
            rec.await(() -> !im.isOnline(me) && shadowOf(app).peekNextStartedActivity() != null);
            assertEquals("hulu://account", shadowOf(app).getNextStartedActivity().getDataString());
            http.stop();
        }
    }

    /**
     * Logs in through the API calls the login screen makes, as a finished login leaves it.
     */
    public static void loginByApi(ApiServer api, String phone) throws Exception {
        // execute runs each call synchronously on this thread, so the account is stored before the
        // method returns.
        ServiceManager.userService.sendCode(phone, "test").execute();
        // body().data is the login payload that a finished screen login passes to Account.
        Account.onLoginServerSuccess(ServiceManager.userService.login(api.lastCode(phone), phone).execute().body().data);
    }

    /**
     * A new number that needs an invite code: its checked code leads to the invite screen.
     */
    private Activity toInvite(String phone) throws Exception {
        Activity login = launch(HuluNavigator.buildAccountIntent());
        requestCode(login, phone);
        typeCode(login, api.lastCode(phone));
        // Under the invite rule, a new number turns the button into the need-invite label once the
        // typed code has been checked.
        assertEquals(login.getString(R.string.login_need_invite_code), text(login, R.id.action_sign_in));
        click(login, R.id.action_sign_in);
        Intent invite = nextRoute();
        assertEquals("hulu://inviteLogin", invite.getDataString());
        return launch(invite);
    }

    private void requestCode(Activity login, String phone) throws Exception {
        type(login, R.id.edit_view, phone);
        assertEquals(View.VISIBLE, login.findViewById(R.id.tvGetCheckCode).getVisibility());
        click(login, R.id.tvGetCheckCode);
        // The code request is asynchronous, and lastCode turns non-null once the server has issued
        // a code.
        waitUntil(() -> api.lastCode(phone) != null);
    }

    private void signIn(Activity login, String code) throws Exception {
        typeCode(login, code);
        // The button must show the sign-in label, not the invite or voice label, before it is
        // clicked.
        assertEquals(login.getString(R.string.login_action_sign_in), text(login, R.id.action_sign_in));
        click(login, R.id.action_sign_in);
    }

    /**
     * Types the code until the button lights up (white text), which it does once the code's
     * reply has come in.
     */
    private void typeCode(Activity login, String code) throws Exception {
        TextView button = (TextView) login.findViewById(R.id.action_sign_in);
        waitUntil(() -> {
            // Typing is repeated inside the poll, so text set before the reply arrived is set
            // again until the button's text colour is exactly white.
            type(login, R.id.edit_view_check_code, code);
            return button.getCurrentTextColor() == Color.WHITE;
        });
    }

    /**
     * Launches the app's screen for the intent as the system would.
     */
    static Activity launch(Intent intent) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The package restricts resolution to the app's own activities; note that this changes the
        // caller's intent.
        intent.setPackage(app.getPackageName());
        // resolveActivity returns null when nothing matches, and the chained field access would
        // then throw.
        String host = app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        Activity activity = Robolectric.buildActivity(Class.forName(host).asSubclass(Activity.class), intent).setup().get();
        // setup runs create, start and resume, and idling then runs whatever those posted to the
        // main looper.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static Intent nextRoute() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // peek is used inside the wait so that polling does not consume the intent. get then
        // removes it, so each call returns the next started intent in order.
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    static String read(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // The \A delimiter matches only the start of input, so next returns the whole stream
            // as one token; an empty stream makes it throw.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * ButterKnife drops a click that comes before the last one has been posted through.
     */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitUntil(Callable<Boolean> condition) throws Exception {
        // Up to 500 tries, each draining the looper and sleeping 10 ms, which gives roughly five
        // seconds before the final check.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The condition is called once more, so a success on the last try passes and a timeout
        // fails the test.
        assertTrue(condition.call());
    }
}
