/*
 * Square footer for the chat list that opens the add-friend screen when its chat_add_friend child
 * is clicked. newInstance inflates item_chat_list_footer with the parent's layout params but
 * without attaching it, and the layout root must be this class for the cast to succeed.
 */
package com.raltalix.qsapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.raltalix.qsapp.HuluNavigator;
import com.raltalix.qsapp.R;

public class ChatListFooterView extends FrameLayout {

    public ChatListFooterView(Context context) {
        super(context);
    }

    public ChatListFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatListFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static ChatListFooterView newInstance(ViewGroup parent) {
        ChatListFooterView footerView = (ChatListFooterView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_list_footer, parent, false);
        return footerView;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding connects the @OnClick handler below to the chat_add_friend child.
        ButterKnife.bind(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is used for both sides, and the height is then forced to the measured
        // width, so the footer is always square: 320 px wide gives 320 × 320.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        int measuredWidth = getMeasuredWidth();
        setMeasuredDimension(measuredWidth, measuredWidth);
    }

    @OnClick(R.id.chat_add_friend)
    public void onClick() {
        HuluNavigator.navToAddFriend(getContext(), null ,-1);
    }
}
