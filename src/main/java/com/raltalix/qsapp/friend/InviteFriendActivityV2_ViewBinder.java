/*
 * Creates the ButterKnife binding for InviteFriendActivityV2: bind returns an
 * InviteFriendActivityV2_ViewBinding that fills the activity's views from source.
 */
package com.raltalix.qsapp.friend;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class InviteFriendActivityV2_ViewBinder implements ViewBinder<InviteFriendActivityV2> {
  @Override public Unbinder bind(Finder finder, InviteFriendActivityV2 target, Object source) {
    return new InviteFriendActivityV2_ViewBinding<>(target, finder, source);
  }
}
