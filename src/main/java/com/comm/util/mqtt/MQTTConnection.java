/*
 * Wraps the Paho MqttAndroidClient to connect to a broker whose host is read from
 * SharedPreferences, subscribe to one or two topics, hand incoming payloads to an IHandleMessage,
 * and publish strings. The constructor picks the topics and the matching QoS array, then init
 * builds the client, the options and the callback; connect must be called afterwards to open the
 * link. The options enable automatic reconnect, and connectComplete resubscribes after such a
 * reconnect. The manual reconnect thread starts when publish finds the client disconnected, or
 * from connectionLost if automatic reconnect were off. mCheckReconnect, guarded by the instance
 * lock, allows only one reconnect thread at a time.
 */
package com.comm.util.mqtt;

import android.util.Log;

import com.android.util.AppUtil;
import com.comm.util.DisplayUtils;
import com.comm.util.pro.SharedPreferencesUtils;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.DisconnectedBufferOptions;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import timber.log.Timber;

public class MQTTConnection implements IConnection {
    private MqttAndroidClient mMqttClient;
    private MqttConnectOptions mMqttConnectOptions;
    /**
     * QoS 0 for the single-topic case.
     */
    private final int[] qosold = {0};
    /**
     * QoS 0 for the first topic and 1 for the second; indexes line up with mTopicFilters.
     */
    private final int[] qsf = {0, 1};
    private IHandleMessage mIHandleMessage;
    /**
     * Outgoing messages use QoS 0 and are not retained.
     */
    private final int mQosPublish = 0;
    private final boolean mRetaind = false;
    /**
     * Used in seconds for both the keep-alive interval and the connection timeout.
     */
    private static final int TIME_OUT = 30;
    private static final String USER_NAME = "admin";
    private static final String PASSWORD = "YOUR_MQTT_PASSWORD";

    private static final String APP_ID = "YOUR_APP_ID";
    /**
     * First topic; it is the default publish target and the client id prefix.
     */
    private String mTopicPublish;
    /**
     * True while a reconnect thread is running; read and written only under the instance lock.
     */
    private boolean mCheckReconnect = false;
    private String mqUrl;
    private String[] mTopicFilters;

    public MQTTConnection(IHandleMessage iHandleMessage, String... topic) {
        this.mIHandleMessage = iHandleMessage;
        if (topic != null && topic.length > 0) {
            mTopicFilters = topic;
            mTopicPublish = mTopicFilters[0];
            // Only one or two topics set qos. With three or more topics, or with none, qos stays
            // null.
            if (mTopicFilters.length == 1) {
                qos = qosold;
            } else if (mTopicFilters.length == 2) {
                qos = qsf;
            }
        }
        init();
    }

    private String getClientId(String topicPublish) {
        // The client id is the first topic followed by the device MAC address, which gives each
        // device its own id for the persistent session. With the no-arg constructor the topic is
        // null, and concatenation yields the prefix "null".
        String clientId = topicPublish + DisplayUtils.getMacAddr(AppUtil.getApp());
        return clientId;
    }

    /**
     * Leaves the topics, the publish topic and qos unset.
     */
    public MQTTConnection() {
        init();
    }

    private void init() {
        new MemoryPersistence();
        try {
            // The host comes from the "key_domain" preference, and String.valueOf accepts whatever
            // type getParam returns.
            String mqHOST = String.valueOf(SharedPreferencesUtils.getParam(AppUtil.getApp(), "key_domain", "mq-host.example"));
            // The setting may carry its own port ("host:port"); 1883 otherwise.
            mqUrl = "tcp://" + mqHOST + (mqHOST.contains(":") ? "" : ":1883");
            String clientId = getClientId(mTopicPublish);
            mMqttClient = new MqttAndroidClient(AppUtil.getApp(), mqUrl, clientId);
            mMqttConnectOptions = new MqttConnectOptions();
            mMqttConnectOptions.setKeepAliveInterval(TIME_OUT);
            mMqttConnectOptions.setUserName(USER_NAME);
            mMqttConnectOptions.setPassword(PASSWORD.toCharArray());
            mMqttConnectOptions.setConnectionTimeout(TIME_OUT);
            // With automatic reconnect on, connectionLost skips the manual reconnect.
            mMqttConnectOptions.setAutomaticReconnect(true);
            // A non-clean session asks the broker to keep subscriptions and queued messages for
            // this client id across reconnects.
            mMqttConnectOptions.setCleanSession(false);
            // The callback is registered before any connect, so messages from the first connection
            // are already handled.
            receiveMQMessage();
        } catch (Exception e) {
            // Any failure here leaves mMqttClient unset, and later calls to connect or publish
            // then throw NullPointerException.
            Timber.e("连接失败:" + e.getMessage() + ":" + mqUrl);
            e.printStackTrace();
        }
    }

