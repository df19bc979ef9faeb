package com.raltalix.qsapp.circle;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raltalix.qsapp.CallRecorder;
import com.raltalix.qsapp.HuluConfig;
import com.raltalix.qsapp.LibApp;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.account.Account;
import com.raltalix.qsapp.activity.FcMsgActivity;
import com.raltalix.qsapp.activity.FcRecommendVideoDetailActivity;
import com.raltalix.qsapp.activity.FcVideoDetailActivity;
import com.raltalix.qsapp.activity.FriendListActivity;
import com.raltalix.qsapp.activity.PreviewActivity;
import com.raltalix.qsapp.activity.RecordVideoActivity;
import com.raltalix.qsapp.camera.CameraJobsTest;
import com.raltalix.qsapp.camera.camerautil.CameraController;
import com.raltalix.qsapp.camera.video.TextureMovieEncoder;
import com.raltalix.qsapp.chat.service.IMSDKManager;
import com.raltalix.qsapp.chat.ui.service.MsgManager;
import com.raltalix.qsapp.model.User;
import com.raltalix.qsapp.utils.FileUtils;
import com.raltalix.qsapp.utils.GifMakerUtils;
import com.raltalix.qsapp.utils.VideoEncryptUtils;
import com.raltalix.qsapp.view.FcRecommendVideoView;
import com.raltalix.qsapp.view.FcVideoLayout;
import com.raltalix.qsapp.main.HomeJobsTest;
import com.raltalix.stub.ApiServer;
import com.raltalix.stub.FriendsApi;
import com.raltalix.stub.ImDelivery;
import com.raltalix.stub.ImHttpServer;
import com.raltalix.stub.ImPeer;
import com.raltalix.stub.ImServer;

import com.sankuai.xm.proto.im.custom.PIMCustomPOrCfcircle;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FilenameFilter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs J31 to J35, the friend circle, each from the home drawer's friend-circle entry: the drawer
 * (MainActivity) starts FriendListActivity.startFriendListActivity(this), an explicit intent for
 * FriendListActivity with no extras, which is what open() builds. Bob posts through the circle
 * stand-in; Alice is signed in on the app.
 */
@RunWith(RobolectricTestRunner.class)
public class CircleJobsTest {
    private static final byte[] VIDEO = {0, 0, 0, 16, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0};
    private final CallRecorder rec = new CallRecorder();
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    private ApiServer api;
    private Application app;
    private ApiServer.User alice;
    private ApiServer.User bob;
    private ImServer im;
    private ImHttpServer http;

    @Before
    public void setUp() throws Exception {
        api = new ApiServer();
        api.start();
        app = RuntimeEnvironment.getApplication();
        im = new ImServer(api::checkToken);
        http = new ImHttpServer(new ImDelivery(im, api::groupMembers));
        HomeJobsTest.pointAt(api, im, http);
        alice = api.addUser("13800000161", "Alice");
        bob = api.addUser("13800000162", "Bob");
        alice.token = "ta";
        bob.token = "tb";
        User me = new User();
        me.uid = alice.uid;
        me.token = alice.token;
        me.username = alice.username;
        Account.onLoginServerSuccess(me);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() throws Exception {
        for (ActivityController<? extends Activity> screen : screens) {
            screen.pause().stop();
        }
        HomeJobsTest.awaitLoginSync(rec, im, http);
        IMSDKManager.getInstance().logoff();
        http.stop();
        im.close();
        api.stop();
    }

    @Test
    public void j31_feedPagesThroughThreePostsAndTheNewMessagesBarOpensTheNotifications() throws Exception {
        long first = api.circle.post(bob, VIDEO);
        api.circle.post(bob, VIDEO);
        api.circle.post(bob, VIDEO);
        HuluConfig.setUnreadFcMsg(2);
        Activity feed = open();

        // The first page: the two newest posts, Bob's.
        rec.await(() -> rows(feed).size() == 2);
        assertEquals("Bob", rows(feed).get(0));
        // Load more at the end of the list brings the third.
        RecyclerView list = (RecyclerView) feed.findViewById(R.id.recycler_view);
        drag(list, 2000, 1000);
        rec.await(() -> {
            layout(feed);
            return rows(feed).size() == 3;
        });
        assertEquals(1, api.count("fc/themelist") - 1);

        // Pull to refresh: the first page again, newest first.
        api.circle.post(alice, VIDEO);
        // What the refresh layout calls when the list is pulled down and let go.
        ((com.dinuscxj.refresh.RecyclerRefreshLayout.OnRefreshListener) ((FriendListActivity) feed)
                .getSupportFragmentManager().getFragments().get(0)).onRefresh();
        rec.await(() -> {
            layout(feed);
            return rows(feed).size() == 2 && "Alice".equals(rows(feed).get(0));
        });

        // "2条新消息" opens the notifications.
        TextView news = (TextView) feed.findViewById(R.id.tv_new_news);
        assertEquals("2条新消息", news.getText().toString());
        assertEquals(View.VISIBLE, news.getVisibility());
        click(news);
        Intent next = shadowOf(feed).getNextStartedActivity();
        assertEquals("hulu://fcMsg", next.getDataString());
        assertEquals(0, HuluConfig.getUnReadFcMsg());
        assertEquals(true, api.circle.has(first));
    }

    @Test
    public void j31_aFirstStartWithNoNetworkShowsTheEmptyFeedWithNoSpinnerLeft() throws Exception {
        api.circle.post(bob, VIDEO);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity feed = open();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, feed.findViewById(R.id.layout_nodata).getVisibility());
    }

