/*
 * Shows a chat-list row for a video conversation, with an unread badge, a cover image and a snap
 * overlay, on top of the trend row it extends. The superclass supplies mInfo, unPlayedMsgCount,
 * isSending, topAvatar, coverView and mChatListAdapter, and it calls the three overrides here.
 * Cover drawing goes back to the adapter, except for an unplayed video body, which this class
 * loads itself.
 */
package com.raltalix.qsapp.adapter.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.raltalix.qsapp.HuluConfig;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.adapter.ChatListAdapter;
import com.raltalix.qsapp.chat.ui.entity.UIChatlistInfo;
import com.raltalix.qsapp.utils.ImageLoader;
import com.sankuai.xm.im.IMVideoInfo;

import java.io.File;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class ChatListVideoVH extends ChatListTrendVH{

    @BindView(R.id.snap_view)
    protected View snapView;
    @BindView(R.id.hintUnreadVideoNum)
    protected TextView tvUnPlayMsg;


    public ChatListVideoVH(View itemView,ChatListAdapter chatListAdapter) {
        super(itemView,chatListAdapter);
    }

    @Override
    protected void onBindData(UIChatlistInfo info) {
        // Only a row whose sender is 10, and only while HuluConfig reports a new user, resets the
        // guide task and makes the adapter force the guide; every other row does nothing here.
        if (info.sender == 10 && HuluConfig.isNewUser()) {
            HuluConfig.setGuideTaskDone(false);
            mChatListAdapter.forceGuide();
        }

    }

    @Override
    protected void onUnreadChange() {
        if (unPlayedMsgCount > 0) {
            tvUnPlayMsg.setText(String.valueOf(unPlayedMsgCount));
            tvUnPlayMsg.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the badge's space, so the row layout does not shift
            // when the count drops to zero.
            tvUnPlayMsg.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    protected void updateCoverByMsgIsPlayed(boolean played) {
        String topAvatar = this.topAvatar;
        if (played) {
            snapView.setVisibility(View.INVISIBLE);
            mChatListAdapter.updateCoverByMsgIsPlayed(played,mInfo.msgType, topAvatar, coverView);
        } else if (mInfo.body instanceof IMVideoInfo) {
            IMVideoInfo IMVideoInfo = (IMVideoInfo) mInfo.body;
            String gitTmurl = IMVideoInfo.thumbUrl;
            // While the message is still being sent, a local thumbnail file is used instead of the
            // remote thumbUrl, but only if its path is set and the file exists; otherwise the
            // remote URL stays.
            if (isSending && !TextUtils.isEmpty(IMVideoInfo.thumbCache)) {
                File file = new File(IMVideoInfo.thumbCache);
                if (file.exists()) {
                    gitTmurl = IMVideoInfo.thumbCache;
                }
            }
            if (TextUtils.equals("1", IMVideoInfo.type)) {
                // For type "1" the cover is loaded blurred, and the snap overlay shows only when
                // no messages are unplayed; with a count above zero, onUnreadChange shows the
                // number badge instead.
                if (unPlayedMsgCount > 0) {
                    snapView.setVisibility(View.INVISIBLE);
                }else{
                    snapView.setVisibility(View.VISIBLE);
                }
                coverView.setVisibility(View.VISIBLE);
                ImageLoader.loadGifSnap(itemView.getContext(), gitTmurl, coverView, new BlurTransformation(itemView.getContext(),20,8));
            }else{
                snapView.setVisibility(View.INVISIBLE);
                coverView.setVisibility(View.VISIBLE);
                ImageLoader.loadGif(itemView.getContext(), gitTmurl, coverView);
            }
        } else {
            coverView.setVisibility(View.VISIBLE);
            snapView.setVisibility(View.INVISIBLE);
            mChatListAdapter.updateCoverByMsgIsPlayed(played, mInfo.msgType, topAvatar, coverView);
        }
    }

}
