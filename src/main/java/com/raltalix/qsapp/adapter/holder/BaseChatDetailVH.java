/*
 * Base row holder for the chat message list. bindData copies the sender, direction and group flag
 * from a UIMessage, shows the sender's name, avatar and time, hides the fail icon, and tells the
 * adapter which message type was bound. showUserInfo picks the shown name and avatar from the
 * account, a cached UIInfo, the group sender's JSON nickname or the friend database, in that order
 * of preference. updateMsgStatus maps the numeric status to hooks that toggle the fail and loading
 * views. A tap on the fail icon resends a message this account sent.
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

import com.raltalix.qsapp.HuluConfig;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.account.Account;
import com.raltalix.qsapp.adapter.ChatDetailAdapter;
import com.raltalix.qsapp.chat.ui.adapter.UIMessage;
import com.raltalix.qsapp.chat.ui.entity.UIInfo;
import com.raltalix.qsapp.chat.ui.service.MsgManager;
import com.raltalix.qsapp.db.DbManager2;
import com.raltalix.qsapp.model.User;
import com.raltalix.qsapp.model.friends.Friend;
import com.raltalix.qsapp.utils.ImageLoader;
import com.raltalix.qsapp.utils.L;
import com.raltalix.qsapp.utils.TimeUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseChatDetailVH extends RecyclerView.ViewHolder {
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
    public ImageView failView;
    @Nullable
    @BindView(R.id.loading_view)
    public View loadingView;

    public UIMessage msg;
    public int msgType = 0;
    /**
     * Log tag taken from the runtime class name, so each subclass logs under its own name.
     */
    protected final String TAG = getClass().getSimpleName();
    protected ChatDetailAdapter mAdapter;
    public long sender = 0;
    public boolean isSending = true;
    protected boolean isGroup = false;
    /**
     * Initial and fallback display name. showAvatar falls back to an empty url.
     */
    protected String showUsername = "IF";
    protected String showAvatar = "";

    public BaseChatDetailVH(View itemView, ChatDetailAdapter adapter) {
        super(itemView);
        this.mAdapter = adapter;
        ButterKnife.bind(this, itemView);
    }

    public void bindData(UIMessage uiMessage) {

        msg = uiMessage;
        msgType = uiMessage.msgType;
        sender = uiMessage.sender;
        isSending = uiMessage.sender == Account.getUid();
        isGroup = uiMessage.isGroup;
        // isSending and isGroup must be assigned before this call, because showUserInfo branches
        // on them.
        showUserInfo(uiMessage);
        if (timeView != null) {
            timeView.setText(TimeUtils.changeTimeFormat(uiMessage.stamp));
        }

        // The fail icon is hidden on every bind. updateMsgStatus is not called here, so the icon
        // stays hidden until a status hook or onUploadFail shows it.
        if (failView != null) {
            failView.setVisibility(View.INVISIBLE);
        }
        mAdapter.onBindData(uiMessage.msgType);
    }

    @Optional
    @OnClick({R.id.avatar_view, R.id.layout_info, R.id.fail_view})
    protected void onClickCommen(View v) {
        // Avatar and info-area taps open the sender's page only while
        // HuluConfig.hasGuideTaskDone() returns true; otherwise they are dropped.
        switch (v.getId()) {
            case R.id.avatar_view:
            case R.id.layout_info:
                if (HuluConfig.hasGuideTaskDone()) {
                    onClickAvatarView(v);
                }
                break;
            case R.id.fail_view:
                onClickFailView(v);
                break;
        }
    }

    protected void onClickAvatarView(View view) {
        mAdapter.viewUserCenter(String.valueOf(sender));
    }

    protected void onClickFailView(View view) {
        // A resend applies only to messages this account sent. The spinner appears at once, but
        // the fail icon stays until a later status hook hides it.
        if (isSending) {
            MsgManager.getInstance().resendMessage(msg.msgUuid);
            if (loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Name from the last successful UIInfo lookup. It is left unchanged when the lookup returns
     * null.
     */
    protected String toName = "";

    /**
     * Cached sender info, fetched again only when the sender id differs or the cache is null. For
     * example, binding two messages in a row from sender 42 makes one MsgManager lookup, unless
     * that lookup returned null.
     */
    protected UIInfo uiInfo;

    protected void showUserInfo(UIMessage info) {
        if (uiInfo == null || uiInfo.infoId != info.sender) {
            uiInfo = MsgManager.getInstance().getUIInfo(info.sender, (short) 1);
        }
        if (uiInfo != null) {
            toName = uiInfo.name;
            L.i(TAG, "showUserInfo,toName=" + toName);
        }

        // Outgoing messages always use the fixed local label and the account's own avatar,
        // whatever uiInfo holds.
        if (isSending) {
            nameView.setActivated(false);
            User user = Account.getUser();
            showUsername = "我";
            showAvatar = user.headurl;
        } else {
            nameView.setActivated(true);
            // For incoming messages, UIInfo wins. Next comes the group JSON nickname, and last the
            // local friend record, whose remark is preferred over the username when it is not
            // empty.
            if (uiInfo != null) {
                showUsername = uiInfo.name;
                showAvatar = uiInfo.avatarUrl;
            } else if (isGroup) {
                try {
                    // fromNick must be a JSON object with string keys "name" and "headurl". On a
                    // parse error the name and avatar fall back to the defaults.
                    JSONObject json = new JSONObject(info.fromNick);
                    L.i(TAG, "bindData,群聊,info.fromNick=" + json.toString());
                    showUsername = json.getString("name");
                    showAvatar = json.getString("headurl");
                } catch (JSONException e) {
                    e.printStackTrace();
                    showUsername = "IF";
                    showAvatar = "";
                }
            } else {
                // Direct chats with no UIInfo use the friend stored under the sender id. An
                // unknown sender gets the defaults.
                Friend friend = DbManager2.getInstance().getFriendByID(String.valueOf(info.sender));
                if (friend != null) {
                    showUsername = friend.getRemark();
                    if (TextUtils.isEmpty(showUsername))
                        showUsername = friend.getUsername();
                    showAvatar = friend.getHeadurl();
                } else {
                    showUsername = "IF";
                    showAvatar = "";
                }
            }
        }
        nameView.setText(showUsername);
        ImageLoader.loadAvatar(avatarView.getContext(), showAvatar, avatarView);
    }

    protected void dealTime(int msgStatus) {

    }

    public void updateMsgStatus() {
        // The codes 4, 29, 100, 900 and 1000 all call onMsgSendFail. Codes outside the list leave
        // the fail and loading views as they were.
        switch (msg.msgStatus) {
            case 0:
            case 1:
                onMsgSended();
                break;
            case 3:
                onMsgSending();
                break;
            case 4:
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
            case 29:
            case 100:
            case 900:
            case 1000:
                onMsgSendFail();
                break;
        }
    }

    /**
     * Each hook logs its own name and sets the two optional views. Among the hooks, only
     * onMsgSending shows the spinner, and only onMsgSendFail and onUploadFail show the fail icon.
     */
    protected void onMsgRead() {
        L.i(TAG, "onMsgRead");
        if (failView != null) {
            failView.setVisibility(View.INVISIBLE);
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.INVISIBLE);
        }
    }

    protected void onMsgPlayed() {
        L.i(TAG, "onMsgPlayed");
        if (failView != null) {
            failView.setVisibility(View.INVISIBLE);
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.INVISIBLE);
        }
    }

    protected void onMsgDestroyed() {
        L.i(TAG, "onMsgDestroyed");
        if (failView != null) {
            failView.setVisibility(View.INVISIBLE);
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.INVISIBLE);
        }
    }

    protected void onMsgSendSuccess() {
        L.i(TAG, "onMsgSendSuccess");
        if (failView != null) {
            failView.setVisibility(View.INVISIBLE);
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.INVISIBLE);
        }
    }

    protected void onMsgSendFail() {
        L.i(TAG, "onMsgSendFail");
        if (failView != null) {
            failView.setVisibility(View.VISIBLE);
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.INVISIBLE);
        }
    }

    protected void onMsgSending() {
        L.i(TAG, "onMsgSending");

        if (failView != null) {
            failView.setVisibility(View.INVISIBLE);
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    protected void onMsgSended() {
        L.i(TAG, "onMsgSended");
        if (failView != null) {
            failView.setVisibility(View.INVISIBLE);
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Gives the same views as onMsgSendFail, but updateMsgStatus never reaches it.
     */
    protected void onUploadFail() {
        L.i(TAG, "onUploadFail");
        if (failView != null) {
            failView.setVisibility(View.VISIBLE);
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.INVISIBLE);
        }

    }

    protected void onUploadSuccess() {
        L.i(TAG, "onUploadSuccess");
        if (failView != null) {
            failView.setVisibility(View.INVISIBLE);
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.INVISIBLE);
        }
    }

    protected void onAddedToBlacklist() {
        L.i(TAG, "onAddedToBlacklist");
        if (failView != null) {
            failView.setVisibility(View.INVISIBLE);
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.INVISIBLE);
        }
    }


    abstract public void updateFileStatus(int percent);

}
