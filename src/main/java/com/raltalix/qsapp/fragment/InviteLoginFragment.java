/*
 * Lets the user type a six-character invite code, mirrors each character into its own cell, and
 * then either logs in with it or, in game mode, sets it as the account's invite code. The "isgame"
 * argument picks the mode in onInflated. Game mode shows the game header and submits through
 * submitInviteCode. Normal mode reads the invite code and phone number from the arguments and logs
 * in through loginWithPhone. Each tap disables the buttons it concerns, and the network callbacks
 * enable them again, except after a successful invite-code submission, which finishes the
 * activity.
 */
package com.raltalix.qsapp.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.percent.PercentRelativeLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.raltalix.qsapp.BaseFragment;
import com.raltalix.qsapp.HuluConfig;
import com.raltalix.qsapp.HuluNavigator;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.account.Account;
import com.raltalix.qsapp.model.Data;
import com.raltalix.qsapp.model.User;
import com.raltalix.qsapp.network.AbstractSafeCallback;
import com.raltalix.qsapp.network.HuluCallback;
import com.raltalix.qsapp.network.ServiceManager;
import com.raltalix.qsapp.network.response.HuluResponse;

import retrofit2.Call;
import retrofit2.Response;

public class InviteLoginFragment extends BaseFragment {
    private static final String TAG = "InviteLoginFragment";
    /**
     * Filled only by showNormalLayout, from the "phone_number" and "code" arguments, and sent as
     * they are by loginWithPhone.
     */
    String phoneNumber;
    String inviteCode;
    @BindView(R.id.root_view)
    View rootView;
    @BindView(R.id.et_invite_code)
    EditText et;
    @BindView(R.id.tv_login_invite)
    TextView login;
    @BindView(R.id.percent_number)
    PercentRelativeLayout percentLayout;
    @BindView(R.id.ll_hint)
    LinearLayout llHint;
    @BindView(R.id.tv_number1)
    TextView tv_number1;
    @BindView(R.id.tv_number2)
    TextView tv_number2;
    @BindView(R.id.tv_number3)
    TextView tv_number3;
    @BindView(R.id.tv_number4)
    TextView tv_number4;
    @BindView(R.id.tv_number5)
    TextView tv_number5;
    @BindView(R.id.tv_number6)
    TextView tv_number6;
    @BindView(R.id.top)
    RelativeLayout mTop;
    @BindView(R.id.ll_game_top)
    LinearLayout mLlGameTop;
    @BindView(R.id.skip)
    TextView mSkip;
    @BindView(R.id.tv_invite_hint)
    LinearLayout mTvInviteHint;
    @BindView(R.id.layout_number1)
    RelativeLayout mLayoutNumber1;
    @BindView(R.id.layout_number2)
    RelativeLayout mLayoutNumber2;
    @BindView(R.id.layout_number3)
    RelativeLayout mLayoutNumber3;
    @BindView(R.id.layout_number4)
    RelativeLayout mLayoutNumber4;
    @BindView(R.id.layout_number5)
    RelativeLayout mLayoutNumber5;
    @BindView(R.id.layout_number6)
    RelativeLayout mLayoutNumber6;
    @BindView(R.id.layout_invite_code)
    FrameLayout mLayoutInviteCode;
    @BindView(R.id.tv_text)
    TextView mTvText;
    @BindView(R.id.ll_game_tip)
    LinearLayout mLlGameTip;
    /**
     * True when the "isgame" argument is set; onClick uses it to decide whether the main button
     * submits the invite code or logs in.
     */
    private boolean mIsGame;

