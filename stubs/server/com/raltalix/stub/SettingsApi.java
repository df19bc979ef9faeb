package com.raltalix.stub;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The settings and QR calls: the privacy switches, the blacklist (block, unblock) and adding the
 * user of a scanned QR code.
 */
public class SettingsApi implements ApiServer.Area {

    private final ApiServer server;
    /**
     * "<uid>:<blocked uid>" for each block.
     */
    private final Set<String> blocked = new HashSet<>();

    public SettingsApi(ApiServer server) {
        this.server = server;
    }

    /**
     * Reached only with a logged-in user: ApiServer answers the user calls of nobody itself.
     */
    @Override
    public synchronized Object api(String path, Map<String, String> p, ApiServer.User me) {
        if (!path.startsWith("user/")) {
            return null;
        }
        ApiServer.User other = byUid(p.get("fuid"));
        switch (path) {
            case "user/matchPhone":
                me.matchphone = flag(p.get("matchphone"));
                return ApiServer.ok(null);
            case "user/directAgreeAdd":
                me.dealreqway = flag(p.get("status"));
                return ApiServer.ok(null);
            case "user/setIsRecommend":
                me.is_recommend = flag(p.get("status"));
                return ApiServer.ok(me);
            case "user/blockfriend":
                if (other == null || other == me) {
                    return ApiServer.error(1002, "用户不存在");
                }
                blocked.add(me.uid + ":" + other.uid);
                return ApiServer.ok(null);
            case "user/remblock":
                if (other == null || !blocked.remove(me.uid + ":" + other.uid)) {
                    return ApiServer.error(1002, "不在黑名单中");
                }
                return ApiServer.ok(null);
            case "user/scanQrAddFriend":
                if (other == null || other == me) {
                    return ApiServer.error(1002, "用户不存在");
                }
                Map<String, Object> friend = new HashMap<>();
                friend.put("uid", other.uid);
                friend.put("username", other.username);
                friend.put("headurl", other.headurl);
                friend.put("status", 4);
                Map<String, Object> added = new HashMap<>();
                added.put("status", 4);
                added.put("items", friend);
                return ApiServer.ok(added);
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

    private static int flag(String value) {
        return "1".equals(value) ? 1 : 0;
    }
}
