/*
 * Press-and-hold video recorder built on MediaRecorderNative. The first onResume creates the
 * recorder, which previews on surfaceView and writes to a folder named after the current time in
 * milliseconds. Later resumes prepare it again, and onPause stops and releases it. Pressing the
 * shutter starts recording plus a 10 ms poll that mirrors the MediaObject's duration on the seek
 * bar and stops at RECORD_TIME_MAX. Releasing it stops recording and starts encoding, and
 * onEncodeComplete opens MediaPreviewActivity with the MediaObject and its temp video path.
 */
package com.raltalix.qsapp.RecordsCamera;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.SeekBar;

import com.raltalix.qsapp.Camera2.utils.DisplayUtil;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.Setting.SettingActivity;
import com.yixia.camera.MediaRecorderBase;
import com.yixia.camera.MediaRecorderNative;
import com.yixia.camera.model.MediaObject;
import com.yixia.videoeditor.adapter.UtilityAdapter;

public class CameraFragment extends Fragment implements View.OnClickListener, MediaRecorderBase.OnErrorListener, MediaRecorderBase.OnPreparedListener, MediaRecorderBase.OnEncodeListener {


    View rootview;

    protected ImageButton shutterBtn;
    protected ImageButton bian;
    protected ImageButton mei;
    protected ImageButton ms;
    protected ImageButton toSettingBtn;
    private SurfaceView surfaceView = null;
    MediaRecorderNative mediaRecorderNative;
    /**
     * Stays -1 until initViewParams sets it from DisplayUtil.getScreenRate.
     */
    float previewRate = -1f;
    /**
     * Created in initMediaRecorder; the touch handler and the poll read its duration, so it must
     * exist before the first press.
     */
    private MediaObject mMediaObject;
    private SeekBar seekBar;
    private Handler handler;
    Runnable runnable;
    /**
     * Cap compared with MediaObject.getDuration, and also the seek bar's maximum.
     */
    public static final int RECORD_TIME_MAX = 10000;

    /**
     * Runs from onResume, after onViewCreated has found surfaceView. It keeps the screen on,
     * selects camera 1 and registers the error and encode listeners. The output directory is
     * "/sdcard/aa/" plus a millisecond key, so each new recorder writes to its own folder.
     */
    private void initMediaRecorder() {
        mediaRecorderNative = new MediaRecorderNative();
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mediaRecorderNative.switchCamera(1);
        mediaRecorderNative.setOnErrorListener(this);
        mediaRecorderNative.setOnEncodeListener(this);
        String key = String.valueOf(System.currentTimeMillis());
        mMediaObject = mediaRecorderNative.setOutputDirectory(key, "/sdcard/aa/" + key);
        // The preview surface is handed over before prepare so the prepared recorder has somewhere
        // to draw.
        mediaRecorderNative.setSurfaceHolder(surfaceView.getHolder());
        mediaRecorderNative.prepare();
    }

    private void startRecord() {
        if (mediaRecorderNative != null) {
            mediaRecorderNative.startRecord();
        }
    }

