/*
 * Binds and clears the view fields of SendFriendActivityV2 for ButterKnife. The constructor looks
 * up each view by id in source through the finder and assigns it straight to the target's
 * package-visible fields. unbind nulls the same fields and then drops its reference to the target,
 * so it must be called once per binding.
 */
package com.raltalix.qsapp.friend;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.raltalix.qsapp.R;

public class SendFriendActivityV2_ViewBinding<T extends SendFriendActivityV2> implements Unbinder {
  protected T target;

  /**
   * Each required lookup fails with an error naming the field if the id is missing or the view has
   * the wrong type; cancle is fetched without a type check because it is declared as a plain View.
   */
  public SendFriendActivityV2_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mParentSend = finder.findRequiredViewAsType(source, R.id.parent_send, "field 'mParentSend'", LinearLayout.class);
    target.mScrollviewSend = finder.findRequiredViewAsType(source, R.id.scrollview_send, "field 'mScrollviewSend'", HorizontalScrollView.class);
    target.mTipcount = finder.findRequiredViewAsType(source, R.id.tipcount, "field 'mTipcount'", TextView.class);
    target.mBotcontent = finder.findRequiredViewAsType(source, R.id.botcontent, "field 'mBotcontent'", LinearLayout.class);
    target.mTop = finder.findRequiredViewAsType(source, R.id.top, "field 'mTop'", RelativeLayout.class);
    target.mEvsearch = finder.findRequiredViewAsType(source, R.id.fsearch, "field 'mEvsearch'", EditText.class);
    target.mSearchC = finder.findRequiredViewAsType(source, R.id.search_c, "field 'mSearchC'", ImageView.class);
    target.mSearchBar = finder.findRequiredViewAsType(source, R.id.search_bar, "field 'mSearchBar'", LinearLayout.class);
    target.mTvNodata = finder.findRequiredViewAsType(source, R.id.tv_nodata, "field 'mTvNodata'", TextView.class);
    target.mLvShow = finder.findRequiredViewAsType(source, R.id.lvShow, "field 'mLvShow'", RecyclerView.class);
    target.title = finder.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.cancle = finder.findRequiredView(source, R.id.ibtn_cancle, "field 'cancle'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Because the target is cleared at the end, a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mParentSend = null;
    target.mScrollviewSend = null;
    target.mTipcount = null;
    target.mBotcontent = null;
    target.mTop = null;
    target.mEvsearch = null;
    target.mSearchC = null;
    target.mSearchBar = null;
    target.mTvNodata = null;
    target.mLvShow = null;
    target.title = null;
    target.cancle = null;

    this.target = null;
  }
}
