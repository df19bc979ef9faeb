/*
 * Sets and clears the toolbar fields of a BaseFragment. The constructor looks them up in the given
 * source view, unbind nulls them, and a second unbind throws.
 */
package com.raltalix.qsapp;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public class BaseFragment_ViewBinding<T extends BaseFragment> implements Unbinder {
  protected T target;

  public BaseFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The toolbar is optional: layouts without one leave these fields null.
    target.titleView = finder.findOptionalViewAsType(source, R.id.toolbar_title_view, "field 'titleView'", TextView.class);
    target.btnRight = finder.findOptionalView(source, R.id.toolbar_right_view);
    target.menuRight = finder.findOptionalViewAsType(source, R.id.toolbar_right_menu, "field 'menuRight'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling these fields stops the fragment from holding on to views after its view is
    // destroyed.
    target.titleView = null;
    target.btnRight = null;
    target.menuRight = null;

    this.target = null;
  }
}
