/*
 * Hosts a full-screen camera fragment for recording. The fragment is built from the launch extras
 * and added under android.R.id.content with a fixed tag, so an instance restored with that tag is
 * reused rather than added again. New intents merge their extras into the existing fragment's
 * arguments and ask it to refresh its receiver status. The activity finishes when a matching
 * sticky EventBus event arrives, or when request 6540 returns RESULT_OK. Other results, and each
 * regain of window focus, reapply full screen.
 */
package com.raltalix.qsapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.raltalix.qsapp.BaseActivity;
import com.raltalix.qsapp.events.CommonEvent;
import com.raltalix.qsapp.main.fragment.CameraFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecordVideoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Full screen is requested before super.onCreate, ahead of any content being added.
        switchFullScreen(true);
        super.onCreate(savedInstanceState);
        //判断栈中有没有保存过Fragment
        CameraFragment cFragment = (CameraFragment) getSupportFragmentManager().findFragmentByTag("record_camerafragment");
        if (cFragment == null) {
            cFragment = CameraFragment.newInstance(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, cFragment, "record_camerafragment")
                    .commitAllowingStateLoss();
        }
        // Paired with unregister in onDestroy; because the subscriber is sticky, the latest
        // CommonEvent posted before this point is delivered right after registering.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            switchFullScreen(true);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        updateCameraArguments(intent.getExtras());
    }

    private void updateCameraArguments(Bundle args) {
        Fragment cFrag = getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (cFrag instanceof CameraFragment) {
            // putAll overwrites keys already present, so a repeated intent replaces earlier values
            // rather than adding to them.
            cFrag.getArguments().putAll(args);
            ((CameraFragment) cFrag).refreshReceiverStatus();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(CommonEvent<Integer> commonEvent) {
        if (commonEvent.equals("event_send_video")) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 6540 && resultCode == RESULT_OK) {
            finish();
        } else {
            switchFullScreen(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
