package com.raltalix.effect.effectimp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A sound of an effect's config: its key and file (relative to the effect's directory), and
 * whether it repeats.
 */
public class ZZEffectAudioItem_v2 implements Serializable {

    @SerializedName("key")
    private String key;

    @SerializedName("audioName")
    private String audioName;

    @SerializedName("loop")
    private boolean loop;

    private String dirPath;

    public String getKey() {
        return key;
    }

    public String getAudioPath() {
        return dirPath + audioName;
    }

    public boolean isLoop() {
        return loop;
    }

    public void setDirPath(String dirPath) {
        this.dirPath = dirPath;
    }
}
