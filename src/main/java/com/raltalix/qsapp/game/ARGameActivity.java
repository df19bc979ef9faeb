package com.raltalix.qsapp.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;

import com.raltalix.qsapp.BaseActivity;
import com.raltalix.qsapp.main.fragment.CameraFragment;
import com.raltalix.qsapp.utils.L;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The AR game's record screen, opened from a video chat to play for a friend's game money: the
 * camera (mode 2) with the game over it; the take goes to NyedPreviewActivity with its score.
 */
public class ARGameActivity extends BaseActivity {
    private static final String GAME_ASSETS = "argame";

    /**
     * type 1 records with the front camera.
     */
    public static void jumpTo(Activity activity, String uid, String name, int type) {
        Intent intent = new Intent(activity, ARGameActivity.class);
        intent.putExtra("key_send_uids", uid);
        intent.putExtra("key_send_uids_name", name);
        intent.putExtra("key_video_type", type);
        intent.putExtra("key_from_where_record", "key_from_argame_record");
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        switchFullScreen(true);
        super.onCreate(savedInstanceState);
        if (getSupportFragmentManager().findFragmentByTag("argame_camerafragment") == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, CameraFragment.newInstance(getIntent().getExtras()), "argame_camerafragment")
                    .commitAllowingStateLoss();
        }
    }

    /**
     * The game's directory (its ARGameConfig4.js, pictures and sounds), copied from the app's
     * assets the first time; the path ends with a separator.
     */
    public static String prepareGameDir(Context context) {
        File dir = new File(context.getFilesDir(), GAME_ASSETS);
        if (!new File(dir, "ARGameConfig4.js").exists()) {
            dir.mkdirs();
            AssetManager assets = context.getAssets();
            try {
                for (String name : assets.list(GAME_ASSETS)) {
                    try (InputStream in = assets.open(GAME_ASSETS + "/" + name);
                         OutputStream out = new FileOutputStream(new File(dir, name))) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                        }
                    }
                }
            } catch (Exception e) {
                L.e("ARGameActivity", "game files: " + e);
                new File(dir, "ARGameConfig4.js").delete();
            }
        }
        return dir.getPath() + File.separator;
    }
}
