/*
 * Maps each chat list entry to one of eight row kinds and builds the matching holder.
 * getItemViewType first recognises the two header classes, then sorts other entries by msgType;
 * onCreateViewHolder turns that kind into a holder with its layout, and onBindViewHolder hands the
 * entry and its position to the holder. Every holder gets this adapter, whose forwarding methods
 * pass calls on to the host fragment when it implements onMoreClickListener and do nothing
 * otherwise.
 */
package com.raltalix.qsapp.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.raltalix.qsapp.BaseAdapter2;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.adapter.holder.ChatListBaseVH;
import com.raltalix.qsapp.adapter.holder.ChatListChargeVH;
import com.raltalix.qsapp.adapter.holder.ChatListCommonVH;
import com.raltalix.qsapp.adapter.holder.ChatListHeaderVH;
import com.raltalix.qsapp.adapter.holder.ChatListHeaderVH2;
import com.raltalix.qsapp.adapter.holder.ChatListOpenRedVH;
import com.raltalix.qsapp.adapter.holder.ChatListRedVH;
import com.raltalix.qsapp.adapter.holder.ChatListTaskVH;
import com.raltalix.qsapp.adapter.holder.ChatListVideoVH;
import com.raltalix.qsapp.chat.ui.entity.ChatListHeaderInfo;
import com.raltalix.qsapp.chat.ui.entity.ChatListHeaderInfo2;
import com.raltalix.qsapp.chat.ui.entity.UIChatlistInfo;
import com.raltalix.qsapp.model.UnreadInfo;

/**
 * The chat list rows: one cell per conversation, chosen by its latest message type, plus the
 * header entries the list may start with. Row actions go to the host that implements
 * onMoreClickListener.
 */
public class ChatListAdapter extends BaseAdapter2<ChatListBaseVH, UIChatlistInfo> {

    /**
     * Row kinds are used only between getItemViewType and onCreateViewHolder; their values just
     * need to differ.
     */
    private static final int TYPE_COMMON = 0;
    private static final int TYPE_VIDEO = 1;
    private static final int TYPE_RED = 2;
    private static final int TYPE_OPEN_RED = 3;
    private static final int TYPE_TASK = 4;
    private static final int TYPE_CHARGE = 5;
    private static final int TYPE_HEADER = 6;
    private static final int TYPE_HEADER2 = 7;

    /**
     * Null when the host fragment does not implement the interface; public, so onMoreClick and
     * warnNoContactPermission, which have no forwarding method here, are reached through it.
     */
    public final onMoreClickListener listener;
    /**
     * Video conversations get the big cover cell; otherwise they show as text rows.
     */
    private final boolean videoCells;

    public ChatListAdapter(Fragment listenerHost, boolean videoCells) {
        // The instanceof test lets any Fragment be passed; a host that does not implement the
        // interface turns row actions into no-ops.
        this.listener = listenerHost instanceof onMoreClickListener ? (onMoreClickListener) listenerHost : null;
        this.videoCells = videoCells;
    }

    @Override
    public int getItemViewType(int position) {
        UIChatlistInfo info = getData(position);
        // Header entries are recognised by class before msgType is read, and ChatListHeaderInfo2
        // is tested first, so it wins if an entry matches both tests.
        if (info instanceof ChatListHeaderInfo2) {
            return TYPE_HEADER2;
        }
        if (info instanceof ChatListHeaderInfo) {
            return TYPE_HEADER;
        }
        // Example: msgType 49 with videoCells false gives TYPE_COMMON, with true TYPE_VIDEO; 50
        // gives TYPE_CHARGE; any unlisted type, such as 0, gives TYPE_COMMON.
        switch (info.msgType) {
            case 14:
            case 49:
                return videoCells ? TYPE_VIDEO : TYPE_COMMON;
            case 15:
                return TYPE_RED;
            case 32:
                return TYPE_OPEN_RED;
            case 54:
                return TYPE_TASK;
            case 50:
                return TYPE_CHARGE;
            default:
                return TYPE_COMMON;
        }
    }

    @Override
    public ChatListBaseVH onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case TYPE_HEADER2:
                return new ChatListHeaderVH2(inflater.inflate(R.layout.item_chat_list_header2, parent, false), this);
            case TYPE_HEADER:
                return new ChatListHeaderVH(inflater.inflate(R.layout.item_chat_list_header, parent, false), this);
            case TYPE_VIDEO:
                return new ChatListVideoVH(inflater.inflate(R.layout.item_chat_list_video, parent, false), this);
            // The red, open-red, task and charge kinds share item_chat_list_trend and differ only
            // in the holder class that fills it.
            case TYPE_RED:
                return new ChatListRedVH(inflater.inflate(R.layout.item_chat_list_trend, parent, false), this);
            case TYPE_OPEN_RED:
                return new ChatListOpenRedVH(inflater.inflate(R.layout.item_chat_list_trend, parent, false), this);
            case TYPE_TASK:
                return new ChatListTaskVH(inflater.inflate(R.layout.item_chat_list_trend, parent, false), this);
            case TYPE_CHARGE:
                return new ChatListChargeVH(inflater.inflate(R.layout.item_chat_list_trend, parent, false), this);
            default:
                // TYPE_COMMON and any unknown kind fall through to the common cell.
                return new ChatListCommonVH(inflater.inflate(R.layout.item_chat_list_common, parent, false), this);
        }
    }

    @Override
    public void onBindViewHolder(ChatListBaseVH holder, int position) {
        holder.bindData(getData(position), position);
    }

    public UnreadInfo getUnreadInfo(long chatId) {
        // Returns null when there is no listener, so callers must handle a null result.
        return listener == null ? null : listener.getUnreadInfo(chatId);
    }

    public void clearUnread(long chatId) {
        if (listener != null) {
            listener.clearUnread(chatId);
        }
    }

    public void removeHeader() {
        if (listener != null) {
            listener.removeHeader();
        }
    }

    public void forceGuide() {
        if (listener != null) {
            listener.forceGuide();
        }
    }

    public void notifyUserIFMatchContacts() {
        if (listener != null) {
            listener.notifyUserIFMatchContacts();
        }
    }

    /**
     * Passes the ImageView itself, so the host can set the cover directly on the row's view.
     */
    public void updateCoverByMsgIsPlayed(boolean isPlayed, int msgType, String coverUrl, ImageView imgView) {
        if (listener != null) {
            listener.updateCoverByMsgIsPlayed(isPlayed, msgType, coverUrl, imgView);
        }
    }

    /**
     * Host callbacks for row actions; the adapter forwards six of the eight, guarding each against
     * a missing host.
     */
    public interface onMoreClickListener {

        void onMoreClick(Bundle args);

        UnreadInfo getUnreadInfo(long chatId);

        void clearUnread(long chatId);

        void removeHeader();

        void warnNoContactPermission();

        void forceGuide();

        void updateCoverByMsgIsPlayed(boolean isPlayed, int msgType, String coverUrl, ImageView imgView);

        void notifyUserIFMatchContacts();
    }
}
