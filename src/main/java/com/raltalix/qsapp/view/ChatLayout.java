/*
 * Hosts the chat input area: it watches touches to close open panels and runs press-and-hold
 * small-video recording on the record button. onInterceptTouchEvent only observes events. A press
 * outside the bottom action layout, or a release outside the photo panel in POPUP state, is
 * reported through TabUpListener. On the record button, onTouch starts a runnable that polls every
 * 10 ms. After 500 ms of holding, it adds a camera view and plays a 600 ms circle animation, and
 * then recording starts while a ring shows progress up to 21 s. A release or cancel ends in
 * onRecordFinish, and the encoder's result reaches the listener one second later through
 * onRecordVideoFinish.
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

import java.io.File;
import java.util.Date;

public class ChatLayout extends RelativeLayout implements View.OnTouchListener {
    private static final String TAG = "ChatLayout";
    /**
     * Presses shorter than this many milliseconds count as a tap: no recording starts, and a hint
     * is shown instead.
     */
    private static final long TIME_CONSIDER_AS_CLICK = 500;
    /**
     * Receives panel-close events and the final send decision for a small video, keyed by view id.
     */
    public TabUpListener listener;
    public void setListener(TabUpListener listener) {
        this.listener = listener;
    }

    @Nullable
    @BindView(R.id.photoContainer)
    View photoContainer;
    @BindView(R.id.layout_bottom_action)
    View textEditLayout;
    @Nullable
    @BindView(R.id.btn_small_video)
    View btnSmallVideo;
    @Nullable
    @BindView(R.id.chatVideoContainer)
    View svContaier;
    @BindView(R.id.smallVideoContainer)
    ViewGroup cirCleFrameLayout;
    @BindView(R.id.circleView)
    MessageCircleView circleView;
    @BindView(R.id.ringView)
    MessageRingView ringView;
    @BindView(R.id.mask_small_video)
    View maskCancelRecordVideo;
    @BindView(R.id.hint_record_small_video)
    View hintRecordSmallVideo;
    private CameraSurfaceViewMini surfaceView;
    private boolean isLightOn;
    private boolean isRecordButtonPressed;

    public ChatLayout(Context context) {
        super(context);
    }

    public ChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setState(State state) {
        this.state = state;
    }

    /**
     * POPUP marks the photo panel as open, so the next release outside it closes the panel and
     * resets this to NORMAL.
     */
    private State state = State.NORMAL;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Fills the @BindView fields; this must run before btnSmallVideo is used on the next line.
        ButterKnife.bind(this);
        btnSmallVideo.setOnTouchListener(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Recording stops by itself after 21 s, and releases with under 1 s of recorded time are
     * discarded.
     */
    private static final long RECORD_TIME_MAX = 21 * 1000;
    private static final long RECORD_TIME_MIN = 1 * 1000;
    private Rect outRect = new Rect();
    /**
     * Reused buffers for isTouchInside; location also keeps the screen position of the last view
     * checked, which onTouch reads right after calling it.
     */
    private int[] location = new int[2];
    //已录制的时长
    private long recordDuration = 0;
    /**
     * Stays 0 until the circle animation really starts recording, so 0 means no recording is
     * running yet.
     */
    private long startRecordTime = 0;
    private long pressRecordButtonTime = 0;
    private long pressRecordButtonDuration = 0;
    //手指是否在录制按钮区域内
    private boolean canSendSmallVideo = false;

    /**
     * Set once the camera view and animation have started for the current press, so the poll loop
     * starts them only once.
     */
    private boolean isPrepared = false;
    private float currentClickY = 0;

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    private boolean isTouchInside(View view, MotionEvent event) {
        boolean result = false;
        if (view != null) {
            // Moves the view's drawing rect into screen coordinates so it can be compared with raw
            // touch coordinates; a null view counts as outside.
            view.getDrawingRect(outRect);
            view.getLocationOnScreen(location);
            outRect.offset(location[0], location[1]);
            result = outRect.contains((int) event.getRawX(), (int) event.getRawY());
        }
        return result;
    }

    private void onRecordFinish(boolean shouldSendSmallVideo) {
        L.i(TAG, "onRecordFinish,valid=" + shouldSendSmallVideo);
        removeCallbacks(runnable);
        // A false argument always cancels, but true sends only if the finger was also still over
        // the button.
        canSendSmallVideo &= shouldSendSmallVideo;
        // Cancelled: the camera view is dropped at once, so setRecording below is skipped because
        // surfaceView is now null.
        if (!canSendSmallVideo) {
            L.w(TAG, "onActionUP,remove sufaceView");
            cirCleFrameLayout.removeView(surfaceView);
            surfaceView = null;
            isPrepared = false;
            svContaier.setVisibility(INVISIBLE);
        } else {
            onRecordAccepted();
        }
        // Only an accepted recording still has a camera view here, so only it gets a recording-off
        // event; the view stays for onRecordVideoFinish to remove.
        if (surfaceView != null) {
            setRecording(surfaceView, false);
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
        // Stops the poll loop so it does not keep reposting after detach.
        removeCallbacks(runnable);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returns super's result unchanged, so this only observes the gesture and takes no event
        // from the children.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null && !isTouchInside(textEditLayout, ev)) {
                    listener.onTabUp(R.id.layout_bottom_action, false);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // While the recording container is shown, the finger's position on release decides
                // whether the video may be sent.
                if (svContaier.getVisibility() == VISIBLE) {
                    L.i(TAG, "svContaier.getVisibility() == VISIBLE");
                    canSendSmallVideo = isTouchInside(btnSmallVideo, ev);
                }

                // State returns to NORMAL only when a listener was told, so without a listener it
                // stays POPUP.
                if (state == State.POPUP && !isTouchInside(photoContainer, ev)) {
                    if (listener != null) {
                        listener.onTabUp(R.id.photoContainer, false);
                        state = State.NORMAL;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (svContaier.getVisibility() == VISIBLE) {
                    canSendSmallVideo = isTouchInside(btnSmallVideo, ev);
                }
                break;
            default:
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }

    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            // Once the button is released, this returns without reposting, which ends the loop.
            if (!isRecordButtonPressed) {
                return;
            }
            pressRecordButtonDuration = System.currentTimeMillis() - pressRecordButtonTime;
            if (pressRecordButtonDuration < TIME_CONSIDER_AS_CLICK) {
                postDelayed(runnable, 10);
                return;
            }
            // First tick past 500 ms: it starts the camera view and circle animation once, then
            // keeps polling.
            if (!isPrepared) {//第一时间响应
                L.w(TAG, "isPrepared=false");
                isPrepared = true;
                startRecordAnimation();
                postDelayed(runnable, 10);
                return;
            }
            // While startRecordTime is still 0, this difference is the whole clock value, so the
            // check below skips the tick until recording really begins.
            recordDuration = System.currentTimeMillis() - startRecordTime;
            if (startRecordTime == 0) {
                postDelayed(runnable, 10);
                return;
            }
            // Progress is given in milliseconds of recording up to RECORD_TIME_MAX; reaching the
            // maximum finishes as accepted without waiting for release.
            if (recordDuration <= RECORD_TIME_MAX) {
                ringView.setProgressNotInUiThread(recordDuration);
            }
            if (recordDuration >= RECORD_TIME_MAX) {
                onRecordFinish(true);
            } else {
                postDelayed(runnable, 10);
            }
        }
    };

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ViewParent parent = v.getParent();
        if (parent != null) {
            // Keeps ancestors, this layout included when it contains the button, from intercepting
            // the rest of the gesture, so onTouch receives every MOVE and UP.
            parent.requestDisallowInterceptTouchEvent(true);
        }
        // Each event refreshes whether the finger is over the button and leaves the button's
        // screen position in location.
        canSendSmallVideo = isTouchInside(v, event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressRecordButtonTime = System.currentTimeMillis();
                isRecordButtonPressed = true;
                currentClickY = location[1];
                // Starts the 10 ms poll loop that turns a long press into recording.
                post(runnable);
                break;

            case MotionEvent.ACTION_MOVE:
                onSendSmallVideoPossibilityChange();
                break;

            case MotionEvent.ACTION_UP:
                onSendSmallVideoPossibilityChange();
                isRecordButtonPressed = false;
                pressRecordButtonDuration = System.currentTimeMillis() - pressRecordButtonTime;
                // For example, a release 300 ms after the press is a tap: the hint shows for one
                // second and nothing is recorded.
                if (pressRecordButtonDuration < TIME_CONSIDER_AS_CLICK) {
                    L.i(TAG, "actionUp,还没开始录制");
                    hintRecordSmallVideo.setVisibility(VISIBLE);
                    hintRecordSmallVideo.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hintRecordSmallVideo.setVisibility(INVISIBLE);
                        }
                    }, 1000);
                    onRecordFinish(false);
                    return true;
                }
                if (!canSendSmallVideo) {
                    onRecordFinish(false);
                    return true;
                }
                recordDuration = System.currentTimeMillis() - startRecordTime;
                // Released during the 600 ms circle animation, before recording started, so the
                // press is cancelled.
                if (startRecordTime == 0 && surfaceView != null) {
                    onRecordFinish(false);
                    return true;
                }

                // If recording began at t and the release comes at t+800 ms, that is under the 1 s
                // minimum, so the video is discarded.
                if (recordDuration < RECORD_TIME_MIN) {
                    onRecordFinish(false);
                    return true;
                }
                onRecordFinish(true);
                break;

            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture never sends; the mask is shown before onRecordFinish hides
                // everything.
                canSendSmallVideo = false;
                onSendSmallVideoPossibilityChange();
                onRecordFinish(false);
                break;
            default:
                break;
        }
        return true;
    }

    private void startRecordAnimation() {
        L.i(TAG, "addAnimation,currentClickY=" + currentClickY);
        ringView.setScaleX(0.8f);
        circleView.setScaleY(0.8f);
        // The camera view is created first, because the animation's delayed step starts recording
        // only when surfaceView exists.
        initSurfaceView();
        //动画600ms后开始录视频
        playCircleAnimation(circleView);
    }

    private void initSurfaceView() {
        surfaceView = new CameraSurfaceViewMini(getContext());
        // Both encoder outcomes go to onRecordVideoFinish; the flag passed on failure is not used.
        surfaceView.init(getContext(), new VideoEncoderCore.RecordVideoListener() {
            @Override
            public void onRecordSuccess() {
                onRecordVideoFinish(true);
            }

            @Override
            public void onRecordFail(boolean mRecorderLose) {
                onRecordVideoFinish(false);
            }
        });
        // Kept transparent until the circle animation ends and recording starts.
        surfaceView.setAlpha(0f);
        // Gives a 109 × 150 dp view; adding 0.5 before the int cast rounds to the nearest pixel.
        float dp109 = SystemUtils.dp2px(getContext(), 109f) + 0.5f;
        float dp150 = SystemUtils.dp2px(getContext(), 150f) + 0.5f;
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams((int) dp109, (int) dp150);
        surfaceView.setLayoutParams(layoutParams);
        surfaceView.setId(R.id.svSufaceView);
        cirCleFrameLayout.addView(surfaceView);
        cirCleFrameLayout.setVisibility(VISIBLE);
        svContaier.setVisibility(VISIBLE);
        ringView.setVisibility(GONE);
    }

    private void onRecordVideoFinish(final boolean success) {
        L.i(TAG, "onRecordVideoFinish:success?" + success);
        // View teardown is posted to the UI thread. It is skipped when onRecordFinish has already
        // removed the camera view.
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
        final boolean shouldSend = success && canSendSmallVideo;
        // One second after the result, the listener hears btn_small_video along with the send
        // decision.
        postDelayed(new Runnable() {
            @Override
            public void run() {
        // Uses canSendSmallVideo as it was when the result arrived, not 1 s later.
        if (listener != null) {
            listener.onTabUp(R.id.btn_small_video, shouldSend);
        }
            }
        }, 1000);
    }

    private void playCircleAnimation(final View view) {
        view.setVisibility(VISIBLE);
        PropertyValuesHolder animatorX = PropertyValuesHolder.ofFloat("scaleX", 0f, 1f);
        PropertyValuesHolder animatorY = PropertyValuesHolder.ofFloat("scaleY", 0f, 1f);
        ObjectAnimator animator = new ObjectAnimator();
        animator = ObjectAnimator.ofPropertyValuesHolder(view, animatorX, animatorY);
        animator.setDuration(600).start();
        // Runs when the 600 ms scale-in ends. If the press was cancelled meanwhile, surfaceView is
        // null and nothing starts.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (surfaceView != null) {
                    surfaceView.setAlpha(1f);
                    // Setting startRecordTime here is what lets the poll loop and the release
                    // handler begin measuring recorded time.
                    startRecordTime = System.currentTimeMillis();
                    setRecording(surfaceView, true);
                    L.i(TAG, "circleAnimation,startRecordTime=" + startRecordTime);
                    view.setVisibility(View.GONE);
                    playRingAnimation(ringView);
                }
            }
        }, 600);
        L.d(TAG, "circleAnimation");
    }

    private void playRingAnimation(View view) {
        view.setVisibility(VISIBLE);
        // The ring grows from 60% to full size over 800 ms.
        PropertyValuesHolder animatorX = PropertyValuesHolder.ofFloat("scaleX", 0.6f, 1f);
        PropertyValuesHolder animatorY = PropertyValuesHolder.ofFloat("scaleY", 0.6f, 1f);
        ObjectAnimator animator = new ObjectAnimator();
        animator = ObjectAnimator.ofPropertyValuesHolder(view, animatorX, animatorY);
        animator.setDuration(800).start();
        L.d(TAG, "circleAnimation2");
    }

    public enum State {
        NORMAL, POPUP
    }

    private void setRecording(final CameraSurfaceViewMini cameraView, final boolean enabled) {
        // Checks the field, not the argument, so a camera view already dropped by onRecordFinish
        // gets no events.
        if (surfaceView == null) {
            L.e(TAG, "record,surfaceView == null");
            return;
        }
        L.i(TAG, "recordEnabled?=" + enabled);
        try {
            if (enabled) {
                // Enabling queues the encoder setup before the enable event, while disabling
                // queues only the enable event with false.
                cameraView.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        L.d(TAG, "record:init record");
                        CircleCameraRecordRenderer renderer = cameraView.getRenderer();
                        long date = new Date().getTime();
                        // The file name is the SMALL_VIDEO prefix plus the current epoch
                        // milliseconds and .mp4. It is kept as a view tag under
                        // view_tag_small_video_path for code that reads the path.
                        String fileName = Constants.SMALL_VIDEO + date + ".mp4";
                        setTag(R.id.view_tag_small_video_path, fileName);
                        Camera.Size mCameraPreviewSize = CameraController.getInstance().getmCameraPreviewSize();
                        // Preview height is passed before width.
                        renderer.setEncoderConfig(new EncoderConfig(new File(fileName), mCameraPreviewSize.height, mCameraPreviewSize.width, 1 * 1024 * 1024));
                    }
                });
            }
            cameraView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    L.d(TAG, "record:setRecordingEnabled=" + enabled);
                    cameraView.getRenderer().setRecordingEnabled(enabled);
                }
            });
        } catch (Exception e) {
            L.e(TAG, "record failure !!!");
            e.printStackTrace();
        }
    }

    /**
     * 根据手指是否在录制按钮内，显示或隐藏取消录制的遮罩
     */
    public void onSendSmallVideoPossibilityChange() {
        // The mask shows while the finger is off the button, since a release there cancels.
        maskCancelRecordVideo.setVisibility(canSendSmallVideo ? INVISIBLE : VISIBLE);
    }
}
