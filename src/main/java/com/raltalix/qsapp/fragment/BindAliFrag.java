/*
 * Shows a dialog that starts an Alipay payment from a signed order string in its arguments. When
 * the SDK reports success, it fetches the Alipay account from the server and stores it on the
 * cached user. The payment runs on a background thread and its result is posted to the UI handler.
 * If the dialog is no longer valid by then, the result waits in a static field for the next
 * onResume of any instance.
 */
package com.raltalix.qsapp.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.raltalix.qsapp.BaseDialogFragment;
import com.raltalix.qsapp.HuLuApplication;
import com.raltalix.qsapp.HuluNavigator;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.account.Account;
import com.raltalix.qsapp.model.Data;
import com.raltalix.qsapp.model.PayResult;
import com.raltalix.qsapp.model.User;
import com.raltalix.qsapp.network.AbstractSafeCallback;
import com.raltalix.qsapp.network.ServiceManager;

import retrofit2.Call;
import retrofit2.Response;

public class BindAliFrag extends BaseDialogFragment {
    private static final String TAG = "BindAliFrag";
    /**
     * Shared by every instance: holds a payment result that arrived while the dialog was not
     * valid, until onResume consumes it.
     */
    private static String mPayResult;

    @BindView(R.id.tv_verify_title)
    TextView titleView;
    @BindView(R.id.tv_verify_hint)
    TextView hintView;
    @BindView(R.id.action_done)
    View doneView;
    @BindView(R.id.action_view)
    View actionView;
    @BindView(R.id.tv_verify_bottom_hint)
    View bottomView;

    /**
     * Callers must supply the arguments bundle; "key_ali_pay_sign" in it is read when the action
     * view is clicked.
     */
    public static BindAliFrag newInstance(@NonNull Bundle args) {
        BindAliFrag frag = new BindAliFrag();
        frag.setArguments(args);
        frag.setStyle(STYLE_NO_TITLE, R.style.Dialog_NoTitle);
        return frag;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.frag_bind_ali;
    }

    @OnClick({R.id.action_view, R.id.root_view, R.id.action_done})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.root_view:
                dismiss();
                break;
            case R.id.action_done:
                dismiss();
                break;
            case R.id.action_view:
                // Nothing happens when the key is missing or empty, so the dialog stays open.
                String payInfo = getArguments().getString("key_ali_pay_sign");
                if (!TextUtils.isEmpty(payInfo)) {
                    startAliPay(payInfo);
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing after handling makes sure one stored result is processed only once.
        if (!TextUtils.isEmpty(mPayResult)) {
            handlePayResult(mPayResult);
            mPayResult = null;
        }
    }

    private void startAliPay(final String payInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // PayTask.pay blocks until the payment flow finishes, which is why this runs on
                // its own thread rather than the UI thread.
                PayTask alipay = new PayTask(getActivity());
                final String payResult = alipay.pay(payInfo, true);
                // Handling is posted back to the UI handler because it touches views and shows
                // toasts.
                HuLuApplication.getUIHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (isValid()) {
                            handlePayResult(payResult);
                        } else {
                            mPayResult = payResult;
                            dismiss();
                        }
                    }
                });
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    private void handlePayResult(String result) {
        PayResult payResult = new PayResult(result);
        // The return value is discarded; only the status read on the next line drives the
        // branches.
        payResult.getResult();
        String resultStatus = payResult.getResultStatus();
        // 判断resultStatus 为9000则代表支付成功
        if (TextUtils.equals(resultStatus, "9000")) {
            ServiceManager.redPacketService.getAlipayAccount().enqueue(new AbstractSafeCallback<Data<Data, Object>>() {
                @Override
                public void onSafeResponse(Call<Data<Data, Object>> call, Response<Data<Data, Object>> response) {
                    if (response.body().isOk()) {
                        Data data = response.body().data;
                        User user = Account.getUser();
                        user.isbindalipay = 1;
                        user.alipayaccount = data.aplipayaccount;
                        Account.updateUser(user);
                        showToast("绑定成功！");
                        dismiss();
                        // After a successful bind, a user whose issetpaypwd is not 1 is sent on to
                        // the wallet screen with "setWalletPwd" as the key_frag_type argument.
                        if (user.issetpaypwd != 1) {
                            Bundle args = new Bundle();
                            args.putString("key_frag_type", "setWalletPwd");
                            HuluNavigator.navToWallet(getContext(), args, -1);
                        }
                    } else {
                        showToast(response.body().errmsg);
                        // For this error code the dialog stays open and swaps to its failure
                        // state: the bottom hint and action view are hidden and the done view,
                        // whose click only dismisses, is shown.
                        if (response.body().errno == 58002) {
                            titleView.setText(R.string.wallet_verify_identity_failed_title);
                            hintView.setText(R.string.wallet_verify_identity_failed);
                            bottomView.setVisibility(View.GONE);
                            actionView.setVisibility(View.GONE);
                            doneView.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onSafeFailure(Call<Data<Data, Object>> call, Throwable t) {
                    showToast(R.string.wallet_bind_alipay_falied);
                }
            });
        } else if (TextUtils.equals(resultStatus, "8000")) {
            showToast("支付结果确认中");
        } else {
            showToast("支付失败");
        }
    }

}
