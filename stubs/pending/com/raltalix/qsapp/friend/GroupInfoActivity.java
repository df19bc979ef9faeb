// Compile-time stand-in for friend.GroupInfoActivity (missing; owned by issue 15), so the home screens build before it is
// written: only what the home and video chat screens use. Delete this file once friend.GroupInfoActivity exists in src/main/java.
package com.raltalix.qsapp.friend;

import android.app.Activity;
import android.content.Intent;

import com.raltalix.qsapp.BaseActivity;

public class GroupInfoActivity extends BaseActivity {

    public static void startGroupInfoActivity(Activity from, String gid) {
        Intent intent = new Intent(from, GroupInfoActivity.class);
        intent.putExtra("gid", gid);
        from.startActivity(intent);
    }
}
