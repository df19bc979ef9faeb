/*
 * The constructor fills the five view fields of a FCPraiseFrag2.PraiseViewHolder from its item
 * view. The Finder looks up each view as required and checks its type. unbind sets the fields back
 * to null and drops the holder.
 */
package com.raltalix.qsapp.fragment;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.raltalix.qsapp.R;

public class FCPraiseFrag2$PraiseViewHolder_ViewBinding<T extends FCPraiseFrag2.PraiseViewHolder> implements Unbinder {
  protected T target;

  public FCPraiseFrag2$PraiseViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has another type; the quoted
    // field name appears in that error.
    target.avatar = finder.findRequiredViewAsType(source, R.id.avatar_view, "field 'avatar'", ImageView.class);
    target.ivCover = finder.findRequiredViewAsType(source, R.id.cover_view, "field 'ivCover'", ImageView.class);
    target.tvName = finder.findRequiredViewAsType(source, R.id.name_view, "field 'tvName'", TextView.class);
    target.tvTime = finder.findRequiredViewAsType(source, R.id.time_view, "field 'tvTime'", TextView.class);
    target.tvPraiseNum = finder.findRequiredViewAsType(source, R.id.tv_praise_num, "field 'tvPraiseNum'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, because the first one set target to null at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.avatar = null;
    target.ivCover = null;
    target.tvName = null;
    target.tvTime = null;
    target.tvPraiseNum = null;

    this.target = null;
  }
}
