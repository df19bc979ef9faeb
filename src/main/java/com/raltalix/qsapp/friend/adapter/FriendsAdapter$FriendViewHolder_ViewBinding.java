/*
 * Fills the view fields of a FriendViewHolder from its item view and routes clicks on the root
 * item to the holder's onClick; unbind clears those fields and the listener. All binding happens
 * in the constructor. unbind may run only once, because a second call finds target null and
 * throws.
 */
package com.raltalix.qsapp.friend.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.raltalix.qsapp.R;

public class FriendsAdapter$FriendViewHolder_ViewBinding<T extends FriendsAdapter.FriendViewHolder> implements Unbinder {
  protected T target;

  /**
   * Root item view kept so unbind can remove its click listener.
   */
  private View view2131624967;

  public FriendsAdapter$FriendViewHolder_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is missing; the quoted text names the field and method in
    // that error.
    view = finder.findRequiredView(source, R.id.root_item_friend, "field 'rootView' and method 'onClick'");
    target.rootView = view;
    view2131624967 = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mImage = finder.findRequiredViewAsType(source, R.id.image, "field 'mImage'", ImageView.class);
    target.mAdapterListIndexTvBody = finder.findRequiredViewAsType(source, R.id.adapter_list_index_tv_body, "field 'mAdapterListIndexTvBody'", TextView.class);
    target.mTelImg = finder.findRequiredViewAsType(source, R.id.tel_img, "field 'mTelImg'", ImageView.class);
    target.mTvGroupSize = finder.findRequiredViewAsType(source, R.id.tv_group_size, "field 'mTvGroupSize'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rootView = null;
    target.mImage = null;
    target.mAdapterListIndexTvBody = null;
    target.mTelImg = null;
    target.mTvGroupSize = null;

    view2131624967.setOnClickListener(null);
    view2131624967 = null;

    this.target = null;
  }
}
