/*
 * Looks up the required ViewPager with id vp_videos, after the base binding has run, and stores it
 * in mVpVideos; a missing view or a view of the wrong type makes the lookup throw. unbind nulls
 * the field again.
 */
package com.raltalix.qsapp.fragment;

import android.support.v4.view.ViewPager;

import butterknife.internal.Finder;

import com.raltalix.qsapp.BaseFragment_ViewBinding;
import com.raltalix.qsapp.R;

public class FcVideoDetailFrag_ViewBinding<T extends FcVideoDetailFrag> extends BaseFragment_ViewBinding<T> {
  public FcVideoDetailFrag_ViewBinding(T target, Finder finder, Object source) {
    super(target, finder, source);

    target.mVpVideos = finder.findRequiredViewAsType(source, R.id.vp_videos, "field 'mVpVideos'", ViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    super.unbind();

    target.mVpVideos = null;
  }
}
