/*
 * Shows the privacy settings screen: the app's version string and two switches whose positions
 * mirror the cached account user's matchphone and dealreqway flags. onInflated fills the version
 * text, sets both switches from the user and only then registers this fragment as their listener.
 * onCheckedChanged sends each change to the server and, only after an OK reply, writes the new
 * flag into the user and saves it with Account.updateUser. Clicks on the back, logout and
 * blacklist views arrive through onClick.
 */
package com.raltalix.qsapp.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.raltalix.qsapp.BaseFragment;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.account.Account;
import com.raltalix.qsapp.model.Data;
import com.raltalix.qsapp.model.User;
import com.raltalix.qsapp.network.AbstractSafeCallback;
import com.raltalix.qsapp.network.ServiceManager;
import com.raltalix.qsapp.utils.SystemUtils;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Response;

public class SetPrivacyFrag extends BaseFragment implements CompoundButton.OnCheckedChangeListener {
    private static final String TAG = SetPrivacyFrag.class.getSimpleName();

    @BindView(R.id.switchForSearchByPhone) Switch switchForSearch;
    @BindView(R.id.switchForVerifyWhenAdd) Switch switchForVerify;

    @BindView(R.id.setting_version_text) TextView tvVersion;


    /**
     * Routes the three bound clicks by view id. The back case checks isAdded() first because
     * getActivity() returns null once the fragment is detached.
     */
    @Nullable
    @OnClick({R.id.toolbar_left_view, R.id.setting_logout_btn, R.id.setBlacklist})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_left_view:
                if (isAdded()) {
                    getActivity().onBackPressed();
                }
                break;
            case R.id.setting_logout_btn:
                Account.logout(true);
                break;
            case R.id.setBlacklist:
                // Opens the blacklist screen through the base class's showFragment under the tag
                // "showBlacklist".
                showFragment(new BlacklistFrag(), "showBlacklist");
                break;

        }
    }

    @Override
    public String getPage() {
        return null;
    }


    @Override
    protected void onInflated(View contentView, Bundle savedInstanceState) {
        setTitle(R.string.title_setting_privacy);
        // Builds the version label as versionName, a dot, then versionCode; a name of 2.1 with
        // code 15 shows "2.1.15".
        StringBuilder sv = new StringBuilder();
        sv.append(SystemUtils.getVersionName(getContext()));
        sv.append(".");
        sv.append(SystemUtils.getVersionCode(getContext()));
        tvVersion.setText(sv.toString());
        final User user = Account.getUser();
        // A switch shows on only when its flag is exactly 1; 0 or any other value shows off.
        switchForSearch.setChecked(user.matchphone == 1);
        switchForVerify.setChecked(user.dealreqway == 1);
        // Listeners are set after the initial setChecked calls, so filling the switches from the
        // cached user sends no request.
        switchForSearch.setOnCheckedChangeListener(this);
        switchForVerify.setOnCheckedChangeListener(this);
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.frag_set_privacy;
    }

    @Override
    protected void onPrepareLoading() {

    }

    @Override
    protected void onStartLoading() {

    }

    /**
     * Turns a switch change into a server update. The cached user is read once and captured by the
     * callbacks, which set the new flag on that same object and persist it only when the reply
     * body reports isOk(). An error reply shows its errmsg and a failed call shows the throwable's
     * message; in both cases the cached flag keeps its old value while the switch stays where the
     * user put it.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        final User user = Account.getUser();
        HashMap<String, Object> formData = new HashMap<>();
        switch (buttonView.getId()) {
            case R.id.switchForSearchByPhone:
                // Returns without a request when the switch already agrees with the cached flag,
                // e.g. cached matchphone 1 and isChecked true.
                if ((user.matchphone == 1) == isChecked) return;
                formData.put("matchphone", isChecked ? 1 : 0);
                final int newValue = isChecked ? 1 : 0;
                ServiceManager.userService.matchPhone(isChecked ? 1 : 0)
                        .enqueue(new AbstractSafeCallback<Data<Data, Object>>() {
                            @Override
                            public void onSafeResponse(Call<Data<Data, Object>> call, Response<Data<Data, Object>> response) {
                                if (response.body().isOk()) {
                                    user.matchphone = newValue;
                                    Account.updateUser(user);
                                } else {
                                    showToast(response.body().errmsg);
                                }
                            }

                            @Override
                            public void onSafeFailure(Call<Data<Data, Object>> call, Throwable t) {
                                showToast(t.getMessage());
                            }
                        });
                break;
            case R.id.switchForVerifyWhenAdd:
                // Same guard for dealreqway: a change is sent only when the new position differs
                // from the cached flag.
                if ((user.dealreqway == 1) == isChecked) return;
                formData.put("status", isChecked ? 1 : 0);
                final int newValue2 = isChecked ? 1 : 0;
                ServiceManager.userService.directAgreeAdd(isChecked ? 1 : 0)
                        .enqueue(new AbstractSafeCallback<Data<Data, Object>>() {
                            @Override
                            public void onSafeResponse(Call<Data<Data, Object>> call, Response<Data<Data, Object>> response) {
                                if (response.body().isOk()) {
                                    user.dealreqway = newValue2;
                                    Account.updateUser(user);
                                } else {
                                    showToast(response.body().errmsg);
                                }
                            }

                            @Override
                            public void onSafeFailure(Call<Data<Data, Object>> call, Throwable t) {
                                showToast(t.getMessage());
                            }
                        });
                break;
        }
    }


}
