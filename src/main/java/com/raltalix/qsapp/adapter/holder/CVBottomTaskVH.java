package com.raltalix.qsapp.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.raltalix.qsapp.adapter.ChatDetailBottomAdapter;
import com.raltalix.qsapp.utils.TimeUtils;

/**
 * Bottom-strip cell of a task message (types 54, 55): the message's time; a tap shows the task.
 */
public class CVBottomTaskVH extends BaseChatDetailBottomVH {
    TextView tvTime;

    public CVBottomTaskVH(String toMsgUuid, View itemView, ChatDetailBottomAdapter adapter) {
        super(toMsgUuid, itemView, adapter);
    }

    @Override
    protected void onBindData() {
        tvTime.setText(TimeUtils.changeTimeFormat(msg.stamp));
    }

    @Override
    public void onClick(View view) {
        onBottomCoverClicked(true);
    }

    @Override
    public void updateFileStatus(int percent) {
    }
}
