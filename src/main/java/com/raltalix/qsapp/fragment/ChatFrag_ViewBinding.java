/*
 * Connects a ChatFrag to its chat layout: it fills fourteen view fields and sends clicks from nine
 * views to the fragment's single onClick(View). Four clickable views are also stored as fields,
 * while five are kept only in private references so their listeners can be removed. unbind clears
 * all fourteen fields and all nine listeners, relying on the references the constructor set.
 */
package com.raltalix.qsapp.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dinuscxj.refresh.RecyclerRefreshLayout;
import com.raltalix.qsapp.BaseFragment_ViewBinding;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.view.ChatLayout;

public class ChatFrag_ViewBinding<T extends ChatFrag> extends BaseFragment_ViewBinding<T> {
  private View view2131624683;

  private View view2131624029;

  private View view2131624667;

  private View view2131624668;

  private View view2131624670;

  private View view2131624027;

  private View view2131624338;

  private View view2131624671;

  private View view2131624672;

  public ChatFrag_ViewBinding(final T target, Finder finder, Object source) {
    super(target, finder, source);

    View view;
    target.refreshLayout = finder.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'refreshLayout'", RecyclerRefreshLayout.class);
    // root_view is required to be a ChatLayout here; a plain view with that id fails the type
    // check.
    target.dragLayout = finder.findRequiredViewAsType(source, R.id.root_view, "field 'dragLayout'", ChatLayout.class);
    target.hintAddFriendLayout = finder.findRequiredView(source, R.id.top_hint_layout, "field 'hintAddFriendLayout'");
    target.hintToAddFriendView = finder.findRequiredViewAsType(source, R.id.tv_add_friend, "field 'hintToAddFriendView'", TextView.class);
    view = finder.findRequiredView(source, R.id.btn_add_friend, "field 'btnAddFriend' and method 'onClick'");
    target.btnAddFriend = view;
    view2131624683 = view;
    // Every listener forwards the clicked view, so ChatFrag.onClick has to branch on its id to
    // tell these nine views apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.progressAddFriend = finder.findRequiredView(source, R.id.loading_view, "field 'progressAddFriend'");
    target.titleView = finder.findRequiredViewAsType(source, R.id.toolbar_title_view, "field 'titleView'", TextView.class);
    view = finder.findRequiredView(source, R.id.toolbar_right_view, "field 'rightView' and method 'onClick'");
    // The view is first found as a plain View so the same object can take the listener, then cast
    // to ImageView for the field; a mismatch is reported with the field description.
    target.rightView = finder.castView(view, R.id.toolbar_right_view, "field 'rightView'", ImageView.class);
    view2131624029 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.chat_edit_text, "field 'editText' and method 'onClick'");
    // Clicks on the text field itself are routed to onClick as well, next to the send button
    // below.
    target.editText = finder.castView(view, R.id.chat_edit_text, "field 'editText'", EditText.class);
    view2131624667 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_send_text, "field 'btnSendText' and method 'onClick'");
    target.btnSendText = view;
    view2131624668 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // photoContainer, photoContainerReal and bottomView are kept as plain View, so only View
    // methods are available on them without casting.
    target.photoContainer = finder.findRequiredView(source, R.id.photoContainer, "field 'photoContainer'");
    target.photoContainerReal = finder.findRequiredView(source, R.id.photoContainerReal, "field 'photoContainerReal'");
    target.bottomView = finder.findRequiredView(source, R.id.bottom_actionbar, "field 'bottomView'");
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    // From here on the views are click-only: the fragment gets no field for them, so the private
    // references are the only handles used at unbind.
    view = finder.findRequiredView(source, R.id.btn_select_pic, "method 'onClick'");
    view2131624670 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // toolbar_left_view here goes to onClick(View), whereas BlacklistFrag's binding calls a
    // no-argument onClick for the same id.
    view = finder.findRequiredView(source, R.id.toolbar_left_view, "method 'onClick'");
    view2131624027 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_record_video, "method 'onClick'");
    view2131624338 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_send_redpacket, "method 'onClick'");
    view2131624671 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_live_cam, "method 'onClick'");
    view2131624672 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Kept in a local before super.unbind() so the fragment's fields can still be nulled after the
    // base class has run.
    T target = this.target;
    super.unbind();

    target.refreshLayout = null;
    target.dragLayout = null;
    target.hintAddFriendLayout = null;
    target.hintToAddFriendView = null;
    target.btnAddFriend = null;
    target.progressAddFriend = null;
    target.titleView = null;
    target.rightView = null;
    target.editText = null;
    target.btnSendText = null;
    target.photoContainer = null;
    target.photoContainerReal = null;
    target.bottomView = null;
    target.mRecyclerView = null;

    // Each listener is detached before its reference is dropped; the views may outlive this
    // binding, and a leftover listener would keep the fragment reachable through target.
    view2131624683.setOnClickListener(null);
    view2131624683 = null;
    view2131624029.setOnClickListener(null);
    view2131624029 = null;
    view2131624667.setOnClickListener(null);
    view2131624667 = null;
    view2131624668.setOnClickListener(null);
    view2131624668 = null;
    view2131624670.setOnClickListener(null);
    view2131624670 = null;
    view2131624027.setOnClickListener(null);
    view2131624027 = null;
    view2131624338.setOnClickListener(null);
    view2131624338 = null;
    view2131624671.setOnClickListener(null);
    view2131624671 = null;
    view2131624672.setOnClickListener(null);
    view2131624672 = null;
  }
}
