package com.sankuai.xm.protobase;

/**
 * Callbacks of the long link (ProtoEncryptLink) to its owner.
 */
public interface IProtoLinkHandler {

    void onConnecting();

    void onConnected();

    void onDisconnected();

    /**
     * A one-shot timer added with addTimer(timerId, delay) is due.
     */
    void onTimer(int timerId);

    void onParseError(byte[] data);

    /**
     * A heartbeat is due.
     */
    void onPing();

    /**
     * data is the whole packet, header included.
     */
    void onData(int uri, byte[] data);
}
