/*
 * Robolectric tests that drive the game's screens against an in-process API server, an IM server
 * and the IM HTTP server, all started fresh for each test. Each test seeds games, money and videos
 * through GameApi, opens screens through launch, and polls with rec.await until the UI shows what
 * the server holds. It then asserts both the on-screen text and the server's counters. Alice is
 * the signed-in user and Bob the other player, and every launched screen is kept in screens so
 * tearDown can close it before the servers stop. Camera, permissions and media decoding are
 * supplied through Robolectric shadows, with clip and touch driving the recorder.
 */
package com.raltalix.qsapp.game;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.raltalix.argame.GameScoreInfo;
import com.raltalix.qsapp.BaseActivity;
import com.raltalix.qsapp.CallRecorder;
import com.raltalix.qsapp.HuluNavigator;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.SignInJobsTest;
import com.raltalix.qsapp.activity.ChatVideoActivity;
import com.raltalix.qsapp.activity.GameVideoActivity;
import com.raltalix.qsapp.camera.CameraJobsTest;
import com.raltalix.qsapp.camera.camerautil.CameraRecordRenderer;
import com.raltalix.qsapp.camera.video.TextureMovieEncoder;
import com.raltalix.qsapp.camera.widget.CameraSurfaceView;
import com.raltalix.qsapp.chat.service.IMSDKManager;
import com.raltalix.qsapp.chat.ui.service.MsgManager;
import com.raltalix.qsapp.main.CustomVideoView;
import com.raltalix.qsapp.main.MainActivity;
import com.raltalix.qsapp.model.game.GameManager;
import com.raltalix.qsapp.model.game.NyedParams;
import com.raltalix.qsapp.main.HomeJobsTest;
import com.raltalix.qsapp.settings.WalletActivity;
import com.raltalix.stub.ApiServer;
import com.raltalix.stub.GameApi;
import com.raltalix.stub.ImDelivery;
import com.raltalix.stub.ImHttpServer;
import com.raltalix.stub.ImPeer;
import com.raltalix.stub.ImServer;
import com.sankuai.xm.proto.im.custom.PIMCustomNyedVideo;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs J38 (game videos) and J39 (the AR game, its record and result screens), through the game's
 * screens against the API stand-in's game calls.
 */
@RunWith(RobolectricTestRunner.class)
public class GameJobsTest {
    /**
     * Polls conditions for the tests' await calls and is handed to HomeJobsTest.awaitLoginSync at
     * teardown.
     */
    private final CallRecorder rec = new CallRecorder();
    /**
     * Every controller made by launch lands here so tearDown can pause, stop and destroy it;
     * screens built directly with Robolectric.buildActivity are not added.
     */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    private ApiServer api;
    private GameApi game;
    private Application app;
    private ApiServer.User alice;
    private ApiServer.User bob;
    private ImServer im;
    private ImHttpServer http;

    @Before
    public void setUp() throws Exception {
        // The API server must be started before area is asked for its game calls and before the IM
        // servers are built on its token check and group lookup.
        api = new ApiServer();
        api.start();
        game = api.area(GameApi.class);
        app = RuntimeEnvironment.getApplication();
        // Screens log in to the IM on coming to the front, so the IM stand-in is up too.
        im = new ImServer(api::checkToken);
        http = new ImHttpServer(new ImDelivery(im, api::groupMembers));
        // HomeJobsTest.pointAt is given all three servers before any sign-in, so Alice's sign-in
        // already goes to them.
        HomeJobsTest.pointAt(api, im, http);
        alice = HomeJobsTest.signIn(api, "13800000041", "Alice");
        bob = api.addUser("13800000042", "Bob");
        // A fixed token lets ImPeer connect as Bob's device with the same value the IM server
        // checks through api::checkToken.
        bob.token = "tb";
        CameraJobsTest.frontCamera();
        // Mounted external storage and the three granted permissions let the record and camera
        // screens proceed without asking the user.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() throws Exception {
        // Closes the screens in launch order while the servers are still up.
        for (ActivityController<? extends Activity> screen : screens) {
            screen.pause().stop().destroy();
        }
        // Waits for the IM login sync before logging off, so it runs while the servers it may
        // contact are still up; the servers then stop in reverse order of creation.
        HomeJobsTest.awaitLoginSync(rec, im, http);
        IMSDKManager.getInstance().logoff();
        http.stop();
        im.close();
        api.stop();
    }

