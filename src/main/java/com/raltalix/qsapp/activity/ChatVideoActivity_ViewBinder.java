package com.raltalix.qsapp.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Butter Knife entry point. It creates the binding that fills the activity's view fields.
 */
public final class ChatVideoActivity_ViewBinder implements ViewBinder<ChatVideoActivity> {
  @Override public Unbinder bind(Finder finder, ChatVideoActivity target, Object source) {
    return new ChatVideoActivity_ViewBinding<>(target, finder, source);
  }
}
