/*
 * Records a short video while the user holds a record button, using a small camera preview that is
 * placed in a container inside this layout. The record button's touch events come through onTouch.
 * A polling runnable reposts itself every 10 ms while the button is held. After 500 ms it adds the
 * preview surface and plays a 600 ms circle animation, and recording starts when that animation
 * ends; the ring then shows progress up to the 21 s limit. A release off the button, a cancel, or
 * a recording shorter than 1 s discards the result. About 1 s after the encoder reports,
 * listener.onTabUp says whether a video file was produced and may be sent. setCurrentRecordBuntton
 * and setCurrentRecordHintView should be called before touches arrive, because a short press uses
 * the hint view without a null check.
 */
package com.raltalix.qsapp.view;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltalix.qsapp.Constants;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.camera.camerautil.CameraController;
import com.raltalix.qsapp.camera.camerautil.CircleCameraRecordRenderer;
import com.raltalix.qsapp.camera.video.EncoderConfig;
import com.raltalix.qsapp.camera.video.VideoEncoderCore;
import com.raltalix.qsapp.camera.widget.CameraSurfaceViewMini;
import com.raltalix.qsapp.listener.TabUpListener;
import com.raltalix.qsapp.main.view.MessageCircleView;
import com.raltalix.qsapp.main.view.MessageRingView;
import com.raltalix.qsapp.utils.L;
import com.raltalix.qsapp.utils.SystemUtils;
import com.volokh.danylo.video_player_manager.ui.VideoPlayerView;

import java.io.File;
import java.util.Date;

public class FcVideoLayout extends RelativeLayout implements View.OnTouchListener {

    private static final String TAG = "FcVideoLayout";

    @BindView(R.id.smallVideoContainer)
    ViewGroup cirCleFrameLayout;

    @BindView(R.id.circleView)
    MessageCircleView circleView;

    @BindView(R.id.ringView)
    MessageRingView ringView;
    private View btnSmallVideo;
    private View hintRecordSmallVideo;
    private View btnMore;
    private View btnLikeVideo;
    @BindView(R.id.mask_small_video)
    View maskCancelRecordVideo;
    private boolean isLightOn;
    @Nullable
    @BindView(R.id.VideoPlayerView)
    VideoPlayerView playerView;

    public static enum State {NORMAL, POPUP}

    private State state = State.NORMAL;
    private CameraSurfaceViewMini surfaceView;
    /**
     * True from ACTION_DOWN until release, cancel, or the time limit; the polling runnable stops
     * reposting as soon as it sees false.
     */
    private boolean isRecordButtonPressed;
    /**
     * Reused buffers so isTouchInView allocates nothing per touch event; location also keeps the
     * last on-screen position read for ACTION_DOWN.
     */
    private Rect outRect = new Rect();
    private int[] location = new int[2];
    private long recordDuration = 0;
    /**
     * Zero means recording has not started yet; only the delayed step at the end of
     * circleAnimation sets it.
     */
    private long startRecordTime = 0;
    private long pressRecordButtonTime = 0;
    private long pressRecordButtonDuration = 0;
    /**
     * Recomputed on each touch event from whether the finger is over the record button, and
     * combined with the encoder result in onRecordFinish.
     */
    private boolean canSendSmallVideo = false;
    /**
     * Set once the preview surface has been added for the current press; cleared whenever that
     * surface is removed, so the next press creates a fresh one.
     */
    private boolean isPrepared = false;


    public void setListener(TabUpListener listener) {
        this.listener = listener;
    }

    public TabUpListener listener;

    public FcVideoLayout(Context context) {
        super(context);
    }

    public FcVideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FcVideoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setState(State state) {
        this.state = state;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding happens after inflation because the child views looked up by id exist only then.
        ButterKnife.bind(this);
    }

    public void setCurrentRecordBuntton(View view) {
        this.btnSmallVideo = view;
    }

    public void setCurrentRecordHintView(View view) {
        this.hintRecordSmallVideo = view;
    }

    public void setCurrentHideView(View btnMore, View btnLikeVideo) {
        this.btnMore = btnMore;
        this.btnLikeVideo = btnLikeVideo;
    }


    /**
     * Moves the view's drawing rect into screen coordinates and tests the event's raw coordinates.
     * For example, a 200x200 button whose top-left is at screen (100,1500) gives rect
     * (100,1500)-(300,1700), so a raw touch at (150,1600) is inside. A null view yields false, so
     * with no record button set nothing can ever be sent.
     */
    private boolean isTouchInView(View view, MotionEvent event) {
        boolean isInView = false;
        if (view != null) {
            view.getDrawingRect(outRect);
            view.getLocationOnScreen(location);
            outRect.offset(location[0], location[1]);
            isInView = outRect.contains((int) event.getRawX(), (int) event.getRawY());
        }
        return isInView;
    }

