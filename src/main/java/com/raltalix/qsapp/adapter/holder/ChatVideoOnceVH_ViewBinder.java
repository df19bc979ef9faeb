/*
 * Passes a ChatVideoOnceVH row, its finder and its root view to a new ChatVideoOnceVH_ViewBinding,
 * and returns it as the Unbinder.
 */
package com.raltalix.qsapp.adapter.holder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChatVideoOnceVH_ViewBinder implements ViewBinder<ChatVideoOnceVH> {
    @Override
    public Unbinder bind(Finder finder, ChatVideoOnceVH target, Object source) {
        return new ChatVideoOnceVH_ViewBinding<>(target, finder, source);
    }
}
