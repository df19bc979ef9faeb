package com.raltalix.qsapp.main;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.raltalix.qsapp.BaseActivity;
import com.raltalix.qsapp.main.view.MainViewPager;

/**
 * Stands in for the home screen (src/main/java/com/raltalix/qsapp/main/MainActivity.java, which
 * stays out of the build until its issue brings it in) with only what CameraFragment calls, so
 * the camera compiles on its own. Delete this file when the real MainActivity is built.
 */
public class MainActivity extends BaseActivity {

    public void switchToFragment(boolean needSwitch, int position, @Nullable Bundle data) {
    }

    public MainViewPager getViewPager() {
        return null;
    }
}
