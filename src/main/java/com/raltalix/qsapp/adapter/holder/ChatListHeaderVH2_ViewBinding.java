/*
 * Binds the badge field of ChatListHeaderVH2 and attaches click listeners to the three shortcut
 * layouts. Every listener forwards to target.onClick, which tells the views apart by id. unbind
 * undoes all of this, clearing the field and detaching each listener.
 */
package com.raltalix.qsapp.adapter.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.raltalix.qsapp.R;

public class ChatListHeaderVH2_ViewBinding<T extends ChatListHeaderVH2>
        extends ChatListBaseVH_ViewBinding<T> {
    /**
     * Keeps the clickable views so unbind can detach their listeners after binding.
     */
    private View syncQrcodeView;
    private View createGroupView;
    private View addFriendView;

    public ChatListHeaderVH2_ViewBinding(T target, Finder finder, Object source) {
        super(target, finder, source);

        // The required look-ups throw if the layout lacks the id, and the description string names
        // the missing field or method.
        target.numTv = finder.findRequiredViewAsType(source, R.id.tv_new_friend_num, "field 'numTv'", TextView.class);
        View view;
        view = finder.findRequiredView(source, R.id.layout_sync_qrcode, "method 'onClick'");
        syncQrcodeView = view;
        // The debouncing listener collapses rapid repeated taps, so a double tap does not start
        // the same activity twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.layout_create_group, "method 'onClick'");
        createGroupView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.layout_addfriend, "method 'onClick'");
        addFriendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * After unbind, numTv is null, which is why changeNum checks it before use.
     */
    @Override public void unbind() {
        final T target = this.target;

        super.unbind();
        target.numTv = null;
        syncQrcodeView.setOnClickListener(null);
        syncQrcodeView = null;
        createGroupView.setOnClickListener(null);
        createGroupView = null;
        addFriendView.setOnClickListener(null);
        addFriendView = null;
    }
}
