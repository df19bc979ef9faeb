/*
 * Bundles MediaPlayer completion, error and prepared callbacks into one listener type.
 */
package com.raltalix.qsapp.chat.ui.adapter;

import android.media.MediaPlayer;

public interface UIAudioPlayListener extends MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener{
 
}
