/*
 * Turns press-and-hold on a record button into a short camera recording, and reports the result to
 * a TabUpListener. onTouch starts a runnable that polls every 10 ms. After 500 ms of holding, it
 * adds a hidden camera surface and plays a circle animation. When the animation ends, recording
 * starts and startRecordTime is set, and the poll then drives ring progress until the 21 s limit.
 * Release, cancel or reaching the limit all go through finishRecord. That method keeps or drops
 * the clip based on duration and on whether the finger is still over the button. A finished
 * recording is checked for its file up to three times before the listener hears the outcome.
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
import com.raltalix.qsapp.model.friendcircle.Comment;
import com.raltalix.qsapp.utils.L;
import com.raltalix.qsapp.utils.SystemUtils;

import java.io.File;
import java.util.Date;

public class FcLayout extends RelativeLayout implements View.OnTouchListener {


    public enum State {
        NORMAL, POPUP
    }

    private static final String TAG = "FcLayout";
    /**
     * In milliseconds; a press released sooner than this counts as a tap, not a recording.
     */
    private static final long TIME_CONSIDER_AS_CLICK = 500;
    /**
     * Both stay -1 until setCommentParams supplies the comment's item and comment indexes.
     */
    private int mIndex = -1;
    private int mPosition = -1;
    private Comment mComment;
    private State state = State.NORMAL;

    private View hintRecordSmallVideo;//点击录制的提示区域
    private View layoutUserInfo;
    private boolean isLightOn;
    private boolean isRecordButtonPressed;//按着圆形录制大圆按钮
    private int mRetryCount;
    /**
     * Scratch buffers reused by isTouchInView; location also feeds currentClickY after each touch.
     */
    private Rect outRect = new Rect();
    private int[] location = new int[2];
    private CameraSurfaceViewMini surfaceView;
    private long recordDuration = 0;
    private long startRecordTime = 0;
    private long pressRecordButtonTime = 0;
    private long pressRecordButtonDuration = 0;
    /**
     * Durations are in milliseconds, as differences of currentTimeMillis: 21 s at most, and
     * anything under 3 s is discarded on release.
     */
    private static final long RECORD_TIME_MAX = 21000;
    private static final long RECORD_TIME_MIN = 3000;
    /**
     * Recomputed on every touch event from whether the finger is inside the button; finishRecord
     * combines it with its own success flag.
     */
    private boolean canSendSmallVideo = false;
    private boolean isPrepared = false;//是否已经开启摄像头等待接收录制信息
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
    View maskCancelRecordVideo;//手指按住大圆后，手指上滑（要取消录制时，弹出该view）
    public TabUpListener listener;

    public FcLayout(Context context) {
        super(context);
    }

    public FcLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FcLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void setListener(TabUpListener listener) {
        this.listener = listener;
    }

    public void setCommentParams(Comment item, int itemIndex, int commentIndex) {
        mComment = item;
        mIndex = itemIndex;
        mPosition = commentIndex;
    }

    public int getIndex() {
        return mIndex;
    }

    public Comment getComment() {
        return mComment;
    }

    public int getPosition() {
        return mPosition;
    }
    public void setState(State state){
        this.state = state;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after inflation so the bound child views already exist.
        ButterKnife.bind(this);
    }

    public void setCurrentRecordHintView(View hintRecordSmallVideo){
        this.hintRecordSmallVideo = hintRecordSmallVideo;

    }
    public void setCurrentHideView(View hideView){
        this.layoutUserInfo = hideView;
    }

    /**
     * Compares raw screen coordinates with the view's drawing rect shifted by its on-screen
     * position, so scrolling or nesting does not skew the test.
     */
    private boolean isTouchInView(View view, MotionEvent ev) {
        boolean inView = false;
        if (view != null) {
            view.getDrawingRect(outRect);
            view.getLocationOnScreen(location);
            outRect.offset(location[0], location[1]);
            inView = outRect.contains((int) ev.getRawX(), (int) ev.getRawY());
        }
        return inView;
    }

    /**
     * Stops polling first so the runnable cannot restart anything during teardown. A discarded
     * clip loses its surface right away. A kept one stays until the encoder callback in
     * onRecordVideoFinish removes it.
     */
    private void finishRecord(boolean success) {
        L.i(TAG,"onRecordFinish,valid=" + success);
        removeCallbacks(runnable);
        // Keeps a clip only if the finger ended over the button and the caller judged it valid.
        // For example, a 5 s recording released outside the button gives true & false = false.
        canSendSmallVideo &= success;
        if (!canSendSmallVideo) {
            L.w(TAG,"onActionUP,remove sufaceView");
            cirCleFrameLayout.removeView(surfaceView);
            surfaceView = null;
            isPrepared = false;
            svContaier.setVisibility(INVISIBLE);
        } else {
            onRecordAccepted();
        }


        // Only a kept clip still has a surface here, so only that case stops the renderer's
        // recording.
        if (surfaceView != null) {
            setRecordEnabled(surfaceView, false);
        }
        recordDuration = 0;
        startRecordTime = 0;
        ringView.setVisibility(GONE);
        circleView.setVisibility(GONE);
        cirCleFrameLayout.setVisibility(GONE);
        maskCancelRecordVideo.setVisibility(INVISIBLE);

    }

    //接受录制的小视频
    private void onRecordAccepted() {

    }

    /**
     * Polls every 10 ms while the button is held and stops quietly once it is released. It moves
     * through three phases: waiting out the 500 ms tap threshold, starting the camera once, then
     * waiting for startRecordTime and tracking progress.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (!isRecordButtonPressed) {
                return;
            }
            pressRecordButtonDuration = System.currentTimeMillis() - pressRecordButtonTime;
            if (pressRecordButtonDuration < 500) {
                postDelayed(this, 10);
            } else {
                if (!isPrepared) {
                    isPrepared = true;
                    addAnimation();
                    postDelayed(this, 10);//等待准备好摄像头
                } else {
                    recordDuration = System.currentTimeMillis() - startRecordTime;
                    // While the circle animation runs, startRecordTime is still 0, and
                    // recordDuration would equal the current epoch time, so progress is skipped
                    // until recording really starts.
                    if (startRecordTime == 0) {//摄像头没有打开
                        postDelayed(this, 10);
                    } else {
                        if (recordDuration <= RECORD_TIME_MAX) {//录制时间小于最大录制时间，执行进度计算
                            ringView.setProgressNotInUiThread(recordDuration);
                        }
                        // At exactly 21000 ms both checks pass: the ring shows full progress, then
                        // the clip is finished as valid.
                        if (recordDuration >= RECORD_TIME_MAX) {
                            finishRecord(true);
                        } else {
                            postDelayed(this, 10);
                        }
                    }

                }
            }
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(runnable);
    }

    private float currentClickY = 0;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ViewParent parent = v.getParent();
        if (parent != null) {
            // Stops parent containers such as a scrolling list from taking the gesture while the
            // button is held.
            parent.requestDisallowInterceptTouchEvent(true);
        }
        // isTouchInView must run before currentClickY is read below, because it refreshes location
        // with the view's screen position.
        canSendSmallVideo = isTouchInView(v, event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                pressRecordButtonTime = System.currentTimeMillis();
                isRecordButtonPressed = true;
                currentClickY = location[1];
                post(runnable);
                break;

            case MotionEvent.ACTION_UP:
                onSendSmallVideoPossibilityChange();
                isRecordButtonPressed = false;
                pressRecordButtonDuration = System.currentTimeMillis() - pressRecordButtonTime;
                // Example: a 300 ms press is a tap. The hint shows, the user info hides, and one
                // second later switchBtnVisibility(true) swaps them back; nothing is recorded.
                if (pressRecordButtonDuration < TIME_CONSIDER_AS_CLICK) {
                    L.i(TAG,"actionUp,还没开始录制");
                    if (hintRecordSmallVideo != null) {
                        hintRecordSmallVideo.setVisibility(VISIBLE);
                        if (layoutUserInfo != null) {
                            layoutUserInfo.setVisibility(INVISIBLE);
                        }
                        hintRecordSmallVideo.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                switchBtnVisibility(true);
                            }
                        }, 1000);
                    }
                    finishRecord(false);
                } else {
                    if (!canSendSmallVideo) {
                        finishRecord(false);
                        return true;
                    }
                    recordDuration = System.currentTimeMillis() - startRecordTime;
                    // A surface without a start time means the camera animation had not finished,
                    // so there is no footage to keep.
                    if (startRecordTime == 0 && surfaceView != null) {//摄像头没有打开
                        finishRecord(false);
                    } else {
                        // Example: a 2000 ms recording is under the 3000 ms minimum and is
                        // dropped, while 4000 ms is kept.
                        if (recordDuration < RECORD_TIME_MIN) {//录制时间小于记录最小值，放弃录制
                            finishRecord(false);
                        } else {
                            finishRecord(true);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                onSendSmallVideoPossibilityChange();
                break;
            // A cancelled gesture is always discarded, and the mask is updated first so it
            // reflects the lost send state.
            case MotionEvent.ACTION_CANCEL:
                canSendSmallVideo = false;
                onSendSmallVideoPossibilityChange();
                finishRecord(false);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * true hides the hint and shows the user info; false does the reverse. Either view may be
     * unset and is then skipped.
     */
    private void switchBtnVisibility(boolean isHint) {

        if (hintRecordSmallVideo != null) {
            L.i(TAG,"switchBtnVisibility : hintRecordSmallVideo =" + isHint);
            hintRecordSmallVideo.setVisibility(isHint ? INVISIBLE : VISIBLE);
        }
        if (layoutUserInfo != null) {
            L.i(TAG,"switchBtnVisibility : hintRecordSmallVideo =" + isHint);
            layoutUserInfo.setVisibility(!isHint ? INVISIBLE : VISIBLE);
        }

    }


    /**
     * Called once per press by the runnable, which sets isPrepared first so that a second surface
     * is never added.
     */
    private void addAnimation() {
        L.i(TAG,"addAnimation,currentClickY=" + currentClickY);
        ringView.setScaleX(0.8F);
        circleView.setScaleY(0.8F);
        initSurfaceView();
        circleAnimation(circleView);

    }

    /**
     * The surface starts fully transparent and becomes visible only when circleAnimation finishes.
     * The listener is told to refresh the camera before the encoder callbacks are installed.
     */
    private void initSurfaceView() {
        surfaceView = new CameraSurfaceViewMini(getContext());
        if(listener != null){
            listener.onTabUp(R.id.flag_notify_refresh_camera,false);
        }
        surfaceView.init(getContext(), new VideoEncoderCore.RecordVideoListener() {
            @Override
            public void onRecordSuccess() {
                onRecordVideoFinish(true);
            }

            @Override
            public void onRecordFail(boolean notifyOpenCamera) {
                onRecordVideoFinish(false);

            }
        });
        surfaceView.setAlpha(0F);
        // Adding 0.5 before the int cast rounds the dp-to-pixel sizes, 109 by 150 dp, to the
        // nearest pixel.
        float sverFactor = SystemUtils.dp2px(getContext(), 109F) + 0.5F;
        float sverFactor2 = SystemUtils.dp2px(getContext(), 150F) + 0.5F;
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams((int) sverFactor, (int) sverFactor2);
        surfaceView.setLayoutParams(layoutParams);
        surfaceView.setId(R.id.svSufaceView);
        cirCleFrameLayout.addView(surfaceView);
        cirCleFrameLayout.setVisibility(VISIBLE);
        svContaier.setVisibility(VISIBLE);
        ringView.setVisibility(GONE);

    }

    /**
     * Invoked from the encoder callbacks. Teardown is posted so that it runs on this view's UI
     * queue.
     */
    private void onRecordVideoFinish(final boolean success) {
        L.i(TAG,"onRecordVideoFinish:success?" + success);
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
        L.i(TAG,"canSendSmallVideo = " + canSendSmallVideo);
        //等待最后一帧
        mRetryCount = 0;
        // Re-checks every second for the file whose path setRecordEnabled stored as a tag. On the
        // first and second failures it retries; on the third check it reports whatever it found,
        // so the listener hears once, about 1 to 3 s later. With no listener set, nothing is
        // checked.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    mRetryCount++;
                    Object smallVideoPath = getTag(R.id.view_tag_small_video_path);
                    boolean canCallBack = smallVideoPath != null && new File(smallVideoPath.toString()).exists() && success && canSendSmallVideo;
                    if (!canCallBack && mRetryCount < 3) {
                        postDelayed(this, 1000);
                    } else {
                        listener.onTabUp(R.id.btn_small_video, canCallBack);
                    }
                }

            }
        }, 1000);

    }

    /**
     * Grows the circle from zero over 600 ms. The delayed task then reveals the camera, records
     * the start time the runnable waits for, and starts recording; it does nothing if the surface
     * was already removed by a release.
     */
    private void circleAnimation(final View iv_point) {
        iv_point.setVisibility(View.VISIBLE);
        PropertyValuesHolder ofScaleX = PropertyValuesHolder.ofFloat("scaleX", 0.0F, 1.0F);
        PropertyValuesHolder ofScaleY = PropertyValuesHolder.ofFloat("scaleY", 0.0F, 1.0F);

        ObjectAnimator animator = new ObjectAnimator();
        animator = ObjectAnimator.ofPropertyValuesHolder(iv_point, ofScaleX, ofScaleY);
        animator.setDuration(600L).start();
        iv_point.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (surfaceView != null) {
                    surfaceView.setAlpha(1F);
                    startRecordTime = System.currentTimeMillis();
                    setRecordEnabled(surfaceView, true);//开始录制
                    L.i(TAG,"circleAnimation,startRecordTime=" + startRecordTime);
                    iv_point.setVisibility(View.GONE);
                    animateRingView(ringView);
                }

            }
        }, 600);
        L.d(TAG,"circleAnimation");
    }

    /**
     * Grows the progress ring from 60% to full size over 800 ms once recording has begun.
     */
    private void animateRingView(final View iv_point) {


        iv_point.setVisibility(View.VISIBLE);
        PropertyValuesHolder ofScaleX = PropertyValuesHolder.ofFloat("scaleX", 0.6F, 1F);
        PropertyValuesHolder ofScaleY = PropertyValuesHolder.ofFloat("scaleY", 0.6F, 1F);

        ObjectAnimator animator = new ObjectAnimator();
        animator = ObjectAnimator.ofPropertyValuesHolder(iv_point, ofScaleX, ofScaleY);
        animator.setDuration(800L).start();
        L.d(TAG,"circleAnimation2");

    }

    /**
     * The enabled check reads the field, not the parameter, so once finishRecord or
     * onRecordVideoFinish has cleared the field, no event is queued.
     */
    private void setRecordEnabled(final CameraSurfaceViewMini cameraView, final boolean enabled) {
        if (surfaceView == null) {
            L.e(TAG,"record,surfaceView == null");
            return;
        }
        L.i(TAG,"recordEnabled?=" + enabled);
        if (enabled) {
            // Queued before the enable event, so the renderer gets its output file and encoder
            // settings before recording is switched on. The path is built from the current
            // millisecond time and kept as a view tag for onRecordVideoFinish to find.
            cameraView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    L.d(TAG,"record:init record");
                    CircleCameraRecordRenderer renderer = cameraView.getRenderer();
                    long timeStr = new Date().getTime();
                    final String mCurrentVideoPath = Constants.SMALL_VIDEO + timeStr + ".mp4";
                    setTag(R.id.view_tag_small_video_path, mCurrentVideoPath);
                    Camera.Size former = CameraController.getInstance().getmCameraPreviewSize();
                    // The encoder is configured only if a preview size is known, passing the
                    // preview height and then the width.
                    if (former != null) {
                        renderer.setEncoderConfig(new EncoderConfig(new File(mCurrentVideoPath), former.height, former.width, 1024 * 1024));
                    }
                }
            });
        }
        cameraView.queueEvent(new Runnable() {
            @Override
            public void run() {
                L.d(TAG,"record:setRecordingEnabled=" + enabled);
                cameraView.getRenderer().setRecordingEnabled(enabled);
            }
        });

    }

    /**
     * Shows the cancel mask while the finger is outside the button, signalling that release will
     * discard the clip.
     */
    public void onSendSmallVideoPossibilityChange() {
        maskCancelRecordVideo.setVisibility(canSendSmallVideo ? INVISIBLE : VISIBLE);
    }


}
