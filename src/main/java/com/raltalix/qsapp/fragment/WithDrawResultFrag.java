/*
 * Shows the outcome screen of a withdrawal. onCreate reads the amount and real name from the
 * arguments under the keys amount and realname. onInflated fills the account, amount and name
 * views from those values and from the current user. Both the action view and the toolbar back
 * view finish the host activity.
 */
package com.raltalix.qsapp.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.raltalix.qsapp.BaseFragment;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.account.Account;
import com.raltalix.qsapp.model.User;

public class WithDrawResultFrag extends BaseFragment {

    @BindView(R.id.ali_account)
    TextView aliAccountView;    //提现到帐号

    @BindView(R.id.action_view)
    View actionView;

    @BindView(R.id.ali_amount)
    TextView aliAmount;

    @BindView(R.id.ali_name)
    TextView aliName;

    String realName;

    private float amount; // 最终提现金额


    public static WithDrawResultFrag newInstance(@NonNull Bundle args) {
        WithDrawResultFrag fragment = new WithDrawResultFrag();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing amount key yields 0.0, and a missing realname key yields null.
        amount = getArguments().getFloat("amount");
        realName = getArguments().getString("realname");
    }

    @Override
    public String getPage() {
        return null;
    }

    @Override
    protected void onInflated(View contentView, Bundle savedInstanceState) {
        setTitle(R.string.title_withdraw);

        User user = Account.getUser();
        if (!TextUtils.isEmpty(user.alipayaccount)) {
            aliAccountView.setText(user.alipayaccount);
        }
        // Prints the float as Java formats it, without currency formatting, so 123.45f shows as
        // 123.45 and 100f shows as 100.0.
        aliAmount.setText(String.valueOf(amount));
        aliName.setText(realName);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.frag_withdraw_result;
    }

    @Override
    protected void onPrepareLoading() {
    }

    @Override
    protected void onStartLoading() {
    }

    @OnClick({R.id.toolbar_left_view, R.id.action_view})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_view:
            case R.id.toolbar_left_view:
                // isAdded guards getActivity, which returns null once the fragment is detached.
                if (isAdded()) {
                    getActivity().finish();
                }
                break;
        }
    }

}
