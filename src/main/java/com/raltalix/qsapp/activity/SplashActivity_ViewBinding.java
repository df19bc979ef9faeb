/*
 * Butter Knife binding for SplashActivity: the constructor finds R.id.root_item as a LinearLayout
 * and stores it in rootView, and unbind nulls that field and the target, so a second unbind
 * throws.
 */
package com.raltalix.qsapp.activity;

import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.raltalix.qsapp.R;

public class SplashActivity_ViewBinding<T extends SplashActivity> implements Unbinder {
  protected T target;

  public SplashActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.rootView = finder.findRequiredViewAsType(source, R.id.root_item, "field 'rootView'", LinearLayout.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rootView = null;

    this.target = null;
  }
}
