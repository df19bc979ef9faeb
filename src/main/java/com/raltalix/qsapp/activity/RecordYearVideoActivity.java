/*
 * Hold-to-record screen for a front-camera video: pressing the record button, once camera and
 * audio permissions are granted, starts a recording through a RecordHelper, and releasing it calls
 * the helper's onCancel. The helper and a RecordManager call back into this activity, which drives
 * the camera surface view, the ring progress and the scaling animations. When the encoder reports
 * success, the activity both watches the output file with a VideoFileObserver and polls with a
 * delayed task; whichever reaches playVideo first opens PreviewActivity with the file path and
 * duration. A flag stops a second launch until the next onResume, and onPause stops the observer,
 * releases the helper and drops pending polls.
 */
package com.raltalix.qsapp.activity;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.androidadvance.topsnackbar.TSnackbar;
import com.raltalix.qsapp.BaseActivity;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.camera.RecordHelper;
import com.raltalix.qsapp.camera.RecordManager;
import com.raltalix.qsapp.camera.video.VideoEncoderCore;
import com.raltalix.qsapp.camera.widget.CameraSurfaceView;
import com.raltalix.qsapp.fragment.DialogForPermissionFrag;
import com.raltalix.qsapp.main.util.VideoFileObserver;
import com.raltalix.qsapp.main.view.CircleView;
import com.raltalix.qsapp.main.view.RingView;
import com.raltalix.qsapp.utils.L;
import com.raltalix.qsapp.utils.SpeedControl;

import java.io.File;
import java.lang.ref.SoftReference;

import permissions.dispatcher.PermissionUtils;

/**
 * 录制时光序视频
 *
 */

