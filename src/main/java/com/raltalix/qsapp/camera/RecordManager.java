/*
 * Drives video recording on a CameraSurfaceView through an IDLE, RECORDING, FINISH state machine.
 * startRecord runs beginRecordSession, which queues renderer setup and then the enabling of
 * recording on the view's event queue, with listener callbacks before and after. stopReord and
 * cancelReord queue the disabling of recording. They then set FINISH and report the result path,
 * or null on cancel, through onRecordAfter. The status and callbacks change at once on the
 * caller's thread, while renderer changes happen only when the queued runnables run.
 */
package com.raltalix.qsapp.camera;

import android.hardware.Camera;

import com.raltalix.qsapp.HuLuApplication;
import com.raltalix.qsapp.camera.camerautil.CameraController;
import com.raltalix.qsapp.camera.camerautil.CameraRecordRenderer;
import com.raltalix.qsapp.camera.video.EncoderConfig;
import com.raltalix.qsapp.camera.widget.CameraSurfaceView;
import com.raltalix.qsapp.utils.FileUtils;
import com.raltalix.qsapp.utils.L;

import java.io.File;

/**
 * 录制的管理模块
 */
public class RecordManager {

    private static final String TAG = "RecordTask_M";

    /**
     * 录制状态变量
     */
    private enum RecordStatus {
        RECORDING,
        FINISH,
        IDLE
    }

    /**
     * 录制视频的路径：（录制中，录制完毕）
     */
    private String mCurrentVideoPath = null;
    /**
     * Holds the path of the last stopped recording. startRecording and cancelRecording set it back
     * to null.
     */
    private String mSucceedVideoPath = null;

    /**
     * 状态变量初始值：准备态
     */
    private RecordStatus mStatus = RecordStatus.IDLE;
    /**
     * 录制回调
     */
    private RecordListener mListener = null;

    /**
     * Set only by the prepare runnable, and only when both the preview size and the renderer
     * exist. Otherwise it keeps the config from an earlier session.
     */
    private EncoderConfig mEncoderConfig;

    public EncoderConfig getCurrentEncoderConfig(){
        return  mEncoderConfig;
    }


    /**
     * 获取录制结果路径
     */
    public String getSucceedVideoPath() {
        return mSucceedVideoPath;
    }

    /**
     * 录制回调接口
     */
    public interface RecordListener{
        void onRecordBefore();
        void onRecording();
        /**
         * isCancel is true together with a null path. When false, the path is whatever
         * mCurrentVideoPath held at stop time.
         */
        void onRecordAfter(boolean isCancel, String videoPath);
    }


    /**
     * 外部设置回调监听接口
     */
    public void setListener(RecordListener listener) {
        mListener = listener;
    }


