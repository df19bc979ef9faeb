/*
 * Shows a dialog offering three visibility levels plus a close button, and reports the chosen
 * level as an int both to a parent FcListFragV2 and to an optional callback set through
 * setCallback.
 */
package com.raltalix.qsapp.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;

import butterknife.OnClick;

import com.raltalix.qsapp.BaseDialogFragment;
import com.raltalix.qsapp.R;

public class DialogFcAuthFrag extends BaseDialogFragment {
    private DialogAuthCallback mCallback;

    public DialogFcAuthFrag() {
    }

    public static DialogFcAuthFrag newInstance(@NonNull Bundle args) {
        DialogFcAuthFrag fragment = new DialogFcAuthFrag();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_set_fc_privacy;
    }

    @OnClick({R.id.btnPermissionMe, R.id.btnPermissionFriend, R.id.btnPermissionAll, R.id.btn_close})
    void onClickActionButton(View view) {
        // 0 is the level for btnPermissionAll and for any unmatched id. btnPermissionMe gives 2
        // and btnPermissionFriend gives 1, while btn_close returns without reporting anything.
        int ret = 0;
        switch (view.getId()) {
            case R.id.btn_close:
                dismiss();
                return;
            case R.id.btnPermissionMe:
                ret = 2;
                break;
            case R.id.btnPermissionFriend:
                ret = 1;
                break;
            case R.id.btnPermissionAll:
                break;
        }

        // The parent fragment and the callback are separate receivers, so when both exist the same
        // level is delivered twice, parent first.
        Fragment parentFrag = getParentFragment();
        if (parentFrag != null) {
            if (parentFrag instanceof FcListFragV2) {
                dismiss();
                ((FcListFragV2) parentFrag).onSetPermission(ret);
            }
        }

        if (mCallback != null) {
            mCallback.onSetPermission(ret);
        }

        dismiss();
    }


    /**
     * The callback lives only on this instance and is not put into the arguments.
     */
    public void setCallback(DialogAuthCallback callback) {
        mCallback = callback;
    }

    public interface DialogAuthCallback {
        void onSetPermission(int level);
    }
}
