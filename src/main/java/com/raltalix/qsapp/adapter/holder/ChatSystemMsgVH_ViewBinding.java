/*
 * ButterKnife binding for ChatSystemMsgVH: on top of the base chat binding it binds only the
 * content label, and unbind clears it.
 */
package com.raltalix.qsapp.adapter.holder;

import android.widget.TextView;

import butterknife.internal.Finder;

import com.raltalix.qsapp.R;

public class ChatSystemMsgVH_ViewBinding<T extends ChatSystemMsgVH> extends BaseChatVH_ViewBinding<T> {
  public ChatSystemMsgVH_ViewBinding(T target, Finder finder, Object source) {
    super(target, finder, source);

    target.contentView = finder.findRequiredViewAsType(source, R.id.content_view, "field 'contentView'", TextView.class);
  }

  @Override
  public void unbind() {
    // A local copy lets the field be cleared after super.unbind().
    T target = this.target;

    super.unbind();

    target.contentView = null;
  }
}
