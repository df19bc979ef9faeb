/*
 * Connects a ChatListHeadView to its layout. The constructor fills the eight annotated fields from
 * the source; castView and findRequiredViewAsType check that the text and image fields have the
 * expected types. It gives the upload area, the notify button and the ignore button debounced
 * listeners. unbind reverses all of this and may run only once.
 */
package com.raltalix.qsapp.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.raltalix.qsapp.R;

public class ChatListHeadView_ViewBinding<T extends ChatListHeadView> implements Unbinder {
  protected T target;

  private View view2131624891;

  private View view2131624898;

  private View view2131624897;

  public ChatListHeadView_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.layout_upload_contact, "field 'layoutUploadContact' and method 'onClick'");
    target.layoutUploadContact = view;
    view2131624891 = view;
    // All three listeners pass the clicked view to onClick(View), whose switch on the view id
    // picks the branch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.layoutNotifyFriend = finder.findRequiredView(source, R.id.layout_notify_friend, "field 'layoutNotifyFriend'");
    view = finder.findRequiredView(source, R.id.btn_notify_friend, "field 'btnNotifyFriend' and method 'onClick'");
    // The same view is kept both as the typed field and, untyped, for removing its listener later.
    target.btnNotifyFriend = finder.castView(view, R.id.btn_notify_friend, "field 'btnNotifyFriend'", TextView.class);
    view2131624898 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvAlphabet = finder.findRequiredViewAsType(source, R.id.tv_alphabet, "field 'tvAlphabet'", TextView.class);
    target.avatarView = finder.findRequiredViewAsType(source, R.id.avatar_view, "field 'avatarView'", ImageView.class);
    target.nameView = finder.findRequiredViewAsType(source, R.id.name_view, "field 'nameView'", TextView.class);
    target.loadingView = finder.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    target.layoutUpload = finder.findRequiredView(source, R.id.layout_white_point, "field 'layoutUpload'");
    // The ignore button has no field on the target; only its listener reference is kept here.
    view = finder.findRequiredView(source, R.id.btn_ignore_friend, "method 'onClick'");
    view2131624897 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After these fields are nulled, setStatus or click handling on the view would hit null
    // references, so the view must not be used after unbind.
    target.layoutUploadContact = null;
    target.layoutNotifyFriend = null;
    target.btnNotifyFriend = null;
    target.tvAlphabet = null;
    target.avatarView = null;
    target.nameView = null;
    target.loadingView = null;
    target.layoutUpload = null;

    // Clearing the listeners stops the views from holding the target through the anonymous
    // listener classes.
    view2131624891.setOnClickListener(null);
    view2131624891 = null;
    view2131624898.setOnClickListener(null);
    view2131624898 = null;
    view2131624897.setOnClickListener(null);
    view2131624897 = null;

    this.target = null;
  }
}