    @Test
    public void j32_theFeedsCameraPostsOnceToTheFeedWithWhoCanSeeChosen() throws Exception {
        Activity feed = open();
        rec.await(() -> MsgManager.getInstance().isConnected() && api.count("fc/themelist") == 1);
        assertEquals(0, rows(feed).size());

        // The feed's camera: the recorder with the circle as the target.
        click(feed.findViewById(R.id.iv_fc_camer));
        Intent toRecorder = shadowOf(feed).getNextStartedActivityForResult().intent;
        assertEquals(true, toRecorder.getBooleanExtra("key_is_sending_fc", false));
        assertEquals("key_from_fc_record", toRecorder.getStringExtra("key_from_where_record"));
        assertEquals(RecordVideoActivity.class.getName(), toRecorder.getComponent().getClassName());

        // Who can see: "only me" is stored and marks the header.
        View header = feed.findViewById(R.id.fc_action_bar);
        click(header.findViewById(R.id.btnSetFcPermission));
        Fragment dialog = ((FriendListActivity) feed).getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().findFragmentByTag("setFcAuth");
        click(dialog.getView().findViewById(R.id.btnPermissionMe));
        assertEquals(2, HuluConfig.getViewFcPermission());
        assertEquals(true, header.isSelected());

        // Hold to record, preview, send: one upload becomes one post, "only me", in the feed.
        CameraJobsTest.frontCamera();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ActivityController<RecordVideoActivity> recorder = Robolectric.buildActivity(RecordVideoActivity.class, toRecorder).setup();
        screens.add(recorder);
        TextureMovieEncoder.recordVideoListener = null;
        File clip = CameraJobsTest.record(rec, recorder.get(), 1100);
        rec.await(() -> TextureMovieEncoder.recordVideoListener != null);
        CameraJobsTest.mp4(clip);
        TextureMovieEncoder.recordVideoListener.onRecordSuccess();
        rec.await(() -> shadowOf(recorder.get()).peekNextStartedActivityForResult() != null);
        // The pool is held while the preview opens, so its gif is made once the screen is up; send
        // is tapped once the gif file is made, before the main thread has run anything further.
        CountDownLatch pool = holdPool();
        ActivityController<PreviewActivity> preview = Robolectric.buildActivity(PreviewActivity.class,
                shadowOf(recorder.get()).getNextStartedActivityForResult().intent).setup();
        screens.add(preview);
        pool.countDown();
        File gifs = new File(app.getCacheDir(), "gif");
        for (int i = 0; i < 500 && (gifs.list() == null || gifs.list().length == 0 || CallRecorder.running(GifMakerUtils.class)); i++) {
            Thread.sleep(20);
        }
        click(preview.get().findViewById(R.id.btn_send_jump));
        rec.await(() -> rows(feed).equals(Arrays.asList("Alice")));
        assertEquals(Arrays.asList(2), api.circle.permissions());
        assertEquals(1, api.count("file/getUploadVIMGToken"));
        assertEquals(1, api.count("fc/sendFriend"));
    }

