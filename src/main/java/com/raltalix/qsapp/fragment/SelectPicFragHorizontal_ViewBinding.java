/*
 * Binds SelectPicFragHorizontal's recycler view, view-all button and send button by id, and routes
 * clicks on both buttons to the fragment's onClick through Butter Knife's
 * DebouncingOnClickListener, which drops rapid repeated clicks. unbind reverses this by clearing
 * the fields and removing both listeners.
 */
package com.raltalix.qsapp.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.raltalix.qsapp.BaseFragment_ViewBinding;
import com.raltalix.qsapp.R;

public class SelectPicFragHorizontal_ViewBinding<T extends SelectPicFragHorizontal> extends BaseFragment_ViewBinding<T> {
  /**
   * Held only so that unbind can remove the click listener that the constructor set.
   */
  private View viewBtnViewPhotos;

  private View viewBtnSend;

  public SelectPicFragHorizontal_ViewBinding(final T target, Finder finder, Object source) {
    super(target, finder, source);

    View view;
    // findRequiredView fails with the quoted description if the layout lacks the id, so a missing
    // view shows up at bind time.
    target.mPhotoRecyclerView = finder.findRequiredViewAsType(source, R.id.photoRecyclerView, "field 'mPhotoRecyclerView'", RecyclerView.class);
    view = finder.findRequiredView(source, R.id.btn_view_photos, "field 'titleView' and method 'onClick'");
    target.titleView = view;
    viewBtnViewPhotos = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_send, "field 'btnSend' and method 'onClick'");
    // The same view serves as the click source and, once cast to TextView, as the send-label
    // field.
    target.btnSend = finder.castView(view, R.id.btn_send, "field 'btnSend'", TextView.class);
    viewBtnSend = view;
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

    // The base class unbinds first; after that the fragment's view fields are nulled and the
    // listeners detached, so the fragment holds no views once this returns.
    super.unbind();
    target.mPhotoRecyclerView = null;
    target.titleView = null;
    target.btnSend = null;

    viewBtnViewPhotos.setOnClickListener(null);
    viewBtnViewPhotos = null;
    viewBtnSend.setOnClickListener(null);
    viewBtnSend = null;
  }
}
