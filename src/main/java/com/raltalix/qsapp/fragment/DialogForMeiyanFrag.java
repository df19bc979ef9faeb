/*
 * Shows a frameless, untitled dialog from the dialog_open_meiyan layout that closes when either
 * its open button or its outer layout is tapped.
 */
package com.raltalix.qsapp.fragment;

import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.raltalix.qsapp.BaseDialogFragment;
import com.raltalix.qsapp.R;

public class DialogForMeiyanFrag extends BaseDialogFragment {
    public static DialogForMeiyanFrag newInstance(Bundle s){
        DialogForMeiyanFrag f = new DialogForMeiyanFrag();
        f.setArguments(s);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect if called before the dialog is built, which is why it sits in
        // onCreate.
        setStyle(STYLE_NO_FRAME, R.style.Dialog_NoTitle);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_open_meiyan;
    }

    @OnClick({R.id.dialog_meiyan_open, R.id.dialogLayout})
    protected void clickEvents(View view) {
        switch (view.getId()) {
            case R.id.dialog_meiyan_open:
            // Both ids fall through to dismiss, so the button and a tap on the layout do the same
            // thing.
            case R.id.dialogLayout:
                dismiss();
                break;
        }
    }

}
