/*
 * Shows a red packet page. bindData keeps the message's red packet body, and onClick later turns
 * it into the bundle that both actions use.
 */
package com.raltalix.qsapp.adapter.holder;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltalix.qsapp.HuluNavigator;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.adapter.ChatDetailAdapter;
import com.raltalix.qsapp.chat.ui.adapter.UIMessage;
import com.sankuai.xm.proto.im.custom.PIMCustomRedPacket;

/**
 * Full-screen page of a red packet (message type 15): its text; the open button opens the packet,
 * the info text shows who opened it.
 */
public class CVRedVH extends BaseChatDetailVH {
    View top;
    View bottom;
    TextView contentView;
    TextView moneyView;
    View moneyLayout;
    ImageView btnOpenRed;
    ImageView btnShowBomb;
    TextView btnRedInfo;
    View inWallet;
    View yView;
    View redHead;

    private PIMCustomRedPacket body;

    public CVRedVH(View itemView, ChatDetailAdapter adapter) {
        super(itemView, adapter);
    }

    @Override
    public void bindData(UIMessage uiMessage) {
        super.bindData(uiMessage);
        // The body must be a PIMCustomRedPacket; a body of any other type throws
        // ClassCastException here.
        body = (PIMCustomRedPacket) uiMessage.body;
        contentView.setText(body.content);
    }

    void onClick(View view) {
        // Built on every click from the body, msg and showUsername set by the latest bindData.
        Bundle bundle = ChatRedVH.buildOpenRedBundle(body, msg, showUsername);
        if (view.getId() == R.id.btn_open_red) {
            ChatRedVH.openRed(view.getContext(), bundle);
        } else {
            // Every id other than btn_open_red ends up here and opens the info screen.
            HuluNavigator.navToRedInfo(view.getContext(), bundle, -1);
        }
    }

    @Override
    public void updateFileStatus(int percent) {
    }
}
