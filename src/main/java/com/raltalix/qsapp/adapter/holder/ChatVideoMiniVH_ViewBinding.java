/*
 * Extends the base chat-row binding with the nested grid RecyclerView found at content_view.
 * unbind reads target before calling super.unbind(), so it can still null the grid field
 * afterwards.
 */
package com.raltalix.qsapp.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Finder;

import com.raltalix.qsapp.R;

public class ChatVideoMiniVH_ViewBinding<T extends ChatVideoMiniVH> extends BaseChatVH_ViewBinding<T> {
  public ChatVideoMiniVH_ViewBinding(T target, Finder finder, Object source) {
    super(target, finder, source);

    View view;
    view = finder.findRequiredView(source, R.id.content_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.content_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;

    super.unbind();

    target.mRecyclerView = null;
  }
}
