package com.raltalix.qsapp.main;

import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.raltalix.qsapp.R;

/**
 * Binds the home screen's pager controls and drawer; every click (optional views) goes to
 * onClickView.
 */
public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  private final View[] clicked = new View[13];

  public MainActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.btnRecordVideo = finder.findRequiredView(source, R.id.btn_record_video, "field 'btnRecordVideo'");
    target.ivToChat = finder.findRequiredView(source, R.id.iv_to_chat, "field 'ivToChat'");
    target.ivToCarm = finder.findRequiredViewAsType(source, R.id.iv_to_car, "field 'ivToCarm'", ImageView.class);
    target.layoutToChat = finder.findRequiredView(source, R.id.layout_btn_to_chat, "field 'layoutToChat'");
    target.ivToFc = finder.findRequiredView(source, R.id.iv_to_fc, "field 'ivToFc'");
    target.layoutToFc = finder.findRequiredView(source, R.id.layout_btn_to_fc, "field 'layoutToFc'");
    target.lyRecord = finder.findRequiredView(source, R.id.layout_record, "field 'lyRecord'");
    target.btnToChat = finder.findRequiredView(source, R.id.btn_to_chat, "field 'btnToChat'");
    target.btnToFc = finder.findRequiredView(source, R.id.btn_to_fc, "field 'btnToFc'");
    target.navigationContainer = finder.findRequiredView(source, R.id.navigation_container, "field 'navigationContainer'");
    target.drawer = finder.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer'", DrawerLayout.class);
    target.navSliding = finder.findRequiredViewAsType(source, R.id.nav_silding, "field 'navSliding'", NavigationView.class);

    int[] ids = {R.id.btn_record_video, R.id.btn_to_chat, R.id.btn_to_fc, R.id.iv_to_chat, R.id.iv_to_car, R.id.iv_to_fc, R.id.iv_avatar, R.id.tv_name, R.id.iv_qrcode, R.id.drawer_fc, R.id.friends, R.id.wallet, R.id.setting};
    for (int i = 0; i < ids.length; i++) {
      View view = finder.findOptionalView(source, ids[i]);
      if (view != null) {
        clicked[i] = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onClickView(p0);
          }
        });
      }
    }
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnRecordVideo = null;
    target.ivToChat = null;
    target.ivToCarm = null;
    target.layoutToChat = null;
    target.ivToFc = null;
    target.layoutToFc = null;
    target.lyRecord = null;
    target.btnToChat = null;
    target.btnToFc = null;
    target.navigationContainer = null;
    target.drawer = null;
    target.navSliding = null;

    for (int i = 0; i < clicked.length; i++) {
      if (clicked[i] != null) {
        clicked[i].setOnClickListener(null);
        clicked[i] = null;
      }
    }

    this.target = null;
  }
}
