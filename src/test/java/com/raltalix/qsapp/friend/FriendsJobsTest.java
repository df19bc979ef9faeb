/*
 * Exercises the app's friend, contact, group, picker and profile screens by driving real
 * activities under Robolectric against a local API server. Each test seeds users and friendships
 * through the server's friends area, opens a screen with fromHome or launch, and then taps views
 * with click or pick. CallRecorder.await polls until background requests have landed. The tests
 * then assert on what the server recorded (statuses, group rows, call counts), on the per-user
 * database and on the views' shown texts. Tests that send chat messages call startIm first, and
 * tearDown shuts that IM server down only when it was started.
 */
package com.raltalix.qsapp.friend;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.raltalix.qsapp.BaseActivity;
import com.raltalix.qsapp.CallRecorder;
import com.raltalix.qsapp.HuluNavigator;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.account.Account;
import com.raltalix.qsapp.chat.service.IMSDKManager;
import com.raltalix.qsapp.chat.ui.adapter.UIMessage;
import com.raltalix.qsapp.chat.ui.entity.UIChatlistInfo;
import com.raltalix.qsapp.chat.ui.service.MsgManager;
import com.raltalix.qsapp.datasource.FriendDataSource;
import com.raltalix.qsapp.datasource.base.DataSourceError;
import com.raltalix.qsapp.datasource.base.HuluDataSourceCallback;
import com.raltalix.qsapp.db.DbManager2;
import com.raltalix.qsapp.main.HomeJobsTest;
import com.raltalix.qsapp.model.User;
import com.raltalix.qsapp.model.friends.Friend;
import com.raltalix.qsapp.model.friends.MyGroup;
import com.raltalix.qsapp.model.friends.MyGroupOne;
import com.raltalix.qsapp.network.ServiceManager;
import com.raltalix.qsapp.ucenter.SetFriendInfoActivity;
import com.raltalix.qsapp.ucenter.UserProfileActivity;
import com.raltalix.stub.ApiServer;
import com.raltalix.stub.FriendsApi;
import com.raltalix.stub.ImDelivery;
import com.raltalix.stub.ImHttpServer;
import com.raltalix.stub.ImPeer;
import com.raltalix.stub.ImServer;
import com.sankuai.xm.proto.im.PIMSendGroupMsg;
import com.sankuai.xm.proto.im.PIMSendMsg;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs J25 to J30: friends, adding friends, contacts, groups, the send-to picker and the
 * profile, through the real screens against the API stand-in, each started from the home's
 * buttons (the drawer's "friends", the chat list's add friend, create group and invite) or, for
 * the picker, the recorder's route hulu://setReceiver.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendsJobsTest {

    /**
     * Local HTTP server that every screen of a test talks to; started fresh in setUp and stopped
     * in tearDown.
     */
    private ApiServer api;
    /**
     * Friends area of the server, used to seed relations and to read back statuses, groups and
     * remarks.
     */
    private FriendsApi friends;
    private Application app;
    /**
     * The signed-in user; every request the app makes carries this user's session.
     */
    private ApiServer.User me;
    /**
     * Stays null unless startIm ran, and tearDown uses that null to skip the IM shutdown.
     */
    private ImServer imServer;
    /**
     * Records the messages routed to each uid, so tests can count what each member was sent.
     */
    private ImDelivery delivery;
    private ImHttpServer imHttp;
    /**
     * Waits that let the app's threads, the IM's timers and the main looper run.
     */
    private final CallRecorder rec = new CallRecorder();

    @Before
    public void setUp() throws Exception {
        // A new server per test means each test starts with no users, relations or call counts
        // left from another.
        api = new ApiServer();
        api.start();
        friends = api.area(FriendsApi.class);
        app = RuntimeEnvironment.getApplication();
        // The base URL goes into the config preferences and also into ServiceManager, because both
        // are set and the app may read either.
        app.getSharedPreferences("config", 0).edit().putString("api_base_url", api.url()).commit();
        ServiceManager.init(api.url());
        // Dropping the database singleton before signing in keeps a handle from an earlier test
        // from being used during the sign-in.
        DbManager2.releaseInstance();
        me = HomeJobsTest.signIn(api, "13800000100", "我");
        // Every test's user has the same uid, so the user's database of an earlier test goes.
        DbManager2.releaseInstance();
        // Removing the file after releasing the singleton makes the next database access open an
        // empty one.
        app.deleteDatabase("hulu_" + me.uid + ".db");
    }

    @After
    public void tearDown() throws Exception {
        // Only an IM started by startIm needs shutting down; the API server below is stopped in
        // every case.
        if (imServer != null) {
            // The login sync is awaited before logoff, so the logoff does not overlap a login
            // still in progress.
            HomeJobsTest.awaitLoginSync(rec, imServer, imHttp);
            IMSDKManager.getInstance().logoff();
            imHttp.stop();
            imServer.close();
        }
        api.stop();
    }

    /**
     * Starts the IM stand-in and points the app at it; the next screen to come to the front logs
     * in.
     */
    private void startIm() throws Exception {
        // Logins are checked against the API server's tokens, so only users signed in there can
        // connect.
        imServer = new ImServer(api::checkToken);
        // Group messages are fanned out using the API server's group membership, so member changes
        // made through the screens decide who receives later messages.
        delivery = new ImDelivery(imServer, api::groupMembers);
        imHttp = new ImHttpServer(delivery);
        // The TCP address, upload host and IM HTTP host must be committed before the next screen
        // comes to the front, since that is when the login runs.
        app.getSharedPreferences("config", 0).edit().putString("im_tcp_addr", imServer.getAddress())
                .putString("upload_host", api.url() + "upload")
                .putString("im_http_host", imHttp.url()).commit();
        // Re-sets the run environment to its current type once the new addresses are committed.
        IMSDKManager.getInstance().setRunEnv(IMSDKManager.getInstance().getEnvType());
    }

    @Test
    public void j25_contactListsFriendsAndGroupAndOpensProfile() throws Exception {
        ApiServer.User alice = api.addUser("13800000101", "Alice");
        ApiServer.User bob = api.addUser("13800000102", "Bob");
        api.addUser("13800000103", "Stranger");
        // Alice and Bob are made friends; the stranger is added only as a user, so the list must
        // leave it out.
        friends.befriend(me, alice);
        friends.befriend(me, bob);
        friends.addGroup("周末", me, alice, bob);

        Activity list = fromHome(R.id.friends);
        assertEquals("hulu://contact", list.getIntent().getDataString());
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.rv_friends);
        // The list loads asynchronously, so the test waits for one name before asserting on the
        // others.
        rec.await(() -> texts(rv).contains("Bob"));
        assertTrue(texts(rv).contains("Alice"));
        assertTrue(!texts(rv).contains("Stranger"));
        // The one group seeded above is expected to show as the text "(1)".
        assertTrue(texts(rv).contains("(1)"));

        click(rowWithText(rv, "Alice"));
        // The tap only records the profile intent; the test checks its target class and its uid
        // extra without launching it.
        Intent profile = shadowOf(app).getNextStartedActivity();
        assertEquals(UserProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(alice.uid, profile.getStringExtra("uid"));
    }

    @Test
    public void j26_addFriendAcceptsRequestAddsRecommendedAndPagesByChannel() throws Exception {
        ApiServer.User carol = api.addUser("13800000104", "Carol");
        ApiServer.User dave = api.addUser("13800000105", "Dave");
        // Carol's request to me is seeded before the screen opens, so she appears among the
        // requests while Dave, with no relation, is offered as a recommendation.
        friends.request(carol, me);

        Activity add = fromHome(R.id.btn_add_friend);
        RecyclerView requests = (RecyclerView) add.findViewById(R.id.recycler_view);
        RecyclerView recommended = (RecyclerView) add.findViewById(R.id.rcy_view);
        rec.await(() -> texts(requests).contains("Carol") && texts(recommended).contains("Dave"));
        // The same view id carries the action label: accept for an incoming request, add for a
        // recommendation.
        assertEquals("接受", text(rowWithText(requests, "Carol"), R.id.hint_need_verify));
        assertEquals("添加", text(rowWithText(recommended, "Dave"), R.id.hint_need_verify));

        click(rowWithText(requests, "Carol").findViewById(R.id.hint_need_verify));
        // Accepting is checked from both sides, and both directions are expected to reach status
        // 4.
        rec.await(() -> friends.status(me, carol) == 4);
        assertEquals(4, friends.status(carol, me));
        click(rowWithText(recommended, "Dave").findViewById(R.id.hint_need_verify));
        // Adding Dave leaves the two directions different: 3 from me to Dave and 2 from Dave to
        // me.
        rec.await(() -> friends.status(me, dave) == 3);
        assertEquals(2, friends.status(dave, me));

        // Inviting through WeChat shares the invite code; a done share earns the share reward.
        click(add.findViewById(R.id.layout_invite_wechat));
        // The reward call is awaited first, because it follows the share completing.
        rec.await(() -> api.count("game/shareGetMoney") == 1);
        List<ShareAction> shared = UMShareAPI.get(add).shared;
        // The last recorded share is the one this tap made, and its text has to include my invite
        // code.
        assertEquals(SHARE_MEDIA.WEIXIN, shared.get(shared.size() - 1).getPlatform());
        assertTrue(shared.get(shared.size() - 1).text.contains(me.myincode));

        for (int i = 0; i < 12; i++) {
            // Appending a letter from a to l gives the twelve new users distinct phones.
            api.addUser("1380000020" + (char) ('a' + i), "路人" + i);
        }
        click(add.findViewById(R.id.tv_look_recommend));
        Activity more = launch(shadowOf(app).getNextStartedActivity());
        RecyclerView pages = (RecyclerView) more.findViewById(R.id.ll_root).findViewById(R.id.lvShow);
        // The first page holds 10 users and more are loaded only when the list nears its end.
        rec.await(() -> pages.getAdapter() != null && pages.getAdapter().getItemCount() == 10);
        // Scrolling to the last of the 10 rows triggers the second page, which brings the total to
        // 12 with exactly two calls to the recommendation endpoint.
        pages.smoothScrollToPosition(9);
        rec.await(() -> pages.getAdapter().getItemCount() == 12);
        assertEquals(2, api.count("user/moreRecommendList"));
    }

    /**
     * A friend who dropped me one way (status 7) is among the requests, and tapping restores the
     * friendship both ways without asking again.
     */
    @Test
    public void j26_friendWhoDroppedMeIsRestoredFromTheRequests() throws Exception {
        ApiServer.User alice = api.addUser("13800000101", "Alice");
        // Giving Alice a known token lets the raw request below act as her.
        alice.token = "talice";
        friends.befriend(me, alice);
        // The drop is sent as a plain POST with Alice's token, outside the app, so that only her
        // side of the friendship changes before the screen opens.
        HttpURLConnection drop = (HttpURLConnection) new URL(api.url() + "user/delFriend?token=talice&fuid=" + me.uid).openConnection();
        drop.setRequestMethod("POST");
        assertEquals(200, drop.getResponseCode());
        assertEquals(7, friends.status(me, alice));

        Activity add = fromHome(R.id.btn_add_friend);
        RecyclerView requests = (RecyclerView) add.findViewById(R.id.recycler_view);
        rec.await(() -> texts(requests).contains("Alice"));
        // The action view must be visible on her row, since tapping it is what restores the
        // friendship.
        assertEquals(View.VISIBLE, rowWithText(requests, "Alice").findViewById(R.id.hint_need_verify).getVisibility());
        click(rowWithText(requests, "Alice").findViewById(R.id.hint_need_verify));
        rec.await(() -> friends.status(me, alice) == 4);
        assertEquals(4, friends.status(alice, me));
        // The restore goes through the one-way-to-two-way endpoint exactly once, with no new
        // request made.
        assertEquals(1, api.count("user/changOneWayToTwoWayV2"));
    }

    @Test
    public void j27_contactsAskForPermissionThenOfferRegisteredToAddAndOthersToInvite() throws Exception {
        ApiServer.User erin = api.addUser("13800000106", "Erin");
        ApiServer.User gina = api.addUser("13800000107", "Gina");
        friends.befriend(me, gina);
        // Gina drops me the same way as in the earlier restore test, so her contact row should
        // restore rather than ask.
        friends.api("user/delFriend", Collections.singletonMap("fuid", me.uid), gina);
        // Registers the fake contacts provider under the contacts authority, so the contacts
        // screen reads the four rows defined in Contacts.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);

        Activity add = fromHome(R.id.btn_add_friend);
        click(add.findViewById(R.id.rl_go_person));
        Activity contacts = launch(shadowOf(app).getNextStartedActivity());
        // The screen asks for permission as soon as it opens, and the test reads back that
        // request.
        ShadowActivity.PermissionsRequest asked = shadowOf(contacts).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_CONTACTS, asked.requestedPermissions[0]);

        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        // The grant is delivered by hand with the same request code, because Robolectric shows no
        // permission dialog.
        contacts.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        RecyclerView list = (RecyclerView) contacts.findViewById(R.id.ll_root).findViewById(R.id.lvShow);
        // The top-level list is expected to hold three entries once Erin is shown; the address
        // book is uploaded once.
        rec.await(() -> texts(list).contains("Erin") && list.getAdapter().getItemCount() == 3);
        assertEquals(1, api.count("user/upaddressbook"));
        // Registered contacts sit in a nested list at the first child, so Erin and Gina are looked
        // up inside it.
        View erinRow = rowWithText((RecyclerView) list.getChildAt(0), "Erin");
        assertEquals("添加", text(erinRow, R.id.ttag));
        click(erinRow.findViewById(R.id.ttag));
        rec.await(() -> friends.status(me, erin) == 3);
        // Gina dropped me and kept me: her tag restores the friendship both ways.
        View ginaRow = rowWithText((RecyclerView) list.getChildAt(0), "Gina");
        assertEquals("添加", text(ginaRow, R.id.ttag));
        click(ginaRow.findViewById(R.id.ttag));
        rec.await(() -> friends.status(me, gina) == 4);

        // Frank, who is not registered, lies further down, and scrolling makes his row laid out
        // before it is searched.
        list.scrollToPosition(2);
        rec.await(() -> texts(list).contains("Frank"));
        click(rowWithText(list, "Frank").findViewById(R.id.tel_img));
        Intent sms = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The dashes in Frank's stored number are gone from the smsto URI, and the SMS body
        // carries my invite code.
        assertEquals("smsto:13900000999", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").contains(me.myincode));
    }

    @Test
    public void j28_groupIsCreatedListedRenamedAndItsMembersChange() throws Exception {
        ApiServer.User alice = api.addUser("13800000101", "Alice");
        ApiServer.User bob = api.addUser("13800000102", "Bob");
        friends.befriend(me, alice);
        friends.befriend(me, bob);
        // This test sends group messages, so it needs the IM connected.
        startIm();

        // One friend picked: a chat with that friend opens instead of a group.
        Activity create = fromHome(R.id.layout_create_group);
        // The create screen is the one whose arrival starts the IM login, so the connection is
        // awaited here.
        rec.await(MsgManager.getInstance()::isConnected);
        RecyclerView sections = (RecyclerView) create.findViewById(R.id.lvShow);
        rec.await(() -> texts(sections).contains("Bob"));
        pick(sections, "Alice");
        // The confirm button's label counts the picked friends, showing 1 after one pick.
        assertEquals("创建 (1)", text(create.getWindow().getDecorView(), R.id.tipcount));
        click(create.findViewById(R.id.tipcount));
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals("hulu://chatVideo", chat.getDataString());
        // With one friend picked, the chat id in the opened chat is that friend's uid.
        assertEquals(Long.parseLong(alice.uid), chat.getLongExtra("key_chat_id", 0));

        // Two friends: the group is made at the server and in the IM's chat list.
        create = fromHome(R.id.layout_create_group);
        RecyclerView list = (RecyclerView) create.findViewById(R.id.lvShow);
        rec.await(() -> texts(list).contains("Bob"));
        pick(list, "Alice");
        pick(list, "Bob");
        click(create.findViewById(R.id.tipcount));
        // With two picks the screen finishes rather than opening a chat, and the group then
        // appears in the local database.
        rec.await(create::isFinishing);
        rec.await(() -> !DbManager2.getInstance().getMyGroups().isEmpty());
        String gid = DbManager2.getInstance().getMyGroups().get(0).gid;
        // The server's group row is its name followed by the member uids; the default name joins
        // the members' names, mine first.
        assertEquals(Arrays.asList("我、Alice、Bob", me.uid, alice.uid, bob.uid), friends.group(gid));
        // Chat list type 2 is a group chat, and its id is the group id.
        rec.await(() -> chat(2, Long.parseLong(gid)) != null);
        // A message to the group reaches each member but me, through the server's members.
        sayInGroup(create, gid, "hi");
        // Each member except the sender gets exactly one pending message, routed by the server's
        // membership.
        rec.await(() -> delivery.pending(Long.parseLong(alice.uid)).size() == 1);
        assertEquals(1, delivery.pending(Long.parseLong(bob.uid)).size());
        assertTrue(delivery.pending(Long.parseLong(me.uid)).isEmpty());

        Activity groups = launch(new Intent(app, GroupListActivity.class));
        assertTrue(texts(groups.findViewById(R.id.glistview)).contains("我、Alice、Bob"));

        // The group's info, as the group chat opens it.
        Activity info = launch(new Intent(app, GroupInfoActivity.class).putExtra("gid", gid));
        rec.await(() -> "我、Alice、Bob".equals(text(info.getWindow().getDecorView(), R.id.tv_group_name)));
        assertTrue(texts(info.findViewById(R.id.layout_members)).containsAll(Arrays.asList("我", "Alice", "Bob")));

        // Renamed.
        click(info.findViewById(R.id.layout_group_name));
        Intent rename = shadowOf(app).getNextStartedActivity();
        Activity name = launch(new Intent(rename));
        ((EditText) name.findViewById(R.id.newname)).setText("周末");
        click(name.findViewById(R.id.btn_confirm));
        rec.await(name::isFinishing);
        assertEquals("周末", friends.group(gid).get(0));
        assertEquals("周末", DbManager2.getInstance().getGroupByID(gid).name);
        // Activities launched here are not linked, so the rename screen's result is handed to the
        // info screen by hand.
        shadowOf(info).receiveResult(rename, Activity.RESULT_OK, shadowOf(name).getResultIntent());
        assertEquals("周末", text(info.getWindow().getDecorView(), R.id.tv_group_name));

        // Bob is removed through hulu://deleteMember.
        click(info.findViewById(R.id.tv_del_member));
        Activity remove = launch(shadowOf(app).getNextStartedActivity());
        ListView members = (ListView) remove.findViewById(R.id.lvShow);
        // The removal list holds two of the three members, without me.
        assertEquals(2, members.getAdapter().getCount());
        // The order of the two rows is not fixed, so Bob's row is chosen by his uid.
        int bobRow = ((MyGroupOne) members.getAdapter().getItem(0)).uid.equals(bob.uid) ? 0 : 1;
        members.performItemClick(members.getChildAt(bobRow), bobRow, bobRow);
        click(remove.findViewById(R.id.btn_confirm));
        rec.await(remove::isFinishing);
        assertEquals(Arrays.asList("周末", me.uid, alice.uid), friends.group(gid));
        sayInGroup(info, gid, "bye");
        // After the removal a new message reaches only Alice, and Bob's count stays at one.
        rec.await(() -> delivery.pending(Long.parseLong(alice.uid)).size() == 2);
        assertEquals(1, delivery.pending(Long.parseLong(bob.uid)).size());

        // Bob is added back through hulu://addMember, which offers only the friends not in the group.
        click(info.findViewById(R.id.tv_add_member));
        Activity add = launch(shadowOf(app).getNextStartedActivity());
        ListView candidates = (ListView) add.findViewById(R.id.lvShow);
        // Only Bob, the one friend outside the group, is offered.
        rec.await(() -> candidates.getAdapter().getCount() == 1);
        assertEquals("Bob", ((Friend) candidates.getAdapter().getItem(0)).getDisplayName());
        // A drag over the one row moves the floating letter along, as the list tells its scroll
        // listener, the adapter.
        AbsListView.OnScrollListener drag = (AbsListView.OnScrollListener) candidates.getAdapter();
        drag.onScrollStateChanged(candidates, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        // First visible 0, one visible of one in total: the floating letter follows that row's
        // name and shows B.
        drag.onScroll(candidates, 0, 1, 1);
        assertEquals("B", text(add.getWindow().getDecorView(), R.id.list_index_tv_head));
        // Returning to idle ends the simulated drag before the row is tapped.
        drag.onScrollStateChanged(candidates, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        candidates.performItemClick(candidates.getChildAt(0), 0, 0);
        assertEquals("添加 (1)", text(add.getWindow().getDecorView(), R.id.tipcount));
        click(add.findViewById(R.id.tipcount));
        rec.await(add::isFinishing);
        assertEquals(Arrays.asList("周末", me.uid, alice.uid, bob.uid), friends.group(gid));
        // The local member table is updated too, back to three rows.
        assertEquals(3, DbManager2.getInstance().getGroupMemberByGID(gid).size());

        // Leaving answers the chat with "exit".
        click(info.findViewById(R.id.tv_exit_group));
        rec.await(info::isFinishing);
        assertEquals(Arrays.asList("周末", alice.uid, bob.uid), friends.group(gid));
        // The info screen finishes with a result whose type is exit, which is how the chat that
        // opened it learns the user left.
        assertEquals("exit", shadowOf(info).getResultIntent().getStringExtra("type"));
    }

    @Test
    public void j29_sendToPickerShowsRecentFriendsAndGroupsAndReturnsThePicked() throws Exception {
        ApiServer.User alice = api.addUser("13800000101", "Alice");
        ApiServer.User bob = api.addUser("13800000102", "Bob");
        bob.token = "tbob";
        alice.token = "talice";
        friends.befriend(me, alice);
        friends.befriend(me, bob);
        String gid = friends.addGroup("周末", me, alice);
        startIm();
        // As the login does: the friends and groups are fetched and kept.
        FriendDataSource.getInstance().getGroupsAndFriendsForNet(new HuluDataSourceCallback<Pair<List<MyGroup>, List<Friend>>>() {
            @Override
            protected void onSafeSuccess(Pair<List<MyGroup>, List<Friend>> data) {
            }

            @Override
            protected void onSafeFaile(DataSourceError error) {
            }
        });
        rec.await(() -> DbManager2.getInstance().getMyFriends().size() == 2 && DbManager2.getInstance().getMyGroups().size() == 1);
        // A recent chat with Alice.
        Activity screen = Robolectric.buildActivity(BaseActivity.class).setup().get();
        rec.await(MsgManager.getInstance()::isConnected);
        Bundle chat = new Bundle();
        chat.putLong("key_chat_id", Long.parseLong(alice.uid));
        chat.putString("key_frag_type", "chatFrag");
        MsgManager.getInstance().startChatActivity(screen, chat);
        // One text to Alice puts her into the IM's recent chat list, which the picker shows first.
        MsgManager.getInstance().sendMessage(UIMessage.createTextUIMessage("hi"));
        rec.await(() -> !MsgManager.getInstance().getChatListInfos().isEmpty());

        // The recorder's preview opens the picker with the recorded video.
        File video = File.createTempFile("video", ".mp4");
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        Bundle extra = new Bundle();
        extra.putString("key_video_un_enc", video.getPath());
        // Empty uid and gid strings open the picker with nothing picked.
        extra.putString("key_send_uids", "");
        extra.putString("key_send_gids", "");
        Activity picker = launch(HuluNavigator.buildSetReceiver(extra));
        RecyclerView sections = (RecyclerView) picker.findViewById(R.id.lvShow);
        // Five top-level sections are expected once recents, friends and groups have loaded.
        rec.await(() -> sections.getAdapter().getItemCount() == 5);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            // RecyclerView binds only rows on screen, so each section is scrolled to and laid out
            // before its texts are read.
            sections.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            shown.addAll(texts(sections.getLayoutManager().findViewByPosition(i)));
        }
        // The entry just before Alice in the collected texts is the recent-contacts heading, so
        // she is listed under recents.
        assertEquals("最近联系", shown.get(shown.indexOf("Alice") - 1));
        assertTrue(shown.contains("Bob"));
        assertTrue(shown.contains("周末"));

        pick(sections, "Bob");
        pick(sections, "周末");
        // Going back returns the picks: the friend's uid, the group's gid and the display names in
        // pick order.
        picker.onBackPressed();
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(bob.uid, result.getStringExtra("key_send_uids"));
        assertEquals(gid, result.getStringExtra("key_send_gids"));
        assertEquals(Arrays.asList("Bob", "周末"), result.getStringArrayListExtra("key_send_name_list"));

        // Sent from the picker reopened with the picked receivers: the video is uploaded through
        // the recorder's upload path and Bob and the group's Alice get it.
        ImPeer bobDevice = new ImPeer(imServer, Long.parseLong(bob.uid), bob.token);
        ImPeer aliceDevice = new ImPeer(imServer, Long.parseLong(alice.uid), alice.token);
        // Gives the recorded file a frame at time 0 for the app to read.
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 0, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        // Reopening with the returned extras shows the earlier picks, joined by a comma.
        Activity send = launch(HuluNavigator.buildSetReceiver(result.getExtras()));
        LinearLayout picked = (LinearLayout) send.findViewById(R.id.parent_send);
        rec.await(() -> texts(picked).equals(Arrays.asList("Bob", ", 周末")));
        click(send.findViewById(R.id.tipcount));
        rec.await(send::isFinishing);
        // Two requests reach the upload path before Bob's one-person chat appears in the chat
        // list.
        rec.await(() -> api.count("upload") == 2 && chat(1, Long.parseLong(bob.uid)) != null);
        PIMSendMsg got = bobDevice.receive();
        // Bob gets a direct message from me, and Alice gets it as a group message; both carry type
        // 14.
        assertEquals(Long.parseLong(me.uid), got.fromUid);
        assertEquals(14, got.type);
        PIMSendGroupMsg inGroup = aliceDevice.receiveGroup();
        assertEquals(Long.parseLong(gid), inGroup.gid);
        assertEquals(14, inGroup.type);
        bobDevice.close();
        aliceDevice.close();
    }

    @Test
    public void j29_aSearchInThePickerWhoseFriendsFailedToLoadShowsNoOne() throws Exception {
        // Points the API client at loopback port 1, so the friends fetch fails, as the awaited
        // toast confirms.
        ServiceManager.init("http://127.0.0.1:1/");
        Bundle extra = new Bundle();
        extra.putString("key_send_uids", "");
        extra.putString("key_send_gids", "");
        Activity picker = launch(HuluNavigator.buildSetReceiver(extra));
        rec.await(() -> "获取好友失败".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) picker.findViewById(R.id.fsearch)).setText("Bob");
        RecyclerView list = (RecyclerView) picker.findViewById(R.id.lvShow);
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void j30_profileShowsVideosAndItsSettingsRemarkDeleteAndBlock() throws Exception {
        ApiServer.User alice = api.addUser("13800000101", "Alice");
        ApiServer.User bob = api.addUser("13800000102", "Bob");
        friends.befriend(me, alice);
        friends.befriend(me, bob);
        // Two videos from Alice are seeded, each with a video and a cover URL on the API server.
        friends.post(alice, api.url() + "file/v1.mp4", api.url() + "file/v1.jpg");
        friends.post(alice, api.url() + "file/v2.mp4", api.url() + "file/v2.jpg");

        Activity list = fromHome(R.id.friends);
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.rv_friends);
        // Bob must be in the local database too, because his settings screen is later built from
        // that record.
        rec.await(() -> texts(rv).contains("Alice") && DbManager2.getInstance().getFriendByID(bob.uid) != null);
        click(rowWithText(rv, "Alice"));
        Activity profile = launch(shadowOf(app).getNextStartedActivity());
        rec.await(() -> "Alice".equals(text(profile.getWindow().getDecorView(), R.id.uname2)));
        RecyclerView videos = (RecyclerView) profile.findViewById(R.id.recycler_view);
        rec.await(() -> texts(videos).contains("今天"));
        // The first entry of the profile's video list holds both posts in its grid, under a date
        // heading.
        assertEquals(2, ((ViewGroup) videos.getChildAt(0).findViewById(R.id.fixgrid)).getChildCount());

        // Remark, from the profile's "more" through the friend's settings.
        click(profile.findViewById(R.id.umore));
        Activity settings = launch(shadowOf(app).getNextStartedActivity());
        click(settings.findViewById(R.id.set_name));
        Activity remark = launch(shadowOf(app).getNextStartedActivity());
        ((EditText) remark.findViewById(R.id.newname)).setText("老同学");
        click(remark.findViewById(R.id.finish));
        rec.await(remark::isFinishing);
        assertEquals("老同学", friends.remark(me, alice));
        // The remark is saved both at the server and in the local friend record.
        assertEquals("老同学", DbManager2.getInstance().getFriendByID(alice.uid).remark);

        // Block Bob.
        Activity bobSettings = launch(new Intent(app, SetFriendInfoActivity.class).putExtra("friendInfo", DbManager2.getInstance().getFriendByID(bob.uid)));
        click(bobSettings.findViewById(R.id.add_hei));
        // Blocking and deleting both confirm through the same dialog, and only its label differs.
        confirm(bobSettings, "拉黑");
        rec.await(() -> friends.status(me, bob) == 6);

        // Delete Alice: the server and the friend list drop her.
        click(settings.findViewById(R.id.del));
        confirm(settings, "删除");
        rec.await(() -> friends.status(me, alice) == 1);
        // After the delete my side reads 1 and Alice's side reads 7, the one-way state a dropped
        // friend is left in.
        assertEquals(7, friends.status(alice, me));
        // The friend list drops the row whether it showed her remark or her name.
        rec.await(() -> !texts(rv).contains("老同学") && !texts(rv).contains("Alice"));
        assertTrue(settings.isFinishing());
    }

    /**
     * Confirms the delete or block dialog the friend's settings showed.
     */
    private static void confirm(Activity settings, String action) {
        // The dialog fragment is shown through a posted transaction, so the looper runs before the
        // lookup.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) ((FragmentActivity) settings).getSupportFragmentManager().findFragmentByTag("chatDialog");
        TextView button = (TextView) dialog.getDialog().findViewById(R.id.delfriend);
        // The button's label is checked so that a wrong dialog fails here and not with a silent
        // wrong action.
        assertEquals(action, button.getText().toString());
        click(button);
    }

    /**
     * Taps the friend's cell in the picker's sections.
     */
    private static void pick(RecyclerView sections, String name) {
        // Sections are checked in order, and only those holding a nested item list can contain a
        // friend cell.
        for (int i = 0; i < sections.getAdapter().getItemCount(); i++) {
            sections.scrollToPosition(i);
            // Running the looper lets the scrolled-to section bind before findViewByPosition reads
            // it.
            shadowOf(Looper.getMainLooper()).idle();
            View section = sections.getLayoutManager().findViewByPosition(i);
            if (section.findViewById(R.id.rv_items) != null && texts(section).contains(name)) {
                click(rowWithText((RecyclerView) section.findViewById(R.id.rv_items), name).findViewById(R.id.root_item_friend));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Failing lists every shown text, which shows what the picker held instead.
        throw new AssertionError("no " + name + " in " + texts(sections));
    }

    /**
     * Sends a text in the group's chat, as its chat screen does.
     */
    private static void sayInGroup(Activity screen, String gid, String text) {
        Bundle chat = new Bundle();
        // Chat type 2 marks the chat as a group, and the chat id is the numeric gid.
        chat.putShort("key_chat_type", (short) 2);
        chat.putLong("key_chat_id", Long.parseLong(gid));
        chat.putString("key_frag_type", "chatFrag");
        MsgManager.getInstance().startChatActivity(screen, chat);
        // The send uses the chat that the start call just made current, so the two calls must stay
        // in this order.
        MsgManager.getInstance().sendMessage(UIMessage.createTextUIMessage(text));
    }

    /**
     * The IM's chat list row of the chat (type 1 one person, 2 a group).
     */
    private static UIChatlistInfo chat(int type, long chatId) {
        for (UIChatlistInfo info : MsgManager.getInstance().getChatListInfos()) {
            if (info.chatListType == type && info.chatId == chatId) {
                return info;
            }
        }
        // A null return lets callers wait until the row appears.
        return null;
    }

    /**
     * The home's "invite friends" route: the invite code heads the contacts to invite by SMS.
     */
    @Test
    public void j27_inviteRouteShowsTheInviteCodeAndContactsToInvite() throws Exception {
        api.addUser("13800000106", "Erin");
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        // The permission is granted ahead of time, so this screen reads contacts without asking.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);

        Activity invite = fromHome(R.id.layout_invate_friend);
        RecyclerView list = (RecyclerView) invite.findViewById(R.id.lvShow);
        rec.await(() -> texts(list).contains("Frank"));
        // The invite code is among the list's texts, and Erin, already a user, is not offered for
        // invitation.
        assertTrue(texts(list).contains(me.myincode));
        assertTrue(!texts(list).contains("Erin"));
        click(rowWithText(list, "Frank").findViewById(R.id.tel_img));
        assertEquals("smsto:13900000999", shadowOf(app).getNextStartedActivity().getDataString());
    }

    /**
     * The phone's contacts: Erin, who uses the app, one with no name, Frank, who does not, and
     * Gina, who uses the app in the test that adds her.
     */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Only phone queries get rows; any other contacts query gets an empty cursor with one
            // version column.
            if (!uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
                return new MatrixCursor(new String[]{ContactsContract.RawContacts.VERSION});
            }
            // Columns are named by their raw strings, and the phones keep spaces and dashes the
            // app has to strip.
            MatrixCursor cursor = new MatrixCursor(new String[]{"display_name", "data1", "photo_thumb_uri"});
            cursor.addRow(new Object[]{"Erin", "138 0000 0106", null});
            // A contact with a null name tests that the screens handle missing names.
            cursor.addRow(new Object[]{null, "137 0000 0555", null});
            cursor.addRow(new Object[]{"Frank", "139-0000-0999", null});
            cursor.addRow(new Object[]{"Gina", "138 0000 0107", null});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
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

    /**
     * Opens the home screen as a logged-in start does, taps its button and opens what it starts.
     */
    private Activity fromHome(int button) throws Exception {
        // The home screen opens as after a logged-in start, with the arguments given to
        // buildHomeIntent.
        Activity home = launch(HuluNavigator.buildHomeIntent(null, false, false));
        click(home.findViewById(button));
        // The tap only records an intent, which is then launched for real and returned.
        return launch(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Launches the app's screen for the intent as the system would.
     */
    private Activity launch(Intent intent) throws Exception {
        intent.setPackage(app.getPackageName());
        String host = intent.getComponent() != null ? intent.getComponent().getClassName()
                : app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        // setup runs create, start and resume, so the screen is in front as the system would leave
        // it.
        Activity activity = Robolectric.buildActivity(Class.forName(host).asSubclass(Activity.class), intent).setup().get();
        // Running the main looper afterwards lets work the screen posted while starting run before
        // the caller looks.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * The texts shown under the view, depth first.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Hidden text views are skipped, so the assertions see only what is on screen.
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /**
     * The list's row that shows the text.
     */
    private static View rowWithText(RecyclerView list, String text) {
        // Only rows already laid out are searched, which is why callers scroll first where a row
        // may be off screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text + " in " + texts(list));
    }

    /**
     * ButterKnife drops a click that comes before the last one has been posted through.
     */
    private static void click(View view) {
        view.performClick();
        // Running the main looper after each tap lets the click's posted work finish before the
        // next tap or assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View view, int id) {
        // The view under the id is assumed to be a TextView, and a missing id fails with a null
        // pointer.
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
