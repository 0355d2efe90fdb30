package com.comm.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import timber.log.Timber;

/**
 * Loads a picture from a URL into an ImageView: fetched and decoded off the main thread, set on
 * it. The URL is kept as the view's tag, so a recycled row shows only its latest picture.
 */
public class GlideImageLoader {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);

    public static void loadImage(Context context, String url, ImageView imageView) {
        imageView.setTag(url);
        imageView.setImageDrawable(null);
        if (TextUtils.isEmpty(url)) return;
        EXECUTOR.execute(() -> {
            Bitmap bitmap = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                try (InputStream in = connection.getInputStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } finally {
                    connection.disconnect();
                }
            } catch (Exception e) {
                Timber.w(e, "loadImage %s", url);
            }
            Bitmap result = bitmap;
            imageView.post(() -> {
                if (url.equals(imageView.getTag()) && result != null) imageView.setImageBitmap(result);
            });
        });
    }
}
