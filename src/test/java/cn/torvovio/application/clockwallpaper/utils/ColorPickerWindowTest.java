/*
 * Builds ColorPickerWindow popups on a plain activity and checks how the alpha and brightness
 * switches change the shown hex text and the color handed to the listener. The listener given to
 * show writes into picked, which the test reads after OK.
 */
package cn.torvovio.application.clockwallpaper.utils;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.torvovio.application.clockwallpaper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ColorPickerWindowTest {
    private final Activity activity = Robolectric.setupActivity(Activity.class);
    /**
     * One-slot array so the anonymous listener can store the chosen color.
     */
    private final int[] picked = new int[1];

    private View show(int initialColor, boolean alpha, boolean brightness) {
        ColorPickerWindow window = new ColorPickerWindow.Builder(activity).setInitialColor(initialColor)
                .setAlphaEnabled(alpha).setBrightnessEnabled(brightness).setIndicatorShown(false).build();
        window.show(activity.getWindow().getDecorView(), new ColorPickerWindow.OnColorSelectedListener() {
            @Override
            public void onColorPicked(int color) {
                picked[0] = color;
            }
        });
        return window.getContentView();
    }

    private String hex(View picker) {
        return ((TextView) picker.findViewById(R.id.colorHex)).getText().toString();
    }

    @Test
    public void alphaAndBrightnessApplyOnlyWhereEnabled() {
        // From 0x80800000, half alpha and half-bright red: alpha off forces FF, and brightness off
        // lifts the 0x80 red to FF.
        assertEquals("#80800000", hex(show(0x80800000, true, true)));
        assertEquals("#FF800000", hex(show(0x80800000, false, true)));
        assertEquals("#80FF0000", hex(show(0x80800000, true, false)));

        // With both off, the builder's setIndicatorShown(false) hides the indicator and the third
        // and fourth seek bars are gone.
        View picker = show(0x80800000, false, false);
        assertEquals(View.GONE, picker.findViewById(R.id.colorIndicator).getVisibility());
        ViewGroup seekBars = (ViewGroup) picker.findViewById(R.id.colorPickerView);
        assertEquals(View.GONE, seekBars.getChildAt(2).getVisibility());
        assertEquals(View.GONE, seekBars.getChildAt(3).getVisibility());
        ((SeekBar) seekBars.getChildAt(0)).setProgress(240);
        picker.findViewById(R.id.ok).performClick();
        assertEquals(0xFF0000FF, picked[0]);
    }
}
