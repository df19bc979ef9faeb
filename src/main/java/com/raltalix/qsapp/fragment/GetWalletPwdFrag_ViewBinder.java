package com.raltalix.qsapp.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Builds a GetWalletPwdFrag_ViewBinding for each bind; the returned Unbinder releases it.
 */
public final class GetWalletPwdFrag_ViewBinder implements ViewBinder<GetWalletPwdFrag> {
  @Override
  public Unbinder bind(Finder finder, GetWalletPwdFrag target, Object source) {
    return new GetWalletPwdFrag_ViewBinding<>(target, finder, source);
  }
}
