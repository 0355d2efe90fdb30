package com.comm.util.speak;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import com.android.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Speaks prompts with the platform's text-to-speech engine. Text asked for before the engine is
 * ready is spoken once it is.
 */
public class AudioBdManager {
    private static AudioBdManager sInstance;
    private final TextToSpeech tts;
    private final List<String> pending = new ArrayList<>();
    private boolean ready;

    private AudioBdManager(Context context) {
        tts = new TextToSpeech(context.getApplicationContext(), status -> {
            synchronized (this) {
                ready = status == TextToSpeech.SUCCESS;
                if (ready) {
                    for (String text : pending) say(text, TextToSpeech.QUEUE_ADD);
                }
                pending.clear();
            }
        });
    }

    public static synchronized AudioBdManager getInstance(Context context) {
        if (sInstance == null) sInstance = new AudioBdManager(context);
        return sInstance;
    }

    public static AudioBdManager getInstance() {
        return getInstance(AppUtil.getApp());
    }

    /** Speaks the text at once, cutting off what is being spoken. */
    public synchronized void speak(String text) {
        if (ready) say(text, TextToSpeech.QUEUE_FLUSH);
        else pending.add(text);
    }

    /** Speaks the text after what is being spoken. */
    public synchronized void boxSpeak(String text) {
        if (ready) say(text, TextToSpeech.QUEUE_ADD);
        else pending.add(text);
    }

    private void say(String text, int queueMode) {
        Timber.i("speak %s", text);
        tts.speak(text, queueMode, null, String.valueOf(text.hashCode()));
    }
}