    @Override
    public void connect() {
        Timber.d(mqUrl + "--------------connect------------------" + mMqttClient.isConnected());
        try {
            if (!mMqttClient.isConnected()) {
                // connect is asynchronous; onSuccess runs later on a callback thread.
                mMqttClient.connect(mMqttConnectOptions, null, new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken asyncActionToken) {
                        // While disconnected, up to 100 outgoing messages are buffered in memory
                        // only. Because oldest messages are not deleted, new publishes are
                        // rejected once the buffer is full.
                        DisconnectedBufferOptions disconnectedBufferOptions = new DisconnectedBufferOptions();
                        disconnectedBufferOptions.setBufferEnabled(true);
                        disconnectedBufferOptions.setBufferSize(100);
                        disconnectedBufferOptions.setPersistBuffer(false);
                        disconnectedBufferOptions.setDeleteOldestMessages(false);
                        mMqttClient.setBufferOpts(disconnectedBufferOptions);
                        // Subscribing after the connection succeeds covers the first connect.
                        subscribeToTopic();
                        Timber.e("连接回调成功" + asyncActionToken.getClient().getClientId());
                    }

                    @Override
                    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                        exception.printStackTrace();
                        Timber.e("连接回调---失败");
                    }
                });
            }
            // Because connect is asynchronous, this check can run before the connection completes.
            // The else branch then logs a failure even though onSuccess will subscribe later.
            if (mMqttClient.isConnected()) {
                Timber.e("成功 clientId:" + mMqttClient.getClientId() + ":" + mqUrl);
                mMqttClient.subscribe(mTopicFilters, qos);
            } else {
                Timber.e("连接失败:" + mqUrl);
            }
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    private void receiveMQMessage() {
        mMqttClient.setCallback(new MqttCallbackExtended() {
            @Override
            public void connectionLost(Throwable cause) {
                // init enables automatic reconnect, so with these options this branch never runs.
                if (!mMqttConnectOptions.isAutomaticReconnect()) {
                    reconnect();
                }
            }

            @Override
            public void messageArrived(String topic, MqttMessage message) throws Exception {
                // The payload is decoded with the platform default charset, which is UTF-8 on
                // Android.
                String messageStr = new String(message.getPayload());
                Timber.d("MQ接收数据" + mIHandleMessage + "---" + messageStr);
                Log.e("MQTTConnection   ", messageStr);
                // With no handler, the message is logged and then dropped.
                if (mIHandleMessage != null) {
                    mIHandleMessage.message(messageStr);
                    Timber.d("MQ_message",messageStr);
                }
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {
                Timber.d(String.valueOf(token.getMessageId()));
            }

            @Override
            public void connectComplete(boolean reconnect, String serverURI) {
                // reconnect is true only for automatic reconnects; the first connect subscribes in
                // connect's onSuccess instead.
                if (reconnect) {
                    Timber.d(mMqttClient.getClientId() + " Reconnected to : " + serverURI);
                    subscribeToTopic();
                } else {
                    Timber.d(mMqttClient.getClientId() + " Connected to: " + serverURI);
                }
            }
        });
    }

    public void reconnect() {
        synchronized (this) {
            // A second call while a thread is running returns at once.
            if (mCheckReconnect) return;
            mCheckReconnect = true;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Each attempt comes after a 10-second sleep: a loss at 0 s gives attempts
                    // near 10 s, 20 s and so on until connected. Any MqttException ends the
                    // thread.
                    while (!mMqttClient.isConnected()) {
                        Thread.sleep(10000);
                        if (mMqttClient.isConnected()) break;
                        mMqttClient.connect(mMqttConnectOptions);
                        Timber.e("断线重连 clientId:" + mMqttClient.getClientId());
                    }
                    // Once connected, the topic filters are subscribed again with their QoS.
                    mMqttClient.subscribe(mTopicFilters, qos);
                } catch (MqttException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    synchronized (MQTTConnection.this) {
                        // Cleared in finally, so a later call can start a new thread even after an
                        // exception.
                        mCheckReconnect = false;
                    }
                }
            }
        }).start();
    }

    @Override
    public void disconnect() {
        try {
            // A disconnected or missing client makes this a no-op.
            if (mMqttClient != null && mMqttClient.isConnected()) {
                mMqttClient.disconnect();
            }
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isConnected() {
        return mMqttClient != null && mMqttClient.isConnected();
    }

    @Override
    public boolean publish(String message) {
        // Falls back to the first topic, which is null with the no-arg constructor.
        return publish(mTopicPublish, message);
    }

    @Override
    public boolean publish(String topic, String message) {
        try {
            Log.i("MqttPublish", "是否连接：" + mMqttClient.isConnected());
            // A disconnected client returns false without sending or queueing and starts the
            // reconnect thread. For example, publish("x") while offline returns false.
            if (!mMqttClient.isConnected()) {
                reconnect();
                return false;
            }
            // getBytes uses the default charset, matching the decoding in messageArrived.
            mMqttClient.publish(topic, message.getBytes(), mQosPublish, mRetaind);
            return true;
        } catch (MqttException e) {
            return false;
        }
    }

    /**
     * Set in the constructor from qosold or qsf according to the topic count.
     */
    private int[] qos;

    public void subscribeToTopic() {
        try {
            // The listener only logs whether the subscription succeeded.
            mMqttClient.subscribe(mTopicFilters, qos, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    Timber.e("subscribeToTopic ---Subscribed!");
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    Timber.e("subscribeToTopic----Failed to subscribe");
                }
            });
            mMqttClient.subscribe(mTopicFilters, qos);
        } catch (MqttException ex) {
            Timber.e("Exception whilst subscribing");
            ex.printStackTrace();
        }
    }

    @Override
    public void unSubscribe() {
        try {
            // Removes all topic filters but keeps the connection open.
            mMqttClient.unsubscribe(mTopicFilters);
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }
}
