package com.raltalix.qsapp.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DialogPermissonFrag_ViewBinder implements ViewBinder<DialogPermissonFrag> {
  @Override
  public Unbinder bind(Finder finder, DialogPermissonFrag target, Object source) {
    return new DialogPermissonFrag_ViewBinding<>(target, finder, source);
  }
}
