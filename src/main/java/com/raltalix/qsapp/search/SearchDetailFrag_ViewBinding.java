/*
 * Looks up rv, etSearch and clearBtn from the source and fails if any is missing. It routes clicks
 * on clear, cancel and back to the fragment's single onClick through debouncing listeners. The
 * clickable views are also kept here so unbind can detach their listeners and null the fragment's
 * fields.
 */
package com.raltalix.qsapp.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.raltalix.qsapp.BaseFragment_ViewBinding;
import com.raltalix.qsapp.R;

public class SearchDetailFrag_ViewBinding<T extends SearchDetailFrag> extends BaseFragment_ViewBinding<T> {
  /**
   * Held only so unbind can remove the click listeners; cancel and back have no field on the
   * fragment.
   */
  private View clearBtnView;
  private View cancelView;
  private View backView;

  public SearchDetailFrag_ViewBinding(final T target, Finder finder, Object source) {
    super(target, finder, source);

    View view;
    target.rv = finder.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.etSearch = finder.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    view = finder.findRequiredView(source, R.id.iv_search_clear, "field 'clearBtn' and method 'onClick'");
    target.clearBtn = view;
    clearBtnView = view;
    // The debouncing listener drops repeated taps that arrive before the first click has been
    // handled, so a double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_search_cancel, "method 'onClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    backView = view;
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

    // The base class is unbound first, then this class clears the fields it set on the target.
    super.unbind();

    target.rv = null;
    target.etSearch = null;
    target.clearBtn = null;

    // Removing the listeners drops the anonymous classes that hold the fragment, so the views no
    // longer reference it.
    clearBtnView.setOnClickListener(null);
    clearBtnView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
