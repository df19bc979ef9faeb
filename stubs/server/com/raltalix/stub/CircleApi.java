package com.raltalix.stub;

import com.sankuai.xm.proto.im.custom.PIMCustomPOrCfcircle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The friend circle's calls ("fc/..."): posts (each its own theme, newest first, two themes a page),
 * praises (a user may praise a post many times), video comments (newest first, three a page),
 * the recommended videos, a video's share link and deleting one's own post. A post is made by "fc/sendFriend"
 * and shown by its permission: 0 to all, 1 to its author's friends (FriendsApi's), 2 to its author alone.
 * A comment or praise by someone else is told to the post's author as an IM notice (type 34,
 * PIMCustomPOrCfcircle: 0 comment, 1 praise) from the system account (uid 2), when notices(im) has
 * been called.
 */
public class CircleApi implements ApiServer.Area {
    static final long SYSTEM_UID = 2;
    private static final int THEME_PAGE = 2;
    private static final int COMMENT_PAGE = 3;
    private static final List<String> SERVED = Arrays.asList("fc/themelist", "fc/friendThemeInfo",
            "fc/recommendVideo", "fc/getPrise", "fc/commentListFc", "fc/sendComment", "fc/praise",
            "fc/sendFriend", "fc/delfcmsg");

    private final ApiServer server;
    private final List<Post> posts = new ArrayList<>();
    private final List<Map<String, String>> recommended = new ArrayList<>();
    private long nextId = 1;
    private ImPeer system;

    static class Post {
        long id;
        String uid;
        String videoKey;
        long cts;
        int permission;
        final Map<String, Long> praises = new LinkedHashMap<>();
        final List<Map<String, Object>> comments = new ArrayList<>();
    }

    CircleApi(ApiServer server) {
        this.server = server;
    }

    /**
     * Notices of comments and praises go out through the IM stand-in from here on.
     */
    public synchronized void notices(ImServer im) throws Exception {
        ApiServer.User user = server.users.get("system");
        if (user == null) {
            user = new ApiServer.User();
            user.uid = String.valueOf(SYSTEM_UID);
            user.token = "system";
            user.phone = "system";
            server.users.put("system", user);
        }
        system = new ImPeer(im, SYSTEM_UID, user.token);
    }

    /**
     * A post of author with the given video bytes (as if uploaded), shown to all; returns its id.
     */
    public synchronized long post(ApiServer.User author, byte[] video) {
        return post(author, video, 0);
    }

    /**
     * A post of author with the given video bytes and permission (0 all, 1 friends, 2 author).
     */
    public synchronized long post(ApiServer.User author, byte[] video, int permission) {
        String key = author.uid + "_v" + nextId;
        server.files.put(key, video);
        return addPost(author.uid, key, permission).id;
    }

    /**
     * A recommended video of the system account (its key starts with uid 2, whose key the video
     * is encrypted with).
     */
    public synchronized void recommend(byte[] video) {
        String key = SYSTEM_UID + "_rec" + recommended.size();
        server.files.put(key, video);
        Map<String, String> item = new HashMap<>();
        item.put("video_url", server.url() + "file/" + key);
        item.put("thumb_url", server.url() + "file/thumb/" + key);
        recommended.add(item);
    }

    public synchronized boolean has(long postId) {
        return find(postId) != null;
    }

    public synchronized long praisesOf(long postId) {
        long n = 0;
        for (long p : find(postId).praises.values()) {
            n += p;
        }
        return n;
    }

    public synchronized int commentsOf(long postId) {
        return find(postId).comments.size();
    }

    /**
     * The permission of each post, oldest first.
     */
    public synchronized List<Integer> permissions() {
        List<Integer> list = new ArrayList<>();
        for (Post post : posts) {
            list.add(post.permission);
        }
        return list;
    }

    /**
     * A comment on the post by user, with a video of the given bytes.
     */
    public synchronized void comment(ApiServer.User user, long postId, byte[] video) {
        String key = user.uid + "_c" + nextId++;
        server.files.put(key, video);
        addComment(user, find(postId), key, null);
    }

    public synchronized void praise(ApiServer.User user, long postId) {
        addPraise(user, find(postId));
    }

