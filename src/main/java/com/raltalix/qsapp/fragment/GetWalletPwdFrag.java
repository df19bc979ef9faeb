/*
 * Shows a dialog that asks for a wallet payment password and hands the finished password to the
 * parent payment fragment. When the activity is created, it forces the soft keyboard visible,
 * prints the needed amount from the arguments and listens on the grid password view. Completing
 * the grid calls payWithWallet, which forwards the password and dismisses the dialog.
 * onGlobalLayout measures how much of the root the keyboard hides and lifts the dialog by that
 * amount.
 */
package com.raltalix.qsapp.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.raltalix.qsapp.BaseDialogFragment;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.utils.SystemUtils;
import com.raltalix.qsapp.view.passwdview.GridPasswordView;

public class GetWalletPwdFrag extends BaseDialogFragment implements ViewTreeObserver.OnGlobalLayoutListener {
    private static final String TAG = "GetWalletPwdFrag";

    @BindView(R.id.editPwd)
    GridPasswordView edittext;
    @BindView(R.id.dialog)
    View dialogView;
    @BindView(R.id.dialogLayout)
    View rootView;
    @BindView(R.id.needMoney)
    TextView needMoney;
    /**
     * Reused by onGlobalLayout as the output of getWindowVisibleDisplayFrame, so no Rect is
     * allocated on each layout pass.
     */
    private Rect windowRect = new Rect();


    @Override
    public String getPage() {
        return null;
    }

    public static GetWalletPwdFrag newInstance(@NonNull Bundle args) {
        GetWalletPwdFrag fragment = new GetWalletPwdFrag();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // A missing key yields 0, which shows as "¥0.0"; a value of 12.5 shows as "¥12.5".
        Float neededMoney = getArguments().getFloat("key_needed_money", 0);
        needMoney.setText("¥" + neededMoney);

        edittext.requestFocus();
        edittext.performClick();
        edittext.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {

            }

            @Override
            public void onInputFinish(String psw) {
                payWithWallet(psw);
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_input_pwd;
    }

    @OnClick({R.id.btn_close, R.id.btnDismiss})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnDismiss:
            case R.id.btn_close:
                SystemUtils.hideKeyboardFromFragment(getContext(), edittext);
                dismiss();
                break;
        }
    }

    /**
     * Precondition: this dialog was added as a child of a DialogPayRedFrag, because
     * getParentFragment() is cast to that type. The dialog closes right after handing the password
     * over.
     */
    private void payWithWallet(String psw) {
        //用户支付页的钱包支付
        ((DialogPayRedFrag) getParentFragment()).payByWallet(psw);
        dismiss();
    }



    @Override
    public void onGlobalLayout() {

        //获取当前窗口可是区域大小
        //一般来说这个相等于整个窗口大小 ,但是如果设置了android:windowSoftInputMode="adjustResize",高度则是窗口高度减去键盘的高度
        rootView.getWindowVisibleDisplayFrame(windowRect);
        //获取父窗口的高度
        int rootHeight = rootView.getHeight();
        // Example: a root 1800 px tall with a visible frame from top 60 to bottom 1000 gives 1800
        // - 940 = 860. Since 860 > 1800 / 3 = 600, the dialog moves up 860 px.
        int keyboardHeight = rootHeight - (windowRect.bottom - windowRect.top);
        // A gap of a third of the root or less counts as no keyboard, and the current translation
        // is left as it was.
        boolean isVisible = keyboardHeight > rootHeight / 3;
        if (isVisible) {
            dialogView.setTranslationY(-keyboardHeight);
        }
    }

}
