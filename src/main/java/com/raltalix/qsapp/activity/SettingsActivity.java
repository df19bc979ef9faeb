/*
 * SettingsFrag is the root, added once under the tag "settings" without a back stack entry.
 * showFragment puts every other page or dialog on the back stack. onBackStackChanged calls
 * SettingsFrag.onVisible(null) once the stack is empty and the root's view exists again.
 */
package com.raltalix.qsapp.activity;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.raltalix.qsapp.BaseActivity;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.fragment.SettingsFrag;

/**
 * Hosts SettingsFrag (from the home drawer and the profile). The pages and dialogs SettingsFrag
 * opens go on the back stack; when they are gone SettingsFrag is told it is visible again.
 */
public class SettingsActivity extends BaseActivity implements FragmentManager.OnBackStackChangedListener {

    private static final String TAG_SETTINGS = "settings";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Registered on each creation, restored ones included, since the listener is not kept
        // across recreation.
        getSupportFragmentManager().addOnBackStackChangedListener(this);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragmentContainer, new SettingsFrag(), TAG_SETTINGS).commit();
        }
    }

    @Override
    public void showFragment(Fragment fragment, String tag) {
        // Both paths add a back stack entry: a dialog's entry is popped when it is dismissed, a
        // page's entry by back.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction().addToBackStack(tag);
        if (fragment instanceof DialogFragment) {
            ((DialogFragment) fragment).show(ft, tag);
        } else {
            // replace removes the root's view until the entry is popped; commitAllowingStateLoss
            // lets this run even after state is saved.
            ft.replace(R.id.fragmentContainer, fragment, tag).commitAllowingStateLoss();
        }
    }

    @Override
    public void onBackStackChanged() {
        SettingsFrag settings = (SettingsFrag) getSupportFragmentManager().findFragmentByTag(TAG_SETTINGS);
        // getView is null while the root's view is not yet rebuilt, and onVisible is then skipped.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0 && settings != null && settings.getView() != null) {
            settings.onVisible(null);
        }
    }
}
