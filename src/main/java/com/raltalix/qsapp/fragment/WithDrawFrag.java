/*
 * Lets the user withdraw part or all of the wallet balance. The balance arrives as an int argument
 * in hundredths and is shown formatted. A text watcher on the amount field keeps the shared amount
 * field, the over-balance and normal layouts, and the submit view in step with what is typed. The
 * take-all click fills the field with the whole balance. The submit click checks the name and
 * amount text, then either routes to setting a payment password or opens a password dialog
 * carrying the amount and name. Only setActionVisible shows or hides the submit view.
 */
package com.raltalix.qsapp.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.raltalix.qsapp.BaseFragment;
import com.raltalix.qsapp.HuluNavigator;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.account.Account;
import com.raltalix.qsapp.model.User;
import com.raltalix.qsapp.utils.CurrencyInputFilter;

import java.text.DecimalFormat;

/**
 * 提现界面设置
 */
public class WithDrawFrag extends BaseFragment {

    /**
     * Balance in hundredths of the currency unit, read from the key_wallet_amount argument, or 0
     * when the argument lacks that key; for example, 12345 means 123.45.
     */
    int walletAmount;

    /**
     * Last parsed withdrawal amount in whole units, written by the text watcher and the take-all
     * click and read by isAmountValid and the submit click; 0 stands for empty or unparseable
     * input.
     */
    private float amount;

    @BindView(R.id.layout_exceed)
    View layoutExceed;

    @BindView(R.id.layout_money)
    View layoutMoney;

    @BindView(R.id.input_amount_of_withdraw)
    EditText ediWithDrawMoney;

    @BindView(R.id.ali_account)
    TextView aliAccountView;

    @BindView(R.id.sc_go_withdraw)
    View actionView;

    @BindView(R.id.tv_balance)
    TextView balanceView;

    @BindView(R.id.et_alipay_name)
    EditText alipayName;


    public static WithDrawFrag newInstance(@NonNull Bundle args) {
        WithDrawFrag fragment = new WithDrawFrag();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        walletAmount = getArguments().getInt("key_wallet_amount");
        // Makes the activity window resize rather than pan when the soft keyboard opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public String getPage() {
        return null;
    }

