/*
 * Binds the CommentLayout fields to views by id when constructed, and sets them back to null in
 * unbind. The binding holds the target until it is unbound.
 */
package com.raltalix.qsapp.view;

import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.raltalix.qsapp.R;
import com.raltalix.qsapp.main.view.MessageCircleView;
import com.raltalix.qsapp.main.view.MessageRingView;

public class CommentLayout_ViewBinding<T extends CommentLayout> implements Unbinder {
  protected T target;

  public CommentLayout_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup is required; the quoted field name identifies which field went unbound if its id
    // is not found.
    target.svContaier = finder.findRequiredView(source, R.id.chatVideoContainer, "field 'svContaier'");
    target.cirCleFrameLayout = finder.findRequiredViewAsType(source, R.id.smallVideoContainer, "field 'cirCleFrameLayout'", ViewGroup.class);
    target.maskCancelRecordVideo = finder.findRequiredView(source, R.id.mask_small_video, "field 'maskCancelRecordVideo'");
    target.circleView = finder.findRequiredViewAsType(source, R.id.circleView, "field 'circleView'", MessageCircleView.class);
    target.ringView = finder.findRequiredViewAsType(source, R.id.ringView, "field 'ringView'", MessageRingView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbind works once: after it, target is null and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.svContaier = null;
    target.cirCleFrameLayout = null;
    target.maskCancelRecordVideo = null;
    target.circleView = null;
    target.ringView = null;

    // Dropping the target reference marks the binding as cleared.
    this.target = null;
  }
}
