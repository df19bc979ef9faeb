/*
 * Confirmation dialog for clearing the cache: the sure button calls the listener's delCache if one
 * was set, and both buttons then close the dialog.
 */
package com.raltalix.qsapp.fragment;

import android.os.Bundle;
import android.view.View;

import com.raltalix.qsapp.BaseDialogFragment;
import com.raltalix.qsapp.R;

/**
 * Asks before the cache is cleared; sure tells the listener, either button closes it.
 */
public class DialogForDelCacheFrag extends BaseDialogFragment implements View.OnClickListener {

    private delCacheListener delCacheListener;

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_del_cache;
    }

    @Override
    protected void onInflated(View contentView, Bundle savedInstanceState) {
        contentView.findViewById(R.id.btn_sure).setOnClickListener(this);
        contentView.findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Without a listener, sure only closes the dialog, just like cancel.
        if (v.getId() == R.id.btn_sure && delCacheListener != null) {
            delCacheListener.delCache();
        }
        dismiss();
    }

    public void setDelCacheListener(delCacheListener delCacheListener) {
        this.delCacheListener = delCacheListener;
    }

    public interface delCacheListener {
        void delCache();
    }
}
