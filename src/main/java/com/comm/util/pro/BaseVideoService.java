package com.comm.util.pro;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Releases a video player off the UI thread when its screen closes: the screen hands over the
 * player with setMediaPlayer and starts this service with intentToStart.
 */
public class BaseVideoService extends Service {
    private static IMediaPlayer sMediaPlayer;

    public static void setMediaPlayer(IMediaPlayer mediaPlayer) {
        sMediaPlayer = mediaPlayer;
    }

    public static void intentToStart(Context context) {
        context.startService(new Intent(context, BaseVideoService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final IMediaPlayer player = sMediaPlayer;
        sMediaPlayer = null;
        new Thread(() -> {
            if (player != null) player.release();
            stopSelf(startId);
        }).start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
