/*
 * Polls connectivity in the background with one shared Timer. Its task runs 1 s after scheduling
 * and every 10 s after that, stores the result in Constants.ISNETWORK, and sends message 0 to the
 * records fragment's handler. Each setTimerTask call adds another repeating task to the same
 * Timer.
 */
package com.raltalix.qsapp.Servers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Message;
import android.util.Log;

import com.raltalix.qsapp.Constants;
import com.raltalix.qsapp.RecordsCamera.RecaordsFragment2;

import java.util.Timer;
import java.util.TimerTask;

public class NetworkTimer {
    private static Long delay = 1000L; // 延迟启动时间,毫秒
    private static Long period = 10000L; // 间隔执行时间(10s后再执行第二次调用逻辑
    /**
     * Created lazily by getInstance and shared by every task scheduled through setTimerTask.
     */
    private static Timer mTimer = null;
    public NetworkTimer() {

    }
    public static Timer getInstance() {
        if (mTimer == null) {
            mTimer = new Timer();
        }
        return mTimer;
    }
    /*
     * context 上下文信息
     */
    public static void setTimerTask(final Context context) {
        getInstance().schedule(new TimerTask() {
            @Override
            public void run() {
                Constants.ISNETWORK = isNetworkConnected(context);
                Message message = new Message();
                message.what = 0;

                // The task runs on the Timer's own thread, so it hands the update to the
                // fragment's handler. If that fragment or handler isn't set yet, the exception is
                // printed and the next run tries again.
                try {
                    RecaordsFragment2.recaordsFragment.myHandler.sendMessage(message);
                }catch (Exception e){
                    e.printStackTrace();
                }
                if (Constants.ISNETWORK) {
                    Log.i("NewworkTimer", "   true");
                } else {
                    Log.i("NewworkTimer", "   false");
                }
            }
        }, delay, period);

    }

    /*
     * 方法 判断网络是否已链接 @param context 上下文信息
     */
    public static boolean isNetworkConnected(Context context) {
        // A null context, or no active network, counts as offline.
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager
                    .getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

}
