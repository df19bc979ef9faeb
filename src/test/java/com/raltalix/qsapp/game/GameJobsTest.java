package com.raltalix.qsapp.game;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.raltalix.qsapp.CallRecorder;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.account.Account;
import com.raltalix.qsapp.activity.GameVideoActivity;
import com.raltalix.qsapp.chat.service.IMSDKManager;
import com.raltalix.qsapp.db.DbManager2;
import com.raltalix.qsapp.main.CustomVideoView;
import com.raltalix.qsapp.model.User;
import com.raltalix.qsapp.network.ServiceManager;
import com.raltalix.stub.ApiServer;
import com.raltalix.stub.GameApi;
import com.raltalix.stub.ImDelivery;
import com.raltalix.stub.ImHttpServer;
import com.raltalix.stub.ImServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs J38 (game videos) and J39 (the AR game, its record and result screens), through the game's
 * screens against the API stand-in's game calls.
 */
@RunWith(RobolectricTestRunner.class)
public class GameJobsTest {
    private final CallRecorder rec = new CallRecorder();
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
        api = new ApiServer();
        api.start();
        game = api.area(GameApi.class);
        app = RuntimeEnvironment.getApplication();
        // Screens log in to the IM on coming to the front, so the IM stand-in is up too.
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
            screen.pause().stop().destroy();
        }
        IMSDKManager.getInstance().logoff();
        http.stop();
        im.close();
        api.stop();
    }

    @Test
    public void j38_gameHomeListsTheVideosAndOnePlaysWithItsScore() throws Exception {
        byte[] mp4 = "bob's game video".getBytes(StandardCharsets.UTF_8);
        String fkey = game.addVideo(bob, mp4, 321, 1234, null);

        // The home's game entry (MainActivity's drawer, for a player) opens the game's home.
        NyedMainActivity home = launch(new Intent(app, NyedMainActivity.class), NyedMainActivity.class);
        RecyclerView list = (RecyclerView) home.findViewById(R.id.rv_list);
        rec.await(() -> list.getAdapter().getItemCount() == 1);
        layout(home);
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
        assertEquals(1, game.plays(fkey));
        CustomVideoView video = (CustomVideoView) player.findViewById(R.id.video_view);
        rec.await(() -> shadowOf(video).getVideoURIString() != null);
        File played = new File(shadowOf(video).getVideoURIString());
        assertArrayEquals(mp4, Files.readAllBytes(played.toPath()));
        assertTrue(played.getName().endsWith(fkey));
    }

    private <T extends Activity> T launch(Intent intent, Class<T> type) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        shadowOf(Looper.getMainLooper()).idle();
        return screen.get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
