/*
 * Butter Knife entry point for FCInteractFrag: bind builds an FCInteractFrag_ViewBinding, which
 * looks up the fragment's views in source, and returns it as the Unbinder.
 */
package com.raltalix.qsapp.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FCInteractFrag_ViewBinder implements ViewBinder<FCInteractFrag> {
    @Override
    public Unbinder bind(Finder finder, FCInteractFrag target, Object source) {
        return new FCInteractFrag_ViewBinding<FCInteractFrag>(target, finder, source);
    }
}
