/*
 * Each of the three level buttons maps to a number, which is saved with
 * HuluConfig.setViewFcPermission and passed to the callback if one is set, then the dialog closes.
 * The close button closes without saving or calling back.
 */
package com.raltalix.qsapp.fragment;

import android.os.Bundle;
import android.view.View;

import com.raltalix.qsapp.BaseDialogFragment;
import com.raltalix.qsapp.HuluConfig;
import com.raltalix.qsapp.R;

/**
 * Who can see my friend circle: only me 2, friends 1, everyone 0. The choice is stored in
 * HuluConfig and then told to the callback, if one is set.
 */
public class DialogPermissonFrag extends BaseDialogFragment implements View.OnClickListener {
    /**
     * This may be null; in that case a choice is only saved.
     */
    private DialogAuthCallback mCallback;

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_set_permission;
    }

    @Override
    protected void onInflated(View contentView, Bundle savedInstanceState) {
        contentView.findViewById(R.id.btnPermissionMe).setOnClickListener(this);
        contentView.findViewById(R.id.btnPermissionFriend).setOnClickListener(this);
        contentView.findViewById(R.id.btnPermissionAll).setOnClickListener(this);
        contentView.findViewById(R.id.btn_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int level;
        switch (view.getId()) {
            case R.id.btnPermissionMe:
                level = 2;
                break;
            case R.id.btnPermissionFriend:
                level = 1;
                break;
            case R.id.btnPermissionAll:
                level = 0;
                break;
            // This covers btn_close and any other view: nothing is saved and the callback is not
            // called.
            default:
                dismiss();
                return;
        }
        // The level is saved before the callback runs, so the callback already sees the stored
        // value in HuluConfig.
        HuluConfig.setViewFcPermission(level);
        if (mCallback != null) {
            mCallback.onSetPermission(level);
        }
        dismiss();
    }

    /**
     * Set this before a level is tapped to receive it; passing null stops the reports.
     */
    public void setCallback(DialogAuthCallback callback) {
        mCallback = callback;
    }

    public interface DialogAuthCallback {
        void onSetPermission(int permission);
    }
}
