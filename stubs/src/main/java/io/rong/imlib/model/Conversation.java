package io.rong.imlib.model;

/** Stand-in for RongCloud's Conversation (not served): a chat with its latest message and unread count. */
public class Conversation {
    public enum ConversationType { PRIVATE }

    private ConversationType conversationType;
    private String targetId;
    private String senderUserId;
    private MessageContent latestMessage;
    private int unreadMessageCount;
    private long sentTime;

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
