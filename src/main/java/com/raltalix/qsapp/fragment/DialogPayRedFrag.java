package com.raltalix.qsapp.fragment;

import android.os.Bundle;

import com.raltalix.qsapp.BaseDialogFragment;
import com.raltalix.qsapp.R;

/**
 * Pays a red packet that goes with a video. Only what the camera's preview calls is here; the
 * payment itself belongs to the red packets' work.
 */
public class DialogPayRedFrag extends BaseDialogFragment {

    public static DialogPayRedFrag newInstance(Bundle args) {
        DialogPayRedFrag f = new DialogPayRedFrag();
        f.setArguments(args);
        return f;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_pay_red;
    }
}
