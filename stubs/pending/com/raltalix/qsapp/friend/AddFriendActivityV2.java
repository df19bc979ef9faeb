// Compile-time stand-in for the first commit's friend.AddFriendActivityV2 (owned by issue 15), so the home screens build
// before that file compiles: only the members the home screens call. Delete this file once
// src/main/java/com/raltalix/qsapp/friend/AddFriendActivityV2.java leaves pom.xml's excludes.
package com.raltalix.qsapp.friend;

import android.app.Activity;
import android.content.Intent;

import com.raltalix.qsapp.BaseActivity;

public class AddFriendActivityV2 extends BaseActivity {

    public static void jumpTo(Activity activity) {
        activity.startActivity(new Intent(activity, AddFriendActivityV2.class));
    }
}
