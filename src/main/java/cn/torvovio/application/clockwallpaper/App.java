/*
 * Runs AppInitializer.install from both attachBaseContext and onCreate, and in onCreate caches the
 * display density and screen size in static fields that other classes read.
 */
package cn.torvovio.application.clockwallpaper;

import android.app.Application;
import android.content.Context;

import app.zip.AppInitializer;

public class App extends Application {
    public static float density;
    protected static int screenShortSide;
    protected static int screenLongSide;

    public static int getScreenLongSide() {
        return screenLongSide;
    }

    public static int getScreenShortSide() {
        return screenShortSide;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        AppInitializer.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        AppInitializer.install(this);

        density = getResources().getDisplayMetrics().density;

        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        // Sides are stored by length rather than as width and height, so a 1080×1920 screen gives
        // short 1080 and long 1920 in either orientation. All three fields read 0 until onCreate
        // has run.
        screenShortSide = Math.min(width, height);
        screenLongSide = Math.max(width, height);
    }
}
