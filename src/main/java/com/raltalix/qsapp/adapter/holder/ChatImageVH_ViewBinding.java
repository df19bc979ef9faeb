/*
 * Binds content_view as the holder's ImageView after the base bindings, and routes its debounced
 * clicks to onClick. unbind clears the field and detaches the listener.
 */
package com.raltalix.qsapp.adapter.holder;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.raltalix.qsapp.R;

public class ChatImageVH_ViewBinding<T extends ChatImageVH> extends BaseChatVH_ViewBinding<T> {
  private View contentView;

  public ChatImageVH_ViewBinding(final T target, Finder finder, Object source) {
    super(target, finder, source);

    View view;
    view = finder.findRequiredView(source, R.id.content_view, "field 'coverView' and method 'onClick'");
    // castView throws with the field name when the found view is not an ImageView.
    target.coverView = finder.castView(view, R.id.content_view, "field 'coverView'", ImageView.class);
    contentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ChatImageVH target = (ChatImageVH) this.target;
    super.unbind();

    target.coverView = null;

    // The listener is removed through the saved view, since target.coverView was already nulled
    // just above.
    contentView.setOnClickListener(null);
    contentView = null;
  }
}
