/*
 * Butter Knife binding for SetUserNameActivity. The constructor finds the button, text field,
 * clear icon and avatar in source, writes them into the activity's fields, and attaches debouncing
 * click listeners that all forward to onClickView. The four numbered fields keep each view that
 * got a listener, so unbind can detach it. unbind clears the fields and listeners.
 */
package com.raltalix.qsapp.settings;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.raltalix.qsapp.R;

public class SetUserNameActivity_ViewBinding<T extends SetUserNameActivity> implements Unbinder {
  protected T target;

  private View view2131624454;

  private View view2131624452;

  private View view2131624431;

  private View view2131624449;

  /**
   * findRequiredView throws when an id is missing from the layout; each description string names
   * the field or method in that error.
   */
  public SetUserNameActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.set_username_btn, "field 'btn' and method 'onClickView'");
    target.btn = finder.castView(view, R.id.set_username_btn, "field 'btn'", TextView.class);
    view2131624454 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.ed = finder.findRequiredViewAsType(source, R.id.set_username_ed, "field 'ed'", EditText.class);
    view = finder.findRequiredView(source, R.id.iv_clear, "field 'iv_clear' and method 'onClickView'");
    target.iv_clear = view;
    view2131624452 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar' and method 'onClickView'");
    target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'", ImageView.class);
    view2131624431 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    // tv_set_head has no field in the activity, so only its listener is kept.
    view = finder.findRequiredView(source, R.id.tv_set_head, "method 'onClickView'");
    view2131624449 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so a second call fails here instead of touching
    // cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btn = null;
    target.ed = null;
    target.iv_clear = null;
    target.avatar = null;

    view2131624454.setOnClickListener(null);
    view2131624454 = null;
    view2131624452.setOnClickListener(null);
    view2131624452 = null;
    view2131624431.setOnClickListener(null);
    view2131624431 = null;
    view2131624449.setOnClickListener(null);
    view2131624449 = null;

    this.target = null;
  }
}
