/*
 * Shows a red-packet message with its text and opens the red-packet page on tap. A one-to-one
 * packet that the current user sent opens at once with status 0. Any other packet first asks the
 * red-packet service for its status, through the static openRed fed by buildOpenRedBundle; other
 * code reuses both methods.
 */
package com.raltalix.qsapp.adapter.holder;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.raltalix.qsapp.HuluNavigator;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.account.Account;
import com.raltalix.qsapp.adapter.ChatAdapter;
import com.raltalix.qsapp.chat.ui.adapter.UIMessage;
import com.raltalix.qsapp.model.Data;
import com.raltalix.qsapp.network.AbstractSafeCallback;
import com.raltalix.qsapp.network.ServiceManager;
import com.sankuai.xm.proto.im.custom.PIMCustomRedPacket;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class ChatRedVH extends BaseChatVH {
    @BindView(R.id.content_view)
    TextView contentView;

    private PIMCustomRedPacket body;

    public ChatRedVH(View itemView, ChatAdapter chatAdapter) {
        super(itemView, chatAdapter);
    }

    @Override
    public void bindData(UIMessage info) {
        super.bindData(info);
        // The body is stored here because onClick and the bundle builder read its packet id later,
        // so a tap before bindData would fail.
        body = (PIMCustomRedPacket) info.body;
        contentView.setText(body.content);
    }

    @Override
    public void updateFileStatus(int status) {

    }

    @OnClick(R.id.content_layout)
    public void onClick(View view) {

        // Account.getUser().uid is parsed as a long on every tap, so a non-numeric uid throws
        // NumberFormatException here.
        if (!isGroup && msg.sender == Long.parseLong(Account.getUser().uid)) {

            Bundle bundle = new Bundle();
            // In this branch the status request is skipped, and the page opens with status 0.
            bundle.putInt("key_redpacket_status", 0);
            bundle.putString("key_redpacket_id", body.rid);
            bundle.putBoolean("key_im_is_group", msg.isGroup);
            bundle.putString("key_redpacket_sender_uid", String.valueOf(msg.sender));
            bundle.putString("key_redpacket_sender_name", showUsername);

            HuluNavigator.navToOpenRed(view.getContext(), bundle, -1);
        } else {
            reportRedPacketClick(view.getContext());
        }
    }

    private void reportRedPacketClick(final Context context) {
        Map<String, String> clickInfo = new HashMap<>();
        clickInfo.put("redpacketid", body.rid);
        openRed(context, buildOpenRedBundle(body, msg, showUsername));
    }

    /**
     * Opens the packet of the bundle with the status the server answers, which decides what the
     * open page offers. The video chat's red packet page opens it this way too.
     */
    static void openRed(final Context context, final Bundle bundle) {
        ServiceManager.redPacketService.redPacketStatus(bundle.getString("key_redpacket_id")).enqueue(new AbstractSafeCallback<Data<Data, Object>>() {
            @Override
            public void onSafeResponse(Call<Data<Data, Object>> call, Response<Data<Data, Object>> response) {
                // The page opens only on an ok response, using the statuts field of the nested
                // data; on a not-ok reply or a failed call, nothing else is done.
                if (response.body().isOk()) {
                    bundle.putInt("key_redpacket_status", ((Data) response.body().data).statuts);
                    HuluNavigator.navToOpenRed(context, bundle, -1);
                }
            }

            @Override
            public void onSafeFailure(Call<Data<Data, Object>> call, Throwable t) {
            }
        });
    }

    /**
     * Builds the same bundle as onClick, less the status, which openRed adds, and with the group id
     * for group chats. The video chat's red packet page uses it too.
     */
    static Bundle buildOpenRedBundle(PIMCustomRedPacket body, UIMessage msg, String showUsername) {
        Bundle bundle = new Bundle();
        bundle.putString("key_redpacket_id", body.rid);
        bundle.putBoolean("key_im_is_group", msg.isGroup);
        // Only group packets carry the group id; the sender uid is the message sender written as a
        // decimal string, so 42 becomes "42".
        if (msg.isGroup) {
            bundle.putString("key_redpacket_sender_gid", String.valueOf(msg.chatId));
        }
        bundle.putString("key_redpacket_sender_uid", String.valueOf(msg.sender));
        bundle.putString("key_redpacket_sender_name", showUsername);
        return bundle;
    }
}
