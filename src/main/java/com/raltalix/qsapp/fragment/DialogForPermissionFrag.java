/*
 * Shows a frameless, untitled permission-check dialog from dialog_check_permission; its only wired
 * action, the dialog_per_cancel view, dismisses it.
 */
package com.raltalix.qsapp.fragment;

import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.raltalix.qsapp.BaseDialogFragment;
import com.raltalix.qsapp.R;

public class DialogForPermissionFrag extends BaseDialogFragment {

    public static DialogForPermissionFrag newInstance(Bundle s) {
        DialogForPermissionFrag f = new DialogForPermissionFrag();
        f.setArguments(s);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied in onCreate because the style must be set before the dialog is built.
        setStyle(STYLE_NO_FRAME, R.style.Dialog_NoTitle);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_check_permission;
    }

    @OnClick({R.id.dialog_per_cancel})
    protected void clickEvents(View view) {
        // No id switch is needed, since only one view is bound to this handler.
        dismiss();
    }
}
