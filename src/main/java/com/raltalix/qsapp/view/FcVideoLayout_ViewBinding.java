/*
 * Connects an FcVideoLayout to its child views by id and releases them again. The constructor
 * fills each view field from source through the Finder. chatVideoContainer and VideoPlayerView are
 * optional and may leave their fields null, while the other lookups are required. unbind clears
 * every bound field and the target, and a second call throws because the target is already gone.
 */
package com.raltalix.qsapp.view;

import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.raltalix.qsapp.R;
import com.raltalix.qsapp.main.view.MessageCircleView;
import com.raltalix.qsapp.main.view.MessageRingView;
import com.volokh.danylo.video_player_manager.ui.VideoPlayerView;

public class FcVideoLayout_ViewBinding<T extends FcVideoLayout> implements Unbinder {
  protected T target;

  public FcVideoLayout_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // An optional lookup that leaves svContaier null when the layout lacks the id, which is why
    // FcVideoLayout null-checks it.
    target.svContaier = finder.findOptionalView(source, R.id.chatVideoContainer);
    target.cirCleFrameLayout = finder.findRequiredViewAsType(source, R.id.smallVideoContainer, "field 'cirCleFrameLayout'", ViewGroup.class);
    target.circleView = finder.findRequiredViewAsType(source, R.id.circleView, "field 'circleView'", MessageCircleView.class);
    target.ringView = finder.findRequiredViewAsType(source, R.id.ringView, "field 'ringView'", MessageRingView.class);
    target.maskCancelRecordVideo = finder.findRequiredView(source, R.id.mask_small_video, "field 'maskCancelRecordVideo'");
    // Also optional: playerView may be null, and onRecordFinish checks it before unmuting.
    target.playerView = finder.findOptionalViewAsType(source, R.id.VideoPlayerView, "field 'playerView'", VideoPlayerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.svContaier = null;
    target.cirCleFrameLayout = null;
    target.circleView = null;
    target.ringView = null;
    target.maskCancelRecordVideo = null;
    target.playerView = null;

    this.target = null;
  }
}
