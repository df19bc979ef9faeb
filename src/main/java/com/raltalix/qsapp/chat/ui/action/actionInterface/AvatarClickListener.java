/*
 * Callback for avatar taps, split by the kind of id passed: a user, a public account, or a group.
 */
package com.raltalix.qsapp.chat.ui.action.actionInterface;

import android.content.Context;

public interface AvatarClickListener {
    void avatarInfoClick(Context context, long myUser, String name);
    void avatarPubInfoClick(Context context, long myPubUser, String name);
    /**
     * Unlike the other three methods, this one takes two ids plus the name.
     */
    void avatarPubKFInfoClick(Context context, long myKFPubUser, long kfInUserInfoId, String name);
    void avatarGroupInfoClick(Context context, long groupId, String name);
}
