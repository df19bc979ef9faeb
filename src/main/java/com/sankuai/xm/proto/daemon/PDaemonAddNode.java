/*
 * Wraps one NodeData under the add-node URI: marshall nests the node's own encoding as a single
 * byte field, and unmarshall pops that field and decodes it into a fresh NodeData.
 */
package com.sankuai.xm.proto.daemon;

import com.sankuai.xm.protobase.ProtoPacket;

public class PDaemonAddNode extends ProtoPacket {
	public NodeData node;

    public NodeData getNode() {
        return node;
    }

    public void setNode(NodeData node) {
        this.node = node;
    }

    @Override
    public byte[] marshall() {
        setUri(DaemonUris.URI_DAE_ADD_NODE);
        pushBytes(node.marshall());

        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] buf) {
        super.unmarshall(buf);

        node = new NodeData();
        node.unmarshall(popBytes());
    }

}
