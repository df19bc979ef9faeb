/*
 * Shows a dialog built from the dialog_quit layout with two buttons that both go to onClickQuit:
 * quit calls Account.logout(true), and close dismisses the dialog.
 */
package com.raltalix.qsapp.fragment;

import android.view.View;

import butterknife.OnClick;

import com.raltalix.qsapp.BaseDialogFragment;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.account.Account;

public class DialogVersionFrag extends BaseDialogFragment {

    public static DialogVersionFrag newInstance() {
        return new DialogVersionFrag();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_quit;
    }

    @OnClick({R.id.btn_quit, R.id.btn_close})
    void onClickQuit(View v) {
        // Branches on the clicked view's id; any id other than these two does nothing.
        switch (v.getId()) {
            case R.id.btn_quit:
                Account.logout(true);
                break;
            case R.id.btn_close:
                dismiss();
                break;
        }
    }
}
