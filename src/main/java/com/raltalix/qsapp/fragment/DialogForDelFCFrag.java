package com.raltalix.qsapp.fragment;

import android.view.View;

import com.raltalix.qsapp.BaseDialogFragment;
import com.raltalix.qsapp.R;

/**
 * Asks whether to delete a circle video: "del" tells the callback, the rest only close.
 */
public class DialogForDelFCFrag extends BaseDialogFragment {
    private DelFcCallback mCallback;

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_del_fc;
    }

    public void setCallback(DelFcCallback callback) {
        mCallback = callback;
    }

    void onClickActionButton(View view) {
        dismiss();
        if (view.getId() == R.id.del && mCallback != null) {
            mCallback.onDeleteFc();
        }
    }

    public interface DelFcCallback {
        void onDeleteFc();
    }
}
