package com.comm.util.mqtt;

/**
 * Extends IConnection with adding listeners for one or several int message types, and removing
 * them by listener alone or together with a type.
 */
public interface IMessageManager extends IConnection {
    void addMessageEvent(int mTypeMQ, MessageManger.IMessageEvent iMessageEvent);

    void addMessageEvent(int[] mTypeMQ, MessageManger.IMessageEvent iMessageEvent);

    void removeMessageEvent(MessageManger.IMessageEvent iMessageEvent);

    void removeMessageEvent(int mTypeMQ, MessageManger.IMessageEvent iMessageEvent);
}
