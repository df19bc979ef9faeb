/*
 * Binds NyedResultActivity's views. The constructor looks each id up through the Finder and stores
 * the view in the target's fields. It attaches debouncing click listeners: the back arrow calls
 * onClose, and the four share entries call onClick with the tapped view. unbind clears those
 * fields and listeners so the activity no longer holds the views, and it can be called only once.
 */
package com.raltalix.qsapp.game;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.raltalix.qsapp.R;
import com.raltalix.qsapp.view.AutoRollRecyleView;

/**
 * Binds the result screen's views; iv_back goes to onClose and the four share buttons to onClick.
 * A missing view throws during construction.
 */
public class NyedResultActivity_ViewBinding<T extends NyedResultActivity> implements Unbinder {
  /**
   * Null after unbind, so a second unbind finds null and throws.
   */
  protected T target;

  /**
   * These views are kept only so that unbind can detach their listeners.
   */
  private View viewBack;
  private View viewCircleFriend;
  private View viewQqSpace;
  private View viewWebchatFriend;
  private View viewQqFriend;

  public NyedResultActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mTop = finder.findRequiredViewAsType(source, R.id.top, "field 'mTop'", RelativeLayout.class);
    // The back arrow is looked up once and serves as both the mIvBack field and the onClose
    // target; castView checks that it is an ImageView.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClose'");
    target.mIvBack = finder.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    viewBack = view;
    // The debouncing listener lets one click through and drops the clicks that follow it until it
    // resets, so a quick double tap calls onClose once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose();
      }
    });
    target.mRvDynamic = finder.findRequiredViewAsType(source, R.id.rv_dynamic, "field 'mRvDynamic'", AutoRollRecyleView.class);
    target.mTvHint = finder.findRequiredViewAsType(source, R.id.tv_hint, "field 'mTvHint'", TextView.class);
    target.mTvRecive = finder.findRequiredViewAsType(source, R.id.tv_recive, "field 'mTvRecive'", TextView.class);
    target.mTvScore = finder.findRequiredViewAsType(source, R.id.tv_score, "field 'mTvScore'", TextView.class);
    target.mNoDataView = finder.findRequiredView(source, R.id.tv_nodata, "field 'mNoDataView'");
    target.rootView = finder.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", RelativeLayout.class);
    target.tvShareHint = finder.findRequiredViewAsType(source, R.id.tv_share_hint, "field 'tvShareHint'", TextView.class);
    viewCircleFriend = bindClick(finder, source, R.id.ll_circle_friend);
    viewQqSpace = bindClick(finder, source, R.id.ll_qq_space);
    viewWebchatFriend = bindClick(finder, source, R.id.ll_webchat_friend);
    viewQqFriend = bindClick(finder, source, R.id.ll_qq_friend);
  }

  /**
   * Binds one share entry to onClick, passing the tapped view so onClick can tell the four apart
   * by id.
   */
  private View bindClick(Finder finder, Object source, int id) {
    View view = finder.findRequiredView(source, id, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return view;
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTop = null;
    target.mIvBack = null;
    target.mRvDynamic = null;
    target.mTvHint = null;
    target.mTvRecive = null;
    target.mTvScore = null;
    target.mNoDataView = null;
    target.rootView = null;
    target.tvShareHint = null;

    // Listeners are removed before the references are dropped, so the views stop calling into the
    // target.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewCircleFriend.setOnClickListener(null);
    viewCircleFriend = null;
    viewQqSpace.setOnClickListener(null);
    viewQqSpace = null;
    viewWebchatFriend.setOnClickListener(null);
    viewWebchatFriend = null;
    viewQqFriend.setOnClickListener(null);
    viewQqFriend = null;

    this.target = null;
  }
}
