package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.notification.PushNotificationMessage;

import java.util.List;

/**
 * Stand-in for RongCloud IMLib 2.x's RongIMClient: the app's one connection to the in-process
 * relay (RongRelay), private messages only.
 */
public class RongIMClient {

    public enum ErrorCode {
        RC_CONN_USER_OR_PASSWD_ERROR, RC_NET_UNAVAILABLE, NOT_CONNECTED
    }

    public interface ConnectionStatusListener {

        enum ConnectionStatus {
            CONNECTED, DISCONNECTED, CONNECTING, NETWORK_UNAVAILABLE, KICKED_OFFLINE_BY_OTHER_CLIENT
        }

        void onChanged(ConnectionStatus status);
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    public interface OnReceivePushMessageListener {
        boolean onReceivePushMessage(PushNotificationMessage message);
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    public abstract static class SendImageMessageCallback {
        public abstract void onAttached(Message message);

        public abstract void onError(Message message, ErrorCode errorCode);

        public abstract void onSuccess(Message message);

        public abstract void onProgress(Message message, int progress);
    }

    private static final RongIMClient instance = new RongIMClient();
    private static OnReceiveMessageListener receiveListener;
    private static OnReceivePushMessageListener pushListener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private ConnectionStatusListener statusListener;
    private RongRelay.Client client;

    private RongIMClient() {
    }

    public static RongIMClient getInstance() {
        return instance;
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    /**
     * The listener is only stored; nothing in this stub ever calls it, unlike the library, which
     * hands it push notifications.
     */
    public static void setOnReceivePushMessageListener(OnReceivePushMessageListener listener) {
        pushListener = listener;
    }

    public void setConnectionStatusListener(ConnectionStatusListener listener) {
        statusListener = listener;
    }

    /**
     * Connects with the token the app's server got for its user; the callback runs on the main
     * thread.
     */
    public static RongIMClient connect(String token, final ConnectCallback callback) {
        // Only CONNECTED is ever reported to the status listener here; the library also reports
        // states such as CONNECTING, DISCONNECTED and being kicked offline by another client.
        synchronized (instance) {
            if (instance.client != null) {
                instance.client.disconnect();
            }
            instance.client = RongRelay.connect(token, new RongRelay.Receiver() {
                @Override
                public void onReceived(Message message, int left) {
                    OnReceiveMessageListener listener = receiveListener;
                    if (listener != null) {
                        listener.onReceived(message, left);
                    }
                }
            });
        }
        final RongRelay.Client client = instance.client;
        instance.main.post(new Runnable() {
            @Override
            public void run() {
                if (client == null) {
                    if (callback != null) {
                        callback.onTokenIncorrect();
                    }
                    return;
                }
                if (instance.statusListener != null) {
                    instance.statusListener.onChanged(ConnectionStatusListener.ConnectionStatus.CONNECTED);
                }
                if (callback != null) {
                    callback.onSuccess(client.getUserId());
                }
            }
        });
        return instance;
    }

    public String getCurrentUserId() {
        return client == null ? null : client.getUserId();
    }

    /**
     * Sends a private message through the relay; the callback runs on the main thread.
     */
    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                            String pushContent, String pushData, final SendImageMessageCallback callback) {
        // The conversation type, pushContent and pushData are ignored in this stub; the library
        // uses the push texts for the notification the target gets when offline.
        final RongRelay.Client from = client;
        final Message sent = from == null || targetId == null ? null : from.send(targetId, content);
        main.post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (sent == null) {
                    callback.onError(null, from == null ? ErrorCode.NOT_CONNECTED : ErrorCode.RC_NET_UNAVAILABLE);
                } else {
                    // Progress jumps straight to 100 in this stub, where the library reports
                    // progress as the upload goes.
                    callback.onAttached(sent);
                    callback.onProgress(sent, 100);
                    callback.onSuccess(sent);
                }
            }
        });
    }

    /**
     * The latest messages of a private conversation, newest first.
     */
    public void getLatestMessages(Conversation.ConversationType type, String targetId, int count,
                                  final ResultCallback<List<Message>> callback) {
        final RongRelay.Client me = client;
        final List<Message> list = me == null || targetId == null ? null : RongRelay.latest(me.getUserId(), targetId, count);
        main.post(new Runnable() {
            @Override
            public void run() {
                if (list == null) {
                    callback.onError(ErrorCode.NOT_CONNECTED);
                } else {
                    callback.onSuccess(list);
                }
            }
        });
    }
}
