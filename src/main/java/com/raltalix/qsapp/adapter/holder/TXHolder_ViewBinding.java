/*
 * Assigns the effect holder's icon, progress ring, download button and download marker to its
 * fields, and makes the icon call the holder's onClick through a debouncing listener. The icon
 * view is looked up once for both the field and the listener. It is kept so unbind can detach the
 * listener. Unbind nulls the fields, the listener and target, so calling it twice throws
 * IllegalStateException.
 */
package com.raltalix.qsapp.adapter.holder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.raltalix.qsapp.R;
import com.raltalix.qsapp.main.view.NumberCircleProgressBar;
import com.raltalix.qsapp.settings.view.CircleImageView;

public class TXHolder_ViewBinding<T extends TXHolder> implements Unbinder {
  protected T target;

  private View txImgView;

  public TXHolder_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.tx_img, "field 'txImg' and method 'onClick'");
    target.txImg = finder.castView(view, R.id.tx_img, "field 'txImg'", CircleImageView.class);
    txImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.txProgressbar = finder.findRequiredViewAsType(source, R.id.tx_progress_bar, "field 'txProgressbar'", NumberCircleProgressBar.class);
    target.txDownIcon = finder.findRequiredViewAsType(source, R.id.tx_down_icon, "field 'txDownIcon'", Button.class);
    target.ivDownTx = finder.findRequiredViewAsType(source, R.id.iv_downtx, "field 'ivDownTx'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target doubles as the already-unbound flag, because it is set to null at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.txImg = null;
    target.txProgressbar = null;
    target.txDownIcon = null;
    target.ivDownTx = null;

    txImgView.setOnClickListener(null);
    txImgView = null;

    this.target = null;
  }
}
