/*
 * api answers sendMs and login without a user, returns error 1001 for every other v1 path when me
 * is null, and passes the rest to account. Privacy flags, friend remarks and pending friend
 * requests are kept in this object's own maps, each created for a uid on first use. Users and
 * login codes come from ApiServer. addFriend turns a pending request from the other user into a
 * friendship recorded on both sides.
 */
package com.raltalix.stub;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import io.rong.imlib.RongRelay;

/**
 * The older screens' calls ("v1/<name>", the user's token in "?token="): login by SMS code, name,
 * avatar upload token, privacy switches, friends (add, list, remark, delete) and invite
 * counts. The IM token a login hands out is the RongCloud stand-in's token for the user.
 */
public class V1Api implements ApiServer.Area {

    static final int INVITE_MAX = 10;

    private final ApiServer server;
    private final Random random = new Random();
    /**
     * uid -> {"matchphone", "isdirectagreeadd"} -> "0"/"1".
     */
    private final Map<String, Map<String, String>> privacy = new HashMap<>();
    /**
     * uid -> friend uid -> remark.
     */
    private final Map<String, Map<String, String>> friends = new HashMap<>();
    /**
     * uid -> uids that asked to be their friend.
     */
    private final Map<String, List<String>> requests = new HashMap<>();

    public V1Api(ApiServer server) {
        this.server = server;
    }

    @Override
    public Object api(String path, Map<String, String> p, ApiServer.User me) {
        if (!path.startsWith("v1/")) {
            return null;
        }
        String phone = p.get("phone_number");
        switch (path) {
            case "v1/sendMs":
                if (phone == null || !phone.matches("1\\d{10}")) {
                    return ApiServer.error(10001, "手机号不正确");
                }
                String code = String.valueOf(1000 + random.nextInt(9000));
                server.codes.put(phone, code);
                System.out.println("[api] code for " + phone + ": " + code);
                return ApiServer.ok(null);
            case "v1/login":
                String sent = server.codes.get(phone);
                if (sent == null || !sent.equals(p.get("code"))) {
                    return ApiServer.error(11002, "验证码错误");
                }
                ApiServer.User user = server.users.containsKey(phone) ? server.users.get(phone) : server.newUser(phone);
                return ApiServer.ok(bean(server.login(user)));
            default:
                if (me == null) {
                    return ApiServer.error(1001, "请重新登录");
                }
                return account(path, p, me);
        }
    }

    private Object account(String path, Map<String, String> p, ApiServer.User me) {
        String fuid = p.get("fuid");
        switch (path) {
            case "v1/fastLogin":
                return ApiServer.ok(bean(me));
            case "v1/logout":
                me.token = null;
                return ApiServer.ok(null);
            case "v1/checkUserName":
            case "v1/setUserName":
                String name = p.containsKey("username") ? p.get("username").trim() : "";
                if (name.length() < 2 || name.length() > 12) {
                    return ApiServer.error(12003, "用户名不合法");
                }
                for (ApiServer.User other : server.users.values()) {
                    if (other != me && other.username.equals(name)) {
                        return ApiServer.error(12002, "用户名已被使用");
                    }
                }
                if (path.equals("v1/checkUserName")) {
                    return ApiServer.ok(null);
                }
                me.username = name;
                me.isunamevalid = 1;
                return ApiServer.ok(bean(me));
            case "v1/getQiniuUploadToken":
                return ApiServer.ok(java.util.Collections.singletonMap("token", server.uploadToken(me, "v1")));
            case "v1/matchPhone":
                return setPrivacy(me, "matchphone", p.get("matchphone"));
            case "v1/isDirectAgreeAdd":
                return setPrivacy(me, "isdirectagreeadd", p.get("status"));
            case "v1/addFriends":
                return addFriend(me, fuid);
            case "v1/friendsList":
                List<Map<String, Object>> items = new ArrayList<>();
                for (Map.Entry<String, String> e : friendsOf(me.uid).entrySet()) {
                    ApiServer.User friend = byUid(e.getKey());
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("uid", friend.uid);
                    item.put("username", friend.username);
                    item.put("pyuname", pinyin(friend.username));
                    item.put("remark", e.getValue());
                    item.put("pyremark", pinyin(e.getValue()));
                    item.put("headurl", friend.headurl);
                    item.put("phone", friend.phone);
                    item.put("relation", 0);
                    item.put("isnewfriend", 1);
                    items.add(item);
                }
                return ApiServer.ok(java.util.Collections.singletonMap("normalitems", items));
            case "v1/setPremark":
                if (!friendsOf(me.uid).containsKey(fuid)) {
                    return ApiServer.error(20003, "不是好友");
                }
                friendsOf(me.uid).put(fuid, p.containsKey("remark") ? p.get("remark") : "");
                return ApiServer.ok(null);
            case "v1/delFriend":
                if (friendsOf(me.uid).remove(fuid) == null) {
                    return ApiServer.error(20003, "不是好友");
                }
                friendsOf(fuid).remove(me.uid);
                return ApiServer.ok(null);
            case "v1/getInfo":
                int invited = 0;
                for (ApiServer.User user : server.users.values()) {
                    if (user.fincode.equals(me.myincode)) {
                        invited++;
                    }
                }
                Map<String, Object> info = new HashMap<>();
                info.put("invite_max", INVITE_MAX);
                info.put("alreadysum", invited);
                return ApiServer.ok(info);
            default:
                return null;
        }
    }

