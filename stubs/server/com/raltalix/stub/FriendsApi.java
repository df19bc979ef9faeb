package com.raltalix.stub;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The friend and group calls of the API stand-in. Relations are kept per pair, as each side sees
 * the other (status): 1 not friends (never or deleted), 2 the other asked me, 3 I asked the other, 4 friends,
 * 6 blocked, 7 the other keeps me as a friend but I dropped them. Groups keep their name and
 * members; a user's posts are what the profile shows to friends. The address book and the user
 * search are HomeApi's; they show these relations.
 */
public class FriendsApi implements ApiServer.Area {

    private static final int PAGE = 10;

    private final ApiServer server;
    private final Map<String, Integer> relations = new HashMap<>();
    private final Map<String, String> remarks = new HashMap<>();
    /**
     * How each side saw the other before blocking it; unblocking brings that back.
     */
    private final Map<String, Integer> beforeBlock = new HashMap<>();
    private final Map<String, Group> groups = new LinkedHashMap<>();
    private final Map<String, List<Map<String, Object>>> posts = new HashMap<>();
    private long nextGid = 50001;
    private long nextPost = 1;

    static class Group {
        String gid;
        String name;
        String owner;
        final List<String> members = new ArrayList<>();
    }

    public FriendsApi(ApiServer server) {
        this.server = server;
    }

    /**
     * How a sees b.
     */
    public synchronized int status(ApiServer.User a, ApiServer.User b) {
        Integer status = relations.get(a.uid + ">" + b.uid);
        return status == null ? 1 : status;
    }

    /**
     * Makes the two users friends, as an accepted request does.
     */
    public synchronized void befriend(ApiServer.User a, ApiServer.User b) {
        set(a, b, 4);
        set(b, a, 4);
    }

    /**
     * a asks b to be friends.
     */
    public synchronized void request(ApiServer.User a, ApiServer.User b) {
        set(a, b, 3);
        set(b, a, 2);
    }

    public synchronized String remark(ApiServer.User a, ApiServer.User b) {
        return remarks.get(a.uid + ">" + b.uid);
    }

    /**
     * A group of the owner and the members, as group/createGroup makes it.
     */
    public synchronized String addGroup(String name, ApiServer.User owner, ApiServer.User... members) {
        Group group = newGroup(owner);
        group.name = name;
        for (ApiServer.User member : members) {
            group.members.add(member.uid);
        }
        return group.gid;
    }

    /**
     * The group's name then its members' uids, or null for no such group.
     */
    public synchronized List<String> group(String gid) {
        Group group = groups.get(gid);
        if (group == null) {
            return null;
        }
        List<String> list = new ArrayList<>();
        list.add(group.name);
        list.addAll(group.members);
        return list;
    }

    /**
     * A video the user posted to the friend circle.
     */
    public synchronized void post(ApiServer.User user, String videourl, String thumburl) {
        Map<String, Object> post = new HashMap<>();
        post.put("_id", nextPost);
        post.put("themeid", nextPost++);
        post.put("cts", System.currentTimeMillis() / 1000);
        post.put("uid", user.uid);
        post.put("username", user.username);
        post.put("videourl", videourl);
        post.put("thumburl", thumburl);
        if (!posts.containsKey(user.uid)) {
            posts.put(user.uid, new ArrayList<Map<String, Object>>());
        }
        posts.get(user.uid).add(0, post);
    }

