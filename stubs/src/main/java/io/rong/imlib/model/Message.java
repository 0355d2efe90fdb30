package io.rong.imlib.model;

/** Stand-in for RongCloud's Message (not served): sender, target user, body and sent time. */
public class Message {
    /**
     * Holds no conversation type, which RongCloud's Message carries.
     */
    private final String senderUserId;
    private final String targetId;
    private final MessageContent content;
    private long sentTime;

    public Message(String senderUserId, String targetId, MessageContent content) {
        this.senderUserId = senderUserId;
        this.targetId = targetId;
        this.content = content;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public String getTargetId() {
        return targetId;
    }

    public MessageContent getContent() {
        return content;
    }

    public long getSentTime() {
        return sentTime;
    }

    public void setSentTime(long sentTime) {
        this.sentTime = sentTime;
    }
}
