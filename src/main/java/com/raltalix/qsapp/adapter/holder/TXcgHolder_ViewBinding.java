/*
 * Wires TXcgHolder's required tab text. The constructor stores it on the holder and keeps its own
 * reference so that unbind can remove the click listener. unbind then clears both and drops
 * target.
 */
package com.raltalix.qsapp.adapter.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.raltalix.qsapp.R;

/**
 * Binds TXcgHolder's tab text, which is also the click target for onClick.
 */
public class TXcgHolder_ViewBinding<T extends TXcgHolder> implements Unbinder {
  protected T target;

  private View txcgView;

  public TXcgHolder_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView throws if tx_cg_tv is absent; the description names both the field and the
    // method for that error message.
    view = finder.findRequiredView(source, R.id.tx_cg_tv, "field 'txcg' and method 'onClick'");
    target.txcg = finder.castView(view, R.id.tx_cg_tv, "field 'txcg'", TextView.class);
    txcgView = view;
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
    // A second unbind fails here because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.txcg = null;

    txcgView.setOnClickListener(null);
    txcgView = null;

    this.target = null;
  }
}
