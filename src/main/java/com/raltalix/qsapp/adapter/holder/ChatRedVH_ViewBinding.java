/*
 * ButterKnife binding for ChatRedVH: it binds the content label and routes debounced taps on the
 * content layout to onClick. unbind clears the label and detaches that listener.
 */
package com.raltalix.qsapp.adapter.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.raltalix.qsapp.R;

public class ChatRedVH_ViewBinding<T extends ChatRedVH> extends BaseChatVH_ViewBinding<T> {
  private View contentLayout;

  public ChatRedVH_ViewBinding(final T target, Finder finder, Object source) {
    super(target, finder, source);

    target.contentView = finder.findRequiredViewAsType(source, R.id.content_view, "field 'contentView'", TextView.class);
    View view;
    view = finder.findRequiredView(source, R.id.content_layout, "method 'onClick'");
    // The layout is kept in a field so that unbind can remove the click listener from it.
    contentLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A local copy lets the field be cleared after super.unbind() runs.
    T target = this.target;

    super.unbind();

    target.contentView = null;

    contentLayout.setOnClickListener(null);
    contentLayout = null;
  }
}
