package com.sankuai.xm.login.proto;

/**
 * A login server address; ip is packed as by the env's ipToInt.
 */
public class PAddr {

    public int ip;
    public short port;

    public PAddr() {
    }
}
