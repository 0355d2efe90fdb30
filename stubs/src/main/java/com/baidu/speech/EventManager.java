package com.baidu.speech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Baidu speech SDK's event manager (the SDK is not served): there is no microphone and
 * no speech model. What is "said" to an app is given by {@link #feed(Context, String)} as text; the
 * engines of that app hear it. Events reach the listeners on the main thread.
 * <ul>
 * <li>"wp" (wake-up): {@code wp.start {"kws-file":"assets:///NAME"}} reads the wake words, one a line
 * (UTF-8), from that asset; then heard text holding one gives {@code wp.data {"errorCode":0,"word":...}}.
 * An unreadable file gives {@code wp.data} with a non-zero errorCode. {@code wp.stop} gives {@code wp.exit}.</li>
 * <li>"asr" (recognition): {@code asr.start} starts one recognition; the next text heard ends it with
 * {@code asr.partial {"result_type":"final_result","results_recognition":[text]}}. {@code asr.stop} and
 * {@code asr.cancel} end it without a result.</li>
 * </ul>
 */
public class EventManager {
    private static final List<EventManager> ENGINES = new ArrayList<>();

    private final Context app;
    private final String kind;
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    /** The wake words while the wake-up engine listens, else null. */
    private List<String> wakeWords;
    private boolean recognizing;

    private EventManager(Context context, String kind) {
        this.app = context.getApplicationContext();
        this.kind = kind;
    }

    /** kind "wp" is the wake-up engine, "asr" the recognition engine. */
    public static EventManager create(Context context, String kind) {
        EventManager engine = new EventManager(context, kind);
        synchronized (ENGINES) {
            ENGINES.add(engine);
        }
        return engine;
    }

    /** The app of this context hears the text (engines of other, gone apps are dropped). */
    public static void feed(Context context, String text) {
        Context app = context.getApplicationContext();
        List<EventManager> hearing;
        synchronized (ENGINES) {
            ENGINES.removeIf(engine -> engine.app != app);
            hearing = new ArrayList<>(ENGINES);
        }
        for (EventManager engine : hearing) {
            engine.hear(text);
        }
    }

    public void registerListener(EventListener listener) {
        listeners.add(listener);
    }

    public void unregisterListener(EventListener listener) {
        listeners.remove(listener);
    }

    public void send(String name, String params, byte[] data, int offset, int length) {
        if ("wp.start".equals(name)) {
            startWakeUp(params);
        } else if ("wp.stop".equals(name)) {
            if (wakeWords != null) {
                wakeWords = null;
                post("wp.exit", "{}");
            }
        } else if ("asr.start".equals(name)) {
            recognizing = true;
        } else if ("asr.stop".equals(name) || "asr.cancel".equals(name)) {
            recognizing = false;
        }
    }

    private void startWakeUp(String params) {
        String file = null;
        try {
            file = new JSONObject(params).getString("kws-file").replace("assets:///", "");
            List<String> words = new ArrayList<>();
            try (BufferedReader in = new BufferedReader(new InputStreamReader(app.getAssets().open(file), StandardCharsets.UTF_8))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    if (!line.trim().isEmpty()) words.add(line.trim());
                }
            }
            wakeWords = words;
        } catch (JSONException | IOException e) {
            post("wp.data", json("errorCode", 1, "errorDesc", "kws-file unreadable: " + file));
        }
    }

    private void hear(String text) {
        if ("wp".equals(kind) && wakeWords != null) {
            for (String word : wakeWords) {
                if (text.contains(word)) {
                    post("wp.data", json("errorCode", 0, "word", word));
                    return;
                }
            }
        } else if ("asr".equals(kind) && recognizing) {
            recognizing = false;
            post("asr.partial", json("result_type", "final_result", "results_recognition", new JSONArray().put(text)));
        }
    }

    private static String json(String key1, Object value1, String key2, Object value2) {
        try {
            return new JSONObject().put(key1, value1).put(key2, value2).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void post(String name, String params) {
        main.post(() -> {
            for (EventListener listener : listeners) {
                listener.onEvent(name, params, null, 0, 0);
            }
        });
    }
}
