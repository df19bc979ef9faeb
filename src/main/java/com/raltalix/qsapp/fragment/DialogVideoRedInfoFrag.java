/*
 * Shows the details of a red packet: sender name and avatar, message, opened count and the list of
 * people who opened it. onViewCreated reads ids and the group flag from the arguments; if a ready
 * Data object was passed it is displayed directly, otherwise it is fetched by packet id and
 * displayed when the response arrives. Sender details come from the local database, using group
 * member records in group chats and friend records otherwise.
 */
package com.raltalix.qsapp.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.raltalix.qsapp.BaseDialogFragment;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.db.DbManager2;
import com.raltalix.qsapp.message.adapter.RedpackListAdapter;
import com.raltalix.qsapp.model.Data;
import com.raltalix.qsapp.model.RedPacketInfo;
import com.raltalix.qsapp.model.friends.Friend;
import com.raltalix.qsapp.model.friends.MyGroupOne;
import com.raltalix.qsapp.network.HuluCallback;
import com.raltalix.qsapp.network.ServiceManager;
import com.raltalix.qsapp.settings.view.MyScrollView;
import com.raltalix.qsapp.utils.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class DialogVideoRedInfoFrag extends BaseDialogFragment{

    @BindView(R.id.red_info_title_img)
    protected ImageView avatarView;
    @BindView(R.id.red_info_name)
    protected TextView nameView;
    @BindView(R.id.red_info_ex)
    protected TextView red_info;
    @BindView(R.id.red_info_show_num)
    protected TextView info_show_num;
    @BindView(R.id.red_info_scroll)
    protected MyScrollView myScrollView;
    @BindView(R.id.red_info_list)
    protected ListView info_list;
    private RedpackListAdapter redpackListAdapter;

    protected String redpacketid; //红包id
    protected String senderId; //红包发送者id
    protected String gid; //群id
    private boolean isGroup = false; //是否是群

    private Bundle args;

    /**
     * The bundle must carry the key_redpacket_* keys and key_im_is_group that onViewCreated reads;
     * key_data is optional.
     */
    public static DialogVideoRedInfoFrag newInstance(@NonNull Bundle args){
        DialogVideoRedInfoFrag fragment = new DialogVideoRedInfoFrag();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_red_info;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Resets the scroll view to its top each time the view is created.
        myScrollView.smoothScrollTo(0, 0);
        args = getArguments();
        redpacketid = args.getString("key_redpacket_id");
        senderId = args.getString("key_redpacket_sender_uid");
        gid = args.getString("key_redpacket_sender_gid");
        isGroup = args.getBoolean("key_im_is_group");
        Serializable data = args.getSerializable("key_data");
        // A null or non-Data value under key_data falls back to the network request by packet id.
        if (data instanceof Data){
            showOpenRecords((Data) data);
        }else {
            loadRedPacketInfo(redpacketid);
        }
    }

    @Override
    protected void setStyle() {
        setStyle(STYLE_NO_TITLE, R.style.Dialog_NotTransparent);
    }

    @OnClick(R.id.btn_close)
    public void onClick(View view) {
        dismiss();
    }

    /**
     * 打开红包显示已领取记录
     */
    private void loadRedPacketInfo(String redPacketId) {
        // Only a successful response fills the view; errors and failures leave the dialog
        // unfilled.
        ServiceManager.redPacketService.getRedPacketInfo(redPacketId).enqueue(new HuluCallback<Data<Data, Object>>() {
            @Override
            protected void onOk(Call<Data<Data, Object>> call, @NonNull Response<Data<Data, Object>> response) {
                Data data = response.body().data;
                showOpenRecords(data);
            }

            @Override
            protected void onNotOk(Call<Data<Data, Object>> call, Response<Data<Data, Object>> response) {}

            @Override
            public void onSafeFailure(Call<Data<Data, Object>> call, Throwable t) {}
        });
    }

    /**
     * Fills header, count, message and list from one Data object, which must carry a non-null
     * redpacketinfo.
     */
    private void showOpenRecords(Data data) {
        ArrayList openrecords = data.openrecords;
        RedPacketInfo redpacketinfo = data.redpacketinfo;
        showSenderInfo(avatarView, nameView);
        showOpenCount(redpacketinfo);
        red_info.setText(redpacketinfo.words);
        // The list shows the all-received state when the opened count equals the total, and setIsV
        // turns on only when that holds in a group chat.
        boolean isAllReceive = redpacketinfo.beopens == redpacketinfo.intotal;
        redpackListAdapter = new RedpackListAdapter(getContext(), openrecords, isAllReceive);
        redpackListAdapter.setIsV(isGroup && isAllReceive);
        info_list.setAdapter(redpackListAdapter);
    }

    private void showSenderInfo(ImageView avatar, TextView nameText) {
        String nickName = "";
        String headUrl = "";
        if (isGroup) {
            // Group members are looked up by sender and group id; if no record is found the name
            // stays empty and the label shows only its suffix.
            MyGroupOne gMember = DbManager2.getInstance().getGMemberByID(senderId, gid);
            if (gMember != null) {
                // A non-empty remark wins over the username.
                nickName = TextUtils.isEmpty(gMember.getRemark())
                        ? gMember.getUsername() : gMember.getRemark();
                headUrl = gMember.getHeadurl();
            }
        }else {
            Friend friend = DbManager2.getInstance().getFriendByID(senderId);
            if (friend != null) {
                nickName = TextUtils.isEmpty(friend.getRemark())
                        ? friend.getUsername() : friend.getRemark();
                headUrl = friend.getHeadurl();
            }
        }
        nameText.setText(nickName + "的红包");
        ImageLoader.loadAvatar(this, headUrl, avatar);
    }

    private void showOpenCount(RedPacketInfo redpacketinfo) {
        String used = "";
        if (isGroup) {
            String finishTime = redpacketinfo.finishTime;
            String time = "";
            if (!TextUtils.isEmpty(finishTime)) {
                // finishTime is parsed as whole seconds and must be numeric, or parseLong throws.
                Long longtime = Long.parseLong(finishTime);
                long sec = longtime % 60;
                long min = longtime / 60 % 60;
                long hour = longtime / 60 / 60 % 60;
                // Only the largest non-zero unit is shown: 3725 gives hour 1, min 2, sec 5 and
                // shows hours; 125 shows 2 minutes; 0 shows zero seconds.
                time = "," + (hour > 0 ? hour + "小时" : min > 0 ? min + "分钟" : sec > 0 ? sec + "秒" : "0秒") + "领完";
            }
            // Group text is the opened/total count plus the time suffix when finishTime was
            // present; one-to-one packets omit the time.
            used += "已领取" + redpacketinfo.beopens + "/" + redpacketinfo.intotal + "个" + time;
        }else {
            used += "已领取" + redpacketinfo.beopens + "/" + redpacketinfo.intotal + "个";
        }
        info_show_num.setText(used);
    }
}