    @Test
    public void j32_aPostShowsToAllItsAuthorsFriendsOrItsAuthorAloneAsItsPermissionSays() throws Exception {
        ApiServer.User carol = api.addUser("13800000163", "Carol");
        api.area(FriendsApi.class).befriend(alice, carol);
        api.circle.post(bob, VIDEO, 0);
        api.circle.post(carol, VIDEO, 1);
        api.circle.post(bob, VIDEO, 1);
        api.circle.post(bob, VIDEO, 2);
        // Alice is Carol's friend, a stranger to Bob: Carol's post for friends and Bob's for all.
        Activity feed = open();
        rec.await(() -> rows(feed).equals(Arrays.asList("Carol", "Bob")));
    }

    @Test
    public void j31_aRecommendedStrangerShowsInTheFeedWithAdd() throws Exception {
        // Recommendations come once one's sex is set; Carol is a stranger, the system account is not shown.
        Account.getUser().sex = "1";
        api.circle.notices(im);
        ApiServer.User carol = api.addUser("13800000163", "Carol");
        api.area(FriendsApi.class).befriend(alice, bob);
        api.circle.post(bob, VIDEO);
        Activity feed = open();
        rec.await(() -> rows(feed).size() == 1 && recommended(feed) != null);
        ViewGroup strangers = recommended(feed);
        assertEquals(1, strangers.getChildCount());
        assertEquals("Carol", ((TextView) strangers.getChildAt(0).findViewById(R.id.name_view)).getText().toString());
        click(strangers.getChildAt(0).findViewById(R.id.btn_add));
        rec.await(() -> api.area(FriendsApi.class).status(alice, carol) == 3);
    }

    private static ViewGroup recommended(Activity feed) {
        layout(feed);
        return (ViewGroup) feed.findViewById(R.id.layout_recommend_friends);
    }

