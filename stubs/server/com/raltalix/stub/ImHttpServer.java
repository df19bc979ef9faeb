/*
 * Requests are routed by path in handle: /video/ and /image/ return the stored bytes, or 404 when
 * the name is unknown. Every other request has its body parsed as JSON and its "u" header read as
 * the uid before answer builds the data object. A path that answer does not know gives rescode 1
 * with null data. The answers read ImDelivery's shared message list, group lookup, pending ids and
 * read map, so they show whatever that delivery has recorded. Revoke and syncread write back into
 * that same state.
 */
package com.raltalix.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sankuai.xm.proto.im.PIMSyncRead;
import com.sankuai.xm.proto.im.PIMSyncReadItem;
import com.sankuai.xm.proto.msgbox.PMsgChatListRes;
import com.sankuai.xm.proto.msgbox.PMsgHistoryRes;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The IM HTTP stand-in (HttpConst paths, gaps/sankuai.md E) over ImDelivery's messages, on a free
 * 127.0.0.1 port: chat list, offline 1v1 and group, history by time, id and ids, revoke, read sync
 * and its offline pull, image upload; answers {"rescode":0,"data":{...}} with base64 packets. Videos
 * put with putVideo are served under /video/, uploaded images under /image/.
 */
public class ImHttpServer {
    private static final String API = "/msg/api/chat/v1/";

    private final ImDelivery mIm;
    private final HttpServer mServer;
    private final Map<String, byte[]> mVideos = new ConcurrentHashMap<>();
    private final Map<String, byte[]> mImages = new ConcurrentHashMap<>();
    /** The paths asked for, in order. */
    public final List<String> paths = new CopyOnWriteArrayList<>();

