/*
 * Base row holder for the bottom strip of a chat: it binds a UIMessage and paints the send
 * direction, send status, an unplayed red dot and a snap badge, then keeps track of the selected
 * row. bindData stores the message and dispatches its numeric status to overridable on* hooks
 * through updateMsgStatus. It then restores the selection and calls the onBindData hook last. Taps
 * on the snap, cover or content views, and onTopClickedOrScrolled, clear the dot, show the read
 * badge, mark the row selected through the adapter and report the message to MsgManager. The
 * selected uuid is static, so all holders share it.
 */
package com.raltalix.qsapp.adapter.holder;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.raltalix.qsapp.R;
import com.raltalix.qsapp.account.Account;
import com.raltalix.qsapp.adapter.ChatDetailBottomAdapter;
import com.raltalix.qsapp.chat.ui.adapter.UIMessage;
import com.raltalix.qsapp.chat.ui.service.MsgManager;
import com.sankuai.xm.im.IMVideoInfo;

public abstract class BaseChatDetailBottomVH extends RecyclerView.ViewHolder {
    @Nullable
    @BindView(R.id.snap_view)
    ImageView snapView;
    @BindView(R.id.iv_video_selected)
    protected View iv_video_selected;
    @Nullable
    @BindView(R.id.tv_send_status)
    protected TextView sendStatus;
    @BindView(R.id.red_point_hint)
    protected ImageView redPoint;
    @Nullable
    @BindView(R.id.iv_bottom_view)
    protected ImageView bottomLine;

    protected boolean isSending = false;
    protected UIMessage msg;
    protected ChatDetailBottomAdapter mAdapter;
    /**
     * Uuid of the last message marked selected. Because it is static, one value serves every
     * instance and survives view recycling, so a row rebound to that message restores its
     * highlight.
     */
    private static String oldUuid;

    /**
     * One-shot selection target set by the constructor. bindData clears it after the first match,
     * and from then on only oldUuid keeps the row marked.
     */
    protected String toMsgUuid;

    /**
     * msg is assigned only here, so the click, scroll and notify methods below need this holder to
     * have been bound first.
     */
    public void bindData(UIMessage uiMessage, int pos) {
        msg = uiMessage;
        isSending = uiMessage.sender == Account.getUid();

        if (isSending) {
            if (bottomLine != null) {
                bottomLine.setImageResource(R.drawable.shape_chat_video_sending_bg);
            }
        } else {
            if (bottomLine != null) {
                bottomLine.setImageResource(R.color.chat_receieve_bg);
            }
        }
        //设置消息状态UI
        updateMsgStatus();
        // For example, status 7 shows the red dot and status 11 hides it.
        boolean isUnplayed = isUnplayedStatus(msg.msgStatus);
        redPoint.setVisibility(isUnplayed ? View.VISIBLE : View.INVISIBLE);

        // When the message is not an unplayed video, snapView takes the read look, as after a tap.
        if (isUnplayed && msg.body instanceof IMVideoInfo && snapView != null) {
            // An unplayed video whose type equals "1" shows the chat_bottom_vm_once badge. Every
            // other unplayed video gets the read badge straight away.
            if (((IMVideoInfo) msg.body).type.equals("1")) {
                snapView.setBackgroundColor(0xff3a3e7d);
                snapView.setImageResource(R.drawable.chat_bottom_vm_once);
                snapView.setVisibility(View.VISIBLE);
            } else {
                snapView.setBackgroundColor(0xff5e5e5e);
                snapView.setImageResource(R.drawable.chat_bottom_vm_once_read);
                snapView.setVisibility(View.VISIBLE);
            }
        } else if (snapView != null) {
            snapView.setBackgroundColor(0xff5e5e5e);
            snapView.setImageResource(R.drawable.chat_bottom_vm_once_read);
        }
        // toMsgUuid is checked first and cleared once matched. For example, a holder built with
        // uuid "a" marks the row for "a" once, and later binds fall back on oldUuid.
        if (TextUtils.equals(toMsgUuid, msg.msgUuid)) {
            markSelectedView(iv_video_selected);
            toMsgUuid = null;
        } else if (oldUuid != null && oldUuid.equals(msg.msgUuid)) {
            markSelectedView(iv_video_selected);
        }
        // Called last, so overrides see msg, isSending and the updated status views.
        onBindData();
    }

    protected void onBindData() {
    }


