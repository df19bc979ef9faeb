/*
 * Shows a plain-text chat message: after the base holder binds the shared parts, the label gets
 * the text of an IMTextInfo body.
 */
package com.raltalix.qsapp.adapter.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.raltalix.qsapp.R;
import com.raltalix.qsapp.adapter.ChatAdapter;
import com.raltalix.qsapp.chat.ui.adapter.UIMessage;
import com.sankuai.xm.im.IMTextInfo;

public class ChatTextVH extends BaseChatVH {

    @BindView(R.id.content_view)
    TextView contentView;

    public ChatTextVH(View itemView, ChatAdapter chatAdapter) {
        super(itemView, chatAdapter);
    }

    @Override
    public void bindData(UIMessage info) {
        super.bindData(info);
        // A body of any other class leaves the label untouched.
        if (info.body instanceof IMTextInfo) {
            IMTextInfo body = (IMTextInfo) info.body;
            contentView.setText(body.text);
        }

    }

    @Override
    public void updateFileStatus(int status) {

    }
}
