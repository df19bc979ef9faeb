package com.raltalix.qsapp.game;

import android.app.Activity;
import android.content.Intent;

import com.raltalix.qsapp.BaseActivity;

/**
 * The AR game's record screen. Its body belongs to the game's work; the camera only tells it
 * apart from other hosts.
 */
public class ARGameActivity extends BaseActivity {

    /**
     * The game against uid (name shown), of the video's money type.
     */
    public static void jumpTo(Activity activity, String uid, String name, int type) {
        Intent intent = new Intent(activity, ARGameActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("name", name);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }
}
