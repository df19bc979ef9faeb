/*
 * Wires an FcListHeadView to its layout. The constructor looks up views by id, stores them in the
 * target's fields and sends clicks on five buttons to the target's single onClick handler; unbind
 * undoes all of this. The re-upload button is required and always gets a listener. The other four
 * buttons are optional and get one only when the layout contains them. The constructor must run
 * before unbind, and unbind may run only once.
 */
package com.raltalix.qsapp.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.raltalix.qsapp.R;

public class FcListHeadView_ViewBinding<T extends FcListHeadView> implements Unbinder {
  /**
   * Kept so unbind can clear the target's fields. It is set to null at the end of unbind, which is
   * how a second call is detected.
   */
  protected T target;

  /**
   * Kept apart from target.btnReUploadVideo because unbind nulls that field before it detaches
   * this view's listener.
   */
  private View viewBtnReUploadVideo;

  private View viewFcIcon;

  private View viewBtnSendFc;

  private View viewBtnSetFcPermission;

  private View viewBtnHintNewMsg;

  public FcListHeadView_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // A required lookup fails at bind time if the layout lacks the id, so the layout must define
    // each of these ids. The quoted string only names the field in that failure message.
    target.layoutUploading = finder.findRequiredView(source, R.id.fc_actionbar_uploading, "field 'layoutUploading'");
    target.videoCover = finder.findRequiredViewAsType(source, R.id.iv_video_cover, "field 'videoCover'", ImageView.class);
    target.progressBar = finder.findRequiredViewAsType(source, R.id.uploadProgress, "field 'progressBar'", ProgressBar.class);
    view = finder.findRequiredView(source, R.id.btn_re_upload_video, "field 'btnReUploadVideo'");
    target.btnReUploadVideo = view;
    viewBtnReUploadVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.layoutHintNewMsg = finder.findRequiredView(source, R.id.fc_hint_new_msg, "field 'layoutHintNewMsg'");
    target.tvUnreadMsg = finder.findRequiredViewAsType(source, R.id.tv_unread_msg_num, "field 'tvUnreadMsg'", TextView.class);
    target.fcListHeadView = finder.findRequiredViewAsType(source, R.id.fc_action_bar, "field 'fcListHeadView'", FcListHeadView.class);
    target.line = finder.findRequiredView(source, R.id.line, "field 'line'");
    // An optional lookup returns null when the layout lacks the id. The field then stays null and
    // unbind skips it.
    view = finder.findOptionalView(source, R.id.btnSetFcPermission);
    if (view != null) {
      viewBtnSetFcPermission = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
    view = finder.findOptionalView(source, R.id.fc_icon);
    if (view != null) {
      viewFcIcon = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
    view = finder.findOptionalView(source, R.id.btn_send_fc);
    if (view != null) {
      viewBtnSendFc = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
    view = finder.findOptionalView(source, R.id.btn_hint_new_msg);
    if (view != null) {
      viewBtnHintNewMsg = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is null only after a previous unbind, so a second call fails here instead of clearing
    // things twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.layoutUploading = null;
    target.videoCover = null;
    target.progressBar = null;
    target.btnReUploadVideo = null;
    target.layoutHintNewMsg = null;
    target.tvUnreadMsg = null;
    target.fcListHeadView = null;
    target.line = null;

    // No null check is needed because the required lookup in the constructor always set this view.
    // The optional views below are checked because they may never have been found.
    viewBtnReUploadVideo.setOnClickListener(null);
    viewBtnReUploadVideo = null;
    if (viewBtnSetFcPermission != null) {
      viewBtnSetFcPermission.setOnClickListener(null);
      viewBtnSetFcPermission = null;
    }
    if (viewFcIcon != null) {
      viewFcIcon.setOnClickListener(null);
      viewFcIcon = null;
    }
    if (viewBtnSendFc != null) {
      viewBtnSendFc.setOnClickListener(null);
      viewBtnSendFc = null;
    }
    if (viewBtnHintNewMsg != null) {
      viewBtnHintNewMsg.setOnClickListener(null);
      viewBtnHintNewMsg = null;
    }

    this.target = null;
  }
}
