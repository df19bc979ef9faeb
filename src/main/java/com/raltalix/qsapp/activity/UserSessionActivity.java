/*
 * Shows a one-to-one session info screen for another user, with their avatar and name. It offers
 * buttons to open that user's profile or to start a group with them. A caller opens it through
 * startUserSessionActivity, which packs uid, avatar and name as intent extras. onCreate then reads
 * those extras back to fill the views.
 */
package com.raltalix.qsapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.raltalix.qsapp.BaseActivity;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.friend.CreateGroupActivityV2;
import com.raltalix.qsapp.ucenter.UserProfileActivity;
import com.raltalix.qsapp.utils.ImageLoader;

public class UserSessionActivity extends BaseActivity {

    @BindView(R.id.avatar_view)
    ImageView avatarView;
    @BindView(R.id.name_view)
    TextView nameView;

    /**
     * Copied from the launching intent in loadSessionData; each is null if the caller did not
     * supply that extra.
     */
    private String uid, avatar, userName;

    /**
     * The extra keys "uid", "avatar" and "userName" must match the keys loadSessionData reads
     * back.
     */
    public static void startUserSessionActivity(@NonNull Activity from, String uid, String avatarImg, String name) {
        Intent intent = new Intent(from, UserSessionActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("avatar", avatarImg);
        intent.putExtra("userName", name);
        from.startActivity(intent);
    }

    @BindView(R.id.toolbar_title_view)
    TextView title;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before loadSessionData because that method writes into the bound
        // views.
        setContentView(R.layout.activity_session_info);
        loadSessionData();
    }

    /**
     * 点击事件处理
     *
     * @param view 点击的view
     */
    @OnClick({R.id.toolbar_left_view, R.id.btn_view_user_info, R.id.btn_create_group})
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_left_view:
                onBackPressed();
                break;
            case R.id.btn_view_user_info:
                // The uid is read again from the intent, so it is the same value stored in the uid
                // field.
                UserProfileActivity.startUserProfileActivity(this, getIntent().getStringExtra("uid"));
                break;
            case R.id.btn_create_group:
                // Passes the other user's uid to group creation, so the new group starts with this
                // person.
                CreateGroupActivityV2.startCreateGroupActivityV2(this, getIntent().getStringExtra("uid"));
                break;
            default:
                break;

        }
    }

    private void loadSessionData(){

        Intent intent = getIntent();
        uid = intent.getStringExtra("uid");
        avatar = intent.getStringExtra("avatar");
        userName = intent.getStringExtra("userName");

        // The image loader receives whatever the intent held, including null when no avatar was
        // passed.
        ImageLoader.loadAvatar(this, avatar, avatarView);
        nameView.setText(userName);
        // The title comes from a string resource, unlike the name, which comes from the intent.
        title.setText(R.string.fast_create_chat_title);

    }
}
