// Compile-time stand-in for the first commit's friend.CreateGroupActivityV2 (owned by issue 15), so the home screens build
// before that file compiles: only the members the home and user session screens call. Delete this file once
// src/main/java/com/raltalix/qsapp/friend/CreateGroupActivityV2.java leaves pom.xml's excludes.
package com.raltalix.qsapp.friend;

import android.app.Activity;
import android.content.Intent;

import com.raltalix.qsapp.BaseActivity;

public class CreateGroupActivityV2 extends BaseActivity {

    public static void startCreateGroupActivityV2(Activity from, String uid) {
        Intent intent = new Intent(from, CreateGroupActivityV2.class);
        intent.putExtra("uid", uid);
        from.startActivity(intent);
    }
}
