/*
 * Hosts a SearchActivityView, fills its input from the intent's key extra when that is non-empty,
 * and hides the keyboard whenever the activity pauses.
 */
package com.raltalix.qsapp.friend;

import android.os.Bundle;
import android.view.View;

import com.raltalix.qsapp.BaseActivity;
import com.raltalix.qsapp.friend.viewmodel.SearchActivityView;

@Deprecated
public class SearchActivity extends BaseActivity {
    private SearchActivityView searchActivityView;

    public void back(View view) {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        searchActivityView = new SearchActivityView(this);
        // Null and empty keys are both skipped, so setEdit only ever receives real text.
        if (getIntent().getStringExtra("key") != null && !"".equals(getIntent().getStringExtra("key"))) {
            searchActivityView.setEdit(getIntent().getStringExtra("key"));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        searchActivityView.hideKeyboard();
    }
}
