package com.raltalix.qsapp.adapter.holder;

import android.view.View;

import com.raltalix.qsapp.adapter.ChatDetailBottomAdapter;

/**
 * Bottom-strip cell of an opened red packet (type 32): its cover; a tap shows it above.
 */
public class CVBottomRedOpenVH extends BaseChatDetailBottomVH {

    public CVBottomRedOpenVH(String toMsgUuid, View itemView, ChatDetailBottomAdapter adapter) {
        super(toMsgUuid, itemView, adapter);
    }

    @Override
    public void updateFileStatus(int percent) {
    }
}
