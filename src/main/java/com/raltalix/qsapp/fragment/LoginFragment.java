/*
 * Drives a phone-number sign-in screen. The user types an 11-digit number and taps the verify
 * label to request an SMS code, which starts a 60-second countdown. The user can also tap the
 * sign-in button to ask for a voice code, then types a 4-digit code and submits it. The
 * code-request responses fill `data`, and its `needcode` flag chooses between an invite-code
 * screen and a direct login. A direct login stores the account, loads groups and friends, opens
 * home and logs in to the IM SDK. The fields `lastPhone`, `tempInputPhone` and `startTime` tie the
 * click handler, text watchers and countdown runnable together, and keyboard callbacks animate the
 * input area's bottom padding.
 */
package com.raltalix.qsapp.fragment;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.util.Pair;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.raltalix.qsapp.BaseFragment;
import com.raltalix.qsapp.HuLuApplication;
import com.raltalix.qsapp.HuluConfig;
import com.raltalix.qsapp.HuluNavigator;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.account.Account;
import com.raltalix.qsapp.activity.UserAgreenActivity;
import com.raltalix.qsapp.chat.service.IMSDKManager;
import com.raltalix.qsapp.datasource.FriendDataSource;
import com.raltalix.qsapp.datasource.base.DataSourceError;
import com.raltalix.qsapp.datasource.base.HuluDataSourceCallback;
import com.raltalix.qsapp.model.Data;
import com.raltalix.qsapp.model.User;
import com.raltalix.qsapp.model.friends.Friend;
import com.raltalix.qsapp.model.friends.MyGroup;
import com.raltalix.qsapp.network.AbstractSafeCallback;
import com.raltalix.qsapp.network.HuluCallback;
import com.raltalix.qsapp.network.ServiceManager;
import com.raltalix.qsapp.network.response.CommonData;
import com.raltalix.qsapp.network.response.HuluResponse;
import com.raltalix.qsapp.utils.L;
import com.raltalix.qsapp.utils.SoftKeyboardStateHelper;
import com.raltalix.qsapp.utils.StringUtils;
import com.raltalix.qsapp.utils.SystemUtils;
import com.google.gson.Gson;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class LoginFragment extends BaseFragment implements SoftKeyboardStateHelper.SoftKeyboardStateListener {

    private static final String TAG = "LoginFragment";
    public Gson gson = new Gson();
    @BindView(R.id.loading_view)
    ProgressBar loadView;
    @BindView(R.id.login_if)
    TextView loginIf;
    @BindView(R.id.login_if_icon)
    ImageView loginIcon;

    @BindView(R.id.layout)
    RelativeLayout layout;
    @BindView(R.id.edit_view)
    EditText etPhone;
    @BindView(R.id.edit_view_check_code)
    EditText etInputCheckCode;
    @BindView(R.id.action_sign_in)
    TextView tvSignIn;
    @BindView(R.id.tvGetCheckCode)
    TextView timerTextView;

    @BindView(R.id.input_auth_container)
    LinearLayout inputAuthContainer;

    @BindView(R.id.login_user_btn)
    TextView toUserAgreenBtn;

    @BindView(R.id.root_view)
    RelativeLayout rootView;

    @BindView(R.id.sign_in_layout)
    FrameLayout signInLayout;

    @BindView(R.id.login_input_view)
    //屏幕输入框
            protected
    LinearLayout mLoginInputView;

    /**
     * 登录成功后存的用户信息缓存
     */
    private User user;

    private SoftKeyboardStateHelper mKeyboardStateHelper;

    /**
     * input view属性动画
     */
    private ValueAnimator mInputViewAnim;

    /**
     * Set from every code-request response, including ones the server rejects. It stays null until
     * the first response arrives, and `submitLogin` refuses to run while it is null. Its
     * `needcode` flag picks the button label and the login path.
     */
    private CommonData data;//获取验证码返回的数据

    private PopupWindow window;

    /**
     * Phone number for which a code was last requested. It starts as the saved last-login phone,
     * and the countdown compares it with the live input to decide whether to show the remaining
     * seconds.
     */
    private String lastPhone = "";
    /**
     * 实时监听手机号变化，不在内容变化的时候赋值lastPhone
     */
    private String tempInputPhone = "";

    /**
     * Countdown start time in milliseconds. Zero means no countdown is active, which lets the
     * verify tap send a new SMS request for the same number.
     */
    private long startTime = 0;
    private Handler timerHandler = new Handler();
    /**
     * Runs about every 500 ms and derives the remaining seconds from elapsed whole seconds. For
     * example, 12.7 s elapsed gives a duration of 12, so the label shows 48 seconds. When the
     * remaining value reaches 0 or below, the runnable stops and clears `startTime`.
     */
    private Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            long harf = System.currentTimeMillis();
            int duration = (int) ((harf - startTime) / 1000);

            int endSenconds = 60 - duration;
            if (endSenconds > 0) {
                // Reposts before updating the text, so ticks keep coming even while the label is
                // not refreshed. A half-second period catches each change of the displayed second
                // within 500 ms.
                timerHandler.postDelayed(this, 500);
                // Seconds are shown only while the field still holds the number the code was sent
                // to. After an edit, the watcher's "验证" label stays in place while the countdown
                // keeps running.
                if (timerTextView != null && TextUtils.equals(lastPhone,tempInputPhone)) {
                    timerTextView.setText(endSenconds + "秒");
                }
            } else {
                // Removes every queued instance of this runnable, including a second chain posted
                // from `onInflated`, so nothing keeps ticking once time is up.
                timerHandler.removeCallbacks(timerRunnable);
                startTime = 0;
                if (timerTextView != null) {
                    timerTextView.setText("验证");
                }
            }
        }
    };

    /**
     * Shared handler for the verify label and the sign-in button. Both actions require a valid
     * phone number before anything else happens.
     */
    @OnClick({R.id.tvGetCheckCode, R.id.action_sign_in})
    void onRequestCheckCode(View view) {
        String phone = etPhone.getText().toString();
        if (!StringUtils.isMatchPhone(phone)) {
            showToast(R.string.warn_invalid_phone);
            return;
        }
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        switch (view.getId()) {
            case R.id.tvGetCheckCode:
                //倒计时中且手机号未变时不重复请求
                if (startTime <= 0 || !TextUtils.equals(lastPhone, phone)) {
                    // Records the requested number and syncs the live value, so the countdown
                    // starts showing seconds right away.
                    lastPhone = phone;
                    tempInputPhone=lastPhone;
                    //显示提交验证的布局
                    inputAuthContainer.setVisibility(View.VISIBLE);
                    //弹出键盘
                    etInputCheckCode.requestFocus();
                    // Clears any code left from an earlier request before the user types the new
                    // one.
                    etInputCheckCode.getText().clear();
                    imm.showSoftInput(etInputCheckCode, InputMethodManager.SHOW_FORCED);
                    // Relabels the sign-in button so that the next tap on it requests a voice code
                    // instead of submitting, because the `action_sign_in` case compares against
                    // this text. Typing four digits replaces the label again.
                    setSignInText(getString(R.string.login_voice_code));
                    ServiceManager.userService.sendCode(phone, SystemUtils.getDeviceId()).enqueue(new AbstractSafeCallback<HuluResponse<CommonData>>(this) {
                        @Override
                        public void onSafeResponse(Call<HuluResponse<CommonData>> call, Response<HuluResponse<CommonData>> response) {
                            // The body is stored whether or not the server accepted the request.
                            // `submitLogin` only needs `data` to be non-null.
                            data = response.body().data;
                            if (!response.body().isOk()) {
                                showToast(response.body().errmsg);
                            }
                        }

                        @Override
                        public void onSafeFailure(Call<HuluResponse<CommonData>> call, Throwable t) {
                            // A network failure clears the code field, which also regreys the
                            // sign-in button through the code watcher.
                            etInputCheckCode.getText().clear();
                        }
                    });
                    //开始计时
                    startTime = System.currentTimeMillis();
                    //开始执行
                    timerHandler.postDelayed(timerRunnable, 0);
                }
                break;
            case R.id.action_sign_in:
                // The button's current text decides the action. The voice-code label triggers a
                // voice-code request, and any other label submits the login.
                if (getString(R.string.login_voice_code).equals(tvSignIn.getText().toString())) {
                    requestVoiceCode();
                } else {
                    submitLogin(getContext(), view, phone);
                }
                break;
        }
    }

    /**
     * 获取语音验证码
     */
    private void requestVoiceCode() {
        String phone = etPhone.getText().toString();
        if (!StringUtils.isMatchPhone(phone)) {
            showToast(R.string.warn_invalid_phone);
            return;
        }

        // Hides the keyboard before the request, so the popup shown on success is not covered.
        final InputMethodManager imm = (InputMethodManager) HuLuApplication.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etInputCheckCode.getWindowToken(), 0);


        //记录请求语音验证码的手机号
        lastPhone = phone;
        // The response is split into accepted and rejected cases. Both store `data`, so a later
        // submit can proceed either way, but only an accepted request shows the popup.
        ServiceManager.userService.voiceCode(phone,SystemUtils.getDeviceId()).enqueue(new HuluCallback<HuluResponse<CommonData>>(this) {
            @Override
            protected void onNotOk(Call<HuluResponse<CommonData>> call, Response<HuluResponse<CommonData>> response) {
                data = response.body().data;
                showToast(response.body().errmsg);
            }

            @Override
            protected void onOk(Call<HuluResponse<CommonData>> call, Response<HuluResponse<CommonData>> response) {
                data = response.body().data;
                showVoicePopup();
            }

            @Override
            public void onSafeFailure(Call<HuluResponse<CommonData>> call, Throwable t) {
                //连接错误
                showToast(t.getMessage());
            }
        });
    }

    /**
     * 展示语音验证提示 信息显示
     */
    private void showVoicePopup() {
        // Builds a full-screen, focusable popup over a translucent background, so taps and the
        // back key go to the popup until it is dismissed.
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.pop_voice, null, false);
        TextView closeView = (TextView) inflate.findViewById(R.id.close);

        //窗口布局
        window = new PopupWindow(inflate);
        window.setFocusable(true);

        window.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        window.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        //给window设置一个半透明的背景
        ColorDrawable cd = new ColorDrawable(0x80000000);
        window.setBackgroundDrawable(cd);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //设置弹入弹出的动画
        window.setAnimationStyle(R.style.popwin_anim_style);
        // Anchored to `rootView` only to obtain a window token, then centered. With `MATCH_PARENT`
        // on both axes, it covers the whole screen.
        window.showAtLocation(rootView, Gravity.CENTER, 0, 0);

        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(300);

        // The popup's own close label is the only path in this class to `dismissVoicePopup`.
        // `window` is therefore always assigned when `dismissVoicePopup` runs from here.
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissVoicePopup();
            }
        });
    }

    /**
     * 消失语音验证提示
     */
    private void dismissVoicePopup(){
        window.dismiss();
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(300);
    }
    /**
     * Preconditions are checked in order: a code response has arrived, the code has the expected
     * format, and the phone is valid. The first failure shows its own toast and stops.
     */
    private void submitLogin(Context context, View view, final String phone) {
        if (data == null) {
            showToast(R.string.warn_waiting_check_code);
            return;
        }
        final String checkCode = etInputCheckCode.getText().toString();
        if (!StringUtils.isMatchCheckCode(checkCode)) {
            showToast(R.string.warn_invalid_check_code);
            return;
        }
        if (!StringUtils.isMatchPhone(phone)) {
            L.w(TAG, "onClickLogin,invlaid phone=" + phone);
            showToast(R.string.warn_invalid_phone);
            return;
        }
        // Blanks and disables the button and shows the spinner, so a second tap cannot send
        // another request while this one is pending.
        tvSignIn.setText("");
        tvSignIn.setClickable(false);
        loadView.setVisibility(View.VISIBLE);
        final InputMethodManager imm = (InputMethodManager) HuLuApplication.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        // When an invite code is required, the SMS code is only checked here. The code and phone
        // are handed to the invite screen under the keys "code" and "phone_number".
        if (data.needcode) {//需要邀请码

            ServiceManager.userService.checklogincode(checkCode, phone).enqueue(new AbstractSafeCallback<Data<User, Object>>(this) {
                @Override
                public void onSafeResponse(Call<Data<User, Object>> call, Response<Data<User, Object>> response) {
                    if (response.body().isOk()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("code", checkCode);
                        bundle.putString("phone_number", phone);
                        HuluNavigator.navToInviteLogin(getActivity(), bundle);
                        loadView.setVisibility(View.INVISIBLE);
                        tvSignIn.setText("下一步");
                        // Replays the scale animation with the same text. It also turns the text
                        // blue, which the next lines override with a white label on the purple
                        // background.
                        setSignInText(tvSignIn.getText().toString().trim());
                        tvSignIn.setClickable(true);
                        tvSignIn.setBackgroundResource(R.drawable.radius4_purple);
                        tvSignIn.setTextColor(Color.argb(0xff, 0xff, 0xff, 0xff));
                    } else {
                        // Unlike `resetSignInState`, this error path keeps the typed code, so the
                        // user can retry without retyping it.
                        showLoginError();

                    }
                }

                @Override
                public void onSafeFailure(Call<Data<User, Object>> call, Throwable t) {
                    showLoginError();
                }
            });
        } else {
            ServiceManager.userService.login(checkCode, phone).enqueue(new AbstractSafeCallback<Data<User, Object>>(this) {
                @Override
                public void onSafeResponse(Call<Data<User, Object>> call, Response<Data<User, Object>> response) {
                    if (response.body().isOk()) {
                        user = response.body().data;
                        // The account is stored first and then read back through
                        // `Account.getUser()` for the username check.
                        Account.onLoginServerSuccess(user);

                        //用户名无效时先去设置用户名
                        boolean b = Account.getUser().isunamevalid == 0;
                        if (b) {
                            HuluNavigator.navToSetUsername(getActivity());
                            resetSignInState();
                        } else {
                            // Home opens only after groups and friends are fetched from the
                            // network. The result is cast to a `Pair` without checking its element
                            // types.
                            FriendDataSource.getInstance().getGroupsAndFriendsForNet(new HuluDataSourceCallback() {
                                @Override
                                protected void onSafeSuccess(Object result) {
                                    onGroupsAndFriendsLoaded((Pair) result);
                                }

                                protected void onGroupsAndFriendsLoaded(Pair<List<MyGroup>, List<Friend>> data) {
                                    HuluNavigator.navToHome(getActivity(), null, false, false);
                                    IMSDKManager.getInstance().login(Long.valueOf(user.uid), user.token);

                                    // Finishing the hosting activity removes the login screen from
                                    // the back stack.
                                    getActivity().finish();
                                }

                                @Override
                                protected void onSafeFaile(DataSourceError error) {
                                    // On this failure, `Account` still holds the logged-in user,
                                    // but the screen resets so the user can try again.
                                    showToast("获取好友列表失败");
                                    // 重置登录状态
                                    resetSignInState();
                                }
                            });
                        }
                    } else {
                        showToast(response.body().errmsg);
                        // 重置登录状态
                        resetSignInState();
                    }
                }

                @Override
                public void onSafeFailure(Call<Data<User, Object>> call, Throwable t) {
                    L.e("登录失败:" + t.getMessage());
                    showToast(R.string.hint_login_fail);
                    // 重置登录状态
                    resetSignInState();
                }
            });
        }

    }

    /**
     * Restores the button after an invite-path error using the "下一步" label. The spinner hides and
     * the code field is left as is.
     */
    private void showLoginError() {
        showToast("哎呀出错了");
        loadView.setVisibility(View.INVISIBLE);
        tvSignIn.setText("下一步");
        tvSignIn.setClickable(true);
    }

    /**
     * Restores the normal sign-in label and clears the code. Through the code watcher, clearing
     * the code also greys the button.
     */
    private void resetSignInState() {
        loadView.setVisibility(View.INVISIBLE);
        tvSignIn.setText(R.string.login_action_sign_in);
        tvSignIn.setClickable(true);
        etInputCheckCode.getText().clear();
    }


    @Override
    public String getPage() {
        return null;
    }

    @Override
    protected void onInflated(View contentView, Bundle savedInstanceState) {
        mKeyboardStateHelper = new SoftKeyboardStateHelper(getActivity());

        // An empty saved phone leaves the field blank. Eleven characters is the same length at
        // which the phone watcher shows the verify label.
        lastPhone = HuluConfig.getLastLoginPhone(getContext());
        if (lastPhone.length() > 0) {
            etPhone.setText(lastPhone);
            etPhone.setSelection(lastPhone.length());
        }

        if (lastPhone.length() == 11) {
            timerTextView.setVisibility(View.VISIBLE);
            timerTextView.setText("验证");
        }
        // `startTime` belongs to the fragment, not the view, so a countdown can resume here. If 60
        // s have already passed, the first tick only resets the label and clears `startTime`.
        if (startTime > 0) {
            timerHandler.post(timerRunnable);
        }

        toUserAgreenBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), UserAgreenActivity.class);
                getActivity().startActivity(intent);
            }
        });

        //输入监听
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // An empty field is reset to the default typeface.
                if (TextUtils.isEmpty(charSequence)) {
                    etPhone.setTypeface(Typeface.DEFAULT);
                }
                //监听最新值
                tempInputPhone = charSequence.toString();
                if (charSequence.length() == 11) {
                    timerTextView.setVisibility(View.VISIBLE);
                } else {
                    // Any length other than 11 hides the verify label and returns the sign-in
                    // button to its grey state. This also drops a pending voice-code label.
                    timerTextView.setVisibility(View.INVISIBLE);
                    timerTextView.setText("验证");
                    tvSignIn.setText(R.string.login_action_sign_in);
                    tvSignIn.setTextColor(Color.argb(255, 204, 204, 204));
                    tvSignIn.setBackgroundResource(R.drawable.radius4_login);
                }
                //当手机号变化时清空上一次的验证码
                etInputCheckCode.setText("");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        etInputCheckCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(editable)) {
                    etInputCheckCode.setTypeface(Typeface.DEFAULT);
                    tvSignIn.setBackgroundResource(R.drawable.radius4_login);
                    tvSignIn.setTextColor(Color.argb(255, 204, 204, 204));
                }
                //验证码输入满4位时按是否需要邀请码显示按钮文字
                if (editable.length() == 4 && data != null) {
                    tvSignIn.setText(data.needcode ? R.string.login_need_invite_code : R.string.login_action_sign_in);
                    tvSignIn.setBackgroundResource(R.drawable.radius4_purple);
                    // Repeats the label through `setSignInText` so the scale animation plays. The
                    // blue color it sets is then replaced with white.
                    setSignInText(getString(data.needcode ? R.string.login_need_invite_code : R.string.login_action_sign_in));
                    tvSignIn.setTextColor(Color.argb(255, 255, 255, 255));
                } else {
                    // Any other length, such as 3 or 5, reverts to the grey sign-in label. A tap
                    // in that state reaches `submitLogin`, which rejects a malformed code.
                    tvSignIn.setText(R.string.login_action_sign_in);
                    tvSignIn.setBackgroundResource(R.drawable.radius4_login);
                    tvSignIn.setTextColor(Color.argb(255, 204, 204, 204));
                }
            }
        });
    }

    /**
     * Sets the label in blue and scales `signInLayout` horizontally from 0 to full width about its
     * center over 200 ms. It also makes the layout visible if it was hidden.
     */
    private void setSignInText(String text) {
        tvSignIn.setText(text);
        tvSignIn.setTextColor(Color.argb(255, 92, 172, 255));
        AnimationSet animationSet = new AnimationSet(false);

        ScaleAnimation se = new ScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        animationSet.addAnimation(se);
        animationSet.setDuration(200);
        animationSet.setStartOffset(0);
        signInLayout.setVisibility(View.VISIBLE);
        signInLayout.startAnimation(animationSet);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.frag_login_new;
    }

    @Override
    protected void onPrepareLoading() {

    }

    @Override
    protected void onStartLoading() {

    }

    /**
     * Stops the padding animation, detaches the keyboard helper's layout listener and closes an
     * open voice popup before the view goes away.
     */
    @Override
    public void onDestroyView() {
        if (mInputViewAnim != null) {
            if (mInputViewAnim.isRunning()) {
                mInputViewAnim.cancel();
            }
            mInputViewAnim = null;
        }
        mKeyboardStateHelper.removeGlobalLayoutListener();
        //停止计时并释放
        if (timerHandler != null) {
            // Pending ticks are dropped so the countdown cannot touch views after they are gone.
            // The countdown is posted again when the view is recreated.
            timerHandler.removeCallbacksAndMessages(null);
        }
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onStart() {
        super.onStart();
        // Keyboard callbacks are received only between `onStart` and `onStop`.
        mKeyboardStateHelper.setSoftKeyboardStateListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        mKeyboardStateHelper.removeSoftKeyboardStateListener();
    }

    @Override
    public void onSoftKeyboardOpened(int keyboardHeightInPx) {
        // Slides the input area up by the keyboard height and hides `layout` while the keyboard is
        // open.
        animateInputPadding(keyboardHeightInPx, true);
        layout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onSoftKeyboardClosed() {
        // The close callback carries no height, so the helper's last known keyboard height drives
        // the reverse animation.
        animateInputPadding(mKeyboardStateHelper.getLastSoftKeyboardHeightInPx(), false);
        layout.setVisibility(View.VISIBLE);
    }

    /**
     * 按软键盘高度对输入区底部内边距做动画
     */
    private void animateInputPadding(final int keyboardHeightInPx, final boolean show) {
        // Cancels a running animation first, so two animators never write the padding at the same
        // time.
        if (mInputViewAnim != null && mInputViewAnim.isRunning()) {
            mInputViewAnim.cancel();
        }
        // Animates a percentage from 1 to 100 over 300 ms. With a keyboard height of 800 px, a
        // value of 25 gives 200 px of padding when showing and 600 px when hiding. Integer
        // division rounds down.
        mInputViewAnim = ValueAnimator.ofInt(1, 100);
        mInputViewAnim.setDuration(300).setInterpolator(new DecelerateInterpolator());
        mInputViewAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                if (show) {
                    mLoginInputView.setPadding(0, 0, 0, value * keyboardHeightInPx / 100);
                } else {
                    mLoginInputView.setPadding(0, 0, 0, (100 - value) * keyboardHeightInPx / 100);
                }
            }
        });
        if (mInputViewAnim.isRunning()) {
            mInputViewAnim.cancel();
        }
        mInputViewAnim.start();
    }


}
