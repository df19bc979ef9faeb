package com.raltalix.qsapp.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Builds a SendRedFrag_ViewBinding for each bind; the returned Unbinder releases it.
 */
public final class SendRedFrag_ViewBinder implements ViewBinder<SendRedFrag> {
  @Override
  public Unbinder bind(Finder finder, SendRedFrag target, Object source) {
    return new SendRedFrag_ViewBinding<>(target, finder, source);
  }
}
