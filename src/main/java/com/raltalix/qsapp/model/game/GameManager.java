package com.raltalix.qsapp.model.game;

/**
 * The AR game's bookkeeping of game videos. Only what the video sender asks is here; the game's
 * own rules belong to the game's work.
 */
public class GameManager {

    /**
     * A chat's eat-back status (2 once eaten back), kept while the app runs.
     */
    private static final java.util.Map<String, Integer> sEatStatus = new java.util.concurrent.ConcurrentHashMap<>();

    public static void setGameEatStatus(String chatId, int status) {
        sEatStatus.put(chatId, status);
    }

    /**
     * A chat's game video offers eating back until that chat was eaten back.
     */
    public static boolean canShowEatBack(String chatId) {
        Integer status = sEatStatus.get(chatId);
        return status == null || status != 2;
    }

    /**
     * Whether a game video (message type 49) to uid still has to go out over the IM. No game
     * round is kept here, so every one does.
     */
    public static boolean needSendIM(long uid, String msgUuid) {
        return true;
    }
}
