/*
 * After the base binding runs, attaches debounced click listeners to btn_quit and btn_close that
 * both call the dialog's onClickQuit, and detaches them in unbind(). Neither button has a fragment
 * field, so only the private references here keep them for unbinding.
 */
package com.raltalix.qsapp.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.raltalix.qsapp.BaseDialogFragment_ViewBinding;
import com.raltalix.qsapp.R;

public class DialogVersionFrag_ViewBinding<T extends DialogVersionFrag> extends BaseDialogFragment_ViewBinding<T> {
  private View btnQuitView;

  private View btnCloseView;

  public DialogVersionFrag_ViewBinding(final T target, Finder finder, Object source) {
    super(target, finder, source);

    View view;
    view = finder.findRequiredView(source, R.id.btn_quit, "method 'onClickQuit'");
    btnQuitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickQuit(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_close, "method 'onClickQuit'");
    btnCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickQuit(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The base release runs first, then each listener is cleared so the views no longer hold the
    // anonymous listener that captures the dialog.
    super.unbind();

    btnQuitView.setOnClickListener(null);
    btnQuitView = null;
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
  }
}
