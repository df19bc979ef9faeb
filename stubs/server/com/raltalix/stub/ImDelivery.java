package com.raltalix.stub;

import com.sankuai.xm.proto.im.PIMAckMsg;
import com.sankuai.xm.proto.im.PIMAckMsgs;
import com.sankuai.xm.proto.im.PIMSendGroupMsg;
import com.sankuai.xm.proto.im.PIMSendGroupMsgRes;
import com.sankuai.xm.proto.im.PIMSendMsg;
import com.sankuai.xm.proto.im.PIMSendMsgRes;
import com.sankuai.xm.proto.im.PIMSyncReadItem;
import com.sankuai.xm.proto.im.ProtoIMIds;
import com.sankuai.xm.protobase.ProtoPacket;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Function;

/**
 * IM messages for the ImServer stand-in, which hands it the packets it does not serve itself: a
 * sent message gets an id and the server time, its sender a PIMSendMsgRes, and each receiver (the
 * peer, or the group's other members as the app server has them at the send) a copy that stays
 * pending until acked. A receiver online gets it over its link at once, the others in the offline
 * pull (ImHttpServer).
 */
public class ImDelivery {

    static class Msg {
        long id;
        long from;
        long to;
        long sts;
        boolean group;
        volatile boolean revoked;
        byte[] packet;
    }

    final ImServer mServer;
    final List<Msg> mMsgs = new CopyOnWriteArrayList<>();
    /** uid -> ids of the messages it has not acked. */
    final Map<Long, Set<Long>> mPending = new ConcurrentHashMap<>();
    /** uid -> chat key ("chatId_chatType") -> the chat's read stamps, from the read sync. */
    final Map<Long, Map<String, PIMSyncReadItem>> mRead = new ConcurrentHashMap<>();
    /** Group id -> member uids, asked of the app server (ApiServer::groupMembers). */
    final Function<Long, Collection<Long>> mGroups;
    private final AtomicLong mNextId = new AtomicLong(1000);

    /**
     * Without an app server: no group has members.
     */
    public ImDelivery(ImServer server) {
        this(server, gid -> Collections.emptySet());
    }

    public ImDelivery(ImServer server, Function<Long, Collection<Long>> groups) {
        mServer = server;
        mGroups = groups;
        server.mDelivery = this;
    }

    public Set<Long> pending(long uid) {
        return mPending.computeIfAbsent(uid, k -> ConcurrentHashMap.newKeySet());
    }

    public PIMSyncReadItem readState(long uid, long chatId, int chatType) {
        return mRead.getOrDefault(uid, Collections.emptyMap()).get(chatId + "_" + chatType);
    }

    Msg find(long id) {
        for (Msg m : mMsgs) {
            if (m.id == id) {
                return m;
            }
        }
        return null;
    }

    /**
     * Serves a packet from the link of uid; false for a uri it does not know.
     */
    boolean handle(long uid, int uri, byte[] p) {
        Msg msg = new Msg();
        msg.id = mNextId.incrementAndGet();
        msg.from = uid;
        msg.sts = System.currentTimeMillis();
        Collection<Long> to;
        ProtoPacket res;
        if (uri == ProtoIMIds.URI_IM_SEND_MSG) {
            PIMSendMsg m = new PIMSendMsg();
            m.unmarshall(p);
            m.fromUid = uid;
            m.msgId = msg.id;
            m.sts = msg.sts;
            msg.to = m.toUid;
            msg.packet = m.marshall();
            to = Collections.singleton(m.toUid);
            PIMSendMsgRes r = new PIMSendMsgRes();
            r.msgUuid = m.msgUuid;
            r.msgId = msg.id;
            r.sts = msg.sts;
            res = r;
        } else if (uri == ProtoIMIds.URI_IM_SEND_GROUP_MSG) {
            PIMSendGroupMsg m = new PIMSendGroupMsg();
            m.unmarshall(p);
            m.fromUid = uid;
            m.msgId = msg.id;
            m.sts = msg.sts;
            msg.to = m.gid;
            msg.group = true;
            msg.packet = m.marshall();
            to = mGroups.apply(m.gid);
            PIMSendGroupMsgRes r = new PIMSendGroupMsgRes();
            r.gid = m.gid;
            r.msgUuid = m.msgUuid;
            r.msgId = msg.id;
            r.sts = msg.sts;
            res = r;
        } else if (uri == ProtoIMIds.URI_IM_ACK_MSG) {
            PIMAckMsg ack = new PIMAckMsg();
            ack.unmarshall(p);
            pending(uid).remove(ack.msgId);
            return true;
        } else if (uri == ProtoIMIds.URI_IM_ACK_MSGS || uri == ProtoIMIds.URI_IM_ACK_GROUP_MSGS) {
            PIMAckMsgs ack = new PIMAckMsgs();
            ack.unmarshall(p);
            for (long id : ack.msgIds) {
                pending(uid).remove(id);
            }
            return true;
        } else {
            return false;
        }
        mMsgs.add(msg);
        push(uid, res.marshall());
        for (long r : to) {
            if (r != uid) {
                pending(r).add(msg.id);
                push(r, msg.packet);
            }
        }
        System.out.println("[im] message " + msg.id + " from " + uid + " to " + to);
        return true;
    }

    private void push(long uid, final byte[] packet) {
        ImServer.Conn conn = mServer.mOnline.get(uid);
        if (conn != null) {
            conn.send(new ProtoPacket() {
                @Override
                public byte[] marshall() {
                    return packet;
                }
            });
        }
    }
}
