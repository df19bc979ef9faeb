/*
 * Integer message type codes for daemon registration and node updates; all share the high 16 bits
 * 0x0001, and each response code is its request code plus 2 (0x00010001 gives 0x00010003).
 */
package com.sankuai.xm.proto.daemon;

public class DaemonUris {
	public static final int URI_DAE_REG_AGAIN			= 0x00010002;		// 第n次重新注册到daemon	
	public static final int URI_DAE_REG_FIRST			= 0x00010001;	    // 第一次注册到daemon
	public static final int URI_DAE_REG_AGAIN_RES		= 0x00010004;		// 第n次重新注册到daemon
	public static final int URI_DAE_REG_FIRST_RES		= 0x00010003;	    // 第一次注册到daemon
	public static final int URI_DAE_ADD_NODE            = 0x00010007;       // Daemon向客户端增加NodeInfo消息
	public static final int URI_DAE_DEL_NODE            = 0x00010008;       // Daemon向客户端删除NodeInfo消息
}