    @Override
    public synchronized Object api(String path, Map<String, String> p, ApiServer.User me) {
        if (!path.startsWith("user/") && !path.startsWith("group/") && !path.equals("fc/personalPage")) {
            return null;
        }
        if (me == null) {
            return ApiServer.error(1001, "请重新登录");
        }
        ApiServer.User other = byUid(p.get("fuid"));
        switch (path) {
            case "user/myFriendListPage":
                return ApiServer.ok(page("normalitems", friendsOf(me, 4), intOf(p.get("page"))));
            case "user/mySaveGroupList":
                List<Map<String, Object>> mine = new ArrayList<>();
                for (Group group : groups.values()) {
                    if (group.members.contains(me.uid)) {
                        mine.add(groupInfo(group, true));
                    }
                }
                return ApiServer.ok(page("items", mine, intOf(p.get("page"))));
            case "user/getFriendInfo":
                return other == null ? ApiServer.error(1002, "用户不存在") : ApiServer.ok(friend(me, other));
            case "user/toAddFriendView":
                Map<String, Object> view = new HashMap<>();
                view.put("newList", requestsTo(me));
                view.put("recommendList", strangersOf(me));
                view.put("inviteMax", 10);
                view.put("alreadySum", 0);
                return ApiServer.ok(view);
            case "user/reqAddList":
                return ApiServer.ok(Collections.singletonMap("items", requestsTo(me)));
            case "user/moreRecommendList":
            case "user/moreReqAddList":
                List<Map<String, Object>> all = path.endsWith("RecommendList") ? strangersOf(me) : requestsTo(me);
                int page = Math.max(1, intOf(p.get("page")));
                Map<String, Object> more = new HashMap<>();
                more.put("itemList", all.subList(Math.min(all.size(), (page - 1) * PAGE), Math.min(all.size(), page * PAGE)));
                more.put("ismore", all.size() > page * PAGE);
                return ApiServer.ok(more);
            case "user/getRecommendFriend":
                // As the circle reads them: each stranger but the system account, shown for a day.
                List<Map<String, Object>> recommend = new ArrayList<>();
                for (Map<String, Object> user : strangersOf(me)) {
                    if (!String.valueOf(CircleApi.SYSTEM_UID).equals(user.get("uid"))) {
                        Map<String, Object> item = new HashMap<>();
                        item.put("u_info", user);
                        item.put("overdue_time", System.currentTimeMillis() / 1000 + 86400);
                        recommend.add(item);
                    }
                }
                return ApiServer.ok(Collections.singletonMap("recommendList", recommend));
            case "user/popRecommendFriend":
                return ApiServer.ok(new HashMap<>());
            case "fc/personalPage":
                ApiServer.User owner = byUid(p.get("pageuid"));
                List<Map<String, Object>> shown = owner != null && (owner == me || status(me, owner) == 4 || status(me, owner) == 6)
                        && posts.containsKey(owner.uid) ? posts.get(owner.uid) : new ArrayList<Map<String, Object>>();
                Map<String, Object> personal = new HashMap<>();
                personal.put("items", shown);
                personal.put("ismore", false);
                personal.put("lastmsgid", 0);
                return ApiServer.ok(personal);
            default:
                return path.startsWith("group/") ? groupCall(path, p, me) : relationCall(path, p, me, other);
        }
    }

    /**
     * The calls that change how me and fuid see each other.
     */
    private Object relationCall(String path, Map<String, String> p, ApiServer.User me, ApiServer.User other) {
        if (!Arrays.asList("user/addFriend", "user/scanQrAddFriend", "user/dealaddfriendreq", "user/changOneWayToTwoWay",
                "user/changOneWayToTwoWayV2", "user/delFriend", "user/blockfriend", "user/remblock", "user/setFriendRemark").contains(path)) {
            return null;
        }
        if (other == null || other == me) {
            return other == null ? ApiServer.error(1002, "用户不存在") : ApiServer.error(20002, "不能添加自己");
        }
        int mine = status(me, other);
        switch (path) {
            case "user/addFriend":
            case "user/scanQrAddFriend":
                if (mine == 2 || mine == 4 || mine == 7 || path.endsWith("scanQrAddFriend")) {
                    befriend(me, other);
                } else {
                    request(me, other);
                }
                Map<String, Object> added = new HashMap<>();
                added.put("status", status(me, other));
                added.put("items", friend(me, other));
                return ApiServer.ok(added);
            case "user/dealaddfriendreq":
                if (mine != 2) {
                    return ApiServer.error(20003, "没有这个请求");
                }
                if ("1".equals(p.get("status"))) {
                    befriend(me, other);
                } else {
                    set(me, other, 1);
                    set(other, me, 1);
                }
                return ApiServer.ok(friend(me, other));
            case "user/changOneWayToTwoWay":
            case "user/changOneWayToTwoWayV2":
                if (mine != 7) {
                    return ApiServer.error(20004, "对方不是你的单向好友");
                }
                befriend(me, other);
                return ApiServer.ok(new HashMap<>());
            case "user/delFriend":
                set(me, other, 1);
                if (status(other, me) == 4) {
                    set(other, me, 7);
                }
                return ApiServer.ok(new HashMap<>());
            case "user/blockfriend":
                if (mine != 6) {
                    beforeBlock.put(me.uid + ">" + other.uid, mine);
                }
                set(me, other, 6);
                return ApiServer.ok(null);
            case "user/remblock":
                if (mine != 6) {
                    return ApiServer.error(1002, "不在黑名单中");
                }
                Integer before = beforeBlock.remove(me.uid + ">" + other.uid);
                set(me, other, before == null ? 1 : before);
                return ApiServer.ok(null);
            default:
                remarks.put(me.uid + ">" + other.uid, p.get("remark"));
                return ApiServer.ok(new HashMap<>());
        }
    }

