/*
 * Holds a game config's assets as Gson reads them from JSON: the "2d" array, the "audio" array,
 * the "face" object and a "tips" string. dirPath is filled in by ARGameConfig.getEffectConfig
 * after parsing, and any list or the face entry stays null when its key is absent.
 */
package com.raltalix.argame.effect;

import com.raltalix.effect.effectimp.ZZEffectAudioItem_v2;
import com.raltalix.effect.effectimp.ZZEffectFaceItem_v2;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ARGameResource implements Serializable {

    /**
     * Fixed so that Java serialization of a stored resource keeps matching this class across
     * unrelated edits.
     */
    private static final long serialVersionUID = 5240637287691799912L;

    @SerializedName("2d")
    private List<ARGame2DItem> item2ds;

    @SerializedName("audio")
    private List<ZZEffectAudioItem_v2> audioItems;

    @SerializedName("face")
    private ZZEffectFaceItem_v2 faceItem;

    @SerializedName("tips")
    private String tips;

    private String dirPath;

    public List<ARGame2DItem> getItem2ds() {
        return item2ds;
    }

    public void setItem2ds(List<ARGame2DItem> item2ds) {
        this.item2ds = item2ds;
    }

    public List<ZZEffectAudioItem_v2> getAudioItems() {
        return audioItems;
    }

    public void setAudioItems(List<ZZEffectAudioItem_v2> audioItems) {
        this.audioItems = audioItems;
    }

    public ZZEffectFaceItem_v2 getFaceItem() {
        return faceItem;
    }

    public void setFaceItem(ZZEffectFaceItem_v2 faceItem) {
        this.faceItem = faceItem;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getDirPath() {
        return dirPath;
    }

    public void setDirPath(String dirPath) {
        this.dirPath = dirPath;
    }
}
