/*
 * Binds RecommendVideoPlayerFrag's views for the fragment's lifetime. The constructor looks up the
 * video player, two progress indicators and the cover image by id and assigns them straight into
 * the fragment's fields. It also routes taps on the back icon to the fragment's onClick. unbind
 * must run afterwards to clear those fields and the click listener, so the fragment no longer
 * holds the views.
 */
package com.raltalix.qsapp.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.raltalix.qsapp.BaseFragment_ViewBinding;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.main.view.FCRingView;
import com.volokh.danylo.video_player_manager.ui.VideoPlayerView;

public class RecommendVideoPlayerFrag_ViewBinding<T extends RecommendVideoPlayerFrag> extends BaseFragment_ViewBinding<T> {
  /**
   * Kept in a field only so unbind can detach the listener; the view is not handed to the
   * fragment.
   */
  private View viewIvBack;

  public RecommendVideoPlayerFrag_ViewBinding(final T target, Finder finder, Object source) {
    super(target, finder, source);

    target.mVideoPlayerView = finder.findRequiredViewAsType(source, R.id.VideoPlayerView, "field 'mVideoPlayerView'", VideoPlayerView.class);
    target.mProPlaying = finder.findRequiredViewAsType(source, R.id.pro_play, "field 'mProPlaying'", ProgressBar.class);
    target.mProLoading = finder.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProLoading'", FCRingView.class);
    target.mIvCover = finder.findRequiredViewAsType(source, R.id.iv_cover, "field 'mIvCover'", ImageView.class);
    viewIvBack = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewIvBack.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    RecommendVideoPlayerFrag target = this.target;
    super.unbind();
    target.mVideoPlayerView = null;
    target.mProPlaying = null;
    target.mProLoading = null;
    target.mIvCover = null;

    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
