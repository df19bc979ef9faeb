/*
 * Backs the bottom strip of message covers on the chat detail screen. It maps each message to one
 * of five holder kinds, and all three video types share one layout. Every holder receives the
 * target message uuid given at construction and a background color that cycles by position. Cover
 * taps and selection changes are forwarded to an optional SelectCoverListener.
 */
package com.raltalix.qsapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raltalix.qsapp.BaseAdapter2;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.adapter.holder.BaseChatDetailBottomVH;
import com.raltalix.qsapp.adapter.holder.CVBottomChargeVH;
import com.raltalix.qsapp.adapter.holder.CVBottomRedOpenVH;
import com.raltalix.qsapp.adapter.holder.CVBottomRedVH;
import com.raltalix.qsapp.adapter.holder.CVBottomTaskVH;
import com.raltalix.qsapp.adapter.holder.CVBottomVideoVH;
import com.raltalix.qsapp.chat.ui.adapter.UIMessage;
import com.sankuai.xm.im.IMVideoInfo;

public class ChatDetailBottomAdapter extends BaseAdapter2<BaseChatDetailBottomVH, UIMessage> {


    private SelectCoverListener mListener;

    private LayoutInflater mInflater;

    /**
     * Loaded once from the chatListItmeBg resource; onBindViewHolder reads only its first four
     * entries, so the array needs at least four.
     */
    private int[] colors;

    /**
     * Passed into every holder created here, so they all compare against the same target message.
     */
    private String toMsgUuid;

    public ChatDetailBottomAdapter(Context context, SelectCoverListener listener, LayoutInflater inflater, String toMsgUuid) {
        this.mListener = listener;
        this.mInflater = inflater;
        this.toMsgUuid = toMsgUuid;
        this.colors = context.getResources().getIntArray(R.array.chatListItmeBg);
    }

    @Override
    public BaseChatDetailBottomVH onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseChatDetailBottomVH holder = null;
        switch (viewType) {
            case 15:
                holder = new CVBottomRedVH(toMsgUuid, mInflater.inflate(R.layout.item_bottom_red, parent, false), this);
                break;
            case 32:
                holder = new CVBottomRedOpenVH(toMsgUuid, mInflater.inflate(R.layout.item_bottom_red_open, parent, false), this);
                break;

            case 50:
                holder = new CVBottomChargeVH(toMsgUuid, mInflater.inflate(R.layout.item_bottom_friend_charge, parent, false), this);
                break;

            // Types 54 and 55 share the task cover layout.
            case 54:
            case 55:
                holder = new CVBottomTaskVH(toMsgUuid, mInflater.inflate(R.layout.item_bottom_task, parent, false), this);
                break;

            case 3:
            case 14:
            case 49:
                holder = new CVBottomVideoVH(toMsgUuid, mInflater.inflate(R.layout.item_bottom_video, parent, false), this);
                break;

        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        UIMessage data = getData(position);
        // Example: a type 14 message whose IMVideoInfo type is "1" returns 3, and both end up in
        // the same video holder anyway.
        if (data.body instanceof IMVideoInfo
                && TextUtils.equals(((IMVideoInfo) data.body).type, "1")) {
            return 3;
        }
        return data.msgType;
    }

    @Override
    public void onBindViewHolder(BaseChatDetailBottomVH holder, int position) {
        // Cycles through four colors by position: position 6 gives 6 % 4 = 2, so colors[2].
        int color = colors[position % 4];
        holder.bindData(getData(position), color);
    }

    public void onBottomCoverClicked(int position, boolean toPlay) {
        // toPlay is passed through so the listener can tell whether the tap should start playback
        // at that position.
        if (mListener != null) {
            mListener.onBottomCoverClicked(position, toPlay);
        }
    }

    public void setCurrentSelectedStatus(View view) {
        if(mListener != null)
            mListener.setCurrentSelectedStatus(view);
    }

    public interface SelectCoverListener {
        void onBottomCoverClicked(int toPlayPosition, boolean toPlay);
        void setCurrentSelectedStatus(View view);
    }
}
