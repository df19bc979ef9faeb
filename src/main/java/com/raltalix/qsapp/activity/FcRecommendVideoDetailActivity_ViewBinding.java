/*
 * Assigns the activity's pager and pull-down layout by view id and clears both on unbind; each
 * lookup is required, so a missing view fails at bind time.
 */
package com.raltalix.qsapp.activity;

import android.support.v4.view.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.raltalix.qsapp.R;
import com.raltalix.qsapp.view.FcDetailLayout;

public class FcRecommendVideoDetailActivity_ViewBinding<T extends FcRecommendVideoDetailActivity> implements Unbinder {
  protected T target;

  public FcRecommendVideoDetailActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mVpPlayers = finder.findRequiredViewAsType(source, R.id.vp_players, "field 'mVpPlayers'", ViewPager.class);
    target.mRootView = finder.findRequiredViewAsType(source, R.id.root_view, "field 'mRootView'", FcDetailLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind is rejected instead of being silently ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mVpPlayers = null;
    target.mRootView = null;

    this.target = null;
  }
}
