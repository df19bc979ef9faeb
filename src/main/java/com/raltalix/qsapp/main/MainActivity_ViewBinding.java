/*
 * Connects MainActivity's fields and click handler to views found in a layout source through
 * ButterKnife's Finder. The constructor looks up each view and stores it in the activity's field
 * where there is one. It keeps its own reference to every view it gave a click listener, and all
 * of those listeners forward to target.onClickView. unbind undoes both halves and can run only
 * once: it clears the activity's fields, removes each listener, then drops target so that a second
 * call throws.
 */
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
 * Binds the home screen's pager controls and drawer. The clicks are optional: each goes to
 * onClickView where the layout has the view.
 */
public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; its null state marks the bindings as cleared.
   */
  protected T target;

  /**
   * The view fields here exist only so unbind can remove the click listeners. The drawer ones stay
   * null when the layout lacks that view.
   */
  private View viewBtnRecordVideo;

  private View viewBtnToChat;

  private View viewBtnToFc;

  private View viewIvToChat;

  private View viewIvToCar;

  private View viewIvToFc;

  private View viewIvAvatar;

  private View viewTvName;

  private View viewIvQrcode;

  private View viewDrawerFc;

  private View viewFriends;

  private View viewWallet;

  private View viewSetting;

  public MainActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout has no such view, and the quoted text names the field
    // and method in its message. Each required lookup here therefore either succeeds or aborts the
    // constructor.
    view = finder.findRequiredView(source, R.id.btn_record_video, "field 'btnRecordVideo' and method 'onClickView'");
    target.btnRecordVideo = view;
    viewBtnRecordVideo = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one from any such
    // listener is still pending, so a quick double tap reaches onClickView once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener hands onClickView the clicked view itself, so one method serves all
        // thirteen views.
        target.onClickView(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_to_chat, "field 'ivToChat' and method 'onClickView'");
    target.ivToChat = view;
    viewIvToChat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_to_car, "field 'ivToCarm' and method 'onClickView'");
    // ivToCarm is typed as an ImageView, so castView checks the type and throws if iv_to_car is
    // some other view.
    target.ivToCarm = finder.castView(view, R.id.iv_to_car, "field 'ivToCarm'", ImageView.class);
    viewIvToCar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    // The layouts, navigation container, drawer and sliding view are fields only and get no
    // listener.
    target.layoutToChat = finder.findRequiredView(source, R.id.layout_btn_to_chat, "field 'layoutToChat'");
    view = finder.findRequiredView(source, R.id.iv_to_fc, "field 'ivToFc' and method 'onClickView'");
    target.ivToFc = view;
    viewIvToFc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.layoutToFc = finder.findRequiredView(source, R.id.layout_btn_to_fc, "field 'layoutToFc'");
    target.lyRecord = finder.findRequiredView(source, R.id.layout_record, "field 'lyRecord'");
    view = finder.findRequiredView(source, R.id.btn_to_chat, "field 'btnToChat' and method 'onClickView'");
    target.btnToChat = view;
    viewBtnToChat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_to_fc, "field 'btnToFc' and method 'onClickView'");
    target.btnToFc = view;
    viewBtnToFc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.navigationContainer = finder.findRequiredView(source, R.id.navigation_container, "field 'navigationContainer'");
    // findRequiredViewAsType combines the lookup with the same type check that castView does.
    target.drawer = finder.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer'", DrawerLayout.class);
    target.navSliding = finder.findRequiredViewAsType(source, R.id.nav_silding, "field 'navSliding'", NavigationView.class);
    // The drawer entries are optional. findOptionalView returns null when the layout has no such
    // id, and then no listener is set and the view field stays null.
    view = finder.findOptionalView(source, R.id.iv_avatar);
    if (view != null) {
      viewIvAvatar = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickView(p0);
        }
      });
    }
    view = finder.findOptionalView(source, R.id.tv_name);
    if (view != null) {
      viewTvName = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickView(p0);
        }
      });
    }
    view = finder.findOptionalView(source, R.id.iv_qrcode);
    if (view != null) {
      viewIvQrcode = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickView(p0);
        }
      });
    }
    view = finder.findOptionalView(source, R.id.drawer_fc);
    if (view != null) {
      viewDrawerFc = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickView(p0);
        }
      });
    }
    view = finder.findOptionalView(source, R.id.friends);
    if (view != null) {
      viewFriends = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickView(p0);
        }
      });
    }
    view = finder.findOptionalView(source, R.id.wallet);
    if (view != null) {
      viewWallet = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickView(p0);
        }
      });
    }
    view = finder.findOptionalView(source, R.id.setting);
    if (view != null) {
      viewSetting = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickView(p0);
        }
      });
    }
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice is refused rather than silently ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The activity's fields are nulled here, including those of views that had a listener, so the
    // activity must not touch them after unbind.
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

    // The null checks matter for the optional drawer views, which may never have been found. The
    // required ones are always set once the constructor has returned.
    if (viewBtnRecordVideo != null) {
      viewBtnRecordVideo.setOnClickListener(null);
      viewBtnRecordVideo = null;
    }
    if (viewBtnToChat != null) {
      viewBtnToChat.setOnClickListener(null);
      viewBtnToChat = null;
    }
    if (viewBtnToFc != null) {
      viewBtnToFc.setOnClickListener(null);
      viewBtnToFc = null;
    }
    if (viewIvToChat != null) {
      viewIvToChat.setOnClickListener(null);
      viewIvToChat = null;
    }
    if (viewIvToCar != null) {
      viewIvToCar.setOnClickListener(null);
      viewIvToCar = null;
    }
    if (viewIvToFc != null) {
      viewIvToFc.setOnClickListener(null);
      viewIvToFc = null;
    }
    if (viewIvAvatar != null) {
      viewIvAvatar.setOnClickListener(null);
      viewIvAvatar = null;
    }
    if (viewTvName != null) {
      viewTvName.setOnClickListener(null);
      viewTvName = null;
    }
    if (viewIvQrcode != null) {
      viewIvQrcode.setOnClickListener(null);
      viewIvQrcode = null;
    }
    if (viewDrawerFc != null) {
      viewDrawerFc.setOnClickListener(null);
      viewDrawerFc = null;
    }
    if (viewFriends != null) {
      viewFriends.setOnClickListener(null);
      viewFriends = null;
    }
    if (viewWallet != null) {
      viewWallet.setOnClickListener(null);
      viewWallet = null;
    }
    if (viewSetting != null) {
      viewSetting.setOnClickListener(null);
      viewSetting = null;
    }

    // Cleared last, so the guard above catches any later call.
    this.target = null;
  }
}
