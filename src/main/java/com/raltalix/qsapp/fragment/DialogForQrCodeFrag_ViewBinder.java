/*
 * Returns a new DialogForQrCodeFrag_ViewBinding for each bind; that binding is the Unbinder that
 * releases its views.
 */
package com.raltalix.qsapp.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DialogForQrCodeFrag_ViewBinder implements ViewBinder<DialogForQrCodeFrag> {
  @Override public Unbinder bind(Finder finder, DialogForQrCodeFrag target, Object source) {
    return new DialogForQrCodeFrag_ViewBinding<>(target, finder, source);
  }
}