    /**
     * When either the finger position or the recording result rules out sending, the preview
     * surface is removed at once. Otherwise the surface is kept and only told to stop recording,
     * and onRecordVideoFinish removes it later. Because surfaceView is nulled on the discard path,
     * the stop call below runs only on the kept path.
     */
    private void onRecordFinish(boolean recordVideoSuccess) {
        L.i(TAG, "onRecordFinish,valid=" + recordVideoSuccess);
        removeCallbacks(runnable);
        canSendSmallVideo &= recordVideoSuccess;
        if (!canSendSmallVideo) {
            L.w(TAG, "onActionUP,remove sufaceView");
            cirCleFrameLayout.removeView(surfaceView);
            surfaceView = null;
            isPrepared = false;
            if (svContaier != null) {
                svContaier.setVisibility(INVISIBLE);
            }

        } else {
            onRecordValid();
        }
        if (surfaceView != null) {
            setRecording(surfaceView, false);
        }
        // Resetting the timers means the next press starts from phase one of the polling runnable.
        recordDuration = 0;
        startRecordTime = 0;
        ringView.setVisibility(GONE);
        circleView.setVisibility(GONE);
        cirCleFrameLayout.setVisibility(GONE);
        maskCancelRecordVideo.setVisibility(INVISIBLE);
        if (null != playerView) {
            playerView.muteVideo(false);
        }
    }

    private void onRecordValid() {

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the polling loop so it cannot keep reposting itself after the view has left the
        // window.
        removeCallbacks(runnable);
    }

    /**
     * A polling state machine that runs while the button is held. It waits for 500 ms of holding,
     * then prepares the surface and animation once, then waits for startRecordTime to be set, then
     * updates the progress ring until the limit. With the press at t=0, preparation happens near
     * t=500, recording starts near t=1100 after the 600 ms animation, and the 21000 ms limit ends
     * it near t=22100.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (isRecordButtonPressed) {
                //如果没按够500ms，就一直发送delay
                pressRecordButtonDuration = System.currentTimeMillis() - pressRecordButtonTime;
                if (pressRecordButtonDuration < TIME_CONSIDER_AS_CLICK) {
                    postDelayed(this, 10);
                } else if (!isPrepared) {
                    isPrepared = true;
                    addAnimation();
                    //继续发送delay，保证下一步的完成。
                    postDelayed(this, 10);
                } else {
                    recordDuration = System.currentTimeMillis() - startRecordTime;
                    if (startRecordTime == 0) {
                        postDelayed(this, 10);
                    } else {
                        // The cap equals RECORD_TIME_MAX, so the ring never receives a value past
                        // the limit.
                        if (recordDuration <= 21000) {
                            ringView.setProgressNotInUiThread(recordDuration);
                        }
                        if (recordDuration >= RECORD_TIME_MAX) {
                            // Clearing the flag before finishing makes the user's later ACTION_UP
                            // take the early break instead of finishing a second time.
                            isRecordButtonPressed = false;
                            onRecordFinish(true);
                        } else {
                            postDelayed(this, 10);
                        }
                    }
                }
            }
        }
    };
    private float currentClickY = 0f;

    /**
     * INVISIBLE rather than GONE keeps the space of the hidden buttons, so the layout does not
     * shift while the hint shows.
     */
    private void setHideViewsVisible(boolean visiable) {
        if (btnMore != null) {
            btnMore.setVisibility(visiable ? VISIBLE : INVISIBLE);
        }
        if (btnLikeVideo != null) {
            btnLikeVideo.setVisibility(visiable ? VISIBLE : INVISIBLE);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        L.i(TAG, "onTouch,event=" + event.getAction());
        // Asks the ancestors not to intercept, so the rest of the held gesture keeps arriving
        // here.
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        // Runs for every action; ACTION_CANCEL overwrites it with false afterwards.
        canSendSmallVideo = isTouchInView(btnSmallVideo, event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressRecordButtonTime = System.currentTimeMillis();
                isRecordButtonPressed = true;
                // When a record button is set, location was just filled by isTouchInView, so this
                // is the button's on-screen top; it is only logged in addAnimation.
                currentClickY = location[1];
                post(runnable);
                break;
            case MotionEvent.ACTION_UP:
                if (!isRecordButtonPressed) {
                    // Recording already stopped by itself at the time limit.
                    break;
                }
                isRecordButtonPressed = false;
                pressRecordButtonDuration = System.currentTimeMillis() - pressRecordButtonTime;
                // Released before the 500 ms threshold, so the poller has not prepared anything;
                // the hint shows for 1500 ms while the extra buttons are hidden.
                if (pressRecordButtonDuration < TIME_CONSIDER_AS_CLICK) {//短按，尚未开始录制
                    L.i(TAG, "actionUp,还没开始录制");
                    hintRecordSmallVideo.setVisibility(VISIBLE);
                    setHideViewsVisible(false);
                    hintRecordSmallVideo.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hintRecordSmallVideo.setVisibility(INVISIBLE);
                            setHideViewsVisible(true);
                        }
                    },1500);
                    onRecordFinish(false);
                    onSendSmallVideoPossibilityChange();
                } else {//真正录像结束
                    // A long press released away from the button discards the recording.
                    if (!canSendSmallVideo) {
                        onRecordFinish(false);
                        onSendSmallVideoPossibilityChange();
                    } else {//Record & should send Small Video
                        recordDuration = System.currentTimeMillis() - startRecordTime;
                        // A zero start time while a surface exists means the circle animation has
                        // not finished, so nothing has been recorded.
                        if (startRecordTime == 0 && surfaceView != null) {
                            onRecordFinish(false);
                            onSendSmallVideoPossibilityChange();
                        } else {
                            // For example, a release 800 ms after recording started is below
                            // RECORD_TIME_MIN and is discarded, while one after 5000 ms is kept.
                            if (recordDuration < RECORD_TIME_MIN) {
                                onRecordFinish(false);
                            } else {
                                onRecordFinish(true);
                            }
                            onSendSmallVideoPossibilityChange();

                        }
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Updates the cancel mask as the finger moves, since canSendSmallVideo was just
                // recomputed from its position.
                onSendSmallVideoPossibilityChange();
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture is treated like a release off the button.
                canSendSmallVideo = false;
                if (isRecordButtonPressed) {
                    isRecordButtonPressed = false;
                    onRecordFinish(false);
                }
                onSendSmallVideoPossibilityChange();
                break;
        }
        // Consuming every event, including ACTION_DOWN, is what keeps the MOVE, UP and CANCEL
        // events coming to this listener.
        return true;
    }