    @Test
    public void j38_gameHomeListsTheVideosAndOnePlaysWithItsScore() throws Exception {
        byte[] mp4 = "bob's game video".getBytes(StandardCharsets.UTF_8);
        // Bob's video has score 321 and 1234 fen, which the list and the player show as 12.34
        // yuan; with a null last argument it is not tied to any player.
        String fkey = game.addVideo(bob, mp4, 321, 1234, null);

        // The home's game entry (MainActivity's drawer, for a player) opens the game's home.
        NyedMainActivity home = launch(new Intent(app, NyedMainActivity.class), NyedMainActivity.class);
        RecyclerView list = (RecyclerView) home.findViewById(R.id.rv_list);
        // The adapter fills after the list call returns, but rows only exist once the decor view
        // is laid out, hence layout before getChildAt.
        rec.await(() -> list.getAdapter().getItemCount() == 1);
        layout(home, 1920);
        View row = list.getChildAt(0);
        assertEquals("Bob", ((TextView) row.findViewById(R.id.name_view)).getText().toString());
        assertEquals("12.34", ((TextView) row.findViewById(R.id.tv_money)).getText().toString());
        row.performClick();
        Intent toVideo = shadowOf(home).getNextStartedActivity();
        assertEquals(GameVideoActivity.class.getName(), toVideo.getComponent().getClassName());

        GameVideoActivity player = launch(toVideo, GameVideoActivity.class);
        assertEquals("Bob", text(player, R.id.name_view));
        assertEquals("官方财富", text(player, R.id.tv_is_offical));
        // The play log brings the video's score and red packet; the video is fetched, then played.
        rec.await(() -> player.findViewById(R.id.layout_game_record).getVisibility() == View.VISIBLE);
        assertEquals("321", text(player, R.id.tv_game_score));
        assertEquals("12.34", text(player, R.id.tv_game_redpacket));
        // Opening the player logs exactly one play of this video on the server.
        assertEquals(1, game.plays(fkey));
        CustomVideoView video = (CustomVideoView) player.findViewById(R.id.video_view);
        rec.await(() -> shadowOf(video).getVideoURIString() != null);
        File played = new File(shadowOf(video).getVideoURIString());
        // The played URI is a local file whose bytes equal the upload, so the player fetched the
        // video before playing it, and the file name ends with the video's key.
        assertArrayEquals(mp4, Files.readAllBytes(played.toPath()));
        assertTrue(played.getName().endsWith(fkey));
    }

