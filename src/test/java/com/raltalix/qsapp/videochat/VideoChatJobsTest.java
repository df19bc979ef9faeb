/*
 * Exercises the video chat screen, local playback, the task share dialog and the user session
 * screen under Robolectric, against a local ApiServer and IM servers. setUp starts these with
 * alice signed in and bob registered under token "tb". bob's side is played by ImPeer devices, and
 * bobVideo prepares each clip on the API server and in ShadowMediaPlayer so the chat can download
 * and play it. Screens opened by launch, or added by hand, are kept in screens and paused in
 * tearDown before the IM logs off and the servers stop.
 */
package com.raltalix.qsapp.videochat;

import android.Manifest;
import android.app.Activity;
import android.hardware.Camera;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.raltalix.qsapp.BaseActivity;
import com.raltalix.qsapp.CallRecorder;
import com.raltalix.qsapp.HuluConfig;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.activity.ChatVideoActivity;
import com.raltalix.qsapp.activity.PlayVideoActivity;
import com.raltalix.qsapp.activity.PreviewActivity;
import com.raltalix.qsapp.camera.CameraJobsTest;
import com.raltalix.qsapp.camera.video.TextureMovieEncoder;
import com.raltalix.qsapp.chat.ui.service.MsgManager;
import com.raltalix.qsapp.utils.FileUtils;
import com.raltalix.qsapp.utils.GifMakerUtils;
import com.raltalix.qsapp.utils.VideoEncryptUtils;
import com.raltalix.stub.ImPeer;
import com.sankuai.xm.proto.im.custom.PIMCustomNyedVideo;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import com.raltalix.qsapp.activity.UserSessionActivity;
import com.raltalix.qsapp.friend.CreateGroupActivityV2;
import com.raltalix.qsapp.ucenter.UserProfileActivity;
import com.raltalix.qsapp.chat.service.IMSDKManager;
import com.raltalix.qsapp.main.HomeJobsTest;
import com.raltalix.qsapp.chat.ui.adapter.UIMessage;
import com.raltalix.qsapp.fragment.DialogTaskShareFrag;
import com.raltalix.stub.ApiServer;
import com.raltalix.stub.GameApi;
import com.raltalix.stub.ImDelivery;
import com.raltalix.stub.ImHttpServer;
import com.raltalix.stub.ImServer;
import com.sankuai.xm.im.IMVideoInfo;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.raltalix.qsapp.view.CircleProgressBar;
import com.volokh.danylo.video_player_manager.ui.VideoPlayerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.time.Duration;
import java.util.List;

import static com.raltalix.qsapp.main.HomeJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs J16 (video chat screen), J18 (play a local video) and J40 (task share).
 */
@RunWith(RobolectricTestRunner.class)
public class VideoChatJobsTest {
    private final CallRecorder rec = new CallRecorder();
    private Application app;
    /**
     * Holds every controller launch builds, plus any added by hand, so tearDown can pause each
     * one.
     */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    private ApiServer api;
    private ApiServer.User alice;
    private ApiServer.User bob;
    private ImServer im;
    private ImHttpServer http;

    @Before
    public void setUp() throws Exception {
        api = new ApiServer();
        api.start();
        app = RuntimeEnvironment.getApplication();
        // Every screen logs in to the IM on coming to the front, so the IM stand-in is up too.
        im = new ImServer(api::checkToken);
        http = new ImHttpServer(new ImDelivery(im, api::groupMembers));
        HomeJobsTest.pointAt(api, im, http);
        alice = HomeJobsTest.signIn(api, "13800000041", "Alice");
        bob = api.addUser("13800000042", "Bob");
        // The token the IM accepts when an ImPeer logs in as bob.
        bob.token = "tb";
    }

    @After
    public void tearDown() throws Exception {
        // Each screen is paused before awaitLoginSync and the IM logoff.
        for (ActivityController<? extends Activity> screen : screens) {
            screen.pause();
        }
        HomeJobsTest.awaitLoginSync(rec, im, http);
        IMSDKManager.getInstance().logoff();
        http.stop();
        im.close();
        api.stop();
    }

