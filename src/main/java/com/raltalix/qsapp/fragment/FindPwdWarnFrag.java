/*
 * A dialog whose close button, done button and outer dialog layout all dismiss it; its layout
 * comes from getLayoutResId, and clicks reach onClick through the listeners set in
 * FindPwdWarnFrag_ViewBinding.
 */
package com.raltalix.qsapp.fragment;

import android.view.View;

import butterknife.OnClick;

import com.raltalix.qsapp.BaseDialogFragment;
import com.raltalix.qsapp.R;

public class FindPwdWarnFrag extends BaseDialogFragment{

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_find_pwd_warn;
    }

    @OnClick({R.id.btn_close,R.id.action_done,R.id.dialogLayout})
    void onClick(View v){
        // Any other id falls through with no effect.
        switch (v.getId()){
            case R.id.btn_close:
                dismiss();
                break;
            case R.id.action_done:
                dismiss();
                break;
            case R.id.dialogLayout:
                dismiss();
                break;
        }
    }

}
