/*
 * Sets UinfoHolder's udate and fixGridLayout from the source view by resource id, and nulls them
 * on unbind; the required lookups fail when a view is missing or has the wrong type.
 */
package com.raltalix.qsapp.adapter.holder;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.raltalix.qsapp.R;
import com.raltalix.qsapp.friend.view.FixGridLayout;

public class UinfoHolder_ViewBinding<T extends UinfoHolder> implements Unbinder {
  protected T target;

  public UinfoHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.udate = finder.findRequiredViewAsType(source, R.id.udate, "field 'udate'", TextView.class);
    target.fixGridLayout = finder.findRequiredViewAsType(source, R.id.fixgrid, "field 'fixGridLayout'", FixGridLayout.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.udate = null;
    target.fixGridLayout = null;

    this.target = null;
  }
}
