/*
 * Holds one conversation's name, unread count, latest time, content, user type, level and user id.
 * Only the count, the time and the content have setters, so those three can be changed on a row
 * while the rest stays as received.
 */
package com.comm.util.bean;

/**
 * One conversation row of the home page.
 */
public class ChatDataBean {
    private String name;
    private int readCount;
    private String recentlyDttm;
    private String chatContent;
    private int userType;
    private String level;
    private String unionUserId;

    public String getName() { return name; }
    public int getReadCount() { return readCount; }
    public void setReadCount(int readCount) { this.readCount = readCount; }
    public String getRecentlyDttm() { return recentlyDttm; }
    public void setRecentlyDttm(String recentlyDttm) { this.recentlyDttm = recentlyDttm; }
    public String getChatContent() { return chatContent; }
    public void setChatContent(String chatContent) { this.chatContent = chatContent; }
    public int getUserType() { return userType; }
    public String getLevel() { return level; }
    public String getUnionUserId() { return unionUserId; }
}
