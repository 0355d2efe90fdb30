package com.comm.util.mqtt;

/**
 * Receives incoming message text; MQTTConnection calls it with each decoded payload.
 */
public interface IHandleMessage {
    void message(String message);
}
