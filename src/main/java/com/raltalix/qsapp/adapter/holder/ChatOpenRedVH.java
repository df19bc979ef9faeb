/*
 * Renders the chat notice that someone opened a red packet, built from the custom message body. A
 * tap opens the red-packet page with the packet id, group flag, group id and sender uid. bindData
 * must run before any click, since the click handler reads the body that bindData stores.
 */
package com.raltalix.qsapp.adapter.holder;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.raltalix.qsapp.HuluNavigator;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.adapter.ChatAdapter;
import com.raltalix.qsapp.chat.ui.adapter.UIMessage;
import com.sankuai.xm.proto.im.custom.PIMCustomOpenRedMsg;

public class ChatOpenRedVH extends BaseChatVH {

    @BindView(R.id.content_view)
    TextView contentView;
    private PIMCustomOpenRedMsg body;

    public ChatOpenRedVH(View itemView, ChatAdapter chatAdapter) {
        super(itemView, chatAdapter);
    }

    @Override
    public void bindData(UIMessage info) {
        super.bindData(info);
        body = (PIMCustomOpenRedMsg) info.body;

        String openUser = "你";
        // Names longer than six characters are cut to six plus "...", so "abcdefgh" becomes
        // "abcdef..."; the current user is shown as 你, and the sender below follows the same rule.
        if (body.redpacketOpenId != mUid) {
            if (body.redpacketOpenUserName.length() > 6) {
                String substring = body.redpacketOpenUserName.substring(0, 6);
                substring +="...";
                openUser = substring;
            }else {
                openUser = body.redpacketOpenUserName;
            }

        }
        String content = openUser + "领取了";

        if (body.redpacketSendId == mUid) {
            content += "你";
        } else {
            if (body.redpacketSendUserName.length() > 6) {
                String substring = body.redpacketSendUserName.substring(0, 6);
                substring +="...";
                content += substring;
            }else {
                content += body.redpacketSendUserName;
            }
        }
        content += "的";
        contentView.setText(content);
    }

    @Override
    public void updateFileStatus(int status) {

    }

    @OnClick(R.id.content_layout)
    public void seeRedPacketInfo(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("key_redpacket_id", body.rid);
        bundle.putBoolean("key_im_is_group", msg.isGroup);
        // The stored group flag comes from msg, while the group id is added only when the holder's
        // own isGroup field is set.
        if (isGroup) {
            bundle.putString("key_redpacket_sender_gid", String.valueOf(msg.chatId));
        }
        bundle.putString("key_redpacket_sender_uid", String.valueOf(body.redpacketSendId));
        HuluNavigator.navToOpenRed(v.getContext(), bundle, -1);
    }
}
