/*
 * Fills ChatLayout's view fields by id from a ButterKnife source and clears them again on unbind.
 * Optional ids may be missing and leave the field null, while required ones fail with the field's
 * description when absent. unbind() works once, since it drops target and a second call throws.
 */
package com.raltalix.qsapp.view;

import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.raltalix.qsapp.R;
import com.raltalix.qsapp.main.view.MessageCircleView;
import com.raltalix.qsapp.main.view.MessageRingView;

public class ChatLayout_ViewBinding<T extends ChatLayout> implements Unbinder {
	protected T target;

	public ChatLayout_ViewBinding(T target, Finder finder, Object source) {
		this.target = target;

		// Optional lookups: these fields may end up null, matching their @Nullable annotations in
		// ChatLayout.
		target.photoContainer = finder.findOptionalView(source, R.id.photoContainer);
		target.btnSmallVideo = finder.findOptionalView(source, R.id.btn_small_video);
		target.svContaier = finder.findOptionalView(source, R.id.chatVideoContainer);
		// Required lookups also cast the found view to the field's type.
		target.cirCleFrameLayout = finder.findRequiredViewAsType(source, R.id.smallVideoContainer, "field 'cirCleFrameLayout'", ViewGroup.class);
		target.circleView = finder.findRequiredViewAsType(source, R.id.circleView, "field 'circleView'", MessageCircleView.class);
		target.ringView = finder.findRequiredViewAsType(source, R.id.ringView, "field 'ringView'", MessageRingView.class);
		target.maskCancelRecordVideo = finder.findRequiredView(source, R.id.mask_small_video, "field 'maskCancelRecordVideo'");
		target.hintRecordSmallVideo = finder.findRequiredView(source, R.id.hint_record_small_video, "field 'hintRecordSmallVideo'");
		target.textEditLayout = finder.findRequiredView(source, R.id.layout_bottom_action, "field 'textEditLayout'");
	}

	@Override
	public void unbind() {
		T target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.photoContainer = null;
		target.btnSmallVideo = null;
		target.svContaier = null;
		target.cirCleFrameLayout = null;
		target.circleView = null;
		target.ringView = null;
		target.maskCancelRecordVideo = null;
		target.hintRecordSmallVideo = null;
		target.textEditLayout = null;

		this.target = null;
	}
}
