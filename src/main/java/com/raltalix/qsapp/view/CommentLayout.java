/*
 * A touch-driven small-video recorder. Pressing the record button starts a 10 ms polling runnable
 * that times the hold; a hold of 500 ms or more builds a hidden camera preview, plays a circle
 * animation that starts encoding, then a ring animation whose progress the poll keeps updating.
 * Releasing, cancelling or reaching the 21 s cap goes through finishRecord. The recording is kept
 * only if the last touch was inside the button and, on release, at least 3 s were recorded;
 * otherwise the preview is dropped at once. onTouch, the runnable, the animation callbacks and
 * finishRecord share the timestamp and flag fields, which finishRecord resets. When the encoder
 * reports, onRecordVideoFinished tears the preview down and, a second later, tells the
 * TabUpListener whether the saved file can be sent.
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
import android.view.View.OnTouchListener;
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

import java.io.File;
import java.util.Date;

public class CommentLayout extends RelativeLayout implements OnTouchListener {

    private static final String TAG = "TouchLayout";
    /**
     * Hold thresholds in milliseconds: a press shorter than 500 ms is a click, and a kept
     * recording must last from 3000 ms up to 21000 ms, counted from when encoding starts, not from
     * the press.
     */
    private static final long TIME_CONSIDER_AS_CLICK = 500;
    private static final long RECORD_TIME_MIN = 3000;
    private static final long RECORD_TIME_MAX = 21000;


    @Nullable
    @BindView(R.id.chatVideoContainer)
    View svContaier;
    @BindView(R.id.smallVideoContainer)
    ViewGroup cirCleFrameLayout;
    @BindView(R.id.mask_small_video)
    View maskCancelRecordVideo;
    @BindView(R.id.circleView)
    MessageCircleView circleView;
    @BindView(R.id.ringView)
    MessageRingView ringView;

    private State state = State.NORMAL;
    /**
     * Scratch buffers reused by isTouchInsideView; location also feeds currentClickY on
     * ACTION_DOWN.
     */
    private Rect outRect = new Rect();
    private int[] location = new int[2];
    private long recordDuration = 0;//录屏时间
    private long startRecordTime = 0;
    private long pressRecordButtonTime = 0;
    private CameraSurfaceViewMini surfaceView;
    private long pressRecordButtonDuration = 0;
    /**
     * 结束录制之后，是否可以将小视频发送出去
     */
    private boolean canSendSmallVideo = false;
    private boolean isPrepared = false;
    private boolean isRecordButtonPressed;
    private boolean isLightOn;
    /**
     * Polling loop that reposts itself every 10 ms while the button is held. Example: pressed at
     * t=0, ticks before 500 ms only repost; the first tick past 500 ms calls prepareRecording
     * once; later ticks wait until the circle animation sets startRecordTime 600 ms after that;
     * from then on each tick updates the ring with the recording time, until it reaches 21000 ms
     * and the press is ended with finishRecord(true).
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (isRecordButtonPressed) {
                pressRecordButtonDuration = System.currentTimeMillis() - pressRecordButtonTime;
                if (pressRecordButtonDuration < TIME_CONSIDER_AS_CLICK) {
                    postDelayed(runnable, 10);
                } else {
                    //press long
                    if (!isPrepared) {
                        isPrepared = true;
                        prepareRecording();
                        postDelayed(runnable, 10);
                    } else {
                        recordDuration = System.currentTimeMillis() - startRecordTime;
                        // While startRecordTime is still 0 the recordDuration computed above is
                        // not a real duration, so it is ignored until the circle animation has
                        // started the encoder.
                        if (startRecordTime == 0) {
                            postDelayed(runnable, 10);
                        } else {
                            if (recordDuration <= RECORD_TIME_MAX) {
                                ringView.setProgressNotInUiThread(recordDuration);
                            }
                            // At exactly 21000 ms both the progress update above and this stop
                            // run; clearing isRecordButtonPressed makes the later ACTION_UP return
                            // early.
                            if (recordDuration >= RECORD_TIME_MAX) {
                                isRecordButtonPressed = false;
                                finishRecord(true);
                            } else {
                                postDelayed(runnable, 10);
                            }
                        }
                    }
                }
            }
        }
    };

    public TabUpListener listener;

    public void setListener(TabUpListener listener) {
        this.listener = listener;
    }

    public CommentLayout(Context context) {
        super(context);
    }

    public CommentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public enum State {
        NORMAL, POPUP
    }

    public void setState(State state) {
        this.state = state;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    private View hintRecordSmallVideo;
    private View layoutUserInfo;

    public void setCurrentRecordHintView(View hintRecordSmallVideo) {
        this.hintRecordSmallVideo = hintRecordSmallVideo;
    }

    public void setCurrentHideView(View layoutUserInfo) {
        this.layoutUserInfo = layoutUserInfo;
    }

    /**
     * Moves the view's drawing rect into screen coordinates and tests the event's raw position
     * against it; as a side effect location holds the view's position on screen. Returns false for
     * a null view.
     */
    private boolean isTouchInsideView(View view, MotionEvent event) {
        boolean isInsideView = false;
        if (view != null) {
            view.getDrawingRect(outRect);
            view.getLocationOnScreen(location);
            outRect.offset(location[0], location[1]);
            if (outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                isInsideView = true;
            }
        }
        return isInsideView;
    }

    /**
     * Ends a press. The recording is kept only if it succeeded and the last touch was inside the
     * button. Otherwise the preview is detached and nulled at once, which also makes the
     * toggleRecording call below return early. When it is kept, the surface stays attached and
     * recording is switched off, leaving its removal to onRecordVideoFinished. Timers and overlay
     * views are reset in both cases.
     */
    private void finishRecord(boolean isRecordSuccess) {
        L.i(TAG, "onRecordFinish,valid=" + isRecordSuccess);
        // Stops the polling loop so no further tick runs after this.
        removeCallbacks(runnable);

        canSendSmallVideo = canSendSmallVideo && isRecordSuccess;
        if (!canSendSmallVideo) {
            L.w(TAG, "onActionUP,remove sufaceView");
            cirCleFrameLayout.removeView(surfaceView);
            surfaceView = null;
            isPrepared = false;
            svContaier.setVisibility(INVISIBLE);
        } else {
            onRecordAccepted();
        }

        if (surfaceView != null) {
            toggleRecording(surfaceView, false);
        }

        recordDuration = 0;
        startRecordTime = 0;
        ringView.setVisibility(GONE);
        circleView.setVisibility(GONE);
        cirCleFrameLayout.setVisibility(GONE);
        maskCancelRecordVideo.setVisibility(INVISIBLE);
    }

    private void onRecordAccepted() {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops any pending poll so it does not run after the view leaves the window.
        removeCallbacks(runnable);
    }

    /**
     * 小视频录制界面
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Stops ancestors, such as scrolling containers, from taking over the gesture while the
        // button is held.
        ViewParent parent = v.getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }

        // Recomputed on every event, so the last event before release decides whether the video
        // may be sent.
        canSendSmallVideo = isTouchInsideView(v, event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                pressRecordButtonTime = System.currentTimeMillis();
                isRecordButtonPressed = true;
                // location was just filled by isTouchInsideView, so this is the top of the touched
                // view on screen.
                currentClickY = location[1];
                post(runnable);
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                onSendSmallVideoPossibilityChange();
            }
            break;
            case MotionEvent.ACTION_UP: {
                onSendSmallVideoPossibilityChange();
                // False when the 21 s cap has already ended the recording in the polling loop.
                if (!isRecordButtonPressed) {
                    break;
                }
                isRecordButtonPressed = false;
                pressRecordButtonDuration = System.currentTimeMillis() - pressRecordButtonTime;
                // Counted as a click: the recording hint replaces the user info for 1500 ms, and
                // nothing is recorded.
                if (pressRecordButtonDuration < TIME_CONSIDER_AS_CLICK) {
                    L.i(TAG, "actionUp,还没开始录制");
                    hintRecordSmallVideo.setVisibility(VISIBLE);
                    setLayoutUserInfoVisible(false);
                    hintRecordSmallVideo.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hintRecordSmallVideo.setVisibility(INVISIBLE);
                            setLayoutUserInfoVisible(true);
                        }
                    }, 1500);
                    finishRecord(false);
                } else {
                    // Long press: the recording is discarded if the finger was released outside
                    // the button, before the encoder started, or after less than 3000 ms of
                    // recording, for example at 2500 ms.
                    if (!canSendSmallVideo) {
                        finishRecord(false);
                        break;
                    }
                    recordDuration = System.currentTimeMillis() - startRecordTime;
                    if (startRecordTime == 0 && surfaceView != null) {
                        //取消发送
                        finishRecord(false);
                        break;
                    }
                    if (recordDuration < RECORD_TIME_MIN) {
                        finishRecord(false);
                        break;
                    }
                    finishRecord(true);
                }
            }
            break;
            case MotionEvent.ACTION_CANCEL: {
                // A cancelled gesture is treated as outside the button, so the cancel mask shows
                // and the recording is discarded.
                canSendSmallVideo = false;
                onSendSmallVideoPossibilityChange();
                finishRecord(false);
            }
            break;
            default:
                break;
        }
        return true;
    }

    private void setLayoutUserInfoVisible(boolean isVisible) {
        if (layoutUserInfo != null) {
            layoutUserInfo.setVisibility(isVisible ? VISIBLE : INVISIBLE);
        }
    }

    /**
     * Runs once per long press from the polling loop: it builds the hidden preview and starts the
     * circle animation, whose end starts encoding.
     */
    private void prepareRecording() {
        L.i(TAG, "addAnimation,currentClickY=" + currentClickY);
        ringView.setScaleX(0.8f);
        circleView.setScaleY(0.8f);
        setupSurfaceView();
        playCircleAnimation(circleView);//画圈
    }

    /**
     * Creates a new preview view for each recording, routes the encoder's success or failure into
     * onRecordVideoFinished, sizes it to 109 by 150 dp rounded to the nearest pixel, and shows its
     * containers.
     */
    private void setupSurfaceView() {
        surfaceView = new CameraSurfaceViewMini(getContext());
        surfaceView.init(getContext(), new VideoEncoderCore.RecordVideoListener() {
            @Override
            public void onRecordSuccess() {
                onRecordVideoFinished(true);
            }

            @Override
            public void onRecordFail(boolean isCancel) {
                onRecordVideoFinished(false);
            }
        });
        // Stays transparent until the circle animation finishes.
        surfaceView.setAlpha(0f);
        float l = SystemUtils.dp2px(getContext(), 109) + 0.5f;
        float t = SystemUtils.dp2px(getContext(), 150) + 0.5f;
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams((int) l, (int) t);
        surfaceView.setLayoutParams(params);
        surfaceView.setId(R.id.svSufaceView);
        cirCleFrameLayout.addView(surfaceView);
        cirCleFrameLayout.setVisibility(VISIBLE);
        svContaier.setVisibility(VISIBLE);
        ringView.setVisibility(GONE);
    }

    /**
     * Called from the encoder listener. Teardown is posted to the view's message queue and skipped
     * if finishRecord already removed the surface. One second later the listener is told whether
     * to send: the file at the path tag must exist, the encoder must have succeeded, and
     * canSendSmallVideo must still be true when the delayed runnable runs.
     */
    private void onRecordVideoFinished(final boolean success) {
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
                    svContaier.setVisibility(INVISIBLE);
                }
            }
        });
        L.i(TAG, "canSendSmallVideo = " + canSendSmallVideo);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    Object tag = getTag(R.id.view_tag_small_video_path);
                    boolean isFileExist = tag != null && new File(tag.toString()).exists();
                    boolean canSend = isFileExist && success && canSendSmallVideo;
                    listener.onTabUp(R.id.btn_small_video, canSend);
                }
            }
        }, 1000);
    }

    /**
     * Scales the view from 0 to 1 on both axes over 600 ms; a runnable with the same delay then
     * starts recording. Its null check skips this if finishRecord discarded the preview during the
     * animation.
     */
    private void playCircleAnimation(final View animatedView) {
        animatedView.setVisibility(View.VISIBLE);
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("scaleX", 0.0f, 1.0f);
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleY", 0.0f, 1.0f);
        ObjectAnimator.ofPropertyValuesHolder(animatedView, alpha, scaleX)
                .setDuration(600).start();
        animatedView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (surfaceView != null) {
                    surfaceView.setAlpha(1.0f);
                    // Recording time is counted from here, so the 3 s minimum and the 21 s cap
                    // leave out the 500 ms hold and the 600 ms animation.
                    startRecordTime = System.currentTimeMillis();
                    toggleRecording(surfaceView, true);
                    L.i(TAG, "circleAnimation,startRecordTime=" + startRecordTime);
                    animatedView.setVisibility(View.GONE);
                    playRingAnimation(ringView);
                }
            }
        }, 600);
        L.d(TAG, "circleAnimation");
    }

    /**
     * Grows the ring from 0.6 to full scale over 800 ms; its progress value comes from the polling
     * loop.
     */
    private void playRingAnimation(final View animatedView) {
        animatedView.setVisibility(View.VISIBLE);
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("scaleX", 0.6f, 1.0f);
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleY", 0.6f, 1.0f);
        ObjectAnimator.ofPropertyValuesHolder(animatedView, alpha, scaleX)
                .setDuration(800).start();
        L.d(TAG, "circleAnimation2");
    }

    /**
     * Both runnables go through renderView.queueEvent in order, so when enabling, the encoder
     * config is set before recording is switched on. The guard tests the surfaceView field, not
     * renderView.
     */
    private void toggleRecording(final CameraSurfaceViewMini renderView, boolean enabled) {
        if (surfaceView == null) {
            L.e(TAG, "record,surfaceView == null");
            return;
        }
        L.i(TAG, "recordEnabled?=" + enabled);
        final boolean isEnabled = enabled;
        if (enabled) {
            renderView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    L.d(TAG, "record:init record");
                    CircleCameraRecordRenderer renderer = renderView.getRenderer();

                    long time = new Date().getTime();
                    // Timestamped output path under Constants.SMALL_VIDEO, stored as a view tag so
                    // onRecordVideoFinished can check that the file exists.
                    String localPath = Constants.SMALL_VIDEO + time + ".mp4";
                    setTag(R.id.view_tag_small_video_path, localPath);
                    Camera.Size size = CameraController.getInstance().getmCameraPreviewSize();
                    // The preview size is passed height first, then width.
                    EncoderConfig config = new EncoderConfig(new File(localPath), size.height, size.width, 1024 * 1024);
                    renderer.setEncoderConfig(config);
                }
            });
        }
        renderView.queueEvent(new Runnable() {
            @Override
            public void run() {
                L.d(TAG, "record:setRecordingEnabled=" + isEnabled);
                renderView.getRenderer().setRecordingEnabled(isEnabled);
            }
        });
    }

    private float currentClickY = 0;

    //在触摸过程中判断视频是不是要发送
    public void onSendSmallVideoPossibilityChange() {
        // The mask shows while the finger is outside the button and hides while it is inside.
        maskCancelRecordVideo.setVisibility(canSendSmallVideo ? INVISIBLE : VISIBLE);
    }

}
