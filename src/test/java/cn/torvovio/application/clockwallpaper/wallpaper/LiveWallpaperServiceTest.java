/*
 * Runs the live wallpaper's engine against a SurfaceHolder proxy whose canvas paints into a 320 by
 * 470 bitmap, so frames can be checked pixel by pixel. Colors and the duration are written to the
 * same preferences file the settings screen uses. The test checks the first frame, a redraw after
 * the refresh broadcast, and when the next scheduled frame comes, counting frames through
 * lockCanvas calls.
 */
package cn.torvovio.application.clockwallpaper.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.TimeUnit;

/**
 * Native graphics mode makes Canvas draw real pixels into the bitmap, which the pixel checks need.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveWallpaperServiceTest {
    /**
     * Sized like the surface reported in onSurfaceChanged.
     */
    private final Bitmap surface = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
    private int frames;

    /** A holder whose canvas draws into the bitmap, as the system hands its surface. */
    private final SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(
            SurfaceHolder.class.getClassLoader(), new Class<?>[]{SurfaceHolder.class},
            new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) {
                    // Every call other than lockCanvas, unlockCanvasAndPost included, does nothing
                    // and returns null.
                    if (method.getName().equals("lockCanvas")) {
                        frames++;
                        return new Canvas(surface);
                    }
                    return null;
                }
            });

    private void store(int background, int time) {
        Context context = RuntimeEnvironment.getApplication();
        // Ints are widened to longs, so 0xFF336699 is stored as a negative number; commit writes
        // at once so the engine reads the new values, and duration 20 sets the interval checked at
        // the end.
        SharedPreferences prefs = context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
        prefs.edit().putLong("flutter.bg_color", background).putLong("flutter.time_color", time)
                .putLong("flutter.duration", 20).commit();
    }

    private void assertFrameShows(int background, int time) {
        // The pixel at (1, 1) must show the background, not part of the time.
        assertEquals(background, surface.getPixel(1, 1));
        boolean timeDrawn = false;
        // Stops at the first row holding a pixel exactly the time color.
        for (int y = 0; y < surface.getHeight() && !timeDrawn; y++) {
            for (int x = 0; x < surface.getWidth(); x++) {
                timeDrawn |= surface.getPixel(x, y) == time;
            }
        }
        assertTrue(timeDrawn);
    }

    @Test
    public void drawsStoredColorsAndTimeEveryDuration() {
        store(0xFF336699, 0xFF00FF00);
        LiveWallpaperService service = Robolectric.buildService(LiveWallpaperService.class).create().get();
        WallpaperService.Engine engine = service.onCreateEngine();
        engine.onCreate(holder);
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, 320, 470);
        // Becoming visible draws the first frame.
        engine.onVisibilityChanged(true);
        assertFrameShows(0xFF336699, 0xFF00FF00);

        store(0xFF884422, 0xFFFFFF00);
        // The broadcast must make the engine reread the preferences and redraw once the looper
        // runs.
        service.sendBroadcast(new Intent("action_refresh_wallpaper"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFrameShows(0xFF884422, 0xFFFFFF00);

        int before = frames;
        // Nineteen seconds after the redraw bring no frame and the twentieth brings exactly one,
        // matching the stored duration of 20.
        shadowOf(Looper.getMainLooper()).idleFor(19, TimeUnit.SECONDS);
        assertEquals(before, frames);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(before + 1, frames);
        engine.onDestroy();
    }
}
