package com.raltalix.qsapp.search;

import android.os.Bundle;

import com.raltalix.qsapp.BaseActivity;

/**
 * Hosts SearchGlobalFragment: the search for users of the app (extra search).
 */
public class SearchGlobalActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation; after recreation the fragment manager restores it.
        if (savedInstanceState == null) {
            showFragment(SearchGlobalFragment.newInstance(getIntent().getExtras()), null);
        }
    }
}
