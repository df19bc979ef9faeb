/*
 * Press-and-hold video recorder whose preview surface is a GLSurfaceView driven by GPUImage, with
 * a filter picked from a dialog through the mei button. The recorder is built on the first
 * onResume with an output folder keyed by the current millisecond time and only an encode
 * listener. Later resumes prepare it again, and onPause releases it. A shutter press starts
 * recording and a 10 ms seek-bar poll capped at RECORD_TIME_MAX. Release stops recording and
 * starts encoding, and onEncodeComplete opens MediaPreviewActivity with the MediaObject and its
 * temp output path.
 */
package com.raltalix.qsapp.RecordsCamera;

import android.content.Intent;
import android.graphics.Point;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.SeekBar;

import com.raltalix.qsapp.Camera2.RecorderBase;
import com.raltalix.qsapp.Camera2.utils.DisplayUtil;
import com.raltalix.qsapp.Camera2.utils.GPUImageFilterTools;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.Setting.SettingActivity;
import com.yixia.camera.MediaRecorderNative;
import com.yixia.camera.model.MediaObject;
import com.yixia.videoeditor.adapter.UtilityAdapter;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class CameraFragment3 extends Fragment implements View.OnClickListener, RecorderBase.OnErrorListener, RecorderBase.OnPreparedListener, RecorderBase.OnEncodeListener {


    View rootview;

    protected ImageButton shutterBtn;
    protected ImageButton bian;
    protected ImageButton mei;
    protected ImageButton ms;
    protected ImageButton toSettingBtn;
    private GLSurfaceView surfaceView = null;
    MediaRecorderNative mediaRecorderNative;
    /**
     * Stays -1 until initViewParams sets it from DisplayUtil.getScreenRate.
     */
    float previewRate = -1f;
    /**
     * Created in initMediaRecorder and read by both the poll and the touch handler, so onResume
     * must run before any press.
     */
    private MediaObject mMediaObject;
    private SeekBar seekBar;
    private Handler handler;
    Runnable runnable;
    /**
     * Cap compared with MediaObject.getDuration and used as the seek bar's maximum.
     */
    public static final int RECORD_TIME_MAX = 10000;
    /**
     * Rebuilt each time switchFilterTo installs a different filter.
     */
    private GPUImageFilterTools.FilterAdjuster mFilterAdjuster;
    /**
     * Null until the first filter is chosen; its class decides whether a later choice replaces it.
     */
    private GPUImageFilter mFilter;
    // 将预览帧转换为纹理
    GPUImage gpuImage;

    /**
     * Keeps the screen on and gives each recorder its own "/sdcard/aa/" folder named by a
     * millisecond key. Only the encode listener is registered, and no surface holder is passed to
     * the recorder here.
     */
    private void initMediaRecorder() {
        mediaRecorderNative = new MediaRecorderNative();
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        String key = String.valueOf(System.currentTimeMillis());
        mMediaObject = mediaRecorderNative.setOutputDirectory(key, "/sdcard/aa/" + key);
        mediaRecorderNative.setOnEncodeListener(this);
        mediaRecorderNative.prepare();
    }

    private void startRecord() {
        if (mediaRecorderNative != null) {
            mediaRecorderNative.startRecord();
        }
    }

    /**
     * Only stops recording. The recorder itself is released in onPause and prepared again in
     * onResume.
     */
    private void stopRecord() {
        if (mediaRecorderNative != null) {
            mediaRecorderNative.stopRecord();  //停止录制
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
        // The shared activity_camera2 layout must declare this view as a GLSurfaceView or a
        // subclass, or this cast throws.
        surfaceView = (GLSurfaceView) rootview.findViewById(R.id.camera_surfaceview);
        shutterBtn = (ImageButton) view.findViewById(R.id.btn_shutter);
        toSettingBtn = (ImageButton) view.findViewById(R.id.btn_setting);
        bian = (ImageButton) view.findViewById(R.id.bian);
        mei = (ImageButton) view.findViewById(R.id.mei);
        ms = (ImageButton) view.findViewById(R.id.ms);
        seekBar = (SeekBar) view.findViewById(R.id.seekBar);
        seekBar.setEnabled(false);
        seekBar.setVisibility(View.GONE);
        // The shutter reacts to touch down and up rather than clicks, so recording lasts as long
        // as the hold.
        shutterBtn.setOnTouchListener(new MyTouch());
        toSettingBtn.setOnClickListener(this);
        initViewParams();
        View cameraSwitchView = view.findViewById(R.id.front_behind_change);
        cameraSwitchView.setOnClickListener(this);
        // Bound to the main thread, which lets the poll update seekBar directly.
        handler = new android.os.Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                seekBar.setMax(RECORD_TIME_MAX);
                // Reschedules every 10 ms on the main thread while duration is within the cap,
                // then stops recording and polling until the next press.
                if (mMediaObject.getDuration() <= RECORD_TIME_MAX) {
                    seekBar.setProgress((int) mMediaObject.getDuration());
                    handler.postDelayed(runnable, 10);
                } else {
                    // Only stops recording; encoding still waits for the finger to lift.
                    stopRecord();
                }
            }
        };

        // Built after surfaceView is found, because GPUImage renders into that view.
        gpuImage = new GPUImage(getContext());
        gpuImage.setGLSurfaceView(surfaceView);
    }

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
     * Stretches the preview to full screen size and makes the shutter 80 dip square, converted to
     * pixels by DisplayUtil.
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
     * Reuses the host activity's extras when present, so they pass through to the preview together
     * with the MediaObject, its temp path and Rebuild=true.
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
        // Freeing before re-initialising keeps a single filter parser across repeated resumes.
        UtilityAdapter.freeFilterParser();
        UtilityAdapter.initFilterParser();
        // The first resume creates the recorder; later ones re-prepare the instance that onPause
        // released.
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
        // The recorder is released on pause; onResume prepares the same instance again.
        if (mediaRecorderNative != null) {
            mediaRecorderNative.release();
        }
        UtilityAdapter.freeFilterParser();
    }

    /**
     * mei was looked up in onViewCreated, which runs before this callback, so it is non-null here.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSwitchFilteDialog();
            }
        });
    }

    //滤镜
    public void showSwitchFilteDialog() {
        // The dialog's choice is passed straight into switchFilterTo.
        GPUImageFilterTools.showDialog(getContext(), new GPUImageFilterTools.OnGpuImageFilterChosenListener() {

            @Override
            public void onGpuImageFilterChosenListener(final GPUImageFilter filter) {
                switchFilterTo(filter);
            }
        });
    }

    /**
     * A filter is installed when none is set yet, or when the new one is non-null and of a
     * different class. Picking the same filter class again, or null once a filter is set, keeps
     * the current filter and its adjuster.
     */
    private void switchFilterTo(final GPUImageFilter filter) {
        if (mFilter == null
                || (filter != null && !mFilter.getClass().equals(filter.getClass()))) {
            mFilter = filter;
            gpuImage.setFilter(mFilter);
            mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
        }
    }

    /**
     * Consumes every event so the release that ends recording is always delivered here.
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
                    // Starts only while the duration is below the cap; at exactly 10000 the press
                    // shows the recording UI but records nothing.
                    if (mMediaObject.getDuration() < RECORD_TIME_MAX) {
                        handler.post(runnable);
                        startRecord();
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // Drops any pending poll so progress updates end with the gesture.
                    handler.removeCallbacks(runnable);
                    seekBar.setVisibility(View.GONE);
                    toSettingBtn.setVisibility(View.VISIBLE);
                    ms.setVisibility(View.VISIBLE);
                    mei.setVisibility(View.VISIBLE);
                    bian.setVisibility(View.VISIBLE);
                    stopRecord();
                    // Called without a null check, relying on onResume having created the
                    // recorder; encoding starts on every release, and the result arrives in
                    // onEncodeComplete.
                    mediaRecorderNative.startEncoding();
                    shutterBtn.setImageResource(R.mipmap.vstart);
                    break;
            }
            return true;
        }
    }


}
