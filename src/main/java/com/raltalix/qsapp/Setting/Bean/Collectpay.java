package com.raltalix.qsapp.Setting.Bean;

/**
 * One record of the wallet: what it was, the amount in fen (negative when paid out) and when.
 */
public class Collectpay {

    private String title;
    private int money;
    private String time;

    public String getTitle() {
        return title;
    }

    public int getMoney() {
        return money;
    }

    public String getTime() {
        return time;
    }
}
