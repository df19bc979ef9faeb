/*
 * Fills the six @BindView fields of an InviteFriendActivityV2 from its layout and sets them back
 * to null on unbind.
 */
package com.raltalix.qsapp.friend;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.raltalix.qsapp.R;

public class InviteFriendActivityV2_ViewBinding<T extends InviteFriendActivityV2> implements Unbinder {
  protected T target;

  public InviteFriendActivityV2_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent from source. The quoted field name
    // appears in that error message.
    target.mTvAddFriend = finder.findRequiredViewAsType(source, R.id.tv_add_friend, "field 'mTvAddFriend'", TextView.class);
    target.mTop = finder.findRequiredViewAsType(source, R.id.top, "field 'mTop'", RelativeLayout.class);
    target.mFsearch = finder.findRequiredViewAsType(source, R.id.fsearch, "field 'mFsearch'", EditText.class);
    target.mCancelRight = finder.findRequiredViewAsType(source, R.id.cancel_right, "field 'mCancelRight'", ImageView.class);
    target.mSearchBar = finder.findRequiredViewAsType(source, R.id.search_bar, "field 'mSearchBar'", LinearLayout.class);
    target.mLvShow = finder.findRequiredViewAsType(source, R.id.lvShow, "field 'mLvShow'", RecyclerView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second unbind throws here instead of clearing
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvAddFriend = null;
    target.mTop = null;
    target.mFsearch = null;
    target.mCancelRight = null;
    target.mSearchBar = null;
    target.mLvShow = null;

    this.target = null;
  }
}
