package com.raltalix.qsapp.game;

import com.raltalix.qsapp.BaseActivity;

/**
 * The AR game's record screen. Its body belongs to the game's work; the camera only tells it
 * apart from other hosts.
 */
public class ARGameActivity extends BaseActivity {
}
