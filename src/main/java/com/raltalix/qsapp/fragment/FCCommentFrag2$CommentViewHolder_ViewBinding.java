/*
 * Binds a comment row holder's fields to views in its row layout and sends taps on the video and
 * cover views to the holder's onClick. The constructor does every lookup and listener setup.
 * unbind reverses this by nulling the fields and detaching both listeners, and it may run only
 * once per binding.
 */
package com.raltalix.qsapp.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.raltalix.qsapp.R;
import com.volokh.danylo.video_player_manager.ui.VideoPlayerView;

public class FCCommentFrag2$CommentViewHolder_ViewBinding<T extends FCCommentFrag2.CommentViewHolder> implements Unbinder {
  protected T target;

  private View videoClickView;

  private View coverClickView;

  public FCCommentFrag2$CommentViewHolder_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is absent. The raw view is kept in videoClickView so unbind
    // can later remove its listener.
    view = finder.findRequiredView(source, R.id.video_view, "field 'videoView' and method 'onClick'");
    target.videoView = finder.castView(view, R.id.video_view, "field 'videoView'", VideoPlayerView.class);
    videoClickView = view;
    // DebouncingOnClickListener drops repeat taps that arrive before the first one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.progressBar = finder.findRequiredViewAsType(source, R.id.mini_progress, "field 'progressBar'", ProgressBar.class);
    view = finder.findRequiredView(source, R.id.cover_view, "field 'coverView' and method 'onClick'");
    target.coverView = finder.castView(view, R.id.cover_view, "field 'coverView'", ImageView.class);
    coverClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.btn_play_video = finder.findRequiredViewAsType(source, R.id.btn_play, "field 'btn_play_video'", ImageView.class);
    target.tv_name = finder.findRequiredViewAsType(source, R.id.name_view, "field 'tv_name'", TextView.class);
    target.tv_time = finder.findRequiredViewAsType(source, R.id.time_view, "field 'tv_time'", TextView.class);
    // This is the only optional lookup. A layout without tv_at_name leaves the field null instead
    // of failing.
    target.tv_at_name = finder.findOptionalViewAsType(source, R.id.tv_at_name, "field 'tv_at_name'", TextView.class);
    target.ivCoverView = finder.findRequiredViewAsType(source, R.id.fc_cover_view, "field 'ivCoverView'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails fast, because the first unbind clears target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.videoView = null;
    target.progressBar = null;
    target.coverView = null;
    target.btn_play_video = null;
    target.tv_name = null;
    target.tv_time = null;
    target.tv_at_name = null;
    target.ivCoverView = null;

    // Detaching the listeners releases the anonymous listeners, which hold a reference to target.
    videoClickView.setOnClickListener(null);
    videoClickView = null;
    coverClickView.setOnClickListener(null);
    coverClickView = null;

    this.target = null;
  }
}
