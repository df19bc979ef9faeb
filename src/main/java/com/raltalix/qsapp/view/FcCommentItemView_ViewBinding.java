/*
 * Copies views from a layout source into the fields of a FcCommentItemView, and clears them again
 * when unbound. The constructor does all the lookups at once, so the target's fields are filled as
 * soon as it returns. unbind() then sets every field back to null and releases the target, after
 * which this binding cannot be used again.
 */
package com.raltalix.qsapp.view;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.raltalix.qsapp.R;
import com.raltalix.qsapp.main.view.CommentRingView;
import com.raltalix.qsapp.main.view.RingView;
import com.volokh.danylo.video_player_manager.ui.VideoPlayerView;

public class FcCommentItemView_ViewBinding<T extends FcCommentItemView> implements Unbinder {
  protected T target;

  public FcCommentItemView_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // This optional lookup, like those for tv_at_name and hintView, leaves the field null when the
    // layout lacks the id. The required lookups fail instead, with the quoted field name in the
    // error.
    target.user_info = finder.findOptionalView(source, R.id.layout_user_info);
    target.mini_solid = finder.findRequiredViewAsType(source, R.id.mini_solid, "field 'mini_solid'", CommentRingView.class);
    target.videplayer = finder.findRequiredViewAsType(source, R.id.video_view, "field 'videplayer'", VideoPlayerView.class);
    target.record_video = finder.findRequiredViewAsType(source, R.id.record_video, "field 'record_video'", RingView.class);
    target.mini_progress = finder.findRequiredViewAsType(source, R.id.mini_progress, "field 'mini_progress'", ProgressBar.class);
    target.coverView = finder.findRequiredViewAsType(source, R.id.cover_view, "field 'coverView'", ImageView.class);
    target.btn_play_video = finder.findRequiredViewAsType(source, R.id.btn_play, "field 'btn_play_video'", ImageView.class);
    target.tv_name = finder.findRequiredViewAsType(source, R.id.name_view, "field 'tv_name'", TextView.class);
    target.tv_time = finder.findRequiredViewAsType(source, R.id.time_view, "field 'tv_time'", TextView.class);
    target.tv_at_name = finder.findOptionalViewAsType(source, R.id.tv_at_name, "field 'tv_at_name'", TextView.class);
    target.btnSmallVideo = finder.findRequiredView(source, R.id.btn_small_video_1, "field 'btnSmallVideo'");
    target.hintView = finder.findOptionalViewAsType(source, R.id.tv_record_hint, "field 'hintView'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.user_info = null;
    target.mini_solid = null;
    target.videplayer = null;
    target.record_video = null;
    target.mini_progress = null;
    target.coverView = null;
    target.btn_play_video = null;
    target.tv_name = null;
    target.tv_time = null;
    target.tv_at_name = null;
    target.btnSmallVideo = null;
    target.hintView = null;

    // Dropping the reference ends this object's hold on the view, and also makes any later unbind
    // call fail.
    this.target = null;
  }
}
