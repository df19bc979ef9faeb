// Compile-time stand-in for the first commit's ucenter.QrcodeActivity (owned by issue 17), so the home screens build
// before that file compiles: only the members the home screens call. Delete this file once
// src/main/java/com/raltalix/qsapp/ucenter/QrcodeActivity.java leaves pom.xml's excludes.
package com.raltalix.qsapp.ucenter;

import android.app.Activity;
import android.content.Intent;

import com.raltalix.qsapp.BaseActivity;

public class QrcodeActivity extends BaseActivity {

    public static void startQrcodeActivity(Activity activity, String uid) {
        Intent intent = new Intent(activity, QrcodeActivity.class);
        intent.putExtra("uid", uid);
        activity.startActivity(intent);
    }
}
