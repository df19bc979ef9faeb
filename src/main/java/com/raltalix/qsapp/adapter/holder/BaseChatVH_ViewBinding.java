/*
 * Connects a chat holder's layout to its fields, then undoes that. The constructor fills the
 * fields from source and also keeps the three clickable views in private fields. unbind nulls the
 * holder's fields, detaches those listeners and drops target, so a second unbind throws.
 */
package com.raltalix.qsapp.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.raltalix.qsapp.R;

/**
 * Every view here is optional, so any field may be null after binding. fail_view, content_view and
 * avatar_view clicks go to onClickCommon; a subclass binding that sets its own listener on one of
 * them replaces this one.
 */
public class BaseChatVH_ViewBinding<T extends BaseChatVH> implements Unbinder {
  protected T target;

  private View viewFail;

  private View viewContent;

  private View viewAvatar;

  public BaseChatVH_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // ButterKnife's debouncing listener drops repeat clicks that come before it re-enables; this
    // one instance is shared by all three views.
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCommon(p0);
      }
    };
    View view;
    view = finder.findOptionalView(source, R.id.avatar_view);
    target.avatarView = finder.castView(view, R.id.avatar_view, "field 'avatarView'", ImageView.class);
    if (view != null) {
      viewAvatar = view;
      view.setOnClickListener(click);
    }
    target.nameView = finder.findOptionalViewAsType(source, R.id.name_view, "field 'nameView'", TextView.class);
    target.timeView = finder.findOptionalViewAsType(source, R.id.time_view, "field 'timeView'", TextView.class);
    // failView is kept as a plain View, so a view of any class with this id fits.
    view = finder.findOptionalView(source, R.id.fail_view);
    target.failView = view;
    if (view != null) {
      viewFail = view;
      view.setOnClickListener(click);
    }
    target.loadingView = finder.findOptionalView(source, R.id.loading_view);
    // content_view only gets the click listener; no field on the holder keeps it.
    view = finder.findOptionalView(source, R.id.content_view);
    if (view != null) {
      viewContent = view;
      view.setOnClickListener(click);
    }
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.avatarView = null;
    target.nameView = null;
    target.timeView = null;
    target.failView = null;
    target.loadingView = null;

    // An entry stays null when the layout lacked that view, hence the check.
    for (View view : new View[]{viewAvatar, viewFail, viewContent}) {
      if (view != null) {
        view.setOnClickListener(null);
      }
    }
    viewAvatar = null;
    viewFail = null;
    viewContent = null;

    this.target = null;
  }
}