    @Override
    public synchronized Object api(String path, Map<String, String> p, ApiServer.User me) {
        if (path.equals("file/getShareUrl")) {
            Map<String, String> share = new HashMap<>();
            share.put("url", server.url() + "share/" + p.get("key"));
            share.put("title", "好友圈视频");
            share.put("desc", "来看看这个视频");
            return ApiServer.ok(share);
        }
        if (!SERVED.contains(path)) {
            return null;
        }
        if (me == null) {
            return ApiServer.error(1001, "请重新登录");
        }
        switch (path) {
            case "fc/themelist": {
                long before = num(p.get("morderby"));
                List<Map<String, Object>> items = new ArrayList<>();
                boolean more = false;
                for (int i = posts.size() - 1; i >= 0; i--) {
                    Post post = posts.get(i);
                    if (!visible(post, me) || before > 0 && post.id >= before) {
                        continue;
                    }
                    if (items.size() == THEME_PAGE) {
                        more = true;
                        break;
                    }
                    Map<String, Object> theme = new LinkedHashMap<>();
                    theme.put("_id", post.id);
                    theme.put("uid", post.uid);
                    theme.put("morderby", post.id);
                    List<Object> fclist = new ArrayList<>();
                    fclist.add(json(post, me));
                    theme.put("fclist", fclist);
                    items.add(theme);
                }
                return ApiServer.ok(page(items, more));
            }
            case "fc/friendThemeInfo": {
                List<Object> items = new ArrayList<>();
                Post post = find(num(p.get("themeid")));
                if (post != null) {
                    items.add(json(post, me));
                }
                return ApiServer.ok(page(items, false));
            }
            case "fc/recommendVideo": {
                Map<String, Object> data = page(new ArrayList<Object>(recommended), false);
                data.put("theme", "推荐视频");
                return ApiServer.ok(data);
            }
            case "fc/getPrise": {
                Post post = find(num(p.get("msgid")));
                if (post == null) {
                    return ApiServer.error(40401, "动态不存在");
                }
                return ApiServer.ok(page(praiseList(post), false));
            }
            case "fc/commentListFc": {
                Post post = find(num(p.get("msgid")));
                if (post == null) {
                    return ApiServer.error(40401, "动态不存在");
                }
                long before = num(p.get("commentid"));
                List<Object> items = new ArrayList<>();
                boolean more = false;
                for (Map<String, Object> c : post.comments) {
                    if (before > 0 && (long) c.get("_id") >= before) {
                        continue;
                    }
                    if (items.size() == COMMENT_PAGE) {
                        more = true;
                        break;
                    }
                    items.add(c);
                }
                return ApiServer.ok(page(items, more));
            }
            case "fc/sendComment": {
                Post post = find(num(p.get("msgid")));
                if (post == null) {
                    return ApiServer.error(40401, "动态不存在");
                }
                return ApiServer.ok(addComment(me, post, p.get("video"), p.get("atuid")));
            }
            case "fc/praise": {
                Post post = find(num(p.get("msgid")));
                if (post == null) {
                    return ApiServer.error(40401, "动态不存在");
                }
                addPraise(me, post);
                Map<String, Object> data = new HashMap<>();
                data.put("id", praisesOf(post.id));
                return ApiServer.ok(data);
            }
            case "fc/sendFriend": {
                Post post = addPost(me.uid, p.get("video"), (int) num(p.get("permission")));
                Map<String, Object> theme = new LinkedHashMap<>();
                theme.put("_id", post.id);
                theme.put("uid", post.uid);
                theme.put("morderby", post.id);
                return ApiServer.ok(theme);
            }
            case "fc/delfcmsg": {
                Post post = find(num(p.get("msgid")));
                if (post == null || !post.uid.equals(me.uid)) {
                    return ApiServer.error(40301, "只能删除自己的动态");
                }
                posts.remove(post);
                return ApiServer.ok(null);
            }
            default:
                return null;
        }
    }

    private Post addPost(String uid, String key, int permission) {
        Post post = new Post();
        post.id = nextId++;
        post.uid = uid;
        post.videoKey = key;
        post.permission = permission;
        post.cts = System.currentTimeMillis() / 1000;
        posts.add(post);
        return post;
    }

    /**
     * Permission 0 is all, 1 the author's friends, 2 the author alone.
     */
    private boolean visible(Post post, ApiServer.User me) {
        ApiServer.User author = byUid(post.uid);
        return post.permission == 0 || post.uid.equals(me.uid)
                || post.permission == 1 && author != null && server.area(FriendsApi.class).status(author, me) == 4;
    }

