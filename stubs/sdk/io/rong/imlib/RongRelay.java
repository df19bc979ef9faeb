package io.rong.imlib;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stands in for RongCloud's servers, in this process: hands out a token for a user id (what the
 * app's server asks RongCloud for), lets a client connect with it, and relays each private
 * message to the client of its target, keeping it until that user connects.
 */
public final class RongRelay {

    /**
     * What a connected client is told.
     */
    public interface Receiver {
        void onReceived(Message message, int left);
    }

    /**
     * One connection to the relay.
     */
    public static final class Client {
        private final String userId;
        private final Receiver receiver;

        private Client(String userId, Receiver receiver) {
            this.userId = userId;
            this.receiver = receiver;
        }

        public String getUserId() {
            return userId;
        }

        /**
         * Sends a private message; answers the message as stored by the relay.
         */
        public Message send(String targetId, MessageContent content) {
            return relay(this, targetId, content);
        }

        public void disconnect() {
            synchronized (RongRelay.class) {
                if (clients.get(userId) == this) {
                    clients.remove(userId);
                }
            }
        }
    }

    private static final Map<String, String> tokens = new HashMap<>();
    private static final Map<String, Client> clients = new HashMap<>();
    private static final Map<String, List<Message>> waiting = new HashMap<>();
    private static final List<Message> stored = new ArrayList<>();
    private static final ExecutorService delivery = Executors.newSingleThreadExecutor();
    private static int nextId = 1;

    private RongRelay() {
    }

    /**
     * The token of a user; a new one replaces the old.
     */
    public static synchronized String getToken(String userId) {
        tokens.values().remove(userId);
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, userId);
        return token;
    }

    /**
     * Connects the user the token belongs to, or answers null for an unknown token. A second
     * connection of the same user replaces the first. Messages kept for the user are delivered.
     */
    public static synchronized Client connect(String token, Receiver receiver) {
        String userId = tokens.get(token);
        if (userId == null) {
            return null;
        }
        final Client client = new Client(userId, receiver);
        clients.put(userId, client);
        final List<Message> kept = waiting.remove(userId);
        if (kept != null) {
            for (int i = 0; i < kept.size(); i++) {
                deliver(client, kept.get(i), kept.size() - 1 - i);
            }
        }
        return client;
    }

    /**
     * The latest messages between the two users, newest first.
     */
    public static synchronized List<Message> latest(String userId, String otherId, int count) {
        List<Message> list = new ArrayList<>();
        for (int i = stored.size() - 1; i >= 0 && list.size() < count; i--) {
            Message m = stored.get(i);
            if ((m.getSenderUserId().equals(userId) && m.getTargetId().equals(otherId))
                    || (m.getSenderUserId().equals(otherId) && m.getTargetId().equals(userId))) {
                list.add(m);
            }
        }
        return list;
    }

    private static synchronized Message relay(Client from, String targetId, MessageContent content) {
        if (clients.get(from.userId) != from) {
            return null;
        }
        long now = System.currentTimeMillis();
        Message message = new Message(nextId++, Conversation.ConversationType.PRIVATE, targetId, from.userId, content, now, now);
        stored.add(message);
        Client to = clients.get(targetId);
        if (to != null) {
            deliver(to, message, 0);
        } else {
            List<Message> list = waiting.get(targetId);
            if (list == null) {
                list = new ArrayList<>();
                waiting.put(targetId, list);
            }
            list.add(message);
        }
        return message;
    }

    private static void deliver(final Client to, final Message message, final int left) {
        delivery.execute(new Runnable() {
            @Override
            public void run() {
                to.receiver.onReceived(message, left);
            }
        });
    }
}
