/*
 * Hosts InviteLoginFragment full screen; the activity is started for a result with an isgame flag
 * that also decides whether back can leave the screen.
 */
package com.raltalix.qsapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.raltalix.qsapp.BaseActivity;
import com.raltalix.qsapp.fragment.InviteLoginFragment;

public class InviteLoginActivity extends BaseActivity {
    private static final String TAG = InviteLoginActivity.class.getSimpleName();
    private boolean mIsGame;
    /**
     * Uses request code 8000, so the caller's onActivityResult receives the outcome under that
     * code.
     */
    public static void jumpTo(Activity context, boolean isgame){
        Intent intent = new Intent(context, InviteLoginActivity.class);
        intent.putExtra("isgame", isgame);
        context.startActivityForResult(intent, 8000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFragment();
    }

    private void initFragment(){
        Intent intent = getIntent();
        mIsGame = intent.getBooleanExtra("isgame", false);
        String tag = "inviteLogin";

        // After recreation the fragment manager restores the tagged fragment, so a new one is
        // added only when none exists; commitAllowingStateLoss avoids an exception if state was
        // already saved.
        if(getSupportFragmentManager().findFragmentByTag(tag) == null){
            InviteLoginFragment inviteFragment = InviteLoginFragment.newInstance(intent.getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, inviteFragment, tag).commitAllowingStateLoss();
        }
    }

    /**
     * The body is empty, so nothing runs when this hook is called for this screen.
     */
    @Override
    protected void notifyForgroundAndTryToAutoLogin() {

    }

    @Override
    public void onBackPressed() {
        // Back closes the screen only when it was started with isgame true; otherwise presses are
        // ignored.
        if(mIsGame) {
            super.onBackPressed();
        }
    }
}