    @Test
    public void j35_theRecommendedHeaderOpensTheRecommendedDetailAndPlaysIt() throws Exception {
        api.circle.post(bob, encrypt(bob.uid, VIDEO));
        api.circle.recommend(encrypt("2", VIDEO));
        Activity feed = open();
        // Videos download through the IM, which the screen signs in to.
        rec.await(() -> MsgManager.getInstance().isConnected() && recommendView(feed) != null && rows(feed).size() == 1);
        ViewGroup covers = (ViewGroup) ((ViewGroup) recommendView(feed).getChildAt(1)).getChildAt(0);
        click(covers.getChildAt(0));
        Intent next = shadowOf(feed).getNextStartedActivity();
        assertEquals("hulu://fcrecommenddetails", next.getDataString());

        String url = api.url() + "file/2_rec0";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(FileUtils.getDecVideoPath(url)), new ShadowMediaPlayer.MediaInfo(2000, 0));
        ActivityController<FcRecommendVideoDetailActivity> screen = Robolectric.buildActivity(FcRecommendVideoDetailActivity.class, next).setup();
        screens.add(screen);
        // Once the player has the video, the page shows its length (2 s) as the play bar's end.
        ProgressBar playing = (ProgressBar) screen.get().findViewById(R.id.pro_play);
        rec.await(() -> playing.getMax() == 2000);
        assertEquals(1, api.count("file/2_rec0"));
    }

    @Test
    public void j34_commentsPageAndPraisesListInTheDetailAndTheNotificationsShowOthersCommentAndPraise() throws Exception {
        api.circle.notices(im);
        long mine = api.circle.post(alice, encrypt(alice.uid, VIDEO));
        for (int i = 0; i < 4; i++) {
            api.circle.comment(bob, mine, encrypt(bob.uid, VIDEO));
        }
        api.circle.praise(bob, mine);
        api.circle.praise(bob, mine);
        Activity feed = open();
        // The IM brings the notices: four comments and two praises, all unread.
        rec.await(() -> MsgManager.getInstance().isConnected() && rows(feed).size() == 1 && HuluConfig.getUnReadFcMsg() == 6);

        // The row's "other comments" opens the detail on its comments tab.
        click(row(feed).findViewById(R.id.layout_other_comment));
        Intent detailRoute = shadowOf(feed).getNextStartedActivity();
        assertEquals("hulu://fcDetail", detailRoute.getDataString());
        ActivityController<FcVideoDetailActivity> detailScreen = Robolectric.buildActivity(FcVideoDetailActivity.class, detailRoute).setup();
        screens.add(detailScreen);
        Activity detail = detailScreen.get();
        // Three comments a page; the footer brings the fourth.
        rec.await(() -> named(detail, 0).size() == 3);
        assertEquals("Bob", named(detail, 0).get(0));
        RecyclerView comments = lists(detail).get(0);
        click(comments.getChildAt(comments.getChildCount() - 1));
        rec.await(() -> named(detail, 0).size() == 4);
        // The praises tab: Bob, twice.
        click(((ViewGroup) detail.findViewById(R.id.sliding_tabs_layout)).getChildAt(1));
        rec.await(() -> named(detail, 1).size() == 1);
        assertEquals("Bob", named(detail, 1).get(0));
        assertEquals("2次", ((TextView) lists(detail).get(1).getChildAt(0).findViewById(R.id.tv_praise_num)).getText().toString());

        // The notifications: the comments and the praises that Bob made.
        click(feed.findViewById(R.id.tv_new_news));
        Intent msgRoute = shadowOf(feed).getNextStartedActivity();
        ActivityController<FcMsgActivity> msgScreen = Robolectric.buildActivity(FcMsgActivity.class, msgRoute).setup();
        screens.add(msgScreen);
        Activity notices = msgScreen.get();
        rec.await(() -> named(notices, 0).size() == 4 && named(notices, 1).size() == 2);
        assertEquals("Bob", named(notices, 0).get(0));
        assertEquals("Bob", named(notices, 1).get(0));
    }

    @Test
    public void j34_praiseNoticesPastAPageLoadThroughTheFooter() throws Exception {
        api.circle.notices(im);
        long mine = api.circle.post(alice, encrypt(alice.uid, VIDEO));
        for (int i = 0; i < 21; i++) {
            api.circle.praise(bob, mine);
            // A page ends at a stamp and the next starts below it, so no two notices share a millisecond.
            Thread.sleep(2);
        }
        Activity feed = open();
        rec.await(() -> MsgManager.getInstance().isConnected() && HuluConfig.getUnReadFcMsg() == 21);
        click(feed.findViewById(R.id.tv_new_news));
        ActivityController<FcMsgActivity> msgScreen = Robolectric.buildActivity(FcMsgActivity.class, shadowOf(feed).getNextStartedActivity()).setup();
        screens.add(msgScreen);
        Activity notices = msgScreen.get();
        // With no comments the praises are the only tab. A page is 20 notices, newest first;
        // "load more" brings the oldest, Bob's first praise.
        rec.await(() -> named(notices, 0).size() == 20);
        RecyclerView praises = lists(notices).get(0);
        assertEquals(21, praises.getChildCount());
        TextView more = (TextView) praises.getChildAt(20);
        assertEquals(notices.getString(R.string.fc_load_more), more.getText().toString());
        click(more);
        rec.await(() -> named(notices, 0).size() == 21);
        assertEquals("1次", ((TextView) praises.getChildAt(20).findViewById(R.id.tv_praise_num)).getText().toString());
    }

    @Test
    public void j33_detailPlaysLikesSharesAndDeletesOnesOwnPost() throws Exception {
        long mine = api.circle.post(alice, encrypt(alice.uid, VIDEO));
        // The like's heart starts at a random x across the stored screen width, which no built
        // screen stores yet (see the report); the test stores it as a start screen would.
        HuluConfig.setScreenWidth(1080);
        Activity detail = detail(open(), alice.uid + "_v" + mine);

        // A tap on the video is a like: the count rises on screen and at the stand-in.
        TextView likes = (TextView) detail.findViewById(R.id.btn_like_video);
        View video = likes;
        while (!(video instanceof FcVideoLayout)) {
            video = (View) video.getParent();
        }
        click(video);
        assertEquals("1", likes.getText().toString());
        rec.await(() -> api.circle.praisesOf(mine) == 1);

        // Share to WeChat from the "more" panel: the share stand-in reports success.
        rec.await(() -> api.count("file/getShareUrl") == 1);
        click(detail.findViewById(R.id.btn_more_action));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_dismiss).getVisibility());
        click(detail.findViewById(R.id.ll_webchat_friend));
        rec.await(() -> detail.getString(R.string.share_success).equals(ShadowToast.getTextOfLatestToast()));

        // Delete one's own post: asked in a popup, then gone at the stand-in and the screen closes.
        click(detail.findViewById(R.id.layout_delete));
        View delete = null;
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(detail.getWindowManager())).getViews()) {
            if (window.findViewById(R.id.delfriend) != null) {
                delete = window.findViewById(R.id.delfriend);
            }
        }
        click(delete);
        rec.await(() -> !api.circle.has(mine) && detail.isFinishing());
    }

    @Test
    public void j33_holdingTheCommentButtonSendsAVideoCommentThatTheAuthorSees() throws Exception {
        api.circle.notices(im);
        long bobs = api.circle.post(bob, encrypt(bob.uid, VIDEO));
        ImPeer bobDevice = new ImPeer(im, Long.parseLong(bob.uid), bob.token);
        CameraJobsTest.frontCamera();
        Activity detail = detail(open(), bob.uid + "_v" + bobs);
        View button = detail.findViewById(R.id.layout_video_comment);
        View recorder = button;
        while (!(recorder instanceof FcVideoLayout)) {
            recorder = (View) recorder.getParent();
        }

        // A release under a second into the take drops it: the surface goes, the camera is freed.
        hold(rec, button, recorder, 300);
        assertEquals(null, detail.findViewById(R.id.svSufaceView));
        assertEquals(false, CameraController.getInstance().isOpened());

        // Held over a second: the recorder ends the take with the device's encoder, which
        // finishes the file and tells it.
        TextureMovieEncoder.recordVideoListener = null;
        File clip = hold(rec, button, recorder, 1100);
        rec.await(() -> TextureMovieEncoder.recordVideoListener != null);
        CameraJobsTest.mp4(clip);
        framesOfTheUploadCopy(rec, Long.parseLong(alice.uid), TextureMovieEncoder.recordVideoListener::onRecordSuccess);
        rec.await(() -> api.circle.commentsOf(bobs) == 1);
        PIMCustomPOrCfcircle notice = new PIMCustomPOrCfcircle();
        notice.unmarshall(bobDevice.receive().message);
        assertEquals(0, notice.type);
        assertEquals(Long.parseLong(alice.uid), notice.uid);
        assertEquals(bobs, notice.fcid);
        assertEquals(1, api.count("file/getUploadVIMGToken"));
        bobDevice.close();
    }

    /**
     * Presses the button, holds it for ms of the take (of real time, which the recorder measures,
     * from when it chose its file), and lets go; returns the take's file.
     */
    public static File hold(CallRecorder rec, View button, View recorder, long ms) throws Exception {
        recorder.setTag(R.id.view_tag_small_video_path, null);
        touch(button, MotionEvent.ACTION_DOWN);
        rec.await(() -> recorder.getTag(R.id.view_tag_small_video_path) != null);
        long start = System.currentTimeMillis();
        rec.await(() -> System.currentTimeMillis() - start >= ms);
        touch(button, MotionEvent.ACTION_UP);
        return new File((String) recorder.getTag(R.id.view_tag_small_video_path));
    }

    /**
     * Runs done, after which the app uploads a take: the upload encrypts a copy named at random,
     * which the media framework's shadow learns of only once made, so the pool waits until then.
     */
    public static void framesOfTheUploadCopy(CallRecorder rec, long uid, Runnable done) throws Exception {
        CountDownLatch pool = holdPool();
        done.run();
        File enc = new File(RuntimeEnvironment.getApplication().getFilesDir(), "video/enc");
        enc.mkdirs();
        FilenameFilter copy = (dir, name) -> name.startsWith(uid + "_");
        rec.await(() -> enc.listFiles(copy).length == 1);
        CameraJobsTest.mp4(enc.listFiles(copy)[0]);
        pool.countDown();
    }

    private static void touch(View view, int action) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, at[0] + 1, at[1] + 1, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * The detail of the feed's first post, from its praise rank, on its video, downloaded.
     */
    private Activity detail(Activity feed, String videoKey) throws Exception {
        rec.await(() -> MsgManager.getInstance().isConnected() && rows(feed).size() == 1);
        click(row(feed).findViewById(R.id.tv_praise_rank));
        Intent route = shadowOf(feed).getNextStartedActivity();
        assertEquals("hulu://fcDetail", route.getDataString());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(FileUtils.getDecVideoPath(api.url() + "file/" + videoKey)),
                new ShadowMediaPlayer.MediaInfo(2000, 0));
        ActivityController<FcVideoDetailActivity> screen = Robolectric.buildActivity(FcVideoDetailActivity.class, route).setup();
        screens.add(screen);
        Activity detail = screen.get();
        // The detail opens on its praises page; swipe back to the video, which downloads and plays.
        ((VerticalViewPager) detail.findViewById(R.id.recyclerViewPager)).setCurrentItem(0, false);
        layout(detail);
        rec.await(() -> api.count("file/" + videoKey) == 1 && new File(FileUtils.getDecVideoPath(videoKey)).exists());
        return detail;
    }

    /**
     * The lists of a screen's tabs (comments, praises), each in its page.
     */
    private static List<RecyclerView> lists(Activity screen) {
        layout(screen);
        List<RecyclerView> found = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), found);
        return found;
    }

    private static void collect(View view, List<RecyclerView> found) {
        if (view instanceof RecyclerView && view.getId() == R.id.interactionRecyclerView) {
            found.add((RecyclerView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /**
     * The names on the rows of the tab's list.
     */
    private static List<String> named(Activity screen, int tab) {
        List<String> names = new ArrayList<>();
        List<RecyclerView> all = lists(screen);
        if (all.size() <= tab) {
            return names;
        }
        RecyclerView list = all.get(tab);
        for (int i = 0; i < list.getChildCount(); i++) {
            View name = list.getChildAt(i).findViewById(R.id.name_view);
            if (name != null) {
                names.add(((TextView) name).getText().toString());
            }
        }
        return names;
    }

    private static FcRecommendVideoView recommendView(Activity feed) {
        RecyclerView list = (RecyclerView) feed.findViewById(R.id.recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof FcRecommendVideoView) {
                return (FcRecommendVideoView) list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * The video as its author's device uploads it: encrypted with the author's uid.
     */
    private byte[] encrypt(String uid, byte[] video) throws Exception {
        File file = File.createTempFile("circle", ".mp4", app.getCacheDir());
        Files.write(file.toPath(), video);
        CallRecorder done = new CallRecorder();
        VideoEncryptUtils.encryptVideoASync(uid, file, false, done.listener(VideoEncryptUtils.VideoCallBack.class));
        assertEquals(true, done.await("doCallBack")[1]);
        return Files.readAllBytes(file.toPath());
    }

    /**
     * The drawer's friend-circle entry.
     */
    private Activity open() {
        ActivityController<FriendListActivity> screen = Robolectric.buildActivity(FriendListActivity.class,
                new Intent(app, FriendListActivity.class)).setup();
        screens.add(screen);
        layout(screen.get());
        return screen.get();
    }

    /**
     * The feed's first post row.
     */
    private static View row(Activity feed) {
        RecyclerView list = (RecyclerView) feed.findViewById(R.id.recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.title_view) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * The names on the feed's post rows, top to bottom.
     */
    private static List<String> rows(Activity feed) {
        layout(feed);
        List<String> names = new ArrayList<>();
        RecyclerView list = (RecyclerView) feed.findViewById(R.id.recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            View title = list.getChildAt(i).findViewById(R.id.title_view);
            if (title != null) {
                names.add(((TextView) title).getText().toString());
            }
        }
        return names;
    }

    /**
     * A finger drawn over the view from y0 to y1 and lifted.
     */
    private static void drag(View view, float y0, float y1) {
        long now = SystemClock.uptimeMillis();
        float[] ys = {y0, (y0 + y1) / 2, y1};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE};
        for (int i = 0; i < ys.length; i++) {
            MotionEvent e = MotionEvent.obtain(now, now + i * 50, actions[i], 100, ys[i], 0);
            view.dispatchTouchEvent(e);
            e.recycle();
        }
        MotionEvent up = MotionEvent.obtain(now, now + 2000, MotionEvent.ACTION_UP, 100, y1, 0);
        view.dispatchTouchEvent(up);
        up.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Holds the app's pool until the latch is counted down. */
    private static CountDownLatch holdPool() {
        CountDownLatch pool = new CountDownLatch(1);
        for (int i = 0; i < 4; i++) {
            LibApp.poolExecute(() -> {
                try {
                    pool.await();
                } catch (InterruptedException e) {
                }
            });
        }
        return pool;
    }

    /**
     * A tap, then the main looper runs (ButterKnife takes the next tap after that).
     */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void layout(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
