/*
 * Binds a DialogVersionFrag by creating a DialogVersionFrag_ViewBinding, returned as the Unbinder
 * that later detaches its click listeners.
 */
package com.raltalix.qsapp.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DialogVersionFrag_ViewBinder implements ViewBinder<DialogVersionFrag> {
  @Override public Unbinder bind(Finder finder, DialogVersionFrag target, Object source) {
    return new DialogVersionFrag_ViewBinding<>(target, finder, source);
  }
}