    public static InviteLoginFragment newInstance(Bundle bundle) {
        InviteLoginFragment fragment = new InviteLoginFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onPrepareLoading() {

    }

    @Override
    protected void onStartLoading() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife.bind runs on the view the base class inflated, so the annotated fields are
        // set before this method returns.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void onInflated(View contentView, Bundle savedInstanceState) {
        et.requestFocus();
        // SHOW_FORCED opens the keyboard on the focused code field right away, without waiting for
        // a tap.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(et, InputMethodManager.SHOW_FORCED);

        // The mode must be read before a layout is chosen; a missing flag means the normal
        // invite-login layout.
        mIsGame = getArguments().getBoolean("isgame", false);
        if (mIsGame) {
            showGameLayout();
        } else {
            showNormalLayout();
        }

        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each branch copies the text's characters into the cells, one per cell, and
                // blanks the cells past its length. For example, "4821" fills cells one to four
                // with 4, 8, 2 and 1 and clears cells five and six. Length zero clears all cells.
                // A length above six matches no branch, so the cells keep what they showed.
                if (s.length() == 1) {
                    tv_number1.setText(s.toString());
                    tv_number2.setText("");
                    tv_number3.setText("");
                    tv_number4.setText("");
                    tv_number5.setText("");
                    tv_number6.setText("");
                } else if (s.length() == 2) {
                    tv_number1.setText(s.toString().substring(0, 1));
                    tv_number2.setText(s.toString().substring(1));
                    tv_number3.setText("");
                    tv_number4.setText("");
                    tv_number5.setText("");
                    tv_number6.setText("");
                } else if (s.length() == 3) {
                    tv_number1.setText(s.toString().substring(0, 1));
                    tv_number2.setText(s.toString().substring(1, 2));
                    tv_number3.setText(s.toString().substring(2));
                    tv_number4.setText("");
                    tv_number5.setText("");
                    tv_number6.setText("");
                } else if (s.length() == 4) {
                    tv_number1.setText(s.toString().substring(0, 1));
                    tv_number2.setText(s.toString().substring(1, 2));
                    tv_number3.setText(s.toString().substring(2, 3));
                    tv_number4.setText(s.toString().substring(3));
                    tv_number5.setText("");
                    tv_number6.setText("");
                } else if (s.length() == 5) {
                    tv_number1.setText(s.toString().substring(0, 1));
                    tv_number2.setText(s.toString().substring(1, 2));
                    tv_number3.setText(s.toString().substring(2, 3));
                    tv_number4.setText(s.toString().substring(3, 4));
                    tv_number5.setText(s.toString().substring(4));
                    tv_number6.setText("");
                } else if (s.length() == 6) {
                    tv_number1.setText(s.toString().substring(0, 1));
                    tv_number2.setText(s.toString().substring(1, 2));
                    tv_number3.setText(s.toString().substring(2, 3));
                    tv_number4.setText(s.toString().substring(3, 4));
                    tv_number5.setText(s.toString().substring(4, 5));
                    tv_number6.setText(s.toString().substring(5));
                } else if (TextUtils.isEmpty(s.toString())) {
                    tv_number1.setText("");
                    tv_number2.setText("");
                    tv_number3.setText("");
                    tv_number4.setText("");
                    tv_number5.setText("");
                    tv_number6.setText("");
                }

                // Only a full six-character code switches the button to the radius4_purple
                // background with white text and plays the animation; any other length resets it
                // to the radius4_login style.
                if (s.length() == 6) {
                    AnimationSet animationSet = new AnimationSet(false);
                    //添加放大动画效果
                    ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 1, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

                    animationSet.addAnimation(scaleAnimation);
                    animationSet.setDuration(200);                 //播放时长
                    animationSet.setStartOffset(0);                      //开始延时时长
                    login.setBackgroundResource(R.drawable.radius4_purple);
                    login.setTextColor(Color.argb(255, 255, 255, 255));
                    login.startAnimation(animationSet);

                } else {
                    login.setBackgroundResource(R.drawable.radius4_login);
                    // 204 on each colour channel gives light grey text while the code is
                    // incomplete.
                    login.setTextColor(Color.argb(255, 204, 204, 204));
                }
            }
        });

    }

    /**
     * Shows the game header and relabels the main button "提交" (Submit); the normal-mode fields
     * stay unset.
     */
    private void showGameLayout() {
        mLlGameTop.setVisibility(View.VISIBLE);
        login.setText("提交");
    }

    /**
     * Hides the game tips and hint and sets the test-invite banner text. It also reads the invite
     * code and phone number that loginWithPhone will send, shows the skip button and labels the
     * main button "下一步" (Next).
     */
    private void showNormalLayout() {
        mLlGameTip.setVisibility(View.GONE);
        llHint.setVisibility(View.GONE);
        mTvText.setText("内部邀请测试版，欢迎大家多提意见哦！");
        inviteCode = getArguments().getString("code");
        phoneNumber = getArguments().getString("phone_number");
        mSkip.setVisibility(View.VISIBLE);
        mLlGameTip.setVisibility(View.GONE);
        login.setText("下一步");
    }

    @OnClick({R.id.iv_back, R.id.tv_login_invite, R.id.skip})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                getActivity().onBackPressed();
                break;
            case R.id.skip:
                // Disable both buttons until a callback re-enables them, so a second tap cannot send
                // a second request.
                login.setEnabled(false);
                mSkip.setEnabled(false);
                loginWithPhone("", true);
                break;
            // Only the main button is disabled here; skip stays usable while this request is in
            // flight.
            case R.id.tv_login_invite:
                login.setEnabled(false);
                if (mIsGame) {
                    submitInviteCode();
                } else {
                    loginWithPhone(et.getText().toString(), false);
                }

                break;
        }
    }

    /**
     * The entered code is captured in a final local so that onOk stores the same value that was
     * sent.
     */
    private void submitInviteCode() {
        final String code = et.getText().toString();
        ServiceManager.userService.setFinviteCode(et.getText().toString())
                .enqueue(new HuluCallback<HuluResponse>(this) {
                    @Override
                    protected void onOk(Call<HuluResponse> call, @NonNull Response<HuluResponse> response) {
                        // On success, the cached user's fincode is updated and persisted, and then
                        // the hosting activity finishes with RESULT_OK. The button is not
                        // re-enabled because the screen closes.
                        showToast("设置成功");
                        Account.getUser().fincode = code;
                        Account.updateUser(Account.getUser());
                        getActivity().setResult(Activity.RESULT_OK);
                        getActivity().finish();
                    }

                    @Override
                    protected void onNotOk(Call<HuluResponse> call, Response<HuluResponse> response) {
                        // A non-OK reply shows the server's errmsg and enables the button again
                        // for another try.
                        showToast(response.body().errmsg);
                        login.setEnabled(true);
                    }

                    @Override
                    public void onSafeFailure(Call<HuluResponse> call, Throwable t) {
                        showToast("设置邀请码失败，请稍后再试");
                        login.setEnabled(true);
                    }
                });

    }

    /**
     * Sends the stored invite code and phone number together with code, which is the typed text
     * for the main button and an empty string for skip. isSkip only controls whether a non-OK
     * reply shows its error message.
     */
    private void loginWithPhone(String code, final boolean isSkip) {
        ServiceManager.userService.loginyx(inviteCode, phoneNumber, code)
                .enqueue(new AbstractSafeCallback<Data<User, Object>>(InviteLoginFragment.this) {
                    @Override
                    public void onSafeResponse(Call<Data<User, Object>> call,
                                               Response<Data<User, Object>> response) {
                        // On success, store the login, mark the user as new, and go to choosing a
                        // username. The buttons are re-enabled whatever the outcome.
                        if (response.body().isOk()) {
                            Account.onLoginServerSuccess(response.body().data);
                            HuluConfig.setIsNewUser(true);
                            HuluNavigator.navToSetUsername(getContext());

                        } else if (!isSkip) {
                            // On skip, a non-OK reply is silent; only the typed-code path shows
                            // the server's errmsg.
                            InviteLoginFragment.this.showToast(response.body().errmsg);
                        }
                        login.setEnabled(true);
                        mSkip.setEnabled(true);
                    }

                    @Override
                    public void onSafeFailure(Call<Data<User, Object>> call, Throwable t) {
                        // A failed call shows a generic login error on both paths and re-enables
                        // both buttons.
                        InviteLoginFragment.this.showToast("登录失败，请稍后再试");
                        login.setEnabled(true);
                        mSkip.setEnabled(true);
                    }
                });

    }

    @Override
    protected int getLayoutResId() {
        // This layout must contain every view bound for this fragment, since each binding is
        // required.
        return R.layout.frag_login_invite_new;
    }

    @Override
    public String getPage() {
        return null;
    }
}
