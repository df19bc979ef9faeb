/*
 * Creates the binding for a video bottom holder; the returned Unbinder later releases the holder's
 * views and listeners.
 */
package com.raltalix.qsapp.adapter.holder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CVBottomVideoVH_ViewBinder implements ViewBinder<CVBottomVideoVH> {
    @Override
    public Unbinder bind(Finder finder, CVBottomVideoVH target, Object source) {
        return new CVBottomVideoVH_ViewBinding<>(target, finder, source);
    }
}
