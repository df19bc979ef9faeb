/*
 * Fills RecordYearVideoActivity's @BindView fields from the layout and wires the record button's
 * touch and the back button's click to the activity's handlers; unbind undoes all of it. The
 * findRequired lookups throw when a view is missing, so every bound id must exist in the layout.
 */
package com.raltalix.qsapp.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.raltalix.qsapp.R;
import com.raltalix.qsapp.camera.widget.CameraSurfaceView;
import com.raltalix.qsapp.main.view.CircleView;
import com.raltalix.qsapp.main.view.RingView;

// Generated code from Butter Knife. Do not modify!
public class RecordYearVideoActivity_ViewBinding<T extends RecordYearVideoActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the touch listener from the record button.
   */
  private View view2131624303;

  /**
   * Kept so unbind can detach the click listener from the back button.
   */
  private View view2131624369;

  public RecordYearVideoActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mCameraSurfaceView = finder.findRequiredViewAsType(source, R.id.year_camera, "field 'mCameraSurfaceView'", CameraSurfaceView.class);
    view = finder.findRequiredView(source, R.id.btn_record_video, "field 'btnRecord' and method 'onTouch'");
    target.btnRecord = view;
    view2131624303 = view;
    // Every touch on the record button goes to the activity's onTouch, whose return value decides
    // whether the event is consumed.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouch(p0, p1);
      }
    });
    target.mRootView = finder.findRequiredView(source, R.id.root_view, "field 'mRootView'");
    view = finder.findRequiredView(source, R.id.year_iv_back, "field 'btnBack' and method 'onClickEvent'");
    target.btnBack = view;
    view2131624369 = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so rapid taps on
    // back reach onClickEvent once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    target.mTvTitle = finder.findRequiredViewAsType(source, R.id.year_user_tv_title, "field 'mTvTitle'", TextView.class);
    target.mIvIcon = finder.findRequiredViewAsType(source, R.id.year_user_iv_icon, "field 'mIvIcon'", ImageView.class);
    target.ringView = finder.findRequiredViewAsType(source, R.id.ic_ring_view, "field 'ringView'", RingView.class);
    target.vstart3 = finder.findRequiredViewAsType(source, R.id.ic_circle_view, "field 'vstart3'", CircleView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // target is nulled at the end, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCameraSurfaceView = null;
    target.btnRecord = null;
    target.mRootView = null;
    target.btnBack = null;
    target.mTvTitle = null;
    target.mIvIcon = null;
    target.ringView = null;
    target.vstart3 = null;

    // Detach the listeners so these views no longer call into the activity.
    view2131624303.setOnTouchListener(null);
    view2131624303 = null;
    view2131624369.setOnClickListener(null);
    view2131624369 = null;

    this.target = null;
  }
}
