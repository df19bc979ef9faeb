/*
 * Feeds the chat detail list, with one holder per aggregated message type: red packets, videos,
 * spend-money, game videos and tasks. getItemViewType rewrites once-only videos to type 3 before
 * onCreateViewHolder picks a layout. Full-screen holders get the shared ListVideoUtil on every
 * bind. Holder events such as content clicks, video completion, friend actions and navigation go
 * through this adapter to an optional ChatDetailListener.
 */
package com.raltalix.qsapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.raltalix.qsapp.BaseAdapter2;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.adapter.holder.BaseChatDetailVH;
import com.raltalix.qsapp.adapter.holder.CVFullScreenBaseVH;
import com.raltalix.qsapp.adapter.holder.CVRedOpenVH;
import com.raltalix.qsapp.adapter.holder.CVRedVH;
import com.raltalix.qsapp.adapter.holder.CVSpendsMoneyVH;
import com.raltalix.qsapp.adapter.holder.CVTaskVH;
import com.raltalix.qsapp.adapter.holder.CVVideoGameVH;
import com.raltalix.qsapp.adapter.holder.CVVideoNormalVH;
import com.raltalix.qsapp.adapter.holder.CVVideoSnapVH;
import com.raltalix.qsapp.chat.ui.adapter.UIMessage;
import com.sankuai.xm.im.IMVideoInfo;
import com.shuyu.gsyvideoplayer.utils.ListVideoUtil;

public class ChatDetailAdapter extends BaseAdapter2<BaseChatDetailVH, UIMessage> {

    private ChatDetailListener mListener;

    private LayoutInflater mLayoutInflater;

    /**
     * Shared video player helper passed in by the creator and handed to each full-screen holder on
     * bind.
     */
    private ListVideoUtil videoUtil;
    private String videoId;

    private Context context;

    public ChatDetailAdapter(Context context, ChatDetailListener listener, LayoutInflater inflater, ListVideoUtil videoUtil) {
        this.mListener = listener;
        this.mLayoutInflater = inflater;
        this.videoUtil = videoUtil;
        this.context = context;
    }

    @Override
    public BaseChatDetailVH onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseChatDetailVH holder = null;
        switch (viewType) {
            case 15:
                holder = new CVRedVH(mLayoutInflater.inflate(R.layout.item_msg_aggre_red, parent, false), this);
                break;

            case 3:
                holder = new CVVideoSnapVH(mLayoutInflater.inflate(R.layout.item_video_aggre_snap, parent, false), this);
                break;

            case 14:
                holder = new CVVideoNormalVH(mLayoutInflater.inflate(R.layout.item_video_aggre, parent, false), this);
                break;

            case 32:
                holder = new CVRedOpenVH(mLayoutInflater.inflate(R.layout.item_msg_aggre_red_open, parent, false), mLayoutInflater, this);
                break;

            case 49:
                holder = new CVVideoGameVH(mLayoutInflater.inflate(R.layout.item_video_game, parent, false), this);
                break;

            case 50:
                holder = new CVSpendsMoneyVH(mLayoutInflater.inflate(R.layout.item_msg_spend_money, parent, false), this);
                break;

            case 54:
                holder = new CVTaskVH(mLayoutInflater.inflate(R.layout.item_msg_task, parent, false), this, mLayoutInflater, context);
                break;

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseChatDetailVH holder, int position) {
        UIMessage data = getData(position);
        // Data is bound before the media listener is attached, so the holder has its message when
        // intMediaListener2 runs.
        holder.bindData(data);
        if (holder instanceof CVFullScreenBaseVH) {
            ((CVFullScreenBaseVH) holder).intMediaListener2(videoUtil, "ChatVideoActivity");
        }
    }

    @Override
    public int getItemViewType(int position) {
        UIMessage data = getData(position);
        // Unlike ChatAdapter, msgType is not checked: any message whose body is an IMVideoInfo
        // with type "1" becomes 3. For example, a type 49 message with type "1" gets the snap
        // layout rather than the game layout.
        if (data.body instanceof IMVideoInfo
                && TextUtils.equals(((IMVideoInfo) data.body).type, "1")) {
            return 3;
        }
        return data.msgType;
    }

    /**
     * vh点击的视频内容
     */
    public void onContentClicked(BaseChatDetailVH vh) {
        if (mListener != null)
            mListener.onContentClicked(vh);
    }

    public void onVideoCompletion(BaseChatDetailVH vh) {
        if (mListener != null)
            mListener.onVideoCompletion(vh);
    }

    public void viewUserCenter(String uid) {
        if (mListener != null) {
            mListener.viewUserCenter(uid);
        }
    }

    /**
     * 去游戏
     * @param uid 用户uid
     * @param name 名字
     * @param type 类型
     */
    public void toNeyGame(String uid, String name, int type) {
        if (mListener != null) {
            mListener.toGameForNey(uid, name, type);
        }
    }

    /**
     * 去任务界面
     * @param taskId 任务id
     */
    public void toTaskShare(final String taskId) {
        if (mListener != null) {
            mListener.toTaskFrag(taskId);
        }
    }

    /**
     * 得到当前账号与互动视频的好友关系
     * @return 好友关系
     */
    public int getFriendStatus(){
        // Without a listener the status defaults to 4.
        if(mListener != null)
            return mListener.getFriendStatus();
        return 4;
    }

    /**
     * 添加好友
     * @param uid 被添加好友的uid
     * @param vh 为了刷新界面
     */
    public void addFriend(String uid, CVFullScreenBaseVH vh) {
        // The holder is passed along so the listener can refresh that row after the friend
        // request.
        if(mListener != null){
            mListener.addFriend(uid, vh);
        }
    }

    public void onBindData(int msgType) {
        // Lets the listener react to each bound message type.
        if(mListener != null)
            mListener.onBindData(msgType);
    }



    public interface ChatDetailListener {
        void onContentClicked(BaseChatDetailVH vh);
        void onVideoCompletion(BaseChatDetailVH vh);
        void viewUserCenter(String uid);
        void toGameForNey(String uid, String name, int type);
        void toTaskFrag(String taskId);
        int getFriendStatus();
        void addFriend(String uid, CVFullScreenBaseVH vh);

        void onBindData(int msgType);
    }


}
