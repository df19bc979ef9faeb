package com.raltalix.stub;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * The red packets and the wallet: balances and their records, red packets (made, paid from the
 * wallet, opened in random shares), the Alipay binding, withdrawals, and the wallet password with
 * its secret answers, all kept in memory. Money is in fen. Passwords and answers arrive hashed.
 */
public class WalletApi implements ApiServer.Area {

    private static final String[] QUESTIONS = {"你母亲的名字是？", "你的出生地是？", "你小学的名字是？"};
    private static final long DAY = 24 * 3600 * 1000L;

    private static class Packet {
        String id, sender, words, recipienttype;
        int amount, number;
        boolean paid;
        long created = System.currentTimeMillis();
        long finishTime;
        final Map<String, Integer> opens = new LinkedHashMap<>();
    }

    private final ApiServer server;
    private final Random random = new Random();
    private final Map<String, Integer> balances = new HashMap<>();
    private final Map<String, List<Map<String, Object>>> records = new HashMap<>();
    private final Map<String, Packet> packets = new HashMap<>();
    private final Map<String, String> payPwds = new HashMap<>();
    /**
     * uid -> {type1, answer1, type2, answer2}.
     */
    private final Map<String, String[]> secrets = new HashMap<>();
    private final Map<String, Integer> wrongPwds = new HashMap<>();
    private final Map<String, Boolean> mayReset = new HashMap<>();
    private final Map<String, String> alipaySigns = new HashMap<>();

    WalletApi(ApiServer server) {
        this.server = server;
    }

    /**
     * Money put into a wallet from outside the app (a top-up).
     */
    public synchronized void deposit(String uid, int fen) {
        move(uid, fen, "充值");
    }

    public synchronized int balance(String uid) {
        return balances.containsKey(uid) ? balances.get(uid) : 0;
    }

    @Override
    public synchronized Object api(String path, Map<String, String> p, ApiServer.User me) {
        if (!path.startsWith("redpacket/")) {
            return null;
        }
        if (me == null) {
            return ApiServer.error(1001, "请重新登录");
        }
        Packet packet = packets.get(p.get("redpacketid"));
        switch (path) {
            case "redpacket/getRebPacketId":
                return create(p, me);
            case "redpacket/payByWallet":
                if (packet == null || !packet.sender.equals(me.uid) || packet.paid) {
                    return ApiServer.error(50005, "红包不存在");
                }
                Object refused = checkPay(me, p.get("pwd"), packet.amount);
                if (refused != null) {
                    return refused;
                }
                move(me.uid, -packet.amount, "发红包");
                packet.paid = true;
                return ApiServer.ok(null);
            case "redpacket/redPacketStatus":
                return packet == null ? ApiServer.error(50005, "红包不存在")
                        : ApiServer.ok(Collections.singletonMap("statuts", status(packet, me)));
            case "redpacket/openRedPacket":
                return open(packet, me);
            case "redpacket/getRedPacketInfo":
                return packet == null ? ApiServer.error(50005, "红包不存在") : ApiServer.ok(info(packet));
            case "redpacket/myWallet":
                int page = Integer.parseInt(p.containsKey("page") ? p.get("page") : "1");
                List<Map<String, Object>> mine = records.containsKey(me.uid) ? records.get(me.uid) : new ArrayList<>();
                Map<String, Object> wallet = new HashMap<>();
                wallet.put("balance", balance(me.uid));
                wallet.put("collectpaylist", mine.subList(Math.min(mine.size(), (page - 1) * 20), Math.min(mine.size(), page * 20)));
                return ApiServer.ok(wallet);
            case "redpacket/bindAlipayAccount":
                alipaySigns.put(me.uid, "sign-" + UUID.randomUUID());
                return ApiServer.ok(Collections.singletonMap("alipaysign", alipaySigns.get(me.uid)));
            case "redpacket/getAlipayAccount":
                return alipaySigns.containsKey(me.uid) ? ApiServer.ok(Collections.singletonMap("aplipayaccount", me.phone))
                        : ApiServer.error(58002, "支付宝身份验证失败");
            case "redpacket/withDrawals":
                int amount = Integer.parseInt(p.get("amount"));
                if (!alipaySigns.containsKey(me.uid) || amount < 1) {
                    return ApiServer.error(53001, "不能提现");
                }
                refused = checkPay(me, p.get("pwd"), amount);
                if (refused != null) {
                    return refused;
                }
                move(me.uid, -amount, "提现");
                return ApiServer.ok(null);
            case "redpacket/secretQuestionGet":
                List<Map<String, String>> questions = new ArrayList<>();
                for (String q : QUESTIONS) {
                    questions.add(Collections.singletonMap("question", q));
                }
                return questions;
            case "redpacket/setPayPwd":
                payPwds.put(me.uid, p.get("pwd"));
                secrets.put(me.uid, new String[]{p.get("secrettype1"), p.get("secretanswer1"), p.get("secrettype2"), p.get("secretanswer2")});
                wrongPwds.remove(me.uid);
                return ApiServer.ok(null);
            case "redpacket/mySecretQuestion":
                return secrets.containsKey(me.uid)
                        ? ApiServer.ok(Collections.singletonMap("question", QUESTIONS[Integer.parseInt(secrets.get(me.uid)[0]) - 1]))
                        : ApiServer.error(48005, "未设置支付密码");
            case "redpacket/validSecret":
                if (!secrets.containsKey(me.uid) || !secrets.get(me.uid)[1].equals(p.get("secretanswer"))) {
                    return ApiServer.error(48006, "密保答案错误");
                }
                mayReset.put(me.uid, true);
                return ApiServer.ok(null);
            case "redpacket/resetPayPwd":
                if (mayReset.remove(me.uid) == null) {
                    return ApiServer.error(48007, "请先回答密保问题");
                }
                payPwds.put(me.uid, p.get("pwd"));
                wrongPwds.remove(me.uid);
                return ApiServer.ok(null);
            default:
                return null;
        }
    }

