package com.raltalix.qsapp.model.game;

/**
 * Game payloads: a text, or totals (in fen) with items. The getters give yuan.
 */
public class NyedData<T> {
    public String text;
    public T items;
    public int tmoney;
    public int rpTotal;
    public int totalmoney;
    /**
     * Paid this time.
     */
    public int amount;
    public int cashToMinute;
    public String rp_text;
    public int rp_text_status;

    public float getTmoney() {
        return tmoney / 100f;
    }

    public float getRpTotal() {
        return rpTotal / 100f;
    }

    public float getTotalmoney() {
        return totalmoney / 100f;
    }

    public float getDisplayAmount() {
        return amount / 100f;
    }
}
