/*
 * Looks up the search screen's views in the given source and stores them in the fragment's fields.
 * It also sends clicks from six views to the fragment's onClick. unbind reverses both: it nulls
 * the view fields and detaches the six listeners. The constructor calls the base binding before
 * its own lookups, and unbind keeps target in a local before calling super.unbind(), so its later
 * steps use that copy.
 */
package com.raltalix.qsapp.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.raltalix.qsapp.BaseFragment_ViewBinding;
import com.raltalix.qsapp.R;

public class SearchFragment_ViewBinding<T extends SearchFragment> extends BaseFragment_ViewBinding<T> {
  /**
   * The six clickable views are kept here so unbind can remove their listeners. Four of them
   * (cancel and the three see-all links) have no field in the fragment.
   */
  private View layoutSearchGlobalView;
  private View ivSearchClearView;
  private View tvSearchCancelView;
  private View tvSeeAllChatView;
  private View tvSeeAllFriendView;
  private View tvSeeAllContactView;

  public SearchFragment_ViewBinding(final T target, Finder finder, Object source) {
    super(target, finder, source);

    View view;
    // The description string names the field or method in the error raised when a required view is
    // missing.
    target.etSearch = finder.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.chatResult = finder.findRequiredView(source, R.id.layout_chat_result, "field 'chatResult'");
    target.rvChat = finder.findRequiredViewAsType(source, R.id.rv_chat, "field 'rvChat'", RecyclerView.class);
    target.friendResult = finder.findRequiredView(source, R.id.layout_friend_result, "field 'friendResult'");
    target.rvFriends = finder.findRequiredViewAsType(source, R.id.rv_friends, "field 'rvFriends'", RecyclerView.class);
    target.contactResult = finder.findRequiredView(source, R.id.layout_contact_result, "field 'contactResult'");
    target.rvContact = finder.findRequiredViewAsType(source, R.id.rv_contact, "field 'rvContact'", RecyclerView.class);
    // layoutGlobal and clearBtn are both fragment fields and click targets, so each view is stored
    // twice.
    view = finder.findRequiredView(source, R.id.layout_search_global, "field 'layoutGlobal' and method 'onClick'");
    target.layoutGlobal = view;
    layoutSearchGlobalView = view;
    // Every listener forwards to the same onClick, which tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.globalName = finder.findRequiredViewAsType(source, R.id.tv_global_name, "field 'globalName'", TextView.class);
    view = finder.findRequiredView(source, R.id.iv_search_clear, "field 'clearBtn' and method 'onClick'");
    target.clearBtn = view;
    ivSearchClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The cancel and see-all views are looked up only to attach click handling.
    view = finder.findRequiredView(source, R.id.tv_search_cancel, "method 'onClick'");
    tvSearchCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_see_all_chat, "method 'onClick'");
    tvSeeAllChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_see_all_friend, "method 'onClick'");
    tvSeeAllFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_see_all_contact, "method 'onClick'");
    tvSeeAllContactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind() {
    T target = this.target;
    super.unbind();

    // After this, the fragment's view fields are null, so code that touches them, such as
    // showResults, must not run afterwards.
    target.etSearch = null;
    target.chatResult = null;
    target.rvChat = null;
    target.friendResult = null;
    target.rvFriends = null;
    target.contactResult = null;
    target.rvContact = null;
    target.layoutGlobal = null;
    target.globalName = null;
    target.clearBtn = null;

    // Each listener is removed before its reference is dropped, so these views stop calling into
    // the fragment.
    layoutSearchGlobalView.setOnClickListener(null);
    layoutSearchGlobalView = null;
    ivSearchClearView.setOnClickListener(null);
    ivSearchClearView = null;
    tvSearchCancelView.setOnClickListener(null);
    tvSearchCancelView = null;
    tvSeeAllChatView.setOnClickListener(null);
    tvSeeAllChatView = null;
    tvSeeAllFriendView.setOnClickListener(null);
    tvSeeAllFriendView = null;
    tvSeeAllContactView.setOnClickListener(null);
    tvSeeAllContactView = null;
  }
}
