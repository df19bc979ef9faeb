package com.raltalix.qsapp.videochat;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.raltalix.qsapp.BaseActivity;
import com.raltalix.qsapp.CallRecorder;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.account.Account;
import com.raltalix.qsapp.activity.PlayVideoActivity;
import com.raltalix.qsapp.activity.UserSessionActivity;
import com.raltalix.qsapp.friend.CreateGroupActivityV2;
import com.raltalix.qsapp.ucenter.UserProfileActivity;
import com.raltalix.qsapp.chat.service.IMSDKManager;
import com.raltalix.qsapp.chat.ui.adapter.UIMessage;
import com.raltalix.qsapp.db.DbManager2;
import com.raltalix.qsapp.fragment.DialogTaskShareFrag;
import com.raltalix.qsapp.model.User;
import com.raltalix.qsapp.network.ServiceManager;
import com.raltalix.stub.ApiServer;
import com.raltalix.stub.ImDelivery;
import com.raltalix.stub.ImHttpServer;
import com.raltalix.stub.ImServer;
import com.raltalix.stub.VideoChatApi;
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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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
        http = new ImHttpServer(new ImDelivery(im));
        app.getSharedPreferences("config", 0).edit().putString("api_base_url", api.url())
                .putString("upload_host", api.url() + "upload").putString("im_tcp_addr", im.getAddress())
                .putString("im_http_host", http.url()).commit();
        IMSDKManager.getInstance().setRunEnv(IMSDKManager.getInstance().getEnvType());
        ServiceManager.init(api.url());
        DbManager2.releaseInstance();
        alice = api.addUser("13800000041", "Alice");
        bob = api.addUser("13800000042", "Bob");
        alice.token = "ta";
        bob.token = "tb";
        User me = new User();
        me.uid = alice.uid;
        me.token = alice.token;
        me.username = alice.username;
        Account.onLoginServerSuccess(me);
    }

    @After
    public void tearDown() throws Exception {
        for (ActivityController<? extends Activity> screen : screens) {
            screen.pause();
        }
        IMSDKManager.getInstance().logoff();
        http.stop();
        im.close();
        api.stop();
    }

    @Test
    public void j40_taskDialogShowsTheBeautyResultSharesTheVideoLinkAndGetsTheReward() throws Exception {
        api.videoChat.setBeautyResult("t1", "颜值测试", "你的颜值打败了全国96%的人", 3, 96);
        UIMessage task = new UIMessage();
        task.sender = 11;
        task.msgType = 14;
        UIMessage video = new UIMessage();
        video.sender = Long.parseLong(bob.uid);
        video.msgType = 14;
        IMVideoInfo info = new IMVideoInfo();
        info.videoId = "v-bob-1";
        video.body = info;
        FragmentActivity chat = (FragmentActivity) Robolectric.buildActivity(BaseActivity.class).setup().get();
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
        Field shareUrl = DialogTaskShareFrag.class.getDeclaredField("shareUrl");
        shareUrl.setAccessible(true);
        rec.await(() -> get(shareUrl, dialog) != null);

        view.findViewById(R.id.tv_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShareAction shared = UMShareAPI.get(chat).shared.get(0);
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, shared.getPlatform());
        assertEquals(api.url() + "task/share?taskid=t1&video=v-bob-1", shared.targetUrl);
        assertEquals("颜值测试", shared.title);
        assertEquals(app.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
        rec.await(() -> Integer.valueOf(VideoChatApi.SHARE_REWARD).equals(api.videoChat.rewards.get(alice.uid)));
        assertFalse(dialog.isAdded());
    }

    @Test
    public void j18_playVideoPlaysALocalFileAndAMissingOneTakesTheErrorPath() throws Exception {
        File clip = new File(app.getCacheDir(), "clip.mp4");
        Files.write(clip.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getPath()), new ShadowMediaPlayer.MediaInfo(9000, 0));
        PlayVideoActivity screen = (PlayVideoActivity) launch(new Intent(Intent.ACTION_VIEW, Uri.parse("hulu://playVideo"))
                .putExtra("key_video_un_enc", clip.getPath()));
        VideoPlayerView player = (VideoPlayerView) screen.findViewById(R.id.VideoPlayerView);
        CircleProgressBar bar = (CircleProgressBar) screen.findViewById(R.id.roundProgressBar);
        rec.await(() -> player.getDuration() == 9000 && bar.getProgress() >= 4500);
        assertTrue(bar.getProgress() <= 9000);

        File missing = new File(app.getCacheDir(), "gone.mp4");
        ShadowMediaPlayer.addException(DataSource.toDataSource(missing.getPath()), new FileNotFoundException(missing.getPath()));
        Intent route = new Intent(Intent.ACTION_VIEW, Uri.parse("hulu://playVideo")).putExtra("key_video_un_enc", missing.getPath());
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
    public void j16_userSessionShowsThePartnerAndOpensTheProfileAndANewGroup() throws Exception {
        Activity chat = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // What ChatVideoActivity does on a tap on the partner's name.
        UserSessionActivity.startUserSessionActivity(chat, bob.uid, null, "Bob");
        Intent toSession = shadowOf(chat).getNextStartedActivity();
        ActivityController<UserSessionActivity> controller = Robolectric.buildActivity(UserSessionActivity.class, toSession).setup();
        screens.add(controller);
        UserSessionActivity session = controller.get();
        assertEquals("Bob", ((TextView) session.findViewById(R.id.name_view)).getText().toString());
        assertEquals(session.getString(R.string.fast_create_chat_title), ((TextView) session.findViewById(R.id.toolbar_title_view)).getText().toString());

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

    private static Object get(Field field, Object target) {
        try {
            return field.get(target);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private Activity launch(Intent intent) throws Exception {
        intent.setPackage(app.getPackageName());
        String host = app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(Class.forName(host).asSubclass(Activity.class), intent).setup();
        screens.add(screen);
        shadowOf(Looper.getMainLooper()).idle();
        return screen.get();
    }
}
