package com.comm.util.mqtt;

/**
 * Lazily created singleton that holds the IMessageManager from MessageManger.getInstance() and
 * forwards disconnect and unSubscribe to it. getInstance creates the instance inside a lock on the
 * class, so concurrent first calls still create only one. The IMessageEvent message handler is
 * empty, and getMQmessage gives callers direct access to the manager.
 */
public class MQInit implements MessageManger.IMessageEvent {
    private IMessageManager mMQMessageManger;

    private MQInit() {
        mMQMessageManger = MessageManger.getInstance();
    }

    private static MQInit INSTANCE;

    public static MQInit getInstance() {
        synchronized (MQInit.class) {
            if (INSTANCE == null) {
                INSTANCE = new MQInit();
            }
        }
        return INSTANCE;
    }

    public void disConnect() {
        if (mMQMessageManger != null) {
            mMQMessageManger.disconnect();
        }
    }

    public void unSubscribe() {
        if (mMQMessageManger != null) {
            mMQMessageManger.unSubscribe();
        }
    }

    public IMessageManager getMQmessage() {
        return mMQMessageManger;
    }

    @Override
    public void message(String message) {

    }
}
