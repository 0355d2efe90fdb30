package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

/**
 * Stand-in for the RongCloud IM kit (not served by any registry): it keeps the app key it is
 * initialised with and the current user, and hands connecting and the receive listener to
 * {@link RongIMClient}; the kit's chat UI is not rebuilt. A private chat is opened the way IMKit
 * does it, by an implicit conversation intent.
 */
public class RongIM {
    private static String sAppKey;
    private static final RongIM INSTANCE = new RongIM();
    private UserInfo currentUserInfo;
    private boolean messageAttachedUserInfo;

    public static void init(Context context, String appKey) {
        sAppKey = appKey;
    }

    /** The key the app initialised the kit with, or null before init. */
    public static String getAppKey() {
        return sAppKey;
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        RongIMClient.connect(token, callback);
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        RongIMClient.setOnReceiveMessageListener(listener);
    }

    public void setCurrentUserInfo(UserInfo userInfo) {
        currentUserInfo = userInfo;
    }

    public UserInfo getCurrentUserInfo() {
        return currentUserInfo;
    }

    public void setMessageAttachedUserInfo(boolean attached) {
        messageAttachedUserInfo = attached;
    }

    /** Opens the conversation screen: rong://{package}/conversation/private?targetId=..&title=.. */
    public void startPrivateChat(Context context, String targetId, String title) {
        Uri uri = Uri.parse("rong://" + context.getPackageName()).buildUpon()
                .appendPath("conversation").appendPath("private")
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title).build();
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
}