    private Object groupCall(String path, Map<String, String> p, ApiServer.User me) {
        if (path.equals("group/createGroup")) {
            Group group = newGroup(me);
            StringBuilder name = new StringBuilder(me.username);
            for (String uid : split(p.get("userids"))) {
                ApiServer.User user = byUid(uid);
                if (user == null || status(me, user) != 4) {
                    groups.remove(group.gid);
                    return ApiServer.error(30001, "只能和好友建群");
                }
                group.members.add(uid);
                name.append("、").append(user.username);
            }
            group.name = name.toString();
            return ApiServer.ok(groupInfo(group, true));
        }
        Group group = groups.get(p.get("gid"));
        if (group == null || !group.members.contains(me.uid)) {
            return ApiServer.error(30002, "群不存在");
        }
        switch (path) {
            case "group/lookGroupInfo":
            case "group/lookbasegroupinfo":
                return ApiServer.ok(groupInfo(group, path.endsWith("lookGroupInfo")));
            case "group/resetGroupName":
                group.name = p.get("name");
                return ApiServer.ok(new HashMap<>());
            case "group/addUserToGroup":
                for (String uid : split(p.get("userids"))) {
                    if (byUid(uid) != null && !group.members.contains(uid)) {
                        group.members.add(uid);
                    }
                }
                return ApiServer.ok(new HashMap<>());
            case "group/delUserFromGroup":
                if (!group.owner.equals(me.uid)) {
                    return ApiServer.error(30003, "只有群主可以删除成员");
                }
                group.members.removeAll(split(p.get("userids")));
                return ApiServer.ok(new HashMap<>());
            case "group/quitGroup":
                group.members.remove(me.uid);
                return ApiServer.ok(groupInfo(group, false));
            case "group/saveToList":
                return ApiServer.ok(new HashMap<>());
            default:
                return null;
        }
    }

    private Group newGroup(ApiServer.User owner) {
        Group group = new Group();
        group.gid = String.valueOf(nextGid++);
        group.owner = owner.uid;
        group.members.add(owner.uid);
        groups.put(group.gid, group);
        return group;
    }

    private Map<String, Object> groupInfo(Group group, boolean withMembers) {
        Map<String, Object> info = new HashMap<>();
        info.put("gid", group.gid);
        info.put("name", group.name);
        info.put("groupsize", group.members.size());
        info.put("groupmax", 100);
        info.put("issave", true);
        info.put("ismore", false);
        if (withMembers) {
            List<Map<String, Object>> members = new ArrayList<>();
            for (String uid : group.members) {
                ApiServer.User user = byUid(uid);
                Map<String, Object> member = new HashMap<>();
                member.put("gid", group.gid);
                member.put("uid", uid);
                member.put("username", user.username);
                member.put("headurl", user.headurl);
                member.put("ismanager", uid.equals(group.owner) ? "1" : "0");
                members.add(member);
            }
            info.put("items", members);
        }
        return info;
    }

    private Map<String, Object> friend(ApiServer.User me, ApiServer.User user) {
        Map<String, Object> friend = new HashMap<>();
        friend.put("uid", user.uid);
        friend.put("username", user.username);
        friend.put("headurl", user.headurl);
        friend.put("pagebgurl", user.pagebgurl);
        friend.put("sex", user.sex);
        friend.put("phone", user.phone);
        friend.put("remark", remarks.get(me.uid + ">" + user.uid));
        friend.put("status", status(me, user));
        friend.put("relation", 1);
        return friend;
    }

    private List<Map<String, Object>> friendsOf(ApiServer.User me, int status) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (ApiServer.User user : server.users.values()) {
            if (user != me && status(me, user) == status) {
                list.add(friend(me, user));
            }
        }
        return list;
    }

    private List<Map<String, Object>> requestsTo(ApiServer.User me) {
        List<Map<String, Object>> list = friendsOf(me, 2);
        list.addAll(friendsOf(me, 7));
        return list;
    }

    private List<Map<String, Object>> strangersOf(ApiServer.User me) {
        return friendsOf(me, 1);
    }

    private Map<String, Object> page(String itemsName, List<Map<String, Object>> all, int page) {
        Map<String, Object> reply = ApiServer.page(itemsName);
        int end = Math.min(all.size(), page + PAGE);
        reply.put(itemsName, all.subList(Math.min(page, end), end));
        reply.put("ismore", end < all.size());
        reply.put("lastindex", end);
        return reply;
    }

    private void set(ApiServer.User a, ApiServer.User b, int status) {
        relations.put(a.uid + ">" + b.uid, status);
    }

    private ApiServer.User byUid(String uid) {
        for (ApiServer.User user : server.users.values()) {
            if (user.uid.equals(uid)) {
                return user;
            }
        }
        return null;
    }

    private static List<String> split(String uids) {
        List<String> list = new ArrayList<>();
        for (String uid : (uids == null ? "" : uids).split(",")) {
            if (!uid.trim().isEmpty()) {
                list.add(uid.trim());
            }
        }
        return list;
    }

    private static int intOf(String value) {
        return value == null ? 0 : Integer.parseInt(value);
    }
}
