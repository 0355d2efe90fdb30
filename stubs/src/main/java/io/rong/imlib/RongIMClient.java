package io.rong.imlib;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for RongCloud's IM client (not served by any registry). No IM server is reachable from
 * it: connecting reports a network error (an empty token is refused first), and the conversation
 * list is the one this client holds, which stays empty without a server.
 */
public class RongIMClient {
    private static final RongIMClient INSTANCE = new RongIMClient();
    private final List<Conversation> conversations = new ArrayList<>();

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public static void connect(String token, ConnectCallback callback) {
        if (token == null || token.isEmpty()) {
            callback.onTokenIncorrect();
        } else {
            callback.onError(ErrorCode.RC_NET_UNAVAILABLE);
        }
    }

    public void getConversationList(ResultCallback<List<Conversation>> callback, Conversation.ConversationType... types) {
        List<Conversation> found = new ArrayList<>();
        for (Conversation conversation : conversations) {
            if (Arrays.asList(types).contains(conversation.getConversationType())) found.add(conversation);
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
