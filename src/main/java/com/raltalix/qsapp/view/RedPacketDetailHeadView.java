package com.raltalix.qsapp.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltalix.qsapp.R;
import com.raltalix.qsapp.model.RedPacketInfo;
import com.raltalix.qsapp.utils.ImageLoader;

/**
 * Head of the red-packet details: the sender, the words, my amount if I opened it, and how many
 * were opened.
 */
public class RedPacketDetailHeadView extends LinearLayout {

    public RedPacketDetailHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static RedPacketDetailHeadView newInstance(RecyclerView parent) {
        return (RedPacketDetailHeadView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_red_packet_detail_head, parent, false);
    }

    /**
     * From the packet's route arguments: sender name, avatar and words.
     */
    public void showSenderInfo(Bundle args) {
        ((TextView) findViewById(R.id.name_view)).setText(args.getString("key_redpacket_sender_name", "") + "的红包");
        ((TextView) findViewById(R.id.words_view)).setText(args.getString("key_redpacket_sender_attach", ""));
        ImageLoader.loadAvatar(getContext(), args.getString("key_redpacket_sender_head"), (ImageView) findViewById(R.id.avatar_view));
    }

    public void setMyMoney(boolean isGet, String money) {
        findViewById(R.id.layout_my_money).setVisibility(isGet ? VISIBLE : GONE);
        ((TextView) findViewById(R.id.my_money_view)).setText(money);
    }

    /**
     * The sender, and everyone in a group, sees how many of the packets were opened.
     */
    public void showGetInfo(boolean isSender, boolean isGroup, RedPacketInfo info) {
        ((TextView) findViewById(R.id.words_view)).setText(info.words);
        TextView getInfo = (TextView) findViewById(R.id.get_info_view);
        getInfo.setText("已领取" + info.beopens + "/" + info.intotal + "个");
        getInfo.setVisibility(isSender || isGroup ? View.VISIBLE : View.GONE);
    }
}
