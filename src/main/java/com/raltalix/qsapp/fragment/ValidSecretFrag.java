/*
 * Shows the user's secret question in a dialog and checks the typed answer with the server. On
 * acceptance it opens the wallet screen in password-reset mode and closes itself. onInflated wires
 * both buttons to onClick and fetches the question in the background. onClick either closes the
 * dialog or hashes the answer and sends it. No request is made until the answer is non-empty.
 */
package com.raltalix.qsapp.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.raltalix.qsapp.BaseDialogFragment;
import com.raltalix.qsapp.HuluNavigator;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.model.Data;
import com.raltalix.qsapp.model.Secret;
import com.raltalix.qsapp.network.AbstractSafeCallback;
import com.raltalix.qsapp.network.ServiceManager;
import com.raltalix.qsapp.network.response.HuluResponse;
import com.raltalix.qsapp.utils.MD5Utils;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Finding the wallet password: the answer to one of the user's secret questions, once the server
 * accepts it, leads to setting a new password (SetWalletPwdFrag with key_type_is_reset).
 */
public class ValidSecretFrag extends BaseDialogFragment implements View.OnClickListener {

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_valid_secret;
    }

    @Override
    protected void onInflated(final View contentView, Bundle savedInstanceState) {
        contentView.findViewById(R.id.btn_confirm).setOnClickListener(this);
        contentView.findViewById(R.id.btn_close).setOnClickListener(this);
        ServiceManager.redPacketService.mySecretQuestion().enqueue(new AbstractSafeCallback<HuluResponse<Secret>>() {
            @Override
            public void onSafeResponse(Call<HuluResponse<Secret>> call, Response<HuluResponse<Secret>> response) {
                // The question may arrive after the dialog's view is gone, so the text is set only
                // while getView() still returns a view.
                if (response.body().isOk() && getView() != null) {
                    ((TextView) getView().findViewById(R.id.secretQuestion)).setText(response.body().data.question);
                }
            }

            @Override
            public void onSafeFailure(Call<HuluResponse<Secret>> call, Throwable t) {
                showToast(R.string.onError);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the close and confirm buttons are wired to this listener, so any click that is not
        // close is handled as confirm.
        if (v.getId() == R.id.btn_close) {
            dismiss();
            return;
        }
        String answer = ((EditText) getView().findViewById(R.id.secretAnswer)).getText().toString();
        // Only an empty string is rejected here; the text is not trimmed, so an answer of spaces
        // is still hashed and sent.
        if (answer.isEmpty()) {
            showToast(R.string.warn_answer_is_empty);
            return;
        }
        // The raw answer never leaves the device: SetSecretAnswerFrag.MD5_PASSWORD_KEY is appended
        // and the MD5 of the whole string is sent.
        String md5Answer = MD5Utils.getMD5String(answer + SetSecretAnswerFrag.MD5_PASSWORD_KEY);
        ServiceManager.redPacketService.validSecret(md5Answer).enqueue(new AbstractSafeCallback<Data<Data, Object>>() {
            @Override
            public void onSafeResponse(Call<Data<Data, Object>> call, Response<Data<Data, Object>> response) {
                if (!response.body().isOk()) {
                    showToast(response.body().errmsg);
                    return;
                }
                // These arguments make the wallet screen open its password setting as a reset
                // rather than a first setup.
                Bundle args = new Bundle();
                args.putString("key_frag_type", "setWalletPwd");
                args.putBoolean("key_type_is_reset", true);
                HuluNavigator.navToWallet(getActivity(), args, -1);
                // The reply can arrive after the host has saved its state, where a plain dismiss()
                // would throw; dismissAllowingStateLoss avoids that.
                dismissAllowingStateLoss();
            }

            @Override
            public void onSafeFailure(Call<Data<Data, Object>> call, Throwable t) {
                showToast(R.string.onError);
            }
        });
    }
}
