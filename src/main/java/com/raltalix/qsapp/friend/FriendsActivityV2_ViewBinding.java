/*
 * Assigns the seven BindView fields of FriendsActivityV2 by resource id when constructed, and sets
 * them back to null on unbind. Each lookup is a required-view call with a field description, so a
 * view missing from the layout makes the bind throw instead of leaving a null field. The two
 * divider views are taken as plain View, and the rest are checked against their declared types.
 */
package com.raltalix.qsapp.friend;

import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.raltalix.qsapp.R;

public class FriendsActivityV2_ViewBinding<T extends FriendsActivityV2> implements Unbinder {
  protected T target;

  public FriendsActivityV2_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mFcount = finder.findRequiredViewAsType(source, R.id.fcount, "field 'mFcount'", TextView.class);
    target.mTopActionLayout = finder.findRequiredViewAsType(source, R.id.top_action_layout, "field 'mTopActionLayout'", RelativeLayout.class);
    target.mDividerLineTop = finder.findRequiredView(source, R.id.divider_line_top, "field 'mDividerLineTop'");
    target.mSearchActionLayout = finder.findRequiredViewAsType(source, R.id.search_action_layout, "field 'mSearchActionLayout'", LinearLayout.class);
    target.mDividerLineBottom = finder.findRequiredView(source, R.id.divider_line_bottom, "field 'mDividerLineBottom'");
    target.mRvFriends = finder.findRequiredViewAsType(source, R.id.rv_friends, "field 'mRvFriends'", RecyclerView.class);
    target.tvAddFriend = finder.findRequiredViewAsType(source, R.id.tv_add_friend, "field 'tvAddFriend'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind sets target to null at the end, so a second call reaches this guard and throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mFcount = null;
    target.mTopActionLayout = null;
    target.mDividerLineTop = null;
    target.mSearchActionLayout = null;
    target.mDividerLineBottom = null;
    target.mRvFriends = null;
    target.tvAddFriend = null;

    this.target = null;
  }
}
