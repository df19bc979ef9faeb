/*
 * Connects FcVideoPlayerFrag to its layout: each required view is looked up in the source, cast to
 * the field's type and stored on the target. Clickable views send their clicks to target.onClick
 * through a DebouncingOnClickListener, and the root view and the comment layout also forward
 * touches to target.onTouch. Views with listeners are also kept in private fields so that unbind
 * can remove those listeners. The constructor runs after the base binding; unbind lets the base
 * unbind run first, then nulls every bound field and detaches every listener. A view missing from
 * the layout, or of another type, makes the lookup throw.
 */
package com.raltalix.qsapp.fragment;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.raltalix.qsapp.BaseFragment_ViewBinding;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.main.view.FCRingView;
import com.raltalix.qsapp.view.FcVideoLayout;
import com.volokh.danylo.video_player_manager.ui.VideoPlayerView;

public class FcVideoPlayerFrag_ViewBinding<T extends FcVideoPlayerFrag> extends BaseFragment_ViewBinding<T> {
  /**
   * Views that have listeners are kept here only so unbind can detach them; views bound without a
   * listener need no such field.
   */
  private View rootClickView;
  private View avatarClickView;
  private View reportClickView;
  private View moreClickView;
  private View mIvDeleteClickView;
  private View backClickView;
  private View downloadClickView;
  private View llCircleFriendClickView;
  private View llQqZoneClickView;
  private View llWechatFriendClickView;
  private View llQqFriendClickView;
  private View layoutForwardClickView;
  private View llSinaWeiboClickView;

  /**
   * The comment layout has a touch listener but no click listener.
   */
  private View layoutVideoCommentTouchView;

