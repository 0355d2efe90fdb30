/*
 * Routes incoming MQTT text messages to listeners keyed by the integer "type" field of each
 * message's JSON body, and forwards connect, publish, unsubscribe and disconnect calls to a single
 * connection. The singleton instance passes itself to MQTTConnection as the message handler, so
 * raw payloads come back through message(), are parsed, and are handed to dispatchEvent().
 * initMQ() must run before any forwarding method, because mMQTTConnection stays null until then.
 * The listener map is guarded by the instance lock.
 */
package com.comm.util.mqtt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class MessageManger implements IHandleMessage, IMessageManager {
    private IConnection mMQTTConnection;
    /**
     * Maps a message type to its listeners. add does not check for duplicates, so a listener
     * registered twice for one type is called twice per message, and a single remove drops only
     * its first occurrence.
     */
    private HashMap<Integer, ArrayList<IMessageEvent>> mIMessageEvent = new HashMap<>();

    /**
     * volatile so the double-checked locking in getInstance() never publishes a partly built
     * instance to another thread.
     */
    private static volatile MessageManger INSTANCE;

    public static MessageManger getInstance() {
        if (INSTANCE == null) {
            synchronized (MessageManger.class) {
                if (INSTANCE == null) {
                    INSTANCE = new MessageManger();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 初始化mqtt
     */
    public void initMQ(String... topic) {
        // Each call builds a new connection for the given topics and replaces the stored one. This
        // instance is passed as the handler that receives incoming payloads.
        mMQTTConnection = new MQTTConnection(this, topic);
        mMQTTConnection.connect();
    }

    @Override
    public void message(String msg) {
        Timber.i("MessageManger " + msg);
        try {
            JSONObject jsonObject = new JSONObject(msg);
            // Messages without a "type" key fall back to type 1, so {"data":5} reaches type-1
            // listeners. Malformed JSON or a non-integer type throws JSONException, and that
            // message is only logged and dropped.
            int messagePlayType = 1;
            if (jsonObject.has("type")) {
                messagePlayType = jsonObject.getInt("type");
            }
            dispatchEvent(messagePlayType,msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private void dispatchEvent(int msgType, String msg) {
        ArrayList<IMessageEvent> arrayList;
        synchronized (this) {
            ArrayList<IMessageEvent> listeners = mIMessageEvent.get(msgType);
            // The listener list is copied under the lock so callbacks run outside it. Listeners
            // can then add or remove registrations while being notified without a
            // ConcurrentModificationException.
            arrayList = listeners != null ? new ArrayList<>(listeners) : null;
        }
        if (arrayList != null) {
            for (IMessageEvent m : arrayList) {
                m.message(msg);
            }
        }
    }

    /**
     * 添加消息改变监听
     */
    @Override
    public void addMessageEvent(int[] msgTypes, IMessageEvent iMessageEvent) {
        // Each type is registered through the synchronized overload, so the lock is taken once per
        // type rather than over the whole array.
        for (int i : msgTypes) {
            addMessageEvent(i, iMessageEvent);
        }
    }

    /**
     * 添加消息改变监听
     *
     * @param msgType        消息类型
     */
    @Override
    public synchronized void addMessageEvent(int msgType, IMessageEvent iMessageEvent) {
        ArrayList<IMessageEvent> arrayList = mIMessageEvent.get(msgType);
        if (arrayList == null) {
            arrayList = new ArrayList<>();
            mIMessageEvent.put(msgType, arrayList);
        }
        arrayList.add(iMessageEvent);
    }

    @Override
    public synchronized void removeMessageEvent(int msgType, IMessageEvent iMessageEvent) {
        ArrayList<IMessageEvent> arrayList = mIMessageEvent.get(msgType);
        if (arrayList != null) {
            arrayList.remove(iMessageEvent);
        }
    }

    /**
     * 删除外面所有的的消息监听
     */
    @Override
    public synchronized void removeMessageEvent(IMessageEvent iMessageEvent) {
        // Only removes from each list and never removes map entries, so iterating the entry set
        // stays valid. Empty lists remain in the map. The nested synchronized call re-enters the
        // lock this thread already holds.
        Iterator<Map.Entry<Integer, ArrayList<IMessageEvent>>> it = mIMessageEvent.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, ArrayList<IMessageEvent>> entry = it.next();
            int msgType = entry.getKey();
            removeMessageEvent(msgType, iMessageEvent);
        }
    }

    @Override
    public void connect() {
        mMQTTConnection.connect();
    }

    @Override
    public boolean publish(String msg) {
        return mMQTTConnection.publish(msg);
    }

    @Override
    public boolean publish(String topic, String msg) {
        return mMQTTConnection.publish(topic, msg);
    }

    @Override
    public void disconnect() {
        mMQTTConnection.disconnect();
    }

    @Override
    public void unSubscribe() {
        mMQTTConnection.unSubscribe();
    }

    @Override
    public boolean isConnected() {
        return mMQTTConnection.isConnected();
    }

    /**
     * Receives the full raw JSON string, not the parsed object, so each listener parses it again.
     */
    public interface IMessageEvent {
        void message(String msg);
    }
}
