/*
 * Drives the user search screen. Each edit of the box hides the previous result, and for non-blank
 * text asks FriendDataSource for a user with that key. The answer is shown as a name and avatar
 * row, or as a "none" tip, but only if the box still holds the same key. A tap on the row opens
 * that user's profile, with the uid in a bundle.
 */
package com.raltalix.qsapp.friend.viewmodel;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltalix.qsapp.HuluNavigator;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.datasource.FriendDataSource;
import com.raltalix.qsapp.datasource.base.DataSourceError;
import com.raltalix.qsapp.datasource.base.HuluDataSourceCallback;
import com.raltalix.qsapp.model.friends.Friend;
import com.raltalix.qsapp.utils.ImageLoader;
import com.raltalix.qsapp.utils.SystemUtils;

/**
 * The older user search: each change of the text asks the server for the user with that key and
 * shows the one found; tapping it opens the profile.
 */
public class SearchActivityView extends BaseActivityView2 implements TextWatcher {

    private EditText fsearch;
    private View sCon;
    private ImageView sImg;
    private TextView sName;
    private TextView stip;
    /**
     * Set only when a result is shown. It is not cleared when a new edit hides the row, but a
     * hidden row takes no taps.
     */
    private Friend found;

    public SearchActivityView(FragmentActivity context) {
        super(context, R.layout.activity_search);
    }

    @Override
    public void init() {
        fsearch = (EditText) rootView.findViewById(R.id.fsearch);
        sCon = rootView.findViewById(R.id.s_con);
        sImg = (ImageView) rootView.findViewById(R.id.s_img);
        sName = (TextView) rootView.findViewById(R.id.s_name);
        stip = (TextView) rootView.findViewById(R.id.stip);
        sCon.setOnClickListener(this);
        fsearch.addTextChangedListener(this);
    }

    /**
     * Setting the text fires afterTextChanged, so this also starts a search.
     */
    public void setEdit(String key) {
        fsearch.setText(key);
    }

    public void hideKeyboard() {
        SystemUtils.hideKeyboardFromActivity(context);
    }

    @Override
    public void onClick(View v) {
        if (v == sCon && found != null) {
            Bundle bundle = new Bundle();
            bundle.putString("uid", found.getUid());
            HuluNavigator.navToUserProfile(context, bundle, -1);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        final String key = s.toString().trim();
        // Hide the old result first, so a result for an earlier key never stays on screen while
        // this request is pending.
        sCon.setVisibility(View.GONE);
        stip.setText("");
        // Blank or whitespace-only text, such as "  ", sends no request and leaves the screen
        // empty.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        FriendDataSource.getInstance().searchuser(key, new HuluDataSourceCallback<Friend>() {
            @Override
            protected void onSafeSuccess(Friend friend) {
                // Answers can arrive out of order. If "ab" then "abc" was typed, the answer for
                // "ab" finds the box holding "abc" and is dropped.
                if (!key.equals(fsearch.getText().toString().trim())) {
                    return;
                }
                if (friend == null) {
                    stip.setText(R.string.search_user_none);
                    return;
                }
                found = friend;
                sName.setText(friend.getDisplayName());
                ImageLoader.loadAvatar(context, friend.getHeadurl(), sImg);
                sCon.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onSafeFaile(DataSourceError error) {
                // Same staleness check; a failure for the current key is shown as no user found.
                if (!key.equals(fsearch.getText().toString().trim())) {
                    return;
                }
                stip.setText(R.string.search_user_none);
            }
        });
    }
}
