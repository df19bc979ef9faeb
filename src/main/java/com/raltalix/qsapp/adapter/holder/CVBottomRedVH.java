package com.raltalix.qsapp.adapter.holder;

import android.view.View;

import com.raltalix.qsapp.adapter.ChatDetailBottomAdapter;

/**
 * Bottom-strip cell of a red packet (type 15): its cover; a tap shows it above.
 */
public class CVBottomRedVH extends BaseChatDetailBottomVH {

    public CVBottomRedVH(String toMsgUuid, View itemView, ChatDetailBottomAdapter adapter) {
        super(toMsgUuid, itemView, adapter);
    }

    @Override
    public void updateFileStatus(int percent) {
    }
}