    @Test
    public void j40_taskDialogShowsTheBeautyResultSharesTheVideoLinkAndGetsTheReward() throws Exception {
        // Result for task t1: a title, a text, 3 as it stands and a score of 96, which the dialog
        // shows with the king icon visible.
        api.videoChat.setBeautyResult("t1", "颜值测试", "你的颜值打败了全国96%的人", 3, 96);
        UIMessage task = new UIMessage();
        // The first message comes from sender 11 with no body. The second is bob's and carries a
        // video id.
        task.sender = 11;
        task.msgType = 14;
        UIMessage video = new UIMessage();
        video.sender = Long.parseLong(bob.uid);
        video.msgType = 14;
        IMVideoInfo info = new IMVideoInfo();
        info.videoId = "v-bob-1";
        video.body = info;
        FragmentActivity chat = (FragmentActivity) Robolectric.buildActivity(BaseActivity.class).setup().get();
        // The share API's recorded shares are cleared so that index 0 below is this test's share.
        UMShareAPI.get(chat).shared.clear();
        DialogTaskShareFrag dialog = DialogTaskShareFrag.newInstance("t1", new ArrayList<>(Arrays.asList(task, video)));
        dialog.show(chat, chat.getSupportFragmentManager(), "taskShareFrag");
        shadowOf(Looper.getMainLooper()).idle();
        View view = dialog.getView();
        rec.await(() -> "颜值测试".equals(text(view, R.id.tv_title)));
        assertEquals("你的颜值打败了全国96%的人", text(view, R.id.tv_perecent));
        assertEquals("96分", text(view, R.id.tv_score));
        assertEquals(View.VISIBLE, view.findViewById(R.id.iv_king).getVisibility());
        // Only the partner's video is a page; its id asks for the share link.
        assertEquals(1, ((ViewPager) view.findViewById(R.id.vp_viewpager)).getAdapter().getCount());
        // shareUrl is private, so it is read by reflection. The share is not pressed until the
        // link has arrived.
        Field shareUrl = DialogTaskShareFrag.class.getDeclaredField("shareUrl");
        shareUrl.setAccessible(true);
        rec.await(() -> get(shareUrl, dialog) != null);

        view.findViewById(R.id.tv_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The share goes to WEIXIN_CIRCLE with a link built from the API url, the task id and
        // bob's video id.
        ShareAction shared = UMShareAPI.get(chat).shared.get(0);
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, shared.getPlatform());
        assertEquals(api.url() + "task/share?taskid=t1&video=v-bob-1", shared.targetUrl);
        assertEquals("颜值测试", shared.title);
        assertEquals(app.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
        // The reward request reaches the server after the share, and the dialog removes itself.
        rec.await(() -> api.area(GameApi.class).shareRewards() == 1);
        assertFalse(dialog.isAdded());
    }

    @Test
    public void j18_playVideoPlaysALocalFileAndAMissingOneTakesTheErrorPath() throws Exception {
        File clip = new File(app.getCacheDir(), "clip.mp4");
        // Only the file's existence and path matter here, since ShadowMediaPlayer supplies
        // playback for that path.
        Files.write(clip.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        // MediaInfo(9000, 0) sets a 9000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getPath()), new ShadowMediaPlayer.MediaInfo(9000, 0));
        PlayVideoActivity screen = (PlayVideoActivity) launch(new Intent(Intent.ACTION_VIEW, Uri.parse("hulu://playVideo"))
                .putExtra("key_video_un_enc", clip.getPath()));
        VideoPlayerView player = (VideoPlayerView) screen.findViewById(R.id.VideoPlayerView);
        CircleProgressBar bar = (CircleProgressBar) screen.findViewById(R.id.roundProgressBar);
        // Progress at 4500 or more means playback has passed half of the 9000 duration, and the
        // bar must never exceed that duration.
        rec.await(() -> player.getDuration() == 9000 && bar.getProgress() >= 4500);
        assertTrue(bar.getProgress() <= 9000);

        File missing = new File(app.getCacheDir(), "gone.mp4");
        // An exception registered for a source makes ShadowMediaPlayer fail when that source is
        // set.
        ShadowMediaPlayer.addException(DataSource.toDataSource(missing.getPath()), new FileNotFoundException(missing.getPath()));
        Intent route = new Intent(Intent.ACTION_VIEW, Uri.parse("hulu://playVideo")).putExtra("key_video_un_enc", missing.getPath());
        // Only create runs first, so the bar can be set to 7 before start and resume. Seeing 0
        // afterwards shows the error path reset it, not just an untouched bar.
        ActivityController<PlayVideoActivity> other = Robolectric.buildActivity(PlayVideoActivity.class, route).create();
        CircleProgressBar otherBar = (CircleProgressBar) other.get().findViewById(R.id.roundProgressBar);
        otherBar.setProgress(7);
        other.start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // The player's error resets the bar, and nothing plays.
        assertEquals(0, otherBar.getProgress());
        assertEquals(0, ((VideoPlayerView) other.get().findViewById(R.id.VideoPlayerView)).getDuration());
    }

    @Test
    public void j16_partnersVideosPlayOnceReadAndTheReplyAndNameLeadOn() throws Exception {
        // Alice has sent her first video, which ends the guide.
        HuluConfig.setGuideTaskDone(true);
        // A front camera, mounted storage and granted permissions let the camera part of the chat
        // come up.
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity home = Robolectric.buildActivity(BaseActivity.class).setup().get();
        rec.await(() -> MsgManager.getInstance().isConnected());
        // Bob sends two videos through the IM, the second to be watched once.
        ImPeer bobDevice = new ImPeer(im, Long.parseLong(bob.uid), bob.token);
        // Each call returns the message uuid used below for status checks.
        String normal = bobVideo(bobDevice, "a", "0");
        String once = bobVideo(bobDevice, "b", "1");
        // Both messages come from bob, so they form a single chat list row.
        rec.await(() -> MsgManager.getInstance().getChatListInfos().size() == 1);

        // The chat list's row opens the chat as ChatListBaseVH.onNavToDetail does.
        Bundle row = new Bundle();
        row.putShort("key_chat_type", (short) 1);
        row.putLong("key_chat_id", Long.parseLong(bob.uid));
        row.putString("key_chat_name", "Bob");
        row.putString("key_chat_avatar", "");
        // The row hands over 2 unread and normal's uuid as the first unwatched video.
        row.putInt("key_unread_count", 2);
        row.putString("key_unview_msg_uuid", normal);
        row.putString("key_frag_type", "chatVideo");
        MsgManager.getInstance().startChatActivity(home, row);
        Intent route = shadowOf(home).getNextStartedActivity();
        assertEquals("hulu://chatVideo", route.getDataString());
        ChatVideoActivity chat = (ChatVideoActivity) launch(route);
        RecyclerView pager = (RecyclerView) chat.findViewById(R.id.recyclerViewPager);
        RecyclerView strip = (RecyclerView) chat.findViewById(R.id.recycler_view);
        // The pager and the strip each hold one item per video, 2 in all.
        rec.await(() -> pager.getAdapter().getItemCount() == 2);
        assertEquals(2, strip.getAdapter().getItemCount());

        // The row's unwatched video is downloaded, decrypted and played, then marked read.
        rec.await(() -> playing(pager, 0));
        // Only one download url request so far: only the first video has been fetched.
        assertEquals(1, api.count("file/getDownloadUrl"));
        rec.await(() -> status(normal) == 11);
        // After playing, the cover shows again over the first page.
        assertEquals(View.VISIBLE, page(pager, 0).findViewById(R.id.cover_view).getVisibility());

        // The view-once video, from its cell in the strip: played once, then destroyed.
        rec.await(() -> strip.findViewHolderForAdapterPosition(1) != null);
        // Tapping the strip's second cell moves the pager to the view-once video.
        strip.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.snap_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        rec.await(() -> playing(pager, 1));
        // The decrypted file, keyed by bob's uid and the clip name, must be gone once the video
        // has played.
        rec.await(() -> status(once) == 11 && !FileUtils.getDecVideoFile(bob.uid + "_b").exists());
        assertEquals(chat.getString(R.string.warn_video_destroyed), text(page(pager, 1), R.id.tv_hint_once_video));
        // A second tap neither downloads nor plays it again.
        strip.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.snap_view).performClick();
        // idleFor moves the looper a second on. The count staying at 2 shows the tap started no
        // download.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, api.count("file/getDownloadUrl"));
        assertFalse(playing(pager, 1));

        // The partner's name over the videos opens the user session screen.
        shadowOf(Looper.getMainLooper()).idle();
        chat.findViewById(R.id.name_view_bottom).performClick();
        Intent session = shadowOf(chat).getNextStartedActivity();
        assertEquals(UserSessionActivity.class.getName(), session.getComponent().getClassName());
        assertEquals(bob.uid, session.getStringExtra("uid"));
        assertEquals("Bob", session.getStringExtra("userName"));
        shadowOf(Looper.getMainLooper()).idle();
        // Clearing means the preview start below is the next one found.
        shadowOf(chat).clearNextStartedActivities();

        // Reply: back to the camera, hold the reply button over a second; the take goes to the
        // preview, addressed to Bob.
        chat.findViewById(R.id.iv_change_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.layout_record).getVisibility());
        // The static listener is reset so the wait below sees the one this recording installs, not
        // a leftover.
        TextureMovieEncoder.recordVideoListener = null;
        // 1100 ms is just over one second of real time. The take is the newest file in the record
        // directory.
        File take = record(chat, 1100);
        rec.await(() -> TextureMovieEncoder.recordVideoListener != null);
        // The test calls the success callback itself to end the take.
        TextureMovieEncoder.recordVideoListener.onRecordSuccess();
        rec.await(() -> shadowOf(chat).peekNextStartedActivityForResult() != null);
        Intent toPreview = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(PreviewActivity.class.getName(), toPreview.getComponent().getClassName());
        assertEquals(take.getPath(), toPreview.getStringExtra("key_video_un_enc"));
        // The preview is addressed to bob through key_send_uids.
        assertEquals(bob.uid, toPreview.getStringExtra("key_send_uids"));
        bobDevice.close();
    }

