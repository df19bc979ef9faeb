/*
 * Butter Knife binding for UserAgreenActivity: the constructor fills titleView and hooks the
 * toolbar's left view to OnClickBackListener, and unbind undoes both, once only.
 */
package com.raltalix.qsapp.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.raltalix.qsapp.R;

public class UserAgreenActivity_ViewBinding<T extends UserAgreenActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the click listener it set.
   */
  private View view2131624102;

  public UserAgreenActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.titleView = finder.findRequiredViewAsType(source, R.id.toolbar_title_view, "field 'titleView'", TextView.class);
    view = finder.findRequiredView(source, R.id.toolbar_left_view, "method 'OnClickBackListener'");
    view2131624102 = view;
    // Butter Knife's debouncing listener drops a second click that arrives before its posted
    // re-enable runs, so a double tap calls OnClickBackListener once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickBackListener(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleView = null;

    view2131624102.setOnClickListener(null);
    view2131624102 = null;

    this.target = null;
  }
}
