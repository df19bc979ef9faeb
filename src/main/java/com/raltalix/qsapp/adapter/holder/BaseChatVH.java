/*
 * Each bind copies the message's type, sender and group flag into fields, shows the sender's name
 * and avatar, sets the time label from the adapter's previous message, hides the fail icon and
 * then maps msgStatus onto a state hook. The hooks set fail and loading icon visibility through
 * showState, and subclasses override them; updateFileStatus is left to subclasses. Taps on the
 * fail icon, content and avatar arrive through Butter Knife and read the fields set by the last
 * bind.
 */
package com.raltalix.qsapp.adapter.holder;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.raltalix.qsapp.R;
import com.raltalix.qsapp.adapter.ChatAdapter;
import com.raltalix.qsapp.chat.ui.adapter.UIMessage;
import com.raltalix.qsapp.chat.ui.entity.UIInfo;
import com.raltalix.qsapp.chat.ui.service.MsgManager;
import com.raltalix.qsapp.utils.ImageLoader;
import com.raltalix.qsapp.utils.L;
import com.raltalix.qsapp.utils.TimeUtils;

/**
 * Base holder for a row of the text chat (ChatAdapter): sender, time and send-state views, all
 * optional. Subclasses fill the content and show transfer progress.
 */
public abstract class BaseChatVH extends RecyclerView.ViewHolder {
    /**
     * A time label is shown above a message only when it comes this long after the one before.
     */
    private static final long TIME_GAP = 5 * 60 * 1000;

    @Nullable
    @BindView(R.id.avatar_view)
    protected ImageView avatarView;
    @Nullable
    @BindView(R.id.name_view)
    protected TextView nameView;
    @Nullable
    @BindView(R.id.time_view)
    protected TextView timeView;
    @Nullable
    @BindView(R.id.fail_view)
    public View failView;
    @Nullable
    @BindView(R.id.loading_view)
    public View loadingView;

    /**
     * Set by bindData; clicks and status updates read it, so they need a prior bind.
     */
    public UIMessage msg;
    public int type;
    public long sender;
    /**
     * True when the sender is the logged-in user, e.g. sender and mUid both 42; only then does the
     * fail icon resend.
     */
    public boolean isSending;
    protected boolean isGroup;
    /**
     * The logged-in user's uid.
     */
    protected long mUid = MsgManager.getInstance().getMyUId();
    protected ChatAdapter mChatAdapter;
    protected final String TAG = getClass().getSimpleName();
    protected String showUsername = "";
    protected String showAvatar = "";
    protected String toName = "";
    /**
     * Last sender info looked up; reused while rows bound by this holder keep the same sender.
     */
    protected UIInfo uiInfo;

    public BaseChatVH(View itemView, ChatAdapter adapter) {
        super(itemView);
        this.mChatAdapter = adapter;
        // Butter Knife looks up the binding for the runtime class, so a subclass's own views are
        // bound here too.
        ButterKnife.bind(this, itemView);
    }

    public void bindData(UIMessage uiMessage) {
        msg = uiMessage;
        type = uiMessage.msgType;
        sender = uiMessage.sender;
        isSending = uiMessage.sender == mUid;
        isGroup = uiMessage.isGroup;
        showUserInfo(uiMessage);
        // getAdapterPosition can be -1 when the holder is not yet placed; dealTime then treats it
        // as the first row and shows the time.
        dealTime(getAdapterPosition());
        if (failView != null) {
            // Cleared so a recycled row does not keep the last message's fail icon;
            // updateMsgStatus may show it again.
            failView.setVisibility(View.INVISIBLE);
        }
        updateMsgStatus();
    }

    private void showUserInfo(UIMessage info) {
        if (uiInfo == null || uiInfo.infoId != info.sender) {
            uiInfo = MsgManager.getInstance().getUIInfo(info.sender, (short) 1);
        }
        if (uiInfo != null) {
            toName = uiInfo.name;
            showUsername = uiInfo.name;
            showAvatar = uiInfo.avatarUrl;
        } else {
            toName = "";
            showUsername = "";
            showAvatar = "";
        }
        if (nameView != null) {
            nameView.setText(showUsername);
        }
        if (avatarView != null) {
            ImageLoader.loadAvatar(avatarView.getContext(), showAvatar, avatarView);
        }
    }

    /**
     * Shows the time of the message at this position when it is the first one or comes more than
     * five minutes after the message before it.
     */
    protected void dealTime(int position) {
        if (timeView == null) {
            return;
        }
        // Example with millisecond stamps: a gap of 400000 exceeds 300000 and shows the time;
        // exactly 300000 hides it.
        boolean show = position <= 0 || msg.stamp - mChatAdapter.getData(position - 1).stamp > TIME_GAP;
        timeView.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            timeView.setText(TimeUtils.changeTimeFormat(msg.stamp));
        }
    }

    @Optional
    @OnClick({R.id.fail_view, R.id.content_view, R.id.avatar_view})
    protected void onClickCommon(View v) {
        switch (v.getId()) {
            case R.id.fail_view:
                // Only own messages are sent again.
                if (isSending) {
                    MsgManager.getInstance().resendMessage(msg.msgUuid);
                    // Only the spinner changes here; the fail icon keeps its state until
                    // updateMsgStatus next runs.
                    if (loadingView != null) {
                        loadingView.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.content_view:
                onClickContentView(v);
                break;
            case R.id.avatar_view:
                // The uid goes over as a decimal string.
                mChatAdapter.viewUserCenter(String.valueOf(sender));
                break;
        }
    }

    /**
     * No-op by default; subclasses override it to react to content taps.
     */
    protected void onClickContentView(View v) {
    }

    /**
     * Codes not listed leave the icons as the last call set them.
     */
    public void updateMsgStatus() {
        // Several codes share a hook; for example 4, 29 and 1000 all show the fail icon and hide
        // the spinner.
        switch (msg.msgStatus) {
            case 0:
            case 1:
                onMsgSended();
                break;
            case 3:
                onMsgSending();
                break;
            case 4:
            case 29:
            case 100:
            case 900:
            case 1000:
                onMsgSendFail();
                break;
            case 5:
                onMsgSendSuccess();
                break;
            case 7:
            case 9:
                onMsgRead();
                break;
            case 11:
                onMsgPlayed();
                break;
            case 13:
                onMsgDestroyed();
                break;
            case 28:
                onAddedToBlacklist();
                break;
        }
    }

    /**
     * INVISIBLE keeps the icons' space, so the row layout does not shift between states.
     */
    private void showState(boolean failed, boolean loading) {
        if (failView != null) {
            failView.setVisibility(failed ? View.VISIBLE : View.INVISIBLE);
        }
        if (loadingView != null) {
            loadingView.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
        }
    }

    protected void onMsgRead() {
        showState(false, false);
    }

    protected void onMsgPlayed() {
        showState(false, false);
    }

    protected void onMsgDestroyed() {
        showState(false, false);
    }

    protected void onMsgSendSuccess() {
        showState(false, false);
    }

    protected void onMsgSendFail() {
        L.i(TAG, "onMsgSendFail");
        showState(true, false);
    }

    protected void onMsgSending() {
        showState(false, true);
    }

    protected void onMsgSended() {
        showState(false, false);
    }

    /**
     * Not called from updateMsgStatus; it shows the same icons as a send failure.
     */
    protected void onUploadFail() {
        showState(true, false);
    }

    protected void onUploadSuccess() {
        showState(false, false);
    }

    protected void onAddedToBlacklist() {
        showState(false, false);
    }

    abstract public void updateFileStatus(int progress);
}
