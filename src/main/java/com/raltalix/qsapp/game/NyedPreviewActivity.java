package com.raltalix.qsapp.game;

import android.app.Activity;
import android.content.Intent;

import com.raltalix.argame.GameScoreInfo;
import com.raltalix.qsapp.BaseActivity;

/**
 * The AR game take's preview. Its body belongs to the game's work; the camera opens it with the
 * take, its receivers and the game's score.
 */
public class NyedPreviewActivity extends BaseActivity {

    public static void jumpTo(Activity activity, String videoPath, String uids, GameScoreInfo score, int videoType) {
        Intent intent = new Intent(activity, NyedPreviewActivity.class);
        intent.putExtra("key_video_un_enc", videoPath);
        intent.putExtra("key_send_uids", uids);
        intent.putExtra("key_video_type", videoType);
        if (score != null) {
            intent.putExtra("score", score.score);
        }
        activity.startActivity(intent);
    }
}
