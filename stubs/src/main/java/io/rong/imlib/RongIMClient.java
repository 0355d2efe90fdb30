package io.rong.imlib;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for RongCloud's IM client (not served by any registry), with the IM service's side in
 * memory: it keeps every user's private conversations, so a message sent to a user lands in that
 * user's conversation with the sender (latest message, unread count) and, when that user is the one
 * connected here, reaches the receive listener. A token is the one the app's backend issued for its
 * user (the backend stand-in issues "im-" + user id); any other is refused as incorrect.
 */
public class RongIMClient {
    private static final String TOKEN_PREFIX = "im-";
    private static final RongIMClient INSTANCE = new RongIMClient();
    private static final Map<String, Map<String, Conversation>> CONVERSATIONS = new HashMap<>();
    private static OnReceiveMessageListener sReceiveListener;
    private static String sUserId;

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public static void connect(String token, ConnectCallback callback) {
        if (token == null || !token.startsWith(TOKEN_PREFIX) || token.length() == TOKEN_PREFIX.length()) {
            callback.onTokenIncorrect();
            return;
        }
        sUserId = token.substring(TOKEN_PREFIX.length());
        callback.onSuccess(sUserId);
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        sReceiveListener = listener;
    }

    /**
     * Sends the message from its sender to its target: both keep it as the latest message of their
     * conversation with each other, the target counts it unread.
     */
    public void sendMessage(Message message) {
        OnReceiveMessageListener listener;
        synchronized (CONVERSATIONS) {
            message.setSentTime(System.currentTimeMillis());
            store(message.getSenderUserId(), message.getTargetId(), message, false);
            store(message.getTargetId(), message.getSenderUserId(), message, true);
            listener = message.getTargetId().equals(sUserId) ? sReceiveListener : null;
        }
        if (listener != null) listener.onReceived(message, 0);
    }

    private static void store(String owner, String other, Message message, boolean unread) {
        Map<String, Conversation> own = CONVERSATIONS.get(owner);
        if (own == null) CONVERSATIONS.put(owner, own = new HashMap<>());
        Conversation conversation = own.get(other);
        if (conversation == null) own.put(other, conversation = new Conversation(Conversation.ConversationType.PRIVATE, other));
        conversation.setLatest(message, conversation.getUnreadMessageCount() + (unread ? 1 : 0));
    }

    /** The connected user's conversations of the given types (none before connecting). */
    public void getConversationList(ResultCallback<List<Conversation>> callback, Conversation.ConversationType... types) {
        List<Conversation> found = new ArrayList<>();
        synchronized (CONVERSATIONS) {
            Map<String, Conversation> own = sUserId == null ? null : CONVERSATIONS.get(sUserId);
            if (own != null) {
                for (Conversation conversation : own.values()) {
                    if (Arrays.asList(types).contains(conversation.getConversationType())) found.add(conversation);
                }
            }
        }
        callback.onSuccess(found);
    }

    public enum ErrorCode { RC_NET_UNAVAILABLE }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);

        public abstract void onTokenIncorrect();
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }
}
