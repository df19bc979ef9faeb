package com.raltalix.effect.effectimp;

import java.io.Serializable;

/**
 * The face part of an effect's config; its files are relative to the effect's directory.
 */
public class ZZEffectFaceItem_v2 implements Serializable {

    private String dirPath;

    public String getDirPath() {
        return dirPath;
    }

    public void setDirPath(String dirPath) {
        this.dirPath = dirPath;
    }
}
