/*
 * ButterKnife binding for ChatTextVH: after the base chat binding it binds the content label, and
 * unbind clears that field.
 */
package com.raltalix.qsapp.adapter.holder;

import android.widget.TextView;

import butterknife.internal.Finder;

import com.raltalix.qsapp.R;

public class ChatTextVH_ViewBinding<T extends ChatTextVH> extends BaseChatVH_ViewBinding<T> {
  public ChatTextVH_ViewBinding(T target, Finder finder, Object source) {
    super(target, finder, source);

    target.contentView = finder.findRequiredViewAsType(source, R.id.content_view, "field 'contentView'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;

    super.unbind();

    target.contentView = null;
  }
}
