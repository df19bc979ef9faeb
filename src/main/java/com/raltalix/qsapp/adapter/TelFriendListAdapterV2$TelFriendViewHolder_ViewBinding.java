/*
 * Connects a TelFriendViewHolder's eleven view fields to its row's views by resource id, routes
 * taps on the tag view to the holder's onClick, and undoes both in unbind. Every lookup is
 * required, so a missing id or a wrong view type fails at construction instead of leaving a field
 * null.
 */
package com.raltalix.qsapp.adapter;

import android.support.percent.PercentRelativeLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.raltalix.qsapp.R;

public class TelFriendListAdapterV2$TelFriendViewHolder_ViewBinding<T extends TelFriendListAdapterV2.TelFriendViewHolder> implements Unbinder {
  protected T target;

  /**
   * Kept apart from the target's field so unbind can still remove the click listener after that
   * field is cleared.
   */
  private View mTtagView;

  public TelFriendListAdapterV2$TelFriendViewHolder_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.mAvat = finder.findRequiredViewAsType(source, R.id.avat, "field 'mAvat'", TextView.class);
    target.mAvatar = finder.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", RelativeLayout.class);
    target.mName = finder.findRequiredViewAsType(source, R.id.n_name, "field 'mName'", TextView.class);
    target.mRlLayout = finder.findRequiredViewAsType(source, R.id.rl_layout, "field 'mRlLayout'", RelativeLayout.class);
    target.mLinePraiseBottom = finder.findRequiredView(source, R.id.line_praise_bottom, "field 'mLinePraiseBottom'");
    target.mIvStatus = finder.findRequiredViewAsType(source, R.id.iv_status, "field 'mIvStatus'", ImageView.class);
    // One lookup serves both the mTtag field and the click handler, and castView then checks the
    // view's type.
    View view = finder.findRequiredView(source, R.id.ttag, "field 'mTtag' and method 'onClick'");
    target.mTtag = finder.castView(view, R.id.ttag, "field 'mTtag'", TextView.class);
    mTtagView = view;
    // DebouncingOnClickListener ignores further clicks until its reset runs on the main thread, so
    // a quick double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLayoutStatus = finder.findRequiredViewAsType(source, R.id.layout_status, "field 'mLayoutStatus'", RelativeLayout.class);
    target.mRootItem = finder.findRequiredViewAsType(source, R.id.root_item, "field 'mRootItem'", PercentRelativeLayout.class);
    target.avatarView = finder.findRequiredViewAsType(source, R.id.iv_avatar, "field 'avatarView'", ImageView.class);
    target.phoneView = finder.findRequiredViewAsType(source, R.id.n_phone, "field 'phoneView'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws, because target is nulled at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAvat = null;
    target.mAvatar = null;
    target.mName = null;
    target.mRlLayout = null;
    target.mLinePraiseBottom = null;
    target.mIvStatus = null;
    target.mTtag = null;
    target.mLayoutStatus = null;
    target.mRootItem = null;
    target.avatarView = null;
    target.phoneView = null;

    // Removing the listener drops the anonymous listener's reference to the target.
    mTtagView.setOnClickListener(null);
    mTtagView = null;

    this.target = null;
  }
}
