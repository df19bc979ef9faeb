package com.raltalix.qsapp.model.game;

/**
 * Whether the game of a chat can be played: 2 once its friend was eaten back, else it can.
 */
public class GameStatus {
    public int status;
}
