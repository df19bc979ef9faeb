/*
 * The constructor looks up nine views of the source by id and stores them in the activity's
 * fields. It throws if a view is missing or, for the typed lookups, of the wrong class. There are
 * no listeners, so unbind only nulls the same nine fields, and a second unbind throws.
 */
package com.raltalix.qsapp.activity;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.raltalix.qsapp.R;

public class SetUserSexActivity_ViewBinding<T extends SetUserSexActivity> implements Unbinder {
  protected T target;

  public SetUserSexActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Fields filled with findRequiredView are plain Views with no type check; the AsType calls
    // also check the given class.
    target.signInLayout = finder.findRequiredView(source, R.id.sign_in_layout, "field 'signInLayout'");
    target.tvHint = finder.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    target.setMan = finder.findRequiredView(source, R.id.set_man, "field 'setMan'");
    target.mIvMan = finder.findRequiredViewAsType(source, R.id.iv_man, "field 'mIvMan'", ImageView.class);
    target.userMan = finder.findRequiredViewAsType(source, R.id.user_man, "field 'userMan'", TextView.class);
    target.setWoman = finder.findRequiredView(source, R.id.set_woman, "field 'setWoman'");
    target.mIvWoman = finder.findRequiredViewAsType(source, R.id.iv_woman, "field 'mIvWoman'", ImageView.class);
    target.userWoman = finder.findRequiredViewAsType(source, R.id.user_woman, "field 'userWoman'", TextView.class);
    target.btnSetSex = finder.findRequiredViewAsType(source, R.id.set_usersex_btn, "field 'btnSetSex'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.signInLayout = null;
    target.tvHint = null;
    target.setMan = null;
    target.mIvMan = null;
    target.userMan = null;
    target.setWoman = null;
    target.mIvWoman = null;
    target.userWoman = null;
    target.btnSetSex = null;

    // Clearing target marks these bindings as released.
    this.target = null;
  }
}
