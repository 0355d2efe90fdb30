package io.rong.imlib.model;

/** Stand-in for RongCloud's Conversation (not served): a chat with its latest message and unread count. */
public class Conversation {
    public enum ConversationType { PRIVATE }

    private final ConversationType conversationType;
    private final String targetId;
    private String senderUserId;
    private MessageContent latestMessage;
    private int unreadMessageCount;
    private long sentTime;

    public Conversation(ConversationType conversationType, String targetId) {
        this.conversationType = conversationType;
        this.targetId = targetId;
    }

    /** Takes the message as the latest one of this chat, with the unread count it leaves. */
    public void setLatest(Message message, int unreadMessageCount) {
        this.senderUserId = message.getSenderUserId();
        this.latestMessage = message.getContent();
        this.sentTime = message.getSentTime();
        this.unreadMessageCount = unreadMessageCount;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public MessageContent getLatestMessage() {
        return latestMessage;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public long getSentTime() {
        return sentTime;
    }
}
