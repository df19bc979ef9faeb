package com.raltalix.qsapp.model.game;

/**
 * A played game: its score and the red packet won, in fen.
 */
public class NyedRecord {
    public int score;
    public long rp_amount;
}
