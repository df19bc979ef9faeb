/*
 * Binds views of a ChatVideoActivity layout to the activity's fields and routes their click and
 * touch events to the activity's onClick and onTouch methods. The constructor does every lookup
 * once through the Finder against the given source. It also stores each view that gets a listener
 * in a private field. unbind must run at most once after construction: it clears the activity's
 * view fields, detaches every listener this class attached and then drops the target reference, so
 * a second call fails.
 */
package com.raltalix.qsapp.activity;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.raltalix.qsapp.R;
import com.raltalix.qsapp.main.view.CircleView;
import com.raltalix.qsapp.main.view.RingView;
import com.raltalix.qsapp.view.FcDetailLayout;
import com.raltalix.qsapp.view.HintLayout;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

/**
 * The type parameter lets one binding serve ChatVideoActivity and its subclasses, since every
 * field and handler is reached through T.
 */
public class ChatVideoActivity_ViewBinding<T extends ChatVideoActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here as its "already cleared" marker.
   */
  protected T target;

  /**
   * Each of these private fields holds a view that got a listener in the constructor, so unbind
   * can still detach it after the activity's own field is nulled; saveVideoView has no activity
   * field at all.
   */
  private View collapseView;

  private View seeMoreView;

  private View changeView;

  private View sendRedView;

  private View recordView;

  private View beautyView;

  private View effectView;

  private View nameClickView;

  private View nameBottomClickView;

  private View switchFrontView;

  private View addFriendView;

  private View meiYanView;

  private View saveVideoView;

  /**
   * Each findRequiredView call throws if the id is absent from source, and the quoted text names
   * the field or method in that error. A layout missing any of these ids therefore stops
   * construction at that lookup.
   */
  public ChatVideoActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.rootView = finder.findRequiredView(source, R.id.root_view, "field 'rootView'");
    target.tvHint = finder.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    target.effectHint1 = finder.findRequiredViewAsType(source, R.id.effect_hint1, "field 'effectHint1'", ImageView.class);
    target.effectHint2 = finder.findRequiredViewAsType(source, R.id.effect_hint2, "field 'effectHint2'", ImageView.class);
    target.hlHint = finder.findRequiredViewAsType(source, R.id.hl_hint, "field 'hlHint'", RelativeLayout.class);
    target.ivVideoHint = finder.findRequiredViewAsType(source, R.id.iv_video_hint, "field 'ivVideoHint'", ImageView.class);
    target.layoutFcDetail = finder.findRequiredViewAsType(source, R.id.layout_fcdetail, "field 'layoutFcDetail'", FcDetailLayout.class);
    target.mTopRecyclerView = finder.findRequiredViewAsType(source, R.id.recyclerViewPager, "field 'mTopRecyclerView'", RecyclerViewPager.class);
    target.mBottomRecyclerView = finder.findRequiredViewAsType(source, R.id.recycler_view, "field 'mBottomRecyclerView'", RecyclerView.class);
    // For views that need both a field and a listener, the view is found once, stored on the
    // activity, kept privately for unbind, and then given its listener.
    view = finder.findRequiredView(source, R.id.btn_collapse_thumb, "field 'btnCollapse' and method 'onClick'");
    target.btnCollapse = view;
    collapseView = view;
    // Every click handler goes to the single target.onClick, which has to tell the sources apart
    // by the view passed in. DebouncingOnClickListener shares one enabled flag across all its
    // instances and re-enables it by posting to the view. A second tap on any of these buttons
    // before that post runs is therefore ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.containerForMore = finder.findRequiredView(source, R.id.container_more_action, "field 'containerForMore'");
    target.ivScollHint = finder.findRequiredViewAsType(source, R.id.iv_scoll_hint, "field 'ivScollHint'", ImageView.class);
    target.hlScollHint = finder.findRequiredViewAsType(source, R.id.hl_scoll_hint, "field 'hlScollHint'", HintLayout.class);
    view = finder.findRequiredView(source, R.id.btn_see_more, "field 'btnSeeMore' and method 'onClick'");
    target.btnSeeMore = view;
    seeMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_change_view, "field 'ivChangeView' and method 'onClick'");
    target.ivChangeView = view;
    changeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_send_red, "field 'btnSendRed' and method 'onClick'");
    target.btnSendRed = view;
    sendRedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.layoutRecord = finder.findRequiredView(source, R.id.layout_record, "field 'layoutRecord'");
    target.layoutBottomAction = finder.findRequiredView(source, R.id.layout_bottom_action, "field 'layoutBottomAction'");
    target.layoutStatus = finder.findRequiredView(source, R.id.layout_status, "field 'layoutStatus'");
    // The record button gets a touch listener rather than a click listener, so it sees presses and
    // releases and is not debounced.
    view = finder.findRequiredView(source, R.id.btn_record_video_main, "field 'btnRecord' and method 'onTouch'");
    target.btnRecord = view;
    recordView = view;
    // The boolean from target.onTouch is passed straight back; returning true consumes the event,
    // so the view's own touch handling, including click detection, does not run for it.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouch(p0, p1);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_beauty, "field 'btnBeauty' and method 'onClick'");
    target.btnBeauty = view;
    beautyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_effect, "field 'btnEffect' and method 'onClick'");
    target.btnEffect = view;
    effectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.name_view, "field 'nameView' and method 'onClick'");
    // castView checks the view that was already found against TextView, so the same instance
    // serves as both the typed field and the click source.
    target.nameView = finder.castView(view, R.id.name_view, "field 'nameView'", TextView.class);
    nameClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.name_view_bottom, "field 'nameViewBottom' and method 'onClick'");
    target.nameViewBottom = finder.castView(view, R.id.name_view_bottom, "field 'nameViewBottom'", TextView.class);
    nameBottomClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.specificTip = finder.findRequiredViewAsType(source, R.id.specific_tip, "field 'specificTip'", TextView.class);
    view = finder.findRequiredView(source, R.id.btn_switch_front, "field 'btnSwitchFront' and method 'onClick'");
    target.btnSwitchFront = finder.castView(view, R.id.btn_switch_front, "field 'btnSwitchFront'", ImageView.class);
    switchFrontView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivFaceTracking = finder.findRequiredViewAsType(source, R.id.iv_facetracking, "field 'ivFaceTracking'", ImageView.class);
    target.layoutAboutRecord = finder.findRequiredView(source, R.id.layout_about_record, "field 'layoutAboutRecord'");
    target.ringView = finder.findRequiredViewAsType(source, R.id.ic_ring_view, "field 'ringView'", RingView.class);
    target.vstart3 = finder.findRequiredViewAsType(source, R.id.ic_circle_view, "field 'vstart3'", CircleView.class);
    target.filterRv = finder.findRequiredViewAsType(source, R.id.filter_rv, "field 'filterRv'", RecyclerView.class);
    target.layoutTx = finder.findRequiredViewAsType(source, R.id.layout_tx, "field 'layoutTx'", LinearLayout.class);
    view = finder.findRequiredView(source, R.id.tv_add_friend, "field 'addFriend' and method 'onClick'");
    target.addFriend = view;
    addFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_switch_meiyan, "field 'isMeiYanView' and method 'onClick'");
    target.isMeiYanView = view;
    meiYanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This button is only a click source; the activity has no field for it, so saveVideoView is
    // the sole reference this class keeps.
    view = finder.findRequiredView(source, R.id.btn_save_video, "method 'onClick'");
    saveVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Reading the field once into a local lets the check and the clearing below use the same
    // value.
    T target = this.target;
    // A second call to unbind throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the activity's fields stops it from keeping the old view hierarchy reachable, so
    // activity code that runs after unbind must not read them.
    target.rootView = null;
    target.tvHint = null;
    target.effectHint1 = null;
    target.effectHint2 = null;
    target.hlHint = null;
    target.ivVideoHint = null;
    target.layoutFcDetail = null;
    target.mTopRecyclerView = null;
    target.mBottomRecyclerView = null;
    target.btnCollapse = null;
    target.containerForMore = null;
    target.ivScollHint = null;
    target.hlScollHint = null;
    target.btnSeeMore = null;
    target.ivChangeView = null;
    target.btnSendRed = null;
    target.layoutRecord = null;
    target.layoutBottomAction = null;
    target.layoutStatus = null;
    target.btnRecord = null;
    target.btnBeauty = null;
    target.btnEffect = null;
    target.nameView = null;
    target.nameViewBottom = null;
    target.specificTip = null;
    target.btnSwitchFront = null;
    target.ivFaceTracking = null;
    target.layoutAboutRecord = null;
    target.ringView = null;
    target.vstart3 = null;
    target.filterRv = null;
    target.layoutTx = null;
    target.addFriend = null;
    target.isMeiYanView = null;

    // The anonymous listeners capture target, so removing them breaks the view-to-activity
    // reference. recordView is cleared with setOnTouchListener because that is the listener it was
    // given.
    collapseView.setOnClickListener(null);
    collapseView = null;
    seeMoreView.setOnClickListener(null);
    seeMoreView = null;
    changeView.setOnClickListener(null);
    changeView = null;
    sendRedView.setOnClickListener(null);
    sendRedView = null;
    recordView.setOnTouchListener(null);
    recordView = null;
    beautyView.setOnClickListener(null);
    beautyView = null;
    effectView.setOnClickListener(null);
    effectView = null;
    nameClickView.setOnClickListener(null);
    nameClickView = null;
    nameBottomClickView.setOnClickListener(null);
    nameBottomClickView = null;
    switchFrontView.setOnClickListener(null);
    switchFrontView = null;
    addFriendView.setOnClickListener(null);
    addFriendView = null;
    meiYanView.setOnClickListener(null);
    meiYanView = null;
    saveVideoView.setOnClickListener(null);
    saveVideoView = null;

    // Marks this binding as cleared for the check at the top of this method.
    this.target = null;
  }
}
