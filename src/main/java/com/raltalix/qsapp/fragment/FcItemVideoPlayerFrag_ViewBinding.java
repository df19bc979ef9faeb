/*
 * Butter Knife binding for FcItemVideoPlayerFrag: after the base binding runs, it fills the cover
 * image, player view and counter text from the layout, and unbind clears all three.
 */
package com.raltalix.qsapp.fragment;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Finder;

import com.raltalix.qsapp.BaseFragment_ViewBinding;
import com.raltalix.qsapp.R;
import com.volokh.danylo.video_player_manager.ui.VideoPlayerView;

public class FcItemVideoPlayerFrag_ViewBinding<T extends FcItemVideoPlayerFrag> extends BaseFragment_ViewBinding<T> {
  public FcItemVideoPlayerFrag_ViewBinding(T target, Finder finder, Object source) {
    super(target, finder, source);

    // Every lookup is required, so binding fails if the layout lacks one of these ids or holds a
    // view of another type there.
    target.mCoverView = finder.findRequiredViewAsType(source, R.id.cover_view, "field 'mCoverView'",
        ImageView.class);
    target.mVideoPlayerView = finder.findRequiredViewAsType(source, R.id.VideoPlayerView, "field 'mVideoPlayerView'",
        VideoPlayerView.class);
    target.mTvVideoCount = finder.findRequiredViewAsType(source, R.id.tv_video_count, "field 'mTvVideoCount'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;

    super.unbind();

    // Cleared after the base unbind so the fragment keeps no references to views that are gone.
    target.mCoverView = null;
    target.mVideoPlayerView = null;
    target.mTvVideoCount = null;
  }
}
