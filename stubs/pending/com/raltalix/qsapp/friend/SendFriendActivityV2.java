package com.raltalix.qsapp.friend;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

/**
 * Placeholder for the first commit's src/main/java/com/raltalix/qsapp/friend/SendFriendActivityV2.java, which is still
 * outside the build (friends, issue 15): the game's record screen opens it to tell friends of the money put in, with
 * the extras the real screen reads. pom.xml compiles stubs/pending on its own before the app, and javac then takes
 * this newer class over the excluded source. Delete it when the real class compiles.
 */
public class SendFriendActivityV2 extends AppCompatActivity {

    public static void jumpTo(Activity activity, boolean isgame, int tmoney) {
        Intent intent = new Intent(activity, SendFriendActivityV2.class);
        intent.putExtra("isgame", isgame);
        intent.putExtra("tmoney", tmoney);
        activity.startActivity(intent);
    }
}
