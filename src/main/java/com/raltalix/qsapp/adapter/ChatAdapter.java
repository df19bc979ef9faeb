/*
 * Renders a chat conversation as a list of typed message rows. getItemViewType maps each UIMessage
 * to a view type, and onCreateViewHolder builds the matching holder. Most holders bind one
 * message, but the mini video card binds a list taken from a message-keyed map shared with the
 * creator. The adapter also tracks which mini video card is active, so only one shows its ring and
 * hides its volume icon. Clicks, playback and red-packet actions from holders are forwarded to an
 * optional listener.
 */
package com.raltalix.qsapp.adapter;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.raltalix.qsapp.BaseAdapter2;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.adapter.holder.BaseChatVH;
import com.raltalix.qsapp.adapter.holder.ChatImageVH;
import com.raltalix.qsapp.adapter.holder.ChatOpenRedVH;
import com.raltalix.qsapp.adapter.holder.ChatRedVH;
import com.raltalix.qsapp.adapter.holder.ChatSystemMsgVH;
import com.raltalix.qsapp.adapter.holder.ChatTextVH;
import com.raltalix.qsapp.adapter.holder.ChatVideoMiniVH;
import com.raltalix.qsapp.adapter.holder.ChatVideoOnceVH;
import com.raltalix.qsapp.adapter.holder.ChatVideoVH;
import com.raltalix.qsapp.chat.ui.adapter.UIMessage;
import com.raltalix.qsapp.fragment.ChatFrag;
import com.raltalix.qsapp.main.view.CommentRingView;
import com.sankuai.xm.im.IMVideoInfo;
import com.volokh.danylo.video_player_manager.ui.VideoPlayerView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 聊天界面的adapter
 */
@Deprecated
public class ChatAdapter extends BaseAdapter2<BaseChatVH, UIMessage> {

    private static final String TAG = "ChatAdapter";

    private final LayoutInflater mLayoutInflater;
    private ChatFrag mChatFrag;
    /**
     * Optional; every forwarding method below checks it for null and does nothing when it is
     * unset.
     */
    private OnClickChatVHListener listener;

    public void setListener(OnClickChatVHListener listener) {
        this.listener = listener;
    }

    /**
     * 大图卡片播放播放暂停的一些全局变量
     */
    private VideoPlayerView currentActivitedVideoMiniView;

    /**
     * Paired with currentActivitedVideoMiniView and currentVolume: all three refer to the same
     * active mini card.
     */
    private CommentRingView currentRingView;

    private ImageView currentVolume;

    /**
     * The constructor stores the caller's map reference, so entries the caller adds later are
     * visible at bind time.
     */
    private ConcurrentHashMap<String, ArrayList<UIMessage>> mVideoMiniMap;

    public ChatAdapter(ChatFrag mChatFrag, ConcurrentHashMap<String, ArrayList<UIMessage>> map) {
        this.mChatFrag = mChatFrag;
        this.mLayoutInflater = LayoutInflater.from(mChatFrag.getContext());
        this.mVideoMiniMap = map;
    }

    public ChatFrag getmChatFrag() {
        return mChatFrag;
    }

