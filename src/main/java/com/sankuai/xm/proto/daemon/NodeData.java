/*
 * Describes one node as a flat record that serializes itself through the ProtoPacket push and pop
 * helpers. marshall appends every field in a fixed order and returns the base class's encoding.
 * Each unmarshall overload hands the buffer to the base class and then pops the fields in that
 * same order. It sets no URI of its own, so it travels inside other packets, nested as bytes by
 * PDaemonAddNode or as an array element in PDaemonRegFirstRes.
 */
package com.sankuai.xm.proto.daemon;

import com.sankuai.xm.protobase.ProtoPacket;

import java.nio.ByteBuffer;
import java.util.Map;

public class NodeData extends ProtoPacket {
	public long id;
	public int type;
	public int ip;
	public int cluster;
	public int isp;
	/**
	 * Java short is signed, so a port above 32767 reads back negative, e.g. 40000 becomes -25536;
	 * mask with 0xFFFF to get the unsigned value.
	 */
	public short console_port;
	public short port;
	public Map<Integer, String> extra_map;
	private String idc;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIp() {
        return ip;
    }

    public void setIp(int ip) {
        this.ip = ip;
    }

    public int getCluster() {
        return cluster;
    }

    public void setCluster(int cluster) {
        this.cluster = cluster;
    }

    public int getIsp() {
        return isp;
    }

    public void setIsp(int isp) {
        this.isp = isp;
    }

    public short getConsolePort() {
        return console_port;
    }

    public void setConsolePort(short console_port) {
        this.console_port = console_port;
    }

    public short getPort() {
        return port;
    }

    public void setPort(short port) {
        this.port = port;
    }

    public Map<Integer, String> getExtraMap() {
        return extra_map;
    }

    public void setExtraMap(Map<Integer, String> extra_map) {
        this.extra_map = extra_map;
    }

    public String getIdc() {
        return idc;
    }

    public void setIdc(String idc) {
        this.idc = idc;
    }


    /**
     * Wire order is id, type, ip, cluster, isp, console_port, port, extra_map, idc; both
     * unmarshall overloads must pop in exactly this order, or every later field is read from the
     * wrong offset.
     */
    @Override
    public byte[] marshall() {
        pushInt64(id);
        pushInt(type);
        pushInt(ip);
        pushInt(cluster);
        pushInt(isp);
        pushShort(console_port);
        pushShort(port);
        pushMap(extra_map);
        pushString16(idc);

        return super.marshall();
    }

	@Override
    public void unmarshall(byte[] buf) {
        super.unmarshall(buf);

        id = popInt64();
        type = popInt();
        ip = popInt();
        cluster = popInt();
        isp = popInt();
        console_port = popShort();
        port = popShort();
        // The Integer and String instances passed here match the map's key and value types.
        extra_map = popMap(new Integer(0), new String());
        idc = popString16();
    }

	/**
	 * Same pop sequence as the byte[] overload but for ByteBuffer input, so a field change must be
	 * made in both.
	 */
	@Override
	public void unmarshall(ByteBuffer buf) {
		super.unmarshall(buf);

        id = popInt64();
        type = popInt();
        ip = popInt();
        cluster = popInt();
        isp = popInt();
        console_port = popShort();
        port = popShort();
        extra_map = popMap(new Integer(0), new String());
        idc = popString16();
	}

	@Override
	public String toString() {
        final StringBuilder sb = new StringBuilder("NodeData{");
        sb.append("id=").append(id);
        sb.append(", type=").append(type);
        sb.append(", ip=").append(ip);
        sb.append(", cluster=").append(cluster);
        sb.append(", isp=").append(isp);
        sb.append(", console_port=").append(console_port);
        sb.append(", port=").append(port);
        sb.append(", extra_map=").append(extra_map);
        sb.append(", idc=").append(idc);
        sb.append('}');
        return sb.toString();
    }
}
