/*
 * Runs the encryption step of a video's upload flow. It accepts only videos in the ENCRYPT flow
 * that have neither succeeded nor been cancelled, and it needs a logged-in user. It copies the
 * source video under the video's key and encrypts that copy asynchronously. The result is reported
 * through the BaseTask success or failure hooks from inside the encryption callback, so
 * taskExecute returns before the outcome is known.
 */
package com.raltalix.qsapp.upload.task;

import com.raltalix.qsapp.account.Account;
import com.raltalix.qsapp.model.User;
import com.raltalix.qsapp.upload.BaseTask;
import com.raltalix.qsapp.upload.VideoBean;
import com.raltalix.qsapp.utils.FileUtils;
import com.raltalix.qsapp.utils.L;
import com.raltalix.qsapp.utils.VideoEncryptUtils;

import java.io.File;

public class EncryptTask extends BaseTask {

    private static final String TAG = "VUM_T_Encrypt";

    public EncryptTask(VideoBean video, TaskCallBack callBack) {
        super(video, callBack);
    }

    @Override
    protected boolean taskInit() {
        switch (mVideo.mFlow) {
            case ENCRYPT:
                // Encryption runs only when the task has not already succeeded and has not been
                // cancelled; every other flow falls through to false.
                return mVideo.mTaskStatus != TaskStatus.SUCCEED && !mVideo.isTaskCancel;
        }
        return false;
    }

    @Override
    protected void taskExecute() {
        L.d(TAG, "开始加密");
        updateProgress(0);
        User user = Account.getUser();
        if (user == null) {
            mVideo.errorMsg = "未登录";
            mVideo.setErrorCode(3);
            L.d(TAG, "用户未登录，加密结束");
            // Without a user there is no uid to encrypt with, so the task fails with code 3 before
            // any file is copied.
            taskExeFailure();
            return;
        }
        // The copy is made before getEncVideoFile resolves the same key, because that resolved
        // file is the one handed to the encryptor.
        FileUtils.copyOriginVideo(mVideo.videoPath, mVideo.getKey());
        File srcFile = FileUtils.getEncVideoFile(mVideo.getKey());
        VideoEncryptUtils.encryptVideoASync(user.uid, srcFile, false, new VideoEncryptUtils.VideoCallBack() {
            @Override
            public void doCallBack(boolean isEncSucceed, File encVideo, File encProgram) {
                if (isEncSucceed) {
                    // videoEncryptPath is set before taskExeSucceed so later steps can read it,
                    // and moveOriginVideo is called only on this success branch.
                    mVideo.videoEncryptPath = encVideo.getAbsolutePath();
                    L.d(TAG, "加密成功");
                    FileUtils.moveOriginVideo(mVideo.videoPath, mVideo.getKey());
                    taskExeSucceed();
                } else {
                    mVideo.errorMsg = "加密视频失败";
                    mVideo.setErrorCode(25);
                    taskExeFailure();
                    L.d(TAG, "加密失败");
                }
            }
        });
    }
}
