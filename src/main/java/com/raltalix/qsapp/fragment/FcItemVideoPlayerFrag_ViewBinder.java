/*
 * Butter Knife entry point for FcItemVideoPlayerFrag: bind builds the
 * FcItemVideoPlayerFrag_ViewBinding that fills the fragment's views and returns it as the
 * Unbinder.
 */
package com.raltalix.qsapp.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FcItemVideoPlayerFrag_ViewBinder implements ViewBinder<FcItemVideoPlayerFrag> {
    @Override
    public Unbinder bind(Finder finder, FcItemVideoPlayerFrag target, Object source) {
        return new FcItemVideoPlayerFrag_ViewBinding<FcItemVideoPlayerFrag>(target, finder, source);
    }
}
