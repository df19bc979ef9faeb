package com.raltalix.qsapp.friend;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

/**
 * Placeholder for the first commit's src/main/java/com/raltalix/qsapp/friend/CreateGroupActivityV2.java, which is still outside
 * the build (groups, issue 15): the user session screen starts it by its start method (which puts
 * the uid as the real one does). javac takes this newer class over the excluded source; delete
 * this file once the real class compiles.
 */
public class CreateGroupActivityV2 extends AppCompatActivity {

    public static void startCreateGroupActivityV2(Activity from, String uid) {
        Intent intent = new Intent(from, CreateGroupActivityV2.class);
        intent.putExtra("uid", uid);
        from.startActivity(intent);
    }
}
