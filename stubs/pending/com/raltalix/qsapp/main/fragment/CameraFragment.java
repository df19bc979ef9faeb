// Compile-time stand-in for the first commit's main.fragment.CameraFragment (owned by issue 12), so the home screens build
// before that file compiles: only the members the home screens call. Delete this file once
// src/main/java/com/raltalix/qsapp/main/fragment/CameraFragment.java leaves pom.xml's excludes.
package com.raltalix.qsapp.main.fragment;

import android.support.v4.app.Fragment;

public class CameraFragment extends Fragment {

    public void switchNavigationVisibility(boolean isScrolling) {
    }

    public void resetLayoutVisibility(boolean clicked, boolean recovery) {
    }

    public void closeFlash() {
    }

    public void scrollCameraPause() {
    }

    public void scrollCameraResume(boolean needResume) {
    }
}
