package com.raltalix.qsapp.RecordsCamera;

import android.app.Activity;
import android.os.Bundle;
import android.widget.VideoView;

/**
 * Plays the recorded video (extra "output") over and over.
 */
public class MediaPreviewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final VideoView video = new VideoView(this);
        setContentView(video);
        video.setOnCompletionListener(mp -> video.start());
        video.setVideoPath(getIntent().getStringExtra("output"));
        video.start();
    }
}
