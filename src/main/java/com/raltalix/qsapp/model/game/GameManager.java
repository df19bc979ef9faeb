package com.raltalix.qsapp.model.game;

/**
 * The AR game's bookkeeping of game videos. Only what the video sender asks is here; the game's
 * own rules belong to the game's work.
 */
public class GameManager {

    /**
     * Whether a game video (message type 49) to uid still has to go out over the IM. No game
     * round is kept here, so every one does.
     */
    public static boolean needSendIM(long uid, String msgUuid) {
        return true;
    }
}
