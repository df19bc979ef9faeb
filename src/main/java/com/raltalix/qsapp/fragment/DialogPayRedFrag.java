/*
 * Shows the amount needed and the wallet balance. A pay tap then checks in turn that a pay
 * password is set and that the balance covers the amount, and only then hands the same arguments
 * to GetWalletPwdFrag. payByWallet takes the entered password, hashes it with a fixed key and
 * sends it with the packet id to the red packet service. On an ok reply it closes the dialog and
 * tells a SendRedFrag parent.
 */
package com.raltalix.qsapp.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.raltalix.qsapp.BaseDialogFragment;
import com.raltalix.qsapp.HuluNavigator;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.account.Account;
import com.raltalix.qsapp.model.Data;
import com.raltalix.qsapp.network.AbstractSafeCallback;
import com.raltalix.qsapp.network.ServiceManager;
import com.raltalix.qsapp.utils.MD5Utils;

import java.text.DecimalFormat;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Pays a created red packet (args from SendRedFrag: key_redpacket_id, key_needed_money in yuan,
 * key_wallet_amount in fen) from the wallet: the password goes in through GetWalletPwdFrag, and a
 * paid packet is sent by the parent SendRedFrag.
 */
public class DialogPayRedFrag extends BaseDialogFragment implements View.OnClickListener {

    /**
     * The bundle must carry key_redpacket_id, key_needed_money and key_wallet_amount, because the
     * display, the checks and the payment all read them.
     */
    public static DialogPayRedFrag newInstance(@NonNull Bundle args) {
        DialogPayRedFrag frag = new DialogPayRedFrag();
        frag.setArguments(args);
        return frag;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_pay_red;
    }

    @Override
    protected void onInflated(View contentView, Bundle savedInstanceState) {
        // "#0.00" always shows at least one integer digit and two decimals. The needed money is a
        // float in yuan, while the balance is int fen divided by 100.0; for example, 1234 fen
        // shows as ¥12.34.
        DecimalFormat df = new DecimalFormat("#0.00");
        ((TextView) contentView.findViewById(R.id.needMoney)).setText("¥" + df.format(getArguments().getFloat("key_needed_money")));
        ((TextView) contentView.findViewById(R.id.tv_balance)).setText("¥" + df.format(getArguments().getInt("key_wallet_amount") / 100.0));
        contentView.findViewById(R.id.btn_pay_wallet).setOnClickListener(this);
        contentView.findViewById(R.id.btn_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The close button only dismisses. The other registered view is the pay button, which runs
        // the checks below in order.
        if (v.getId() == R.id.btn_close) {
            dismiss();
        } else if (Account.getUser().issetpaypwd != 1) {
            // Any issetpaypwd value other than 1 counts as no pay password, so the user is sent to
            // the wallet screen to set one instead of paying.
            Bundle args = new Bundle();
            args.putString("key_frag_type", "setWalletPwd");
            HuluNavigator.navToWallet(getContext(), args, -1);
        } else if (getArguments().getInt("key_wallet_amount") < Math.round(getArguments().getFloat("key_needed_money") * 100)) {
            // Reached when the balance in fen is below the needed yuan times 100, rounded. For
            // example, 5.2 yuan needs 520 fen, so a balance of 519 warns and stops here.
            showToast(R.string.warn_wallet_not_enough);
        } else {
            // The same arguments bundle is passed on, so the password dialog gets the packet id
            // and the amounts. It is shown as a child of this dialog.
            GetWalletPwdFrag.newInstance(getArguments()).show(this, getChildFragmentManager(), "getWalletPwd");
        }
    }

    public void payByWallet(String pwd) {
        // The password is joined with SetSecretAnswerFrag.MD5_PASSWORD_KEY before MD5, and only
        // the hash is sent.
        String md5Pwd = MD5Utils.getMD5String(pwd + SetSecretAnswerFrag.MD5_PASSWORD_KEY);
        ServiceManager.redPacketService.payByWallet(getArguments().getString("key_redpacket_id"), md5Pwd)
                .enqueue(new AbstractSafeCallback<Data<Data, Object>>() {
                    @Override
                    public void onSafeResponse(Call<Data<Data, Object>> call, Response<Data<Data, Object>> response) {
                        // A refused payment shows the server's errmsg and leaves the dialog open,
                        // so the user can try again.
                        if (!response.body().isOk()) {
                            showToast(response.body().errmsg);
                            return;
                        }
                        // dismissAllowingStateLoss is used because the reply can arrive after the
                        // host saved its state, when a plain dismiss would throw.
                        dismissAllowingStateLoss();
                        // Only a SendRedFrag parent is told of success; under any other parent the
                        // dialog just closes.
                        if (getParentFragment() instanceof SendRedFrag) {
                            ((SendRedFrag) getParentFragment()).onSendRedSuccess();
                        }
                    }

                    @Override
                    public void onSafeFailure(Call<Data<Data, Object>> call, Throwable t) {
                        // A network failure shows a generic error and keeps the dialog open.
                        showToast(R.string.onError);
                    }
                });
    }
}
