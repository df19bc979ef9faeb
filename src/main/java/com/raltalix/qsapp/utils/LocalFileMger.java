/*
 * Saves a local video into the public download directory under an .mp4 name by handing it to a
 * MediaCodec task set up with the watermark filter, then reports the outcome as a toast. Both
 * saveVideo overloads lead into processVideoSave, which checks the source and target and submits
 * the task to the app's pool with this object as its MediaCodecCallback. The task answers through
 * onProcessSuccess or onProcessFaild, and both pass their message to onNitifyFinish. The single
 * instance is shared through getInstance.
 */
package com.raltalix.qsapp.utils;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.raltalix.effect.watermark.media.core.MediaCodecCallback;
import com.raltalix.effect.watermark.media.core.MediaCodecProcess;
import com.raltalix.effect.watermark.media.core.MediaCodecProcessLow;
import com.raltalix.effect.watermark.media.filter.FilterManager;
import com.raltalix.qsapp.LibApp;
import com.raltalix.qsapp.R;

import java.io.File;

public class LocalFileMger implements MediaCodecCallback{

    private Handler mHandler;

    /**
     * Holder idiom: INSTANCE is built when InstanceHolder is first touched, which is the first
     * getInstance call, and JVM class initialization makes that creation happen once.
     */
    private static class InstanceHolder{
        private static LocalFileMger INSTANCE = new LocalFileMger();
    }

    public static LocalFileMger getInstance(){
        return InstanceHolder.INSTANCE;
    }

    private LocalFileMger(){
        mHandler = new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
            }
        };
    }

    //对于视频多了一个MediaCodec处理转码
    // Activity版本
    public void saveVideo(Activity aty, String srcPath){
        processVideoSave(aty, srcPath);
    }

    //fragment版本
    public void saveVideo(Fragment fragment, String srcPath){
        processVideoSave(fragment, srcPath);
    }

    /**
     * obj is used only when storage is not available, to ask an Activity or Fragment for the
     * storage permission; any other type gets neither a request nor a toast.
     */
    private void processVideoSave(Object obj, String srcPath){
        if(TextUtils.isEmpty(srcPath)){
            onNitifyFinish(getResString(R.string.save_file_null_hint));
            return;
        }
        if(FileUtils.checkLocalPathAvailable()){
            File srcFile = new File(srcPath);
            if(!srcFile.exists()){
                onNitifyFinish(getResString(R.string.save_file_null_hint));
                return;
            }

            String outDir = FileUtils.getPubDownloadDir();
            if(TextUtils.isEmpty(outDir)){
                onNitifyFinish(getResString(R.string.save_fail_hint));
                return;
            }

            String fileName = srcFile.getName();
            // The check is case-sensitive: "clip" becomes "clip.mp4", "a.mp4" stays as it is, and
            // "A.MP4" becomes "A.MP4.mp4".
            if(!fileName.endsWith(".mp4")){
                fileName += ".mp4";
            }

            File outFile = new File(outDir, fileName);
            // An existing target stops the save before any encoding starts and shows the same hint
            // as a successful save.
            if(outFile.exists()){
                //文件已经存在了
                onNitifyFinish(getResString(R.string.video_save_hint));
                return;
            }

            if(!outFile.getParentFile().exists()){
                outFile.getParentFile().mkdir();
            }

            //MediaCodec方式处理，在转码的过程中增加水印
            if (Build.VERSION.SDK_INT >= 21){
                // API 21 and later get MediaCodecProcess and older devices get
                // MediaCodecProcessLow; each receives srcPath in both of its first two path
                // arguments, then the output path, the watermark filter and this as callback.
                executeInPool(new MediaCodecProcess(LibApp.getAppContext(), srcPath, srcPath, outFile.getAbsolutePath(), FilterManager.FilterType.WATERMARK,this));
            }else {
                executeInPool(new MediaCodecProcessLow(LibApp.getAppContext(),srcPath, srcPath,outFile.getAbsolutePath(), FilterManager.FilterType.WATERMARK,this));
            }
        }else{
            if(obj instanceof Activity){
                FileUtils.requestStoragePer((Activity) obj);
            }else if(obj instanceof Fragment){
                FileUtils.requestStoragePer((Fragment) obj);
            }
        }
    }

    @Override
    public void onProcessSuccess(String src, String desPath) {
        onNitifyFinish(getResString(R.string.video_save_hint));
        // The media refresh is given desPath, the written copy, not the source path.
        AppUtils.updateMediaHub(LibApp.getAppContext(), desPath);
    }

    @Override
    public void onProcessFaild(String src, String err) {
        onNitifyFinish(getResString(R.string.codec_fail_hint));
    }

    /**
     * The callbacks come from the task started by executeInPool, so the toast goes through
     * LibApp.runOnUiThread instead of being shown on the calling thread.
     */
    public void onNitifyFinish(final String resultMsg){
        LibApp.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LocalFileMger.this.showToast(resultMsg);
            }
        });
    }

    private void showToast(String msg){
        ToastUtils.showToast(msg);
    }

    private String getResString(int resId){
        return LibApp.getAppContext().getResources().getString(resId);
    }

    private void executeInPool(Runnable runnable){
        LibApp.poolExecute(runnable);
    }
}
