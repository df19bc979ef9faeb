/*
 * Shows a dialog whose message comes from the "text" argument and whose confirm button opens the
 * "safari_url" argument through an ACTION_VIEW intent. newInstance attaches the caller's Bundle as
 * fragment arguments, and onViewCreated reads it back into the args field. openSafariUrl later
 * uses that field, so the view must be created before a click can open the link.
 */
package com.raltalix.qsapp.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.raltalix.qsapp.BaseDialogFragment;
import com.raltalix.qsapp.R;

public class DialogVisionFrag extends BaseDialogFragment {

    @BindView(R.id.vision_text)
    TextView vision_text;

    private Bundle args;

    /**
     * setArguments keeps the Bundle with the fragment across re-creation, and onViewCreated reads
     * it back from there.
     */
    public static DialogVisionFrag newInstance(@NonNull Bundle args) {

        DialogVisionFrag fragment = new DialogVisionFrag();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Cached because openSafariUrl reads the same Bundle when btnChange is tapped.
        args = getArguments();
        // Falls back to a built-in message when the caller gave no "text" key.
        String tip = args.getString("text", "当前版本不可用，请进行更新");
        vision_text.setText(tip);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_vision_check;
    }


    @OnClick({R.id.btnCancel, R.id.btnChange})
    void onClickActionButton(View view) {
        switch (view.getId()) {
            case R.id.btnCancel:
                dismiss();
                break;
            case R.id.btnChange:


                // The link is opened first, and then the dialog closes.
                openSafariUrl();
                dismiss();

                break;
        }
    }

    private void openSafariUrl() {

        // Uses a built-in fallback address when "safari_url" is absent.
        String url = args.getString("safari_url", "http://www.app-update.example");
        Uri uri = Uri.parse(url);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(it);
    }


}