    @Override
    public BaseChatVH onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseChatVH holder;
        // Unmapped types, including the -1 used for mini-video followers, get a placeholder holder
        // whose bind and progress methods do nothing.
        switch (viewType) {
            case 1:
                holder = new ChatTextVH(mLayoutInflater.inflate(R.layout.item_msg_txt, parent, false), this);
                break;
            case 3:
                holder = new ChatVideoOnceVH(mLayoutInflater.inflate(R.layout.item_msg_video_once, parent, false), this);
                break;
            case 41: //mini大图卡片
                holder = new ChatVideoMiniVH(mLayoutInflater.inflate(R.layout.item_msg_video_mini, parent, false), this);
                break;
            case 4:
                holder = new ChatImageVH(mLayoutInflater.inflate(R.layout.item_msg_image, parent, false), this);
                break;
            // Types 14 and 49 share the regular video layout; type 14 messages marked as once-only
            // are rerouted to 3 by getItemViewType.
            case 14:
            case 49:
                holder = new ChatVideoVH(mLayoutInflater.inflate(R.layout.item_msg_video, parent, false), this);
                break;
            case 15:
                holder = new ChatRedVH(mLayoutInflater.inflate(R.layout.item_msg_red, parent, false), this);
                break;
            // Type 32 messages get the opened red-packet row, while 15 gets the unopened one.
            case 32:
                holder = new ChatOpenRedVH(mLayoutInflater.inflate(R.layout.item_msg_open_red, parent, false),  this);
                break;
            case 22:
            case 23:
            case 24:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
                holder = new ChatSystemMsgVH(mLayoutInflater.inflate(R.layout.item_msg_sys, parent, false), this);
                break;
            default:
                holder = new BaseChatVH(mLayoutInflater.inflate(R.layout.item_chat_not_handle, parent, false), this) {
                    @Override
                    public void bindData(UIMessage info) {

                    }

                    @Override
                    public void updateFileStatus(int Progress) {

                    }
                };
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseChatVH holder, int position) {
        UIMessage data = getData(position);
        if (holder instanceof ChatVideoMiniVH) {
            // Mini cards are rendered from the whole group stored under this message's msgUuid; if
            // the key is absent the holder receives null.
            List<UIMessage> uimessages = mVideoMiniMap.get(data.msgUuid);
            ((ChatVideoMiniVH) holder).bindDatas(uimessages);
        } else {
            holder.bindData(data);
        }
    }

    @Override
    public int getItemViewType(int position) {
        UIMessage data = getData(position);
        // Followers are already shown inside their leading mini card, so they return -1 and get
        // the empty placeholder row.
        if (data.isMiniVideofollower) {
            return -1;
        }

        // Example: msgType 14 whose IMVideoInfo type is "1" returns 3 (ChatVideoOnceVH); any other
        // type string keeps 14 (ChatVideoVH).
        if (data.msgType == 14
                && data.body instanceof IMVideoInfo
                && TextUtils.equals(((IMVideoInfo) data.body).type, "1")) {
            return 3;
        }
        return data.msgType;
    }

    public void onVideoMiniActivatedChanged(VideoPlayerView videoView, ImageView voice, CommentRingView ringView) {
        // Activating the card that is already active changes nothing. Switching cards restores the
        // old card's volume icon, hides its ring and asks the listener to stop playback, then
        // marks the new card. voice and ringView must be non-null.
        if (currentActivitedVideoMiniView != videoView) {
            if (currentVolume != null) {
                currentVolume.setVisibility(View.VISIBLE);
            }
            if (currentRingView != null) {
                currentRingView.setVisibility(View.INVISIBLE);
            }
            if (listener != null) {
                listener.stopPlayVideoMini();
            }

            currentVolume = voice;
            currentVolume.setVisibility(View.INVISIBLE);
            currentActivitedVideoMiniView = videoView;
            currentRingView = ringView;
            currentRingView.setVisibility(View.VISIBLE);
        }

    }

    public void onVideoMiniStop() {
        // Only restores the volume icon; the active references and the ring stay as they were.
        if (currentVolume != null) {
            currentVolume.setVisibility(View.VISIBLE);
        }
    }

    public void playVideoMini(ChatVideoMiniVH.VideoMiniHolder videoMiniVH, String url, boolean isMute) {
        if (listener != null) {
            listener.playVideoMini(videoMiniVH, url, isMute);
        }
    }

    public void openRed(Bundle bundle) {
        if (listener != null)
            listener.openRed(bundle);
    }

    public void viewUserCenter(String uid) {
        if (listener != null)
            listener.viewUserCenter(uid);
    }

    public void viewImage(Bundle bundle) {
        if (listener != null)
            listener.viewImage(bundle);
    }

    /**
     * Implemented by the chat screen to carry out the actions that holders request through this
     * adapter.
     */
    public interface OnClickChatVHListener {

        void stopPlayVideoMini();

        void playVideoMini(ChatVideoMiniVH.VideoMiniHolder videoMiniVH, String url, boolean isMute);

        void openRed(@NonNull Bundle bundle);

        void viewUserCenter(String uid);

        void viewImage(Bundle bundle);

    }
}
