package com.raltalix.qsapp.fragment;

import android.view.View;

import butterknife.OnClick;

import com.raltalix.qsapp.BaseDialogFragment;
import com.raltalix.qsapp.HuluConfig;
import com.raltalix.qsapp.R;

/**
 * Chooses who sees the friend-circle videos: everyone (0), friends (1) or only me (2).
 */
public class DialogPermissonFrag extends BaseDialogFragment {

    public interface DialogAuthCallback {
        void onSetPermission(int permission);
    }

    private DialogAuthCallback callback;

    public void setCallback(DialogAuthCallback callback) {
        this.callback = callback;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_fc_permission;
    }

    @OnClick({R.id.tv_perm_all, R.id.tv_perm_friends, R.id.tv_perm_me})
    protected void onChoose(View view) {
        int permission = view.getId() == R.id.tv_perm_all ? 0 : view.getId() == R.id.tv_perm_friends ? 1 : 2;
        HuluConfig.setViewFcPermission(permission);
        if (callback != null) {
            callback.onSetPermission(permission);
        }
        dismiss();
    }
}
