/*
 * Turns every broadcast it receives into a system notification whose tap opens MainActivity with
 * the extra "click" set to 1. The broadcast's own intent and extras are not read, so the
 * notification text is always the same. The NotificationManager is fetched once from the
 * application context and kept in a static field shared by all calls.
 */
package com.raltalix.qsapp.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.raltalix.qsapp.HuLuApplication;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.main.MainActivity;

/**
 * 发现有通知消息的时候 直接在这个类里弹出通知栏 进入mainActivity
 */

public class PushMessageReceiver extends BroadcastReceiver {
    /**
     * Cached system service; filled on the first getManager call and reused afterwards.
     */
    public static NotificationManager manager;


    @Override
    public void onReceive(Context context, Intent intent) {
        Intent notifyIntent = new Intent(context, MainActivity.class);
        notifyIntent.putExtra("click",1);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every notification,
        // updating its extras rather than creating a new one.
        PendingIntent pi = PendingIntent.getActivity(context, 0, notifyIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        Notification noti = new Notification.Builder(context)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setTicker("您有一条新消息")
                .setContentTitle("IF")
                .setContentText("您有一条新消息")
                .setContentIntent(pi)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                .build();
        // Auto-cancel removes the notification once the user taps it.
        noti.flags |= Notification.FLAG_AUTO_CANCEL;
        // The id is the current time truncated to int, so each notification gets its own id and a
        // new one does not replace the previous one.
        getManager().notify((int) System.currentTimeMillis(), noti);

    }

    public static NotificationManager getManager() {
        if (manager == null) {
            manager = (NotificationManager) HuLuApplication
                    .getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return manager;
    }
}
