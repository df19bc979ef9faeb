/*
 * Collects a wallet password in two rounds, each in its own instance of this fragment. The first
 * instance checks the entry with StringUtils.isMatchWalletPwd and opens a second instance whose
 * arguments copy its own and add "isSecond" and the entered "pwd". The second instance compares
 * its entry against that stored value. On a match, the "key_type_is_reset" argument chooses
 * between sending a salted MD5 hash to the reset endpoint and passing the plain password to
 * SetSecretAnswerFrag. Input reaches onPasswordEntered when the grid reports finished input or
 * when the next-step menu is tapped.
 */
package com.raltalix.qsapp.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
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
import com.raltalix.qsapp.utils.MD5Utils;
import com.raltalix.qsapp.utils.StringUtils;
import com.raltalix.qsapp.view.passwdview.GridPasswordView;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Response;

public class SetWalletPwdFrag extends BaseFragment {

    private static final String TAG = SetWalletPwdFrag.class.getSimpleName();
    @BindView(R.id.root_view)
    ViewGroup rootView;
    @BindView(R.id.edit_view)
    GridPasswordView pwdView;
    @BindView(R.id.hinInputPwd)
    TextView hintInputText;
    /**
     * Arguments read once in onInflated; the second round reads "key_type_is_reset" from them when
     * the passwords match.
     */
    private Bundle args;
    /**
     * False in the first round and true in the second, so one class handles both steps.
     */
    private boolean isSecond;
    /**
     * Defaults to "" if "pwd" is absent, so the second-round equals check never meets null.
     */
    private String firstPwd;
    public SetWalletPwdFrag() {
    }

    /**
     * args must be non-null because onInflated calls args.getBoolean without a null check.
     */
    public static SetWalletPwdFrag newInstance(@NonNull Bundle args) {
        SetWalletPwdFrag fragment = new SetWalletPwdFrag();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getPage() {
        return null;
    }

    @Override
    protected void onInflated(View contentView, Bundle savedInstanceState) {
        args = getArguments();
        setTitle(R.string.title_set_wallet_pwd);
        setRightMenuText(R.string.menu_next_step);
        // The default of false means any instance created without "isSecond" acts as the first
        // round.
        isSecond = args.getBoolean("isSecond", false);
        menuRight.setVisibility(View.VISIBLE);
        // The menu starts unselected and only turns selected once the typed text passes the
        // wallet-password check.
        menuRight.setSelected(false);
        if (isSecond) {
            firstPwd = args.getString("pwd", "");
            hintInputText.setText(R.string.hint_input_wallet_pwd_again);
        }
        pwdView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {
                boolean isLength = StringUtils.isMatchWalletPwd(pwdView.getPassWord());
                menuRight.setSelected(isLength);
            }

            @Override
            public void onInputFinish(String psw) {
                // A finished grid input takes the same path as tapping next step, so both routes
                // apply identical validation.
                onPasswordEntered(psw);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        pwdView.callOnClick();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.frag_set_wallet_pwd;
    }

    @Override
    protected void onPrepareLoading() {

    }

    @Override
    protected void onStartLoading() {

    }

    @OnClick({R.id.toolbar_left_view, R.id.toolbar_right_menu})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_left_view://返回
                getActivity().onBackPressed();
                break;
            case R.id.toolbar_right_menu://下一步
                onPasswordEntered(pwdView.getPassWord());
                break;
        }
    }

    private void onPasswordEntered(String pwd) {
        if (!isSecond) {
            if (StringUtils.isMatchWalletPwd(pwd)) {
                // Copying the incoming arguments carries "key_type_is_reset" and any other caller
                // extras into the second round.
                Bundle bundle = new Bundle(getArguments());
                bundle.putBoolean("isSecond", true);
                bundle.putString("pwd", pwd);
                showFragment(newInstance(bundle), "secondPwd");
            } else {
                showToast(R.string.warn_pwd_invalid);
            }
        } else {
            // With firstPwd defaulting to "", a missing "pwd" argument makes every non-empty entry
            // show the mismatch warning.
            if (pwd.equals(firstPwd)) {
                boolean isReset = args.getBoolean("key_type_is_reset");
                if (isReset) {//重置操作，直接去调用重置接口
                    resetWalletPwd(pwd);
                } else {
                    // A fresh Bundle passes only "pwd" on; the reset flag and other arguments do
                    // not reach SetSecretAnswerFrag.
                    Bundle bundle = new Bundle();
                    bundle.putString("pwd", pwd);
                    showFragment(SetSecretAnswerFrag.newInstance(bundle), "secretFirst");
                }
            } else {
                showToast(R.string.warn_pwd_un_insistent);
            }
        }
    }

    private void resetWalletPwd(String pwd) {
        HashMap param = new HashMap();
        String salt = "XgYsd_JVBs+!@#$%Nfd+_-1jjb!//^&*()";
        // The reset call sends the MD5 of the password followed by the fixed salt, not the plain
        // password.
        String md5ToPwd = MD5Utils.getMD5String(pwd + salt);
        param.put("pwd", md5ToPwd);
        ServiceManager.redPacketService.resetPayPwd(md5ToPwd).enqueue(new AbstractSafeCallback<Data<Data, Object>>() {
            @Override
            public void onSafeResponse(Call<Data<Data, Object>> call, Response<Data<Data, Object>> response) {
                // isOk on the response body decides between the success path and showing the
                // server's errmsg.
                if (response.body().isOk()) {
                    //存到本地
                    User user = Account.getUser();
                    // The cached user is flagged issetpaypwd = 1 and saved through
                    // Account.updateUser, so local state matches the server.
                    user.issetpaypwd = 1;
                    Account.updateUser(user);
                    showToast("密码设置成功！");
                    // The 500 ms delay gives the success toast time to appear before the activity
                    // closes.
                    pwdView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Activity activity = getActivity();
                            // The fragment may have detached before the delayed task runs, so a
                            // null activity ends it quietly.
                            if (activity == null) {
                                return;
                            }
                            // RESULT_OK tells the activity that started this flow that the reset
                            // succeeded.
                            activity.setResult(Activity.RESULT_OK);
                            activity.finish();
                        }
                    }, 500);
                } else {
                    showToast(response.body().errmsg);
                }
            }

            @Override
            public void onSafeFailure(Call<Data<Data, Object>> call, Throwable t) {
                // Transport failures show the throwable's message, since there is no response body
                // to read.
                showToast(t.getMessage());
            }
        });

    }
}
