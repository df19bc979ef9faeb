/*
 * Creates the ButterKnife binding for SendFriendActivityV2 by passing target, finder and source to
 * SendFriendActivityV2_ViewBinding, which serves as the Unbinder.
 */
package com.raltalix.qsapp.friend;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SendFriendActivityV2_ViewBinder implements ViewBinder<SendFriendActivityV2> {
  @Override
  public Unbinder bind(Finder finder, SendFriendActivityV2 target, Object source) {
    return new SendFriendActivityV2_ViewBinding<>(target, finder, source);
  }
}
