/*
 * Binds ScanQrCodeFrag's two radio buttons into its fields and routes taps on rb_my_code, the back
 * button and the album text to the fragment's single onClick, which tells them apart by id. Each
 * listener is a DebouncingOnClickListener, so rapid repeat taps are dropped. The clickable views
 * are kept in fields so unbind can detach their listeners after clearing the fragment's fields.
 */
package com.raltalix.qsapp.fragment;

import android.view.View;
import android.widget.RadioButton;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.raltalix.qsapp.BaseFragment_ViewBinding;
import com.raltalix.qsapp.R;

public class ScanQrCodeFrag_ViewBinding<T extends ScanQrCodeFrag> extends BaseFragment_ViewBinding<T> {
  private View viewRbMyCode;
  private View viewBack;
  private View viewTvAlbum;

  public ScanQrCodeFrag_ViewBinding(final T target, Finder finder, Object source) {
    super(target, finder, source);

    // One local is reused for each lookup. rb_my_code is both a field and a click target, so it is
    // found once and then cast to RadioButton.
    View view;
    view = finder.findRequiredView(source, R.id.rb_my_code, "field 'rb_my_code' and method 'onClick'");
    target.rb_my_code = finder.castView(view, R.id.rb_my_code, "field 'rb_my_code'", RadioButton.class);
    viewRbMyCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rb_sync_code = finder.findRequiredViewAsType(source, R.id.rb_sync_code, "field 'rb_sync_code'", RadioButton.class);
    view = finder.findRequiredView(source, R.id.back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_album, "method 'onClick'");
    viewTvAlbum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ScanQrCodeFrag target = this.target;
    super.unbind();
    target.rb_my_code = null;
    target.rb_sync_code = null;

    viewRbMyCode.setOnClickListener(null);
    viewRbMyCode = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewTvAlbum.setOnClickListener(null);
    viewTvAlbum = null;
  }
}
