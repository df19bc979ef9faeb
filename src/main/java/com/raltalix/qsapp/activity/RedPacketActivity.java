/*
 * The route is read from the intent's data host, so a launch must carry data. A dialog or page is
 * added only on first creation; after recreation the fragment manager restores it.
 */
package com.raltalix.qsapp.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.raltalix.qsapp.BaseActivity;
import com.raltalix.qsapp.fragment.DialogOpenRedFrag;
import com.raltalix.qsapp.fragment.RedInfoFrag;

/**
 * Host of the red-packet routes: hulu://openRed shows the open dialog (the screen closes with it),
 * hulu://redInfo the details with the open records.
 */
public class RedPacketActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean open = "openRed".equals(getIntent().getData().getHost());
        if (open) {
            // Registered on every creation, since the callbacks are not kept when the activity is
            // recreated; false limits them to this manager's own fragments.
            getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
                @Override
                public void onFragmentDestroyed(FragmentManager fm, Fragment f) {
                    // On rotation the dialog is destroyed and rebuilt; finishing at that point
                    // would close the screen under it.
                    if (!isChangingConfigurations()) {
                        finish();
                    }
                }
            }, false);
        }
        if (savedInstanceState == null) {
            if (open) {
                DialogOpenRedFrag.newInstance(getIntent().getExtras()).show(this, getSupportFragmentManager(), "openRed");
            } else {
                showFragment(RedInfoFrag.newInstance(getIntent().getExtras()), "redInfo");
            }
        }
    }
}
