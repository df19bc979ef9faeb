package com.raltalix.qsapp.ucenter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

/**
 * Placeholder for the first commit's src/main/java/com/raltalix/qsapp/ucenter/UserProfileActivity.java, which is still outside the build
 * (profile, issue 15): the QR screens only start it by class, the game video screen through startUserProfileActivity. pom.xml compiles stubs/pending on its own before the
 * app, and javac then takes this newer class over the excluded source. Delete stubs/pending and
 * its execution in pom.xml when the real class compiles.
 */
public class UserProfileActivity extends AppCompatActivity {

    public static void startUserProfileActivity(Activity activity, String uid) {
        Intent intent = new Intent(activity, UserProfileActivity.class);
        intent.putExtra("uid", uid);
        activity.startActivity(intent);
    }
}