    @Test
    public void j16_aReplyWhoseSendFailedIsMarkedAndATapOnTheMarkSendsItAgain() throws Exception {
        // While the reply goes out, the IM's address setting points where no server listens.
        imAddress("127.0.0.1:1");
        Activity home = Robolectric.buildActivity(BaseActivity.class).setup().get();
        Bundle row = new Bundle();
        row.putLong("key_chat_id", Long.parseLong(bob.uid));
        row.putString("key_chat_name", "Bob");
        MsgManager.getInstance().startChatActivity(home, row);
        Intent route = shadowOf(home).getNextStartedActivity();
        launch(route);
        // The take the chat's recorder hands to the preview (as in the reply above), sent from there.
        File take = new File(app.getCacheDir(), "reply.mp4");
        // CameraJobsTest.mp4 writes a clip into take.
        CameraJobsTest.mp4(take);
        Activity preview = launch(new Intent(app, PreviewActivity.class).putExtra("key_video_un_enc", take.getPath())
                .putExtra("key_send_uids", bob.uid));
        // The GIF maker must report success before the send button is pressed.
        rec.await(GifMakerUtils.INSTANCE::isSucceed);
        preview.findViewById(R.id.btn_send_jump).performClick();
        // Uploaded, but nothing answers the message: 30 s (of the wall clock) on, the IM marks it failed.
        rec.await(() -> api.count("upload") == 2 && !MsgManager.getInstance().getMessageList(0, 1).isEmpty());
        // The newest message is the reply, and its uuid is watched below.
        UIMessage reply = MsgManager.getInstance().getMessageList(0, 1).get(0);
        // Thread.sleep is used instead of idleFor because idling the looper does not move that
        // clock.
        Thread.sleep(30_000);
        // Status 4 is the failed state that the chat marks.
        rec.await(() -> status(reply.msgUuid) == 4);

        // With the IM back, the chat opened again shows the mark; a tap uploads the video again and
        // sends it to Bob.
        imAddress(im.getAddress());
        // The same route opens a new chat screen, which must connect and lay out its first page.
        RecyclerView pager = (RecyclerView) launch(route).findViewById(R.id.recyclerViewPager);
        rec.await(() -> MsgManager.getInstance().isConnected() && page(pager, 0) != null);
        try (ImPeer bobDevice = new ImPeer(im, Long.parseLong(bob.uid), bob.token)) {
            View mark = page(pager, 0).findViewById(R.id.fail_view);
            assertEquals(View.VISIBLE, mark.getVisibility());
            // The tap resends: two more uploads make four, and some message reaches status 5.
            mark.performClick();
            rec.await(() -> MsgManager.getInstance().getMessageList(0, 200).stream().anyMatch(m -> m.msgStatus == 5));
            assertEquals(4, api.count("upload"));
            PIMCustomNyedVideo got = new PIMCustomNyedVideo();
            got.unmarshall(bobDevice.receive().message);
            // bob's device receives a video with the same id as the failed reply.
            assertEquals(((IMVideoInfo) reply.body).videoId, got.videoId);
        }
    }

