/*
 * Decodes a proxy-description packet by letting ProtoPacket.unmarshall take the buffer and then
 * popping fields in a fixed order: two popString16 strings, two shorts, four ints, another string
 * and a final int. Reordering these reads would break decoding.
 */
package com.sankuai.xm.login.base.proto;

import com.sankuai.xm.protobase.ProtoPacket;

import java.nio.ByteBuffer;

/**
 * Desc: 代理信息, 消息传输协议
 *
 */
public class PProxyInfo extends ProtoPacket {

    public String name;
    public String ip;
    public short port;
    public short svid;
    public int isp;
    public int area;
    public int load;
    public int load_max;
    public String key = null;
    public int stamp;

    @Override
	public void unmarshall(ByteBuffer bf) {
    	super.unmarshall(bf);
    	name = this.popString16();
		ip = this.popString16();
		port = this.popShort();
		svid = this.popShort();
		isp = this.popInt();
		area = this.popInt();
		load = this.popInt();
		load_max = this.popInt();
		key = this.popString16();
		stamp = this.popInt();
	}

}