  public FcVideoPlayerFrag_ViewBinding(final T target, Finder finder, Object source) {
    super(target, finder, source);

    // Reused for each view that needs a listener: looked up once, cast into a target field if
    // there is one, then remembered and wired.
    View view;
    // The root view serves three bindings: the touchLayout field, cast to FcVideoLayout, plus a
    // click listener and a touch listener.
    view = finder.findRequiredView(source, R.id.root_view, "field 'touchLayout', method 'onClick', and method 'onTouch'");
    target.touchLayout = finder.castView(view, R.id.root_view, "field 'touchLayout'", FcVideoLayout.class);
    rootClickView = view;
    // The debouncing listener drops a click that follows too closely on an earlier debounced
    // click, so a quick double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Returns whatever target.onTouch returns; true consumes the event, and the view's own touch
    // handling, including firing its click listener, then does not run.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouch(p0, p1);
      }
    });
    target.videoView = finder.findRequiredViewAsType(source, R.id.VideoPlayerView, "field 'videoView'", VideoPlayerView.class);
    // The same view fills avatarView and sends its clicks to target.onClick, which must tell views
    // apart by id.
    view = finder.findRequiredView(source, R.id.avatar_view, "field 'avatarView' and method 'onClick'");
    target.avatarView = finder.castView(view, R.id.avatar_view, "field 'avatarView'", ImageView.class);
    avatarClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Plain lookups with no listener, so nothing is kept for unbind beyond nulling the target
    // fields.
    target.coverView = finder.findRequiredViewAsType(source, R.id.cover_view, "field 'coverView'", ImageView.class);
    target.tvName = finder.findRequiredViewAsType(source, R.id.name_view, "field 'tvName'", TextView.class);
    target.progressBarContainer = finder.findRequiredView(source, R.id.progress_container, "field 'progressBarContainer'");
    target.progressBar = finder.findRequiredViewAsType(source, R.id.roundProgressBar, "field 'progressBar'", FCRingView.class);
    target.ivAuthRange = finder.findRequiredViewAsType(source, R.id.fc_auth_range, "field 'ivAuthRange'", ImageView.class);
    target.tvTime = finder.findRequiredViewAsType(source, R.id.time_view, "field 'tvTime'", TextView.class);
    // The field action_more is filled from the layout_dismiss view, cast to RelativeLayout.
    target.action_more = finder.findRequiredViewAsType(source, R.id.layout_dismiss, "field 'action_more'", RelativeLayout.class);
    view = finder.findRequiredView(source, R.id.action_report, "field 'report' and method 'onClick'");
    target.report = finder.castView(view, R.id.action_report, "field 'report'", LinearLayout.class);
    reportClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivTx = finder.findRequiredViewAsType(source, R.id.iv_tx, "field 'ivTx'", ImageView.class);
    target.hint = finder.findRequiredViewAsType(source, R.id.fc_video_current_page_hint, "field 'hint'", TextView.class);
    // Assigned without a cast, so btnMore only needs to be typed as a View; the same holds for
    // mIvDeleteVideo and the other fields filled by findRequiredView.
    view = finder.findRequiredView(source, R.id.btn_more_action, "field 'btnMore' and method 'onClick'");
    target.btnMore = view;
    moreClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // layoutLike, icLike and icComment are looked up untyped, as plain View references.
    target.layoutLike = finder.findRequiredView(source, R.id.layout_praise, "field 'layoutLike'");
    target.btnLike = finder.findRequiredViewAsType(source, R.id.btn_like_video, "field 'btnLike'", TextView.class);
    target.icLike = finder.findRequiredView(source, R.id.ic_like, "field 'icLike'");
    target.btnComment = finder.findRequiredViewAsType(source, R.id.btn_video_comment, "field 'btnComment'", TextView.class);
    target.icComment = finder.findRequiredView(source, R.id.ic_comment, "field 'icComment'");
    target.downloadProgressBar = finder.findRequiredViewAsType(source, R.id.progress_bar, "field 'downloadProgressBar'", ProgressBar.class);
    target.tv_record_hint = finder.findRequiredView(source, R.id.hint_record_small_video, "field 'tv_record_hint'");
    view = finder.findRequiredView(source, R.id.layout_delete, "field 'mIvDeleteVideo' and method 'onClick'");
    target.mIvDeleteVideo = view;
    mIvDeleteClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.upHint = finder.findRequiredViewAsType(source, R.id.up_hint, "field 'upHint'", ImageView.class);
    target.scrollHint = finder.findRequiredViewAsType(source, R.id.scroll_hint, "field 'scrollHint'", ImageView.class);
    target.pullHint = finder.findRequiredViewAsType(source, R.id.pull_hint, "field 'pullHint'", ImageView.class);
    target.revoke = finder.findRequiredViewAsType(source, R.id.layout_revoke, "field 'revoke'", LinearLayout.class);
    // From here on, views get only a click listener and no target field; the private field is the
    // only reference kept to each one.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_download, "method 'onClick'");
    downloadClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_circle_friend, "method 'onClick'");
    llCircleFriendClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_qq_space, "method 'onClick'");
    llQqZoneClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_webchat_friend, "method 'onClick'");
    llWechatFriendClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_qq_friend, "method 'onClick'");
    llQqFriendClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_forward, "method 'onClick'");
    layoutForwardClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_sina_weibo, "method 'onClick'");
    llSinaWeiboClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The comment layout forwards touches only; target.onTouch decides whether it consumes the
    // gesture.
    view = finder.findRequiredView(source, R.id.layout_video_comment, "method 'onTouch'");
    layoutVideoCommentTouchView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouch(p0, p1);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is read into a local before super.unbind so its fields can still be cleared
    // afterwards.
    T target = this.target;
    super.unbind();

    // Every field the constructor set on the target is nulled, so the fragment keeps no view
    // references after unbind.
    target.touchLayout = null;
    target.videoView = null;
    target.avatarView = null;
    target.coverView = null;
    target.tvName = null;
    target.progressBarContainer = null;
    target.progressBar = null;
    target.ivAuthRange = null;
    target.tvTime = null;
    target.action_more = null;
    target.report = null;
    target.ivTx = null;
    target.hint = null;
    target.btnMore = null;
    target.layoutLike = null;
    target.btnLike = null;
    target.icLike = null;
    target.btnComment = null;
    target.icComment = null;
    target.downloadProgressBar = null;
    target.tv_record_hint = null;
    target.mIvDeleteVideo = null;
    target.upHint = null;
    target.scrollHint = null;
    target.pullHint = null;
    target.revoke = null;

    // Listeners are removed from each remembered view before the reference is dropped; the root
    // view loses both its click and its touch listener.
    rootClickView.setOnClickListener(null);
    rootClickView.setOnTouchListener(null);
    rootClickView = null;
    avatarClickView.setOnClickListener(null);
    avatarClickView = null;
    reportClickView.setOnClickListener(null);
    reportClickView = null;
    moreClickView.setOnClickListener(null);
    moreClickView = null;
    mIvDeleteClickView.setOnClickListener(null);
    mIvDeleteClickView = null;
    backClickView.setOnClickListener(null);
    backClickView = null;
    downloadClickView.setOnClickListener(null);
    downloadClickView = null;
    llCircleFriendClickView.setOnClickListener(null);
    llCircleFriendClickView = null;
    llQqZoneClickView.setOnClickListener(null);
    llQqZoneClickView = null;
    llWechatFriendClickView.setOnClickListener(null);
    llWechatFriendClickView = null;
    llQqFriendClickView.setOnClickListener(null);
    llQqFriendClickView = null;
    layoutForwardClickView.setOnClickListener(null);
    layoutForwardClickView = null;
    llSinaWeiboClickView.setOnClickListener(null);
    llSinaWeiboClickView = null;
    // Only the touch listener exists on this view, so only that one is removed.
    layoutVideoCommentTouchView.setOnTouchListener(null);
    layoutVideoCommentTouchView = null;
  }
}
