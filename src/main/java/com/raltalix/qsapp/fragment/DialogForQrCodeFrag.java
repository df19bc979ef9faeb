/*
 * Offers a save-or-cancel dialog for a QR code: tapping save calls the host's optional
 * onSaveClickListener and then dismisses, while cancel only dismisses.
 */
package com.raltalix.qsapp.fragment;

import android.view.View;

import butterknife.OnClick;

import com.raltalix.qsapp.BaseDialogFragment;
import com.raltalix.qsapp.R;

public class DialogForQrCodeFrag extends BaseDialogFragment {


    /**
     * Sets no arguments, so nothing in this fragment can be read from getArguments().
     */
    public static DialogForQrCodeFrag newInstance() {
        DialogForQrCodeFrag f = new DialogForQrCodeFrag();
        return f;
    }

    public onSaveClickListener onSaveClickListener;

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_save_qrcode;
    }

    @OnClick({R.id.tv_save, R.id.tv_cancle})
    void onClickActionButton(View v) {

        switch (v.getId()) {
            case R.id.tv_save:
                // The listener is optional; without one a save tap just closes the dialog. save
                // runs before dismiss, so the host acts while the dialog is still attached.
                if (onSaveClickListener != null)
                    onSaveClickListener.save();
                dismiss();
                break;
            case R.id.tv_cancle:
                dismiss();
                break;
        }
    }

    public interface onSaveClickListener {
        public void save();
    }

    public void setOnSaveClickListener(onSaveClickListener onSaveClickListener) {
        this.onSaveClickListener = onSaveClickListener;
    }

}
