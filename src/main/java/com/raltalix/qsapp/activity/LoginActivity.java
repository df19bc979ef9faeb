package com.raltalix.qsapp.activity;

import android.os.Bundle;

import com.raltalix.qsapp.BaseActivity;
import com.raltalix.qsapp.fragment.LoginFragment;

/**
 * Host of the hulu://account route: shows LoginFragment.
 */
public class LoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment restored with the activity is kept, not added twice.
        if (getSupportFragmentManager().findFragmentByTag("login") == null) {
            showFragment(new LoginFragment(), "login");
        }
    }

    /**
     * Not logged in yet, so there is no IM to keep logged in.
     */
    @Override
    protected void notifyForgroundAndTryToAutoLogin() {
    }
}
