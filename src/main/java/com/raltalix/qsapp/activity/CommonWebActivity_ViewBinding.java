/*
 * Binds CommonWebActivity's toolbar views, WebView and root view to its fields and routes toolbar
 * back-button clicks to its onClick. unbind clears those fields, detaches the listener and throws
 * if called a second time.
 */
package com.raltalix.qsapp.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.raltalix.qsapp.R;
import com.raltalix.qsapp.view.ToolBarView;

public class CommonWebActivity_ViewBinding<T extends CommonWebActivity> implements Unbinder {
  protected T target;

  private View toolbarLeftView;

  /**
   * Any id missing from source makes its lookup throw, with the quoted field or method named in
   * the message.
   */
  public CommonWebActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mToolbarTitleView = finder.findRequiredViewAsType(source, R.id.toolbar_title_view, "field 'mToolbarTitleView'", TextView.class);
    target.mToolbarRightView = finder.findRequiredViewAsType(source, R.id.toolbar_right_view, "field 'mToolbarRightView'", ImageView.class);
    target.mToolbarLayout = finder.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mToolbarLayout'", ToolBarView.class);
    target.webView = finder.findRequiredViewAsType(source, R.id.useragreen_webView, "field 'webView'", WebView.class);
    target.mRootView = finder.findRequiredView(source, R.id.root_view, "field 'mRootView'");
    // This view is only a click source and has no activity field, so toolbarLeftView is the only
    // handle unbind has on it.
    view = finder.findRequiredView(source, R.id.toolbar_left_view, "method 'onClick'");
    toolbarLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbarTitleView = null;
    target.mToolbarRightView = null;
    target.mToolbarLayout = null;
    target.webView = null;
    target.mRootView = null;

    // The listener captures target, so detaching it breaks the view's reference to the activity.
    toolbarLeftView.setOnClickListener(null);
    toolbarLeftView = null;

    this.target = null;
  }
}
