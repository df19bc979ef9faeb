/*
 * Fills the view fields of one mini-video cell and routes taps on the player view and the optional
 * retry view to the holder's onClick. The constructor finds each required view by id, casts it and
 * assigns it. unbind then nulls every field and listener. Because unbind also clears its own
 * target, it may run only once and only after the constructor has finished.
 */
package com.raltalix.qsapp.adapter.holder;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.raltalix.qsapp.R;
import com.raltalix.qsapp.main.view.CommentRingView;
import com.volokh.danylo.video_player_manager.ui.VideoPlayerView;

public class ChatVideoMiniVH$VideoMiniHolder_ViewBinding<T extends ChatVideoMiniVH.VideoMiniHolder> implements Unbinder {
  protected T target;

  private View videoViewSource;

  private View failViewSource;

  public ChatVideoMiniVH$VideoMiniHolder_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.smallVideoContainer, "field 'videoContainer'");
    target.videoContainer = view;
    view = finder.findRequiredView(source, R.id.video_view, "field 'videoView'");
    target.videoView = finder.castView(view, R.id.video_view, "field 'videoView'", VideoPlayerView.class);
    videoViewSource = view;
    // The debouncing listener drops rapid repeat taps before it forwards a tap to the holder.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cover_view, "field 'coverView'");
    target.coverView = finder.castView(view, R.id.cover_view, "field 'coverView'", ImageView.class);
    view = finder.findRequiredView(source, R.id.video_cover_un_prepared, "field 'coverLoading'");
    target.coverLoading = view;
    view = finder.findRequiredView(source, R.id.mini_solid, "field 'mini_solid'");
    target.mini_solid = finder.castView(view, R.id.mini_solid, "field 'mini_solid'", CommentRingView.class);
    view = finder.findRequiredView(source, R.id.iv_mini_voice, "field 'iv_mini_voice'");
    target.iv_mini_voice = finder.castView(view, R.id.iv_mini_voice, "field 'iv_mini_voice'", ImageView.class);
    // The retry view may be missing from the layout. In that case failViewSource stays null, and
    // unbind checks for null before it clears a listener.
    view = finder.findOptionalView(source, R.id.fail_view);
    if (view != null) {
      failViewSource = view;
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
    // A second unbind finds target already null and throws instead of clearing the bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.videoContainer = null;
    target.videoView = null;
    target.coverView = null;
    target.coverLoading = null;
    target.mini_solid = null;
    target.iv_mini_voice = null;

    // videoViewSource is assigned whenever the constructor completes, so it is cleared here
    // without a null check.
    videoViewSource.setOnClickListener(null);
    videoViewSource = null;
    if (failViewSource != null) {
      failViewSource.setOnClickListener(null);
      failViewSource = null;
    }
    this.target = null;
  }
}
