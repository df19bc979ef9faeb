/*
 * Runs the camera capture screen: it sizes the preview to the full display, turns a press and hold
 * on the record button into recording through RecordHelper and RecordManager, and switches the
 * controls between their idle and recording layouts. When the encoder reports success, a file
 * observer and the polling task mCheckPlayTask race to hand the finished file to a preview screen,
 * and the isAlreadyGotoVideo flag stops the normal preview screen from being opened twice.
 * Alongside this, preview frames are copied into a shared buffer under frameLock, and a background
 * loop started in onResume tracks faces on a snapshot of that buffer and publishes screen-space
 * results; onPause ends that loop and destroys the tracker under trackerLock. UI changes that may
 * come from other threads go through CameraHandler messages 1100 to 1102, and the
 * "key_from_argame_record" origin hides most controls throughout.
 */
package com.raltalix.qsapp.main.fragment;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.PointF;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;
import butterknife.Unbinder;

import com.androidadvance.topsnackbar.TSnackbar;
import com.raltalix.argame.ARGameControl;
import com.raltalix.argame.GameScoreInfo;
import com.raltalix.effect.face.ZZFaceManager_v2;
import com.raltalix.effect.face.ZZFaceResult;
import com.raltalix.qsapp.HuLuApplication;
import com.raltalix.qsapp.HuluConfig;
import com.raltalix.qsapp.LibApp;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.activity.PreviewActivity;
import com.raltalix.qsapp.camera.RecordHelper;
import com.raltalix.qsapp.camera.RecordManager;
import com.raltalix.qsapp.camera.camerautil.CameraController;
import com.raltalix.qsapp.camera.filter.QSFilterManager;
import com.raltalix.qsapp.camera.video.VideoEncoderCore;
import com.raltalix.qsapp.camera.widget.CameraSurfaceView;
import com.raltalix.qsapp.fragment.DialogForMeiyanFrag;
import com.raltalix.qsapp.fragment.DialogForPermissionFrag;
import com.raltalix.qsapp.game.ARGameActivity;
import com.raltalix.qsapp.game.NyedPreviewActivity;
import com.raltalix.qsapp.main.MainActivity;
import com.raltalix.qsapp.main.util.EffectUI;
import com.raltalix.qsapp.main.util.VideoFileObserver;
import com.raltalix.qsapp.main.view.CircleView;
import com.raltalix.qsapp.main.view.RingView;
import com.raltalix.qsapp.message.UnreadListener;
import com.raltalix.qsapp.utils.L;
import com.raltalix.qsapp.utils.SpeedControl;
import com.multitrack106.Accelerometer;
import com.sankuai.xm.im.IMChatList;
import com.sensetime.stmobileapi.AuthCallback;
import com.sensetime.stmobileapi.STMobileFaceAction;
import com.sensetime.stmobileapi.STMobileMultiTrack106;
import com.sensetime.stmobileapi.STUtils;
import com.squareup.leakcanary.RefWatcher;

import java.io.File;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import permissions.dispatcher.PermissionUtils;

/**
 *
 *  拍摄视频-视频拍摄生成-播放上传-切换主聊时、fc时退出主聊逻辑处理
 *
 * onCreateView~首次加载
 * onResume 更新Ui,启动人脸跟踪
 * onPause 停止文件观察，释放录制和人脸跟踪
 * onStop
 * refreshReceiverStatus根据接收者更新Ui
 */
