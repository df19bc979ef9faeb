/*
 * The constructor fills the activity's tab strip and pager fields from the source and sends taps
 * on toolbar_left_view to target.onClick; a missing or mistyped view throws there. unbind clears
 * both fields and the click listener, and it works only once: a second call throws.
 */
package com.raltalix.qsapp.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.raltalix.qsapp.R;
import com.raltalix.qsapp.view.SlidingTabLayout;

public class FcMsgActivity_ViewBinding<T extends FcMsgActivity> implements Unbinder {
  protected T target;

  private View viewBack;

  public FcMsgActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mSlidingTabLayout = finder.findRequiredViewAsType(source, R.id.sliding_tabs_layout, "field 'mSlidingTabLayout'", SlidingTabLayout.class);
    target.mViewPager = finder.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    view = finder.findRequiredView(source, R.id.toolbar_left_view, "method 'onClick'");
    // Kept so unbind can remove the listener from this view.
    viewBack = view;
    // The debouncing listener lets one tap through and drops others that arrive before it
    // re-enables.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSlidingTabLayout = null;
    target.mViewPager = null;

    viewBack.setOnClickListener(null);
    viewBack = null;

    this.target = null;
  }
}
