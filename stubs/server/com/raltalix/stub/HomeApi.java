package com.raltalix.stub;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The home screen's calls: address book upload and its new users, user search, and the friend
 * requests made from the contact prompt and the search (add, accept, one-way to two-way).
 * Relations are seen from one user to another: 1 stranger, 2 asked me, 3 I asked, 4 friends,
 * 5 myself.
 */
class HomeApi implements ApiServer.Area {

    private final ApiServer server;
    private final Map<String, Integer> relations = new HashMap<>();
    /**
     * uid -> the phone numbers of the address book it uploaded.
     */
    private final Map<String, List<String>> addressBooks = new HashMap<>();

    HomeApi(ApiServer server) {
        this.server = server;
    }

    @Override
    public Object api(String path, Map<String, String> p, ApiServer.User me) {
        if (!path.startsWith("user/") || me == null) {
            return null;
        }
        ApiServer.User other = byUid(p.get("fuid"));
        switch (path) {
            case "user/upaddressbook":
                List<Map<String, String>> book = new Gson().fromJson(p.get("addressbook"),
                        new TypeToken<List<Map<String, String>>>() { }.getType());
                List<String> phones = new ArrayList<>();
                for (Map<String, String> entry : book) {
                    phones.add(entry.get("p"));
                }
                addressBooks.put(me.uid, phones);
                return ApiServer.ok(Collections.singletonMap("items", usersOf(me, phones)));
            case "user/listNewUserOfAddressBook":
                List<String> mine = addressBooks.containsKey(me.uid) ? addressBooks.get(me.uid) : new ArrayList<String>();
                return ApiServer.ok(Collections.singletonMap("userList", usersOf(me, mine)));
            case "user/searchUser":
                String key = p.containsKey("key") ? p.get("key").trim() : "";
                for (ApiServer.User user : server.users.values()) {
                    if (user.phone.equals(key) || user.username.equalsIgnoreCase(key)) {
                        return ApiServer.ok(person(me, user));
                    }
                }
                return ApiServer.ok(null);
            case "user/addFriend":
                if (other == null) {
                    return ApiServer.error(1002, "用户不存在");
                }
                if (relation(me, other) == 2) {
                    befriend(me, other);
                } else if (relation(me, other) != 4) {
                    relations.put(me.uid + ">" + other.uid, 3);
                    relations.put(other.uid + ">" + me.uid, 2);
                }
                Map<String, Object> added = new HashMap<>();
                added.put("status", relation(me, other));
                added.put("items", relation(me, other) == 4 ? person(me, other) : null);
                return ApiServer.ok(added);
            case "user/dealaddfriendreq":
                if (other == null || relation(me, other) != 2) {
                    return ApiServer.error(1003, "没有待处理的请求");
                }
                if ("1".equals(p.get("status"))) {
                    befriend(me, other);
                } else {
                    relations.remove(me.uid + ">" + other.uid);
                    relations.remove(other.uid + ">" + me.uid);
                }
                return ApiServer.ok(person(me, other));
            case "user/changOneWayToTwoWay":
            case "user/changOneWayToTwoWayV2":
                if (other == null) {
                    return ApiServer.error(1002, "用户不存在");
                }
                befriend(me, other);
                return ApiServer.ok(Collections.singletonMap("status", 4));
            default:
                return null;
        }
    }

    private ApiServer.User byUid(String uid) {
        for (ApiServer.User user : server.users.values()) {
            if (user.uid.equals(uid)) {
                return user;
            }
        }
        return null;
    }

    private int relation(ApiServer.User me, ApiServer.User other) {
        if (me == other) {
            return 5;
        }
        Integer status = relations.get(me.uid + ">" + other.uid);
        return status == null ? 1 : status;
    }

    private void befriend(ApiServer.User a, ApiServer.User b) {
        relations.put(a.uid + ">" + b.uid, 4);
        relations.put(b.uid + ">" + a.uid, 4);
    }

    /**
     * The users among these phone numbers, as contacts of me.
     */
    private List<Map<String, Object>> usersOf(ApiServer.User me, List<String> phones) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (String phone : phones) {
            ApiServer.User user = server.users.get(phone);
            if (user != null && user != me) {
                found.add(person(me, user));
            }
        }
        return found;
    }

    private Map<String, Object> person(ApiServer.User me, ApiServer.User user) {
        Map<String, Object> info = new HashMap<>();
        info.put("uid", user.uid);
        info.put("username", user.username);
        info.put("headurl", user.headurl);
        info.put("phone", user.phone);
        info.put("status", relation(me, user));
        return info;
    }
}
