/*
 * An abstract base for trend chat rows. A long press on the cover, snap or record view packs the
 * row's chat identity into a Bundle and hands it to the adapter's listener through onMoreClick.
 * Subclasses supply onUnreadChange and may extend onBindData.
 */
package com.raltalix.qsapp.adapter.holder;

import android.os.Bundle;
import android.view.View;

import butterknife.OnLongClick;
import butterknife.Optional;

import com.raltalix.qsapp.R;
import com.raltalix.qsapp.adapter.ChatListAdapter;
import com.raltalix.qsapp.chat.ui.entity.UIChatlistInfo;

public abstract class ChatListTrendVH extends ChatListBaseVH {

    public ChatListTrendVH(View itemView, ChatListAdapter adapter) {
        super(itemView, adapter);
    }

    @Override
    protected void onBindData(UIChatlistInfo mInfo) {

    }

    @OnLongClick({R.id.cover_view, R.id.snap_view, R.id.btn_record_video})
    @Optional
    protected boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.cover_view:
            case R.id.snap_view:
            case R.id.btn_record_video:
                // With no listener set on the adapter, the long press is still consumed but does
                // nothing.
                if (mChatListAdapter.listener != null) {
                    //give click msg
                    Bundle args = new Bundle();
                    args.putShort("key_chat_type", mInfo.chatListType);
                    args.putLong("key_chat_id", mInfo.chatId);
                    args.putString("key_chat_name", topName);
                    args.putString("key_chat_avatar", topAvatar);
                    args.putBoolean("key_chat_is_top_dialog", mInfo.topDialog);
                    // The adapter position lets the receiver find the row when it acts on the menu
                    // choice.
                    args.putInt("position", getAdapterPosition());

                    mChatListAdapter.listener.onMoreClick(args);
                }
                break;
        }

        // Returning true consumes the long press, so no normal click follows it.
        return true;
    }
}
