package com.raltalix.qsapp.model;

/**
 * One entry of the wallet's records.
 */
public class Collectpay {
    /**
     * What moved the money, e.g. "发红包" or "提现".
     */
    public String title;
    /**
     * Fen; negative when money left the wallet.
     */
    public int amount;
}
