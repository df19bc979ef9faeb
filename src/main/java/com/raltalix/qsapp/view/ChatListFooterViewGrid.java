/*
 * Square footer, inflated from item_chat_list_footer_trend without attaching to the parent, that
 * opens the invite-friend screen when chat_add_friend is clicked.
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

public class ChatListFooterViewGrid extends FrameLayout {

    public ChatListFooterViewGrid(Context context) {
        super(context);
    }

    public ChatListFooterViewGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatListFooterViewGrid(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static ChatListFooterViewGrid newInstance(ViewGroup parent) {
        ChatListFooterViewGrid footerView = (ChatListFooterViewGrid) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_list_footer_trend, parent, false);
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
        // Measures with the width spec twice and forces the height to the measured width, giving a
        // square: 200 px wide gives 200 × 200.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        int measuredWidth = getMeasuredWidth();
        setMeasuredDimension(measuredWidth, measuredWidth);
    }
    @OnClick(R.id.chat_add_friend)
    public void onClick() {
        HuluNavigator.navToInviteFriend(getContext(),null ,-1);
    }
}
