/*
 * Connects the view-binding framework to one mini-video grid cell. bind passes the finder, the
 * cell and its root view to a new ChatVideoMiniVH$VideoMiniHolder_ViewBinding, and returns it as
 * the Unbinder the caller later releases.
 */
package com.raltalix.qsapp.adapter.holder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChatVideoMiniVH$VideoMiniHolder_ViewBinder implements ViewBinder<ChatVideoMiniVH.VideoMiniHolder> {
    @Override
    public Unbinder bind(Finder finder, ChatVideoMiniVH.VideoMiniHolder target, Object source) {
        return new ChatVideoMiniVH$VideoMiniHolder_ViewBinding<>(target, finder, source);
    }
}
