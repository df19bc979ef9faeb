package com.raltalix.stub;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The home screen's calls: address book upload and its new users, and user search. How each user
 * sees another (1 stranger, 2 asked me, 3 I asked, 4 friends, 5 myself) is FriendsApi's, which
 * also answers the friend requests made from the contact prompt and the search.
 */
class HomeApi implements ApiServer.Area {

    private final ApiServer server;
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
            default:
                return null;
        }
    }

    private int relation(ApiServer.User me, ApiServer.User other) {
        return me == other ? 5 : server.area(FriendsApi.class).status(me, other);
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
