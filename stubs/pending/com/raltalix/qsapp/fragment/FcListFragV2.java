// Compile-time stand-in for the first commit's fragment.FcListFragV2 (owned by issue of the friend circle (J31)), so the home screens build
// before that file compiles: only the members the home screens call. Delete this file once
// src/main/java/com/raltalix/qsapp/fragment/FcListFragV2.java leaves pom.xml's excludes.
package com.raltalix.qsapp.fragment;

import android.support.v4.app.Fragment;

public class FcListFragV2 extends Fragment {

    public static FcListFragV2 newInstance() {
        return new FcListFragV2();
    }

    public void onRefresh() {
    }

    public void onVisible(android.os.Bundle args) {
    }

    public void onNotVisible(android.os.Bundle args) {
    }
}
