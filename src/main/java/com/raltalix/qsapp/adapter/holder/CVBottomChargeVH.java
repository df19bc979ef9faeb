package com.raltalix.qsapp.adapter.holder;

import android.view.View;

import com.raltalix.qsapp.adapter.ChatDetailBottomAdapter;

/**
 * Bottom-strip cell of a friend's game charge (type 50): its cover; a tap shows it above.
 */
public class CVBottomChargeVH extends BaseChatDetailBottomVH {

    public CVBottomChargeVH(String toMsgUuid, View itemView, ChatDetailBottomAdapter adapter) {
        super(toMsgUuid, itemView, adapter);
    }

    @Override
    public void updateFileStatus(int percent) {
    }
}
