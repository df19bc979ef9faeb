/*
 * Square footer cell for the chat list whose layout_find_friend area calls
 * HuluNavigator.navToInviteFriend when tapped. newInstance inflates item_chat_footer without
 * attaching it to the parent. onFinishInflate binds the click handler once the child views exist,
 * and onMeasure forces the height to equal the measured width.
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

public class ChatListFooterViewV2 extends FrameLayout {

    public ChatListFooterViewV2(Context context) {
        super(context);
    }

    public ChatListFooterViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatListFooterViewV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static ChatListFooterViewV2 newInstance(ViewGroup parent) {
        return (ChatListFooterViewV2) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_chat_footer, parent, false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    /**
     * 强制宽高比1:1
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is passed for both axes so children are measured against the same square;
        // for example, an exact width of 360 px yields 360 by 360 after the next line.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);//取宽参
        int w = getMeasuredWidth();
        setMeasuredDimension(w, w);
    }

    //撒网找朋友
    @OnClick(R.id.layout_find_friend)
    public void onClick() {
        HuluNavigator.navToInviteFriend(getContext(), null, -1);
    }
}