    /**
     * Stops recording and preview and releases the recorder; onPause calls this, so the recorder
     * is torn down whenever the fragment pauses.
     */
    private void stopRecord() {
        if (mediaRecorderNative != null) {
            mediaRecorderNative.stopRecord();  //停止录制
            mediaRecorderNative.stopPreview();  //停止预览
            mediaRecorderNative.release();  //释放
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootview = inflater.inflate(R.layout.activity_camera2, container, false);
        return rootview;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        surfaceView = (SurfaceView) rootview.findViewById(R.id.camera_surfaceview);
        shutterBtn = (ImageButton) view.findViewById(R.id.btn_shutter);
        toSettingBtn = (ImageButton) view.findViewById(R.id.btn_setting);
        bian = (ImageButton) view.findViewById(R.id.bian);
        mei = (ImageButton) view.findViewById(R.id.mei);
        ms = (ImageButton) view.findViewById(R.id.ms);
        seekBar = (SeekBar) view.findViewById(R.id.seekBar);
        // Disabled so the bar only displays progress and cannot be dragged.
        seekBar.setEnabled(false);
        seekBar.setVisibility(View.GONE);
        // A touch listener rather than a click listener, because recording follows the hold: down
        // starts, up or cancel stops.
        shutterBtn.setOnTouchListener(new MyTouch());
        toSettingBtn.setOnClickListener(this);
        initViewParams();
        View cameraSwitchView = view.findViewById(R.id.front_behind_change);
        cameraSwitchView.setOnClickListener(this);
        // Created on the main thread, so the poll runs there and may touch seekBar directly.
        handler = new android.os.Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                seekBar.setMax(RECORD_TIME_MAX);
                // Reschedules itself every 10 ms while duration is within the cap. Once past it,
                // recording and polling stop until the next press. ACTION_UP also removes it.
                if (mMediaObject.getDuration() <= RECORD_TIME_MAX) {
                    seekBar.setProgress((int) mMediaObject.getDuration());
                    handler.postDelayed(runnable, 10);
                } else if (mediaRecorderNative != null) {
                    mediaRecorderNative.stopRecord();
                }
            }
        };

    }

    /**
     * Handles the camera-switch view and the settings button; other ids fall through untouched.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.front_behind_change:
                if (mediaRecorderNative != null) {
                    mediaRecorderNative.switchCamera();
                }
                break;
            case R.id.btn_setting:
                Intent in = new Intent(getActivity(), SettingActivity.class);
                getActivity().startActivity(in);
                getActivity().overridePendingTransition(R.anim.fade, R.anim.fade);
                break;
        }
    }

    /**
     * Stretches the surface to the full screen size from DisplayUtil.getScreenMetrics and sets the
     * shutter to 80 dip converted to pixels.
     */
    private void initViewParams() {
        ViewGroup.LayoutParams params = surfaceView.getLayoutParams();
        Point p = DisplayUtil.getScreenMetrics(getContext());
        params.width = p.x;
        params.height = p.y;
        previewRate = DisplayUtil.getScreenRate(getContext()); //默认全屏的比例预览
        surfaceView.setLayoutParams(params);

        // 手动设置拍照ImageButton的大小为80dip×80dip
        ViewGroup.LayoutParams p2 = shutterBtn.getLayoutParams();
        p2.width = DisplayUtil.dip2px(getContext(), 80);
        p2.height = DisplayUtil.dip2px(getContext(), 80);
        shutterBtn.setLayoutParams(p2);
    }

    @Override
    public void onPrepared() {

    }

    @Override
    public void onEncodeStart() {

    }

    @Override
    public void onEncodeProgress(int progress) {

    }

    /**
     * Starts from the host activity's own extras when it has any, so they are forwarded to the
     * preview along with the MediaObject, its temp output path and Rebuild=true.
     */
    @Override
    public void onEncodeComplete() {
        Intent intent = new Intent(getActivity(), MediaPreviewActivity.class);
        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putSerializable("extra_media_object", mMediaObject);
        bundle.putString("output", mMediaObject.getOutputTempVideoPath());
        bundle.putBoolean("Rebuild", true);
        intent.putExtras(bundle);
        startActivity(intent);

    }

    @Override
    public void onEncodeError() {

    }

    @Override
    public void onVideoError(int what, int extra) {

    }

    @Override
    public void onAudioError(int what, String message) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The filter parser is freed before being set up again, so repeated resumes do not stack
        // instances.
        UtilityAdapter.freeFilterParser();
        UtilityAdapter.initFilterParser();
        // Only the first resume builds the recorder; later ones re-prepare the instance that
        // onPause released.
        if (mediaRecorderNative == null) {
            initMediaRecorder();
        } else {
            mediaRecorderNative.prepare();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        stopRecord();
        UtilityAdapter.freeFilterParser();
        if (mediaRecorderNative != null) {
            mediaRecorderNative.release();
        }
    }

    /**
     * Returns true for every event so the view keeps receiving the gesture through to ACTION_UP or
     * ACTION_CANCEL.
     */
    private class MyTouch implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    seekBar.setVisibility(View.VISIBLE);
                    toSettingBtn.setVisibility(View.GONE);
                    ms.setVisibility(View.GONE);
                    mei.setVisibility(View.GONE);
                    bian.setVisibility(View.GONE);
                    shutterBtn.setImageResource(R.mipmap.vpause);
                    // Recording starts only below the cap. With a duration of exactly 10000 the UI
                    // switches to recording mode but nothing is recorded.
                    if (mMediaObject.getDuration() < RECORD_TIME_MAX) {
                        handler.post(runnable);
                        startRecord();
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // Cancels any pending poll so the seek bar stops updating once the finger
                    // lifts.
                    handler.removeCallbacks(runnable);
                    seekBar.setVisibility(View.GONE);
                    toSettingBtn.setVisibility(View.VISIBLE);
                    ms.setVisibility(View.VISIBLE);
                    mei.setVisibility(View.VISIBLE);
                    bian.setVisibility(View.VISIBLE);
                    if (mediaRecorderNative != null) {
                        mediaRecorderNative.stopRecord();
                        // Encoding starts on every release, including presses that did not start
                        // recording because the cap was reached; completion arrives through
                        // onEncodeComplete.
                        mediaRecorderNative.startEncoding();
                    }
                    shutterBtn.setImageResource(R.mipmap.vstart);
                    break;
            }
            return true;
        }
    }


}
