/*
 * Binds NyedRecordActivity's view fields. The constructor finds the list, the empty-hint layout
 * and the draw-money text in the source through the Finder, and makes debounced clicks on the back
 * view call onBack. unbind nulls those fields, removes the back listener and clears target; a
 * second call throws IllegalStateException.
 */
package com.raltalix.qsapp.game;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.raltalix.qsapp.R;

public class NyedRecordActivity_ViewBinding<T extends NyedRecordActivity> implements Unbinder {
  protected T target;

  private View view2131624277;

  public NyedRecordActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mRvList = finder.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
    target.mBlankHintLayout = finder.findRequiredViewAsType(source, R.id.blank_hint_layout, "field 'mBlankHintLayout'", RelativeLayout.class);
    target.mTvDrawMoney = finder.findRequiredViewAsType(source, R.id.tv_drawmoney, "field 'mTvDrawMoney'", TextView.class);
    // The back view has no field, only the onBack handler.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onBack'");
    // Stored so unbind can remove the listener from this same view.
    view2131624277 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRvList = null;
    target.mBlankHintLayout = null;
    target.mTvDrawMoney = null;

    view2131624277.setOnClickListener(null);
    view2131624277 = null;

    this.target = null;
  }
}