    private void addAnimation() {
        L.i(TAG, "addAnimation,currentClickY=" + currentClickY);
        ringView.setScaleX(0.8f);
        circleView.setScaleY(0.8f);
        initSurfaceView();
        circleAnimation(circleView);
    }

    /**
     * The surface starts fully transparent and is only shown when the circle animation ends. Its
     * size is 109x150 dp; adding 0.5 before the int cast rounds to nearest, so 299.75 px becomes
     * 300 rather than 299.
     */
    private void initSurfaceView() {
        surfaceView = new CameraSurfaceViewMini(getContext());
        // Success and failure both go to onRecordVideoFinish; the isCancel flag is not looked at.
        surfaceView.init(getContext(), new VideoEncoderCore.RecordVideoListener() {
            @Override
            public void onRecordSuccess() {
                onRecordVideoFinish(true);
            }

            @Override
            public void onRecordFail(boolean isCancel) {
                onRecordVideoFinish(false);
            }
        });
        surfaceView.setAlpha(0.0f);
        float width  = SystemUtils.dp2px(getContext(), 109) + 0.5f;
        float height = SystemUtils.dp2px(getContext(), 150) + 0.5f;
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams((int) width, (int) height);
        surfaceView.setLayoutParams(lp);
        surfaceView.setId(R.id.svSufaceView);
        cirCleFrameLayout.addView(surfaceView);
        cirCleFrameLayout.setVisibility(VISIBLE);
        if (svContaier != null) {
            svContaier.setVisibility(VISIBLE);
        }
        // The ring stays hidden until ringAnimation runs after the circle animation.
        ringView.setVisibility(GONE);
    }

