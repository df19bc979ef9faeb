package com.sankuai.xm.im;

import android.media.MediaPlayer;

// 语音播放回调
public interface IAudioPlayListener extends MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {
}
