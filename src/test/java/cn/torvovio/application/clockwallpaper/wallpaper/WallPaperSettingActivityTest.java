/*
 * Checks the settings screen: the default color swatches, which rows show and what they start, how
 * saving writes FlutterSharedPreferences and closes the screen, and how the color picker popup
 * changes a swatch. refreshBroadcasts counts every action_refresh_wallpaper broadcast the
 * application has sent, so its expected totals add up all earlier actions in the same test.
 */
package cn.torvovio.application.clockwallpaper.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.torvovio.application.clockwallpaper.MoreAppActivity;
import cn.torvovio.application.clockwallpaper.R;
import cn.torvovio.application.clockwallpaper.TosActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WallPaperSettingActivityTest {
    /**
     * The file the screen writes and the wallpaper reads; a default of -7 shows that a key is
     * absent.
     */
    private SharedPreferences prefs = RuntimeEnvironment.getApplication()
            .getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);

    /**
     * The set-wallpaper row depends on the showWallpaper extra, so the extra is added only when
     * asked.
     */
    private WallPaperSettingActivity open(boolean showWallpaper) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WallPaperSettingActivity.class);
        if (showWallpaper) {
            intent.putExtra("showWallpaper", true);
        }
        return Robolectric.buildActivity(WallPaperSettingActivity.class, intent).setup().get();
    }

    private int swatch(WallPaperSettingActivity activity, int id) {
        // Swatches are plain views whose ColorDrawable background holds the color.
        return ((ColorDrawable) activity.findViewById(id).getBackground()).getColor();
    }

    private int refreshBroadcasts() {
        int count = 0;
        // Robolectric keeps every broadcast sent through the application, so this is a running
        // total.
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            count += "action_refresh_wallpaper".equals(intent.getAction()) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void savesSettingsAndOpensRows() {
        WallPaperSettingActivity activity = open(true);
        // With nothing stored, the background defaults to white and the time to black.
        assertEquals(0xFFFFFFFF, swatch(activity, R.id.view_bg_color));
        assertEquals(0xFF000000, swatch(activity, R.id.view_time_color));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_set_wallpaper).getVisibility());
        assertEquals(View.GONE, open(false).findViewById(R.id.ll_set_wallpaper).getVisibility());

        activity.findViewById(R.id.ll_more_app).performClick();
        assertEquals(MoreAppActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.ll_tos).performClick();
        assertEquals(TosActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The chooser intent names LiveWallpaperService as the live wallpaper to show.
        activity.findViewById(R.id.ll_set_wallpaper).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        assertEquals(LiveWallpaperService.class.getName(), ((ComponentName) chooser
                .getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT)).getClassName());

        // Saving a duration of 5 or an empty field closes the screen but stores no duration.
        for (String ignored : new String[]{"5", ""}) {
            WallPaperSettingActivity screen = open(false);
            ((EditText) screen.findViewById(R.id.et_duration)).setText(ignored);
            screen.findViewById(R.id.saveButton).performClick();
            assertTrue(screen.isFinishing());
            assertEquals(-7, prefs.getLong("flutter.duration", -7));
        }
        ((EditText) activity.findViewById(R.id.et_duration)).setText("30");
        activity.findViewById(R.id.saveButton).performClick();
        // A duration of 30 is stored, and both colors become sign-extended longs: 0xFFFFFFFF is -1
        // and 0xFF000000 is -16777216.
        assertEquals(30, prefs.getLong("flutter.duration", 0));
        assertEquals(-1, prefs.getLong("flutter.bg_color", 0));
        assertEquals(-16777216, prefs.getLong("flutter.time_color", 0));
        // Three refresh broadcasts have been sent by this point, across all the saves and clicks
        // above.
        assertEquals(3, refreshBroadcasts());
        assertTrue(activity.isFinishing());

        activity = open(false);
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pickedColorIsShownStoredAndBroadcast() {
        WallPaperSettingActivity activity = open(false);
        // Tapping the swatch opens the picker as a popup, read back through the application
        // shadow.
        activity.findViewById(R.id.view_bg_color).performClick();
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        TextView hex = (TextView) picker.findViewById(R.id.colorHex);
        // The picker starts from the swatch's current color.
        assertEquals("#FFFFFFFF", hex.getText().toString());
        LinearLayout seekBars = (LinearLayout) picker.findViewById(R.id.colorPickerView);
        ((SeekBar) seekBars.getChildAt(0)).setProgress(120);
        ((SeekBar) seekBars.getChildAt(1)).setProgress(100);
        // Hue 120 with the second bar at 100 turns white into pure green in both the hex text and
        // the indicator.
        assertEquals("#FF00FF00", hex.getText().toString());
        assertEquals(0xFF00FF00, ((ColorDrawable) picker.findViewById(R.id.colorIndicator).getBackground()).getColor());
        // OK alone, with no save, updates the swatch, stores the color and sends one broadcast.
        picker.findViewById(R.id.ok).performClick();
        assertEquals(0xFF00FF00, swatch(activity, R.id.view_bg_color));
        // The stored long is cast back to int to compare with the signed color.
        assertEquals(0xFF00FF00, (int) prefs.getLong("flutter.bg_color", 0));
        assertEquals(1, refreshBroadcasts());

        activity.findViewById(R.id.view_time_color).performClick();
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("#FF000000", ((TextView) window.getContentView().findViewById(R.id.colorHex)).getText().toString());
        ((SeekBar) ((LinearLayout) window.getContentView().findViewById(R.id.colorPickerView)).getChildAt(2)).setProgress(50);
        // Cancel closes the popup and drops the moved third bar: the swatch stays black, no time
        // color is stored and no broadcast is added.
        window.getContentView().findViewById(R.id.cancel).performClick();
        assertTrue(!window.isShowing());
        assertEquals(0xFF000000, swatch(activity, R.id.view_time_color));
        assertEquals(-7, prefs.getLong("flutter.time_color", -7));
        assertEquals(1, refreshBroadcasts());
    }
}
