/*
 * Binds AddFriendActivity's required RecyclerView when constructed and clears it on unbind. A
 * second unbind throws, so each binding is cleared exactly once.
 */
package com.raltalix.qsapp.friend;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.raltalix.qsapp.R;

/**
 * Assigns AddFriendActivity's bound list directly, so the field must stay non-private.
 */
public class AddFriendActivity_ViewBinding<T extends AddFriendActivity> implements Unbinder {
  protected T target;

  public AddFriendActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails at bind time when the layout lacks recycler_view or it is
    // another type.
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;

    this.target = null;
  }
}
