/*
 * Friend settings screen: the Friend passed as the "friendInfo" extra is handed to
 * SetFriendInfoView, which builds the screen.
 */
package com.raltalix.qsapp.ucenter;

import android.os.Bundle;
import android.view.View;

import com.raltalix.qsapp.BaseActivity;
import com.raltalix.qsapp.model.friends.Friend;
import com.raltalix.qsapp.ucenter.view.SetFriendInfoView;

public class SetFriendInfoActivity extends BaseActivity {
    private SetFriendInfoView setFriendInfoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Friend f = (Friend) getIntent().getSerializableExtra("friendInfo");
        setFriendInfoView = new SetFriendInfoView(this, f);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only after onCreate, so the view is filled again each time the
        // screen returns to the front.
        setFriendInfoView.setInfo();
    }

    /**
     * Uses onBackPressed so this button behaves like the system back key.
     */
    public void back(View v) {
        onBackPressed();
    }
}
