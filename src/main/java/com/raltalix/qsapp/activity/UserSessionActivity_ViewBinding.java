/*
 * Binds UserSessionActivity's views and click handlers. The constructor looks up the avatar, name
 * and title views and assigns them into the activity's fields. It attaches debouncing click
 * listeners that forward all three buttons to the activity's single onClick. The button views are
 * kept so unbind can detach their listeners, and unbind clears every reference so the binding can
 * be used only once.
 */
package com.raltalix.qsapp.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.raltalix.qsapp.R;

public class UserSessionActivity_ViewBinding<T extends UserSessionActivity> implements Unbinder {
  /**
   * Held until unbind; a null value marks the bindings as already released.
   */
  protected T target;

  private View viewUserInfoButton;

  private View createGroupButton;

  private View toolbarLeftButton;

  /**
   * Each lookup is "required", so a layout missing one of these ids fails here. The description
   * string, such as "field 'avatarView'", names the member in that failure message.
   */
  public UserSessionActivity_ViewBinding(T target,Finder finder, Object source) {
    this.target = target;

    target.avatarView = finder.findRequiredViewAsType(source, R.id.avatar_view, "field 'avatarView'", ImageView.class);
    target.nameView = finder.findRequiredViewAsType(source, R.id.name_view, "field 'nameView'", TextView.class);
    target.title = finder.findRequiredViewAsType(source, R.id.toolbar_title_view, "field 'title'", TextView.class);
    View view;
    view = finder.findRequiredView(source, R.id.btn_view_user_info, "method 'onClick'");
    viewUserInfoButton = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks before calling doClick, so a
    // double tap does not start two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_create_group, "method 'onClick'");
    createGroupButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_left_view, "method 'onClick'");
    toolbarLeftButton = view;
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
    // A second unbind call fails here instead of dereferencing the nulled button fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.avatarView = null;
    target.nameView = null;
    target.title = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into the activity.
    viewUserInfoButton.setOnClickListener(null);
    viewUserInfoButton = null;
    createGroupButton.setOnClickListener(null);
    createGroupButton = null;
    toolbarLeftButton.setOnClickListener(null);
    toolbarLeftButton = null;

    // Cleared last so the guard above rejects any later unbind.
    this.target = null;
  }
}
