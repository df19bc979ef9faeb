/*
 * Looks up the video holder's cover, play button, progress layout, progress ring and eye marker
 * after the base bindings, and assigns them to its fields. Every lookup is required, so a missing
 * id fails at bind time.
 */
package com.raltalix.qsapp.adapter.holder;

import android.widget.ImageView;

import butterknife.internal.Finder;

import com.raltalix.qsapp.R;
import com.raltalix.qsapp.main.view.NumberCircleProgressBar;

public class ChatVideoVH_ViewBinding<T extends ChatVideoVH> extends BaseChatVH_ViewBinding<T> {
  public ChatVideoVH_ViewBinding(T target, Finder finder, Object source) {
    super(target, finder, source);

    target.coverView = finder.findRequiredViewAsType(source, R.id.content_view, "field 'coverView'", ImageView.class);
    target.btnPlay = finder.findRequiredViewAsType(source, R.id.action_view, "field 'btnPlay'", ImageView.class);
    target.layout_progress = finder.findRequiredView(source, R.id.layout_progress_bar, "field 'layout_progress'");
    target.mProgressBar = finder.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", NumberCircleProgressBar.class);
    target.eyeForHintPlayed = finder.findRequiredView(source, R.id.iv_eye_hint_played, "field 'eyeForHintPlayed'");
  }

  @Override
  public void unbind() {
    ChatVideoVH target = (ChatVideoVH) this.target;

    
    // The base unbind runs before these fields are nulled. No click listener is set here, so none
    // is removed.
    super.unbind();

    target.coverView = null;
    target.btnPlay = null;
    target.layout_progress = null;
    target.mProgressBar = null;
    target.eyeForHintPlayed = null;
  }
}
