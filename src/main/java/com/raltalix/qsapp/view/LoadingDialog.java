/*
 * Shows a loading dialog with an optional hint text in the dialog_loading layout. A hint can be
 * set before or after the dialog is created: it is saved in mHint and applied in initView, and an
 * empty hint keeps the text the layout already has.
 */
package com.raltalix.qsapp.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.raltalix.qsapp.R;

public class LoadingDialog extends Dialog {

    private TextView mTvHint;
    private String mHint;

    public LoadingDialog(Context context) {
        super(context, R.style.style_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_loading);
        mTvHint = (TextView) findViewById(R.id.tv_hint);
        if (!TextUtils.isEmpty(mHint)) {
            mTvHint.setText(mHint);
        }
    }

    /**
     * Before onCreate mTvHint is still null, so the text is only saved and is applied later by
     * initView.
     */
    public void setHintText(String hintText) {
        if (mTvHint != null) {
            mTvHint.setText(hintText);
        }
        mHint = hintText;
    }


}
