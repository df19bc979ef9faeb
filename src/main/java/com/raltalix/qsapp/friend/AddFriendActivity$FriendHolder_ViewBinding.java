/*
 * Fills each FriendHolder field by looking up its view by id in the source view; a missing view,
 * or one of the wrong type, makes the lookup fail at bind time. The avatar and the
 * hint_need_verify label also get click listeners that call target.onClick. Those two views are
 * kept in the view2131624431 and view2131624973 fields so that unbind can detach their listeners.
 * unbind clears the holder's fields, the listeners and the target, in that order.
 */
package com.raltalix.qsapp.friend;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.raltalix.qsapp.R;
import com.raltalix.qsapp.view.RoundImageView;

public class AddFriendActivity$FriendHolder_ViewBinding<T extends AddFriendActivity.FriendHolder> implements Unbinder {
  protected T target;

  private View view2131624431;

  private View view2131624973;

  public AddFriendActivity$FriendHolder_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar' and method 'onClick'");
    target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'", RoundImageView.class);
    view2131624431 = view;
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled, so a fast double tap runs onClick only once.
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
    // target is set to null at the end of unbind, so a second call throws here instead of touching
    // views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.avatar = null;
    target.nameView = null;
    target.hintFrom = null;
    target.ivStatus = null;
    target.hintNeedVerify = null;
    target.phone = null;

    view2131624431.setOnClickListener(null);
    view2131624431 = null;
    view2131624973.setOnClickListener(null);
    view2131624973 = null;

    this.target = null;
  }
}
