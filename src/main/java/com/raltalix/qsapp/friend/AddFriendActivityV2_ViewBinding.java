/*
 * Fills AddFriendActivityV2's @BindView fields and hooks its onClick handler to the inflated
 * layout when ButterKnife.bind runs, and undoes both in unbind. The constructor looks up each
 * required id in source through the Finder, casts it to the field's type and stores it on the
 * target. Each clickable id gets a DebouncingOnClickListener that forwards to target.onClick.
 * Clickable views are also kept in private fields so unbind can detach their listeners, and unbind
 * works only once per binding.
 */
package com.raltalix.qsapp.friend;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.raltalix.qsapp.R;

public class AddFriendActivityV2_ViewBinding<T extends AddFriendActivityV2> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here as the sign that bindings were
   * already cleared.
   */
  protected T target;

  /**
   * The eight click-target views are held only so unbind can remove their listeners;
   * tvLookNewView, tvLookRecommendView and backView have no matching field on the target.
   */
  private View fsearchView;

  private View layoutInviteWechatView;

  private View layoutInviteQqView;

  private View rlGoPersonView;

  private View rlGoScanqrView;

  private View tvLookNewView;

  private View tvLookRecommendView;

  private View backView;

  /**
   * Each findRequired call throws if the id is absent or has the wrong type, and its description
   * string names the field or method in that error.
   */
  public AddFriendActivityV2_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mTvInvite = finder.findRequiredViewAsType(source, R.id.tv_invite, "field 'mTvInvite'", TextView.class);
    target.mLayoutTitle = finder.findRequiredViewAsType(source, R.id.layout_title, "field 'mLayoutTitle'", RelativeLayout.class);
    target.mIvSearch = finder.findRequiredViewAsType(source, R.id.iv_search, "field 'mIvSearch'", ImageView.class);
    // A view that is both a field and a click target is looked up once, then cast, so the field
    // and the listener refer to the same View instance.
    view = finder.findRequiredView(source, R.id.fsearch, "field 'mFsearch' and method 'onClick'");
    target.mFsearch = finder.castView(view, R.id.fsearch, "field 'mFsearch'", TextView.class);
    fsearchView = view;
    // A DebouncingOnClickListener ignores clicks that arrive before its posted re-enable runs, so
    // a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLayoutSearch = finder.findRequiredViewAsType(source, R.id.layout_search, "field 'mLayoutSearch'", RelativeLayout.class);
    // mLineSearch is typed as plain View, so it needs no cast.
    target.mLineSearch = finder.findRequiredView(source, R.id.line_search, "field 'mLineSearch'");
    target.mSName = finder.findRequiredViewAsType(source, R.id.s_name, "field 'mSName'", TextView.class);
    target.mSImg = finder.findRequiredViewAsType(source, R.id.s_img, "field 'mSImg'", ImageView.class);
    target.mSCon = finder.findRequiredViewAsType(source, R.id.s_con, "field 'mSCon'", RelativeLayout.class);
    target.mStip = finder.findRequiredViewAsType(source, R.id.stip, "field 'mStip'", TextView.class);
    target.mTvMyIncode = finder.findRequiredViewAsType(source, R.id.tv_my_incode, "field 'mTvMyIncode'", TextView.class);
    target.mTvInviteHint = finder.findRequiredViewAsType(source, R.id.tv_invite_hint, "field 'mTvInviteHint'", TextView.class);
    target.mTvMyIncodeNum = finder.findRequiredViewAsType(source, R.id.tv_my_incode_num, "field 'mTvMyIncodeNum'", TextView.class);
    target.mTvQuick = finder.findRequiredViewAsType(source, R.id.tv_quick, "field 'mTvQuick'", TextView.class);
    target.mTvTime = finder.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mInviteCount = finder.findRequiredViewAsType(source, R.id.invite_count, "field 'mInviteCount'", TextView.class);
    target.mLayoutInviteCode = finder.findRequiredViewAsType(source, R.id.layout_invite_code, "field 'mLayoutInviteCode'", RelativeLayout.class);
    target.mIvWechat = finder.findRequiredViewAsType(source, R.id.iv_wechat, "field 'mIvWechat'", ImageView.class);
    view = finder.findRequiredView(source, R.id.layout_invite_wechat, "field 'mLayoutInviteWechat' and method 'onClick'");
    target.mLayoutInviteWechat = finder.castView(view, R.id.layout_invite_wechat, "field 'mLayoutInviteWechat'", RelativeLayout.class);
    layoutInviteWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mIvQq = finder.findRequiredViewAsType(source, R.id.iv_qq, "field 'mIvQq'", ImageView.class);
    view = finder.findRequiredView(source, R.id.layout_invite_qq, "field 'mLayoutInviteQq' and method 'onClick'");
    target.mLayoutInviteQq = finder.castView(view, R.id.layout_invite_qq, "field 'mLayoutInviteQq'", RelativeLayout.class);
    layoutInviteQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLlInvite = finder.findRequiredViewAsType(source, R.id.ll_invite, "field 'mLlInvite'", LinearLayout.class);
    target.mTtip = finder.findRequiredViewAsType(source, R.id.ttip, "field 'mTtip'", TextView.class);
    target.mIvContact = finder.findRequiredViewAsType(source, R.id.iv_contact, "field 'mIvContact'", ImageView.class);
    view = finder.findRequiredView(source, R.id.rl_go_person, "field 'mRlGoPerson' and method 'onClick'");
    target.mRlGoPerson = finder.castView(view, R.id.rl_go_person, "field 'mRlGoPerson'", RelativeLayout.class);
    rlGoPersonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mIvScan = finder.findRequiredViewAsType(source, R.id.iv_scan, "field 'mIvScan'", ImageView.class);
    view = finder.findRequiredView(source, R.id.rl_go_scanqr, "field 'mRlGoScanqr' and method 'onClick'");
    target.mRlGoScanqr = finder.castView(view, R.id.rl_go_scanqr, "field 'mRlGoScanqr'", RelativeLayout.class);
    rlGoScanqrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mSubtop = finder.findRequiredViewAsType(source, R.id.subtop, "field 'mSubtop'", LinearLayout.class);
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mLlNewFriend = finder.findRequiredViewAsType(source, R.id.ll_new_friend, "field 'mLlNewFriend'", LinearLayout.class);
    target.mRcyView = finder.findRequiredViewAsType(source, R.id.rcy_view, "field 'mRcyView'", RecyclerView.class);
    target.mLlKonwnFriend = finder.findRequiredViewAsType(source, R.id.ll_konwn_friend, "field 'mLlKonwnFriend'", LinearLayout.class);
    // tv_look_new is bound only for its click; nothing is stored on the target.
    view = finder.findRequiredView(source, R.id.tv_look_new, "method 'onClick'");
    tvLookNewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_look_recommend, "method 'onClick'");
    tvLookRecommendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back id is wired here too, so the R.id.back case in the activity's onClick is reached
    // through this listener.
    view = finder.findRequiredView(source, R.id.back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Unbind clears the target fields first, then detaches and drops each click listener, and clears
   * target last.
   */
  @Override
  public void unbind() {
    T target = this.target;
    // A second call fails here, because target was nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the target's references to the layout's views; any later use of
    // them in the activity would hit null.
    target.mTvInvite = null;
    target.mLayoutTitle = null;
    target.mIvSearch = null;
    target.mFsearch = null;
    target.mLayoutSearch = null;
    target.mLineSearch = null;
    target.mSName = null;
    target.mSImg = null;
    target.mSCon = null;
    target.mStip = null;
    target.mTvMyIncode = null;
    target.mTvInviteHint = null;
    target.mTvMyIncodeNum = null;
    target.mTvQuick = null;
    target.mTvTime = null;
    target.mInviteCount = null;
    target.mLayoutInviteCode = null;
    target.mIvWechat = null;
    target.mLayoutInviteWechat = null;
    target.mIvQq = null;
    target.mLayoutInviteQq = null;
    target.mLlInvite = null;
    target.mTtip = null;
    target.mIvContact = null;
    target.mRlGoPerson = null;
    target.mIvScan = null;
    target.mRlGoScanqr = null;
    target.mSubtop = null;
    target.mRecyclerView = null;
    target.mLlNewFriend = null;
    target.mRcyView = null;
    target.mLlKonwnFriend = null;

    // Removing each listener stops the views from calling target.onClick after unbinding, before
    // the local reference is dropped.
    fsearchView.setOnClickListener(null);
    fsearchView = null;
    layoutInviteWechatView.setOnClickListener(null);
    layoutInviteWechatView = null;
    layoutInviteQqView.setOnClickListener(null);
    layoutInviteQqView = null;
    rlGoPersonView.setOnClickListener(null);
    rlGoPersonView = null;
    rlGoScanqrView.setOnClickListener(null);
    rlGoScanqrView = null;
    tvLookNewView.setOnClickListener(null);
    tvLookNewView = null;
    tvLookRecommendView.setOnClickListener(null);
    tvLookRecommendView = null;
    backView.setOnClickListener(null);
    backView = null;

    // This is cleared last, so the check at the top catches any repeated unbind.
    this.target = null;
  }
}
