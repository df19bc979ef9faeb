/*
 * Wires PreviewActivity's view fields and click handling to views found by id in source. The
 * constructor assigns each field. For clickable views it also keeps the View in a private field
 * here and installs a debouncing listener that forwards to target.onClick. unbind nulls every
 * target field, detaches each stored listener, then nulls target so a repeated unbind throws. The
 * two halves must stay in step: a view given a listener in the constructor needs a stored field
 * and a clearing step in unbind.
 */
package com.raltalix.qsapp.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.raltalix.qsapp.R;
import com.raltalix.qsapp.view.HintLayout;

public class PreviewActivity_ViewBinding<T extends PreviewActivity> implements Unbinder {
  protected T target;

  /**
   * Click views are kept here, apart from the target's fields, so unbind can detach listeners even
   * from views the activity has no field for, such as the back, save and watermark buttons.
   */
  private View tvAllReceiverView;

  private View btnSendRedView;

  private View btnSendJumpView;

  private View btnSnapChatView;

  private View llPermissonView;

  private View btnBack1View;

  private View btnSaveVideoView;

  private View btnWaterMarkView;

  public PreviewActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Reused for each clickable view: looked up once, optionally cast into a target field, stored
    // here, then given a listener.
    View view;
    target.rootView = finder.findRequiredView(source, R.id.root_view, "field 'rootView'");
    target.tText = finder.findRequiredViewAsType(source, R.id.ttext, "field 'tText'", EditText.class);
    target.myVideoView = finder.findRequiredViewAsType(source, R.id.video_view, "field 'myVideoView'", VideoView.class);
    target.topLayout = finder.findRequiredView(source, R.id.top_layout, "field 'topLayout'");
    target.bottomLayout = finder.findRequiredView(source, R.id.bottom_layout, "field 'bottomLayout'");
    // The description names both the field and onClick, so an error for a missing id lists every
    // binding that depends on it.
    view = finder.findRequiredView(source, R.id.tvAllReceiver, "field 'tvAllReceiver' and method 'onClick'");
    // castView checks the view already found against TextView instead of looking it up a second
    // time.
    target.tvAllReceiver = finder.castView(view, R.id.tvAllReceiver, "field 'tvAllReceiver'", TextView.class);
    tvAllReceiverView = view;
    // The debouncing listener suppresses rapid repeated clicks; every listener here calls the same
    // target.onClick, which must tell the buttons apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_send_red, "field 'btnSendRedPacket' and method 'onClick'");
    target.btnSendRedPacket = finder.castView(view, R.id.btn_send_red, "field 'btnSendRedPacket'", ImageView.class);
    btnSendRedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.sendVideoLayout = finder.findRequiredView(source, R.id.send_video_layout, "field 'sendVideoLayout'");
    view = finder.findRequiredView(source, R.id.btn_send_jump, "field 'mBtnSend' and method 'onClick'");
    // mBtnSend and btnSnapChat are plain View fields, so they are assigned without a cast.
    target.mBtnSend = view;
    btnSendJumpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_snap_chat, "field 'btnSnapChat' and method 'onClick'");
    target.btnSnapChat = view;
    btnSnapChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.mActionLayout = finder.findRequiredView(source, R.id.action_layout, "field 'mActionLayout'");
    target.ivHint = finder.findRequiredViewAsType(source, R.id.iv_hint, "field 'ivHint'", ImageView.class);
    target.tvDate = finder.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.line = finder.findRequiredView(source, R.id.tags_line, "field 'line'");
    view = finder.findRequiredView(source, R.id.ll_permisson, "field 'llPermisson' and method 'onClick'");
    target.llPermisson = finder.castView(view, R.id.ll_permisson, "field 'llPermisson'", LinearLayout.class);
    llPermissonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.ivPermisson = finder.findRequiredViewAsType(source, R.id.iv_permisson, "field 'ivPermisson'", ImageView.class);
    target.tvAuth = finder.findRequiredViewAsType(source, R.id.tv_auth, "field 'tvAuth'", TextView.class);
    target.hlHit = finder.findRequiredViewAsType(source, R.id.hl_hint, "field 'hlHit'", HintLayout.class);
    target.ivGuidSend = finder.findRequiredViewAsType(source, R.id.iv_guid_send, "field 'ivGuidSend'", ImageView.class);
    // These three buttons have no target field; only the stored copy keeps them reachable for
    // unbind.
    view = finder.findRequiredView(source, R.id.btn_back1, "method 'onClick'");
    btnBack1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_save_video, "method 'onClick'");
    btnSaveVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_water_mark, "method 'onClick'");
    btnWaterMarkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rootView = null;
    target.tText = null;
    target.myVideoView = null;
    target.topLayout = null;
    target.bottomLayout = null;
    target.tvAllReceiver = null;
    target.btnSendRedPacket = null;
    target.sendVideoLayout = null;
    target.mBtnSend = null;
    target.btnSnapChat = null;
    target.mActionLayout = null;
    target.ivHint = null;
    target.tvDate = null;
    target.line = null;
    target.llPermisson = null;
    target.ivPermisson = null;
    target.tvAuth = null;
    target.hlHit = null;
    target.ivGuidSend = null;

    // Each listener captures target; clearing them removes those references from the views.
    tvAllReceiverView.setOnClickListener(null);
    tvAllReceiverView = null;
    btnSendRedView.setOnClickListener(null);
    btnSendRedView = null;
    btnSendJumpView.setOnClickListener(null);
    btnSendJumpView = null;
    btnSnapChatView.setOnClickListener(null);
    btnSnapChatView = null;
    llPermissonView.setOnClickListener(null);
    llPermissonView = null;
    btnBack1View.setOnClickListener(null);
    btnBack1View = null;
    btnSaveVideoView.setOnClickListener(null);
    btnSaveVideoView = null;
    btnWaterMarkView.setOnClickListener(null);
    btnWaterMarkView = null;

    this.target = null;
  }
}
