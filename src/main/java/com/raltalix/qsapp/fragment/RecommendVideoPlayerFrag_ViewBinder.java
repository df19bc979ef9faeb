/*
 * Butter Knife entry point that binds a RecommendVideoPlayerFrag by creating its
 * RecommendVideoPlayerFrag_ViewBinding for the given finder and source.
 */
package com.raltalix.qsapp.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RecommendVideoPlayerFrag_ViewBinder implements ViewBinder<RecommendVideoPlayerFrag> {

    @Override
    public Unbinder bind(Finder finder, RecommendVideoPlayerFrag target, Object source) {
        return new RecommendVideoPlayerFrag_ViewBinding<>(target, finder, source);
    }
}
