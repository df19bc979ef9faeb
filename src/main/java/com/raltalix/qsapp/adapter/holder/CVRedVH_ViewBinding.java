/*
 * Connects a red-packet chat row's views to its holder. The constructor looks up each required
 * view by id in the source and stores it on the target. For the open button and the info text, it
 * adds a debouncing click listener that forwards to the target's onClick. The parent binding runs
 * first in both methods, so the base holder's views are handled before this row's own. unbind
 * clears every field set here and removes both listeners.
 */
package com.raltalix.qsapp.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.raltalix.qsapp.R;

public class CVRedVH_ViewBinding<T extends CVRedVH> extends BaseChatDetailVH_ViewBinding<T> {
  /**
   * Kept apart from target.btnOpenRed so that unbind can still remove the listener after the
   * target's field has been set to null.
   */
  private View btnOpenRedClick;

  private View btnRedInfoClick;

  public CVRedVH_ViewBinding(final T target, Finder finder, Object source) {
    super(target, finder, source);

    target.top = finder.findRequiredView(source, R.id.top_red_layout, "field 'top'");
    target.bottom = finder.findRequiredView(source, R.id.layout_see_detail, "field 'bottom'");
    target.contentView = finder.findRequiredViewAsType(source, R.id.content_view, "field 'contentView'", TextView.class);
    target.moneyView = finder.findRequiredViewAsType(source, R.id.money_view, "field 'moneyView'", TextView.class);
    target.moneyLayout = finder.findRequiredView(source, R.id.layout_money_of_red, "field 'moneyLayout'");
    // A single lookup serves both the field and the click handler; the description string only
    // names them in the error that findRequiredView throws when the id is missing from the layout.
    View view = finder.findRequiredView(source, R.id.btn_open_red, "field 'btnOpenRed' and method 'onClick'");
    target.btnOpenRed = finder.castView(view, R.id.btn_open_red, "field 'btnOpenRed'", ImageView.class);
    btnOpenRedClick = view;
    // DebouncingOnClickListener ignores taps that follow a handled one in quick succession, so a
    // double tap reaches target.onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.btnShowBomb = finder.findRequiredViewAsType(source, R.id.btn_show_bomb, "field 'btnShowBomb'", ImageView.class);
    // The same local is reused for the second clickable view; the first view is already kept in
    // btnOpenRedClick for unbind.
    view = finder.findRequiredView(source, R.id.btn_red_packet_info, "field 'btnRedInfo' and method 'onClick'");
    target.btnRedInfo = finder.castView(view, R.id.btn_red_packet_info, "field 'btnRedInfo'", TextView.class);
    btnRedInfoClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.inWallet = finder.findRequiredView(source, R.id.tv_into_wallet, "field 'inWallet'");
    target.yView = finder.findRequiredView(source, R.id.btn_open_red_y, "field 'yView'");
    target.redHead = finder.findRequiredView(source, R.id.iv_red_packet_head, "field 'redHead'");
  }

  @Override
  public void unbind() {
    // The target is read into a local first, so the fields below are cleared on this holder
    // whatever super.unbind() does to the stored reference.
    T target = this.target;

    super.unbind();

    target.top = null;
    target.bottom = null;
    target.contentView = null;
    target.moneyView = null;
    target.moneyLayout = null;
    target.btnOpenRed = null;
    target.btnShowBomb = null;
    target.btnRedInfo = null;
    target.inWallet = null;
    target.yView = null;
    target.redHead = null;

    // Removing the listeners drops the anonymous classes' reference to the target, so these views
    // no longer call into a holder that has been unbound.
    btnOpenRedClick.setOnClickListener(null);
    btnOpenRedClick = null;
    btnRedInfoClick.setOnClickListener(null);
    btnRedInfoClick = null;
  }
}
