/*
 * Passes a ChatVideoMiniVH row, its finder and its root view to a new ChatVideoMiniVH_ViewBinding,
 * and returns it as the Unbinder.
 */
package com.raltalix.qsapp.adapter.holder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChatVideoMiniVH_ViewBinder implements ViewBinder<ChatVideoMiniVH> {
    @Override
    public Unbinder bind(Finder finder, ChatVideoMiniVH target, Object source) {
        return new ChatVideoMiniVH_ViewBinding<>(target, finder, source);
    }
}
