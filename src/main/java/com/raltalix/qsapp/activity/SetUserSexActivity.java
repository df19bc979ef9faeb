/*
 * Lets the user pick a sex, sends it to the server, then either closes or continues to home.
 * Tapping an icon toggles it, clears the other icon and sets mSex to 1 or 2, or back to -1 when
 * toggled off; the submit button's look follows that choice. On a successful reply the local
 * account gets the sex and any returned avatar URL. With key_check_sex set the screen then just
 * finishes. Otherwise groups and friends are loaded first, then home is opened, the IM session is
 * logged in and the screen finishes. Back presses are ignored.
 */
package com.raltalix.qsapp.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.raltalix.qsapp.BaseActivity;
import com.raltalix.qsapp.HuluNavigator;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.account.Account;
import com.raltalix.qsapp.chat.service.IMSDKManager;
import com.raltalix.qsapp.datasource.FriendDataSource;
import com.raltalix.qsapp.datasource.base.DataSourceError;
import com.raltalix.qsapp.datasource.base.HuluDataSourceCallback;
import com.raltalix.qsapp.model.Data;
import com.raltalix.qsapp.model.User;
import com.raltalix.qsapp.model.friends.Friend;
import com.raltalix.qsapp.model.friends.MyGroup;
import com.raltalix.qsapp.network.AbstractSafeCallback;
import com.raltalix.qsapp.network.ServiceManager;
import com.raltalix.qsapp.utils.DialogUtil;
import com.raltalix.qsapp.utils.SystemUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class SetUserSexActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.sign_in_layout)
    View signInLayout;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.set_man)
    View setMan;
    @BindView(R.id.iv_man)
    ImageView mIvMan;
    @BindView(R.id.user_man)
    TextView userMan;
    @BindView(R.id.set_woman)
    View setWoman;
    @BindView(R.id.iv_woman)
    ImageView mIvWoman;
    @BindView(R.id.user_woman)
    TextView userWoman;
    @BindView(R.id.set_usersex_btn)
    TextView btnSetSex;

    /**
     * -1 means no choice; 1 and 2 come from the two icons, and sendSexToServer rejects anything
     * not above 0.
     */
    private int mSex = -1;

    private boolean checkSex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_setsex_new);
        // When true, saving ends with finish instead of loading friends and navigating home.
        checkSex = getIntent().getBooleanExtra("key_check_sex", false);
        mIvMan.setOnClickListener(this);
        mIvWoman.setOnClickListener(this);
        btnSetSex.setOnClickListener(this);
        SystemUtils.hideKeyboardFromActivity(this);
    }

    @Override
    protected void notifyForgroundAndTryToAutoLogin() {}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_man:
                // Clearing the other icon first keeps at most one selected; for example, man
                // selected and then woman tapped leaves woman selected, man cleared and mSex at 2.
                mIvWoman.setSelected(false);
                mIvMan.setSelected(!mIvMan.isSelected());
                if (mIvMan.isSelected()) {
                    mSex = 1;
                } else {
                    mSex = -1;
                }
                updateSexButtonState(mIvMan.isSelected());
                break;
            case R.id.iv_woman:
                mIvMan.setSelected(false);
                mIvWoman.setSelected(!mIvWoman.isSelected());
                if (mIvWoman.isSelected()) {
                    mSex = 2;
                } else {
                    mSex = -1;
                }
                updateSexButtonState(mIvWoman.isSelected());
                break;
            case R.id.set_usersex_btn:
                sendSexToServer();
                break;
        }
    }


    private void sendSexToServer() {
        // Catches the initial -1 and a choice that was toggled off; the toast asks the user to
        // choose a sex first.
        if (mSex <= 0) {
            showToast("请先选择性别");
        } else {
            ServiceManager.userService.setUserSex(mSex).enqueue(new AbstractSafeCallback<Data<User, Object>>() {
                @Override
                public void onSafeResponse(Call<Data<User, Object>> call, Response<Data<User, Object>> response) {
                    if (response.body().isOk()) {
                        // The returned user's headurl is passed on; saveUserSex keeps the local
                        // avatar when it is empty.
                        saveUserSex(String.valueOf(mSex), ((User)response.body().data).headurl);
                    } else {
                        showToast(response.body().errmsg);
                        // Error and failure paths close any progress dialog and leave the screen
                        // open for another try.
                        DialogUtil.cancel();
                    }
                }

                @Override
                public void onSafeFailure(Call<Data<User, Object>> call, Throwable t) {
                    showToast(t.getMessage());
                    DialogUtil.cancel();
                }
            });
        }
    }

    private void saveUserSex(final String sex, String url) {
        // When there is no account user, the local update is skipped but navigation still
        // proceeds.
        final User user = Account.getUser();
        if (user != null) {
            user.sex = sex;
            if (!TextUtils.isEmpty(url)){
                user.headurl = url;
            }
            Account.updateUser(user);
        }
        if (checkSex) {
            finish();
        } else {
            // Groups and friends are fetched before home opens; on failure only a toast is shown
            // and the screen stays.
            FriendDataSource.getInstance().getGroupsAndFriendsForNet(new HuluDataSourceCallback(this) {
                @Override
                protected void onSafeSuccess(Object data) {
                    onGroupsAndFriendsLoaded((Pair<List<MyGroup>, List<Friend>>) data);
                }

                protected void onGroupsAndFriendsLoaded(Pair<List<MyGroup>, List<Friend>> groupsAndFriends) {
                    HuluNavigator.navToHome(SetUserSexActivity.this, null, false, true);
                    if (user != null) {
                        // uid is parsed as a long, and the same user's token is used for the IM
                        // login.
                        IMSDKManager.getInstance().login(Long.valueOf(user.uid), user.token);
                    }
                    finish();
                }

                @Override
                protected void onSafeFaile(DataSourceError error) {
                    showToast(error.getErrorMsg());
                }
            });
        }
    }

    private void updateSexButtonState(boolean currentSelected) {
        // Three cases. Selected with the sign-in layout visible turns the button purple with white
        // text. Deselected while visible greys it and grows it horizontally from the centre. With
        // the layout not visible, the button is shown and grows from its left edge.
        if (currentSelected && signInLayout.getVisibility() == View.VISIBLE) {
            btnSetSex.setBackgroundResource(R.drawable.radius4_purple);
            btnSetSex.setTextColor(Color.argb(255, 255, 255, 255));
        } else if (!currentSelected && signInLayout.getVisibility() == View.VISIBLE) {
            AnimationSet animationSet = new AnimationSet(false);
            // Scales x from 0 to full over 200 ms while y stays fixed, pivoting on the centre.
            ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 1, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animationSet.setDuration(200);
            animationSet.setStartOffset(0);
            animationSet.addAnimation(scaleAnimation);
            btnSetSex.setBackgroundResource(R.drawable.radius4_login);
            btnSetSex.setTextColor(Color.argb(255, 204, 204, 204));
            btnSetSex.startAnimation(animationSet);
        } else {
            AnimationSet animationSet = new AnimationSet(false);
            // Pivot x 0 and y 1 make the horizontal grow start at the left edge.
            ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 1, 1, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
            animationSet.setDuration(200);
            animationSet.setStartOffset(0);
            animationSet.addAnimation(scaleAnimation);
            btnSetSex.setVisibility(View.VISIBLE);
            btnSetSex.startAnimation(animationSet);
        }
    }

    @Override
    public void onBackPressed() {

    }
}