public class RecordYearVideoActivity extends BaseActivity implements RecordHelper.RecordTaskListener,
        RecordHelper.RecordTaskTickListener, RecordManager.RecordListener,VideoFileObserver.VideoFileListener {
    private static final String TAG = "RecordYearVideoActivity";
    @BindView(R.id.year_camera)
    protected CameraSurfaceView mCameraSurfaceView;
    @BindView(R.id.btn_record_video)
    protected View btnRecord;
    @BindView(R.id.root_view)
    protected View mRootView;
    @BindView(R.id.year_iv_back)
    protected View btnBack;
    @BindView(R.id.year_user_tv_title)
    protected TextView mTvTitle;
    @BindView(R.id.year_user_iv_icon)
    protected ImageView mIvIcon;
    @BindView(R.id.ic_ring_view)
    protected RingView ringView;
    @BindView(R.id.ic_circle_view)
    protected CircleView vstart3;

    /**
     * Full physical screen size from Display.getRealSize, set in initCamera and used to size the
     * camera surface.
     */
    private int realWidth;
    private int realHeight;

    /**
     * fromWhere and toUsername come from intent extras in onCreate; an empty toUsername makes
     * playVideo add a send type of 0 for the preview.
     */
    private String fromWhere;
    private String toUsername;//录制发给谁
    private RecordHelper mRecordHelper;
    private RecordManager mRecordManager;

    /**
     * mVideoPath is set in onRecordAfter and read by the file watcher and the polling task;
     * mVideoDuration is set in stopRecord, zeroed on start and cancel, and passed to the preview
     * as an int.
     */
    private String mVideoPath;
    private long mVideoDuration;

    private VideoFileObserver mVideoObserver;
    /**
     * With MAX_CHECK of 1, mCheckPlayTask watches and reposts while checkNum is 0 or 1, and calls
     * playVideo on its third run, when checkNum has reached 2.
     */
    private static final int MAX_CHECK = 1;
    private int checkNum = 0;
    /**
     * Keeps playVideo from opening the preview twice for one recording, since both the file
     * observer and the polling task can reach it; onResume clears it.
     */
    private boolean isAlreadyGotoVideo = false;
    private boolean isReceverMsg = false;
    /**
     * Created along with the activity on the main thread, so the posted polling task runs there.
     */
    private Handler handler = new Handler();
    /**
     * True between a down that started a recording and the matching up or cancel, so repeated
     * downs don't start twice and an up without a start does nothing.
     */
    private boolean isStartRecord = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_year_video);
        // initCamera runs right after setContentView and needs mCameraSurfaceView to be non-null
        // at that point.
        initCamera();
        fromWhere = getIntent().getStringExtra("key_from_where_record");
        toUsername = getIntent().getStringExtra("key_send_uids_name");
        // The helper gets this activity as its task listener; the tick and manager listeners are
        // attached in onResume.
        mRecordHelper = new RecordHelper(this);
        mRecordManager = new RecordManager();
    }

    @Override
    public void onResume() {
        super.onResume();
        switchImmersiveMode(true, null);
        // Start the ring at 0.8 scale, the starting value of playScaleUpAnimation, so that
        // animation grows it from its resting size.
        ringView.setScaleX(0.8f);
        ringView.setScaleY(0.8f);

        // Listeners are set again on each resume, after onPause has released the helper.
        mRecordManager.setListener(this);
        mRecordHelper.setTickListener(this);

        mCameraSurfaceView.onResume();
        // Clear the launch guard so a recording made after returning from the preview can open it
        // again.
        isAlreadyGotoVideo = false;
    }

    /**
     * 初始化相机
     */
    private void initCamera() {
        // 调整Surface的尺寸为屏幕真实尺寸
        Display simpleDisplay = getWindowManager().getDefaultDisplay();
        // getRealSize reports the whole display, including the system bar areas, which matches the
        // immersive mode set in onResume.
        Point point = new Point();
        simpleDisplay.getRealSize(point);
        realWidth = point.x;
        realHeight = point.y;
        ViewGroup.LayoutParams layoutParams1;
        layoutParams1 = mCameraSurfaceView.getLayoutParams();
        layoutParams1.height = realHeight;
        layoutParams1.width = realWidth;
        mCameraSurfaceView.setLayoutParams(layoutParams1);
        // Passes height before width, selects the front camera, and hands over the encoder
        // callback that starts file watching on success.
        mCameraSurfaceView.init(this, new RecordVideoCallback(this), realHeight, realWidth, Camera.CameraInfo.CAMERA_FACING_FRONT, false);
        mCameraSurfaceView.setPreviewCallback(new PreviewFrameCallback(this));
    }

    /**
     * Encoder callback holding the activity only through a SoftReference; getActivity keeps the
     * first non-null result in a strong field and returns null if the reference was cleared before
     * that.
     */
    private static class RecordVideoCallback implements VideoEncoderCore.RecordVideoListener{
        private RecordYearVideoActivity activity = null;
        SoftReference<RecordYearVideoActivity> activityRef;
        RecordVideoCallback(RecordYearVideoActivity ca) {
            activityRef = new SoftReference<>(ca);
        }
        RecordYearVideoActivity getActivity(){
            if (activity != null) {
                return activity;
            }
            if (activityRef != null) {
                activity = activityRef.get();
            }
            return activity;
        }
        @Override
        public void onRecordSuccess() {
            L.d(TAG, "onRecordSuccess");
            if (getActivity() == null) {
                L.e(TAG,"CF is null");
                return;
            }
            // Watching starts first, then checkNum is reset and the first poll is posted one
            // second later, giving polls at about 1000, 1800 and 2600 ms, the last of which calls
            // playVideo.
            getActivity().watchVideoFile();
            getActivity().checkNum = 0;
            getActivity().handler.postDelayed(getActivity().mCheckPlayTask, 1000);
        }

        @Override
        public void onRecordFail(boolean isCancel) {
            // Failure and cancel are only logged; this callback makes no UI change.
            if (isCancel) {
                L.e(TAG, "onRecordFail cancel");
            } else {
                L.e(TAG, "onRecordFail");
            }
        }
    }

    // 预览回调
    private static class PreviewFrameCallback implements Camera.PreviewCallback {
        private RecordYearVideoActivity activity = null;
        SoftReference<RecordYearVideoActivity> activityRef;

        PreviewFrameCallback(RecordYearVideoActivity ca) {
            activityRef = new SoftReference<>(ca);
        }

        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
        }
    }

    // 按住录制
    @OnTouch(R.id.btn_record_video)
    protected boolean onTouch(View view, MotionEvent motionEvent) {
        // Stop the parent from intercepting so the hold gesture keeps reaching this button.
        ViewParent parent = view.getParent();
        if (parent != null ) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        switch (motionEvent.getAction()){
            case MotionEvent.ACTION_DOWN:
                L.i(TAG, "ACTION_DOWN");
                // Missing camera permission shows the permission dialog and missing audio
                // permission shows a snackbar; either break leaves the switch without recording,
                // yet the event is still consumed.
                if (PermissionUtils.hasSelfPermissions(this, Manifest.permission.CAMERA)) {
                    // Yes, do the task
                } else {
                    showPermDialog();
                    break;
                }
                if (PermissionUtils.hasSelfPermissions(this, Manifest.permission.RECORD_AUDIO)) {
                    // Yes, do the task
                } else {
                    showSnackBar(getString(R.string.permission_record_denied));
                    break;
                }
                // Recording starts only when SpeedControl allows the "record" key and none is
                // already running.
                if (SpeedControl.getInstance().check("record") && !isStartRecord) {
                    mRecordHelper.onRecord();
                    isStartRecord = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                L.i(TAG, "ACTION_UP_CANCEL");
                // Release or cancel of the gesture goes to the helper's onCancel only if this
                // press started a recording.
                if (isStartRecord) {
                    mRecordHelper.onCancel();
                    isStartRecord = false;
                }
                break;
        }
        // Returning true for every event keeps the button receiving the gesture through to
        // ACTION_UP.
        return true;
    }

    @OnClick(R.id.year_iv_back)
    protected void onClickEvent(View view) {
        onBackPressed();
    }

    private void playVideo(String videoPath) {
        L.d(TAG, "playVideo--path>"+videoPath);
        // Remove the pending poll first so it cannot call here again, and show the record button
        // before any early return.
        handler.removeCallbacks(mCheckPlayTask);
        btnRecord.setVisibility(View.VISIBLE);
        if (isAlreadyGotoVideo) {
            L.e(TAG, "playVideo isAlreadyGotoVideo");
            return;
        }
        if (TextUtils.isEmpty(videoPath)) {
            L.e(TAG, "video path is null");
            return;
        }
        // A path that names no existing file shows a retry message instead of opening the preview.
        File videoFile = new File(videoPath);
        if (!videoFile.exists()) {
            showSnackBar("录制失败，请重试");
            L.e(TAG, "video is null");
            return;
        }
        L.d(TAG, "video path>>" + videoPath);
        L.d(TAG, "video size==>" + videoFile
                .length() / 1024 + "# time>>" +
                mVideoDuration);

        Intent intent = new Intent(this, PreviewActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        // An empty recipient marks the preview send type as 0.
        if (TextUtils.isEmpty(toUsername)) {
            intent.putExtra("key_send_video_type_initial", 0);
        }
        if (bundle.getBoolean("key_is_sending_fc")) {
            intent.putExtra("key_send_video_type_initial", 2);
        }
        // The preview gets the raw file path and the duration narrowed to int; the launch guard is
        // set only after startActivityForResult.
        intent.putExtra("key_video_un_enc", videoPath);
        intent.putExtra("key_video_duration", (int)mVideoDuration);
        startActivityForResult(intent, 6540);
        isAlreadyGotoVideo = true;
    }

    /**
     * Does nothing when mVideoPath is empty; otherwise creates an observer if none exists, keeps a
     * running one on the same path, and replaces one that watches another path or has stopped, so
     * at most one observer is active.
     */
    private void watchVideoFile() {
        L.d(TAG, "watchVideoFile");
        if (TextUtils.isEmpty(mVideoPath)) {
            L.e(TAG, "watchVideoFile mVideoPath is null");
            return;
        }
        if (mVideoObserver == null) {
            mVideoObserver = new VideoFileObserver(mVideoPath);
            mVideoObserver.setListener(this);
            mVideoObserver.startWatching();
            L.d(TAG, "mVideoObserver is null");
        } else if (mVideoObserver.isWatching()) {
            if (mVideoPath.equals(mVideoObserver.getVideoPath())) {
                L.d(TAG, "地址一样，重复观察");
            } else {
                mVideoObserver.stopWatching();
                mVideoObserver = new VideoFileObserver(mVideoPath);
                mVideoObserver.setListener(this);
                mVideoObserver.startWatching();
                L.d(TAG, "地址不一样~~~");
            }
        } else {
            mVideoObserver = new VideoFileObserver(mVideoPath);
            mVideoObserver.setListener(this);
            mVideoObserver.startWatching();
            L.d(TAG, "启动观测");
        }
    }

    @Override
    public void canPlay(final String path) {
        // playVideo touches views, so it is moved onto the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                playVideo(path);
            }
        });
    }

    /**
     * Polling fallback beside the file observer: each run re-arms the watcher and reposts itself
     * after 800 ms until checkNum passes MAX_CHECK, then plays whatever path is set.
     */
    private Runnable mCheckPlayTask = new Runnable() {
        @Override
        public void run() {
            // While isReceverMsg is true the task neither plays nor reposts, which ends the
            // polling.
            if (!isReceverMsg) {
                L.d(TAG, "检查播放task");
                // checkNum is incremented here and reset when a recording succeeds.
                if (checkNum > MAX_CHECK) {
                    playVideo(mVideoPath);
                    handler.removeCallbacks(mCheckPlayTask);
                } else {
                    watchVideoFile();
                    handler.postDelayed(mCheckPlayTask, 800L);
                    checkNum++;
                }
            }
        }
    };

    @Override
    public void startRecord() {
        L.d(TAG, "startRecord");
        // Duration is cleared at start so a cancelled or failed take does not carry an old value.
        mVideoDuration = 0;
        mRecordManager.startRecord(mCameraSurfaceView);
    }

    @Override
    public void stopRecord(long duration) {
        L.d(TAG, "stopRecord--duration>>"+duration);
        // Kept for the duration extra sent to the preview.
        mVideoDuration = duration;
        mRecordManager.stopReord(mCameraSurfaceView);
    }

    @Override
    public void cancelRecord(long duration) {
        L.d(TAG, "cancelRecord");
        mVideoDuration = 0;
        mRecordManager.cancelReord(mCameraSurfaceView);
        // A cancelled take under 10000 (e.g. 4000) is reported as too short; 10000 or more (e.g.
        // 12000) gets the generic retry message.
        if (duration < 10000L)
            showSnackBar("录制时间太短");
        else
            showSnackBar("录制失败，请重试");
    }

    @Override
    public void onRecordBefore() {
        L.d(TAG, "onRecordBefore");
        // View changes are posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setRecordingViewState(true);
            }
        });
    }
    /**
     * true hides the record and back buttons and shows the ring and vstart3 at zero progress;
     * false resets and hides those and shows back, leaving btnRecord to the caller.
     */
    private void setRecordingViewState(boolean isRecording) {
        if (isRecording) {
            btnRecord.setVisibility(View.INVISIBLE);
            btnBack.setVisibility(View.INVISIBLE);

            ringView.setVisibility(View.VISIBLE);

            vstart3.setVisibility(View.VISIBLE);
            ringView.setProgressNotInUiThread(0);
        } else {
            ringView.setProgressNotInUiThread(0);
            ringView.setVisibility(View.INVISIBLE);

            vstart3.setVisibility(View.INVISIBLE);

            btnBack.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRecording() {
        L.d(TAG, "onRecording");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The ring scales from 0.8 to 1 over 1200 ms while vstart3 grows from 0 to 1.1
                // over 1600 ms.
                playScaleUpAnimation(ringView);

                playGrowAnimation(vstart3);
            }
        });
    }

    @Override
    public void onRecordAfter(final boolean isCancel, String videoPath) {
        L.d(TAG, "onRecordAfter--isCancel-->"+isCancel + "#path-->"+videoPath);
        // Stored before the UI post so watchVideoFile and the polling task can find the file.
        mVideoPath = videoPath;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setRecordingViewState(false);
                // A cancelled take brings the record button back at once; otherwise it stays
                // hidden until playVideo shows it.
                if (isCancel) {
                    btnRecord.setVisibility(View.VISIBLE);
                } else {
                    btnRecord.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public void onRecordTick(long duration) {
        // Unlike the other callbacks this is not posted to the UI thread; it calls the ring's
        // setProgressNotInUiThread directly.
        ringView.setProgressNotInUiThread(duration);
    }

    @Override
    public void onPause() {
        super.onPause();
        mCameraSurfaceView.onPause();
        // Stop watching, release the helper and drop the pending poll so nothing calls playVideo
        // while paused.
        if (mVideoObserver != null && mVideoObserver.isWatching()) {
            mVideoObserver.stopWatching();
        }
        if (mRecordHelper != null) {
            mRecordHelper.release();
        }
        handler.removeCallbacks(mCheckPlayTask);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mCameraSurfaceView.onDestroy();
    }

    private void showPermDialog() {
        L.d(TAG, "showPermDialog");
        Bundle args = new Bundle();
        // The dialog gets an empty Bundle and is shown under the tag "getPermission".
        DialogForPermissionFrag dialogForPermissionFrag = DialogForPermissionFrag.newInstance(args);
        dialogForPermissionFrag.show(getSupportFragmentManager(), "getPermission");
    }

    private void playScaleUpAnimation(final View view) {
        PropertyValuesHolder pvScaleX = PropertyValuesHolder.ofFloat("scaleX", 0.8f, 1f);
        PropertyValuesHolder pvScaleY = PropertyValuesHolder.ofFloat("scaleY", 0.8f, 1f);
        ObjectAnimator objectAnimator = new ObjectAnimator();
        objectAnimator.ofPropertyValuesHolder(view, pvScaleX, pvScaleY).setDuration(1200L).start();
    }

    private void playGrowAnimation(final View view) {
        // Starting at scale 0 makes the view appear from nothing and overshoot to 1.1.
        PropertyValuesHolder pvScaleX = PropertyValuesHolder.ofFloat("scaleX", 0f, 1.1f);
        PropertyValuesHolder pvScaleY = PropertyValuesHolder.ofFloat("scaleY", 0f, 1.1f);
        ObjectAnimator objectAnimator = new ObjectAnimator();
        objectAnimator.ofPropertyValuesHolder(view, pvScaleX, pvScaleY).setDuration(1600L).start();
    }

    private void showSnackBar(String snackBarMsg) {
        // Short top snackbar anchored on the root view with a custom background; its text is
        // centered, 16sp and white.
        TSnackbar snackbar = TSnackbar.make(mRootView,
                snackBarMsg, //提示的消息
                TSnackbar.LENGTH_SHORT);

        View snackBarView = snackbar.getView();

        snackBarView.setBackgroundColor(getResources().getColor(R.color.bg_snackbar));
        TextView textView = (TextView) snackBarView
                .findViewById(R.id.snackbar_text);
        // If the library's text view is not found the snackbar is never shown, only logged.
        if (textView != null) {
            textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
            textView.setTextColor(Color.WHITE);
            snackbar.show();
        } else {
            L.e(TAG, "showSnackBar,textView==null");
        }
    }
}
