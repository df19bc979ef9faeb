/*
 * Looks up the holder's avatar, name, time, fail, loading and info views, all of them optional,
 * and assigns them to its fields. Taps on the avatar, the fail icon and the info area go to
 * onClickCommen through debouncing listeners. A view missing from the layout leaves its field null
 * and gets no listener. unbind nulls the fields, detaches the listeners it set and can run only
 * once.
 */
package com.raltalix.qsapp.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.raltalix.qsapp.R;

public class BaseChatDetailVH_ViewBinding<T extends BaseChatDetailVH> implements Unbinder {
  protected T target;

  private View viewAvatar;

  private View viewFail;

  private View viewLayoutInfo;

  public BaseChatDetailVH_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findOptionalView(source, R.id.avatar_view);
    target.avatarView = finder.castView(view, R.id.avatar_view, "field 'avatarView'", ImageView.class);
    if (view != null) {
      viewAvatar = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickCommen(p0);
        }
      });
    }
    // nameView and timeView get no listener; only avatar_view, fail_view and layout_info are
    // clickable.
    target.nameView = finder.findOptionalViewAsType(source, R.id.name_view, "field 'nameView'", TextView.class);
    target.timeView = finder.findOptionalViewAsType(source, R.id.time_view, "field 'timeView'", TextView.class);
    view = finder.findOptionalView(source, R.id.fail_view);
    target.failView = finder.castView(view, R.id.fail_view, "field 'failView'", ImageView.class);
    if (view != null) {
      viewFail = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickCommen(p0);
        }
      });
    }
    target.loadingView = finder.findOptionalView(source, R.id.loading_view);
    // layout_info has no field on the holder, so it is kept here only so unbind can remove its
    // listener.
    view = finder.findOptionalView(source, R.id.layout_info);
    if (view != null) {
      viewLayoutInfo = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickCommen(p0);
        }
      });
    }
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A repeated call throws, since the first unbind cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.avatarView = null;
    target.nameView = null;
    target.timeView = null;
    target.failView = null;
    target.loadingView = null;

    if (viewAvatar != null) {
      viewAvatar.setOnClickListener(null);
      viewAvatar = null;
    }
    if (viewFail != null) {
      viewFail.setOnClickListener(null);
      viewFail = null;
    }
    if (viewLayoutInfo != null) {
      viewLayoutInfo.setOnClickListener(null);
      viewLayoutInfo = null;
    }

    this.target = null;
  }
}
