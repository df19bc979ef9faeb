/*
 * Looks up each view of a comment row by resource id and stores it in the holder's fields. It
 * wires the video and cover views to the holder's onClick and the small-video button to its
 * onTouch. Every lookup except tv_at_name is required, so a layout missing any other id fails
 * during construction, while tv_at_name may stay null. The three listener views are kept so unbind
 * can detach their listeners. Unbind clears the holder's fields and then the target reference, so
 * a second unbind throws.
 */
package com.raltalix.qsapp.fragment;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.raltalix.qsapp.R;
import com.raltalix.qsapp.main.view.CommentRingView;
import com.raltalix.qsapp.main.view.RingView;
import com.volokh.danylo.video_player_manager.ui.VideoPlayerView;

public class FCCommentFrag$CommentViewHolder_ViewBinding<T extends FCCommentFrag.CommentViewHolder> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the click listener. The holder's own videoView field is cleared
   * separately.
   */
  private View videoViewClickTarget;

  private View coverViewClickTarget;

  private View btnSmallVideoTouchTarget;

  public FCCommentFrag$CommentViewHolder_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // For each view with a listener, the raw view is fetched first, then cast into the typed
    // field, then given its listener.
    View view;
    target.layout_user_info = finder.findRequiredView(source, R.id.layout_user_info, "field 'layout_user_info'");
    target.tv_record_hint = finder.findRequiredView(source, R.id.tv_record_hint, "field 'tv_record_hint'");
    target.mini_solid = finder.findRequiredViewAsType(source, R.id.mini_solid, "field 'mini_solid'", CommentRingView.class);
    view = finder.findRequiredView(source, R.id.video_view, "field 'videoView' and method 'onClick'");
    target.videoView = finder.castView(view, R.id.video_view, "field 'videoView'", VideoPlayerView.class);
    videoViewClickTarget = view;
    // Forwards the click to the holder. The debouncing base ignores a further click until the
    // current one has been dispatched.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.progressBar = finder.findRequiredViewAsType(source, R.id.mini_progress, "field 'progressBar'", ProgressBar.class);
    view = finder.findRequiredView(source, R.id.cover_view, "field 'coverView' and method 'onClick'");
    target.coverView = finder.castView(view, R.id.cover_view, "field 'coverView'", ImageView.class);
    coverViewClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.btn_play_video = finder.findRequiredViewAsType(source, R.id.btn_play, "field 'btn_play_video'", ImageView.class);
    target.tv_name = finder.findRequiredViewAsType(source, R.id.name_view, "field 'tv_name'", TextView.class);
    target.tv_time = finder.findRequiredViewAsType(source, R.id.time_view, "field 'tv_time'", TextView.class);
    target.recordVideo = finder.findRequiredViewAsType(source, R.id.record_video, "field 'recordVideo'", RingView.class);
    target.tv_at_name = finder.findOptionalViewAsType(source, R.id.tv_at_name, "field 'tv_at_name'", TextView.class);
    view = finder.findRequiredView(source, R.id.btn_small_video, "field 'btnSmallVideo' and method 'onTouch'");
    target.btnSmallVideo = view;
    btnSmallVideoTouchTarget = view;
    // Touches are not debounced. The holder's return value decides whether the button consumes the
    // gesture.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouch(p0, p1);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means the binding was already released, so a repeated unbind throws instead of
    // touching views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.layout_user_info = null;
    target.tv_record_hint = null;
    target.mini_solid = null;
    target.videoView = null;
    target.progressBar = null;
    target.coverView = null;
    target.btn_play_video = null;
    target.tv_name = null;
    target.tv_time = null;
    target.recordVideo = null;
    target.tv_at_name = null;
    target.btnSmallVideo = null;

    // Listeners are removed from the saved views so those views stop holding the holder through
    // the anonymous listeners.
    videoViewClickTarget.setOnClickListener(null);
    videoViewClickTarget = null;
    coverViewClickTarget.setOnClickListener(null);
    coverViewClickTarget = null;
    btnSmallVideoTouchTarget.setOnTouchListener(null);
    btnSmallVideoTouchTarget = null;

    this.target = null;
  }
}
