/*
 * The constructor lets BaseFragment_ViewBinding bind its part first, then fills SettingsFrag's
 * fields with required, type-checked views. Eight clickable views get a DebouncingOnClickListener
 * that calls target.onClick, so the fragment tells them apart by view id. Each clicked view is
 * also kept in a field here, so unbind can detach its listener after clearing the target's fields.
 */
package com.raltalix.qsapp.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.raltalix.qsapp.BaseFragment_ViewBinding;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.view.RoundImageView;

/**
 * Binds SettingsFrag's rows and switches; every clickable row goes to its one onClick switch.
 */
public class SettingsFrag_ViewBinding<T extends SettingsFrag> extends BaseFragment_ViewBinding<T> {
  /**
   * These hold the clickable views only so unbind can remove their listeners. Most of them are not
   * fields of SettingsFrag.
   */
  private View view_toolbar_left_view;
  private View view_set_name;
  private View view_setting_logout_btn;
  private View view_setavar_layout;
  private View view_setBlack_layout;
  private View view_rl_permisson;
  private View view_layout_clear;
  private View view_tv_go_invite;

  public SettingsFrag_ViewBinding(final T target, Finder finder, Object source) {
    super(target, finder, source);

    // A single local is reused for every click-source lookup; each view is copied to its own field
    // before the next lookup.
    View view;
    // Each required lookup fails if the id is missing from the layout or the view has another
    // type. The quoted field name appears in that error.
    target.avatar = finder.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", RoundImageView.class);
    target.tvNickname = finder.findRequiredViewAsType(source, R.id.name_view, "field 'tvNickname'", TextView.class);
    target.tvVersion = finder.findRequiredViewAsType(source, R.id.setting_version_text, "field 'tvVersion'", TextView.class);
    target.switchForSearch = finder.findRequiredViewAsType(source, R.id.switchForSearchByPhone, "field 'switchForSearch'", Switch.class);
    target.switchForVerify = finder.findRequiredViewAsType(source, R.id.switchForVerifyWhenAdd, "field 'switchForVerify'", Switch.class);
    // The id switchFor is bound to the field switchForRecommend.
    target.switchForRecommend = finder.findRequiredViewAsType(source, R.id.switchFor, "field 'switchForRecommend'", Switch.class);
    target.clearData = finder.findRequiredViewAsType(source, R.id.clear, "field 'clearData'", TextView.class);
    target.tvPermisson = finder.findRequiredViewAsType(source, R.id.tv_permission, "field 'tvPermisson'", TextView.class);
    target.mTvInviteCode = finder.findRequiredViewAsType(source, R.id.tv_invite_code, "field 'mTvInviteCode'", TextView.class);
    target.mIvInvitePoint = finder.findRequiredViewAsType(source, R.id.iv_invite_point, "field 'mIvInvitePoint'", ImageView.class);
    target.rlInvite = finder.findRequiredViewAsType(source, R.id.rl_invite, "field 'rlInvite'", RelativeLayout.class);
    target.tvPhone = finder.findRequiredViewAsType(source, R.id.setPhone, "field 'tvPhone'", TextView.class);
    target.mTvInviteLbl = finder.findRequiredViewAsType(source, R.id.tv_invite_lbl, "field 'mTvInviteLbl'", TextView.class);
    // tv_go_invite is both a field and a click source.
    view = finder.findRequiredView(source, R.id.tv_go_invite, "field 'mTvGoInvite' and method 'onClick'");
    // castView checks that the view already found is a TextView. One lookup serves both the field
    // and the click listener.
    target.mTvGoInvite = finder.castView(view, R.id.tv_go_invite, "field 'mTvGoInvite'", TextView.class);
    view_tv_go_invite = view;
    // The debouncing listener drops rapid repeated taps, so a double tap does not run onClick
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The listener captures target, so the view keeps the fragment reachable until unbind
        // removes it.
        target.onClick(p0);
      }
    });
    // The toolbar's left view has no field in SettingsFrag; it is bound only for its click.
    view = finder.findRequiredView(source, R.id.toolbar_left_view, "method 'onClick'");
    view_toolbar_left_view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.set_name, "method 'onClick'");
    view_set_name = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.setting_logout_btn, "method 'onClick'");
    view_setting_logout_btn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.setavar_layout, "method 'onClick'");
    view_setavar_layout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.setBlack_layout, "method 'onClick'");
    view_setBlack_layout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_permisson, "method 'onClick'");
    view_rl_permisson = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_clear, "method 'onClick'");
    view_layout_clear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Call unbind only once: a second call finds the view fields here already null.
   */
  @Override
  public void unbind() {
    // target is copied before super.unbind, so the fields below can still be cleared after the
    // base part is released.
    T target = this.target;
    super.unbind();

    target.avatar = null;
    target.tvNickname = null;
    target.tvVersion = null;
    target.switchForSearch = null;
    target.switchForVerify = null;
    target.switchForRecommend = null;
    target.clearData = null;
    target.tvPermisson = null;
    target.mTvInviteCode = null;
    target.mIvInvitePoint = null;
    target.rlInvite = null;
    target.tvPhone = null;
    target.mTvInviteLbl = null;
    // mTvGoInvite is cleared along with the other fields, even though its view is also detached
    // below as a click source.
    target.mTvGoInvite = null;

    // Removing each listener drops the anonymous listener's hold on target. Every one of the eight
    // views is detached, and the order does not matter.
    view_toolbar_left_view.setOnClickListener(null);
    view_toolbar_left_view = null;
    view_set_name.setOnClickListener(null);
    view_set_name = null;
    view_setting_logout_btn.setOnClickListener(null);
    view_setting_logout_btn = null;
    view_setavar_layout.setOnClickListener(null);
    view_setavar_layout = null;
    view_setBlack_layout.setOnClickListener(null);
    view_setBlack_layout = null;
    view_rl_permisson.setOnClickListener(null);
    view_rl_permisson = null;
    view_layout_clear.setOnClickListener(null);
    view_layout_clear = null;
    // The invite view is detached last even though it was bound first; what matters is that all
    // eight are covered.
    view_tv_go_invite.setOnClickListener(null);
    view_tv_go_invite = null;
  }
}
