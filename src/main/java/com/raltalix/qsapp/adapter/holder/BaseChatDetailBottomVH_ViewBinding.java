/*
 * Looks up the holder's views in the source, assigns them to its fields, and wires the snap, cover
 * and content views to its onClick through debouncing click listeners. iv_video_selected and
 * red_point_hint are looked up as required views, while the others may be missing and then stay
 * null. Each view that gets a listener is kept in a field so unbind can detach it. unbind also
 * nulls every view field and the target, and it can run only once.
 */
package com.raltalix.qsapp.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.raltalix.qsapp.R;

public class BaseChatDetailBottomVH_ViewBinding<T extends BaseChatDetailBottomVH> implements Unbinder {
  protected T target;

  /**
   * Set only when the view exists, so unbind touches only views that had a listener attached.
   */
  private View viewSnap;

  private View viewCover;

  private View viewContent;

  public BaseChatDetailBottomVH_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.iv_video_selected = finder.findRequiredView(source, R.id.iv_video_selected, "field 'iv_video_selected'");
    target.redPoint = finder.findRequiredViewAsType(source, R.id.red_point_hint, "field 'redPoint'", ImageView.class);
    target.sendStatus = finder.findOptionalViewAsType(source, R.id.tv_send_status, "field 'sendStatus'", TextView.class);
    target.bottomLine = finder.findOptionalViewAsType(source, R.id.iv_bottom_view, "field 'bottomLine'", ImageView.class);
    View view;
    view = finder.findOptionalView(source, R.id.snap_view);
    // snapView is assigned before the null check, so it stays null when the layout has no
    // snap_view, and then no listener is set.
    target.snapView = finder.castView(view, R.id.snap_view, "field 'snapView'", ImageView.class);
    if (view != null) {
      viewSnap = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
    view = finder.findOptionalView(source, R.id.cover_view);
    if (view != null) {
      viewCover = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
    view = finder.findOptionalView(source, R.id.content_view);
    if (view != null) {
      viewContent = view;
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
    // A second call throws, because the first one ends by setting target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_video_selected = null;
    target.redPoint = null;
    target.sendStatus = null;
    target.bottomLine = null;
    target.snapView = null;

    if (viewSnap != null) {
      viewSnap.setOnClickListener(null);
      viewSnap = null;
    }
    if (viewCover != null) {
      viewCover.setOnClickListener(null);
      viewCover = null;
    }
    if (viewContent != null) {
      viewContent.setOnClickListener(null);
      viewContent = null;
    }

    this.target = null;
  }
}
