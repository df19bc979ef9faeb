/*
 * Looks up the pull-down layout and the vertical pager of the video detail activity by id and
 * clears both on unbind; both views are required, so binding fails if the layout lacks either one.
 */
package com.raltalix.qsapp.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.raltalix.qsapp.R;
import com.raltalix.qsapp.view.FcDetailLayout;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

public class FcVideoDetailActivity_ViewBinding<T extends FcVideoDetailActivity> implements Unbinder {
  protected T target;

  public FcVideoDetailActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.swipeLayout = finder.findRequiredViewAsType(source, R.id.root_view, "field 'swipeLayout'", FcDetailLayout.class);
    target.mViewPager = finder.findRequiredViewAsType(source, R.id.recyclerViewPager, "field 'mViewPager'", VerticalViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws instead of being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.swipeLayout = null;
    target.mViewPager = null;

    this.target = null;
  }
}
