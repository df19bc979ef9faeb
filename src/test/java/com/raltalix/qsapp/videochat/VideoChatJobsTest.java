package com.raltalix.qsapp.videochat;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.raltalix.qsapp.CallRecorder;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.activity.PlayVideoActivity;
import com.raltalix.qsapp.view.CircleProgressBar;
import com.volokh.danylo.video_player_manager.ui.VideoPlayerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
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

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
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

    private Activity launch(Intent intent) throws Exception {
        intent.setPackage(app.getPackageName());
        String host = app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(Class.forName(host).asSubclass(Activity.class), intent).setup();
        screens.add(screen);
        shadowOf(Looper.getMainLooper()).idle();
        return screen.get();
    }
}
