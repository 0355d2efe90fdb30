package com.comm.util.pro.speak;

import android.content.Context;

/**
 * The same speaker under the name the older screens use: it hands on to
 * {@link com.comm.util.speak.AudioBdManager}.
 */
public class AudioBdManager {
    private static AudioBdManager sInstance;
    private final com.comm.util.speak.AudioBdManager speaker;

    private AudioBdManager(Context context) {
        speaker = com.comm.util.speak.AudioBdManager.getInstance(context);
    }

    public static synchronized AudioBdManager getInstance(Context context) {
        if (sInstance == null) sInstance = new AudioBdManager(context);
        return sInstance;
    }

    public void speak(String text) {
        speaker.speak(text);
    }
}
