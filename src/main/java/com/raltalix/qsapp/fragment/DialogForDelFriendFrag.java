/*
 * Shows a confirmation dialog that either deletes or blocks a friend, chosen by the "isDel"
 * argument, for the user id in "uid". onViewCreated reads both arguments and labels the action
 * button. Tapping that button sends the matching FriendDataSource request, whose callback routes
 * success to yes with a tag and failure to no. yes clears the local chat with that user, notifies
 * the optional hideInfoListener and dismisses; no shows a network error toast and dismisses.
 */
package com.raltalix.qsapp.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.raltalix.qsapp.BaseDialogFragment;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.chat.ui.service.MsgManager;
import com.raltalix.qsapp.datasource.FriendDataSource;
import com.raltalix.qsapp.datasource.base.DataSourceError;
import com.raltalix.qsapp.datasource.base.HuluDataSourceCallback;
import com.raltalix.qsapp.events.CommonEvent;

import org.greenrobot.eventbus.EventBus;

public class DialogForDelFriendFrag extends BaseDialogFragment {

    /**
     * Set from the arguments in onViewCreated, so they are unset before the view exists; isDelete
     * picks delete over block.
     */
    String uid;
    boolean isDelete;
    @BindView(R.id.delfriend)
    TextView delFriend;
    /**
     * Optional; yes checks it for null, so the dialog works without one.
     */
    public hideInfoListener hidelistener;

    public static DialogForDelFriendFrag newInstance(Bundle s) {
        DialogForDelFriendFrag f = new DialogForDelFriendFrag();
        f.setArguments(s);
        return f;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.pop_friend_del;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle sa) {
        super.onViewCreated(view, sa);
        // getArguments() must be non-null here, so the dialog has to be created through
        // newInstance with a bundle; a missing "isDel" reads as false and the dialog blocks.
        isDelete = getArguments().getBoolean("isDel");
        if (isDelete) {
            // The label reads "delete" or "block" to match the request that a tap on delfriend
            // will send.
            delFriend.setText("删除");
        } else {
            delFriend.setText("拉黑");
        }
        uid = getArguments().getString("uid");
    }

    @OnClick({R.id.delfriend, R.id.cancel})
    void onClickActionButton(View v) {

        switch (v.getId()) {
            case R.id.delfriend:
                // On success the chat is removed inside yes and an event carrying uid is posted
                // for other screens; both success and failure end by dismissing.
                if (isDelete) {
                    //调用删除接口
                    FriendDataSource.getInstance().delFriend(uid, new HuluDataSourceCallback() {
                        @Override
                        protected void onSafeSuccess(Object data) {

                            yes("del");
                            EventBus.getDefault().post(new CommonEvent<String>("event_del_friend_success", uid));
                        }

                        @Override
                        protected void onSafeFaile(DataSourceError e) {
                            no();
                        }
                    });
                } else {
                    //拉黑接口
                    FriendDataSource.getInstance().blockfriend(uid, new HuluDataSourceCallback() {
                        @Override
                        protected void onSafeSuccess(Object data) {
                            // For a block the chat is removed here, before yes, because yes
                            // removes it only for the "del" tag.
                            MsgManager.getInstance().deleteChat(Long.parseLong(uid));
                            yes("lahei");
                        }

                        @Override
                        protected void onSafeFaile(DataSourceError e) {
                            no();
                        }
                    });
                }
                break;
            case R.id.cancel:
                dismiss();
                break;
        }
    }

    public void setHidelistener(hideInfoListener hidelistener) {
        this.hidelistener = hidelistener;
    }

    /**
     * Callbacks the host gets after a successful request: del after a delete, lahei after a block.
     */
    public interface hideInfoListener {
        void del();

        void lahei();
    }

    /**
     * Dispatches on the tag passed by the success callbacks. For "del" the chat is deleted before
     * dismissing and notifying; for "lahei" the listener runs first; any other tag only dismisses.
     * uid must parse as a long, or Long.parseLong throws.
     */
    public void yes(String tag) {
        if ("del".equals(tag)) {
            MsgManager.getInstance().deleteChat(Long.parseLong(uid));
            dismiss();
            if (hidelistener != null) {
                hidelistener.del();
            }
        } else if ("lahei".equals(tag)) {
            if (hidelistener != null) {
                hidelistener.lahei();
            }
            dismiss();
        } else {
            dismiss();
        }
    }

    /**
     * The failure path shared by both requests shows a "network error" toast and then dismisses,
     * so the user has to reopen the dialog to retry.
     */
    public void no() {
        showToast("网络异常");
        dismiss();
    }

}
