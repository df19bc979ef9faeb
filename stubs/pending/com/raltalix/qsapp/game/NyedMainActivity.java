// Compile-time stand-in for game.NyedMainActivity (missing; owned by the game work (J38)), so the home screens build before it is
// written: only what the home screens use. Delete this file once game.NyedMainActivity exists in src/main/java.
package com.raltalix.qsapp.game;

import com.raltalix.qsapp.BaseActivity;

public class NyedMainActivity extends BaseActivity {
}
