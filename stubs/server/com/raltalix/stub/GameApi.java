package com.raltalix.stub;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The AR game's calls: the game videos of the others (played from the upload host under
 * "file/game/<fkey>"), a video's play log, my records (money put in, red packets taken from my
 * videos), putting money in from the wallet, moving the taken money to the wallet, a played
 * game's result, whether a friend was eaten back, the feed of who took money, and the share
 * reward. Money is in fen; per user the money put in and the red packets taken that are not yet
 * in the wallet.
 */
public class GameApi implements ApiServer.Area {
    public static final int PAGE_SIZE = 10;

    /**
     * A game video: its player, score, and the red packet its player took.
     */
    static class Video {
        ApiServer.User owner;
        String fkey;
        int score;
        int rpAmount;
        /**
         * Whose game money the red packet came from; null for the official money.
         */
        ApiServer.User payer;
        int plays;
    }

    private final ApiServer server;
    private final List<Video> videos = new ArrayList<>();
    /**
     * Per uid: money put in (less what was taken from it), red packets taken, the share reward
     * already given.
     */
    private final Map<String, int[]> money = new HashMap<>();
    private final Map<String, String> redMsg = new HashMap<>();
    private int shareRewards;

    GameApi(ApiServer server) {
        this.server = server;
    }

    /**
     * A game video that owner played (the mp4 is served at file/game/<fkey>); taken is the red
     * packet its player took from payer's game money (null: the official money).
     */
    public synchronized String addVideo(ApiServer.User owner, byte[] mp4, int score, int taken, ApiServer.User payer) {
        Video v = new Video();
        v.owner = owner;
        v.fkey = owner.uid + "_game" + (videos.size() + 1) + ".mp4";
        v.score = score;
        v.rpAmount = taken;
        v.payer = payer;
        videos.add(0, v);
        if (payer != null) {
            money(payer.uid)[0] -= taken;
        }
        money(owner.uid)[1] += taken;
        server.files.put("game/" + v.fkey, mp4);
        return v.fkey;
    }

    /**
     * Money that user put in the game, for friends to take.
     */
    public synchronized void putIn(ApiServer.User user, int fen) {
        money(user.uid)[0] += fen;
    }

    public synchronized int moneyIn(ApiServer.User user) {
        return money(user.uid)[0];
    }

    public synchronized int shareRewards() {
        return shareRewards;
    }

    public synchronized int plays(String fkey) {
        Video v = video(fkey);
        return v == null ? 0 : v.plays;
    }

