// Compile-time stand-in for friend.GroupInfoActivity (missing; owned by issue 15), so the home screens build before it is
// written: only what the home screens use. Delete this file once friend.GroupInfoActivity exists in src/main/java.
package com.raltalix.qsapp.friend;

import com.raltalix.qsapp.BaseActivity;

public class GroupInfoActivity extends BaseActivity {
}
