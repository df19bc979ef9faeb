/*
 * The BaseFragment_ViewBinding part is bound first. Then the tab strip and view pager are looked
 * up into FCInteractFrag's fields, and taps on the close view go to its onClick through a
 * debouncing listener. unbind clears those fields and removes that listener.
 */
package com.raltalix.qsapp.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.raltalix.qsapp.BaseFragment_ViewBinding;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.view.SlidingTabLayout;

public class FCInteractFrag_ViewBinding<T extends FCInteractFrag> extends BaseFragment_ViewBinding<T> {
  /**
   * The close view is kept only so unbind can detach its listener; FCInteractFrag has no field for
   * it.
   */
  private View viewClose;

  public FCInteractFrag_ViewBinding(final T target, Finder finder, Object source) {
    super(target, finder, source);

    View view;
    target.mSlidingTabLayout = finder.findRequiredViewAsType(source, R.id.sliding_tabs_layout, "field 'mSlidingTabLayout'", SlidingTabLayout.class);
    target.mViewPager = finder.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    view = finder.findRequiredView(source, R.id.close, "method 'onClick'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The listener captures target, so the view holds the fragment until unbind clears the
        // listener.
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // target is copied to a local before super.unbind runs, so the fields below can still be
    // cleared after the base part is released.
    T target = this.target;
    super.unbind();

    target.mSlidingTabLayout = null;
    target.mViewPager = null;

    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
