/*
 * Chat screen for one private conversation, whose target id arrives as the "item" Intent extra.
 * onStart reads that id and asks RongIMClient for the latest 10 messages, whose results are only
 * logged. back sends an AgreedFriendRequestMessage to the same id with callbacks that do nothing.
 * itemid is set only in onStart, so back relies on onStart having run first.
 */
package com.raltalix.qsapp.Message;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.raltalix.qsapp.BaseActivity;
import com.raltalix.qsapp.R;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.List;

/**
 * 聊天页面页
 */

public class PrivateMessageActivity extends BaseActivity {
    /**
     * Empty until onStart; getStringExtra returns null when the "item" extra is absent.
     */
    String itemid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prvate_message);
        init();
    }

    private void init() {
        mgTop(findViewById(R.id.privatemessage_title_lay));

    }

    /**
     * Sends to whatever itemid holds, as a PRIVATE conversation with fixed push content and data
     * strings; the callbacks are empty, so neither success nor failure reaches the user.
     */
    public void back(View v) {
        RongIMClient.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, itemid,
                new AgreedFriendRequestMessage("findid", "messages"), "pushContent", "pushData", new RongIMClient.SendImageMessageCallback() {
                    @Override
                    public void onAttached(Message message) {

                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                    }

                    @Override
                    public void onSuccess(Message message) {
                    }

                    @Override
                    public void onProgress(Message message, int i) {
                    }
                });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reading the extra here rather than in onCreate re-reads it each time the screen becomes
        // visible.
        itemid = getIntent().getStringExtra("item");
        // Requests at most 10 of the newest messages for this conversation.
        RongIMClient.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, itemid, 10, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                Log.i("RongIMClient", "");
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Log.i("RongIMClient", "");
            }
        });
    }
}
