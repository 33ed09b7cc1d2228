/*
 * Downloads one image URL on a new background thread and hands the decoded bitmap to a callback on
 * the main thread.
 */
package cn.torvovio.application.clockwallpaper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageLoader {
    public interface ImageLoadCallback {
        void onImageLoaded(Drawable drawable);
    }

    private String url;
    /**
     * Bound to the main looper, so the callback runs on the UI thread whichever thread called
     * load.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public ImageLoader(String url) {
        this.url = url;
    }

    /**
     * Downloads and decodes off the main thread, then calls back on it; a failure makes no call.
     */
    public void load(final ImageLoadCallback callback) {
        // Each call starts its own thread. Overlapping calls are neither merged nor cancelled.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // Connect and read each time out after 5 seconds. A timeout throws, is logged,
                    // and no callback is made.
                    connection.setConnectTimeout(5 * 1000);
                    connection.setReadTimeout(5 * 1000);
                    InputStream inputStream = connection.getInputStream();
                    final Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    inputStream.close();
                    connection.disconnect();
                    // decodeStream returns null for bytes it cannot decode, which also skips the
                    // callback.
                    if (bitmap != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onImageLoaded(new BitmapDrawable(bitmap));
                            }
                        });
                    }
                } catch (Exception e) {
                    Log.e(HttpHelper.TAG, e.toString());
                }
            }
        }).start();
    }
}