    /**
     * Writes the IM TCP address into the config preferences, then reapplies the current
     * environment type so the IM SDK takes up the new address.
     */
    private void imAddress(String address) {
        app.getSharedPreferences("config", 0).edit().putString("im_tcp_addr", address).commit();
        IMSDKManager.getInstance().setRunEnv(IMSDKManager.getInstance().getEnvType());
    }

    /**
     * Holds the reply button for ms (of real time, which the recorder measures), then lets go;
     * the file the recorder took.
     */
    private File record(Activity screen, long ms) throws Exception {
        File dir = new File(app.getCacheDir(), "record");
        File[] before = dir.listFiles();
        // Counts the files already in the record directory so that only a new one ends the wait.
        int known = before == null ? 0 : before.length;
        touch(screen, MotionEvent.ACTION_DOWN);
        long start = System.currentTimeMillis();
        // Both a new file and the full hold time are needed before letting go.
        rec.await(() -> dir.listFiles() != null && dir.listFiles().length > known && System.currentTimeMillis() - start >= ms);
        touch(screen, MotionEvent.ACTION_UP);
        File newest = null;
        // The take is the newest file by modification time, and >= lets a later file in the
        // listing win a tie.
        for (File f : dir.listFiles()) {
            if (newest == null || f.lastModified() >= newest.lastModified()) {
                newest = f;
            }
        }
        return newest;
    }

