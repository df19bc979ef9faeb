/*
 * Binds the full-screen video holder's views on top of the base binding. The container, cover,
 * progress layout and progress bar are required. The play button, snap view, hidden-info image,
 * hints and add-friend button are optional. The three clickable optional views get debounced
 * listeners that call the holder's onClick. unbind releases the base bindings, clears every field
 * and detaches only the listeners that were set.
 */
package com.raltalix.qsapp.adapter.holder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.raltalix.qsapp.R;
import com.raltalix.qsapp.main.view.NumberCircleProgressBar;

public class CVFullScreenBaseVH_ViewBinding<T extends CVFullScreenBaseVH> extends BaseChatDetailVH_ViewBinding<T> {
    /**
     * Holds the views that received listeners, so unbind can detach exactly those.
     */
    private View btnPlayView;
    private View snapViewView;
    private View addFriendView;

    public CVFullScreenBaseVH_ViewBinding(final T target, Finder finder, Object source) {
        super(target, finder, source);
        // Required lookups fail at bind time if the layout lacks these views.
        target.videoContainer = finder.findRequiredViewAsType(source, R.id.container_of_video_player, "field \'videoContainer\'", FrameLayout.class);
        target.coverView = finder.findRequiredViewAsType(source, R.id.cover_view, "field \'coverView\'", ImageView.class);
        target.layout_progress = finder.findRequiredView(source, R.id.layout_progress_bar, "field \'layout_progress\'");
        target.mProgressBar = finder.findRequiredViewAsType(source, R.id.progress_bar, "field \'mProgressBar\'", NumberCircleProgressBar.class);
        // The field is assigned even when the view is absent (null); the listener is attached only
        // when the view exists.
        View view = finder.findOptionalView(source, R.id.btn_play);
        target.btnPlay = view;
        if (view != null) {
            this.btnPlayView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
        }
        view = finder.findOptionalView(source, R.id.snap_view);
        // castView checks that the snap view is a LinearLayout before it is stored.
        target.snapView = finder.castView(view, R.id.snap_view, "field \'snapView\'", LinearLayout.class);
        if (view != null) {
            this.snapViewView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
        }
        // These three views are optional and get no listeners; the holder null-checks iv_tx but
        // not the hints.
        target.iv_tx = finder.findOptionalViewAsType(source, R.id.iv_tx, "field \'iv_tx\'", ImageView.class);
        target.ivHint = finder.findOptionalView(source, R.id.iv_hint_once_video);
        target.tvHint = finder.findOptionalViewAsType(source, R.id.tv_hint_once_video, "field \'tvHint\'", TextView.class);
        view = finder.findOptionalView(source, R.id.tv_add_friend_video);
        target.addFriend = view;
        if (view != null) {
            this.addFriendView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
        }
    }

    /**
     * Clears fields after the base release; null listener views are skipped, since they were never
     * wired.
     */
    @Override
    public void unbind() {
        CVFullScreenBaseVH target = (CVFullScreenBaseVH) this.target;
        super.unbind();
        target.videoContainer = null;
        target.coverView = null;
        target.layout_progress = null;
        target.mProgressBar = null;
        target.btnPlay = null;
        target.snapView = null;
        target.iv_tx = null;
        target.ivHint = null;
        target.tvHint = null;
        target.addFriend = null;
        if (this.btnPlayView != null) {
            this.btnPlayView.setOnClickListener(null);
            this.btnPlayView = null;
        }
        if (this.snapViewView != null) {
            this.snapViewView.setOnClickListener(null);
            this.snapViewView = null;
        }
        if (this.addFriendView != null) {
            this.addFriendView.setOnClickListener(null);
            this.addFriendView = null;
        }
    }
}
