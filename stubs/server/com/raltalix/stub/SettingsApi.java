package com.raltalix.stub;

import java.util.Map;

/**
 * The settings calls: the privacy switches. Blocking, unblocking and adding the user of a scanned
 * QR code change how two users see each other, which FriendsApi keeps.
 */
public class SettingsApi implements ApiServer.Area {

    private final ApiServer server;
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
            default:
                return null;
        }
    }

    private static int flag(String value) {
        return "1".equals(value) ? 1 : 0;
    }
}
