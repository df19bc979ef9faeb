/*
 * Shows a one-time notice about contact use, only when the channel check in ChannelUtils passes
 * and HuluConfig reports the notice has not been shown. Both showFragment overloads test
 * shouldWarnAboutContacts, set the shown flag and then show the dialog under the tag
 * "warnUploadContact", so later calls do nothing. Either button simply closes it.
 */
package com.raltalix.qsapp.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import butterknife.OnClick;

import com.raltalix.qsapp.BaseDialogFragment;
import com.raltalix.qsapp.HuluConfig;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.utils.ChannelUtils;

public class DialogWarnUploadContactFrag extends BaseDialogFragment {
    /**
     * The Activity is cast to FragmentActivity, so callers must pass one.
     */
    public static void showFragment(Activity activity, FragmentManager fm) {
        if (shouldWarnAboutContacts()) {
            // The flag is set before display, so the notice is not offered again whichever button
            // is pressed.
            HuluConfig.setHasShwoAlertAboutUseContacts();
            new DialogWarnUploadContactFrag().show((FragmentActivity) activity, fm, "warnUploadContact");
        }
    }

    public static void showFragment(Fragment fragment, FragmentManager fm) {
        if (shouldWarnAboutContacts()) {
            HuluConfig.setHasShwoAlertAboutUseContacts();
            new DialogWarnUploadContactFrag().show(fragment, fm, "warnUploadContact");
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_warn_upload_contact;
    }


    /**
     * Neither branch does anything extra, so both buttons only reach the dismiss below.
     */
    @OnClick({R.id.btnAgree, R.id.btnCancel})
    void onClickActionButton(View view) {
        switch (view.getId()) {
            case R.id.btnAgree:
                break;
            case R.id.btnCancel:
                break;
        }
        dismiss();
    }


    private static boolean shouldWarnAboutContacts() {
        // True only when the channel check passes and the shown flag is still unset.
        return ChannelUtils.isXiaoMiChannel() && !HuluConfig.hasShwoAlertAboutUseContacts();
    }

}
