/*
 * Previews a recorded game video: it loops the file at key_video_un_enc and shows the score passed
 * to jumpTo. Send queues the file with VideoUploadManager as message type 49 to the uids. It then
 * opens NyedResultActivity with the score, the upload key and the thumbnail, and closes itself
 * without waiting for the upload.
 */
package com.raltalix.qsapp.game;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.raltalix.argame.GameScoreInfo;
import com.raltalix.qsapp.BaseActivity;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.model.game.NyedParams;
import com.raltalix.qsapp.upload.VideoBean;
import com.raltalix.qsapp.upload.VideoUploadManager;
import com.raltalix.qsapp.utils.VideoEncryptUtils;

/**
 * The AR game take's preview: plays the take and shows its score. Send gives the take to its
 * receivers as a game video (message type 49) and opens the game's result.
 */
public class NyedPreviewActivity extends BaseActivity {

    public static void jumpTo(Activity activity, String videoPath, String uids, GameScoreInfo score, int videoType) {
        Intent intent = new Intent(activity, NyedPreviewActivity.class);
        intent.putExtra("key_video_un_enc", videoPath);
        intent.putExtra("key_send_uids", uids);
        intent.putExtra("key_video_type", videoType);
        // A null score leaves the extra out, and the preview then reads the score as 0.
        if (score != null) {
            intent.putExtra("score", score.score);
        }
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nyed_preview);
        final String path = getIntent().getStringExtra("key_video_un_enc");
        final int score = getIntent().getIntExtra("score", 0);
        ((TextView) findViewById(R.id.tv_score)).setText(getString(R.string.game_take_score, score));
        VideoView video = (VideoView) findViewById(R.id.video_view);
        video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Looping is set in onPrepared, once the player exists, and playback starts there
                // so it begins as soon as the file is ready.
                mp.setLooping(true);
                mp.start();
            }
        });
        video.setVideoPath(path);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send(path, score);
            }
        });
    }

    private void send(String path, int score) {
        String uids = getIntent().getStringExtra("key_send_uids");
        // Defaults to 1 when the caller passed no video type; the value is passed to the result
        // screen unchanged.
        int type = getIntent().getIntExtra("key_video_type", 1);
        VideoBean video = VideoUploadManager.createVideoBean();
        video.videoPath = path;
        video.uids = uids;
        video.msgType = 49;
        VideoUploadManager.getInstance().addTask(video);
        // The upload key links the result screen to the queued video. Finishing afterwards means
        // Back from the result skips this preview.
        NyedResultActivity.jumpTo(this, new NyedParams(score, video.getKey(), uids), VideoEncryptUtils.getVideoThumb(path), type);
        finish();
    }
}
