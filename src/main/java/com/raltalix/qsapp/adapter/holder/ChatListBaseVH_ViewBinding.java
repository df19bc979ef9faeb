/*
 * Connects a ChatListBaseVH, or a subclass of it, to the views in a chat row and sends clicks back
 * to it. The constructor looks up every view as optional. A layout that lacks a view leaves the
 * matching target field null and gets no listener for it. The record-video, cover and snap views
 * forward debounced clicks to target.onClick. unbind clears the target's view fields, detaches the
 * stored listeners and drops the target, so calling it a second time throws.
 */
package com.raltalix.qsapp.adapter.holder;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.raltalix.qsapp.R;
import com.raltalix.qsapp.main.view.BroderTextView;

public class ChatListBaseVH_ViewBinding<T extends ChatListBaseVH> implements Unbinder {
  protected T target;

  /**
   * Keeps the record-video view so unbind can remove its listener. It stays null when the layout
   * has no such view.
   */
  private View view2131624338;

  private View view2131624012;

  private View view2131623962;

  public ChatListBaseVH_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findOptionalView(source, R.id.btn_record_video);
    target.btnRecordVideo = view;
    if (view != null) {
      view2131624338 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
    // The view is found optionally and typed as BroderTextView in one call. The string names the
    // field in any cast error.
    target.nameView = finder.findOptionalViewAsType(source, R.id.name_view, "field 'nameView'", BroderTextView.class);
    target.failViewVideo = finder.findOptionalView(source, R.id.fail_view_video);
    target.loadingView = finder.findOptionalView(source, R.id.loading_view);
    target.failView = finder.findOptionalView(source, R.id.fail_view);
    view = finder.findOptionalView(source, R.id.cover_view);
    // The same found view is both cast into coverView and given a click listener below.
    target.coverView = finder.castView(view, R.id.cover_view, "field 'coverView'", ImageView.class);
    if (view != null) {
      view2131623962 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
    // The snap view is stored only here, for unbind. No target field receives it, and it only
    // routes clicks to target.onClick.
    view = finder.findOptionalView(source, R.id.snap_view);
    if (view != null) {
      view2131624012 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran. This makes a repeated call fail loudly instead of
    // silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnRecordVideo = null;
    target.nameView = null;
    target.failViewVideo = null;
    target.loadingView = null;
    target.failView = null;
    target.coverView = null;

    if (view2131624338 != null) {
      view2131624338.setOnClickListener(null);
      view2131624338 = null;
    }
    if (view2131623962 != null) {
      view2131623962.setOnClickListener(null);
      view2131623962 = null;
    }
    if (view2131624012 != null) {
      view2131624012.setOnClickListener(null);
      view2131624012 = null;
    }

    // Dropping the target last lets the null check above catch any later unbind call.
    this.target = null;
  }
}
