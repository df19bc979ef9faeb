/*
 * Fills the standard chat-list row. It picks a name prefix (hint) and a one-line preview (content)
 * from the message type and its body, then sets the avatar, the pinned state and the elapsed time.
 * isMine chooses between self wording and the inherited sendName. The body is cast to a different
 * class for each msgType. onUnreadChange is left empty, so this row shows no unread label.
 */
package com.raltalix.qsapp.adapter.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.raltalix.qsapp.R;
import com.raltalix.qsapp.adapter.ChatListAdapter;
import com.raltalix.qsapp.chat.ui.entity.UIChatlistInfo;
import com.raltalix.qsapp.utils.ImageLoader;
import com.raltalix.qsapp.utils.TimeUtils;
import com.sankuai.xm.im.IMTextInfo;
import com.sankuai.xm.proto.im.custom.PIMCustomGroupSystemCreate;
import com.sankuai.xm.proto.im.custom.PIMCustomGroupSystemExit;
import com.sankuai.xm.proto.im.custom.PIMCustomGroupSystemJoin;
import com.sankuai.xm.proto.im.custom.PIMCustomGroupSystemUpdateName;
import com.sankuai.xm.proto.im.custom.PIMCustomLiveSystemJoin;
import com.sankuai.xm.proto.im.custom.PIMCustomSystemNormal;
import com.sankuai.xm.proto.im.custom.PIMCustomSystemOnewayVerify;
import com.sankuai.xm.proto.im.custom.PIMCustomSystemRemoveGroupUser;
import com.sankuai.xm.proto.im.custom.PIMCustomSystemVerifyPass;

public class ChatListCommonVH extends ChatListBaseVH {

    private static final String TAG = "ChatListCommonVH";

    @BindView(R.id.action_layout) RelativeLayout action_layout;
    @BindView(R.id.location_view) View locationView;
    @BindView(R.id.avatar_view) ImageView avatarView;
    @BindView(R.id.hint_view) TextView hintView;
    @BindView(R.id.content_view) TextView contentView;
    @BindView(R.id.time_view) TextView timeView;
    @BindView(R.id.chat_list_divider) View dividerView;

    private boolean isGroup = false;
    /**
     * When true, the prefix becomes "我". Several group notices then show the body's own content
     * with no prefix.
     */
    boolean isMine;

    public ChatListCommonVH(View itemView, ChatListAdapter chatListAdapter) {
        super(itemView, chatListAdapter);
    }

    @Override
    public void bindData(UIChatlistInfo info, int userId) {
        super.bindData(info, userId);
    }

    @Override
    public void onBindData(UIChatlistInfo info) {

        // Both start empty. A msgType that matches no case leaves the content empty while the hint
        // keeps its default.
        String content = "";
        String hint = "";
        if (isMine) {
            hint = "我";
        } else {
            hint = sendName;
        }
        switch (info.msgType) {

            // The body is cast to IMTextInfo. A body of any other class would throw
            // ClassCastException here.
            case 1:
                content = ((IMTextInfo)info.body).text;
                break;

            case 15:
                content = "[IF红包]";
                break;
            case 32:
                content = "[IF红包]";
                break;
            case 22:
                PIMCustomSystemNormal systemNormal = (PIMCustomSystemNormal) info.body;
                content = systemNormal.content;
                // TextUtils.isEmpty treats null and "" alike, so either one falls back to the
                // fixed greeting.
                if (TextUtils.isEmpty(content)) {
                    content = "新朋友来了，发个视频吧";
                }
                break;
            case 23:
                PIMCustomSystemOnewayVerify oneWayVerify = (PIMCustomSystemOnewayVerify) info.body;
                content = oneWayVerify.content;
                if (TextUtils.isEmpty(content)) {
                    content = "请求加你为好友";
                }
                break;
            case 24:
                PIMCustomSystemVerifyPass verifyResultNotify = (PIMCustomSystemVerifyPass) info.body;
                content = verifyResultNotify.content;
                if (TextUtils.isEmpty(content)) {
                    content = "通过了你的好友请求";
                }
                break;

            case 28:
                PIMCustomGroupSystemJoin groupSystemJoin = (PIMCustomGroupSystemJoin) info.body;
                // Example: for your own join, the hint is cleared and the body's content is shown.
                // For someone else's join, the row shows sendName followed by "加入了群聊".
                if (isMine) {
                    hint = "";
                    content = groupSystemJoin.content;
                } else {
                    hint = sendName;
                    content = "加入了群聊";
                }
                break;

            case 30:
                content = "被移除群聊";
                break;

            case 31:
                PIMCustomSystemRemoveGroupUser removeMember = (PIMCustomSystemRemoveGroupUser) info.body;
                content = "将你移除了群聊";
                break;

            case 29:
                // The text is built by concatenation. A groupName of "A" yields "修改了群名为A", and a
                // null groupName would print as "null".
                PIMCustomGroupSystemUpdateName m = (PIMCustomGroupSystemUpdateName) info.body;
                if (isMine) {
                    hint = "你";
                }
                content = "修改了群名为" + m.groupName;
                break;

            case 26:
                // The cast and the hint change happen only for other senders. For your own exit,
                // the hint stays "我".
                if (!isMine) {
                    PIMCustomGroupSystemExit exitNotify = (PIMCustomGroupSystemExit) info.body;
                    hint = sendName;
                }
                content = "退出了群聊";
                break;
            case 14://视频消息
                content = "[视频]";
                break;

            case 4:
                content = "[图片]";
                break;

            case 41:
                content = "[视频对讲]";
                break;
            case 27: {
                PIMCustomGroupSystemCreate createNotify = (PIMCustomGroupSystemCreate) info.body;
                // This follows the same pattern as the join case: your own notice shows the body's
                // content with no prefix, and others show sendName with a fixed invite text.
                if (isMine) {
                    hint = "";
                    content = createNotify.content;
                } else {
                    hint = sendName;
                    content = "邀请你加入群聊";
                }
                break;
            }
            case 36: {
                content = "加入了群聊";
                if (!isMine) {
                    PIMCustomLiveSystemJoin liveJoin = (PIMCustomLiveSystemJoin) info.body;
                    hint = sendName;
                }
                break;
            }
        }

        //不显示人名直接显示消息
        if (info.msgType == 22) {
            // Clearing the hint after the switch overrides the default prefix. Type 22 rows
            // therefore show only the content, and locationView is hidden below.
            hint = "";
        }

        ImageLoader.loadAvatar(avatarView.getContext(), topAvatar, avatarView);

        // The selected state marks pinned dialogs. It is set on every bind, so a reused row never
        // keeps an old highlight.
        if (info.topDialog) {
            action_layout.setSelected(true);
        } else {
            action_layout.setSelected(false);
        }

        // An empty hint hides locationView, so no empty name slot appears before the content.
        if(TextUtils.isEmpty(hint)) {
            locationView.setVisibility(View.GONE);
        } else {
            locationView.setVisibility(View.VISIBLE);
        }
        hintView.setText(hint);
        contentView.setText(content);
        // Both times are turned into whole seconds before subtracting. Example: now 1,000,000,000
        // ms and stamp 999,940,000 ms give 1,000,000 − 999,940 = 60 seconds, which is passed to
        // TimeUtils.showTime.
        timeView.setText(TimeUtils.showTime(System.currentTimeMillis() / 1000L - info.stamp / 1000));
    }

    @Override
    protected void onUnreadChange() {

    }

}
