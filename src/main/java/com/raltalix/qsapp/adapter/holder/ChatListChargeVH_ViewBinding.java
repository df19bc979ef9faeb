/*
 * Binds a charge row by running the parent binding first and then filling tvUnPlayMsg; a layout
 * without tv_unread_msg_num makes findRequiredViewAsType throw.
 */
package com.raltalix.qsapp.adapter.holder;

import android.widget.TextView;

import butterknife.internal.Finder;

import com.raltalix.qsapp.R;

/**
 * Inherits the trend long-click wiring and binds only the unread label.
 */
public class ChatListChargeVH_ViewBinding<T extends ChatListChargeVH> extends ChatListTrendVH_ViewBinding<T> {
    public ChatListChargeVH_ViewBinding(T target, Finder finder, Object source) {
        super(target, finder, source);

        target.tvUnPlayMsg = finder.findRequiredViewAsType(source, R.id.tv_unread_msg_num, "field 'tvUnPlayMsg'", TextView.class);
    }

    @Override
    public void unbind() {
        // Read before super.unbind(), so the label can still be cleared if the parent resets
        // this.target.
        T target = this.target;

        super.unbind();

        target.tvUnPlayMsg = null;
    }
}
