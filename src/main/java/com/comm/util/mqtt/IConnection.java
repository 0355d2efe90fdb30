package com.comm.util.mqtt;

/**
 * Contract for a messaging connection: lifecycle, status check, and publishing to a default or a
 * named topic.
 */
public interface IConnection {
    void connect();

    void disconnect();

    void unSubscribe();

    boolean isConnected();

    boolean publish(String message);

    boolean publish(String topi, String message);
}
