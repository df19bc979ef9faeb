/*
 * Sheet of actions for a chat video. The forward and save buttons show only when the arguments
 * carry a videoPath and isSnap is not true; cancel is always shown. Forward opens the send-video
 * screen with the path under key_video_un_enc and request code 1001, and save hands the path to
 * LocalFileMger. Any click closes the sheet.
 */
package com.raltalix.qsapp.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.raltalix.qsapp.BaseDialogFragment;
import com.raltalix.qsapp.HuluNavigator;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.utils.LocalFileMger;

/**
 * "More" sheet of the video in view: forward it to friends (request 1001, whose result the chat
 * reports) or save it; a view-once video can be neither.
 */
public class DialogForChatVideoFrag extends BaseDialogFragment implements View.OnClickListener {

    public static DialogForChatVideoFrag newInstance(@Nullable Bundle args) {
        DialogForChatVideoFrag fragment = new DialogForChatVideoFrag();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_chat_video_more;
    }

    @Override
    protected void onInflated(View view, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // e.g. a videoPath with isSnap absent gives false from getBoolean, so both buttons show;
        // with no arguments at all they stay hidden.
        boolean canPass = args != null && args.getString("videoPath") != null && !args.getBoolean("isSnap");
        view.findViewById(R.id.btn_forward).setVisibility(canPass ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.btn_save_video).setVisibility(canPass ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.btn_forward).setOnClickListener(this);
        view.findViewById(R.id.btn_save_video).setOnClickListener(this);
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Forward and save are gone when there is no path, and a gone view cannot be clicked, so
        // these two branches always get a path.
        String videoPath = getArguments() != null ? getArguments().getString("videoPath") : null;
        switch (view.getId()) {
            case R.id.btn_forward:
                Bundle extra = new Bundle();
                extra.putString("key_video_un_enc", videoPath);
                HuluNavigator.navToSendVideo(getActivity(), extra, 1001);
                break;
            case R.id.btn_save_video:
                LocalFileMger.getInstance().saveVideo(getActivity(), videoPath);
                break;
            default:
                break;
        }
        // Runs for every button, cancel included, which only lands in the default branch.
        dismiss();
    }
}
