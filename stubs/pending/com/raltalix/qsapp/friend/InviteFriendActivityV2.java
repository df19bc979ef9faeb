// Compile-time stand-in for the first commit's friend.InviteFriendActivityV2 (owned by issue 15), so the home screens build
// before that file compiles: only the members the home screens call. Delete this file once
// src/main/java/com/raltalix/qsapp/friend/InviteFriendActivityV2.java leaves pom.xml's excludes.
package com.raltalix.qsapp.friend;

import com.raltalix.qsapp.BaseActivity;

public class InviteFriendActivityV2 extends BaseActivity {
}
