/*
 * Keeps one shared instance that, when first created, sets a RongIM receive listener and passes
 * each message it receives to the observers registered at that moment. Observers sit in a
 * copy-on-write list, so delivery loops over a snapshot of it. A static helper turns message
 * content into a short display label. A nested connect callback sets the current user's info once
 * a RongIM connection succeeds.
 */
package com.comm.util.pro;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import timber.log.Timber;

public class MessageUtil {
    private static final String TAG = "MessageUtil";
    /**
     * Holds observers in registration order. The same observer added twice is called twice per
     * message, and unregister removes one occurrence.
     */
    List<MessageObserver> listener = new CopyOnWriteArrayList<>();
    private static MessageUtil INSTANCE;

    /**
     * Runs only from getInstance, so the receive listener is set once and is bound to this
     * instance.
     */
    private MessageUtil() {
        RongIM.setOnReceiveMessageListener(new MyReceiveMessageListener());
    }

    public static MessageUtil getInstance() {
        // The lock is taken on every call, not only the first, so creation and listener setup
        // happen once even when the first calls are concurrent.
        synchronized (MessageUtil.class) {
            if (INSTANCE == null)
                INSTANCE = new MessageUtil();
        }
        return INSTANCE;
    }

    /**
     * Not synchronized. Adding an observer while fireChange is iterating is safe; the running
     * iteration does not see the new observer.
     */
    public void resgister(MessageObserver observer) {
        listener.add(observer);
    }

    /** The observer gets no further messages. */
    public void unregister(MessageObserver observer) {
        listener.remove(observer);
    }

    /**
     * Runs on whatever thread delivers the message. If one observer's update throws, the loop
     * ends, so later observers miss that message.
     */
    private void fireChange(io.rong.imlib.model.Message message) {
        for (MessageObserver observer : listener) {
            observer.update(message);
        }
    }

    /**
     * A text message shows its own content and the other known types get fixed labels. Any other
     * type gets a generic label. Each branch also logs the message.
     */
    public static String getMsgDisplay(MessageContent messageContent) {
        final String display;
        if (messageContent instanceof TextMessage) {
            TextMessage textMessage = (TextMessage) messageContent;
            Log.d(TAG, "onSent-TextMessage:" + textMessage.getContent());
            display = textMessage.getContent();
        } else if (messageContent instanceof ImageMessage) {
            ImageMessage imageMessage = (ImageMessage) messageContent;
            Log.d(TAG, "onSent-ImageMessage:" + imageMessage.getRemoteUri());
            display ="图片消息";
        } else if (messageContent instanceof VoiceMessage) {
            VoiceMessage voiceMessage = (VoiceMessage) messageContent;
            Log.d(TAG, "onSent-voiceMessage:" + voiceMessage.getUri().toString());
            display ="语音消息";
        } else if (messageContent instanceof RichContentMessage) {
            RichContentMessage richContentMessage = (RichContentMessage) messageContent;
            Log.d(TAG, "onSent-RichContentMessage:" + richContentMessage.getContent());
            display ="图文消息";
        } else {
            Log.d(TAG, "onSent-其他消息，自己来判断处理");
            display ="其他消息";
        }
        // A text message with null content leaves display null, which is returned unchanged. A
        // 25-character text becomes its first 20 characters plus "...", 23 characters in all.
        // Exactly 20 characters stay as they are.
        if (display != null && display.length() > 20) {
            return display.substring(0, 20) + "...";
        }
        return display;
    }


    /**
     * Passed to a RongIM connect call. The name and role given to the constructor decide the user
     * info set on success, and roleWhich is 0 when it is not given.
     */
    public static class RongCloudMessage extends RongIMClient.ConnectCallback {
        private String docName;
        private int roleWhich;

        public RongCloudMessage() {
        }

        public RongCloudMessage(String docName) {
            this.docName = docName;
        }

        public RongCloudMessage(String docName, int roleWhich) {
            this.docName = docName;
            this.roleWhich = roleWhich;
        }

        @Override
        public void onSuccess(String s) {
            Timber.e("mqonSuccess:    " + s + " docName   " + docName);
            // The user info is built from the connected user id, docName and a portrait Uri parsed
            // from a fixed word: role 1 gets "doc" and every other role gets "pac". A null or
            // empty docName skips this step.
            if (RongIM.getInstance() != null && !TextUtils.isEmpty(docName)) {
                UserInfo userInfo;
                if (roleWhich == 1) {
                    userInfo = new UserInfo(s, docName, Uri.parse("doc"));
                } else {
                    userInfo = new UserInfo(s, docName, Uri.parse("pac"));
                }
                RongIM.getInstance().setCurrentUserInfo(userInfo);
            }
            // Turns on attaching user info to messages whether or not user info was set above.
            RongIM.getInstance().setMessageAttachedUserInfo(true);
        }

        @Override
        public void onError(RongIMClient.ErrorCode e) {
            Timber.e("ConnectCallback connect onError-ErrorCode=" + e);
        }

        @Override
        public void onTokenIncorrect() {
            Timber.e("onTokenIncorrect");
        }
    }

    public interface MessageObserver {
        void update(io.rong.imlib.model.Message message);
    }

    /**
     * It is an inner class so onReceived can call fireChange on the singleton that created it. It
     * logs the sender id and then notifies observers.
     */
    public class MyReceiveMessageListener implements RongIMClient.OnReceiveMessageListener {

        @Override
        public boolean onReceived(io.rong.imlib.model.Message message, int i) {
            Log.d(TAG, "onreceive msg:" + message.getSenderUserId());
            fireChange(message);
            return false;
        }
    }
}
