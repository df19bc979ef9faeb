/*
 * Binds GroupInfoActivity's name text, member list and remove button. It routes the name, add,
 * remove and exit clicks to the activity's single onClick, which switches on the view id. Each
 * click view is kept so unbind can detach its listener. unbind then clears all three fields and
 * refuses to run a second time.
 */
package com.raltalix.qsapp.friend;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.raltalix.qsapp.R;

/**
 * Finds GroupInfoActivity's name, member list and remove button, and connects the name, add,
 * remove and exit clicks to onClick.
 */
public class GroupInfoActivity_ViewBinding<T extends GroupInfoActivity> implements Unbinder {
  protected T target;

  /**
   * The four views are kept only so unbind can remove their click listeners.
   */
  private View view2131624501;

  private View view2131624504;

  private View view2131624505;

  private View view2131624506;

  public GroupInfoActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mTvGroupName = finder.findRequiredViewAsType(source, R.id.tv_group_name, "field 'mTvGroupName'", TextView.class);
    target.mLayoutMembers = finder.findRequiredViewAsType(source, R.id.layout_members, "field 'mLayoutMembers'", LinearLayout.class);
    // The remove button is both a field and a click source, so one required lookup serves both and
    // castView then checks its type.
    view = finder.findRequiredView(source, R.id.tv_del_member, "field 'mTvDelMember' and method 'onClick'");
    target.mTvDelMember = finder.castView(view, R.id.tv_del_member, "field 'mTvDelMember'", TextView.class);
    view2131624505 = view;
    // Debouncing keeps a fast double tap from calling onClick twice, for example starting the
    // remove screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_group_name, "method 'onClick'");
    view2131624501 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_add_member, "method 'onClick'");
    view2131624504 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_exit_group, "method 'onClick'");
    view2131624506 = view;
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
    // A second unbind finds the target already cleared and throws instead of reaching the nulled
    // views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvGroupName = null;
    target.mLayoutMembers = null;
    target.mTvDelMember = null;

    // The listeners are removed before the references are dropped, so the views stop holding the
    // target through their listeners.
    view2131624501.setOnClickListener(null);
    view2131624501 = null;
    view2131624504.setOnClickListener(null);
    view2131624504 = null;
    view2131624505.setOnClickListener(null);
    view2131624505 = null;
    view2131624506.setOnClickListener(null);
    view2131624506 = null;

    this.target = null;
  }
}
