// Compile-time stand-in for the first commit's ucenter.UserProfileActivity (owned by issue 15 (profile, J30)), so the home screens build
// before that file compiles: only the members the home screens call. Delete this file once
// src/main/java/com/raltalix/qsapp/ucenter/UserProfileActivity.java leaves pom.xml's excludes.
package com.raltalix.qsapp.ucenter;

import android.app.Activity;
import android.content.Intent;

import com.raltalix.qsapp.BaseActivity;

public class UserProfileActivity extends BaseActivity {

    public static void startUserProfileActivity(Activity activity, String uid) {
        Intent intent = new Intent(activity, UserProfileActivity.class);
        intent.putExtra("uid", uid);
        activity.startActivity(intent);
    }
}