    /**
     * Queues creation of a temporary output file and a matching EncoderConfig for the renderer,
     * then sets IDLE at once. The path and config are set only when the runnable later runs.
     */
    private void prepareRecord(final CameraSurfaceView surfaceView){
        L.d(TAG, "init");
        surfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
                CameraRecordRenderer renderer = surfaceView.getRenderer();
                //创建一个保存路径
                File outputFile = FileUtils.generateTempVideoRecordPath(HuLuApplication.getAppContext());
                // The output path is set only when the size and renderer are available. Otherwise
                // it stays null, and mEncoderConfig keeps its previous value, which may be null.
                mCurrentVideoPath = null;
                //获取camera的preview尺寸
                Camera.Size sizeMap = CameraController.getInstance().getmCameraPreviewSize();
                if (sizeMap != null && renderer != null){
                    // The preview's height is passed before its width, followed by the surface
                    // size. The last argument evaluates to 3,686,400 in int arithmetic.
                    mEncoderConfig = new EncoderConfig(outputFile, sizeMap.height, sizeMap.width,
                            surfaceView.getSurfaceWidth(),
                            surfaceView.getSurfaceHeight(), 32* 1280 * 720 / 8);
                    renderer.setEncoderConfig(mEncoderConfig);
                    mCurrentVideoPath = outputFile.getAbsolutePath();
                }else{
                    L.e(TAG, "size or renderer is null");
                }
            }
        });
        mStatus = RecordStatus.IDLE;
    }

    private void startRecording(final CameraSurfaceView surfaceView){
        L.d(TAG, "start");
        // Clears the previous result so that no old path is reported for this session.
        mSucceedVideoPath = null;
        surfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
                surfaceView.getRenderer().setRecordingEnabled(true);
            }
        });
        mStatus = RecordStatus.RECORDING;
    }

    /**
     * Queues the disabling of recording with cancel set to false. It then marks FINISH and reports
     * success to the listener without waiting for the renderer.
     */
    private void stopRecording(final CameraSurfaceView surfaceView){
        L.d(TAG,"stop");
        surfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
                surfaceView.getRenderer().setRecordingEnabled(false);
                surfaceView.getRenderer().setRecordingCancel(false);
            }
        });
        mStatus = RecordStatus.FINISH;

        // Copies the path as it stands when this call runs. It is null if the prepare runnable
        // found no size or renderer.
        mSucceedVideoPath = mCurrentVideoPath;

        if (mListener != null) mListener.onRecordAfter(false,mSucceedVideoPath);
    }

    /**
     * Same as stopRecording, except that cancel is set to true on the renderer and onRecordAfter
     * receives true with a null path.
     */
    private void cancelRecording(final CameraSurfaceView surfaceView){
        L.d(TAG,"cancel");
        surfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
                surfaceView.getRenderer().setRecordingEnabled(false);
                surfaceView.getRenderer().setRecordingCancel(true);
            }
        });
        mStatus = RecordStatus.FINISH;
        mSucceedVideoPath = null;
        if (mListener != null) mListener.onRecordAfter(true,null);
    }

    /**
     * The prepare runnable is queued before the enable runnable. onRecording fires once both are
     * queued, not once recording has begun.
     */
    private void beginRecordSession(CameraSurfaceView surfaceView){
        if (mListener != null) {
            mListener.onRecordBefore();
        }
        prepareRecord(surfaceView);
        startRecording(surfaceView);
        if (mListener != null) mListener.onRecording();
    }


    /**
     * 外部开始录制接口
     */
    public void startRecord(CameraSurfaceView mCameraSurfaceView){
        L.d(TAG, "startRecord--status-->" + mStatus.name());
        if (mCameraSurfaceView == null){
            L.e(TAG, "mCameraSurfaceView is null");
            return;
        }
        // Only IDLE and FINISH begin a session, and a second start while RECORDING is ignored.
        switch (mStatus){
            case RECORDING:
                L.d(TAG,"重复启动录制");
                break;
            case FINISH:
            case IDLE:
                beginRecordSession(mCameraSurfaceView);
                break;
            default:
                L.d(TAG,"状态无效");
        }
    }

    /**
     * 外部录制结束接口
     */
    public void stopReord(CameraSurfaceView mCameraSurfaceView) {
        L.d(TAG,"stopReord--status-->" + mStatus.name());
        if (mCameraSurfaceView == null){
            L.e(TAG,"mCameraSurfaceView is null");
            return;
        }

        switch (mStatus){
            case RECORDING:
                stopRecording(mCameraSurfaceView);
                break;
            case FINISH:
                L.d(TAG,"重复结束");
                break;
            // IDLE is handled like RECORDING, so stopRecording runs and reports the current path.
            case IDLE:
                stopRecording(mCameraSurfaceView);
                break;
            default:
                L.d(TAG,"状态无效");
        }
    }

    /**
     * Mirrors stopReord: RECORDING and IDLE are cancelled, while FINISH only logs.
     */
    public void cancelReord(CameraSurfaceView mCameraSurfaceView){
        L.d(TAG,"cancelReord--status-->" + mStatus.name());
        if (mCameraSurfaceView == null){
            L.e(TAG,"mCameraSurfaceView is null");
            return;
        }

        switch (mStatus){
            case RECORDING:
                cancelRecording(mCameraSurfaceView);
                break;
            case FINISH:
                L.d(TAG,"重复结束");
                break;
            case IDLE:
                cancelRecording(mCameraSurfaceView);
                break;
            default:
                L.d(TAG,"状态无效");
        }
    }
}
