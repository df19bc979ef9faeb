/*
 * Serializes a packet under a fixed URI as a short service id, a 64-bit uid, then a raw byte
 * payload.
 */
package com.sankuai.xm.im.proto;

import com.sankuai.xm.protobase.ProtoPacket;

public class PTransUp extends ProtoPacket {

	public short svid = 0;
	public long uid = 0;
	public byte[] buf = null;

	@Override
	public byte[] marshall() {
		setUri(0x75300004);
		pushShort(svid);
		pushInt64(uid);
		pushBytes(buf);
		return super.marshall();
	}
}
