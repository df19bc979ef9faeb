/*
 * Serves a local HTTP server on a free loopback port. handle is synchronized, so one request at a
 * time records its path for count(), gets a stored file, the license text or an upload, or else
 * has its query and form parameters merged. The merged request is offered to the account calls
 * here and then to each Area in list order, and the first non-null reply becomes JSON, or a 404
 * results when no area answers.
 */
package com.raltalix.stub;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Stands in for the app's HTTP API (paths "<service>/<method>", form bodies, replies
 * {"errno":0,"errmsg":"","data":...}) and for the Qiniu upload host ("upload", files served under
 * "file/<key>"). Users live in memory; the SMS and voice codes it "sends" are printed to its log.
 * The caller is the user whose token came with the request's common params.
 */
public class ApiServer {

    public static class User {
        public String uid;
        public String token;
        public String phone;
        public String username = "";
        public String sex = "";
        public String headurl = "";
        public String pagebgurl = "";
        public String modifytime = "";
        public String myincode;
        public String fincode = "";
        public int isunamevalid;
        public int matchphone = 1;
        public int dealreqway = 1;
        public int is_recommend = 1;
        /**
         * The game's entry on the home: on unless set off.
         */
        public int isnyed = 1;
        public String mypage;
    }

    /**
     * The calls of one area of the app; answers null for a path it does not know.
     */
    public interface Area {
        Object api(String path, Map<String, String> p, User me);
    }

    private final Gson gson = new Gson();
    private final Random random = new Random();
    final Map<String, User> users = new LinkedHashMap<>();
    private final List<Area> areas = new ArrayList<>();
    public final CircleApi circle = new CircleApi(this);
    final Map<String, String> codes = new HashMap<>();
    public final WalletApi wallet;
    public final VideoChatApi videoChat;
    /**
     * Upload token -> {uid, image type}.
     */
    final Map<String, String[]> uploadTokens = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    private final List<String> paths = new ArrayList<>();
    private HttpServer server;
    private boolean needInviteCode;
    private int latestVersionCode;
    private int forcedVersionCode;
    private long nextUid = 10001;

    public ApiServer() {
        // One line an area: areas.add(new <Area>Api(this));
        areas.add(new SettingsApi(this));
        areas.add(new V1Api(this));
        areas.add(new CameraApi(this));
        areas.add(new HomeApi(this));
        areas.add(wallet = new WalletApi(this));
        areas.add(videoChat = new VideoChatApi(this));
        areas.add(new GameApi(this));
        areas.add(new FriendsApi(this));
        // First: its file/getShareUrl answers before GameApi's.
        areas.add(0, circle);
    }

