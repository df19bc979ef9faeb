/*
 * Shows a blocking update dialog. onViewCreated fills the message from the arguments, or a
 * built-in default, and swallows the back key. The single button opens a download address taken
 * from the arguments. The arguments Bundle is stored in args during onViewCreated and read again
 * on click, so the click handler relies on onViewCreated having run first.
 */
package com.raltalix.qsapp.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.raltalix.qsapp.BaseDialogFragment;
import com.raltalix.qsapp.R;

public class DialogMustVisionFrag extends BaseDialogFragment {
    @BindView(R.id.vision_text)TextView vision_text;
    private Bundle args;
    public static DialogMustVisionFrag newInstance(@NonNull final Bundle args) {
        final DialogMustVisionFrag frag = new DialogMustVisionFrag();
        frag.setArguments(args);
        return frag;
    }

    @Override public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        args = getArguments();
        final String text = args.getString("text","当前版本不可用，请进行更新");
        vision_text.setText(text);
        // Returning true for KEYCODE_BACK consumes it, so the back key cannot close this dialog;
        // every other key passes through unhandled.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK){
                    return true;
                }
                return false;
            }
        });
    }

    @Override protected int getLayoutResId() {
        return R.layout.dialog_vision_must;
    }

    @OnClick(R.id.btnChange)
    void onClickActionButton(final View view) {
        switch (view.getId()) {
            case R.id.btnChange:
                // Uses a fixed fallback address when the arguments carry no "safari_url";
                // ACTION_VIEW hands the parsed Uri to whichever installed app handles it.
                String url = args.getString("safari_url","http://www.download.example");
                Uri uri = Uri.parse(url);
                startActivity(new Intent(Intent.ACTION_VIEW,uri));
                break;
        }
    }

}
