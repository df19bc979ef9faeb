/*
 * A trend row that shows its unread message count as text, hiding the text when the count is zero.
 */
package com.raltalix.qsapp.adapter.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.raltalix.qsapp.R;
import com.raltalix.qsapp.adapter.ChatListAdapter;

public class ChatListRedVH extends ChatListTrendVH {

    @BindView(R.id.tv_unread_msg_num)
    protected TextView tvUnPlayMsg;

    public ChatListRedVH(View itemView, ChatListAdapter adapter) {
        super(itemView, adapter);
    }

    @Override
    protected void onUnreadChange() {
        // A count of 5 shows "5" plus the unread-message suffix. At zero the view stays in the
        // layout as INVISIBLE.
        if (unPlayedMsgCount > 0) {
            tvUnPlayMsg.setText(String.valueOf(unPlayedMsgCount) + "条未读消息");
            tvUnPlayMsg.setVisibility(View.VISIBLE);
        } else {
            tvUnPlayMsg.setVisibility(View.INVISIBLE);
        }
    }
}
