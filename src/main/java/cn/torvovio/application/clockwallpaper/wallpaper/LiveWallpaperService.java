/*
 * Each engine keeps an unattached LiveWallpaperView sized to the surface and paints it onto the
 * surface canvas. drawFrame both paints and reposts itself through the handler, so one pending
 * runnable keeps the loop going. Visibility, surface loss and destruction each remove that
 * runnable. A receiver registered in onCreate and unregistered in onDestroy reloads the view's
 * colors before an immediate repaint.
 */
package cn.torvovio.application.clockwallpaper.wallpaper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;
import android.view.View;

/**
 * Shows LiveWallpaperView as the live wallpaper, redrawn every flutter.duration seconds while
 * visible and at once on "action_refresh_wallpaper".
 */
public class LiveWallpaperService extends WallpaperService {
    @Override
    public Engine onCreateEngine() {
        return new ClockEngine();
    }

    class ClockEngine extends Engine {
        private LiveWallpaperView wallpaperView;
        private SurfaceHolder surfaceHolder;
        private boolean visible;
        /**
         * Uses the looper of the thread that creates the engine, so scheduled frames run on that
         * thread.
         */
        private Handler handler = new Handler();

        private final Runnable drawRunnable = new Runnable() {
            @Override
            public void run() {
                drawFrame();
            }
        };

        private final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                wallpaperView.refresh();
                drawFrame();
            }
        };

        @Override
        public void onCreate(SurfaceHolder holder) {
            super.onCreate(holder);
            wallpaperView = new LiveWallpaperView(LiveWallpaperService.this);
            // false makes the view draw the HH:mm text as well as the dial.
            wallpaperView.setMainActivity(false);
            // Paired with the unregisterReceiver in onDestroy.
            registerReceiver(refreshReceiver, new IntentFilter("action_refresh_wallpaper"));
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            surfaceHolder = holder;
            // The view is never attached to a window, so measuring and laying it out by hand is
            // what gives it the surface's width and height. Without this, both stay 0 and the
            // clock centers at the origin.
            wallpaperView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            wallpaperView.layout(0, 0, width, height);
            drawFrame();
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
            // Becoming visible paints at once and restarts the cycle. Hiding stops it until the
            // next visible change.
            if (visible) {
                drawFrame();
            } else {
                handler.removeCallbacks(drawRunnable);
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            // Nulling the holder makes drawFrame skip painting while there is no surface.
            surfaceHolder = null;
            handler.removeCallbacks(drawRunnable);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            unregisterReceiver(refreshReceiver);
            handler.removeCallbacks(drawRunnable);
        }

        /**
         * Draws one frame and, while visible, schedules the next one.
         */
        private void drawFrame() {
            // Clearing any pending frame first means calls from the broadcast, visibility and
            // surface paths never leave two loops running.
            handler.removeCallbacks(drawRunnable);
            if (surfaceHolder != null) {
                Canvas canvas = surfaceHolder.lockCanvas();
                // lockCanvas can return null when the surface is not ready, and that frame is then
                // skipped.
                if (canvas != null) {
                    wallpaperView.draw(canvas);
                    surfaceHolder.unlockCanvasAndPost(canvas);
                }
            }
            if (visible) {
                // The interval is in seconds with a default of 60, so a stored 5 reposts after
                // 5000 ms.
                long seconds = getSharedPreferences("FlutterSharedPreferences", MODE_PRIVATE)
                        .getLong("flutter.duration", 60);
                handler.postDelayed(drawRunnable, seconds * 1000);
            }
        }
    }
}
