/*
 * Binds a PersonViewHolder's three TextView fields and the click on its tel_img view, then clears
 * them on unbind. The constructor looks up each view by id in the source and fails when one is
 * missing. Clicks go through a debouncing listener to the holder's onClick. unbind nulls the
 * fields and the listener, and it may be called only once.
 */
package com.raltalix.qsapp.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.raltalix.qsapp.R;

public class PersonsAdapter$PersonViewHolder_ViewBinding<T extends PersonsAdapter.PersonViewHolder> implements Unbinder {
  protected T target;

  private View telImg;

  public PersonsAdapter$PersonViewHolder_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.mTvNmae = finder.findRequiredViewAsType(source, R.id.adapter_list_index_tv_body, "field 'mTvNmae'", TextView.class);
    target.mTvNumber = finder.findRequiredViewAsType(source, R.id.number, "field 'mTvNumber'", TextView.class);
    target.avat = finder.findRequiredViewAsType(source, R.id.avat, "field 'avat'", TextView.class);
    // Kept in a field so unbind can detach the listener.
    telImg = finder.findRequiredView(source, R.id.tel_img, "method 'onClick'");
    telImg.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvNmae = null;
    target.mTvNumber = null;
    target.avat = null;

    telImg.setOnClickListener(null);
    telImg = null;

    this.target = null;
  }
}
