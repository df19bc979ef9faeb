/*
 * Wires the once-viewable video message holder's views onto its fields after the base chat
 * bindings, and routes clicks on the content view to the holder's onClick. The content view is
 * looked up once and serves as both the screenshot image field and the click source. Its reference
 * is kept so unbind can detach the listener. Unbind runs the base unbind first, then nulls each
 * view field and removes the click listener.
 */
package com.raltalix.qsapp.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.raltalix.qsapp.R;
import com.raltalix.qsapp.main.view.NumberCircleProgressBar;

public class ChatVideoOnceVH_ViewBinding<T extends ChatVideoOnceVH> extends BaseChatVH_ViewBinding<T> {
  private View contentClickView;

  public ChatVideoOnceVH_ViewBinding(final T target, Finder finder, Object source) {
    super(target, finder, source);

    View view;
    view = finder.findRequiredView(source, R.id.content_view, "field 'screenShotView' and method 'onClick'");
    target.screenShotView = finder.castView(view, R.id.content_view, "field 'screenShotView'", ImageView.class);
    // Kept only so unbind can remove the listener from this exact view.
    contentClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.snapHintImage = finder.findRequiredView(source, R.id.iv_hint_snap_video, "field 'snapHintImage'");
    target.snapHintText = finder.findRequiredViewAsType(source, R.id.tv_hint_snap_video, "field 'snapHintText'", TextView.class);
    target.layout_progress = finder.findRequiredView(source, R.id.layout_progress_bar, "field 'layout_progress'");
    target.eyeForHintPlayed = finder.findRequiredView(source, R.id.iv_eye_hint_played, "field 'eyeForHintPlayed'");
    target.mProgressBar = finder.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", NumberCircleProgressBar.class);
  }

  @Override
  public void unbind() {
    ChatVideoOnceVH target = (ChatVideoOnceVH) this.target;

    
    super.unbind();

    target.screenShotView = null;
    target.snapHintImage = null;
    target.snapHintText = null;
    target.layout_progress = null;
    target.eyeForHintPlayed = null;
    target.mProgressBar = null;

    contentClickView.setOnClickListener(null);
    contentClickView = null;
  }
}
