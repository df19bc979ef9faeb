package com.raltalix.qsapp.friend;

import android.support.v7.app.AppCompatActivity;

/**
 * Placeholder for the first commit's src/main/java/com/raltalix/qsapp/friend/AddFriendActivityV2.java, which is still outside the build
 * (friends, issue 15): the circle's feed only starts it by class. pom.xml compiles stubs/pending on its own before the
 * app, and javac then takes this newer class over the excluded source. Delete this file when the real class compiles.
 */
public class AddFriendActivityV2 extends AppCompatActivity {
}
