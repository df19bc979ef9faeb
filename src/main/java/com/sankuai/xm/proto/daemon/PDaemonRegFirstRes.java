/*
 * Response to a first registration, carrying a result code, an id and the list of nodes. marshall
 * sets the response URI and writes rescode, id, then the node array; unmarshall reads them back in
 * that order.
 */
package com.sankuai.xm.proto.daemon;

import com.sankuai.xm.protobase.IProtoPacket;
import com.sankuai.xm.protobase.ProtoPacket;

import java.util.Arrays;

public class PDaemonRegFirstRes extends ProtoPacket {
    public short rescode;
    public long id;
    public NodeData[] nodes;

    public short getRescode() {
        return rescode;
    }

    public void setRescode(short rescode) {
        this.rescode = rescode;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public NodeData[] getNodes() {
        return nodes;
    }

    public void setNodes(NodeData[] nodes) {
        this.nodes = nodes;
    }

    @Override
    public byte[] marshall() {
        setUri(DaemonUris.URI_DAE_REG_FIRST_RES);
        pushShort(rescode);
        pushInt64(id);
        pushMarshallArray(nodes);

        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] buf) {
        super.unmarshall(buf);
        rescode = popShort();
        id = popInt64();

        // The base helper returns generic packets built from NodeData.class, so each element is
        // cast into a typed array; when it returns null, nodes keeps its prior value, which is
        // null on a new instance.
        IProtoPacket[] nodesTmp = popMarshallArray(NodeData.class);
        if (nodesTmp != null) {
            nodes = new NodeData[nodesTmp.length];
            for (int i = 0; i < nodes.length; ++i) {
                nodes[i] = (NodeData)nodesTmp[i];
            }
        }
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("PDaemonRegFirstRes{");
        sb.append("rescode=").append(rescode);
        sb.append(", id=").append(id);
        sb.append(", nodes=").append(Arrays.toString(nodes));
        sb.append('}');
        return sb.toString();
    }
}
