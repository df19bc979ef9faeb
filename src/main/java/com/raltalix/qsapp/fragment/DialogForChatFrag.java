/*
 * Shows the more-actions menu for one chat in the list, driven by its arguments. The chat type (2
 * for a group) and id decide which screen the info button opens, and a flag picks the label of the
 * top button. Delete removes the chat through MsgManager, and the info button opens a profile or
 * group screen. The group screen reports back through onActivityResult, which may ask the parent
 * ChatListFrag to refresh before closing.
 */
package com.raltalix.qsapp.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.raltalix.qsapp.BaseDialogFragment;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.chat.ui.service.MsgManager;
import com.raltalix.qsapp.friend.GroupInfoActivity;
import com.raltalix.qsapp.ucenter.UserProfileActivity;

public class DialogForChatFrag extends BaseDialogFragment {

    @BindView(R.id.info)
    TextView infoView;
    @BindView(R.id.top)
    TextView topDialogView;
    /**
     * Read from the arguments in onViewCreated and used only to choose the top button's label.
     */
    boolean isTopDialog = false;
    private boolean isGroup;

    public DialogForChatFrag() {
    }

    public static DialogForChatFrag newInstance(@Nullable Bundle args) {
        DialogForChatFrag fragment = new DialogForChatFrag();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.pop_chat_message_more;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // key_chat_type defaults to 1 when absent, so only an explicit 2 makes the dialog treat
        // the chat as a group.
        isGroup = getArguments().getShort("key_chat_type", (short) 1) == 2;
        isTopDialog = getArguments().getBoolean("key_chat_is_top_dialog", false);

        String info = isGroup ? "群信息" : "Ta的主页";
        infoView.setText(info);
        topDialogView.setText(isTopDialog ? "取消置顶" : "置顶");
    }


    @OnClick({R.id.top, R.id.info, R.id.delchat, R.id.cancel, R.id.layout_dismiss})
    void onClickActionButton(View view) {
        switch (view.getId()) {
            case R.id.top:
                Fragment pf = getParentFragment();
                if (pf instanceof ChatListFrag) {
                    ((ChatListFrag) pf).showToast(R.string.hint_look_forward, 50);
                }
                break;

            case R.id.info:
                short type = getArguments().getShort("key_chat_type", (short) 1);
                // getLong returns 0 when key_chat_id is absent. The id is passed as a decimal
                // string, so 42 becomes "42" under gid or uid.
                long cid = getArguments().getLong("key_chat_id");
                if (type == 2) {
                    Intent intent = new Intent(getContext(), GroupInfoActivity.class);
                    intent.putExtra("gid", cid + "");
                    // Request code 5000 is the value onActivityResult checks before acting on the
                    // returned type.
                    startActivityForResult(intent, 5000);
                    // The dialog stays open until onActivityResult, which closes it.
                    return;

                } else {

                    Intent intent = new Intent(getContext(), UserProfileActivity.class);
                    intent.putExtra("uid", "" + cid);
                    startActivity(intent);
                }
                break;

            case R.id.delchat:
                long cid2 = getArguments().getLong("key_chat_id");
                // Removes the chat for this id; this dialog makes no refresh call after deleting.
                MsgManager.getInstance().deleteChat(cid2);
                break;

            case R.id.cancel:
            case R.id.layout_dismiss:
                break;
        }

        // Every branch except the group screen ends by closing the dialog, including an unknown id.
        dismiss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The parent is refreshed only when all of these hold: result OK, request 5000, and a
        // non-null intent whose type extra equals "exit". TextUtils.equals tolerates a missing
        // extra, and the dialog closes regardless.
        if (resultCode == Activity.RESULT_OK && requestCode == 5000 && data != null) {
            String type = data.getStringExtra("type");
            if (TextUtils.equals(type, "exit")) {
                Fragment pf = getParentFragment();
                if (pf instanceof ChatListFrag) {
                    ((ChatListFrag) pf).onRefresh(false);
                }
            }
        }
        dismiss();
    }
}
