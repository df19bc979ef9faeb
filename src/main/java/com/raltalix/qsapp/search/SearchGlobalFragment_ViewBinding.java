/*
 * Finds the fragment's views in the source, assigns them to its fields, and routes clicks on five
 * views to the fragment's onClick through debouncing listeners. Each view given a listener is also
 * kept in a field of this class, so unbind can remove the listener. unbind also nulls the
 * fragment's view fields, which is why the fragment's asynchronous callbacks check them before
 * use. The required lookups fail when an id is missing from the layout.
 */
package com.raltalix.qsapp.search;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.raltalix.qsapp.BaseFragment_ViewBinding;
import com.raltalix.qsapp.R;

public class SearchGlobalFragment_ViewBinding<T extends SearchGlobalFragment> extends BaseFragment_ViewBinding<T> {
  /**
   * Each of these holds one view that got a click listener, kept only so that unbind can detach
   * it.
   */
  private View view2131624781;
  private View view2131625074;
  private View view2131624797;
  private View view2131624719;
  private View view2131624277;

  public SearchGlobalFragment_ViewBinding(final T target, Finder finder, Object source) {
    super(target, finder, source);

    target.etSearch = finder.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    // One lookup supplies both the clearBtn field and the click target.
    View view = finder.findRequiredView(source, R.id.iv_search_clear, "field 'clearBtn' and method 'onClick'");
    target.clearBtn = view;
    view2131625074 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.friendView = finder.findRequiredView(source, R.id.root_item, "field 'friendView'");
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'avatarView' and method 'onClick'");
    // castView checks that the found view is an ImageView before it is assigned.
    target.avatarView = finder.castView(view, R.id.iv_avatar, "field 'avatarView'", ImageView.class);
    view2131624719 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.nameView = finder.findRequiredViewAsType(source, R.id.n_name, "field 'nameView'", TextView.class);
    view = finder.findRequiredView(source, R.id.ttag, "field 'statusTv' and method 'onClick'");
    target.statusTv = finder.castView(view, R.id.ttag, "field 'statusTv'", TextView.class);
    view2131624797 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.statusIv = finder.findRequiredView(source, R.id.iv_status, "field 'statusIv'");
    // The cancel and back views get only a click listener and no field in the fragment.
    view = finder.findRequiredView(source, R.id.tv_search_cancel, "method 'onClick'");
    view2131624781 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view2131624277 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SearchGlobalFragment target = this.target;
    super.unbind();
    target.etSearch = null;
    target.clearBtn = null;
    target.friendView = null;
    target.avatarView = null;
    target.nameView = null;
    target.statusTv = null;
    target.statusIv = null;

    // Removes each listener so the views no longer call into the fragment, then drops the
    // reference.
    view2131624781.setOnClickListener(null);
    view2131624781 = null;
    view2131625074.setOnClickListener(null);
    view2131625074 = null;
    view2131624797.setOnClickListener(null);
    view2131624797 = null;
    view2131624719.setOnClickListener(null);
    view2131624719 = null;
    view2131624277.setOnClickListener(null);
    view2131624277 = null;
  }
}