    private Object create(Map<String, String> p, ApiServer.User me) {
        int amount = Integer.parseInt(p.get("amount"));
        int number = Integer.parseInt(p.get("number"));
        if (amount < 1 || amount > 500000 || number < 1 || amount < number) {
            return ApiServer.error(50001, "红包金额不正确");
        }
        Packet packet = new Packet();
        packet.id = UUID.randomUUID().toString().replace("-", "");
        packet.sender = me.uid;
        packet.amount = amount;
        packet.number = number;
        packet.words = p.get("words");
        packet.recipienttype = p.get("recipienttype");
        packets.put(packet.id, packet);
        Map<String, Object> data = new HashMap<>();
        data.put("redpacketid", packet.id);
        data.put("paytype", 0);
        data.put("walletamount", balance(me.uid));
        return ApiServer.ok(data);
    }

    /**
     * Null when the password is right and the balance covers the amount; else the refusal. The
     * third wrong password in a row sends the user to find it.
     */
    private Object checkPay(ApiServer.User me, String pwd, int amount) {
        if (!payPwds.containsKey(me.uid)) {
            return ApiServer.error(48005, "未设置支付密码");
        }
        if (!payPwds.get(me.uid).equals(pwd)) {
            int wrong = wrongPwds.containsKey(me.uid) ? wrongPwds.get(me.uid) + 1 : 1;
            wrongPwds.put(me.uid, wrong);
            return wrong >= 3 ? ApiServer.error(48004, "支付密码错误次数过多，请找回密码")
                    : ApiServer.error(48001, "支付密码错误，还可以输入" + (3 - wrong) + "次");
        }
        wrongPwds.remove(me.uid);
        return balance(me.uid) < amount ? ApiServer.error(53002, "余额不足") : null;
    }

    /**
     * 0 over (or my own one-to-one packet), 1 can be opened, 2 out of date, 3 opened by me.
     */
    private int status(Packet packet, ApiServer.User me) {
        if (packet.opens.containsKey(me.uid)) {
            return 3;
        }
        if (!packet.paid || packet.opens.size() == packet.number || ("0".equals(packet.recipienttype) && packet.sender.equals(me.uid))) {
            return 0;
        }
        return System.currentTimeMillis() - packet.created > DAY ? 2 : 1;
    }

    private Object open(Packet packet, ApiServer.User me) {
        int status = packet == null ? -1 : status(packet, me);
        if (status != 1) {
            return ApiServer.error(50002, status == 3 ? "你已领取过这个红包" : status == 2 ? "红包已过期" : "红包已被领完");
        }
        int left = packet.number - packet.opens.size();
        int remaining = packet.amount;
        for (int got : packet.opens.values()) {
            remaining -= got;
        }
        // Each share is at least 1 fen and at most twice the mean of what is left; the last takes the rest.
        int money = left == 1 ? remaining : Math.min(remaining - (left - 1), 1 + random.nextInt(Math.max(1, 2 * remaining / left)));
        packet.opens.put(me.uid, money);
        if (left == 1) {
            packet.finishTime = (System.currentTimeMillis() - packet.created) / 1000;
        }
        move(me.uid, money, "领取红包");
        return ApiServer.ok(Collections.singletonMap("money", money));
    }

    private Map<String, Object> info(Packet packet) {
        Map<String, Object> info = new HashMap<>();
        info.put("words", packet.words);
        info.put("beopens", packet.opens.size());
        info.put("intotal", packet.number);
        info.put("finishTime", packet.opens.size() == packet.number ? String.valueOf(packet.finishTime) : "");
        List<Map<String, Object>> opens = new ArrayList<>();
        for (Map.Entry<String, Integer> open : packet.opens.entrySet()) {
            Map<String, Object> record = new HashMap<>();
            record.put("uid", open.getKey());
            record.put("money", open.getValue());
            opens.add(record);
        }
        Map<String, Object> data = new HashMap<>();
        data.put("redpacketinfo", info);
        data.put("openrecords", opens);
        return data;
    }

    /**
     * Changes a balance and adds the record on top.
     */
    synchronized void move(String uid, int fen, String title) {
        balances.put(uid, balance(uid) + fen);
        Map<String, Object> record = new HashMap<>();
        record.put("title", title);
        record.put("amount", fen);
        if (!records.containsKey(uid)) {
            records.put(uid, new ArrayList<>());
        }
        records.get(uid).add(0, record);
    }
}
