/*
 * Assigns the filter row's layout, image and name views to the holder's fields, and makes the row
 * layout call the holder's onClick through a debouncing listener. The row view is kept so unbind
 * can remove that listener. Unbind then clears target, so a second unbind throws
 * IllegalStateException.
 */
package com.raltalix.qsapp.adapter.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.raltalix.qsapp.R;
import com.raltalix.qsapp.main.view.MyImageView;

public class FilterHolder_ViewBinding<T extends FilterHolder> implements Unbinder {
  protected T target;

  private View ffilterView;

  public FilterHolder_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.ffilter, "field 'ffilter' and method 'onClick'");
    target.ffilter = finder.castView(view, R.id.ffilter, "field 'ffilter'", LinearLayout.class);
    ffilterView = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive before the main thread
    // re-enables it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.fimg = finder.findRequiredViewAsType(source, R.id.fimg, "field 'fimg'", MyImageView.class);
    target.fname = finder.findRequiredViewAsType(source, R.id.fname, "field 'fname'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ffilter = null;
    target.fimg = null;
    target.fname = null;

    ffilterView.setOnClickListener(null);
    ffilterView = null;

    this.target = null;
  }
}
