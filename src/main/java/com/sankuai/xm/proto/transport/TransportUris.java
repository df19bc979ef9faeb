/*
 * Holds the int URI constants that the transport packets pass to setUri in marshall. Each packet
 * class here sets a different constant. All values share the 0x7530 upper half and differ in the
 * low half. They are declared out of numeric order, so adding a new one means checking the whole
 * list for a clash.
 */
package com.sankuai.xm.proto.transport;

public class TransportUris {

    /**
     * 单播消息
     */
    public static final int URI_TRANS_UNICAST     = 0x75300001;
    /**
     * 多播消息
     */
    public static final int URI_TRANS_MULTICAST   = 0x75300002;
    /**
     * 广播消息
     */
    public static final int URI_TRANS_BROADCAST   = 0x75300003;
    /**
     * 上行单播消息
     */
    public static final int URI_TRANS_UP          = 0x75300004;

    /**
     * 内部多播消息
     */
    public static final int URI_TRANS_INNER_MULTICAST = 0x75300007;
    
    /**
     * 失败单播消息
     */
    public static final int URI_TRANS_UNICAST_FAILED = 0x75300011;    
    
    /**
     * 失败多播消息
     */
    public static final int URI_TRANS_MULTICAST_FAILED = 0x75300012;
    
    
    /**
     * Set by PTransWrap and PTransWrapAck respectively.
     */
    public static final int URI_TRANS_WRAP = 0x7530000f;
    public static final int URI_TRANS_WRAP_ACK = 0x75300010;


    // 丢包统计拿取完成包
	public static final int URI_PACKET_LOSS_STAT_ACK = 0x7530000E;

	//服务消息多播
    public static final int URI_TRANS_MULTICAST_DEVTYPE = 0x75300014;
    /**
     * 服务多播失败消息推送
     */
    public static final int URI_TRANS_MULTICAST_DEVTYPE_FAILED = 0x75300015;

    /**
     * 内部失败多播消息
     */
    public static final int URI_TRANS_INNER_MULTICAST_FAILED = 0x75300013;
}
