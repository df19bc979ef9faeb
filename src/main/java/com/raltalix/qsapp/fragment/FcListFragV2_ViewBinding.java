/*
 * Binds FcListFragV2's views for ButterKnife: each required view is looked up in the source and
 * assigned to the fragment's field. Four views also get debouncing click listeners that forward to
 * the fragment's onClick. unbind reverses both steps by clearing the fields and detaching the
 * listeners.
 */
package com.raltalix.qsapp.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dinuscxj.refresh.RecyclerRefreshLayout;
import com.raltalix.qsapp.BaseFragment_ViewBinding;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.view.FcLayout;

@SuppressWarnings("unused") // Used by generated code.
public class FcListFragV2_ViewBinding<T extends FcListFragV2> extends BaseFragment_ViewBinding<T> {
  /**
   * Kept only so unbind can detach the click listeners.
   */
  private View fcCamerClickView;
  private View tvNewsClickView;
  private View findFriendChatClickView;
  private View toolbarLeftClickView;

  public FcListFragV2_ViewBinding(final T target, Finder finder, Object source) {
    super(target, finder, source);

    View view;
    // findRequiredViewAsType fails with an error naming the field if the view is missing or of
    // another type.
    target.touchLayout = finder.findRequiredViewAsType(source, R.id.root_view, "field 'touchLayout'", FcLayout.class);
    target.noData = finder.findRequiredViewAsType(source, R.id.layout_nodata, "field 'noData'", RelativeLayout.class);
    target.refreshLayout = finder.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'refreshLayout'", RecyclerRefreshLayout.class);
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.loadingView = finder.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    // The description names both the field and the method, so a missing-view error says what
    // needed it.
    view = finder.findRequiredView(source, R.id.iv_fc_camer, "field 'fcCamer' and method 'onClick'");
    target.fcCamer = finder.castView(view, R.id.iv_fc_camer, "field 'fcCamer'", ImageView.class);
    fcCamerClickView = view;
    // DebouncingOnClickListener drops clicks that come in quick succession before forwarding to
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_new_news, "field 'tvNews' and method 'onClick'");
    target.tvNews = finder.castView(view, R.id.tv_new_news, "field 'tvNews'", TextView.class);
    tvNewsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These two views get no field, only a click handler.
    view = finder.findRequiredView(source, R.id.layout_find_friend_chat, "method 'onClick'");
    findFriendChatClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_left_view, "method 'onClick'");
    toolbarLeftClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FcListFragV2 target = this.target;
    super.unbind();

    // After unbind, fragment code that reads these fields sees null.
    target.touchLayout = null;
    target.noData = null;
    target.refreshLayout = null;
    target.mRecyclerView = null;
    target.loadingView = null;
    target.fcCamer = null;
    target.tvNews = null;

    // Removing the listeners drops their references to the fragment.
    fcCamerClickView.setOnClickListener(null);
    fcCamerClickView = null;
    tvNewsClickView.setOnClickListener(null);
    tvNewsClickView = null;
    findFriendChatClickView.setOnClickListener(null);
    findFriendChatClickView = null;
    toolbarLeftClickView.setOnClickListener(null);
    toolbarLeftClickView = null;
  }
}