    /**
     * The view cleanup is posted to the UI thread. The report to the listener waits 1000 ms and
     * counts as sent only if the tagged file path exists, the encoder succeeded, and
     * canSendSmallVideo is still true at that moment.
     */
    private void onRecordVideoFinish(final boolean success) {
        L.i(TAG, "onRecordVideoFinish:success?" + success);
        post(new Runnable() {
            @Override
            public void run() {
                if (surfaceView != null) {
                    cirCleFrameLayout.removeView(surfaceView);
                    surfaceView = null;
                    isPrepared = false;
                    cirCleFrameLayout.setVisibility(GONE);
                    maskCancelRecordVideo.setVisibility(INVISIBLE);
                    if (svContaier != null) {
                        svContaier.setVisibility(INVISIBLE);
                    }
                }
            }
        });
        L.i(TAG, "canSendSmallVideo = " + canSendSmallVideo);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    Object videoPath = getTag(R.id.view_tag_small_video_path);
                    boolean sendSrcSuccess = videoPath != null && new File(videoPath.toString()).exists() && success && canSendSmallVideo;
                    listener.onTabUp(R.id.btn_small_video, sendSrcSuccess);
                }
            }
        }, 1000);
    }


    /**
     * The circle grows from 0 to full size in 600 ms, and a step delayed by the same 600 ms starts
     * recording. If the press ended meanwhile and the surface was removed, that step does nothing,
     * so recording never starts.
     */
    private void circleAnimation(final View v) {
        v.setVisibility(View.VISIBLE);
        PropertyValuesHolder valuesHolder1 = PropertyValuesHolder.ofFloat("scaleX", 0.0f, 1.0f);
        PropertyValuesHolder valuesHolder2 = PropertyValuesHolder.ofFloat("scaleY", 0.0f, 1.0f);
        new ObjectAnimator();
        ObjectAnimator.ofPropertyValuesHolder(v, valuesHolder1, valuesHolder2).setDuration(600).start();
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (surfaceView != null) {
                    surfaceView.setAlpha(1.0f);
                    // Setting the start time is what lets the polling runnable move from waiting
                    // into progress updates.
                    startRecordTime = System.currentTimeMillis();
                    setRecording(surfaceView, true);
                    L.i(TAG, "circleAnimation,startRecordTime=" + startRecordTime);
                    v.setVisibility(View.GONE);
                    ringAnimation(ringView);
                }
            }
        }, 600);
        L.d(TAG, "circleAnimation");
    }

    /**
     * Replaces the circle with the progress ring, which grows from 0.6 to full size over 800 ms.
     */
    private void ringAnimation(final View v) {
        v.setVisibility(View.VISIBLE);
        PropertyValuesHolder valuesHolder1 = PropertyValuesHolder.ofFloat("scaleX", 0.6f, 1.0f);
        PropertyValuesHolder valuesHolder2 = PropertyValuesHolder.ofFloat("scaleY", 0.6f, 1.0f);
        new ObjectAnimator();
        ObjectAnimator.ofPropertyValuesHolder(v, valuesHolder1, valuesHolder2).setDuration(800).start();
        L.d(TAG, "circleAnimation2");
    }

    /**
     * Both steps are queued on the camera view in this order, so the output file and encoder
     * settings are in place before recording is enabled. Disabling queues only the second step.
     */
    private void setRecording(final CameraSurfaceViewMini cameraView, final boolean recordEnabled) {
        if (surfaceView == null) {
            L.e(TAG, "record,surfaceView == null");
            return;
        }
        L.i(TAG, "recordEnabled?=" + recordEnabled);
        try {
            if (recordEnabled) {
                cameraView.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        L.d(TAG, "record:init record");
                        CircleCameraRecordRenderer renderer = cameraView.getRenderer();
                        long currentTimeMillis = new Date().getTime();
                        // The file name ends in the current time in milliseconds, so each
                        // recording gets a new path; the tag is what onRecordVideoFinish later
                        // checks for an existing file.
                        String s = Constants.SMALL_VIDEO + currentTimeMillis + ".mp4";
                        setTag(R.id.view_tag_small_video_path, s);
                        Camera.Size previewSize = CameraController.getInstance().getmCameraPreviewSize();
                        renderer.setEncoderConfig(new EncoderConfig(new File(s), previewSize.height, previewSize.width, 1024 * 1024));
                    }
                });
            }
            cameraView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    L.d(TAG, "record:setRecordingEnabled=" + recordEnabled);
                    cameraView.getRenderer().setRecordingEnabled(recordEnabled);
                }
            });
        } catch (Exception e) {
            L.e(TAG, "record failure!!!");
            e.printStackTrace();
        }
    }

    /**
     * The mask is visible exactly when releasing now would discard the video.
     */
    public void onSendSmallVideoPossibilityChange() {
            maskCancelRecordVideo.setVisibility(canSendSmallVideo ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Hold threshold in ms before a press counts as recording; the limits below are the longest
     * recording, which is auto-stopped, and the shortest one kept.
     */
    private static final long TIME_CONSIDER_AS_CLICK = 500;
    private static final long RECORD_TIME_MAX = 21000;
    private static final long RECORD_TIME_MIN = 1000;


    /**
     * Optional in the layout, so every use of it is null-checked.
     */
    @Nullable
    @BindView(R.id.chatVideoContainer)
    View svContaier;
}
