/*
 * Shows a two-button dialog: the gallery button asks the hosting activity to pick an avatar from
 * the gallery, and either button then closes the dialog.
 */
package com.raltalix.qsapp.fragment;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import butterknife.OnClick;

import com.raltalix.qsapp.BaseDialogFragment;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.settings.SetUserNameActivity;
import com.raltalix.qsapp.ucenter.PreviewHeadActivity;

public class DialogForAvatarFrag extends BaseDialogFragment {

    public static DialogForAvatarFrag newInstance() {
        DialogForAvatarFrag fragment = new DialogForAvatarFrag();
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_create_avatar;
    }

    @OnClick({R.id.btnGallery, R.id.btnCancel})
    void onClickActionButton(View view) {
        switch (view.getId()) {
            case R.id.btnGallery:
                // Only PreviewHeadActivity and SetUserNameActivity are handled. Under any other
                // host, or with no activity attached (instanceof is false for null), the gallery
                // button just dismisses.
                FragmentActivity activity = getActivity();
                if (activity instanceof PreviewHeadActivity) {
                    ((PreviewHeadActivity) activity).getAvatarFromGallery();
                }

                if (activity instanceof SetUserNameActivity) {
                    ((SetUserNameActivity) activity).getAvatarFromGallery();
                }
                dismiss();
                break;
            case R.id.btnCancel:
                dismiss();
                break;
        }
    }
}
