/*
 * Looks up the six row views of an AddFriendHolder, stores them in its fields and routes clicks on
 * the avatar and the verify hint to the holder's onClick. The constructor does every lookup at
 * once. unbind later clears the same fields and listeners and drops the target, so one instance is
 * bound and unbound once.
 */
package com.raltalix.qsapp.friend.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.raltalix.qsapp.R;
import com.raltalix.qsapp.view.RoundImageView;

public class AddFriendAdapter$AddFriendHolder_ViewBinding<T extends AddFriendAdapter.AddFriendHolder> implements Unbinder {
  protected T target;

  private View view2131624973;

  private View view2131624431;

  public AddFriendAdapter$AddFriendHolder_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent, so any layout bound to this holder must
    // contain all six ids.
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar' and method 'onClick'");
    target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'", RoundImageView.class);
    view2131624431 = view;
    // The debouncing listener swallows repeat taps that arrive before it re-enables itself, so a
    // quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.nameView = finder.findRequiredViewAsType(source, R.id.name_view, "field 'nameView'", TextView.class);
    target.hintFrom = finder.findRequiredViewAsType(source, R.id.hint_view, "field 'hintFrom'", TextView.class);
    target.ivStatus = finder.findRequiredViewAsType(source, R.id.iv_status, "field 'ivStatus'", ImageView.class);
    view = finder.findRequiredView(source, R.id.hint_need_verify, "field 'hintNeedVerify' and method 'onClick'");
    target.hintNeedVerify = finder.castView(view, R.id.hint_need_verify, "field 'hintNeedVerify'", TextView.class);
    view2131624973 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.phone = finder.findRequiredViewAsType(source, R.id.phone, "field 'phone'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.avatar = null;
    target.nameView = null;
    target.hintFrom = null;
    target.ivStatus = null;
    target.hintNeedVerify = null;
    target.phone = null;

    // Removing the listeners means the views stop referencing the anonymous classes, which capture
    // target.
    view2131624431.setOnClickListener(null);
    view2131624431 = null;
    view2131624973.setOnClickListener(null);
    view2131624973 = null;

    this.target = null;
  }
}
