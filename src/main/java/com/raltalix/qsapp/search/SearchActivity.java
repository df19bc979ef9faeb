package com.raltalix.qsapp.search;

import android.os.Bundle;

import com.raltalix.qsapp.BaseActivity;

/**
 * Hosts SearchFragment for hulu://search: the chat, friend and contact search of the home screen.
 */
public class SearchActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation; after recreation the fragment manager restores it.
        if (savedInstanceState == null) {
            showFragment(SearchFragment.newInstance(getIntent().getExtras()), null);
        }
    }
}
