package com.raltalix.qsapp.friend;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

/**
 * Placeholder for friend.GroupInfoActivity (missing in the first commit; groups, issue 15): the
 * video chat opens a group's info by its start method (extra "gid"). javac takes this class over
 * the missing one; delete this file once friend.GroupInfoActivity exists in src/main/java.
 */
public class GroupInfoActivity extends AppCompatActivity {

    public static void startGroupInfoActivity(Activity from, String gid) {
        Intent intent = new Intent(from, GroupInfoActivity.class);
        intent.putExtra("gid", gid);
        from.startActivity(intent);
    }
}