public class CameraFragment extends Fragment implements RecordHelper.RecordTaskListener, RecordHelper.RecordTaskTickListener
        , RecordManager.RecordListener, VideoFileObserver.VideoFileListener,UnreadListener {

    @BindView(R.id.filter_rv)
    protected RecyclerView filterRv;
    @BindView(R.id.btn_switch_flash)
    protected View btnSwitchSplash;
    @BindView(R.id.btn_switch_front)
    protected ImageView btnSwitchFront;
    @BindView(R.id.layout_to_chat)
    protected View btnToChat;
    @BindView(R.id.iv_facetracking)
    protected ImageView ivFaceTracking;
    @BindView(R.id.btn_effect)
    protected View btnEffect;
    @BindView(R.id.layout_to_fc)
    protected View btnToFc;
    @BindView(R.id.base_line)
    protected View baseLine;
    @BindView(R.id.btn_beauty)
    protected View btnBeauty;
    @BindView(R.id.btn_back)
    protected View btnBack;
    @BindView(R.id.btn_record_video)
    protected View btnRecord;
    @BindView(R.id.name_view)
    protected TextView nameView;
    @BindView(R.id.rl_line1)
    protected View rlLine1;
    @BindView(R.id.container_of_magic)
    protected View magicContainer;
    @BindView(R.id.layout_for_rec)
    protected View layoutForREC;
    @BindView(R.id.specific_tip)
    protected TextView specificTip;
    @BindView(R.id.ic_ring_view)
    protected RingView ringView;
    /**
     * Circle drawn with ringView while recording; onRecording shrinks it from 1.1 to 0.8 scale as
     * the ring grows.
     */
    @BindView(R.id.ic_circle_view)
    protected CircleView vstart3;
    @BindView(R.id.layout_tx)
    protected LinearLayout layoutTx;

    @BindView(R.id.layout_to_chat_fl)
    protected View layoutToChatFL;

    @BindView(R.id.btn_switch_meiyan)
    protected View isMeiYanView;

    @BindView(R.id.navigation_container_c)
    protected View navContainerCamera;

    @BindView(R.id.rl_hint)
    View rlHint;

    /**
     * Static and written by the tracking thread: the number of frames tracked during the last 1000
     * ms of the sliding window kept in startFaceTracking.
     */
    public static int fps = 0;


    protected CameraSurfaceView mCameraSurfaceView;

    /**
     * Copied from the "key_from_where_record" argument; when it equals "key_from_argame_record",
     * the layout, record UI, gesture handling and onStop all keep most controls hidden.
     */
    private String fromWhere;

    /**
     * Created in onCreateView before EffectUI and the surface view receive it, and also used to
     * post and cancel mCheckPlayTask, so it must exist before onViewCreated and onPause run.
     */
    private CameraHandler handler;

    private Unbinder unbinder;

    /**
     * A null Bundle is replaced with an empty one, so the later getArguments() reads in this class
     * never see null arguments.
     */
    public static CameraFragment newInstance(Bundle args) {
        CameraFragment cameraFragment = new CameraFragment();
        if (args == null) {
            args = new Bundle();
        }
        cameraFragment.setArguments(args);
        return cameraFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // fromWhere is read before initCameraView because the surface view mode passed in
        // initCameraView depends on it; the surface view is looked up by hand there, and
        // ButterKnife binds the remaining fields afterwards.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.frag_camera,null);
        fromWhere = getArguments().getString("key_from_where_record");
        //获取屏幕宽高
        initCameraView(contentView);
        unbinder = ButterKnife.bind(this,contentView);

        // Beauty starts from the saved switch, except that when auto beauty is on inside
        // ARGameActivity it is forced off; for example auto on, switch on, normal activity gives
        // beauty on with the button selected.
        if(!HuluConfig.getAutoMeiYan()){
            if(!HuluConfig.getMeiYanSwitch()){
                mCameraSurfaceView.setMeiYan(false);
                isMeiYanView.setSelected(false);
            }else{
                mCameraSurfaceView.setMeiYan(true);
                isMeiYanView.setSelected(true);
            }
        }else{
            if(getActivity() instanceof ARGameActivity){
                mCameraSurfaceView.setMeiYan(false);
                isMeiYanView.setSelected(false);
            }else {
                if(HuluConfig.getMeiYanSwitch()){
                    mCameraSurfaceView.setMeiYan(true);
                    isMeiYanView.setSelected(true);
                }else{
                    mCameraSurfaceView.setMeiYan(false);
                    isMeiYanView.setSelected(false);
                }
            }
        }

        handler = new CameraHandler(this,fromWhere);
        // Every preview frame goes through PreviewFrameCallback into nv21, which is the only frame
        // source for the tracking loop.
        mCameraSurfaceView.setPreviewCallback(new PreviewFrameCallback(this));
        acc = new Accelerometer(getActivity().getApplicationContext());

        // The last argument is 1 when hosted by MainActivity and 0 otherwise; initFilter(true)
        // then prepares the filter list in filterRv.
        effectUI = new EffectUI(LibApp.getAppContext(),handler,mCameraSurfaceView, filterRv,layoutTx,(getActivity() instanceof MainActivity)? 1 : 0);
        effectUI.initFilter(true);

        // RecordHelper calls back into startRecord, stopRecord, cancelRecord and the tick
        // listener, while RecordManager does the recording on the surface view and reports
        // onRecordBefore, onRecording and onRecordAfter to this fragment.
        mRecordHelper = new RecordHelper(this);
        mRecordManager = new RecordManager();
        mRecordManager.setListener(this);
        mRecordHelper.setTickListener(this);

        // In the AR game origin the top row, chat and feed shortcuts, effect container, record
        // layout and hint start hidden; CameraHandler message 1100 can show the record layout and
        // hint again later.
        if("key_from_argame_record".equals(fromWhere)){
            rlLine1.setVisibility(View.GONE);
            layoutToChatFL.setVisibility(View.GONE);
            btnToFc.setVisibility(View.GONE);
            baseLine.setVisibility(View.GONE);
            magicContainer.setVisibility(View.GONE);
            layoutForREC.setVisibility(View.GONE);
            rlHint.setVisibility(View.GONE);

        }
        return contentView;
    }


    /**
     * 开始视频录制
     */
    @Override
    public void startRecord() {
        // The duration is cleared at start and only set by stopRecord, so a cancelled take never
        // leaves an old length for playVideo to send as "key_video_duration".
        mVideoDuration = 0;
        mRecordManager.startRecord(mCameraSurfaceView);
    }

    /**
     * 完成视频录制
     */
    @Override
    public void stopRecord(long duration) {
        mVideoDuration = duration;
        mRecordManager.stopReord(mCameraSurfaceView);
    }

    @Override
    public void cancelRecord(long duration) {
        // A cancel below 10000 shows the "too short" message and anything longer shows the generic
        // failure message; for example a cancel at 4000 gives "too short", and one at 12000 gives
        // the retry text.
        mVideoDuration = 0;
        mRecordManager.cancelReord(mCameraSurfaceView);

        if (duration < 10000L) {
            showSnackBar("录制时间太短");
        } else {
            showSnackBar("录制失败，请重试");
        }
    }


    /**
     * Returns silently when the fragment is detached, because getView and getResources need an
     * attached fragment; the bar is only shown when its text view is found, so the centring and
     * the 16sp white text always apply.
     */
    private void showSnackBar(String error) {
        if (isAdded()) {
            TSnackbar snackBar = TSnackbar.make(getView(), error, TSnackbar.LENGTH_SHORT);
            View snackBarView = snackBar.getView();
            snackBarView.setBackgroundColor(getResources().getColor(R.color.bg_snackbar));
            TextView textView= (TextView) snackBarView.findViewById(R.id.snackbar_text);
            if(textView != null){
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
                textView.setTextColor(0xFFFFFFFF);
                snackBar.show();
            }else{
                L.e(TAG,"showSnackBar,textView==null");
            }
        }
    }

    @Override
    public void onRecordBefore() {
        // runOnUiThread puts the view changes on the main thread whatever thread the record
        // callback arrives on; getActivity must still be non-null at this point.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setRecordingUi(true);
            }
        });
    }

    private static final String TAG = "RecordTask_C";

    /**
     * With true, the method hides everything except the switch-camera button, shows the ring and
     * circle with progress 0, clears the action tip and asks the pager to intercept. With false,
     * it restores the controls outside the AR game origin and then lets updateReceiverView decide
     * the name, back, chat and feed views.
     */
    private void setRecordingUi(boolean isRecording) {

        if (isRecording) {
            nameView.setVisibility(View.INVISIBLE);
            btnSwitchSplash.setVisibility(View.INVISIBLE);
            btnSwitchFront.setVisibility(View.VISIBLE);
            btnRecord.setVisibility(View.INVISIBLE);

            btnToChat.setVisibility(View.INVISIBLE);
            btnToFc.setVisibility(View.INVISIBLE);
            btnBack.setVisibility(View.INVISIBLE);
            magicContainer.setVisibility(View.GONE);
            baseLine.setVisibility(View.INVISIBLE);

            filterRv.setVisibility(View.GONE);
            layoutTx.setVisibility(View.GONE);

            // Sends message 1102 with true through the handler; this has an effect only when
            // hosted by MainActivity.
            setViewPagerIntercept(true);

            ringView.setVisibility(View.VISIBLE);
            vstart3.setVisibility(View.VISIBLE);
            ringView.setProgressNotInUiThread(0);
            specificTip.setText("");
            isMeiYanView.setVisibility(View.INVISIBLE);
        } else {

            if(!"key_from_argame_record".equals(fromWhere)) {
                nameView.setVisibility(View.VISIBLE);
                btnSwitchSplash.setVisibility(View.VISIBLE);
                btnSwitchFront.setVisibility(View.VISIBLE);
                magicContainer.setVisibility(View.VISIBLE);
                baseLine.setVisibility(View.VISIBLE);

                btnBeauty.setVisibility(View.VISIBLE);
                btnEffect.setVisibility(View.VISIBLE);
                baseLine.setVisibility(View.VISIBLE);
                btnToChat.setVisibility(View.VISIBLE);
                btnToFc.setVisibility(View.VISIBLE);
            }

            // Runs after the generic restore above so that receiver-dependent rules win, for
            // example hiding the chat and feed shortcuts again when a receiver name exists.
            updateReceiverView();
            ringView.setProgressNotInUiThread(0);
            ringView.setVisibility(View.INVISIBLE);
            vstart3.setVisibility(View.INVISIBLE);
            isMeiYanView.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public void onRecording() {

        // The ring grows from 0.8 to 1 over 1100 while the circle shrinks from 1.1 to 0.8 over
        // 1600; the 0.8 start matches the scale set in onViewCreated.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                animateRingGrow(ringView);
                animateVstartShrink(vstart3);
            }
        });
    }

    private String mVideoPath;
    private long mVideoDuration;

    @Override
    public void onRecordAfter(final boolean isCancel, String path) {

        L.d(TAG, "onRecordAfter--isCancel-->" + isCancel + "#path-->" + path);

        // Stored for watchVideoFile and mCheckPlayTask, which both read this path after the
        // encoder reports success.
        mVideoPath = path;

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setRecordingUi(false);
                // After a cancel the record button comes back at once; after a finished take it
                // stays hidden until playVideo shows it again.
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
        // Called directly with no switch to the UI thread; the ring view's
        // setProgressNotInUiThread method is what takes the value here.
        ringView.setProgressNotInUiThread(duration);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // Starting at 0.8 scale matches the start value of animateRingGrow, so the ring does not
        // jump when recording begins.
        ringView.setScaleX(0.8f);
        ringView.setScaleY(0.8f);

        //摄像头切换
        if (Camera.getNumberOfCameras() > 1) {
            // The button is selected exactly when the back camera is active, and switchCamera
            // flips it on each switch; a device with one camera hides it but keeps its space.
            if (CameraController.getInstance().getCameraFacing() == Camera.CameraInfo.CAMERA_FACING_BACK){
                //当前为后置摄像头 按钮设置为可点击 即选中状态
                btnSwitchFront.setSelected(true);
            }else{
                btnSwitchFront.setSelected(false);
            }
        } else {
            btnSwitchFront.setVisibility(View.INVISIBLE);//使用不可见 而非GONE
        }

        updateReceiverView();

        // The listener holds the fragment weakly; onDown closes any open filter or effect panel,
        // and a double tap switches camera.
        GestureListener gesturelistener = new GestureListener(this);
        mCameraSurfaceView.setGestureDetector(gesturelistener);

        mCameraSurfaceView.setHandler(handler);

    }

    @SuppressWarnings("deprecation")
    private void initCameraView( View contentView) {
        mCameraSurfaceView = (CameraSurfaceView) contentView.findViewById(R.id.camera);

        Display display = getActivity().getWindowManager().getDefaultDisplay();

        //获得显示的实际分辨率~！！
        Point size = new Point();
        // getRealSize reports the full physical resolution, including areas used by system bars,
        // so the preview covers the whole screen.
        display.getRealSize(size);

        realWidth = size.x;
        realHeight = size.y;

        ViewGroup.LayoutParams layoutParams = mCameraSurfaceView.getLayoutParams();
        layoutParams.height = realHeight;
        layoutParams.width = realWidth;
        mCameraSurfaceView.setLayoutParams(layoutParams);

        // An argument value of 1 for "key_video_type" asks the surface view to open the front
        // camera.
        boolean isFrontCamera = getArguments().getInt("key_video_type") == 1;

        // Height is passed before width, and the mode is 0 inside MainActivity, 2 for the AR game
        // origin and 1 otherwise.
        mCameraSurfaceView.init(getActivity(), new RecordCallback(this),realHeight,realWidth, (getActivity() instanceof MainActivity)? 0 : (("key_from_argame_record".equals(fromWhere))? 2 : 1),isFrontCamera);
    }

    private int realWidth;
    private int realHeight;

    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * An empty path returns at once. Otherwise a new observer on mVideoPath is created when none
     * exists or the old one stopped watching; a watching observer on the same path is kept, and
     * one on another path is stopped and replaced. Every new observer reports to canPlay.
     */
    private void watchVideoFile() {
        L.d(TAG,"watchVideoFile");
        if(TextUtils.isEmpty(mVideoPath)){
            L.e(TAG,"watchVideoFile mVideoPath is null");
            return;
        }

        if (mVideoObserver == null) {
            mVideoObserver = new VideoFileObserver(mVideoPath);
            mVideoObserver.setListener(this);
            mVideoObserver.startWatching();
            L.d(TAG,"mVideoObserver is null");
        } else if (mVideoObserver.isWatching()) {

            if (mVideoPath.equals(mVideoObserver.getVideoPath())) {
                L.d(TAG,"地址一样，重复观察");
            } else {
                mVideoObserver.stopWatching();
                mVideoObserver = new VideoFileObserver(mVideoPath);
                mVideoObserver.setListener(this);
                mVideoObserver.startWatching();
                L.d(TAG,"地址不一样~~~");
            }
        } else {
            mVideoObserver = new VideoFileObserver(mVideoPath);
            mVideoObserver.setListener(this);
            mVideoObserver.startWatching();
            L.d(TAG,"启动观测");
        }
    }

    private VideoFileObserver mVideoObserver;

    /**
     * 文件就绪后的处理
     */
    @Override
    public void canPlay(final String path) {
        L.d(TAG,"canPlay");
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                playVideo(path);
            }
        });
    }

    private boolean isAlreadyGotoVideo = false;
    private boolean isReceverMsg = false;

    /**
     * Both canPlay and mCheckPlayTask can call this, so it first cancels any pending check, brings
     * the record button back, and then bails out if a preview was already opened since the last
     * onResume, the path is empty, or the file is missing, which shows the retry message.
     */
    private void playVideo(String path) {


        L.d(TAG,"playVideo--path>" + path);

        handler.removeCallbacks(mCheckPlayTask);

        //录制完成，重置按钮
        btnRecord.setVisibility(View.VISIBLE);

        if (isAlreadyGotoVideo) {
            L.e(TAG,"playVideo isAlreadyGotoVideo");
            return;
        }

        if (TextUtils.isEmpty(path)) {
            L.e(TAG,"video path is null");
            return;
        }

        if (!new File(path).exists()) {
            showSnackBar("录制失败，请重试");
            L.e(TAG,"video is null");
            return;
        }

        // Inside the AR game, the game score from the surface view, the receiver ids and the video
        // type go to NyedPreviewActivity instead of the normal preview.
        if(getActivity() instanceof ARGameActivity){
            GameScoreInfo result = mCameraSurfaceView.getGameResult();
            NyedPreviewActivity.jumpTo(getActivity(),path,getArguments().getString("key_send_uids"),result,getArguments().getInt("key_video_type"));

        }else {

            // All fragment arguments are copied, then the initial send type is set to 0 when there
            // is no receiver name and to 2 when "key_is_sending_fc" is true; with both true the
            // later write makes it 2.
            Intent p = new Intent(getActivity(), PreviewActivity.class);
            p.putExtras(getArguments());
            L.i(TAG,getArguments()+"");

            if (TextUtils.isEmpty(toUsername)) {
                p.putExtra("key_send_video_type_initial", 0);
            }

            if (getArguments().getBoolean("key_is_sending_fc")) {
                p.putExtra("key_send_video_type_initial", 2);//feed
            }

            p.putExtra("key_video_un_enc", path);
            // The duration, which stopRecord set, is cast to int for the preview screen.
            p.putExtra("key_video_duration", (int) mVideoDuration);

            // The result for request code 6540 is delivered to the hosting activity; the zero
            // transition removes the switch animation, and the flag then blocks a second launch
            // until onResume.
            getActivity().startActivityForResult(p, 6540);

            //去掉拍摄--预览的切换动画
            getActivity().overridePendingTransition(0, 0);

            isAlreadyGotoVideo = true;
        }
    }


    private String toUsername;

    /**
     * The user-id name is tried first and then the group name, both defaulting to "" so toUsername
     * is never null; a name shows "To:" plus the name and the back button, and no name shows the
     * chat and feed shortcuts outside the AR game.
     */
    public void refreshReceiverStatus() {

        toUsername = getArguments().getString("key_send_uids_name","");
        if (TextUtils.isEmpty(toUsername)) {
            toUsername = getArguments().getString("key_send_gids_name","");
        }

        if (TextUtils.isEmpty(toUsername)) {
            nameView.setVisibility(View.INVISIBLE);
            btnBack.setVisibility(View.INVISIBLE);

            //兼容新需求，如果来自arGame的就不显示了
            if(!"key_from_argame_record".equals(fromWhere)) {
                btnToChat.setVisibility(View.VISIBLE);
                btnToFc.setVisibility(View.VISIBLE);
            }
        } else {
            nameView.setText("To:" + toUsername);
            nameView.setVisibility(View.VISIBLE);
            btnBack.setVisibility(View.VISIBLE);

            btnToChat.setVisibility(View.INVISIBLE);
            btnToFc.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The feed origin always shows the name and back views and hides the shortcuts without setting
     * any name text; every other origin, including a missing one, goes through
     * refreshReceiverStatus.
     */
    private void updateReceiverView() {
        String from = getArguments().getString("key_from_where_record");
        if (!TextUtils.isEmpty(from)) {
            if (from.equals("key_from_fc_record")) {
                nameView.setVisibility(View.VISIBLE);
                btnBack.setVisibility(View.VISIBLE);
                btnToChat.setVisibility(View.INVISIBLE);
                btnToFc.setVisibility(View.INVISIBLE);
            } else {
                refreshReceiverStatus();
            }
        } else {
            refreshReceiverStatus();
        }
    }

    /**
     * The null check covers calls after onDestroyView, where unbinding sets the bound views back
     * to null.
     */
    public void switchNavigationVisibility(boolean isScrolling){
        if(navContainerCamera != null){
            if(isScrolling){
                navContainerCamera.setVisibility(View.INVISIBLE);
            }else{
                navContainerCamera.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * With clicked true, an open panel hides the effect container and base line. With clicked
     * false, the container comes back and both panels close. With recovery true, a TX or YX filter
     * is also replaced by the saved filter tag and the effect UI is reset. The null guard covers
     * calls after unbinding.
     */
    public void resetLayoutVisibility(boolean clicked,boolean recovery) {
        if (magicContainer == null || baseLine == null || filterRv == null || layoutTx == null) {
            return;
        }

        if ("key_from_argame_record".equals(fromWhere)) {
            //do nothing
        }else {
            if (clicked) {
                if (magicContainer.getVisibility() == View.VISIBLE) {
                    magicContainer.setVisibility(View.GONE);
                    baseLine.setVisibility(View.INVISIBLE);
                }
            } else {
                if (magicContainer.getVisibility() == View.GONE) {
                    magicContainer.setVisibility(View.VISIBLE);
                    baseLine.setVisibility(View.VISIBLE);
                    filterRv.setVisibility(View.GONE);
                    layoutTx.setVisibility(View.GONE);

                    setViewPagerIntercept(true);
                }
            }
            if(mCameraSurfaceView != null && mCameraSurfaceView.getRenderer() != null && effectUI != null && recovery) {
                QSFilterManager.FilterType type = mCameraSurfaceView.getRenderer().mCurrentFilterType;
                if (type == QSFilterManager.FilterType.TX || type == QSFilterManager.FilterType.YX) {
                    mCameraSurfaceView.changeFilter(QSFilterManager.getFilterType(HuluConfig.getFilterTag()));
                    effectUI.resetTx();
                }
            }
        }

    }

    /**
     * Skipped in ARGameActivity. SpeedControl.check with key "changeCamera" and 1500 decides
     * whether this switch runs, and the selected state is flipped only when it does, so the button
     * stays in step with the camera facing.
     */
    private void switchCamera() {
        if(getActivity() instanceof ARGameActivity){
            //do nothing
        }else {
            if (SpeedControl.getInstance().check("changeCamera", 1500L)) {
                mCameraSurfaceView.change();
                //切换摄像头按钮状态
                btnSwitchFront.setSelected(!btnSwitchFront.isSelected());
            }
        }
    }

    /**
     * The surface view is destroyed before the views are unbound; after unbind the bound fields
     * are null, which is why several public methods null-check them.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mCameraSurfaceView.onDestroy();
        unbinder.unbind();
    }

    /**
     * LeakCanary's RefWatcher, when the application provides one, checks that this destroyed
     * fragment is later collected.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        RefWatcher refWatcher = HuLuApplication.getRefWatcher(getActivity());
        if (refWatcher != null) {
            refWatcher.watch(this);
        }
    }

    /**
     * The weak reference keeps the detector, which the surface view holds, from keeping a
     * destroyed fragment alive.
     */
    private static class GestureListener extends GestureDetector.SimpleOnGestureListener {
        WeakReference<CameraFragment> fragmentRef;

        GestureListener(CameraFragment frag) {
            fragmentRef = new WeakReference<>(frag);
        }

        CameraFragment getFragment() {
            return fragmentRef != null ? fragmentRef.get() : null;
        }

        @Override
        public boolean onDown(MotionEvent e) {

            L.d(TAG,"ondown");
            if (getFragment() == null) {
                L.e(TAG,"CF is null");
            } else {

                if(!"key_from_argame_record".equals(getFragment().fromWhere)) {
                    if (getFragment().filterRv.getVisibility() == View.VISIBLE) {
                        getFragment().navContainerCamera.setVisibility(View.VISIBLE);
                        getFragment().resetLayoutVisibility(false,false);
                    } else if (getFragment().layoutTx.getVisibility() == View.VISIBLE) {
                        getFragment().navContainerCamera.setVisibility(View.VISIBLE);
                        getFragment().resetLayoutVisibility(false,true);
                    }
                    getFragment().specificTip.setText("");
                }
            }

            return true;
        }


        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return super.onDoubleTapEvent(e);
        }


        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return super.onSingleTapUp(e);
        }


        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
        }

        /**
         * Consumes confirmed single taps so nothing else reacts to them.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // The double tap only asks for a switch; switchCamera still applies the AR game block
            // and the 1500 throttle.
            L.d(TAG,"doubleTap");
            if (getFragment() != null) {
                getFragment().switchCamera();
            }
            return true;

        }

    }


    /**
     * While the record button is held (isTouchRecord), every click except flash and switch camera
     * returns at once.
     */
    @OnClick(value = {R.id.btn_switch_flash, R.id.btn_switch_front ,R.id.btn_back ,R.id.btn_to_chat,R.id.btn_to_fc,R.id.btn_switch_meiyan,R.id.btn_effect,R.id.btn_beauty})
    public void onClick(View v) {
        //录制时，只有闪光灯和切换摄像头可点

        if (isTouchRecord && !(v.getId() == R.id.btn_switch_flash || v.getId() == R.id.btn_switch_front)) {
            return;
        }

        switch (v.getId()) {
            case R.id.btn_back:
                getActivity().onBackPressed();
                break;
            case R.id.btn_to_chat:
                FragmentActivity act = getActivity();
                if (act instanceof MainActivity) {
                    //如果是聊天界面，先fc==false，保证其他地方都是正常的，
                    // 然后是切换到聊天界面
                    MainActivity mainActivity = (MainActivity) act;
                    // Argument 0 selects the chat page and 2 the feed page below; after switching,
                    // the pager is told to intercept again.
                    mainActivity.switchToFragment(false, 0, null);
                    setViewPagerIntercept(true);
                }
                break;
            case R.id.btn_to_fc:

                FragmentActivity act1 = getActivity();
                if (act1 instanceof MainActivity) {
                    MainActivity mainActivity = (MainActivity) act1;
                    mainActivity.switchToFragment(false, 2, null);
                    setViewPagerIntercept(true);
                }

                break;
            case R.id.btn_switch_flash:
                // The light is only touched with the back camera. closeFlash also uses openLight
                // to turn the light off, so it acts as a toggle here, and the button's selected
                // state flips with it.
                if (CameraController.getInstance().getCameraFacing() == Camera.CameraInfo.CAMERA_FACING_BACK){
                    CameraController.getInstance().openLight();
                    //设置按钮状态~~
                    btnSwitchSplash.setSelected(!btnSwitchSplash.isSelected());
                }
                break;
            case  R.id.btn_switch_front:
                    if(Camera.getNumberOfCameras() > 1){
                    switchCamera();
                }
                break;

            case R.id.btn_switch_meiyan:
                // The beauty dialog is shown once, when beauty is being turned on and the saved
                // flag says it was never shown; a tagged dialog is reused instead of adding a
                // second one, and the toggle runs whether or not the dialog appears.
                boolean isDialogCreated = HuluConfig.getMeiYanDialog();
                boolean isMeiYanOn = mCameraSurfaceView.getMeiYan();
                if(!isDialogCreated && !isMeiYanOn) {
                    FragmentManager fManager = getFragmentManager();
                    if(fManager == null) {
                        break;
                    }
                    Fragment f = fManager.findFragmentByTag("meiyanDialog");
                    if (f instanceof DialogForMeiyanFrag) {
                        if (!f.isVisible()) {
                            ((DialogForMeiyanFrag) f).show(this, fManager, "meiyanDialog");
                        }
                    } else {
                        DialogForMeiyanFrag frag = (DialogForMeiyanFrag) DialogForMeiyanFrag.newInstance(new Bundle());
                        frag.show(this, fManager, "meiyanDialog");
                    }
                    HuluConfig.setMeiYanDialog(true);
                }
                toggleMeiYan();

                break;
            case R.id.btn_effect:
                // The effect and filter panels are exclusive; when loadEffect reports the effects
                // are not ready, a loading message is shown and no panel opens.
                if(filterRv.getVisibility() == View.VISIBLE){
                    filterRv.setVisibility(View.GONE);
                }
                if(effectUI.loadEffect()){
                    layoutTx.setVisibility(View.VISIBLE);

                    resetLayoutVisibility(true, false);
                }else {
                    showSnackBar("正在加载特效");
                }
                break;
            case R.id.btn_beauty:
                // Opening the filter list closes the effect panel, hides the effect container
                // through resetLayoutVisibility and then loads the filters.
                if(layoutTx.getVisibility() == View.VISIBLE){
                    layoutTx.setVisibility(View.GONE);
                }
                filterRv.setVisibility(View.VISIBLE);

                resetLayoutVisibility(true, false);
                effectUI.loadFilter();
                break;
        }
    }

    private void toggleMeiYan(){
        // The new state is saved with setMeiYanSwitch, which onCreateView reads when the screen is
        // next built.
        boolean isMeiYanOn = mCameraSurfaceView.getMeiYan();
        mCameraSurfaceView.setMeiYan(!isMeiYanOn);
        HuluConfig.setMeiYanSwitch(!isMeiYanOn);
        if(isMeiYanOn){
            isMeiYanView.setSelected(false);
        }else{
            isMeiYanView.setSelected(true);
        }
    }

    /**
     * Acts only when the controller reports the light on; the same toggle call turns it off and
     * the flash button's selected state is flipped back.
     */
    public void closeFlash() {
        if (CameraController.getInstance().getLightStatus()) {
            //关闭闪灯后 按钮状态不可选~~
            CameraController.getInstance().openLight();
            btnSwitchSplash.setSelected(!btnSwitchSplash.isSelected());
        }


    }

    private void animateRingGrow(View v) {
        PropertyValuesHolder p1 = PropertyValuesHolder.ofFloat("scaleX", 0.8f, 1f);
        PropertyValuesHolder p2 = PropertyValuesHolder.ofFloat("scaleY", 0.8f, 1f);
        ObjectAnimator animator = new ObjectAnimator();
        ObjectAnimator.ofPropertyValuesHolder(v, p1, p2).setDuration(1100).start();
    }

    private void animateVstartShrink(View v) {
        PropertyValuesHolder p1 = PropertyValuesHolder.ofFloat("scaleX", 1.1f, 0.8f);
        PropertyValuesHolder p2 = PropertyValuesHolder.ofFloat("scaleY", 1.1f, 0.8f);
        ObjectAnimator animator = new ObjectAnimator();
        ObjectAnimator.ofPropertyValuesHolder(v, p1, p2).setDuration(1600).start();
    }


    private EffectUI effectUI;
    private RecordHelper mRecordHelper;
    private RecordManager mRecordManager;

    /**
     * isTouchRecord is true from touch-down to release, even when permissions stop recording;
     * isStartRecord is true only after onRecord ran, so each onRecord is paired with exactly one
     * onCancel.
     */
    private boolean isTouchRecord = false;
    private boolean isStartRecord = false;


    @OnTouch(R.id.btn_record_video)
    protected boolean onTouch(View v, MotionEvent event) {

        // Stops the parent, such as the pager, from intercepting the press, and returns true so
        // the up and cancel events arrive here. On down, a missing camera permission opens the
        // dialog, a missing audio permission shows a message, and otherwise recording starts when
        // SpeedControl allows the "record" key and no take is running.
        rlHint.setVisibility(View.GONE);

        //根据情况，请求父布局不进行事件拦截
        ViewParent parent1 = v.getParent();
        if (parent1 != null) {
            parent1.requestDisallowInterceptTouchEvent(true);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                isTouchRecord = true;
                if (!PermissionUtils.hasSelfPermissions(getActivity(), "android.permission.CAMERA")) {
                    showPermissionDialog();
                } else if (!PermissionUtils.hasSelfPermissions(getActivity(), "android.permission.RECORD_AUDIO")) {
                    showSnackBar(getString(R.string.permission_record_denied));
                } else {
                    //有拍摄权限，判断响应
                    if (SpeedControl.getInstance().check("record") && !isStartRecord) {
                        // The game is restarted and the surface view is marked as recording at the
                        // same moment the helper starts, so game state and recording begin
                        // together.
                        mRecordHelper.onRecord();
                        isStartRecord = true;

                        mCameraSurfaceView.restartGame();
                        mCameraSurfaceView.misRecording(true);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                L.i(TAG, "ACTION_UP_CANCEL");
                if (isStartRecord) {
                    // Release always goes to onCancel; whether it ends in stopRecord or
                    // cancelRecord is decided by RecordHelper's callbacks.
                    mRecordHelper.onCancel();
                    isStartRecord = false;

                    mCameraSurfaceView.misRecording(false);

                }
                isTouchRecord = false;

                break;

        }
        return true;
    }

    private boolean DEBUG = false;

    /**
     * Clearing isAlreadyGotoVideo lets the next recording open a preview again, and face tracking
     * is restarted with a new generation.
     */
    @Override
    public void onResume() {
        super.onResume();
        isReceverMsg = false;
        isAlreadyGotoVideo = false;
        mCameraSurfaceView.onResume();
        effectUI.setClickable(true);
        specificTip.setText("");
        startFaceTracking();
        btnRecord.setVisibility(View.VISIBLE);
    }




    @Override
    public void onPause() {
        super.onPause();
        // Stops the observer and the pending check, releases the recorder and accelerometer, and
        // sets killed so the tracking loop ends; the tracker is destroyed under trackerLock, so a
        // trackFaceAction call that is in progress finishes first.
        mCameraSurfaceView.onPause();
        if (mVideoObserver != null && mVideoObserver.isWatching()) {
            mVideoObserver.stopWatching();
        }
        if (mRecordHelper != null) {
            mRecordHelper.release();
        }
        handler.removeCallbacks(mCheckPlayTask);
        if (acc != null) {
            acc.stop();
        }
        killed = true;

        synchronized (trackerLock) {
            if (tracker != null) {
                tracker.destory();
                tracker = null;
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Filter and effect state are reset and the panels are closed each time the screen stops;
        // in the AR game origin the record layout and hint are hidden again.
        effectUI.resetFilter();
        effectUI.resetTx();
        effectUI.release();

        resetLayoutVisibility(false,false);

        if("key_from_argame_record".equals(fromWhere)){
            layoutForREC.setVisibility(View.GONE);
            rlHint.setVisibility(View.GONE);
        }
    }


    /**
     * Null-checked because these public camera controls can be called by the host outside this
     * fragment's view lifecycle.
     */
    public void releaseCamera() {
        if (mCameraSurfaceView != null) {
            mCameraSurfaceView.releaseCamera();
        }
    }

    /**
     * Stops the preview while the host is scrolling; scrollCameraResume restarts it, passing its
     * needResume argument to the surface view.
     */
    public void scrollCameraPause() {
        L.i(TAG,"scrollCameraPause");
        if (mCameraSurfaceView != null) {
            mCameraSurfaceView.stopPreview();
        }
    }

    /**
     * 恢复相机预览
     */
    public void scrollCameraResume(boolean needResume) {
        L.i(TAG,"scrollCameraResume,needResume?" + needResume);

        if (mCameraSurfaceView != null) {
            mCameraSurfaceView.startPreview(needResume);
        }
    }

    /**
     * Runs only while isReceverMsg is false. Scheduled 1000 after success with checkNum 0, it
     * watches and reposts every 800: at checkNum 0 and 1 it watches again, at 2 it calls playVideo
     * directly. That makes two watches at most, unless canPlay reaches playVideo first and cancels
     * the task.
     */
    private Runnable mCheckPlayTask = new Runnable() {
        @Override
        public void run() {
            if (!isReceverMsg) {
                if (checkNum > MAX_CHECK) {//最多检测两次
                    playVideo(mVideoPath);
                    handler.removeCallbacks(mCheckPlayTask);
                } else {
                    watchVideoFile();
                    handler.postDelayed(mCheckPlayTask, 800);
                    checkNum++;
                }
            }
        }
    };

    private static final int MAX_CHECK = 1;
    private int checkNum = 0;


    ////////////------接收消息处理开始

    static class CameraHandler extends Handler {
        /**
         * The handler holds the fragment weakly and drops messages once it is gone; fromWhere is
         * copied at construction, so the AR game rules in message 1100 follow the origin the
         * fragment was created with.
         */
        WeakReference<CameraFragment> fragmentRef;
        String fromWhere;
        CameraHandler(CameraFragment frag,String fw) {
            fragmentRef = new WeakReference<>(frag);
            this.fromWhere = fw;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CameraFragment fragment = fragmentRef.get();
            if(fragment != null){
                switch (msg.what){
                    // Message 1100 carries "actionInfo" (null becomes "") and "isVisibility".
                    // Outside the AR game it only re-enables effect clicks. In the AR game the tip
                    // is cleared when ARGameControl.isAte is set; 1 shows the record layout and
                    // hint after a focus-lost call on the activity, and -1 hides them.
                    case 1100 ://动作提示
                        Bundle bundle = msg.getData();
                        String actionInfo = "";
                        int isVisibility = 0;
                        if(bundle != null){
                            actionInfo = bundle.getString("actionInfo");
                            if(actionInfo == null){
                                actionInfo = "";
                            }
                            isVisibility = bundle.getInt("isVisibility");
                        }

                        if(!"key_from_argame_record".equals(fromWhere)){
                            //arGame邀约录制时，不回调这些
                            if(fragment.effectUI != null){
                                fragment.effectUI.setClickable(true);
                            }
                        }else{
                            if (ARGameControl.isAte) { //如果此时识别不了 但是已经吃到该动作
                                actionInfo = "";
                            }
                            //按照状态显示和隐藏
                            if(isVisibility == 1) {//可见 更新状态

                                Activity act = fragment.getActivity();
                                if(act != null) {
                                    act.onWindowFocusChanged(false);
                                }

                                if(fragment.layoutForREC != null) {
                                    fragment.layoutForREC.setVisibility(View.VISIBLE);
                                }
                                if(fragment.rlHint != null) {
                                    fragment.rlHint.setVisibility(View.VISIBLE);
                                }
                            }else if(isVisibility == -1){//不可见,置为可见前，改变状态
                                if(fragment.layoutForREC != null) {
                                    fragment.layoutForREC.setVisibility(View.GONE);
                                }
                                if(fragment.layoutForREC != null) {
                                    fragment.rlHint.setVisibility(View.GONE);
                                }
                            }
                        }

                        if(fragment.specificTip != null){
                            fragment.specificTip.setText(actionInfo);
                        }
                        break;
                    case 1101 ://人脸跟踪提示
                        // msg.obj must be a Boolean, since it is unboxed; true, meaning no faces,
                        // shows the face-tracking icon and false hides it.
                        boolean isFaceCountEmpty = (Boolean)msg.obj;
                        if(fragment.ivFaceTracking != null){
                            if(isFaceCountEmpty) {
                                fragment.ivFaceTracking.setVisibility(View.VISIBLE);
                            } else {
                                fragment.ivFaceTracking.setVisibility(View.GONE);
                            }
                        }
                        break;

                    case 1102 ://ViewPager拦截
                        // Applies the Boolean intercept flag to MainActivity's pager; under any
                        // other activity the message is ignored.
                        boolean intercept = (Boolean)msg.obj;
                        if(fragment.getActivity() instanceof MainActivity) {
                            MainActivity mainActivity = (MainActivity) fragment.getActivity();
                            mainActivity.getViewPager().setIntercept(intercept);
                        }
                        break;
                }
            }
        }
    }

    //////////////------接收消息处理结束



    private static class RecordCallback implements VideoEncoderCore.RecordVideoListener {

        /**
         * Weak reference so the encoder cannot keep the fragment alive; success starts the file
         * observer, resets checkNum to 0 and schedules mCheckPlayTask after 1000, while a failure
         * is only logged.
         */
        WeakReference<CameraFragment> fragmentRef;

        public RecordCallback(CameraFragment frag) {
            this.fragmentRef = new WeakReference<>(frag);
        }

        CameraFragment getFragment() {
            return fragmentRef != null ? fragmentRef.get() : null;
        }

        @Override
        public void onRecordSuccess() {
            L.d(TAG,"onRecordSuccess");
            if (getFragment() == null) {
                L.e(TAG,"CF is null");
            } else {
                //播放文件文件
                getFragment().watchVideoFile();
                getFragment().checkNum = 0;
                getFragment().handler.postDelayed(getFragment().mCheckPlayTask, 1000);
            }
        }

        @Override
        public void onRecordFail(boolean isCancel) {
            if (isCancel) {
                L.e(TAG,"onRecordFail cancel");
            } else {
                L.e(TAG,"onRecordFail");
                //出错了
            }
        }
    }



    /////////////////////////////////////以下为SenseTime的

    private volatile boolean killed = false;
    /**
     * trackGen is raised on each startFaceTracking, and a loop exits when its captured gen no
     * longer matches, so after a quick pause and resume only the newest loop keeps running.
     */
    private volatile int trackGen = 0;
    private final Object trackerLock = new Object();

    private Accelerometer acc;
    private static final int ST_MOBILE_TRACKING_DEFAULT_CONFIG = 65552;
    private static final int ST_MOBILE_TRACKING_ENABLE_DEBOUNCE = 16;
    private static final int ST_MOBILE_TRACKING_ENABLE_FACE_ACTION = 32;
    private static final int ST_MOBILE_TRACKING_MULTI_THREAD = 0;
    private static final int ST_MOBILE_TRACKING_SINGLE_THREAD = 65536;

    /**
     * Guarded by trackerLock, because onPause destroys it on the UI thread while the tracking loop
     * calls it from the executor.
     */
    private STMobileMultiTrack106 tracker = null;

    private void startFaceTracking() {
        if(acc != null)
            acc.start();

        // The tracker is built lazily with the default config and at most two faces; the auth
        // callback ignores its result.
        if(tracker == null) {

            System.currentTimeMillis();

            AuthCallback authorizeCallback = new AuthCallback() {
                @Override
                public void onAuthResult(boolean b, String s) {

                }
            };

            tracker = new STMobileMultiTrack106(getActivity(),ST_MOBILE_TRACKING_DEFAULT_CONFIG, authorizeCallback);
            tracker.setMaxDetectableFaces(2);

            System.currentTimeMillis();
        }

        // gen is captured before killed is cleared, so a loop from an earlier call that sees
        // killed go false still exits on the generation check.
        final int gen = ++trackGen;
        killed = false;


        HuLuApplication.effectExecute(new Runnable() {
            @Override
            public void run() {
                List<Long> times = new ArrayList<>();
                int current = 0;//UI用
                while(!killed && gen == trackGen) {

                    // The loop spins without sleeping and works only when the face manager allows
                    // tracking and a new frame has arrived.
                    if(ZZFaceManager_v2.getZZFaceManager().canTrack && isNV21ready) {

                        // The frame is copied out under the frame lock, and the preview callback
                        // writes under the same lock. The tracker therefore works on tmp, a stable
                        // snapshot, while the next preview frame is written into nv21. Clearing
                        // isNV21ready inside the lock means each frame is tracked at most once.
                        synchronized (frameLock) {
                            System.arraycopy(nv21, 0, tmp, 0, nv21.length);
                            isNV21ready = false;
                        }

                        // For the back camera, directions 0 and 2 are swapped; then bit 1 is
                        // flipped for odd directions on a 270 sensor or even ones on a 90 sensor.
                        // For example, back camera, sensor 90, dir 0 becomes 2 and then 0; front
                        // camera, sensor 270, dir 1 becomes 3.
                        boolean isFront = CameraController.getInstance().getCameraId() == 1; //是1表示是前置摄像头
                        Camera.CameraInfo info = CameraController.getInstance().mCameraInfo;
                        int dir = Accelerometer.getDirection();

                        if (!isFront && dir == 0)
                            dir = 2;
                        else if (!isFront && dir == 2)
                            dir = 0;
                        if ((info.orientation == 270 && (dir & 0x1) == 1) ||
                                (info.orientation == 90 && (dir & 0x1) == 0)) {
                            dir = dir ^ 0x2;
                        }

                        System.currentTimeMillis();
                        STMobileFaceAction[] faces;
                        synchronized (trackerLock) {
                            // The state is checked again under the lock, because onPause may have
                            // destroyed the tracker after the loop condition passed; break ends
                            // the loop for good.
                            if (killed || gen != trackGen || tracker == null) break;
                            faces = tracker.trackFaceAction(tmp, dir, mCameraSurfaceView.getFrameWidth(), mCameraSurfaceView.getFrameHeight());
                        }
                        System.currentTimeMillis();

                        long current_time = System.currentTimeMillis();

                        times.add(current_time);

                        // current skips timestamps older than one second before now, so fps counts
                        // the rest; for example times 0, 400, 900 and 1500 at now 1500 give
                        // current 2 and fps 2. Once more than 100 old entries pile up, the list is
                        // cut down to its tail.
                        for (; current < times.size() && times.get(current) < current_time - 1000; current++)
                            ;

                        fps = times.size() - current;

                        if(current > 100){
                            times = new ArrayList<>(times.subList(current,times.size()));
                            current = 0;
                        }

                        if(faces != null) {
                            if(DEBUG) {
                                for (int i = 0; i < faces.length; i++) {
                                }
                            }
                            // Points are rotated by 270 for a 270 sensor and by 90 otherwise; for
                            // the front camera x is then mirrored against the frame height, which
                            // is the rotated width, before ZZFaceResult maps them to the real
                            // screen size with face index j.
                            boolean isOC = info.orientation == 270;

                            List<ZZFaceResult> results = new ArrayList<>();

                            for (int j = 0; j < faces.length; j++) {
                                PointF[] points = faces[j].getFace().getPointsArray();

                                for (int idx = 0; idx < points.length; idx ++) {
                                    if (isOC) {
                                        points[idx] = STUtils.RotateDeg270(points[idx], mCameraSurfaceView.getFrameWidth(), mCameraSurfaceView.getFrameHeight());
                                    } else {
                                        points[idx] = STUtils.RotateDeg90(points[idx], mCameraSurfaceView.getFrameWidth(), mCameraSurfaceView.getFrameHeight());
                                    }
                                }

                                if (isFront) {
                                    for (PointF p : points) {
                                        p.x = mCameraSurfaceView.getFrameHeight() - p.x;
                                    }
                                }

                                ZZFaceResult result = new ZZFaceResult(isFront, mCameraSurfaceView.getFrameWidth(), mCameraSurfaceView.getFrameHeight());
                                result.turn(points, realWidth,realHeight,j);

                                results.add(result);
                            }

                            // The face manager receives a new list for each frame with a non-null
                            // result; a null result leaves the previous faces in place.
                            ZZFaceManager_v2.getZZFaceManager().updateZZFaceResults(results);
                        }
                    }
                }
            }
        });
    }


    /**
     * nv21 is written by the preview callback and tmp is the copy the tracker reads; both are
     * sized to at least frame width times height times 2, or the frame length if larger, and grow
     * when a longer frame arrives.
     */
    private byte[] nv21;
    private byte[] tmp;
    private volatile boolean isNV21ready = false;
    private final Object frameLock = new Object();

    private static class PreviewFrameCallback implements Camera.PreviewCallback {
        SoftReference<CameraFragment> fragmentRef;

        /**
         * The buffer is handed back to the camera before the fragment check, so frame delivery
         * keeps cycling even after the fragment is gone.
         */
        public PreviewFrameCallback(CameraFragment frag) {
            this.fragmentRef = new SoftReference<>(frag);
        }

        CameraFragment getFragment() {
            return fragmentRef != null ? fragmentRef.get() : null;
        }

        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            CameraController.getInstance().addCallbackBuffer(data);
            if (getFragment() == null) return;

            if (data != null && ZZFaceManager_v2.getZZFaceManager().canTrack) {
                // For a 640x480 frame, expectedSize is 614400, which leaves room for a 460800-byte
                // NV21 frame without reallocating; the copy and the ready flag are set under
                // frameLock together.
                int expectedSize = getFragment().mCameraSurfaceView.getFrameWidth() * getFragment().mCameraSurfaceView.getFrameHeight() * 2;
                synchronized (getFragment().frameLock) {
                    if(getFragment().nv21 == null){
                        if(expectedSize < data.length) {
                            getFragment().nv21 = new byte[data.length];
                        }else {
                            getFragment().nv21 = new byte[expectedSize];
                        }
                    }else if(getFragment().nv21.length < data.length){
                        getFragment().nv21 = new byte[data.length];
                    }

                    if(getFragment().tmp == null){
                        if(expectedSize < data.length) {
                            getFragment().tmp = new byte[data.length];
                        }else {
                            getFragment().tmp = new byte[expectedSize];
                        }
                    }else if(getFragment().tmp.length < data.length){
                        getFragment().tmp = new byte[data.length];
                    }

                    System.arraycopy(data, 0, getFragment().nv21, 0, data.length);
                    getFragment().isNV21ready = true;
                }
            }
        }
    }


    ///////////////////////////////////////以上为SenseTime的


    ///////////消息机制开始!!!!

    private void setViewPagerIntercept(boolean intercept) {
        // The intercept change goes through message 1102 on the handler instead of touching the
        // pager directly; outside MainActivity nothing is sent.
        if(getActivity() != null && getActivity() instanceof MainActivity) {
            handler.sendMessage(handler.obtainMessage(1102, intercept));
        }
    }
    ///////////消息机制结束---------------------


    @Override
    public void onUnreadChaned(final int count) {
        // The unread count is accepted but nothing is done with it on the UI thread, and the other
        // chat-list callbacks below are empty in this fragment.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    @Override
    public void onLoginReload() {

    }


    @Override
    public void onQueryAndNotify() {

    }

    @Override
    public void onRemoveAndNotify(String sessionKey) {


    }

    @Override
    public void onIntentToAndUpdata(IMChatList chatListItem) {

    }

    @Override
    public void onChangedChatList(String fromUid) {

    }

    @Override
    public void onUpdataVideoStutasAndUnread(String messageUuid) {

    }

    @Override
    public void onSendV2() {

    }

    @Override
    public void onSendV3() {

    }

    @Override
    public void onClearList() {

    }

    /**
     * On becoming visible, a missing camera permission opens the permission dialog; with camera
     * granted but audio missing, the record-permission message is shown instead.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        L.d(TAG,"setUserVisibleHint");
        if (!isVisibleToUser) {

        } else {//可见
            //判断权限
            if (PermissionUtils.hasSelfPermissions(getContext(), "android.permission.CAMERA")) {
                if (PermissionUtils.hasSelfPermissions(getContext(), "android.permission.RECORD_AUDIO")) {
                    L.d(TAG, "获取到录音权限");

                } else {
                    L.d(TAG,"没有录音权限");
                    showSnackBar(getString(R.string.permission_record_denied));
                }
            }else{
                L.d(TAG,"没有相机权限，提示用户授权");
                showPermissionDialog();
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only logs the result; recording itself checks permissions again on each touch-down.
        L.d(TAG,"onRequestPermissionsResult--->" + requestCode+"#permissions>>" +Arrays.toString(permissions)+ "#grantResults>>"+Arrays.toString(grantResults));
    }

    /**
     * A tagged dialog already in the manager is shown again only when it is not visible; otherwise
     * a new one is created, so repeated calls never stack dialogs.
     */
    private void showPermissionDialog() {
        L.d(TAG,"showPermDialog");
        FragmentManager fManager = getFragmentManager();
        if(fManager == null){
            return;
        }
        Fragment f = fManager.findFragmentByTag("getPermission");
        if(f instanceof DialogForPermissionFrag){
            if(!f.isVisible()){
                ((DialogForPermissionFrag) f).show(this,fManager,"getPermission");
            }
        }else{
            DialogForPermissionFrag frag = (DialogForPermissionFrag) DialogForPermissionFrag.newInstance(new Bundle());
            frag.show(this,fManager,"getPermission");
        }
    }


}
