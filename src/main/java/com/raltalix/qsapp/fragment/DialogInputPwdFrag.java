/*
 * Collects a wallet password in a grid input and submits a withdrawal for the amount and real name
 * passed in the arguments. onCreate reads those arguments; onViewCreated sets the title and sends
 * a request as soon as the grid reports a finished entry. requestWithdraw hashes the salted
 * password and calls the withdrawal service. On success the hosting activity finishes with
 * RESULT_OK and the original arguments as extras. An error either switches the dialog to a
 * find-password state, closes it with a toast, or shows the message inline and clears the grid.
 */
package com.raltalix.qsapp.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.raltalix.qsapp.BaseActivity;
import com.raltalix.qsapp.BaseDialogFragment;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.model.Data;
import com.raltalix.qsapp.network.AbstractSafeCallback;
import com.raltalix.qsapp.network.ServiceManager;
import com.raltalix.qsapp.utils.MD5Utils;
import com.raltalix.qsapp.utils.SystemUtils;
import com.raltalix.qsapp.view.passwdview.GridPasswordView;

import retrofit2.Call;
import retrofit2.Response;

public class DialogInputPwdFrag extends BaseDialogFragment {

    @BindView(R.id.title_view)
    TextView title;
    @BindView(R.id.editPwd)
    GridPasswordView pwdView;
    @BindView(R.id.dialogLayout)
    View dialogLayout;
    @BindView(R.id.tv_error)
    TextView errorTv;

    @BindView(R.id.wallet_getback)
    View findPwd;

    /**
     * The withdrawal amount in currency units and the payee's real name, both read once in
     * onCreate from the "amount" and "realname" arguments; a missing amount reads as 0.
     */
    float amount;
    String realName;

    public static DialogInputPwdFrag newInstance(Bundle s) {
        DialogInputPwdFrag f = new DialogInputPwdFrag();
        f.setArguments(s);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null, so this dialog has to be built through newInstance with
        // a bundle.
        amount = getArguments().getFloat("amount");
        realName = getArguments().getString("realname");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_input_pwd2;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle sa) {
        super.onViewCreated(view, sa);
        title.setText(R.string.title_input_wallet_pwd2);

        pwdView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            // Only a completed entry matters here; each finished password sends one request.
            public void onTextChanged(String psw) {
            }

            public void onInputFinish(String psw) {
                requestWithdraw(psw);
            }
        });
        // Gives the grid focus and runs its own click handling at once, so input can start without
        // the user tapping it first.
        pwdView.requestFocus();
        pwdView.callOnClick();
    }

    @OnClick({R.id.dialogLayout, R.id.wallet_getback})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialogLayout:
                dismiss();
                break;
            case R.id.wallet_getback:
                // The dialog is dismissed before the find-password flow, which runs only when the
                // parent fragment is a WithDrawFrag; otherwise the tap just closes the dialog.
                dismiss();
                if (getParentFragment() instanceof WithDrawFrag) {
                    ((WithDrawFrag) getParentFragment()).findPwd();
                }
                break;
        }
    }

    private void requestWithdraw(String s) {
        // Amounts below one cent are refused locally: for example, 0.005 shows the
        // invalid-withdraw toast and sends no request.
        if (amount < 0.01f) {
            ((BaseActivity) getActivity()).showToast(R.string.warn_invalid_withdraw);
        } else {
            // the password is salted before hashing
            String md5String = MD5Utils.getMD5String(s + "XgYsd_JVBs+!@#$%Nfd+_-1jjb!//^&*()");
            // The amount is sent in cents: 12.5 becomes Math.round(1250.0) = 1250.
            ServiceManager.redPacketService.withDrawals(Math.round(amount * 100), md5String, realName).enqueue(new AbstractSafeCallback<Data<Data, Object>>() {
                @Override
                public void onSafeResponse(Call<Data<Data, Object>> call, Response<Data<Data, Object>> response) {
                    if (response.body().isOk()) {
                        // Success hides the keyboard, clears any old error and finishes the whole
                        // activity with the dialog's arguments as result extras, so the caller
                        // gets back the amount and name it passed in.
                        SystemUtils.hideKeyboardFromActivity(getActivity());
                        errorTv.setText("");
                        errorTv.setVisibility(View.INVISIBLE);
                        Intent in = new Intent();
                        in.putExtras(getArguments());
                        getActivity().setResult(Activity.RESULT_OK, in);
                        getActivity().finish();
                    } else {
                        // errno 48004 swaps the grid for the find-password view and shows the
                        // server message as the title; the password is cleared so a new entry
                        // starts empty.
                        if (response.body().errno == 48004) {
                            title.setText(response.body().errmsg);
                            errorTv.setVisibility(View.INVISIBLE);
                            findPwd.setVisibility(View.VISIBLE);
                            pwdView.setVisibility(View.GONE);
                            pwdView.clearPassword();
                        } else if (response.body().errno==53002 || response.body().errno ==5003){
                            // For these two codes the server message is shown as a toast and the
                            // dialog closes instead of staying open for another try.
                            SystemUtils.hideKeyboardFromActivity(getActivity());
                            ((BaseActivity) getActivity()).showToast(response.body().errmsg);
                            dismiss();
                        }
                        else {
                            // Any other error keeps the dialog open, with the message under the
                            // grid and the grid emptied, so the next finished entry sends a fresh
                            // request.
                            errorTv.setText(response.body().errmsg);
                            errorTv.setVisibility(View.VISIBLE);
                            pwdView.clearPassword();
                        }
                    }
                }

                // A transport failure only shows a "payment failed" toast; the grid keeps its
                // content and the dialog stays open.
                @Override
                public void onSafeFailure(Call<Data<Data, Object>> call, Throwable t) {
                    ((BaseActivity) getActivity()).showToast("支付失败!");
                }
            });
        }
    }
}
