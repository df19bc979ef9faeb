// Compile-time stand-in for activity.SettingsActivity (missing; owned by issue 17), so the home screens build before it is
// written: only what the home screens use. Delete this file once activity.SettingsActivity exists in src/main/java.
package com.raltalix.qsapp.activity;

import com.raltalix.qsapp.BaseActivity;

public class SettingsActivity extends BaseActivity {
}
