// Compile-time stand-in for the first commit's settings.WalletActivity (owned by issue of the wallet (J21)), so the home screens build
// before that file compiles: only the members the home screens call. Delete this file once
// src/main/java/com/raltalix/qsapp/settings/WalletActivity.java leaves pom.xml's excludes.
package com.raltalix.qsapp.settings;

import com.raltalix.qsapp.BaseActivity;

public class WalletActivity extends BaseActivity {
}