    /**
     * status 2: now friends (the other asked first, or adds without asking); 1: the request waits.
     */
    private Object addFriend(ApiServer.User me, String fuid) {
        if (me.uid.equals(fuid)) {
            return ApiServer.error(20002, "不能添加自己");
        }
        if (byUid(fuid) == null) {
            return ApiServer.error(1002, "用户不存在");
        }
        List<String> mine = requestsOf(me.uid);
        int status;
        if (mine.remove(fuid) || "1".equals(privacyOf(fuid).get("isdirectagreeadd"))) {
            friendsOf(me.uid).put(fuid, "");
            friendsOf(fuid).put(me.uid, "");
            status = 2;
        } else {
            if (!requestsOf(fuid).contains(me.uid)) {
                requestsOf(fuid).add(me.uid);
            }
            status = 1;
        }
        return ApiServer.ok(java.util.Collections.singletonMap("status", status));
    }

    private Object setPrivacy(ApiServer.User me, String key, String value) {
        if (!"0".equals(value) && !"1".equals(value)) {
            return ApiServer.error(10003, "参数错误");
        }
        privacyOf(me.uid).put(key, value);
        return ApiServer.ok(null);
    }

    /**
     * What a login answers: the user, the RongCloud token and the privacy flags.
     */
    private Map<String, Object> bean(ApiServer.User user) {
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("uid", user.uid);
        bean.put("token", user.token);
        bean.put("imtoken", RongRelay.getToken(user.uid));
        bean.put("username", user.username);
        bean.put("phone", user.phone);
        bean.put("headurl", user.headurl);
        bean.put("isunamevalid", user.isunamevalid);
        bean.put("matchphone", Integer.parseInt(privacyOf(user.uid).getOrDefault("matchphone", "1")));
        return bean;
    }

    /**
     * Initials, a space, then the whole reading: "张三" -> "zs zhangsan".
     */
    static String pinyin(String text) {
        StringBuilder initials = new StringBuilder();
        StringBuilder full = new StringBuilder();
        for (char c : text.toCharArray()) {
            String[] readings = PinyinHelper.toHanyuPinyinStringArray(c);
            String reading = readings != null && readings.length > 0
                    ? readings[0].replaceAll("[0-9]", "") : String.valueOf(Character.toLowerCase(c));
            initials.append(reading.charAt(0));
            full.append(reading);
        }
        return text.isEmpty() ? "" : initials + " " + full;
    }

    private ApiServer.User byUid(String uid) {
        for (ApiServer.User user : server.users.values()) {
            if (user.uid.equals(uid)) {
                return user;
            }
        }
        return null;
    }

    private Map<String, String> privacyOf(String uid) {
        return privacy.computeIfAbsent(uid, k -> new HashMap<>());
    }

    private Map<String, String> friendsOf(String uid) {
        return friends.computeIfAbsent(uid, k -> new LinkedHashMap<>());
    }

    private List<String> requestsOf(String uid) {
        return requests.computeIfAbsent(uid, k -> new ArrayList<>());
    }
}
