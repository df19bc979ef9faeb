/*
 * Binds GameVideoActivity's view fields and click handlers against an inflated layout, and
 * releases them later. The constructor assigns each field from the view with its id and routes
 * every listed click to target.onClick through a debouncing listener. It keeps each clicked view
 * in a field so that unbind can reverse all of this; unbind may run only once per instance.
 */
package com.raltalix.qsapp.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.raltalix.qsapp.R;
import com.raltalix.qsapp.main.CustomVideoView;

public class GameVideoActivity_ViewBinding<T extends GameVideoActivity> implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  protected T target;

  /**
   * Each view that received a click listener, kept so unbind can remove it; the last eight stay
   * null when the layout lacks that id.
   */
  private View avatarViewClick;
  private View btnBackClick;
  private View ivMoreClick;
  private View btnCancelClick;
  private View btnShareVideoClick;
  private View ivDownloadClick;
  private View layoutForwardClick;
  private View llCircleFriendClick;
  private View llQqSpaceClick;
  private View llWebchatFriendClick;
  private View llQqFriendClick;
  private View llSinaWeiboClick;

  /**
   * Required lookups throw when the id is missing or has the wrong type, and the quoted field name
   * appears in the message. A layout change therefore fails here at bind time instead of later as
   * a null field.
   */
  public GameVideoActivity_ViewBinding(final T target,
      Finder finder, Object source) {
    this.target = target;

    target.gameRecordLayout = finder.findRequiredView(source, R.id.layout_game_record, "field 'gameRecordLayout'");
    target.gameScroeView = finder.findRequiredView(source, R.id.layout_game_score, "field 'gameScroeView'");
    target.gameredpacketView = finder.findRequiredView(source, R.id.layout_game_redpacket, "field 'gameredpacketView'");
    target.tvGameScore = finder.findRequiredViewAsType(source, R.id.tv_game_score, "field 'tvGameScore'", TextView.class);
    target.tvGameRedpacket = finder.findRequiredViewAsType(source, R.id.tv_game_redpacket, "field 'tvGameRedpacket'", TextView.class);
    target.hintMsgDirection = finder.findRequiredViewAsType(source, R.id.view_hint_msg_direction, "field 'hintMsgDirection'", TextView.class);
    target.tvIsOffical = finder.findRequiredViewAsType(source, R.id.tv_is_offical, "field 'tvIsOffical'", TextView.class);
    target.coverView = finder.findRequiredViewAsType(source, R.id.cover_view, "field 'coverView'", ImageView.class);
    target.myVideoView = finder.findRequiredViewAsType(source, R.id.video_view, "field 'myVideoView'", CustomVideoView.class);
    target.nameView = finder.findRequiredViewAsType(source, R.id.name_view, "field 'nameView'", TextView.class);
    // timeView is the only optional field: if the layout lacks time_view it stays null, and the
    // activity checks it before use.
    target.timeView = finder.findOptionalViewAsType(source, R.id.time_view, "field 'timeView'", TextView.class);
    View view;
    // A view that is both a field and a click target is looked up once, cast to the field type,
    // and reused for the listener.
    view = finder.findRequiredView(source, R.id.avatar_view, "field 'avatarView'");
    target.avatarView = finder.castView(view, R.id.avatar_view, "field 'avatarView'", ImageView.class);
    avatarViewClick = view;
    // DebouncingOnClickListener drops clicks that arrive before its posted re-enable runs, so a
    // rapid double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'", ImageView.class);
    btnBackClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_more, "field 'ivMore'");
    target.ivMore = finder.castView(view, R.id.iv_more, "field 'ivMore'", ImageView.class);
    ivMoreClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The menu panel and its three rows get no listeners; the activity only changes their
    // visibility.
    target.action_more = finder.findRequiredViewAsType(source, R.id.layout_dismiss, "field 'action_more'", RelativeLayout.class);
    target.layoutRevoke = finder.findRequiredViewAsType(source, R.id.layout_revoke, "field 'layoutRevoke'", LinearLayout.class);
    target.layoutDelete = finder.findRequiredViewAsType(source, R.id.layout_delete, "field 'layoutDelete'", LinearLayout.class);
    target.actionReport = finder.findRequiredViewAsType(source, R.id.action_report, "field 'actionReport'", LinearLayout.class);
    view = finder.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel'");
    target.btnCancel = finder.castView(view, R.id.btn_cancel, "field 'btnCancel'", TextView.class);
    btnCancelClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Click-only ids have no field, so each is bound only if present, matching @Optional on the
    // handler.
    view = finder.findOptionalView(source, R.id.btn_share_video);
    if (view != null) {
      btnShareVideoClick = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
    view = finder.findOptionalView(source, R.id.iv_download);
    if (view != null) {
      ivDownloadClick = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
    view = finder.findOptionalView(source, R.id.layout_forward);
    if (view != null) {
      layoutForwardClick = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
    view = finder.findOptionalView(source, R.id.ll_circle_friend);
    if (view != null) {
      llCircleFriendClick = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
    view = finder.findOptionalView(source, R.id.ll_qq_space);
    if (view != null) {
      llQqSpaceClick = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
    view = finder.findOptionalView(source, R.id.ll_webchat_friend);
    if (view != null) {
      llWebchatFriendClick = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
    view = finder.findOptionalView(source, R.id.ll_qq_friend);
    if (view != null) {
      llQqFriendClick = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
    view = finder.findOptionalView(source, R.id.ll_sina_weibo);
    if (view != null) {
      llSinaWeiboClick = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
  }

  /**
   * Throws on a second call because target is already null. Fields are nulled so the activity no
   * longer holds the views. The four required click views are always set by this point, while the
   * optional ones are checked first.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.gameRecordLayout = null;
    target.gameScroeView = null;
    target.gameredpacketView = null;
    target.tvGameScore = null;
    target.tvGameRedpacket = null;
    target.hintMsgDirection = null;
    target.tvIsOffical = null;
    target.coverView = null;
    target.myVideoView = null;
    target.nameView = null;
    target.timeView = null;
    target.avatarView = null;
    target.btnBack = null;
    target.ivMore = null;
    target.action_more = null;
    target.layoutRevoke = null;
    target.layoutDelete = null;
    target.actionReport = null;
    target.btnCancel = null;

    // Removing each listener drops that anonymous listener's reference to target.
    avatarViewClick.setOnClickListener(null);
    avatarViewClick = null;
    btnBackClick.setOnClickListener(null);
    btnBackClick = null;
    ivMoreClick.setOnClickListener(null);
    ivMoreClick = null;
    btnCancelClick.setOnClickListener(null);
    btnCancelClick = null;
    if (btnShareVideoClick != null) {
      btnShareVideoClick.setOnClickListener(null);
      btnShareVideoClick = null;
    }
    if (ivDownloadClick != null) {
      ivDownloadClick.setOnClickListener(null);
      ivDownloadClick = null;
    }
    if (layoutForwardClick != null) {
      layoutForwardClick.setOnClickListener(null);
      layoutForwardClick = null;
    }
    if (llCircleFriendClick != null) {
      llCircleFriendClick.setOnClickListener(null);
      llCircleFriendClick = null;
    }
    if (llQqSpaceClick != null) {
      llQqSpaceClick.setOnClickListener(null);
      llQqSpaceClick = null;
    }
    if (llWebchatFriendClick != null) {
      llWebchatFriendClick.setOnClickListener(null);
      llWebchatFriendClick = null;
    }
    if (llQqFriendClick != null) {
      llQqFriendClick.setOnClickListener(null);
      llQqFriendClick = null;
    }
    if (llSinaWeiboClick != null) {
      llSinaWeiboClick.setOnClickListener(null);
      llSinaWeiboClick = null;
    }

    // Marks this binder as spent, so a later unbind hits the check above.
    this.target = null;
  }
}
