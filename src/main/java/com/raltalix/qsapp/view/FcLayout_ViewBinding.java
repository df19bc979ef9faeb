/*
 * Fills the FcLayout fields marked for binding from a layout source, and clears them again on
 * unbind. Only chatVideoContainer is optional and may stay null. The other four lookups fail if
 * their id is missing. unbind nulls each field and then the target, so a second call throws.
 */
package com.raltalix.qsapp.view;

import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.raltalix.qsapp.R;
import com.raltalix.qsapp.main.view.MessageCircleView;
import com.raltalix.qsapp.main.view.MessageRingView;

public class FcLayout_ViewBinding<T extends FcLayout> implements Unbinder {
  protected T target;

  public FcLayout_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.svContaier = finder.findOptionalView(source, R.id.chatVideoContainer);
    target.cirCleFrameLayout = finder.findRequiredViewAsType(source, R.id.smallVideoContainer, "field 'cirCleFrameLayout'", ViewGroup.class);
    target.circleView = finder.findRequiredViewAsType(source, R.id.circleView, "field 'circleView'", MessageCircleView.class);
    target.ringView = finder.findRequiredViewAsType(source, R.id.ringView, "field 'ringView'", MessageRingView.class);
    target.maskCancelRecordVideo = finder.findRequiredView(source, R.id.mask_small_video, "field 'maskCancelRecordVideo'");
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

    this.target = null;
  }
}