    public ImHttpServer(ImDelivery im) throws IOException {
        mIm = im;
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    /** The value for the app's im_http_host setting. */
    public String url() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    /** Serves data as a video and returns its URL. */
    public String putVideo(String name, byte[] data) {
        mVideos.put(name, data);
        return url() + "/video/" + name;
    }

    public void stop() {
        mServer.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        paths.add(path);
        byte[] out;
        if (path.startsWith("/video/")) {
            out = mVideos.get(path.substring(7));
        } else if (path.startsWith("/image/")) {
            out = mImages.get(path.substring(7));
        } else {
            InputStream in = ex.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            for (int c; (c = in.read()) != -1; ) {
                body.write(c);
            }
            JsonObject req = JsonParser.parseString(body.toString("UTF-8")).getAsJsonObject();
            long uid = Long.parseLong(ex.getRequestHeaders().getFirst("u"));
            JsonObject data = path.startsWith(API) ? answer(path.substring(API.length()), uid, req) : null;
            JsonObject reply = new JsonObject();
            reply.addProperty("rescode", data == null ? 1 : 0);
            reply.add("data", data);
            out = reply.toString().getBytes(StandardCharsets.UTF_8);
        }
        ex.sendResponseHeaders(out == null ? 404 : 200, out == null ? -1 : out.length);
        if (out != null) {
            ex.getResponseBody().write(out);
        }
        ex.close();
    }

    private JsonObject answer(String path, long uid, JsonObject req) {
        JsonObject data = new JsonObject();
        JsonArray res = new JsonArray();
        data.add("res", res);
        if (path.equals("chatlist")) {
            Map<String, byte[]> last = new LinkedHashMap<>();
            for (ImDelivery.Msg m : mIm.mMsgs) {
                if (!m.revoked && (m.group ? m.from == uid || mIm.mGroups.apply(m.to).contains(uid)
                        : m.from == uid || m.to == uid)) {
                    last.put(m.group ? "g" + m.to : "u" + (m.from == uid ? m.to : m.from), m.packet);
                }
            }
            PMsgChatListRes chats = new PMsgChatListRes();
            chats.setChats(last.values().toArray(new byte[0][]));
            res.add(Base64.getEncoder().encodeToString(chats.marshall()));
        } else if (path.startsWith("offline/")) {
            boolean group = path.endsWith("group");
            List<byte[]> msgs = new ArrayList<>();
            for (ImDelivery.Msg m : mIm.mMsgs) {
                if (m.group == group && !m.revoked && mIm.pending(uid).contains(m.id)) {
                    msgs.add(m.packet);
                }
            }
            int from = Math.min(req.get("os").getAsInt(), msgs.size());
            int to = Math.min(from + req.get("lm").getAsInt(), msgs.size());
            addHistory(res, msgs.subList(from, to));
            data.addProperty("next", to < msgs.size() ? to : 0);
        } else if (path.startsWith("history/")) {
            JsonObject chat = req.getAsJsonArray("bs").get(0).getAsJsonObject();
            long chatId = chat.get("b").getAsLong();
            boolean group = chat.get("g").getAsInt() == 1;
            Set<Long> mids = new HashSet<>();
            for (JsonElement id : req.has("mids") ? req.getAsJsonArray("mids") : new JsonArray()) {
                mids.add(id.getAsLong());
            }
            long ts = req.has("ts") ? req.get("ts").getAsLong() : 0;
            long id = req.has("id") ? req.get("id").getAsLong() : 0;
            List<byte[]> msgs = new ArrayList<>();
            for (int i = mIm.mMsgs.size() - 1; i >= 0 && msgs.size() < req.get("lm").getAsInt(); i--) {
                ImDelivery.Msg m = mIm.mMsgs.get(i);
                boolean inChat = group ? m.group && m.to == chatId
                        : !m.group && (m.from == uid && m.to == chatId || m.from == chatId && m.to == uid);
                if (inChat && !m.revoked && (ts == 0 || m.sts < ts) && (id == 0 || m.id < id)
                        && (mids.isEmpty() || mids.contains(m.id))) {
                    msgs.add(m.packet);
                }
            }
            addHistory(res, msgs);
        } else if (path.equals("upload/image")) {
            String name = uid + "_" + mImages.size() + "." + req.get("type").getAsString();
            mImages.put(name, Base64.getDecoder().decode(req.get("data").getAsString()));
            data.addProperty("url", url() + "/image/" + name);
            data.addProperty("thumb", url() + "/image/" + name);
        } else if (path.equals("revoke/message/finish")) {
            for (JsonElement id : req.getAsJsonArray("mids")) {
                ImDelivery.Msg m = mIm.find(id.getAsLong());
                if (m != null) {
                    m.revoked = true;
                }
            }
        } else if (path.equals("syncread")) {
            PIMSyncRead read = new PIMSyncRead();
            read.unmarshall(Base64.getDecoder().decode(req.get("req").getAsString()));
            Map<String, PIMSyncReadItem> state = mIm.mRead.computeIfAbsent(uid, k -> new ConcurrentHashMap<>());
            for (PIMSyncReadItem item : read.items) {
                PIMSyncReadItem old = state.get(item.chatId + "_" + item.chatType);
                if (old == null || old.rstamp < item.rstamp) {
                    state.put(item.chatId + "_" + item.chatType, item);
                }
            }
        } else if (path.equals("syncread/offline")) {
            List<PIMSyncReadItem> items = new ArrayList<>();
            for (PIMSyncReadItem item : mIm.mRead.getOrDefault(uid, new ConcurrentHashMap<>()).values()) {
                if (item.rstamp > req.get("ts").getAsLong()) {
                    items.add(item);
                }
            }
            PIMSyncRead read = new PIMSyncRead();
            read.uid = uid;
            read.items = items.toArray(new PIMSyncReadItem[0]);
            data.addProperty("res", Base64.getEncoder().encodeToString(read.marshall()));
        } else {
            return null;
        }
        return data;
    }

    private static void addHistory(JsonArray res, List<byte[]> msgs) {
        PMsgHistoryRes page = new PMsgHistoryRes();
        page.setMsgs(msgs.toArray(new byte[0][]));
        res.add(Base64.getEncoder().encodeToString(page.marshall()));
    }
}
