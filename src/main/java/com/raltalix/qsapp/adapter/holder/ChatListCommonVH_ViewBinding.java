/*
 * Binds a text chat row. The base binding runs first, then seven required views are looked up, and
 * unbind reverses these after the base cleanup.
 */
package com.raltalix.qsapp.adapter.holder;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Finder;

import com.raltalix.qsapp.R;

/**
 * Inherits the base row's views and binds the text row's own.
 */
public class ChatListCommonVH_ViewBinding<T extends ChatListCommonVH> extends ChatListBaseVH_ViewBinding<T> {
    public ChatListCommonVH_ViewBinding(T target, Finder finder, Object source) {
        super(target, finder, source);

        // Each lookup here throws if the id is missing from the layout or, for the typed ones, if
        // the view is of another class.
        target.action_layout = finder.findRequiredViewAsType(source, R.id.action_layout, "field 'action_layout'", RelativeLayout.class);
        // locationView and dividerView need no cast, so a view of any class fits.
        target.locationView = finder.findRequiredView(source, R.id.location_view, "field 'locationView'");
        target.avatarView = finder.findRequiredViewAsType(source, R.id.avatar_view, "field 'avatarView'", ImageView.class);
        target.hintView = finder.findRequiredViewAsType(source, R.id.hint_view, "field 'hintView'", TextView.class);
        target.contentView = finder.findRequiredViewAsType(source, R.id.content_view, "field 'contentView'", TextView.class);
        target.timeView = finder.findRequiredViewAsType(source, R.id.time_view, "field 'timeView'", TextView.class);
        target.dividerView = finder.findRequiredView(source, R.id.chat_list_divider, "field 'dividerView'");
    }

    @Override
    public void unbind() {
        // Taken before super.unbind(), so the seven fields can still be nulled if the parent
        // resets this.target.
        T target = this.target;

        super.unbind();

        target.action_layout = null;
        target.locationView = null;
        target.avatarView = null;
        target.hintView = null;
        target.contentView = null;
        target.timeView = null;
        target.dividerView = null;
    }
}
