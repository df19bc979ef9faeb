/*
 * A chat-list header row with three shortcuts: the QR code page, group creation, and adding
 * friends. A badge shows how many friend requests are unhandled. The bind callbacks do nothing,
 * because the row's content comes from its layout and from HuluConfig.
 */
package com.raltalix.qsapp.adapter.holder;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.raltalix.qsapp.HuluConfig;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.adapter.ChatListAdapter;
import com.raltalix.qsapp.chat.ui.entity.UIChatlistInfo;
import com.raltalix.qsapp.friend.AddFriendActivityV2;
import com.raltalix.qsapp.friend.CreateGroupActivityV2;
import com.raltalix.qsapp.ucenter.QrcodeActivity;

public class ChatListHeaderVH2 extends ChatListBaseVH {
    @BindView(R.id.tv_new_friend_num)
    TextView numTv;
    public ChatListHeaderVH2(View itemView, ChatListAdapter adapter) {
        super(itemView, adapter);
    }

    @Override
    public void bindData(UIChatlistInfo info, int color) {

    }

    @Override
    protected void onBindData(UIChatlistInfo info) {

    }

    @Override
    protected void onUnreadChange() {

    }

    @Override
    public void updateMsgStatus(int msgStatus, boolean isVideoType) {

    }

    /**
     * The QR code page opens with a page extra of 1. Opening add-friend also hides the badge and
     * sets the stored unhandled count to zero, so changeNum keeps it hidden until the count rises
     * again.
     */
    @OnClick({R.id.layout_sync_qrcode, R.id.layout_create_group, R.id.layout_addfriend})
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.layout_sync_qrcode:
                Intent intent = new Intent(v.getContext(), QrcodeActivity.class);
                intent.putExtra("page",1);
                v.getContext().startActivity(intent);
                break;
            case R.id.layout_create_group:
                v.getContext().startActivity(new Intent(v.getContext(),CreateGroupActivityV2.class));
                break;
            case R.id.layout_addfriend:
                v.getContext().startActivity(new Intent(v.getContext(),AddFriendActivityV2.class));
                numTv.setVisibility(View.INVISIBLE);
                HuluConfig.setUnHandledFriendCount(0,true);
                break;
        }
    }

    /**
     * The badge text is the stored count and is shown only when the count is above zero; for
     * example, 3 shows "3" and 0 hides it. The null check covers calls made while no view is
     * bound.
     */
    public void changeNum(){
        boolean flag = false;
        flag = HuluConfig.getUnHandledFriendCount() > 0;
        if (numTv != null) {
            numTv.setText("" + HuluConfig.getUnHandledFriendCount());
            numTv.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
