/*
 * Fills PlayVideoActivity's player view and progress bar fields from views looked up by id in
 * source; unbind nulls them again.
 */
package com.raltalix.qsapp.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.raltalix.qsapp.R;
import com.raltalix.qsapp.view.CircleProgressBar;
import com.volokh.danylo.video_player_manager.ui.VideoPlayerView;

public class PlayVideoActivity_ViewBinding<T extends PlayVideoActivity> implements Unbinder {
  protected T target;

  public PlayVideoActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has another type, and names
    // the field in its message.
    target.videoPlayerView = finder.findRequiredViewAsType(source, R.id.VideoPlayerView, "field 'videoPlayerView'", VideoPlayerView.class);
    target.progressBar = finder.findRequiredViewAsType(source, R.id.roundProgressBar, "field 'progressBar'", CircleProgressBar.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.videoPlayerView = null;
    target.progressBar = null;

    this.target = null;
  }
}
