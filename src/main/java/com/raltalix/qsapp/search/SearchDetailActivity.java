package com.raltalix.qsapp.search;

import android.os.Bundle;

import com.raltalix.qsapp.BaseActivity;

/**
 * Hosts SearchDetailFrag: all results of one section of the search (extras page, search, data).
 */
public class SearchDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation; after recreation the fragment manager restores it.
        if (savedInstanceState == null) {
            showFragment(SearchDetailFrag.newInstance(getIntent().getExtras()), null);
        }
    }
}
