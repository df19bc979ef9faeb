// Compile-time stand-in for the first commit's friend.AddFriendForChannelActivity (owned by issue 15), so the home screens build
// before that file compiles: only the members the home screens call. Delete this file once
// src/main/java/com/raltalix/qsapp/friend/AddFriendForChannelActivity.java leaves pom.xml's excludes.
package com.raltalix.qsapp.friend;

import android.app.Activity;
import android.content.Intent;

import com.raltalix.qsapp.BaseActivity;

public class AddFriendForChannelActivity extends BaseActivity {

    public static void jumpTo(Activity activity, int channel) {
        Intent intent = new Intent(activity, AddFriendForChannelActivity.class);
        intent.putExtra("channeltype", channel);
        activity.startActivityForResult(intent, 0);
    }
}
