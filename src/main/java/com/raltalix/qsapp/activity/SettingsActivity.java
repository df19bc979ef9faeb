package com.raltalix.qsapp.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.raltalix.qsapp.BaseActivity;

/**
 * The settings screen the profile's "more" button opens. Only what the profile needs is here: the
 * screen and its container; the settings page in it is the settings issue's.
 */
public class SettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }
}
