/*
 * Creates the FcLayout_ViewBinding that fills a FcLayout's bound views from the given source.
 */
package com.raltalix.qsapp.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FcLayout_ViewBinder implements ViewBinder<FcLayout> {
  @Override public Unbinder bind(Finder finder, FcLayout target, Object source) {
    return new FcLayout_ViewBinding<>(target, finder, source);
  }
}
