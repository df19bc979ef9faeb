/*
 * Drives the app's home, search and notification screens under Robolectric against a local
 * ApiServer, ImServer and ImHttpServer that each test starts in setUp. setUp writes the servers'
 * addresses into the app's preferences and signs Alice in. Each test then opens screens through
 * intents that the package manager resolves, and waits on CallRecorder.await for IM and HTTP
 * results that arrive on other threads. tearDown first waits out any chat-list sync that followed
 * the IM login, then logs off and stops the servers, so that background work does not run into the
 * next test. The public static helpers (pointAt, signIn, launch, awaitLoginSync, dialog, text,
 * type, click) hold no state of their own.
 */
package com.raltalix.qsapp.main;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.raltalix.qsapp.CallRecorder;
import com.raltalix.qsapp.HuluConfig;
import com.raltalix.qsapp.HuluNavigator;
import com.raltalix.qsapp.LibApp;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.account.Account;
import com.raltalix.qsapp.chat.service.IMSDKManager;
import com.raltalix.qsapp.chat.ui.service.MsgManager;
import com.raltalix.qsapp.db.DbManager2;
import com.raltalix.qsapp.model.UnreadInfo;
import com.raltalix.qsapp.model.User;
import com.raltalix.qsapp.model.friends.Friend;
import com.raltalix.qsapp.network.ServiceManager;
import com.raltalix.qsapp.search.SearchDetailActivity;
import com.raltalix.stub.ApiServer;
import com.raltalix.stub.ImDelivery;
import com.raltalix.stub.ImHttpServer;
import com.raltalix.stub.ImPeer;
import com.raltalix.stub.ImServer;
import com.sankuai.xm.im.http.task.PullChatListTask;
import com.sankuai.xm.login.LoginMyInfo;
import com.sankuai.xm.proto.im.PIMTextInfo;
import com.sankuai.xm.proto.im.custom.PIMCustomNyedVideo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs J8 to J12, the home screen, through the real screens against the stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * Shared by the tests and the helpers for its await polling; JUnit makes a new instance for
     * each test, so each test gets its own recorder.
     */
    private final CallRecorder rec = new CallRecorder();
    private ApiServer api;
    private ImServer im;
    private ImDelivery delivery;
    private ImHttpServer imHttp;
    private Application app;
    /**
     * The signed-in user: the peers' messages go to her uid, and her myincode must appear in the
     * invite SMS.
     */
    private ApiServer.User alice;

    @Before
    public void setUp() throws Exception {
        // The API server starts first because the IM server checks peers' tokens through
        // api::checkToken, so a token set on an ApiServer.User is the one an ImPeer must present.
        api = new ApiServer();
        api.start();
        im = new ImServer(api::checkToken);
        // Delivery resolves group members through the API server, and the IM HTTP server answers
        // from what delivery holds, such as the chat list.
        delivery = new ImDelivery(im, api::groupMembers);
        imHttp = new ImHttpServer(delivery);
        app = RuntimeEnvironment.getApplication();
        // pointAt releases the database instance before signIn records the login, so the login
        // goes into the new database.
        pointAt(api, im, imHttp);
        // signIn gives Alice the token "t13800000021".
        alice = signIn(api, "13800000021", "Alice");
    }

    /**
     * Points the app's settings at the stand-ins, with a fresh local database.
     */
    public static void pointAt(ApiServer api, ImServer im, ImHttpServer imHttp) {
        // commit() writes synchronously, so the four addresses are stored before
        // ServiceManager.init and the IM environment reset run.
        RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).edit().putString("api_base_url", api.url())
                .putString("upload_host", api.url() + "upload").putString("im_tcp_addr", im.getAddress())
                .putString("im_http_host", imHttp.url()).commit();
        ServiceManager.init(api.url());
        // Applies the IM SDK's current environment type again, after the new IM addresses are in
        // the preferences.
        IMSDKManager.getInstance().setRunEnv(IMSDKManager.getInstance().getEnvType());
        DbManager2.releaseInstance();
    }

    /**
     * When the app's user is logged in at the IM stand-in, waits until the sync that follows the
     * login (a second later) has pulled the chat list and handled it, so that it lands neither
     * after the test's first message nor in the next test.
     */
    public static void awaitLoginSync(CallRecorder rec, ImServer im, ImHttpServer imHttp) throws Exception {
        // If the user is not online at the IM server, no login sync is under way, so there is
        // nothing to wait for.
        if (im.isOnline(LoginMyInfo.getInstance().getUid())) {
            // Both conditions are required: the chat list must have been requested, and no
            // PullChatListTask may still be running. The request alone only shows the pull
            // started; the second check shows its result has been handled.
            rec.await(() -> imHttp.paths.contains("/msg/api/chat/v1/chatlist") && !CallRecorder.running(PullChatListTask.class));
        }
    }

    @After
    public void tearDown() throws Exception {
        // Waits for the sync first, so that the logoff and the server shutdown do not cut off a
        // pull that is still running.
        awaitLoginSync(rec, im, imHttp);
        // Logs off while the servers are still up, before they are stopped in reverse order of
        // creation.
        IMSDKManager.getInstance().logoff();
        imHttp.stop();
        im.close();
        api.stop();
    }

    @Test
    public void j8_loggedInUserReachesHomeWithDrawerAndUpdateDialogs() throws Exception {
        // A latest version of 300 makes the home screen offer the optional update dialog tagged
        // "suggestUpdate".
        api.setLatestVersionCode(300);
        launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        // Running the main looper 600 ms ahead lets the launcher screen's delayed routing start
        // the home route.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals("hulu://home", home.getDataString());
        MainActivity main = (MainActivity) launch(home);
        assertEquals("Alice", text(main, R.id.tv_name));
        // The dialog appears only after the version check answers, so the test polls for it.
        rec.await(() -> dialog(main, "suggestUpdate") != null);
        DialogFragment suggest = dialog(main, "suggestUpdate");
        assertEquals("发现新版本", ((TextView) suggest.getDialog().findViewById(R.id.vision_text)).getText().toString());

        // With a forced version of 300, a new MainActivity shows the "forceUpdate" dialog instead.
        api.setForcedVersionCode(300);
        MainActivity again = (MainActivity) launch(home);
        rec.await(() -> dialog(again, "forceUpdate") != null);
        DialogFragment force = dialog(again, "forceUpdate");
        assertEquals("发现新版本", ((TextView) force.getDialog().findViewById(R.id.vision_text)).getText().toString());
        // The forced one leads to the download and stays.
        force.getDialog().findViewById(R.id.btnChange).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The download is opened as an intent whose data is the API server's app.apk URL.
        assertEquals(api.url() + "app.apk", shadowOf(app).getNextStartedActivity().getDataString());
        assertTrue(force.getDialog().isShowing());
    }

    /**
     * A new user's home keeps the drawer shut; back home after the guide task, it opens again.
     */
    @Test
    public void j8_drawerOpensOnceTheGuideTaskIsDone() throws Exception {
        // With the guide task not done, the drawer is locked shut on the left.
        HuluConfig.setGuideTaskDone(false);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class,
                HuluNavigator.buildHomeIntent(null, false, false)).setup();
        DrawerLayout drawer = (DrawerLayout) home.get().findViewById(R.id.drawer_layout);
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(Gravity.LEFT));
        // The guide task is done in the preview, on top of home.
        home.pause().stop();
        HuluConfig.setGuideTaskDone(true);
        home.restart().start().resume();
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(Gravity.LEFT));
    }

    @Test
    public void j9_receivedVideosAreRowsWithUnreadCountsAndTheMenuDeletesAndPullReloads() throws Exception {
        ApiServer.User bob = api.addUser("13800000022", "Bob"), carol = api.addUser("13800000023", "Carol");
        // Peers authenticate at the IM server with these tokens through the API server's token
        // check.
        bob.token = "tb";
        carol.token = "tc";
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class,
                HuluNavigator.buildHomeIntent(null, false, false)).setup();
        MainActivity main = home.get();
        // Messages are sent only after the IM connection is up and the login sync has finished, so
        // a later chat-list pull cannot overwrite the rows being checked.
        rec.await(() -> MsgManager.getInstance().isConnected());
        awaitLoginSync(rec, im, imHttp);
        long a = Long.parseLong(alice.uid);
        // try-with-resources closes both peer connections even when an await fails.
        try (ImPeer fromBob = new ImPeer(im, Long.parseLong(bob.uid), bob.token);
             ImPeer fromCarol = new ImPeer(im, Long.parseLong(carol.uid), carol.token)) {
            RecyclerView list = (RecyclerView) main.findViewById(R.id.recycler_view);
            fromBob.send(a, 14, video("v1"));
            rec.await(() -> rows(list).equals(Arrays.asList("Bob 1")));
            // Each message is counted as it comes in; the list shows the chats newest first.
            fromCarol.send(a, 14, video("v2"));
            // An empty pending queue for Alice means Carol's video has been delivered, so the next
            // send is counted after it and not merged with it.
            rec.await(() -> rows(list).equals(Arrays.asList("Carol 1", "Bob 1")) && delivery.pending(a).isEmpty());
            fromCarol.send(a, 14, video("v3"));
            rec.await(() -> rows(list).equals(Arrays.asList("Carol 2", "Bob 1")) && delivery.pending(a).isEmpty());

            // The row menu's delete removes the chat.
            list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.cover_view).performLongClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The row menu lives in the child fragment manager of the fragment in
            // fragmentContainer, under the tag "chatDialog".
            DialogFragment menu = (DialogFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer)
                    .getChildFragmentManager().findFragmentByTag("chatDialog");
            menu.getDialog().findViewById(R.id.delchat).performClick();
            rec.await(() -> rows(list).equals(Arrays.asList("Carol 2")));

            // Videos that come while another screen is on top count; the deleted chat starts from none.
            home.pause().stop();
            fromCarol.send(a, 14, video("v4"));
            rec.await(() -> unread(carol) == 3);
            fromBob.send(a, 14, video("v5"));
            rec.await(() -> unread(bob) == 1);
            home.restart().start().resume();
            // After the resume, Bob's chat comes first because v5 arrived after v4.
            rec.await(() -> rows(list).equals(Arrays.asList("Bob 1", "Carol 3")));
            // The resumed list's own reload has run before the list stops listening.
            CountDownLatch reloaded = new CountDownLatch(1);
            // A countdown task is put on the same chat executor that the resumed list's reload
            // uses, and waiting for it marks the point the test relies on.
            LibApp.chatExecute(reloaded::countDown);
            rec.await(() -> reloaded.getCount() == 0);

            // A message that reaches the IM while the list does not listen shows, counted, after a pull.
            MsgManager.getInstance().removeIChatListFragmentListener("MainActivity");
            fromCarol.send(a, 14, video("v6"));
            rec.await(() -> unread(carol) == 4);
            shadowOf(Looper.getMainLooper()).idle();
            // The list still shows the old rows even though the database already holds Carol at 4.
            assertEquals(Arrays.asList("Bob 1", "Carol 3"), rows(list));
            // Only the pull-to-refresh reload brings Carol's count of 4 to the top.
            pull(main.findViewById(R.id.refresh_container));
            rec.await(() -> rows(list).equals(Arrays.asList("Carol 4", "Bob 1")));
        }
    }

    @Test
    public void j10_contactsAreUploadedAndOfferedToAddOrInvite() throws Exception {
        // Bob is a registered user with the digits 13800000031; the contact list writes his number
        // with dashes, and Dave is not a user.
        api.addUser("13800000031", "Bob");
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        MatrixCursor phone = new MatrixCursor(new String[]{"display_name", "data1", "photo_thumb_uri"});
        phone.addRow(new Object[]{"Bob", "138-0000-0031", null});
        phone.addRow(new Object[]{"Dave", "139 0000 0032", null});
        // Every query on the contacts authority returns the same two-row cursor, whatever the URI
        // or selection.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return phone; }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues values) { return null; }
            public int delete(Uri uri, String selection, String[] args) { return 0; }
            public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        });
        MainActivity main = (MainActivity) launch(HuluNavigator.buildHomeIntent(null, false, false));
        // Before any upload, the bottom hint shows the upload-contacts text.
        assertEquals(main.getString(R.string.upload_contact), text(main, R.id.tv_bottom_hint));
        click(main, R.id.chat_bottom_hint_layout);
        rec.await(() -> main.findViewById(R.id.layout_invite).isShown());
        // The address book is uploaded exactly once.
        assertEquals(1, api.count("user/upaddressbook"));
        // The one who is not a user yet is offered for an invite.
        assertEquals("Dave", text(main, R.id.tv_friend_name));
        // The index letter is taken from the name: "Dave" gives "D".
        assertEquals("D", text(main, R.id.tv_friend_py));

        click(main, R.id.tv_invite);
        Intent sms = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The SMS goes to the number with its spaces removed: "139 0000 0032" becomes 13900000032.
        assertEquals("smsto:13900000032", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").contains(alice.myincode));
        // Skip hides the invite layout entirely (GONE), not just makes it invisible.
        click(main, R.id.tv_skip);
        assertEquals(View.GONE, main.findViewById(R.id.layout_invite).getVisibility());

        // The one who is a user is offered to add, in the search's contacts.
        Activity search = launch(HuluNavigator.buildSearch(null));
        // The lower-case query "bob" matches the contact named "Bob".
        type(search, R.id.et_search, "bob");
        RecyclerView contacts = (RecyclerView) search.findViewById(R.id.rv_contact);
        assertEquals("Bob", text(contacts.getChildAt(0), R.id.n_name));
        assertEquals("添加", text(contacts.getChildAt(0), R.id.ttag));
    }

    @Test
    public void j10_refusedContactsPermissionSaysWhyAndUploadsNothing() throws Exception {
        // READ_CONTACTS is not granted here, so the tap makes the activity request it.
        MainActivity main = (MainActivity) launch(HuluNavigator.buildHomeIntent(null, false, false));
        click(main, R.id.chat_bottom_hint_layout);
        rec.await(() -> shadowOf(main).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.READ_CONTACTS), Arrays.asList(asked.requestedPermissions));
        // The test delivers the denial itself, using the recorded request's code and permissions.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.getString(R.string.permission_contacts_denied), ShadowToast.getTextOfLatestToast());
        // After the denial, the address book is never uploaded.
        assertEquals(0, api.count("user/upaddressbook"));
    }

    @Test
    public void j11_searchFindsChatsAndFriendsSeesAllAndAddsAUserFoundGlobally() throws Exception {
        ApiServer.User bob = api.addUser("13800000041", "Bobby");
        bob.token = "tb";
        api.addUser("13800000042", "Carol");
        // Bobby is written straight into the local database as a friend, status 4, so the search
        // finds him among friends without a server round trip.
        Friend friend = new Friend();
        friend.uid = bob.uid;
        friend.username = bob.username;
        friend.status = 4;
        DbManager2.getInstance().insertFriend(friend);
        launch(HuluNavigator.buildHomeIntent(null, false, false));
        rec.await(() -> MsgManager.getInstance().isConnected());
        try (ImPeer fromBob = new ImPeer(im, Long.parseLong(bob.uid), bob.token)) {
            PIMTextInfo hello = new PIMTextInfo();
            hello.text = "hi";
            // A text message from Bobby creates one chat, which the search should find.
            fromBob.send(Long.parseLong(alice.uid), 1, hello);
            rec.await(() -> MsgManager.getInstance().getChatListInfos().size() == 1);
        }

        Activity search = launch(HuluNavigator.buildSearch(null));
        // The mixed-case query "BoB" still matches "Bobby" in both the chat and friend results,
        // while the contact results stay hidden.
        type(search, R.id.et_search, "BoB");
        RecyclerView chats = (RecyclerView) search.findViewById(R.id.rv_chat);
        RecyclerView friends = (RecyclerView) search.findViewById(R.id.rv_friends);
        rec.await(() -> chats.getChildCount() == 1 && "Bobby".equals(text(chats.getChildAt(0), R.id.name_view)));
        assertEquals("Bobby", text(friends.getChildAt(0), R.id.adapter_list_index_tv_body));
        assertEquals(View.GONE, search.findViewById(R.id.layout_contact_result).getVisibility());

        // "See all" opens SearchDetailActivity, which lists the same one chat.
        click(search, R.id.tv_see_all_chat);
        Intent all = shadowOf(app).getNextStartedActivity();
        assertEquals(SearchDetailActivity.class.getName(), all.getComponent().getClassName());
        Activity detail = launch(all);
        RecyclerView allChats = (RecyclerView) detail.findViewById(R.id.rv);
        rec.await(() -> allChats.getChildCount() == 1 && "Bobby".equals(text(allChats.getChildAt(0), R.id.name_view)));

        // A user who is no friend is found at the server and asked to be a friend.
        type(search, R.id.et_search, "Carol");
        assertEquals(View.GONE, search.findViewById(R.id.layout_friend_result).getVisibility());
        click(search, R.id.layout_search_global);
        Activity global = launch(shadowOf(app).getNextStartedActivity());
        // The screen searches twice as it opens; the tap waits for both answers (OkHttp names its
        // thread after the call's host while the call and its callback's posting run).
        rec.await(() -> global.findViewById(R.id.root_item).isShown() && api.count("user/searchUser") == 2
                && Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith("OkHttp " + api.url())));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Carol", text(global, R.id.n_name));
        assertEquals("添加", text(global, R.id.ttag));
        click(global, R.id.ttag);
        // After the friend request, the tag changes to the waiting text, and exactly one addFriend
        // call has reached the server.
        rec.await(() -> "等待验证".equals(text(global, R.id.ttag)));
        assertEquals(1, api.count("user/addFriend"));

        // An empty query shows nothing.
        type(search, R.id.et_search, " ");
        for (int id : new int[]{R.id.layout_chat_result, R.id.layout_friend_result, R.id.layout_contact_result, R.id.layout_search_global}) {
            assertEquals(View.GONE, search.findViewById(id).getVisibility());
        }
    }

    @Test
    public void j12_pushPostsANotificationWhoseTapOpensHome() throws Exception {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class,
                HuluNavigator.buildHomeIntent(null, false, false)).setup();
        // The broadcast is limited to the app's own package, so only the app's receiver gets it.
        app.sendBroadcast(new Intent("com.raltalix.qsapp.PUSH_MESSAGE").setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        // Exactly one notification is posted for the push.
        assertEquals(1, posted.size());
        assertEquals("您有一条新消息", shadowOf(posted.get(0)).getContentText());

        // Sending the notification's PendingIntent records the started activity instead of opening
        // it.
        posted.get(0).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent tap = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        // One home per task: the open home gets the tap as a new intent.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, app.getPackageManager().getActivityInfo(tap.getComponent(), 0).launchMode);
        // Because the launch mode is singleTask, the tap is handed to the existing home as a new
        // intent, after which no notification remains.
        home.newIntent(tap);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }

    /**
     * A user known at the stand-in, logged in on this device as a finished login leaves it.
     */
    public static ApiServer.User signIn(ApiServer api, String phone, String name) {
        ApiServer.User u = api.addUser(phone, name);
        // The token is "t" followed by the phone number, e.g. "t13800000021" for Alice, and the
        // local User copies the server user's fields.
        u.token = "t" + phone;
        u.sex = "1";
        User me = new User();
        me.uid = u.uid;
        me.token = u.token;
        me.username = u.username;
        me.sex = u.sex;
        me.isunamevalid = 1;
        me.myincode = u.myincode;
        // Records the login as a finished server login would, so screens that need a logged-in
        // user open directly.
        Account.onLoginServerSuccess(me);
        return u;
    }

    /**
     * The activity the route resolves to, started and shown.
     */
    public static Activity launch(Intent intent) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        intent.setPackage(app.getPackageName());
        String host = app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        // setup() runs create, start, resume and makes the window visible; idling then runs the
        // work those steps posted.
        Activity activity = Robolectric.buildActivity(Class.forName(host).asSubclass(Activity.class), intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static PIMCustomNyedVideo video(String id) {
        PIMCustomNyedVideo video = new PIMCustomNyedVideo();
        video.videoId = id;
        // An empty thumb URL and type "0" are the values every test video carries.
        video.thumbUrl = "";
        video.type = "0";
        return video;
    }

    /**
     * The unplayed videos of a chat with this user, as the IM's database holds them.
     */
    private static int unread(ApiServer.User from) {
        // No chat with that user gives a null UnreadInfo, which counts as 0.
        UnreadInfo info = MsgManager.getInstance().getUnreadMsgCount(from.uid, 1);
        return info == null ? 0 : info.count;
    }

    /**
     * The chat rows shown: name and unread count.
     */
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        // Only children that are attached are read, so the result reflects what the RecyclerView
        // has laid out.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView count = (TextView) list.getChildAt(i).findViewById(R.id.hintUnreadVideoNum);
            // Children without an unread-count view are not chat rows and are skipped.
            if (count != null) {
                TextView name = (TextView) list.getChildAt(i).findViewById(R.id.name_view);
                // A hidden count reads as "0", so for example Carol with a visible count of 2
                // gives "Carol 2".
                rows.add(name.getText() + " " + (count.getVisibility() == View.VISIBLE ? count.getText() : "0"));
            }
        }
        return rows;
    }

    /**
     * A finger drags the list down and lets go.
     */
    private static void pull(View layout) {
        long t = SystemClock.uptimeMillis();
        // The press starts at y 10, and twelve moves follow, from y 50 to 600 in steps of 50, each
        // timed y ms after the press.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 50; y <= 600; y += 50) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        // The release at t+700 ms ends a drag of 590 px. Idling afterwards runs the refresh work
        // that the layout posted.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 600, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static DialogFragment dialog(FragmentActivity activity, String tag) {
        // Returns null while no fragment has the tag, which is what the await polls check for.
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    public static String text(Activity activity, int id) {
        // Searches the activity's whole window from its decor view.
        return text(activity.getWindow().getDecorView(), id);
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        // Idling lets the text watchers' posted search work run before the caller reads results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * ButterKnife drops a click that comes before the last one has been posted through.
     */
    public static void click(Activity activity, int id) {
        // Idling after each click posts the click through, so a following click is not dropped.
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