    @Test
    public void j38_homeDrawerOffersTheGameToANewUserAndNotOnceItIsOff() throws Exception {
        // The entry goes by the signed-in user as the server keeps it.
        SignInJobsTest.loginByApi(api, "13800000043");
        MainActivity home = (MainActivity) HomeJobsTest.launch(HuluNavigator.buildHomeIntent(null, false, false));
        View entry = home.findViewById(R.id.drawer_game);
        assertEquals(View.VISIBLE, entry.getVisibility());
        entry.performClick();
        assertEquals(NyedMainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // Clearing the flag on the server and signing in again makes the next home screen read the
        // changed record, so the entry is gone.
        api.user("13800000043").isnyed = 0;
        SignInJobsTest.loginByApi(api, "13800000043");
        MainActivity again = (MainActivity) HomeJobsTest.launch(HuluNavigator.buildHomeIntent(null, false, false));
        assertEquals(View.GONE, again.findViewById(R.id.drawer_game).getVisibility());
    }

    @Test
    public void j39_eatBackOnAFriendsGameVideoOpensTheGameAndOnceEatenSaysSo() throws Exception {
        // Alice has 100 fen in the game, and Bob's video carries a score of 40 tied to Alice,
        // which the chat later reports as the amount taken.
        game.putIn(alice, 100);
        String fkey = game.addVideo(bob, "bob's game video".getBytes(StandardCharsets.UTF_8), 40, 40, alice);
        MainActivity home = (MainActivity) HomeJobsTest.launch(HuluNavigator.buildHomeIntent(null, false, false));
        // The home must be connected to the IM before Bob's device sends, or the message would not
        // reach Alice's list.
        rec.await(() -> MsgManager.getInstance().isConnected());
        RecyclerView rows = (RecyclerView) home.findViewById(R.id.recycler_view);
        // Bob's device stays connected only until his row shows, and try-with-resources closes it
        // afterwards.
        try (ImPeer bobDevice = new ImPeer(im, Long.parseLong(bob.uid), bob.token)) {
            PIMCustomNyedVideo video = new PIMCustomNyedVideo();
            video.videoId = fkey;
            video.type = "0";
            video.thumbUrl = api.url() + "file/thumb/" + fkey;
            bobDevice.send(Long.parseLong(alice.uid), 49, video);
            rec.await(() -> rows.findViewHolderForAdapterPosition(2) != null);
        }
        // Bob's row, under the two headers, opens the chat, whose game video says what it took.
        rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.cover_view).performClick();
        Intent route = shadowOf(home).getNextStartedActivity();
        ChatVideoActivity chat = launch(route, ChatVideoActivity.class);
        View page = eatBackPage(chat);
        assertEquals("吃了你 40", HomeJobsTest.text(page, R.id.view_hint_msg_direction) + " " + HomeJobsTest.text(page, R.id.tv_game_score));
        page.findViewById(R.id.rl_eat_back).performClick();
        rec.await(() -> shadowOf(chat).peekNextStartedActivity() != null);
        Intent toGame = shadowOf(chat).getNextStartedActivity();
        assertEquals(ARGameActivity.class.getName(), toGame.getComponent().getClassName());
        // The game intent carries Bob's uid as a string under key_send_uids.
        assertEquals(bob.uid, toGame.getStringExtra("key_send_uids"));

        // The game played for Bob's money ends at its result; in the app's next run the button
        // is offered again, and the server says Bob was eaten back.
        NyedResultActivity.jumpTo(chat, new NyedParams(30, "k1", bob.uid), null, 1);
        NyedResultActivity result = launch(shadowOf(chat).getNextStartedActivity(), NyedResultActivity.class);
        rec.await(() -> text(result, R.id.tv_recive).length() > 0);
        // Resetting the local eat status for Bob makes the reopened chat ask again, and the server
        // now answers that Bob was already eaten.
        GameManager.setGameEatStatus(bob.uid, 0);
        ChatVideoActivity again = launch(route, ChatVideoActivity.class);
        eatBackPage(again).findViewById(R.id.rl_eat_back).performClick();
        rec.await(() -> "已经吃过了哦，稍后再来吧!".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal shows only a toast, and no screen is started.
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void j39_gameFromAVideoChatScoresAndTheResultShowsItAndSharesForAReward() throws Exception {
        game.putIn(bob, 500);
        // The video chat's game button (ChatVideoActivity.toGameForNey, ChatDetailFrag): Bob's
        // game money, front camera.
        Activity chat = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // The last argument selects the front camera, matching the camera set up in setUp.
        ARGameActivity.jumpTo(chat, bob.uid, "Bob", 1);
        ARGameActivity arGame = launch(shadowOf(chat).getNextStartedActivity(), ARGameActivity.class);
        CameraRecordRenderer renderer = ((CameraSurfaceView) arGame.findViewById(R.id.camera)).getRenderer();
        // The GL thread's part: the surface comes, then frames.
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 720, 1280);
        // Clearing the listener lets the later await detect the one installed when recording
        // stops.
        TextureMovieEncoder.recordVideoListener = null;
        touch(arGame, MotionEvent.ACTION_DOWN);
        // Frames until the take is over a second long (of real time, which the recorder
        // measures) and the game has counted a food eaten.
        long start = System.currentTimeMillis();
        // Each poll draws one frame, so frames keep coming until over 1200 ms of wall time have
        // passed and the game reports a score of at least 10.
        rec.await(() -> {
            renderer.onDrawFrame(null);
            GameScoreInfo now = renderer.getGameResult();
            return System.currentTimeMillis() - start > 1200 && now != null && now.score >= 10;
        });
        int score = renderer.getGameResult().score;
        touch(arGame, MotionEvent.ACTION_UP);
        rec.await(() -> TextureMovieEncoder.recordVideoListener != null);
        // The recorder writes its take into cache/record; the first file there is given readable
        // media data before success is reported by hand.
        File take = new File(app.getCacheDir(), "record").listFiles()[0];
        clip(take, true);
        TextureMovieEncoder.recordVideoListener.onRecordSuccess();
        rec.await(() -> shadowOf(arGame).peekNextStartedActivity() != null);
        Intent toPreview = shadowOf(arGame).getNextStartedActivity();
        assertEquals(NyedPreviewActivity.class.getName(), toPreview.getComponent().getClassName());
        assertEquals(bob.uid, toPreview.getStringExtra("key_send_uids"));
        // The preview receives the exact score read from the renderer after the last frame.
        assertEquals(score, toPreview.getIntExtra("score", -1));

        NyedPreviewActivity preview = launch(toPreview, NyedPreviewActivity.class);
        assertEquals("本次得分 " + score, text(preview, R.id.tv_score));
        preview.findViewById(R.id.tv_send).performClick();
        Intent toResult = shadowOf(preview).getNextStartedActivity();
        // The take is sent on from its key's place, where the media framework finds it too.
        String fkey = ((com.raltalix.qsapp.model.game.NyedParams) toResult.getParcelableExtra("key_nyed_parmas")).fkey;
        // The file behind the key returned by the preview gets the same metadata and frames, but
        // no bytes are written to it.
        clip(com.raltalix.qsapp.utils.FileUtils.getDecVideoFile(fkey), false);
        NyedResultActivity result = launch(toResult, NyedResultActivity.class);
        // The score took its fen of Bob's money.
        rec.await(() -> text(result, R.id.tv_recive).length() > 0);
        assertEquals("\"吃货大作战\"本次获得" + score + "分", text(result, R.id.tv_score));
        // The score is taken in fen from Bob's money, so for a score of 10 the line reads 0.10
        // yuan and Bob keeps 490 of his 500.
        assertEquals(String.format("获得%.2f元土豪红包，快去看看吧", score / 100f), text(result, R.id.tv_recive));
        assertEquals(500 - score, game.moneyIn(bob));

        // Shared to WeChat: the share stand-in reports success, the reward call reaches the API.
        result.findViewById(R.id.ll_webchat_friend).performClick();
        rec.await(() -> game.shareRewards() == 1);
        // The last action in the share API's shared list is the one just performed by the WeChat
        // button.
        ShareAction shared = UMShareAPI.get(result).shared.get(UMShareAPI.get(result).shared.size() - 1);
        assertEquals(SHARE_MEDIA.WEIXIN, shared.getPlatform());
        rec.await(() -> "分享成功，获得0.50元".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void j39_recordScreenShowsTheMoneyPagesItsListAndMovesMoneyWithTheWallet() throws Exception {
        // Alice has 1000 fen in the game and 800 fen in her wallet.
        game.putIn(alice, 1000);
        api.wallet.deposit(alice.uid, 800);
        byte[] mp4 = "a game video".getBytes(StandardCharsets.UTF_8);
        // One video more than a page, so the second page holds exactly one row.
        for (int i = 0; i < GameApi.PAGE_SIZE + 1; i++) {
            game.addVideo(bob, mp4, 20, 20, alice);
        }
        // Alice's own video is not among the rows counted below, which are the header plus
        // PAGE_SIZE + 1.
        game.addVideo(alice, mp4, 30, 30, null);
        NyedMainActivity home = launch(new Intent(app, NyedMainActivity.class), NyedMainActivity.class);
        home.findViewById(R.id.tv_records).performClick();
        Intent toRecords = shadowOf(home).getNextStartedActivityForResult().intent;
        NyedRecordActivity records = launch(toRecords, NyedRecordActivity.class);
        RecyclerView list = (RecyclerView) records.findViewById(R.id.rv_list);
        // The header, then the first page.
        rec.await(() -> list.getAdapter().getItemCount() == 1 + GameApi.PAGE_SIZE);
        // The expected 0.3 yuan collected matches the 30 fen of Alice's own video.
        assertEquals("我共塞了7.8元，累计领到0.3元现金红包", text(records, R.id.tv_info));
        // A screen that shows a part of the page; scrolled to its end, the next page comes.
        layout(records, 480);
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        rec.await(() -> list.getAdapter().getItemCount() == 1 + GameApi.PAGE_SIZE + 1);

        // Money put in is paid from the wallet, refused past its balance; it comes back to the
        // records, which show it and hand it on when closed.
        list.scrollToPosition(0);
        layout(records, 480);
        records.findViewById(R.id.ll_go_putmoeny).performClick();
        Intent toRecharge = shadowOf(records).getNextStartedActivityForResult().intent;
        NyedRechargeActivity recharge = launch(toRecharge, NyedRechargeActivity.class);
        ((android.widget.EditText) recharge.findViewById(R.id.et_money_limit)).setText("9");
        // Nine yuan is 900 fen, more than the 800 fen in the wallet, so the payment is refused
        // with a toast.
        recharge.findViewById(R.id.tv_go_pay).performClick();
        rec.await(() -> "钱包余额不足".equals(ShadowToast.getTextOfLatestToast()));
        ((android.widget.EditText) recharge.findViewById(R.id.et_money_limit)).setText("5");
        recharge.findViewById(R.id.tv_go_pay).performClick();
        rec.await(recharge::isFinishing);
        // The 500 fen paid adds to the 780 shown earlier as 7.8 yuan, giving 1280, which is the
        // 12.8 yuan asserted below.
        assertEquals(1280, game.moneyIn(alice));
        // Robolectric does not deliver the result on its own, so the recharge screen's result code
        // and intent are handed to the records screen.
        shadowOf(records).receiveResult(toRecharge, shadowOf(recharge).getResultCode(), shadowOf(recharge).getResultIntent());
        rec.await(() -> "5.0元".equals(text(records, R.id.tv_money)));
        assertEquals("我共塞了12.8元，累计领到0.3元现金红包", text(records, R.id.tv_info));

        // The red packets taken go to the wallet, whose screen shows them with what is left.
        records.findViewById(R.id.tv_drawmoney).performClick();
        GoinWalletActivity toWallet = launch(shadowOf(records).getNextStartedActivity(), GoinWalletActivity.class);
        toWallet.findViewById(R.id.tv_go_wallet).performClick();
        rec.await(toWallet::isFinishing);
        WalletActivity wallet = launch(new Intent(app, WalletActivity.class), WalletActivity.class);
        // The wallet held 800, paid out 500 and received the 30 fen red packet, leaving 330 fen,
        // shown as 3.30.
        rec.await(() -> "3.30".equals(text(wallet, R.id.wallet_remain)));
        records.finish();
        // The five yuan entered comes back as 500 fen in the result intent once the records screen
        // finishes.
        assertEquals(500, shadowOf(records).getResultIntent().getIntExtra("key_recharge_money", 0));
    }

    @Test
    public void resultWithoutTheFriendsMoneyRegretsAndLeavingOffersTheShareFirst() throws Exception {
        Activity chat = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // Without any video tied to Bob, the result reports that no red packet was won.
        NyedResultActivity.jumpTo(chat, new com.raltalix.qsapp.model.game.NyedParams(30, "k1", bob.uid), null, 1);
        NyedResultActivity result = launch(shadowOf(chat).getNextStartedActivity(), NyedResultActivity.class);
        rec.await(() -> text(result, R.id.tv_recive).length() > 0);
        assertEquals("～真遗憾～", text(result, R.id.tv_hint));
        assertEquals("这次没有抢到红包", text(result, R.id.tv_recive));
        // Nobody took money from Bob's game yet: the feed gives way to its hint.
        rec.await(() -> result.findViewById(R.id.tv_nodata).getVisibility() == View.VISIBLE);

        // Not shared yet: back offers the share; quitting there leaves.
        result.findViewById(R.id.iv_back).performClick();
        // Idling lets the back press show its popup instead of finishing the screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!result.isFinishing());
        android.widget.PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_quit).performClick();
        assertTrue(result.isFinishing());
    }

    @Test
    public void resultFeedLeftAndBackWithinARollStillRollsOneLineEachThreeSeconds() throws Exception {
        for (int i = 0; i < 5; i++) {
            // Five videos taken from Bob give the result's feed entries to roll through.
            game.addVideo(bob, "a game video".getBytes(StandardCharsets.UTF_8), 20, 20, alice);
        }
        Activity chat = Robolectric.buildActivity(BaseActivity.class).setup().get();
        NyedResultActivity.jumpTo(chat, new NyedParams(30, "k1", bob.uid), null, 1);
        NyedResultActivity result = launch(shadowOf(chat).getNextStartedActivity(), NyedResultActivity.class);
        RecyclerView feed = (RecyclerView) result.findViewById(R.id.rv_dynamic);
        // An item count of Integer.MAX_VALUE is how the feed's adapter reports itself once filled,
        // and a laid-out child is needed before positions can be read.
        rec.await(() -> feed.getAdapter().getItemCount() == Integer.MAX_VALUE && feed.getChildCount() > 0);
        // Away and back a second into the roll; one interval on, the feed is one line further.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // The newest controller is the result screen, which is taken through pause, stop, restart
        // and resume one second into the three-second interval.
        screens.get(screens.size() - 1).pause().stop().restart().resume();
        LinearLayoutManager lines = (LinearLayoutManager) feed.getLayoutManager();
        int first = lines.findFirstVisibleItemPosition();
        int last = lines.findLastVisibleItemPosition();
        // Just over one interval later, first and last visible positions must each have moved by
        // exactly one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(first + 1, lines.findFirstVisibleItemPosition());
        assertEquals(last + 1, lines.findLastVisibleItemPosition());
    }

    /**
     * The chat's first page once it offers eating back.
     */
    private View eatBackPage(ChatVideoActivity chat) throws Exception {
        // The chat page is a RecyclerView, and its first holder is reused only once its eat-back
        // button is visible.
        RecyclerView pager = (RecyclerView) chat.findViewById(R.id.recyclerViewPager);
        rec.await(() -> pager.findViewHolderForAdapterPosition(0) != null
                && pager.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_eat_back).getVisibility() == View.VISIBLE);
        return pager.findViewHolderForAdapterPosition(0).itemView;
    }

    /**
     * Lets the media framework read a frame of a small mp4, written there when write is set.
     */
    private static void clip(File file, boolean write) throws Exception {
        // Writing is needed only for the recorder's take, because the key's file may not exist
        // yet; the metadata is keyed on the path either way.
        if (write) {
            byte[] ftyp = {0, 0, 0, 16, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0};
            Files.write(file.toPath(), ftyp);
        }
        DataSource source = DataSource.toDataSource(file.getPath());
        Bitmap frame = Bitmap.createBitmap(32, 48, Bitmap.Config.ARGB_8888);
        // Registers a 2000 ms clip, 32 by 48 pixels, for this path's data source.
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "32");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "48");
        // Adds eight copies of one frame at microsecond times 0, 250000 and so on up to 1750000,
        // spread across the two seconds.
        for (int i = 0; i < 8; i++) {
            ShadowMediaMetadataRetriever.addFrame(source, 2000000L * i / 8, frame);
        }
    }

    private static void touch(Activity screen, int action) {
        View button = screen.findViewById(R.id.btn_record_video);
        long now = SystemClock.uptimeMillis();
        // A single-pointer event at (10, 10) inside the record button, with the same down and
        // event time taken from the uptime clock.
        MotionEvent event = MotionEvent.obtain(now, now, action, 10, 10, 0);
        button.dispatchTouchEvent(event);
        // The event is returned to MotionEvent's pool once dispatched.
        event.recycle();
    }

    private <T extends Activity> T launch(Intent intent, Class<T> type) {
        // setup runs create, start, resume and visible, and the looper idle then runs the work
        // those callbacks posted.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        shadowOf(Looper.getMainLooper()).idle();
        return screen.get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void layout(Activity activity, int height) {
        // Measures the whole window at exactly 1080 by the given height, then lays it out, so
        // lists create their child views, and idles for the posts that follow.
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, height);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
