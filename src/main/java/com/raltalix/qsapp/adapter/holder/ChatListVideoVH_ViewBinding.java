/*
 * ButterKnife binding for ChatListVideoVH: after the trend row's views are bound, it finds the
 * snap overlay and the unread-count label, and unbind clears both.
 */
package com.raltalix.qsapp.adapter.holder;

import android.widget.TextView;

import butterknife.internal.Finder;

import com.raltalix.qsapp.R;

public class ChatListVideoVH_ViewBinding<T extends ChatListVideoVH> extends ChatListTrendVH_ViewBinding<T> {

  public ChatListVideoVH_ViewBinding(T target, Finder finder, Object source) {
    super(target, finder, source);
    target.snapView = finder.findRequiredView(source, R.id.snap_view, "field 'snapView'");
    target.tvUnPlayMsg = finder.findRequiredViewAsType(source, R.id.hintUnreadVideoNum, "field 'tvUnPlayMsg'", TextView.class);
  }

  @Override
  public void unbind() {
    // Kept in a local so the two fields can still be cleared after super.unbind() runs.
    T target = this.target;

    super.unbind();

    target.snapView = null;
    target.tvUnPlayMsg = null;
  }
}
