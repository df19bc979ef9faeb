package com.raltalix.qsapp.model;

import java.io.Serializable;

public class RedPacketInfo implements Serializable {
    public String words;
    /**
     * Opened so far, of intotal.
     */
    public int beopens;
    public int intotal;
    /**
     * Seconds.
     */
    public String finishTime;
}
