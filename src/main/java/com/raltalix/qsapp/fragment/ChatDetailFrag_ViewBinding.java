/*
 * Wires the chat detail fragment to its inflated layout. The constructor finds each view by
 * resource id and assigns it to a field of the fragment. It attaches listeners that send nine
 * buttons' clicks to the fragment's onClick and one button's touches to its onTouch. The base
 * binding runs first, so whatever it sets up is in place before these. Each view that gets a
 * listener is also kept in a private field here. unbind() later uses those fields to detach the
 * listeners and also clears the fragment's fields, so it must mirror every binding added to the
 * constructor.
 */
package com.raltalix.qsapp.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.raltalix.qsapp.BaseFragment_ViewBinding;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.main.view.CircleView;
import com.raltalix.qsapp.main.view.RingView;
import com.raltalix.qsapp.view.FcDetailLayout;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

public class ChatDetailFrag_ViewBinding<T extends ChatDetailFrag> extends BaseFragment_ViewBinding<T> {
  /**
   * Each of these fields keeps a view that received a listener, so unbind() can remove the
   * listener, even for btnSaveVideo, which has no fragment field.
   */
  private View btnCollapseView;

  private View btnSeeMoreView;

  private View ivChangeViewView;

  private View btnSendRedView;

  private View btnRecordView;

  private View btnBeautyView;

  private View btnEffectView;

  private View btnSwitchFrontView;

  private View addFriendView;

  private View btnSaveVideoView;

  /**
   * Every lookup uses a findRequired call, which throws with the quoted field or method text if
   * the id is absent from source, so a layout missing any of these ids cannot be bound at all.
   */
  public ChatDetailFrag_ViewBinding(final T target, Finder finder, Object source) {
    super(target, finder, source);

    // findRequiredViewAsType also casts to the given class, so a layout element of another type
    // fails here at bind time rather than later in the fragment.
    target.layoutFcDetail = finder.findRequiredViewAsType(source, R.id.layout_fcdetail, "field 'layoutFcDetail'", FcDetailLayout.class);
    target.mTopRecyclerView = finder.findRequiredViewAsType(source, R.id.recyclerViewPager, "field 'mTopRecyclerView'", RecyclerViewPager.class);
    target.mBottomRecyclerView = finder.findRequiredViewAsType(source, R.id.recycler_view, "field 'mBottomRecyclerView'", RecyclerView.class);
    View view;
    view = finder.findRequiredView(source, R.id.btn_collapse_thumb, "field 'btnCollapse' and method 'onClick'");
    target.btnCollapse = view;
    btnCollapseView = view;
    // Clicks pass through ButterKnife's debouncing listener, which drops repeat clicks that arrive
    // before the previous one has been handled, and then reach the fragment's single onClick,
    // which has to tell the buttons apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // containerForMore, layoutRecord, layoutBottomAction, layoutStatus and layoutAboutRecord are
    // bound as plain views with no listener and no type check.
    target.containerForMore = finder.findRequiredView(source, R.id.container_more_action, "field 'containerForMore'");
    view = finder.findRequiredView(source, R.id.btn_see_more, "field 'btnSeeMore' and method 'onClick'");
    target.btnSeeMore = view;
    btnSeeMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_change_view, "field 'ivChangeView' and method 'onClick'");
    target.ivChangeView = view;
    ivChangeViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_send_red, "field 'btnSendRed' and method 'onClick'");
    target.btnSendRed = view;
    btnSendRedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.layoutRecord = finder.findRequiredView(source, R.id.layout_record, "field 'layoutRecord'");
    target.layoutBottomAction = finder.findRequiredView(source, R.id.layout_bottom_action, "field 'layoutBottomAction'");
    target.layoutStatus = finder.findRequiredView(source, R.id.layout_status, "field 'layoutStatus'");
    view = finder.findRequiredView(source, R.id.btn_record_video_main, "field 'btnRecord' and method 'onTouch'");
    target.btnRecord = view;
    btnRecordView = view;
    // The record button gets a plain touch listener rather than a debounced click, so every motion
    // event reaches onTouch, and its boolean result decides whether the view consumes the event.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouch(p0, p1);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_beauty, "field 'btnBeauty' and method 'onClick'");
    target.btnBeauty = view;
    btnBeautyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_effect, "field 'btnEffect' and method 'onClick'");
    target.btnEffect = view;
    btnEffectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.nameView = finder.findRequiredViewAsType(source, R.id.name_view, "field 'nameView'", TextView.class);
    target.nameViewBottom = finder.findRequiredViewAsType(source, R.id.name_view_bottom, "field 'nameViewBottom'", TextView.class);
    target.specificTip = finder.findRequiredViewAsType(source, R.id.specific_tip, "field 'specificTip'", TextView.class);
    view = finder.findRequiredView(source, R.id.btn_switch_front, "field 'btnSwitchFront' and method 'onClick'");
    // The button is found as a plain View for the listener and then cast to ImageView for the
    // fragment field; the private field keeps the uncast reference.
    target.btnSwitchFront = finder.castView(view, R.id.btn_switch_front, "field 'btnSwitchFront'", ImageView.class);
    btnSwitchFrontView = view;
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
    // btn_save_video binds only the onClick method, so the fragment gets no field for it, and
    // unbind() only detaches its listener.
    view = finder.findRequiredView(source, R.id.btn_save_video, "method 'onClick'");
    btnSaveVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is read into a local before super.unbind(), so the fragment's fields can still be
    // cleared after the base class has done its own release.
    T target = this.target;
    super.unbind();

    // Nulling every view field makes the fragment drop its references to views of a layout it no
    // longer uses; a field added to the constructor needs a matching line here.
    target.layoutFcDetail = null;
    target.mTopRecyclerView = null;
    target.mBottomRecyclerView = null;
    target.btnCollapse = null;
    target.containerForMore = null;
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

    // Each anonymous listener captures target, so clearing it removes the view's path back to the
    // fragment; the private field is then nulled as well.
    btnCollapseView.setOnClickListener(null);
    btnCollapseView = null;
    btnSeeMoreView.setOnClickListener(null);
    btnSeeMoreView = null;
    ivChangeViewView.setOnClickListener(null);
    ivChangeViewView = null;
    btnSendRedView.setOnClickListener(null);
    btnSendRedView = null;
    // The record button had a touch listener, so it is cleared with setOnTouchListener instead of
    // setOnClickListener.
    btnRecordView.setOnTouchListener(null);
    btnRecordView = null;
    btnBeautyView.setOnClickListener(null);
    btnBeautyView = null;
    btnEffectView.setOnClickListener(null);
    btnEffectView = null;
    btnSwitchFrontView.setOnClickListener(null);
    btnSwitchFrontView = null;
    addFriendView.setOnClickListener(null);
    addFriendView = null;
    btnSaveVideoView.setOnClickListener(null);
    btnSaveVideoView = null;
  }
}
