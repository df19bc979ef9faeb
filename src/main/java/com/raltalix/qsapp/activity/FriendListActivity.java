/*
 * Hosts the list fragment in its own activity, which is opened through the static helper.
 */
package com.raltalix.qsapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.raltalix.qsapp.BaseActivity;
import com.raltalix.qsapp.fragment.FcListFragV2;

public class FriendListActivity extends BaseActivity {

    public static void startFriendListActivity(@NonNull Activity context) {
        context.startActivity(new Intent(context, FriendListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is added only on first creation; after a restore, the fragment manager
        // brings back the existing one, so adding it again would stack a duplicate.
        if(savedInstanceState == null){
            showFragment(FcListFragV2.newInstance(), null);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // New intents get no handling beyond the default.
        super.onNewIntent(intent);
    }
}