    @OnClick({R.id.snap_view, R.id.cover_view, R.id.content_view})
    @Optional
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cover_view:
                onBottomCoverClicked(true);
                break;
            case R.id.snap_view:
                onBottomCoverClicked(true);
                break;
            case R.id.content_view:
                onBottomCoverClicked(true);
                break;
        }
    }

    /**
     * The adapter is told about this position before the row's own look changes.
     * getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the row's position is not yet
     * known.
     */
    public void onBottomCoverClicked(boolean autoPlay) {
        mAdapter.onBottomCoverClicked(getAdapterPosition(), autoPlay);
        redPoint.setVisibility(View.INVISIBLE);
        if (snapView != null) {
            snapView.setBackgroundColor(0xff5e5e5e);
            snapView.setImageResource(R.drawable.chat_bottom_vm_once_read);
        }

        markSelectedView(iv_video_selected);
        notifyMsgClicked();
    }

    /**
     * 播放最顶端视频或因滚动而选中的视频
     */
    public void onTopClickedOrScrolled() {
        // Same steps as onBottomCoverClicked, but without the call back into the adapter.
        redPoint.setVisibility(View.INVISIBLE);
        if (snapView != null) {
            snapView.setBackgroundColor(0xff5e5e5e);
            snapView.setImageResource(R.drawable.chat_bottom_vm_once_read);
        }
        markSelectedView(iv_video_selected);
        notifyMsgClicked();
    }

    void markSelectedView(View view) {
        // The shared uuid is recorded before the adapter updates the highlight. When mAdapter is
        // null, only the uuid changes.
        oldUuid = msg.msgUuid;
        if (mAdapter != null) {
            mAdapter.setCurrentSelectedStatus(view);
        }
    }

    public void notifyMsgClicked() {
        // Video messages of type "1" are neither changed nor reported. For any other message, an
        // unplayed status is set to 11 locally before MsgManager is notified, so a later
        // updateMsgStatus calls onMsgPlayed.
        if (msg.body instanceof IMVideoInfo && ((IMVideoInfo) msg.body).type.equals("1")) {
            return;
        } else {
            if (isUnplayedStatus(msg.msgStatus)) {
                msg.msgStatus = 11;
            }
            MsgManager.getInstance().notifyCustomMsgClick(msg.msgUuid);
        }
    }

    boolean isUnplayedStatus(int statu) {
        // Exclusive bounds, so 6 through 10 return true while 5 and 11 return false.
        return statu > 5 && statu < 11;
    }

    public void updateMsgStatus() {
        // The failure codes 4, 29, 100, 900 and 1000 all share onMsgSendFail. Unlisted codes, such
        // as the unplayed 6, 8 and 10, leave the label as it was.
        switch (msg.msgStatus) {
            case 0:
            case 1:
                onMsgSended();
                break;
            case 13:
                onMsgDestroyed();
                break;
            case 3:
                onMsgSending();
                break;
            case 5:
                onMsgSendSuccess();
                break;
            case 28:
                onAddedToBlacklist();
                break;
            case 4:
            case 29:
            case 100:
            case 900:
            case 1000:
                onMsgSendFail();
                break;
            case 7:
            case 9:
                onMsgRead();
                break;
            case 11:
                onMsgPlayed();
                break;
        }
    }


    /**
     * The status hooks change only the send-status label. A layout without tv_send_status leaves
     * it null, and then these hooks do nothing.
     */
    protected void onMsgRead() {
        if (sendStatus != null) {
            sendStatus.setText("");
            sendStatus.setVisibility(View.INVISIBLE);
        }
    }

    protected void onMsgPlayed() {
        if (sendStatus != null) {
            sendStatus.setText("");
            sendStatus.setVisibility(View.INVISIBLE);
        }
    }

    protected void onUploadFail() {

    }


    protected void onUploadSuccess() {

    }

    protected void onMsgDestroyed() {
        if (sendStatus != null) {
            sendStatus.setText("已销毁");
            sendStatus.setVisibility(View.VISIBLE);
        }
    }

    protected void onMsgSendSuccess() {
        if (sendStatus != null) {
            sendStatus.setText("");
            sendStatus.setVisibility(View.INVISIBLE);
        }
    }

    protected void onMsgSendFail() {
        if (sendStatus != null) {
            sendStatus.setText("发送失败");
            sendStatus.setVisibility(View.VISIBLE);
        }
    }

    protected void onMsgSending() {
        if (sendStatus != null) {
            sendStatus.setText(R.string.chat_video_group_sending);
            sendStatus.setVisibility(View.VISIBLE);
        }
    }

    protected void onMsgSended() {
        if (sendStatus != null) {
            sendStatus.setText("");
            sendStatus.setVisibility(View.INVISIBLE);
        }
    }

    protected void onAddedToBlacklist() {

    }

    public BaseChatDetailBottomVH(String msgUuid, View itemView, ChatDetailBottomAdapter mAdapter) {
        // ButterKnife binds the views before the fields are set. msgUuid becomes the one-shot
        // selection target used by bindData.
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.mAdapter = mAdapter;
        this.toMsgUuid = msgUuid;
    }

    abstract public void updateFileStatus(int percent);

}
