/*
 * Shows a notice of opened red packets in the chat detail. bindData parses the opened records from
 * the message extension JSON, reverses them, keeps at most three, and feeds them to a new adapter
 * on the nested list. Tapping the see-detail area builds a Bundle with the packet id, group flag,
 * sender and attachment, and navigates to the red-packet info screen. Sender info is not shown for
 * this item.
 */
package com.raltalix.qsapp.adapter.holder;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.raltalix.qsapp.HuluNavigator;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.account.Account;
import com.raltalix.qsapp.adapter.ChatDetailAdapter;
import com.raltalix.qsapp.adapter.ChatRedOpenAdapter;
import com.raltalix.qsapp.chat.ui.adapter.UIMessage;
import com.raltalix.qsapp.model.OpenRedItem;
import com.raltalix.qsapp.model.User;
import com.raltalix.qsapp.utils.L;
import com.sankuai.xm.im.util.IMMsgHelper;
import com.sankuai.xm.proto.im.custom.PIMCustomOpenRedMsg;

import java.util.Collections;
import java.util.List;

public class CVRedOpenVH extends BaseChatDetailVH {
    @BindView(R.id.recycler_view)
    protected RecyclerView mRecyclerView;
    private PIMCustomOpenRedMsg body;
    private ChatRedOpenAdapter redOpenAdapter;
    private LayoutInflater mInflater;

    public CVRedOpenVH(View itemView, LayoutInflater inflater, ChatDetailAdapter adapter) {
        super(itemView, adapter);
        mInflater = inflater;
    }


    @Override
    public void bindData(UIMessage msg) {
        super.bindData(msg);
        body = (PIMCustomOpenRedMsg) msg.body;
        // The parsed list must be non-null because toString and reverse are called on it.
        List<OpenRedItem> items = IMMsgHelper.fromJsonStr(msg.extension);
        L.i("OpenRedVh", items.toString());
        // Reverses, then trims. For example, records A to E become E, D, C.
        Collections.reverse(items);

        if (items.size() > 3) {
            // subList is a view over the reversed list, not a copy.
            items = items.subList(0, 3);
        }
        // A new layout manager and adapter are created on every bind, so no list state carries
        // over from a recycled item.
        LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        redOpenAdapter = new ChatRedOpenAdapter(mInflater);
        mRecyclerView.setAdapter(redOpenAdapter);
        redOpenAdapter.setData(items);
        updateMsgStatus();

    }

    /**
     * File progress does not apply to this item.
     */
    @Override
    public void updateFileStatus(int progress) {

    }

    /**
     * Left empty so no sender name or avatar is shown for this item.
     */
    @Override
    protected void showUserInfo(UIMessage msg) {
    }

    @OnClick(R.id.layout_see_detail)
    public void onClick(View view) {
        openRedPacketDetail();

    }


    /**
     * Status 0 and the request code -1 are passed as given. The sender name and attachment come
     * from the message body, but the head image comes from the signed-in account's user.
     */
    private void openRedPacketDetail() {
        Bundle b = new Bundle();
        b.putInt("key_redpacket_status", 0);
        b.putString("key_redpacket_id", body.rid);
        b.putBoolean("key_im_is_group", msg.isGroup);
        b.putString("key_redpacket_sender_uid", String.valueOf(msg.sender));
        User user = Account.getUser();

        b.putString("key_redpacket_sender_name", body.redpacketSendUserName);
        b.putString("key_redpacket_sender_head", user.headurl);
        b.putString("key_redpacket_sender_attach", body.content);
        HuluNavigator.navToRedInfo(itemView.getContext(), b, -1);

    }

}
