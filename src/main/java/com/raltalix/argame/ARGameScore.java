package com.raltalix.argame;

/**
 * The running game's counts of good and bad things eaten, as the last frame left them.
 */
public class ARGameScore {
    private static final ARGameScore INSTANCE = new ARGameScore();

    public int eatFishCount;
    public int eatShitCount;

    public static ARGameScore getInstance() {
        return INSTANCE;
    }

    public void reset() {
        eatFishCount = 0;
        eatShitCount = 0;
    }
}
