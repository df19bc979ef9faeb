/*
 * Chat-list header that shows a search entry. newInstance inflates layout_chatlist_head_search
 * without attaching it to the parent. onFinishInflate binds clicks once the children exist, and a
 * tap on layout_search calls HuluNavigator.navToSearch with the view's context.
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

public class ChatListSearchHeadView extends FrameLayout {

    public ChatListSearchHeadView(Context context) {
        super(context);
    }

    public ChatListSearchHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatListSearchHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static ChatListSearchHeadView newInstance(ViewGroup parent) {
        return (ChatListSearchHeadView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_chatlist_head_search, parent, false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The size super just measured is set again unchanged, so the result is the usual
        // FrameLayout measurement.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
    }

    @OnClick(R.id.layout_search)
    public void onClick() {
        HuluNavigator.navToSearch(getContext(), null, -1);
    }
}
