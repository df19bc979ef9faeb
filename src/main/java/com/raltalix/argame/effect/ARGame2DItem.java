package com.raltalix.argame.effect;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A kind of game object in the game's config (its "2d" list): its key index, pictures (relative
 * to the config's directory; imageNameEx is a VIP player's picture) and its logic properties as
 * "key:value|key:value".
 */
public class ARGame2DItem implements Serializable {

    @SerializedName("keyIndex")
    private int keyIndex;

    @SerializedName("imageNames")
    private String[] imageNames;

    @SerializedName("imageNameEx")
    private String imageNameEx;

    @SerializedName("logic")
    private String logic;

    /**
     * Columns and rows of a picture cut in cells (the score's digits); 1 x 1 otherwise.
     */
    @SerializedName("cols")
    private int cols = 1;

    @SerializedName("rows")
    private int rows = 1;

    private String dirPath;

    public int getKeyIndex() {
        return keyIndex;
    }

    public String[] getImageNames() {
        return imageNames;
    }

    public String getImageNameEx() {
        return imageNameEx;
    }

    public String getLogic() {
        return logic;
    }

    public int getCols() {
        return cols;
    }

    public int getRows() {
        return rows;
    }

    public String getDirPath() {
        return dirPath;
    }

    public void setDirPath(String dirPath) {
        this.dirPath = dirPath;
    }
}
