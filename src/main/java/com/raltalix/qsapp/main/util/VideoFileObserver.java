/*
 * Watches the folder that holds one video path. Each time a file of the same name in that folder
 * is closed after writing, it calls the listener with the full path.
 */
package com.raltalix.qsapp.main.util;

import android.os.FileObserver;

import java.io.File;

/**
 * Watches the folder of a video being written and tells when the file is closed, i.e. ready to
 * play.
 */
public class VideoFileObserver extends FileObserver {

    public interface VideoFileListener {
        void canPlay(String path);
    }

    private final String mVideoPath;
    private final String mName;
    private VideoFileListener mListener;
    private boolean mWatching;

    public VideoFileObserver(String path) {
        // FileObserver watches a folder's contents: for a path dir/clip.mp4 it watches dir, and
        // onEvent later receives clip.mp4, the name relative to dir.
        super(new File(path).getParent(), CLOSE_WRITE);
        mVideoPath = path;
        mName = new File(path).getName();
    }

    public void setListener(VideoFileListener listener) {
        mListener = listener;
    }

    @Override
    public void startWatching() {
        super.startWatching();
        mWatching = true;
    }

    @Override
    public void stopWatching() {
        super.stopWatching();
        mWatching = false;
    }

    public boolean isWatching() {
        return mWatching;
    }

    public String getVideoPath() {
        return mVideoPath;
    }

    @Override
    public void onEvent(int event, String path) {
        // Events arrive on FileObserver's own thread, so canPlay runs off the main thread. With no
        // listener set, the event is dropped.
        if ((event & CLOSE_WRITE) != 0 && mName.equals(path) && mListener != null) {
            mListener.canPlay(mVideoPath);
        }
    }
}
