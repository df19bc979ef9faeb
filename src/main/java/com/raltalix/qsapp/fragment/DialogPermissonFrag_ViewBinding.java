package com.raltalix.qsapp.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.raltalix.qsapp.BaseDialogFragment_ViewBinding;
import com.raltalix.qsapp.R;

public class DialogPermissonFrag_ViewBinding<T extends DialogPermissonFrag> extends BaseDialogFragment_ViewBinding<T> {
  private View tvPermAllView;

  private View tvPermFriendsView;

  private View tvPermMeView;

  public DialogPermissonFrag_ViewBinding(final T target, Finder finder, Object source) {
    super(target, finder, source);

    View view;
    view = finder.findRequiredView(source, R.id.tv_perm_all, "method 'onChoose'");
    tvPermAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChoose(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_perm_friends, "method 'onChoose'");
    tvPermFriendsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChoose(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_perm_me, "method 'onChoose'");
    tvPermMeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChoose(p0);
      }
    });
  }

  @Override
  public void unbind() {
    super.unbind();
    tvPermAllView.setOnClickListener(null);
    tvPermAllView = null;
    tvPermFriendsView.setOnClickListener(null);
    tvPermFriendsView = null;
    tvPermMeView.setOnClickListener(null);
    tvPermMeView = null;
  }
}
