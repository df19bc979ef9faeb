/*
 * Assigns the ten @BindView fields of CreateGroupActivityV2 from the given source and clears them
 * again. The constructor looks up each id through Finder.findRequiredViewAsType with the expected
 * view class and a field description for error messages. unbind sets every field to null and drops
 * the target, so it can run only once.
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

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class CreateGroupActivityV2_ViewBinding<T extends CreateGroupActivityV2> implements Unbinder {
  /**
   * Kept so unbind can reach the fields; null once the bindings are cleared.
   */
  protected T target;

  /**
   * source is what views are looked up in; for the activity it is the activity itself, passed on
   * by the ViewBinder.
   */
  public CreateGroupActivityV2_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mTipcount = finder.findRequiredViewAsType(source, R.id.tipcount, "field 'mTipcount'", TextView.class);
    target.mTop = finder.findRequiredViewAsType(source, R.id.top, "field 'mTop'", RelativeLayout.class);
    target.mEvsearch = finder.findRequiredViewAsType(source, R.id.fsearch, "field 'mEvsearch'", EditText.class);
    target.mSearchC = finder.findRequiredViewAsType(source, R.id.search_c, "field 'mSearchC'", ImageView.class);
    target.mSearchBar = finder.findRequiredViewAsType(source, R.id.search_bar, "field 'mSearchBar'", LinearLayout.class);
    target.mTvNodata = finder.findRequiredViewAsType(source, R.id.tv_nodata, "field 'mTvNodata'", TextView.class);
    target.mLvShow = finder.findRequiredViewAsType(source, R.id.lvShow, "field 'mLvShow'", RecyclerView.class);
    target.mParentSend = finder.findRequiredViewAsType(source, R.id.parent_send, "field 'mParentSend'", LinearLayout.class);
    target.mScrollviewSend = finder.findRequiredViewAsType(source, R.id.scrollview_send, "field 'mScrollviewSend'", HorizontalScrollView.class);
    target.mBotcontent = finder.findRequiredViewAsType(source, R.id.botcontent, "field 'mBotcontent'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTipcount = null;
    target.mTop = null;
    target.mEvsearch = null;
    target.mSearchC = null;
    target.mSearchBar = null;
    target.mTvNodata = null;
    target.mLvShow = null;
    target.mParentSend = null;
    target.mScrollviewSend = null;
    target.mBotcontent = null;

    // Dropping the target marks the bindings as cleared.
    this.target = null;
  }
}
