/*
 * A trend row that adds a task-specific step after the shared binding and shows its unread count
 * as text.
 */
package com.raltalix.qsapp.adapter.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.raltalix.qsapp.R;
import com.raltalix.qsapp.adapter.ChatListAdapter;
import com.raltalix.qsapp.chat.ui.entity.UIChatlistInfo;

public class ChatListTaskVH extends ChatListTrendVH {

    @BindView(R.id.tv_unread_msg_num)
    protected TextView tvUnPlayMsg;

    public ChatListTaskVH(View itemView, ChatListAdapter adapter) {
        super(itemView, adapter);
    }

    @Override
    protected void onBindData(UIChatlistInfo info) {
        // The trend base binds first, then the task step runs on the same info.
        super.onBindData(info);
        handleTaskInfo(info);
    }

    @Override
    protected void onUnreadChange() {
        // The count is shown with the unread-message suffix only when it is above zero; otherwise
        // the view is invisible but keeps its layout space.
        if (unPlayedMsgCount > 0) {
            tvUnPlayMsg.setText(String.valueOf(unPlayedMsgCount) + "条未读消息");
            tvUnPlayMsg.setVisibility(View.VISIBLE);
        } else {
            tvUnPlayMsg.setVisibility(View.INVISIBLE);
        }
    }

    private void handleTaskInfo(UIChatlistInfo mInfo) {
    }
}
