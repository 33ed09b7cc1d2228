/*
 * Runs a single Robolectric test with native graphics that sets up MainActivity. It checks the
 * date, time and millisecond texts, the stored background color in the wallpaper view, the time
 * text size in each orientation, and the intent sent by the settings button.
 */
package cn.torvovio.application.clockwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import cn.torvovio.application.clockwallpaper.wallpaper.WallPaperSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    @Test
    public void showsTimeOnStoredBackgroundAndOpensSettings() throws Exception {
        int background = 0xFF336699;
        Context context = RuntimeEnvironment.getApplication();
        // Stored before the activity is built, so views that read preferences at creation see it.
        context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE).edit()
                .putLong("flutter.bg_color", background).commit();
        // HH:mm:ss strings compare lexically in time order, so before and after bracket the
        // displayed time.
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
        String before = timeFormat.format(new Date());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        String after = timeFormat.format(new Date());

        TextView day = (TextView) activity.findViewById(R.id.tv_day);
        TextView time = (TextView) activity.findViewById(R.id.tv_time);
        TextView millis = (TextView) activity.findViewById(R.id.tv_mill_sec);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd EE").format(new Date()), day.getText().toString());
        String shown = time.getText().toString();
        assertTrue(shown.compareTo(before) >= 0 && shown.compareTo(after) <= 0);
        String firstMillis = millis.getText().toString();
        // The real sleep lets the clock advance, and idling the main looper for 100 ms runs the
        // posted updates that must change the millisecond text.
        Thread.sleep(20);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertNotEquals(firstMillis, millis.getText().toString());

        View wallpaper = activity.findViewById(R.id.wallpaperView);
        // NATIVE graphics mode, set on the class, is what makes the pixel read reflect real
        // drawing.
        Bitmap bitmap = Bitmap.createBitmap(wallpaper.getWidth(), wallpaper.getHeight(), Bitmap.Config.ARGB_8888);
        wallpaper.draw(new Canvas(bitmap));
        // Pixel (1,1) lies outside the dial's bounds, so it shows the plain background fill.
        assertEquals(background, bitmap.getPixel(1, 1));

        // scaledDensity converts sp to pixels, so the expected sizes are 100 sp in landscape and
        // 50 sp in portrait.
        float scaledDensity = activity.getResources().getDisplayMetrics().scaledDensity;
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        assertEquals(100 * scaledDensity, time.getTextSize(), 0.01);
        Configuration portrait = new Configuration(landscape);
        portrait.orientation = Configuration.ORIENTATION_PORTRAIT;
        // Switching back checks that the size follows the orientation both ways, not only at
        // start.
        controller.configurationChange(portrait);
        assertEquals(50 * scaledDensity, time.getTextSize(), 0.01);

        activity.findViewById(R.id.btn_settings).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallPaperSettingActivity.class.getName(), started.getComponent().getClassName());
        // The settings intent must carry showWallpaper set to true.
        assertTrue(started.getBooleanExtra("showWallpaper", false));
    }
}
