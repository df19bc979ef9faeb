/*
 * Loads a game effect description from a folder. It reads the ARGameConfig4.js text, parses it
 * with Gson into this object and its nested ARGameResource, then copies the folder path onto the
 * config, the resource, each audio item, each 2D item and the face item, so that each one resolves
 * its own files against the same folder. The remaining members only get and set the parsed fields.
 */
package com.raltalix.argame.effect;

import android.support.annotation.NonNull;

import com.raltalix.effect.effectimp.ZZEffectAudioItem_v2;
import com.raltalix.effect.utils.OpenGlUtils;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ARGameConfig implements Serializable {

    @SerializedName("version")
    private String version;

    /**
     * The JSON key gameTime fills this field, which is kept as raw text.
     */
    @SerializedName("gameTime")
    private String time;

    @SerializedName("gameType")
    private String gameType;

    @SerializedName("resource")
    private ARGameResource resource;

    private String dirPath;

    /**
     * pathName is joined to the file name with no separator added, so it must already end with
     * one: "/sdcard/game/" reads "/sdcard/game/ARGameConfig4.js". The method returns null when the
     * file can't be read, or when any exception is thrown while parsing or assigning paths, so a
     * caller gets either a fully path-tagged config or nothing.
     */
    public static ARGameConfig getEffectConfig(@NonNull String pathName) {
        ARGameConfig configInfo = null;
        String strParam = OpenGlUtils.readStringFromSD(pathName + "ARGameConfig4.js");
        if (strParam == null) {
            return null;
        }
        try {
            Gson gson = new Gson();
            configInfo = gson.fromJson(strParam, ARGameConfig.class);
            configInfo.dirPath = pathName;
            if (configInfo.getResource() != null) {
                configInfo.getResource().setDirPath(pathName);
            }
            if (configInfo.getResource() != null && configInfo.getResource().getAudioItems() != null) {
                for (ZZEffectAudioItem_v2 audioItem : configInfo.getResource().getAudioItems()) {
                    audioItem.setDirPath(pathName);
                }
            }

            if (configInfo.getResource() != null && configInfo.getResource().getItem2ds() != null) {
                for (ARGame2DItem item2D : configInfo.getResource().getItem2ds()) {
                    item2D.setDirPath(pathName);
                }
            }

            if (configInfo.getResource() != null && configInfo.getResource().getFaceItem() != null) {
                configInfo.getResource().getFaceItem().setDirPath(pathName);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return configInfo;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getGameType() {
        return gameType;
    }

    public void setGameType(String gameType) {
        this.gameType = gameType;
    }

    public ARGameResource getResource() {
        return resource;
    }

    public void setResource(ARGameResource resource) {
        this.resource = resource;
    }

    public String getDirPath() {
        return dirPath;
    }

    public void setDirPath(String dirPath) {
        this.dirPath = dirPath;
    }
}
