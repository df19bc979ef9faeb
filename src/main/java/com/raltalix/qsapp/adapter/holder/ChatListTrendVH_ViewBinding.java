/*
 * Binds long-press handling for trend rows. Each of the cover, snap and record views is looked up
 * optionally, and a listener is attached only when the view is present. Every listener forwards to
 * target.onLongClick and returns its result. unbind detaches only the listeners that were actually
 * attached.
 */
package com.raltalix.qsapp.adapter.holder;

import android.view.View;

import butterknife.internal.Finder;

import com.raltalix.qsapp.R;

public class ChatListTrendVH_ViewBinding<T extends ChatListTrendVH> extends ChatListBaseVH_ViewBinding<T> {
    private View coverView;
    private View snapView;
    private View recordVideoView;

    public ChatListTrendVH_ViewBinding(T target, Finder finder, Object source) {
        super(target, finder, source);

        View view;

        // findOptionalView returns null when the layout has no such id, so each view is guarded
        // before a listener is attached.
        view = finder.findOptionalView(source, R.id.cover_view);
        if (view != null) {
            coverView = view;
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View p0) {
                    // The holder's result is returned unchanged, so the holder decides whether the
                    // press is consumed.
                    return target.onLongClick(p0);
                }
            });
        }

        view = finder.findOptionalView(source, R.id.snap_view);
        if (view != null) {
            snapView = view;
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View p0) {
                    return target.onLongClick(p0);
                }
            });
        }

        view = finder.findOptionalView(source, R.id.btn_record_video);
        if (view != null) {
            recordVideoView = view;
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View p0) {
                    return target.onLongClick(p0);
                }
            });
        }
    }

    @Override
    public void unbind() {
        // The null checks mirror the optional look-ups, because views missing from the layout were
        // never stored.
        super.unbind();
        if (coverView != null) {
            coverView.setOnLongClickListener(null);
            coverView = null;
        }
        if (snapView != null) {
            snapView.setOnLongClickListener(null);
            snapView = null;
        }
        if (recordVideoView != null) {
            recordVideoView.setOnLongClickListener(null);
            recordVideoView = null;
        }
    }
}
