package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for JPush's JPushInterface (cn.jiguang.sdk, not served by any registry): there is no push
 * service behind it; it keeps the alias the app registers, by sequence number, as the SDK's local state.
 */
public class JPushInterface {
    private static String sAlias;
    private static int sSequence;

    public static void setAlias(Context context, int sequence, String alias) {
        sSequence = sequence;
        sAlias = alias;
    }
}