    @Override
    public synchronized Object api(String path, Map<String, String> p, ApiServer.User me) {
        if (path.equals("file/getShareUrl")) {
            Map<String, String> share = new HashMap<>();
            share.put("url", server.url() + "share/" + p.get("key"));
            share.put("title", "吃货大作战");
            share.put("desc", "来看我的游戏视频");
            return ApiServer.ok(share);
        }
        if (!path.startsWith("game/")) {
            return null;
        }
        if (me == null) {
            return ApiServer.error(1001, "请重新登录");
        }
        int[] mine = money(me.uid);
        switch (path) {
            case "game/videoList": {
                List<Object> items = new ArrayList<>();
                for (Video v : videos) {
                    if (v.owner != me) {
                        items.add(friend(v, v.owner));
                    }
                }
                return ApiServer.ok(data(pageOf(items, p), me));
            }
            case "game/playLog": {
                Video v = video(p.get("fkey"));
                if (v == null) {
                    return ApiServer.error(40001, "视频不存在");
                }
                v.plays++;
                Map<String, Object> record = new HashMap<>();
                record.put("score", v.score);
                record.put("rp_amount", v.rpAmount);
                return ApiServer.ok(record);
            }
            case "game/records": {
                if (p.get("msg") != null && !p.get("msg").isEmpty()) {
                    redMsg.put(me.uid, p.get("msg"));
                }
                // My records: the game videos that took red packets from the money I put in.
                List<Object> items = new ArrayList<>();
                for (Video v : videos) {
                    if (v.payer == me) {
                        items.add(friend(v, v.owner));
                    }
                }
                return ApiServer.ok(data(pageOf(items, p), me));
            }
            case "game/recharge": {
                int fen = parse(p.get("money"));
                if (fen <= 0) {
                    return ApiServer.error(40002, "金额不正确");
                }
                if (server.wallet.balance(me.uid) < fen) {
                    return ApiServer.error(40004, "钱包余额不足");
                }
                server.wallet.move(me.uid, -fen, "吃货大作战充值");
                mine[0] += fen;
                return ApiServer.ok(data(null, me));
            }
            case "game/goinWallet": {
                if (mine[1] <= 0) {
                    return ApiServer.error(40003, "没有可转入的钱");
                }
                server.wallet.move(me.uid, mine[1], "吃货大作战红包");
                mine[1] = 0;
                return ApiServer.ok(data(null, me));
            }
            case "game/getFstatus": {
                // 2: eaten back, my game for the friend's money came after the friend's latest
                // game video; else 1, the game can be played.
                int status = 1;
                for (Video v : videos) {
                    if (v.owner == me && v.payer != null && v.payer.uid.equals(p.get("chatid"))) {
                        status = 2;
                        break;
                    }
                    if (v.owner.uid.equals(p.get("chatid"))) {
                        break;
                    }
                }
                return ApiServer.ok(Collections.singletonMap("status", status));
            }
            case "game/result": {
                // A played game, kept with its video: played for a friend's game money, it takes
                // a point a fen of what is left of it.
                Video v = new Video();
                v.owner = me;
                v.fkey = p.get("fkey");
                v.score = parse(p.get("score"));
                v.payer = server.users.values().stream().filter(u -> u.uid.equals(p.get("touid"))).findFirst().orElse(null);
                int left = v.payer == null ? 0 : money(v.payer.uid)[0];
                v.rpAmount = Math.max(0, Math.min(left, v.score));
                if (v.payer != null) {
                    money(v.payer.uid)[0] -= v.rpAmount;
                }
                mine[1] += v.rpAmount;
                videos.add(0, v);
                Map<String, Object> d = data(null, me);
                d.put("rp_text_status", v.rpAmount > 0 ? 0 : 5);
                d.put("rp_text", v.rpAmount > 0 ? String.format("获得%.2f元土豪红包，快去看看吧", v.rpAmount / 100f) : "这次没有抢到红包");
                return ApiServer.ok(d);
            }
            case "game/drawMoneys": {
                List<Object> items = new ArrayList<>();
                for (Video v : videos) {
                    if (v.rpAmount > 0) {
                        items.add(friend(v, v.owner));
                    }
                }
                return ApiServer.ok(data(pageOf(items, p), me));
            }
            case "game/shareGetMoney": {
                Map<String, Object> d = data(null, me);
                if (mine[2] == 0) {
                    mine[2] = 50;
                    shareRewards++;
                    d.put("text", "分享成功，获得0.50元");
                } else {
                    d.put("text", "今天已经领过分享红包了");
                }
                return ApiServer.ok(d);
            }
            default:
                return null;
        }
    }

    private Map<String, Object> data(List<Object> items, ApiServer.User me) {
        int[] mine = money(me.uid);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("tmoney", mine[0]);
        d.put("rpTotal", mine[1]);
        d.put("totalmoney", mine[0]);
        if (items != null) {
            d.put("items", items);
        }
        if (redMsg.containsKey(me.uid)) {
            d.put("text", redMsg.get(me.uid));
        }
        return d;
    }

    private Map<String, Object> friend(Video v, ApiServer.User owner) {
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("uid", owner.uid);
        f.put("username", owner.username);
        f.put("headurl", owner.headurl);
        f.put("fkey", v.fkey);
        f.put("videourl", server.url() + "file/game/" + v.fkey);
        f.put("thumburl", server.url() + "file/thumb/" + v.fkey);
        f.put("rp_amount", String.format("%.2f", v.rpAmount / 100f));
        f.put("iseatoffi", v.payer == null);
        return f;
    }

    private static List<Object> pageOf(List<Object> all, Map<String, String> p) {
        int page = Math.max(1, parse(p.get("page")));
        int from = Math.min(all.size(), (page - 1) * PAGE_SIZE);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
    }

    private Video video(String fkey) {
        for (Video v : videos) {
            if (v.fkey != null && v.fkey.equals(fkey)) {
                return v;
            }
        }
        return null;
    }

    private int[] money(String uid) {
        if (!money.containsKey(uid)) {
            money.put(uid, new int[3]);
        }
        return money.get(uid);
    }

    private static int parse(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
