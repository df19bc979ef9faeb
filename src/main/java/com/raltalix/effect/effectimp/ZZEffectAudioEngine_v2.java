/*
 * Keeps sound items by key and makes a MediaPlayer for a key the first time it is played, reusing
 * it after that. playSound and destroy are synchronized on the engine, so a release cannot overlap
 * a start.
 */
package com.raltalix.effect.effectimp;

import android.media.MediaPlayer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Plays an effect's sounds by key through MediaPlayer, one player a sound.
 */
public class ZZEffectAudioEngine_v2 {

    private final Map<String, ZZEffectAudioItem_v2> items = new HashMap<>();
    private final Map<String, MediaPlayer> players = new HashMap<>();

    public void initWithItems(List<ZZEffectAudioItem_v2> audioItems) {
        for (ZZEffectAudioItem_v2 item : audioItems) {
            // A later item with the same key replaces the earlier one.
            items.put(item.getKey(), item);
        }
    }

    /**
     * Plays the sound of key from its start; a key the config does not name plays nothing.
     */
    public synchronized void playSound(String key) {
        ZZEffectAudioItem_v2 item = items.get(key);
        if (item == null) {
            return;
        }
        try {
            MediaPlayer player = players.get(key);
            if (player == null) {
                player = new MediaPlayer();
                try {
                    player.setDataSource(item.getAudioPath());
                    player.setLooping(item.isLoop());
                    player.prepare();
                } catch (Exception e) {
                    player.release();
                    throw e;
                }
                players.put(key, player);
            }
            // Rewinding makes a replay of a sound that is still playing start over instead of
            // continuing.
            player.seekTo(0);
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void destroy() {
        for (MediaPlayer player : players.values()) {
            player.release();
        }
        // The items stay, so a later playSound makes new players.
        players.clear();
    }
}
