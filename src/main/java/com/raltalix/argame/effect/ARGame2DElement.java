package com.raltalix.argame.effect;

/**
 * One picture of a game object: its texture and the cell of the picture it shows.
 */
public class ARGame2DElement {
    public final int textureId;
    /**
     * Left, top, right, bottom of the cell within the texture (0..1).
     */
    public final float[] cell;

    public ARGame2DElement(int textureId, float[] cell) {
        this.textureId = textureId;
        this.cell = cell;
    }
}
