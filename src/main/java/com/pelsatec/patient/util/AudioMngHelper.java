/*
 * Converts between the music stream's device volume steps and a 0 to 100 percent scale, reading
 * the stream's maximum afresh on each call.
 */
package com.pelsatec.patient.util;

import android.content.Context;
import android.media.AudioManager;

/**
 * The media volume in percent.
 */
public class AudioMngHelper {
    private final AudioManager audioManager;

    public AudioMngHelper(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public int get100CurrentVolume() {
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Integer division truncates: with a maximum of 15 and level 7, 700 / 15 gives 46; a zero
        // maximum yields 0.
        return max == 0 ? 0 : audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 100 / max;
    }

    public void setVoice100(int percent) {
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Rounds to the nearest step: 50 percent of 15 is 7.5, which is set as 8; flags 0 show no
        // volume UI.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Math.round(max * percent / 100f), 0);
    }
}