    @Override
    protected void onInflated(View contentView, Bundle savedInstanceState) {
        setTitle(R.string.title_withdraw);

        User user = Account.getUser();
        // With no stored Alipay account the account view keeps whatever text the layout gives it.
        if (!TextUtils.isEmpty(user.alipayaccount)) {
            aliAccountView.setText(user.alipayaccount);
        }
        walletAmount = getArguments().getInt("key_wallet_amount");

        // Converts hundredths to units with two fixed decimals, so 12345 shows as ¥123.45 and 5
        // shows as ¥0.05.
        double currentMoney = walletAmount / 100.0;
        DecimalFormat df1 = new DecimalFormat("#0.00");
        balanceView.setText("¥" + df1.format(currentMoney));
        // setFilters replaces any filters already on the field with this single
        // CurrencyInputFilter, built with 5000f.
        ediWithDrawMoney.setFilters(new InputFilter[]{new CurrencyInputFilter(5000f) {
        }});

        ediWithDrawMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String toString = s.toString();
                // An empty field clears amount and hides the submit view, without showing the
                // over-balance warning.
                if (TextUtils.isEmpty(toString)) {
                    amount = 0;
                    layoutExceed.setVisibility(View.INVISIBLE);
                    layoutMoney.setVisibility(View.VISIBLE);
                    setActionVisible(false);
                } else {
                    // Text that is not a float, such as a lone ".", counts as 0 and so can never
                    // enable submit.
                    try {
                        amount = Float.valueOf(toString);
                    } catch (NumberFormatException e) {
                        amount = 0;
                    }
                    // Compares against the balance in units: with walletAmount 5000 the limit is
                    // 50.0, so typing 60 shows the warning and hides submit, while typing 50 is
                    // allowed.
                    if (amount > walletAmount * 0.01f) {
                        layoutExceed.setVisibility(View.VISIBLE);
                        layoutMoney.setVisibility(View.INVISIBLE);
                        setActionVisible(false);
                        return;
                    } else {
                        layoutExceed.setVisibility(View.INVISIBLE);
                        layoutMoney.setVisibility(View.VISIBLE);
                        // Within the balance, submit shows only for amounts of at least 0.01.
                        setActionVisible(isAmountValid());
                    }
                }
            }

        });

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.frag_withdraw;
    }

    @Override
    protected void onPrepareLoading() {
    }

    @Override
    protected void onStartLoading() {
    }

    @OnClick({R.id.toolbar_left_view, R.id.action_view, R.id.tv_take_all})
    void onClick(View v) {
        switch (v.getId()) {
            // Requires a non-empty trimmed name and non-empty amount text, then branches on
            // whether a payment password is set.
            case R.id.action_view:
                String realName = alipayName.getText().toString().trim();
                if (TextUtils.isEmpty(realName)) {
                    showToast(R.string.warn_invalid_ali_account);
                    return;
                } else if (TextUtils.isEmpty(ediWithDrawMoney.getText().toString())) {
                    showToast(R.string.withdraw_money_hint);
                    return;
                }
                // Any value other than 1 sends the user to the wallet screen to set a payment
                // password before any dialog appears.
                if (Account.getUser().issetpaypwd != 1) {
                    //显示设置支付密码
                    Bundle bundle = new Bundle();
                    bundle.putString("key_frag_type", "setWalletPwd");
                    HuluNavigator.navToWallet(getContext(), bundle, -1);
                } else {
                    //显示支付密码输入对话框
                    Bundle bundle = new Bundle();
                    // These keys match the ones WithDrawResultFrag reads from its arguments in
                    // onCreate.
                    bundle.putFloat("amount", amount);
                    bundle.putString("realname", realName);
                    DialogInputPwdFrag frag = DialogInputPwdFrag.newInstance(bundle);
                    // The dialog is shown with this fragment and the child fragment manager.
                    frag.show(this, getChildFragmentManager(), "getPwd");
                }

                break;
            case R.id.toolbar_left_view:
                if (isAdded()) {
                    getActivity().onBackPressed(); // 调用activity 返回事件
                }
                break;
            case R.id.tv_take_all:
                // Fills in the whole balance: walletAmount 12345 puts "123.45" in the field and
                // sets amount to 123.45, which clears the warning and enables submit when the
                // result is at least 0.01.
                double currentMoney = walletAmount / 100.0;
                DecimalFormat df1 = new DecimalFormat("#0.00");
                // setText runs afterTextChanged at once; the lines after it then overwrite amount
                // with the unparsed value and set the action from that value.
                ediWithDrawMoney.setText(String.valueOf(df1.format(currentMoney)));
                amount = (float) currentMoney;
                layoutExceed.setVisibility(View.INVISIBLE);
                layoutMoney.setVisibility(View.VISIBLE);
                setActionVisible(isAmountValid());
                break;

        }
    }


    /**
     * Shows ValidSecretFrag on this fragment's own fragment manager, unlike the password dialog,
     * which uses the child manager.
     */
    public void findPwd() {
        ValidSecretFrag frag = new ValidSecretFrag();
        frag.show(this, getFragmentManager(), "validSecret");
    }

    /**
     * Checks only a lower bound of 0.01, so 0.005 and 0 are invalid; the balance limit is checked
     * in the text watcher.
     */
    private boolean isAmountValid() {
        return (0.01f <= amount);
    }

    /**
     * Hiding is immediate via GONE. Showing slides the view in from one of its own widths to the
     * left over 400 ms, and the view becomes VISIBLE only when the animation ends. A view that is
     * already VISIBLE is left alone.
     */
    private void setActionVisible(Boolean visible) {
        if (!visible) {
            actionView.setVisibility(View.GONE);
        } else {
            if (actionView.getVisibility() != View.VISIBLE) {
                TranslateAnimation ta = new TranslateAnimation(
                        TranslateAnimation.RELATIVE_TO_SELF,
                        -1f,
                        TranslateAnimation.RELATIVE_TO_SELF,
                        0,
                        TranslateAnimation.RELATIVE_TO_SELF,
                        0,
                        TranslateAnimation.RELATIVE_TO_SELF,
                        0);
                ta.setDuration(400);
                ta.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        actionView.setVisibility(View.VISIBLE);

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                actionView.startAnimation(ta);

            }
        }
    }
}
