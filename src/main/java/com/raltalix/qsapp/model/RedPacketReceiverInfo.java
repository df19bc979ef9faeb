/*
 * Records who opened a red packet and the amount received.
 */
package com.raltalix.qsapp.model;

import java.io.Serializable;

public class RedPacketReceiverInfo implements Serializable {
    public String uid;
    /**
     * Fen.
     */
    public long money;
    public boolean isTheBest;
}
