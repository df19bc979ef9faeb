/*
 * Row holder for charge notices. It keeps all of ChatListTrendVH's binding and only replaces the
 * unread label, switching between a count and a fixed string.
 */
package com.raltalix.qsapp.adapter.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.raltalix.qsapp.R;
import com.raltalix.qsapp.adapter.ChatListAdapter;

/**
 * 游戏 收费 消息提示
 */
public class ChatListChargeVH extends ChatListTrendVH {

    @BindView(R.id.tv_unread_msg_num)
    protected TextView tvUnPlayMsg;

    public ChatListChargeVH(View itemView, ChatListAdapter chatListAdapter) {
        super(itemView, chatListAdapter);
    }

    @Override
    protected void onUnreadChange() {
        // A positive count builds the label and makes it visible. For example, 3 becomes "3条未读消息".
        // Otherwise only the text is set to the string resource.
        if(unPlayedMsgCount>0){
            tvUnPlayMsg.setText(String.valueOf(unPlayedMsgCount) + "条未读消息");
            tvUnPlayMsg.setVisibility(View.VISIBLE);
        }else {
            tvUnPlayMsg.setText(R.string.chat_list_item_game_charge);
        }

    }
}
