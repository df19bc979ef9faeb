/*
 * Downloads one encrypted video by URL, decrypts it to a file named by its key and reports the
 * outcome to DownloadManager. run reuses an existing decrypted or encrypted file; otherwise it
 * marks the download in progress, fetches the video with account headers into the encrypted file,
 * then decrypts a copy. Every failure path leads to onDownloadFailure, which reposts this same
 * object after 10, 20 and 30 seconds, so its fields carry across attempts. After the third retry,
 * or at once when kicked or logged off, it reports FINISHED, and the manager judges success by
 * whether the decrypted file exists.
 */
package com.sankuai.xm.im.download2;

import android.support.annotation.NonNull;

import com.raltalix.qsapp.account.Account;
import com.raltalix.qsapp.utils.FileUtils;
import com.raltalix.qsapp.utils.L;
import com.raltalix.qsapp.utils.VideoEncryptUtils;
import com.sankuai.xm.login.LoginMyInfo;
import com.sankuai.xm.protobase.utils.AsyncExecutor;
import com.sankuai.xm.protobase.utils.HttpRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class IDownloadTask implements Runnable {
    private static final String TAG = "IDownloadTask";
    private String mKey;
    private String mDownloadUrl;
    /**
     * Count of progress reports sent so far; the next report needs a percent of at least mod times
     * 5.
     */
    private int mod;
    private long lastDownloadLen; // 上次失败的下载进度
    private int mCurLen;
    /**
     * Retries already scheduled: from 0 to 2 another attempt is scheduled, at 3 or more the
     * download ends.
     */
    private int retries;
    /**
     * Retry delays in milliseconds, indexed by retries; indexes past 2 reuse the last entry.
     */
    private int[] retry_times = new int[] {
            1000 * 10,
            1000 * 20,
            1000 * 30
    };
    /**
     * Account values are captured when the task is built, so every retry sends these same values
     * as headers.
     */
    private long mUid = Account.getUid();
    private String mCookie = LoginMyInfo.getInstance().getCookie();
    private short mAppid = LoginMyInfo.getInstance().getAppId();

    public IDownloadTask(String downloadUrl, String key) {
        this.mDownloadUrl = downloadUrl;
        this.mKey = key;
    }

    @Override
    public void run() {
        // The checks run in order: a decrypted file means done, an encrypted one only needs
        // decrypting, and only otherwise is the network used.
        if (FileUtils.isDecVideoExists(mKey)) {
            onDownloadSuccess();
        } else if (FileUtils.isEncVideoExists(mKey)) {
            decryptLocalVideo();
        } else if (DownloadManager.getInstance().isKickedOrLogOff()) {
            // Setting retries to 3 makes onDownloadFailure finish at once without retrying.
            lastDownloadLen = 0L;
            retries = 3;
            onDownloadFailure();
        } else {
            File finalFile = FileUtils.getEncVideoFile(mKey);
            if (finalFile == null) {
                onDownloadFailure();
            } else {
                // Switching to PROGRESS makes this download count against the strategy's
                // concurrency limit.
                DownloadManager.getInstance().updateDownloadStatus(mDownloadUrl, DownloadConst.DownloadStatus.DOWNLOAD_PROGRESS);
                downloadVideo(finalFile);
            }
        }
    }

    private void downloadVideo(@NonNull File file) {
        FileOutputStream output = null;
        try {
            // FileOutputStream truncates the file, so each retry downloads from the beginning.
            output = openOutputStream(file);
            HttpRequest.keepAlive(true);
            // Uses a 300 s read timeout and a 5 s connect timeout, and feeds progress callbacks to
            // onDownloadProgress; progress(null) after receive detaches the callback.
            HttpRequest.get(mDownloadUrl).
                    readTimeout(300 * 1000).connectTimeout(5 * 1000).
                    header("Content-Type", "application/json").
                    header("charset", "utf-8").
                    header("u", (Long) mUid).
                    header("ck", mCookie).
                    header("ai", Short.toString(mAppid)).
                    header("dt", (byte) 1).
                    progress(new HttpRequest.UploadProgress() {
                        @Override
                        public void onUpload(long curLen, long totalLen) {
                            onDownloadProgress((int) curLen, (int) totalLen);
                        }
                    }).
                    receive(output).progress(null);
            // The stream is closed before decrypting so all data is written to the file; the
            // finally block closes it again.
            output.close();
            //解密
            decryptLocalVideo();
        } catch (IOException e){
            // The partial file is deleted so that the next attempt's run does not treat it as a
            // complete encrypted file.
            e.printStackTrace();
            FileUtils.deleteFile(file);
            onDownloadFailure();
        } catch (Exception e){
            e.printStackTrace();
            FileUtils.deleteFile(file);
            onDownloadFailure();
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Creates missing parent directories and the file itself; the results of mkdirs and
     * createNewFile are not checked.
     */
    private FileOutputStream openOutputStream(File file) throws IOException {
        if (!file.exists()) {
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            file.createNewFile();
        }
        return new FileOutputStream(file);
    }

    private void decryptLocalVideo() {
        // Decryption works on a copy, so an exception during decryption leaves the encrypted file
        // in place; the uid passed in is taken from the URL.
        File copiedFile = FileUtils.copyEncVideo(FileUtils.getEncVideoFile(mKey).getName());
        if (copiedFile != null && copiedFile.exists()) {
            try {
                VideoEncryptUtils.decryptVideoSync(FileUtils.getUidFromUrl(mDownloadUrl),copiedFile , new VideoEncryptUtils.VideoCallBack () {
                    @Override
                    public void doCallBack(boolean isSuccess, File vFile, File pic) {
                        if(isSuccess) {
                            // On success the decrypted file is renamed to the key's name; a failed
                            // rename deletes it and goes to the retry path.
                            if(FileUtils.renameDecFile(vFile, mKey)) {
                                onDownloadSuccess();
                            }else {
                                FileUtils.deleteFile(vFile);
                                onDownloadFailure();
                            }
                        } else {
                            // A reported failure deletes both the copy and the encrypted file, so
                            // the retry downloads again instead of decrypting the same data.
                            FileUtils.deleteFile(copiedFile);
                            FileUtils.deleteFile(FileUtils.getEncVideoFile(mKey));
                            onDownloadFailure();
                        }
                    }
                });
            } catch (Exception e) {
                // An exception removes only the copy, so the retry decrypts the existing encrypted
                // file again.
                FileUtils.deleteFile(copiedFile);
                onDownloadFailure();
            }
        }else {
            onDownloadFailure();
        }
    }

    //视频下载失败后，重新下载时间
    private int getRetryDelay(int retry) {
        L.i(TAG, "getRetryDelay," + "retry=" + retry);
        // E.g. retry 0 gives 10000, 1 gives 20000, and 2 or more gives 30000.
        return retry < 2 ? retry_times[retry] : retry_times[2];
    }


    /**
     * A report is sent when the percent reaches mod times 5, then mod grows by one, so a jump can
     * skip thresholds: reports go out at 0%, then at 7% (at least 5), then at any value of 10% or
     * more. Nothing is reported while a retry refetches bytes below lastDownloadLen, and mod is
     * not reset between attempts. The long cast keeps mCurLen times 100 from overflowing int, and
     * the percent is capped at 100.
     */
    public void onDownloadProgress(int curLen, int totalLen) {
        mCurLen = curLen;
        if (mCurLen >= lastDownloadLen) {
            int percent = (int) ((long) mCurLen * 100 / totalLen);
            if (percent >= mod * 100 / 20) {
                //提供给消息更新实时显示进度
                DownloadManager.getInstance().updateDownloadProgress(mDownloadUrl, percent > 100 ? 100 : percent);
                mod++;
            }
        }
    }

    public void onDownloadSuccess() {
        L.i(TAG, "onDownloadSuccess");
        DownloadManager.getInstance().updateDownloadStatus(mDownloadUrl, DownloadConst.DownloadStatus.DOWNLOAD_FINISHED);
    }

    /**
     * Before each retry, lastDownloadLen keeps the furthest byte count reached. The first three
     * failures wait 10, 20 and 30 s and raise retries from 0 to 3; the fourth reports FINISHED and
     * resets lastDownloadLen.
     */
    public void onDownloadFailure() {
        L.i(TAG, "onDownloadFailure");
        //重试时间
        if (retries <= 2) {
           if (mCurLen >= lastDownloadLen) {
               lastDownloadLen = (long) mCurLen;
           }
            AsyncExecutor.getInstance().postDelay(this, getRetryDelay(retries));
            retries++;
        } else {
            lastDownloadLen = 0L;
            DownloadManager.getInstance().updateDownloadStatus(mDownloadUrl, DownloadConst.DownloadStatus.DOWNLOAD_FINISHED);
        }
    }
}
