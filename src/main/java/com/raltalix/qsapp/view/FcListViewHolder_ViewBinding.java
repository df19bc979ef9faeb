/*
 * Connects a FcListViewHolder to the views of its item layout by id and forwards their user input
 * to the holder. The constructor fills the holder's view fields from source through the Finder,
 * then attaches debounced click listeners that call target.onClick and touch listeners that call
 * target.onTouch. Views that carry a listener are also kept in fields of this class so unbind can
 * detach them later. unbind clears the holder fields, removes the listeners and drops the target,
 * and a second call throws.
 */
package com.raltalix.qsapp.view;

import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.raltalix.qsapp.R;

public class FcListViewHolder_ViewBinding<T extends FcListViewHolder> implements Unbinder {
  protected T target;

  /**
   * These references exist only so unbind can remove the listeners; layout_like_action_view and
   * msg_layout have no holder field, so this class is the only place that keeps hold of them.
   */
  private View viewCommentAction;

  private View viewPraiseRank;

  private View viewOtherComment;

  /**
   * Stays null when the layout has no root_view, because that is the only optional lookup; unbind
   * checks for that.
   */
  private View viewRoot;

  private View viewLikeAction;

  private View viewMsgLayout;

  /**
   * Every lookup except root_view is required, so a layout without one of these ids fails here
   * rather than later with a null field.
   */
  public FcListViewHolder_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mVpVideos = finder.findRequiredViewAsType(source, R.id.vp_videos, "field 'mVpVideos'", ViewPager.class);
    target.statusLayout = finder.findRequiredView(source, R.id.status_layout, "field 'statusLayout'");
    target.tv_praise = finder.findRequiredViewAsType(source, R.id.tv_praise, "field 'tv_praise'", TextView.class);
    target.tv_comment = finder.findRequiredViewAsType(source, R.id.tv_comment, "field 'tv_comment'", TextView.class);
    // The description names both the field and the method, so a failed lookup reports which
    // binding needed the view.
    view = finder.findRequiredView(source, R.id.tv_praise_rank, "field 'mTvPraiseRank' and method 'onClick'");
    target.mTvPraiseRank = finder.castView(view, R.id.tv_praise_rank, "field 'mTvPraiseRank'", TextView.class);
    viewPraiseRank = view;
    // Rapid repeated clicks are debounced before reaching target.onClick, which receives the
    // clicked View and so can tell the four click sources apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_other_comment, "field 'layout_other_comment' and method 'onClick'");
    target.layout_other_comment = view;
    viewOtherComment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_other_comment = finder.findRequiredViewAsType(source, R.id.tv_other_comment, "field 'tv_other_comment'", TextView.class);
    target.mLlComments = finder.findRequiredViewAsType(source, R.id.comments, "field 'mLlComments'", LinearLayout.class);
    target.avatar_view = finder.findRequiredViewAsType(source, R.id.avatar_view, "field 'avatar_view'", ImageView.class);
    target.title_view = finder.findRequiredViewAsType(source, R.id.title_view, "field 'title_view'", TextView.class);
    target.sub_title_view = finder.findRequiredViewAsType(source, R.id.sub_title_view, "field 'sub_title_view'", TextView.class);
    target.likeActionView = finder.findRequiredView(source, R.id.like_action_view, "field 'likeActionView'");
    view = finder.findRequiredView(source, R.id.comment_action_view, "field 'commentForBigVideo'");
    target.commentForBigVideo = view;
    viewCommentAction = view;
    // The comment action view forwards raw touch events, and the boolean from target.onTouch
    // decides whether each event is consumed.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouch(p0, p1);
      }
    });
    target.hintCommentFcBig = finder.findRequiredView(source, R.id.hint_comment_fc, "field 'hintCommentFcBig'");
    view = finder.findRequiredView(source, R.id.layout_like_action_view, "method 'onClick'");
    viewLikeAction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.msg_layout, "method 'onClick'");
    viewMsgLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // root_view is optional, so the touch listener is attached only when the layout contains it.
    view = finder.findOptionalView(source, R.id.root_view);
    if (view != null) {
      viewRoot = view;
      view.setOnTouchListener(new View.OnTouchListener() {
        @Override
        public boolean onTouch(View p0, MotionEvent p1) {
          return target.onTouch(p0, p1);
        }
      });
    }
  }

  @Override
  public void unbind() {
    // Reading the field into a local and throwing when it is null makes a second unbind fail
    // loudly instead of dereferencing the cleared views.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mVpVideos = null;
    target.statusLayout = null;
    target.tv_praise = null;
    target.tv_comment = null;
    target.mTvPraiseRank = null;
    target.layout_other_comment = null;
    target.tv_other_comment = null;
    target.mLlComments = null;
    target.avatar_view = null;
    target.title_view = null;
    target.sub_title_view = null;
    target.likeActionView = null;
    target.commentForBigVideo = null;
    target.hintCommentFcBig = null;

    // The anonymous listeners capture target, so clearing them stops the views from keeping the
    // holder reachable after unbinding.
    viewPraiseRank.setOnClickListener(null);
    viewPraiseRank = null;
    viewOtherComment.setOnClickListener(null);
    viewOtherComment = null;
    viewCommentAction.setOnTouchListener(null);
    viewCommentAction = null;
    viewLikeAction.setOnClickListener(null);
    viewLikeAction = null;
    viewMsgLayout.setOnClickListener(null);
    viewMsgLayout = null;
    // Mirrors the optional lookup in the constructor: viewRoot is null when root_view was absent.
    if (viewRoot != null) {
      viewRoot.setOnTouchListener(null);
      viewRoot = null;
    }

    this.target = null;
  }
}
