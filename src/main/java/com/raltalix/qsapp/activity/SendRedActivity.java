/*
 * Hosts the send-red fragment, built from the launch extras, and blocks back navigation while it
 * is loading. The fragment reference is kept current through onAttachFragment, so it is also set
 * after a restore. After a normal back press, the fragment now at android.R.id.content is told it
 * is visible again if it is a BaseFragment.
 */
package com.raltalix.qsapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.raltalix.qsapp.BaseActivity;
import com.raltalix.qsapp.BaseFragment;
import com.raltalix.qsapp.fragment.SendRedFrag;

public class SendRedActivity extends BaseActivity {

    private static final String TAG = "SendRedActivity";
    SendRedFrag sendRedFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        switchImmersiveMode(false, null);
        // The fragment is created only on a first launch. After a restore, sendRedFragment is
        // taken from the restored instance in onAttachFragment.
        if (savedInstanceState == null) {
            sendRedFragment = SendRedFrag.newInstance(getIntent().getExtras());
            showFragment(sendRedFragment, null);
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof SendRedFrag) {
            sendRedFragment = (SendRedFrag) fragment;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // A null reference counts as not loading, so back proceeds.
        boolean consume = sendRedFragment != null && sendRedFragment.isLoading();
        //如果是loading 则不让其返回
        if (consume) {
            return;
        }
        super.onBackPressed();
        // Looked up after super.onBackPressed so the fragment found is the one revealed by
        // popping, if any.
        Fragment cFrag = getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (cFrag instanceof BaseFragment) {
            ((BaseFragment) cFrag).onVisible(null);
        }
    }
}
