/*
 * Connects the money-draw row's views to its holder. The constructor runs the parent binding, then
 * sets the list, button and total fields, and makes the button forward debounced taps to the
 * holder's onClick. unbind clears the same fields and removes that listener.
 */
package com.raltalix.qsapp.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.raltalix.qsapp.R;
import com.raltalix.qsapp.view.AutoRollRecyleView;

public class CVSpendsMoneyVH_ViewBinding<T extends CVSpendsMoneyVH> extends BaseChatDetailVH_ViewBinding<T> {
  /**
   * Kept apart from target.startEat, which unbind sets to null, so the listener can still be
   * removed from the view.
   */
  private View startEatClick;

  public CVSpendsMoneyVH_ViewBinding(final T target, Finder finder, Object source) {
    super(target, finder, source);

    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", AutoRollRecyleView.class);
    View view = finder.findRequiredView(source, R.id.btn_eat_friend_nyed, "field 'startEat' and method 'onClick'");
    target.startEat = finder.castView(view, R.id.btn_eat_friend_nyed, "field 'startEat'", ImageView.class);
    startEatClick = view;
    // Debouncing stops a quick double tap from reaching onClick twice before the holder disables
    // the button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvSpendMoney = finder.findRequiredViewAsType(source, R.id.tv_spend_money, "field 'tvSpendMoney'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;

    super.unbind();

    target.mRecyclerView = null;
    target.startEat = null;
    target.tvSpendMoney = null;

    // Removing the listener ends its reference to the holder, so the view no longer calls into an
    // unbound holder.
    startEatClick.setOnClickListener(null);
    startEatClick = null;
  }
}