    /**
     * Sends one touch at (10, 10) to the record button, using the current uptime as both down time
     * and event time, and recycles the event after dispatch.
     */
    private static void touch(Activity screen, int action) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 10, 10, 0);
        screen.findViewById(R.id.btn_record_video_main).dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Returns null while the position has no laid-out view holder, so callers can poll it.
     */
    private static View page(RecyclerView pager, int position) {
        RecyclerView.ViewHolder holder = pager.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /**
     * The page's player shows the video: its container holds the player's view and its cover is
     * hidden.
     */
    private static boolean playing(RecyclerView pager, int position) {
        View page = page(pager, position);
        return page != null && ((ViewGroup) page.findViewById(R.id.container_of_video_player)).getChildCount() > 0
                && page.findViewById(R.id.cover_view).getVisibility() != View.VISIBLE;
    }

    /**
     * Scans the first 200 stored messages for the uuid and returns its status, or -1 when it is
     * not among them.
     */
    private static int status(String msgUuid) {
        for (UIMessage message : MsgManager.getInstance().getMessageList(0, 200)) {
            if (message.msgUuid.equals(msgUuid)) {
                return message.msgStatus;
            }
        }
        return -1;
    }

    /**
     * Bob's video message of the given view type ("1" once), its clip encrypted with his uid and
     * uploaded under its key; the message's uuid.
     */
    private String bobVideo(ImPeer bobDevice, String name, String type) throws Exception {
        // The key names the local file, the server's copy and the decrypted file the chat plays.
        String key = bob.uid + "_" + name;
        File clip = new File(app.getCacheDir(), key);
        Files.write(clip.toPath(), ("clip " + name).getBytes("UTF-8"));
        // The clip is encrypted with bob's uid. rec's listener records doCallBack, and one call
        // marks the encryption done.
        VideoEncryptUtils.encryptVideoASync(bob.uid, clip, false, rec.listener(VideoEncryptUtils.VideoCallBack.class));
        rec.await(() -> rec.of("doCallBack").size() == 1);
        // Clearing the recorded calls resets the count, so the next bobVideo waits for its own
        // callback.
        rec.calls.clear();
        // The file is read after the callback, so its contents at that point are what the server
        // serves under the key.
        api.videoChat.putVideo(key, Files.readAllBytes(clip.toPath()));
        // Media info of 2000 ms is registered for the decrypted file's path, so playing it
        // succeeds.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(FileUtils.getDecVideoFile(key).getPath()), new ShadowMediaPlayer.MediaInfo(2000, 0));
        PIMCustomNyedVideo video = new PIMCustomNyedVideo();
        video.videoId = key;
        video.type = type;
        video.thumbUrl = api.url() + "file/thumb/" + key;
        // Message type 14 carries the video to alice.
        String uuid = bobDevice.send(Long.parseLong(alice.uid), 14, video);
        return uuid;
    }

    @Test
    public void j16_userSessionShowsThePartnerAndOpensTheProfileAndANewGroup() throws Exception {
        Activity chat = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // What ChatVideoActivity does on a tap on the partner's name.
        UserSessionActivity.startUserSessionActivity(chat, bob.uid, null, "Bob");
        Intent toSession = shadowOf(chat).getNextStartedActivity();
        // Added to screens so tearDown pauses it like the launched ones.
        ActivityController<UserSessionActivity> controller = Robolectric.buildActivity(UserSessionActivity.class, toSession).setup();
        screens.add(controller);
        UserSessionActivity session = controller.get();
        assertEquals("Bob", text(session, R.id.name_view));
        assertEquals(session.getString(R.string.fast_create_chat_title), text(session, R.id.toolbar_title_view));

        session.findViewById(R.id.btn_view_user_info).performClick();
        Intent profile = shadowOf(session).getNextStartedActivity();
        assertEquals(UserProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(bob.uid, profile.getStringExtra("uid"));
        // ButterKnife takes clicks again once the main looper has run.
        shadowOf(Looper.getMainLooper()).idle();
        session.findViewById(R.id.btn_create_group).performClick();
        Intent group = shadowOf(session).getNextStartedActivity();
        assertEquals(CreateGroupActivityV2.class.getName(), group.getComponent().getClassName());
        assertEquals(bob.uid, group.getStringExtra("uid"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Turns IllegalAccessException into an AssertionError so the read can sit in a lambda, which
     * cannot throw checked exceptions.
     */
    private static Object get(Field field, Object target) {
        try {
            return field.get(target);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Limits the intent to this app's package and resolves it to its activity class through the
     * package manager, then builds and sets that activity up. It records the controller for
     * tearDown and idles the main looper so work posted during setup runs.
     */
    private Activity launch(Intent intent) throws Exception {
        intent.setPackage(app.getPackageName());
        String host = app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(Class.forName(host).asSubclass(Activity.class), intent).setup();
        screens.add(screen);
        shadowOf(Looper.getMainLooper()).idle();
        return screen.get();
    }
}