    private Map<String, Object> addComment(ApiServer.User user, Post post, String video, String atuid) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("_id", nextId++);
        c.put("themeid", post.id);
        c.put("msg_id", post.id);
        c.put("cts", System.currentTimeMillis() / 1000);
        c.put("uid", user.uid);
        c.put("username", user.username);
        ApiServer.User at = byUid(atuid);
        if (at != null) {
            c.put("atuid", at.uid);
            c.put("atusername", at.username);
        }
        c.put("videourl", url(video));
        c.put("thumburl", server.url() + "file/thumb/" + key(video));
        post.comments.add(0, c);
        notice(post, user, (byte) 0, (String) c.get("videourl"), 0);
        return c;
    }

    private void addPraise(ApiServer.User user, Post post) {
        Long n = post.praises.get(user.uid);
        post.praises.put(user.uid, n == null ? 1 : n + 1);
        notice(post, user, (byte) 1, "", post.praises.get(user.uid));
    }

    private void notice(Post post, ApiServer.User from, byte type, String commentVideo, long praiseCount) {
        if (system == null || from.uid.equals(post.uid)) {
            return;
        }
        PIMCustomPOrCfcircle body = new PIMCustomPOrCfcircle();
        body.fcid = post.id;
        body.type = type;
        body.fcVideoUrl = url(post.videoKey);
        body.fcThumbUrl = server.url() + "file/thumb/" + post.videoKey;
        body.commentVideoUrl = commentVideo;
        body.commentThumbUrl = "";
        body.username = from.username;
        body.uid = Long.parseLong(from.uid);
        body.headurl = from.headurl;
        body.atusername = "";
        body.cts = System.currentTimeMillis() / 1000;
        body.praiseCount = praiseCount;
        body.themeid = post.id;
        body.extra = "";
        try {
            system.send(Long.parseLong(post.uid), 34, body);
        } catch (Exception e) {
            System.out.println("[api] circle notice not sent: " + e);
        }
    }

    private Map<String, Object> json(Post post, ApiServer.User me) {
        ApiServer.User author = byUid(post.uid);
        Map<String, Object> fc = new LinkedHashMap<>();
        fc.put("_id", post.id);
        fc.put("themeid", post.id);
        fc.put("cts", post.cts);
        fc.put("uid", post.uid);
        fc.put("username", author == null ? "" : author.username);
        fc.put("headurl", author == null ? "" : author.headurl);
        fc.put("videourl", url(post.videoKey));
        fc.put("thumburl", server.url() + "file/thumb/" + post.videoKey);
        fc.put("gifthumb", "");
        fc.put("total_praise", praisesOf(post.id));
        fc.put("total_comment", post.comments.size());
        fc.put("ispraise", post.praises.containsKey(me.uid));
        fc.put("iscommentmore", post.comments.size() > COMMENT_PAGE);
        fc.put("praiselist", praiseList(post));
        fc.put("commentlist", new ArrayList<>(post.comments.subList(0, Math.min(COMMENT_PAGE, post.comments.size()))));
        return fc;
    }

    private List<Object> praiseList(Post post) {
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, Long> e : post.praises.entrySet()) {
            ApiServer.User user = byUid(e.getKey());
            Map<String, Object> praise = new LinkedHashMap<>();
            praise.put("uid", e.getKey());
            praise.put("username", user == null ? "" : user.username);
            praise.put("praises", e.getValue());
            praise.put("msgid", post.id);
            praise.put("theme", post.id);
            list.add(praise);
        }
        return list;
    }

    private static Map<String, Object> page(List<?> items, boolean more) {
        Map<String, Object> data = new HashMap<>();
        data.put("items", items);
        data.put("ismore", more);
        return data;
    }

    private Post find(long id) {
        for (Post post : posts) {
            if (post.id == id) {
                return post;
            }
        }
        return null;
    }

    private ApiServer.User byUid(String uid) {
        for (ApiServer.User user : server.users.values()) {
            if (user.uid.equals(uid)) {
                return user;
            }
        }
        return null;
    }

    /**
     * A video's URL on the upload host, from its key or its URL.
     */
    private String url(String video) {
        return server.url() + "file/" + key(video);
    }

    private static String key(String video) {
        return video == null ? "" : video.substring(video.lastIndexOf('/') + 1);
    }

    private static long num(String s) {
        try {
            return s == null ? 0 : Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
