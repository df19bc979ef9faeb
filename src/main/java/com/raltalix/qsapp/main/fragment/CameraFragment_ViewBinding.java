/*
 * Connects CameraFragment's view fields, click handler and touch handler to one layout through
 * ButterKnife's Finder. Every lookup is required, so the constructor either finds all views or
 * throws, and once it returns each listener view it stored is non-null. The record button gets a
 * touch listener instead of a click listener; the other eight listener views share target.onClick
 * through debounced click listeners. unbind clears the fragment's fields, detaches every listener
 * and drops target, so it can run only once.
 */
package com.raltalix.qsapp.main.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.raltalix.qsapp.R;
import com.raltalix.qsapp.main.view.CircleView;
import com.raltalix.qsapp.main.view.RingView;

/**
 * Binds CameraFragment's views. Every click goes to target.onClick, the record button's touches
 * to target.onTouch.
 */
public class CameraFragment_ViewBinding<T extends CameraFragment> implements Unbinder {
  /**
   * Non-null between construction and unbind; a null here is what makes a second unbind throw.
   */
  protected T target;

  /**
   * These views are kept only so unbind can detach their listeners.
   */
  private View btnSwitchFlashView;

  private View btnSwitchFrontView;

  private View btnEffectView;

  private View btnBeautyView;

  private View btnBackView;

  private View btnRecordVideoView;

  private View btnSwitchMeiyanView;

  private View btnToChatView;

  private View btnToFcView;

  public CameraFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // filterRv is looked up with its type, so a layout whose filter_rv is not a RecyclerView fails
    // here.
    target.filterRv = finder.findRequiredViewAsType(source, R.id.filter_rv, "field 'filterRv'", RecyclerView.class);
    view = finder.findRequiredView(source, R.id.btn_switch_flash, "field 'btnSwitchSplash' and method 'onClick'");
    target.btnSwitchSplash = view;
    btnSwitchFlashView = view;
    // DebouncingOnClickListener lets one click through and drops further ones from any such
    // listener until the main thread runs its next queued task, so a double tap reaches onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_switch_front, "field 'btnSwitchFront' and method 'onClick'");
    // castView throws unless btn_switch_front is an ImageView, which is the field's type.
    target.btnSwitchFront = finder.castView(view, R.id.btn_switch_front, "field 'btnSwitchFront'", ImageView.class);
    btnSwitchFrontView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // target.btnToChat holds the layout_to_chat view, not btn_to_chat; btn_to_chat is bound
    // further down only for its click.
    target.btnToChat = finder.findRequiredView(source, R.id.layout_to_chat, "field 'btnToChat'");
    target.ivFaceTracking = finder.findRequiredViewAsType(source, R.id.iv_facetracking, "field 'ivFaceTracking'", ImageView.class);
    view = finder.findRequiredView(source, R.id.btn_effect, "field 'btnEffect' and method 'onClick'");
    target.btnEffect = view;
    btnEffectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.btnToFc = finder.findRequiredView(source, R.id.layout_to_fc, "field 'btnToFc'");
    target.baseLine = finder.findRequiredView(source, R.id.base_line, "field 'baseLine'");
    view = finder.findRequiredView(source, R.id.btn_beauty, "field 'btnBeauty' and method 'onClick'");
    target.btnBeauty = view;
    btnBeautyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = view;
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_record_video, "field 'btnRecord' and method 'onTouch'");
    target.btnRecord = view;
    btnRecordVideoView = view;
    // A plain OnTouchListener, not debounced, so every touch event reaches target.onTouch. Its
    // return value decides whether the event is consumed; returning false lets the view's own
    // touch handling run too.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouch(p0, p1);
      }
    });
    // These remaining fields get no listener; the fragment reaches their views only through the
    // fields.
    target.nameView = finder.findRequiredViewAsType(source, R.id.name_view, "field 'nameView'", TextView.class);
    target.rlLine1 = finder.findRequiredView(source, R.id.rl_line1, "field 'rlLine1'");
    target.magicContainer = finder.findRequiredView(source, R.id.container_of_magic, "field 'magicContainer'");
    target.layoutForREC = finder.findRequiredView(source, R.id.layout_for_rec, "field 'layoutForREC'");
    target.specificTip = finder.findRequiredViewAsType(source, R.id.specific_tip, "field 'specificTip'", TextView.class);
    target.ringView = finder.findRequiredViewAsType(source, R.id.ic_ring_view, "field 'ringView'", RingView.class);
    target.vstart3 = finder.findRequiredViewAsType(source, R.id.ic_circle_view, "field 'vstart3'", CircleView.class);
    target.layoutTx = finder.findRequiredViewAsType(source, R.id.layout_tx, "field 'layoutTx'", LinearLayout.class);
    target.layoutToChatFL = finder.findRequiredView(source, R.id.layout_to_chat_fl, "field 'layoutToChatFL'");
    view = finder.findRequiredView(source, R.id.btn_switch_meiyan, "field 'isMeiYanView' and method 'onClick'");
    target.isMeiYanView = view;
    btnSwitchMeiyanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.navContainerCamera = finder.findRequiredView(source, R.id.navigation_container_c, "field 'navContainerCamera'");
    target.rlHint = finder.findRequiredView(source, R.id.rl_hint, "field 'rlHint'");
    // btn_to_chat and btn_to_fc have no fragment field. They are bound for the click alone, and
    // their quoted text names only the method.
    view = finder.findRequiredView(source, R.id.btn_to_chat, "method 'onClick'");
    btnToChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_to_fc, "method 'onClick'");
    btnToFcView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The fields are cleared first; the fragment must not use them after this.
    target.filterRv = null;
    target.btnSwitchSplash = null;
    target.btnSwitchFront = null;
    target.btnToChat = null;
    target.ivFaceTracking = null;
    target.btnEffect = null;
    target.btnToFc = null;
    target.baseLine = null;
    target.btnBeauty = null;
    target.btnBack = null;
    target.btnRecord = null;
    target.nameView = null;
    target.rlLine1 = null;
    target.magicContainer = null;
    target.layoutForREC = null;
    target.specificTip = null;
    target.ringView = null;
    target.vstart3 = null;
    target.layoutTx = null;
    target.layoutToChatFL = null;
    target.isMeiYanView = null;
    target.navContainerCamera = null;
    target.rlHint = null;

    // Unlike for optional views, no null checks are needed here, because the constructor set each
    // of these or threw.
    btnSwitchFlashView.setOnClickListener(null);
    btnSwitchFlashView = null;
    btnSwitchFrontView.setOnClickListener(null);
    btnSwitchFrontView = null;
    btnEffectView.setOnClickListener(null);
    btnEffectView = null;
    btnBeautyView.setOnClickListener(null);
    btnBeautyView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    // The record button had a touch listener, so that is the listener removed.
    btnRecordVideoView.setOnTouchListener(null);
    btnRecordVideoView = null;
    btnSwitchMeiyanView.setOnClickListener(null);
    btnSwitchMeiyanView = null;
    btnToChatView.setOnClickListener(null);
    btnToChatView = null;
    btnToFcView.setOnClickListener(null);
    btnToFcView = null;

    // Nulled last so the guard at the top rejects any later unbind.
    this.target = null;
  }
}