    /**
     * The area of that class, for a test to set up or read its state.
     */
    public <T extends Area> T area(Class<T> type) {
        for (Area area : areas) {
            if (type.isInstance(area)) {
                return type.cast(area);
            }
        }
        return null;
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        System.out.println("[api] listening on " + url());
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The API base URL; the upload host is url() + "upload".
     */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    /**
     * The IM's check of a login: the token must be the one the user holds now.
     */
    public synchronized boolean checkToken(long uid, String token) {
        for (User user : users.values()) {
            if (user.uid.equals(String.valueOf(uid))) {
                return token != null && token.equals(user.token);
            }
        }
        return false;
    }

    /**
     * A group's member uids, as the IM server learns them from the app server.
     */
    public List<Long> groupMembers(long gid) {
        List<Long> uids = new ArrayList<>();
        List<String> group = area(FriendsApi.class).group(String.valueOf(gid));
        for (int i = 1; group != null && i < group.size(); i++) {
            uids.add(Long.parseLong(group.get(i)));
        }
        return uids;
    }

    public synchronized User user(String phone) {
        return users.get(phone);
    }

    /**
     * A user who has already set a name; logs in like any other.
     */
    public synchronized User addUser(String phone, String username) {
        User user = newUser(phone);
        user.username = username;
        user.isunamevalid = 1;
        return user;
    }

    /**
     * When on, a phone not yet registered must sign up with an invite code (sendCode answers
     * needcode).
     */
    public synchronized void needInviteCode(boolean need) {
        needInviteCode = need;
    }

    /**
     * upGrade suggests an update to apps whose version code is below this.
     */
    public synchronized void setLatestVersionCode(int code) {
        latestVersionCode = code;
    }

    /**
     * upGrade forces an update on apps whose version code is below this.
     */
    public synchronized void setForcedVersionCode(int code) {
        forcedVersionCode = code;
    }

    /**
     * How many requests reached the path, e.g. "user/voiceCode".
     */
    public synchronized int count(String path) {
        return Collections.frequency(paths, path);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        byte[] body = readAll(exchange.getRequestBody());
        paths.add(path);
        System.out.println("[api] " + exchange.getRequestMethod() + " " + path);
        if (path.startsWith("file/") && files.containsKey(path.substring(5))) {
            send(exchange, 200, "application/octet-stream", files.get(path.substring(5)));
            return;
        }
        if (path.equals("License.txt")) {
            send(exchange, 200, "text/plain; charset=utf-8", "用户协议\n使用本应用即表示同意本协议。".getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (path.equals("upload")) {
            upload(exchange, body);
            return;
        }
        Map<String, String> p = parseForm(exchange.getRequestURI().getRawQuery());
        p.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
        User me = userByToken(p.get("token"));
        Object reply = api(path, p, me);
        for (int i = 0; reply == null && i < areas.size(); i++) {
            reply = areas.get(i).api(path, p, me);
        }
        if (reply == null) {
            send(exchange, 404, "text/plain", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * The reply of an API path, or null for a path it does not know.
     */
    private Object api(String path, Map<String, String> p, User me) {
        String phone = p.get("phone");
        switch (path) {
            case "user/sendCode":
            case "user/voiceCode":
                if (phone == null || !phone.matches("1\\d{10}")) {
                    return error(10001, "手机号不正确");
                }
                String code = String.valueOf(1000 + random.nextInt(9000));
                codes.put(phone, code);
                System.out.println("[api] " + (path.endsWith("voiceCode") ? "voice " : "") + "code for " + phone + ": " + code);
                return ok(Collections.singletonMap("needcode", needInviteCode && !users.containsKey(phone)));
            case "user/checklogincode":
                return codeOk(p) ? ok(null) : error(11002, "验证码错误");
            case "user/login":
                if (!codeOk(p)) {
                    return error(11002, "验证码错误");
                }
                return ok(login(users.containsKey(phone) ? users.get(phone) : newUser(phone)));
            case "user/loginyx":
                if (!codeOk(p)) {
                    return error(11002, "验证码错误");
                }
                String incode = p.containsKey("incode") ? p.get("incode") : "";
                if (!incode.isEmpty() && inviter(incode, null) == null) {
                    return error(11001, "邀请码无效");
                }
                User user = users.containsKey(phone) ? users.get(phone) : newUser(phone);
                if (user.fincode.isEmpty()) {
                    user.fincode = incode;
                }
                return ok(login(user));
            case "file/getImageUploadToken":
                if (me == null) {
                    return error(1001, "请重新登录");
                }
                String token = uploadToken(me, p.get("type"));
                Map<String, String> qiniu = new HashMap<>();
                qiniu.put("token", token);
                qiniu.put("tokenimg", token);
                return ok(Collections.singletonMap("qiniu", qiniu));
            default:
                return path.startsWith("user/") ? account(path, p, me) : null;
        }
    }

    /**
     * Calls of a logged-in user.
     */
    private Object account(String path, Map<String, String> p, User me) {
        if (!path.equals("user/upGrade") && me == null) {
            return path.equals("user/fastLogin") ? error(13001, "请重新登录")
                    : path.equals("user/logout") ? error(14001, "退出失败") : error(1001, "请重新登录");
        }
        switch (path) {
            case "user/fastLogin":
                return ok(me);
            case "user/logout":
                me.token = null;
                return ok(null);
            case "user/setFinviteCode":
                String fincode = p.containsKey("fincode") ? p.get("fincode") : "";
                if (inviter(fincode, me) == null) {
                    return error(11001, "邀请码无效");
                }
                me.fincode = fincode;
                return ok(null);
            case "user/setUserName":
                String name = p.containsKey("username") ? p.get("username").trim() : "";
                if (!name.matches("[\\u4e00-\\u9fa5A-Za-z_][\\u4e00-\\u9fa5A-Za-z0-9_]{1,11}")) {
                    return error(12003, "用户名不合法");
                }
                for (User other : users.values()) {
                    if (other != me && other.username.equals(name)) {
                        return error(12002, "用户名已被使用");
                    }
                }
                me.username = name;
                me.isunamevalid = 1;
                return ok(me);
            case "user/setUserSex":
                if (!"1".equals(p.get("sex")) && !"2".equals(p.get("sex"))) {
                    return error(12001, "性别不正确");
                }
                me.sex = p.get("sex");
                return ok(me);
            case "user/upGrade":
                Map<String, Object> version = new HashMap<>();
                int code = Integer.parseInt(p.containsKey("code") ? p.get("code") : "0");
                boolean old = code < latestVersionCode || code < forcedVersionCode;
                version.put("status", code < forcedVersionCode ? 2 : old ? 1 : 0);
                version.put("text", old ? "发现新版本" : "");
                version.put("safari_url", old ? url() + "app.apk" : "");
                return ok(version);
            default:
                return null;
        }
    }

    /**
     * A token for one upload of the user's image; type "2" is the page background, "v1" an avatar
     * of the older screens (answered in their form), CameraApi's types a video and its thumbnail,
     * anything else the avatar.
     */
    String uploadToken(User me, String type) {
        String policy = "{\"scope\":\"images\",\"deadline\":" + (System.currentTimeMillis() / 1000 + 3600) + "}";
        String token = "stub:" + UUID.randomUUID() + ":" + Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
        uploadTokens.put(token, new String[]{me.uid, type});
        return token;
    }

    private void upload(HttpExchange exchange, byte[] body) throws IOException {
        Map<String, byte[]> parts = parseMultipart(exchange.getRequestHeaders().getFirst("Content-Type"), body);
        String token = parts.containsKey("token") ? new String(parts.get("token"), StandardCharsets.UTF_8) : "";
        // Only membership in uploadTokens is checked, and the deadline written into the policy is
        // never enforced, whereas Qiniu rejects an expired or wrongly signed token.
        String[] grant = uploadTokens.get(token);
        if (grant == null || !parts.containsKey("file")) {
            send(exchange, 401, "application/json", "{\"error\":\"bad token\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        // Without a key part the file gets a random UUID key, whereas Qiniu names such a file by
        // its content hash by default.
        String key = parts.containsKey("key") ? new String(parts.get("key"), StandardCharsets.UTF_8) : UUID.randomUUID().toString();
        // A video's thumbnail goes to the image bucket under the video's own key.
        String path = CameraApi.THUMB.equals(grant[1]) ? "thumb/" + key : key;
        files.put(path, parts.get("file"));
        String downloadUrl = url() + "file/" + path;
        String modifytime = String.valueOf(System.currentTimeMillis() / 1000);
        for (User user : users.values()) {
            if (user.uid.equals(grant[0]) && !CameraApi.VIDEO.equals(grant[1]) && !CameraApi.THUMB.equals(grant[1])) {
                if ("2".equals(grant[1])) {
                    user.pagebgurl = downloadUrl;
                } else {
                    user.headurl = downloadUrl;
                }
                user.modifytime = modifytime;
            }
        }
        Map<String, String> data = new HashMap<>();
        data.put("modifytime", modifytime);
        Map<String, Object> reply = new LinkedHashMap<>();
        if ("v1".equals(grant[1])) {
            data.put("url", downloadUrl);
            reply.put("errmsg", "sucess");
        } else {
            data.put("downloadUrl", downloadUrl);
        }
        reply.put("data", data);
        exchange.getResponseHeaders().set("X-Reqid", UUID.randomUUID().toString());
        send(exchange, 200, "application/json", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    User newUser(String phone) {
        User user = new User();
        user.uid = String.valueOf(nextUid++);
        user.phone = phone;
        user.myincode = "I" + user.uid;
        // The app reads the uid as the first digits of a scanned page address, so the page has
        // none before it.
        user.mypage = "http://localhost/u/" + user.uid;
        users.put(phone, user);
        return user;
    }

    /**
     * Each login hands out a new token; the old one stops working.
     */
    User login(User user) {
        user.token = UUID.randomUUID().toString().replace("-", "");
        return user;
    }

    private boolean codeOk(Map<String, String> p) {
        String code = codes.get(p.get("phone"));
        return code != null && code.equals(p.get("code"));
    }

    /**
     * The user, other than me, whose invite code this is.
     */
    private User inviter(String incode, User me) {
        for (User user : users.values()) {
            if (user != me && user.myincode.equals(incode)) {
                return user;
            }
        }
        return null;
    }

    private User userByToken(String token) {
        for (User user : users.values()) {
            if (token != null && token.equals(user.token)) {
                return user;
            }
        }
        return null;
    }

    static Map<String, Object> page(String itemsName) {
        Map<String, Object> page = new HashMap<>();
        page.put(itemsName, new ArrayList<>());
        page.put("ismore", false);
        page.put("lastindex", 0);
        return page;
    }

    static Map<String, Object> ok(Object data) {
        Map<String, Object> reply = error(0, "");
        reply.put("data", data);
        return reply;
    }

    static Map<String, Object> error(int errno, String errmsg) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("errno", errno);
        reply.put("errmsg", errmsg);
        return reply;
    }

    private static Map<String, String> parseForm(String form) throws UnsupportedEncodingException {
        Map<String, String> params = new HashMap<>();
        if (form == null || form.isEmpty()) {
            return params;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    /**
     * The parts of a multipart/form-data body by name.
     */
    private static Map<String, byte[]> parseMultipart(String contentType, byte[] body) {
        Map<String, byte[]> parts = new HashMap<>();
        if (contentType == null || !contentType.contains("boundary=")) {
            return parts;
        }
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            int nameAt = part.indexOf("name=\"");
            if (headerEnd < 0 || nameAt < 0 || nameAt > headerEnd) {
                continue;
            }
            String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
            String value = part.substring(headerEnd + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            parts.put(name, value.getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
