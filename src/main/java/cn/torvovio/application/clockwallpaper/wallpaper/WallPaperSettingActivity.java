/*
 * An Android settings screen where the user edits a wallpaper refresh duration and picks
 * background and time colors. The values are stored as longs under "flutter."-prefixed keys in the
 * "FlutterSharedPreferences" file. onCreate opens those preferences, wires the views to one shared
 * click listener, then loadSettings copies the stored colors into fields and onto the two
 * swatches. A picked color is stored at once and announced with an "action_refresh_wallpaper"
 * broadcast; the save button writes the duration and both colors and sends the same broadcast.
 * Static helpers open this screen or the system live-wallpaper chooser.
 */
package cn.torvovio.application.clockwallpaper.wallpaper;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.torvovio.application.clockwallpaper.MoreAppActivity;
import cn.torvovio.application.clockwallpaper.R;
import cn.torvovio.application.clockwallpaper.TosActivity;
import cn.torvovio.application.clockwallpaper.utils.ColorPickerWindow;

public class WallPaperSettingActivity extends Activity {
    private View bgColorView;
    private View timeColorView;
    private Button saveButton;
    private EditText durationInput;

    private SharedPreferences prefs;
    /**
     * Working ARGB colors shown on the swatches; a value of 0 counts as unset and is never written
     * to preferences.
     */
    private int timeColor;
    private int backgroundColor;
    private ImageView backButton;
    private LinearLayout moreAppLayout;
    private LinearLayout liveWallpaperLayout;
    private LinearLayout tosLayout;

    /**
     * A single listener serves every clickable view bound in initViews and picks its action by
     * view id.
     */
    private View.OnClickListener clickListener
            = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back: {
                    finish();
                    break;
                }
                case R.id.ll_more_app: {
                    MoreAppActivity.start(WallPaperSettingActivity.this);
                    break;
                }
                case R.id.saveButton: {
                    // Input such as "abc" or an empty field parses to 0, so the check below skips
                    // the write. "30" is stored, while "10" or "-5" is not.
                    long seconds = parseDuration(durationInput.getText().toString()
                            .trim());
                    if (seconds > 10) {
                        prefs.edit().putLong("flutter.duration", seconds)
                                .apply();
                    }
                    // The int color is widened to a long, keeping its sign, so opaque black
                    // (-16777216) is stored as that same negative long and loadSettings' int cast
                    // restores it.
                    if (backgroundColor != 0) {
                        prefs.edit().putLong(
                                "flutter.bg_color", backgroundColor)
                                .apply();
                    }
                    if (timeColor != 0) {
                        prefs.edit().putLong(
                                "flutter.time_color", timeColor)
                                .apply();
                    }

                    // Sent even when none of the three values was written.
                    sendBroadcast(new Intent("action_refresh_wallpaper"));
                    // Saving also closes the screen
                    finish();
                    break;
                }
                // Both swatches share one handler; selectColor tells them apart by comparing the
                // view reference.
                case R.id.view_bg_color:
                case R.id.view_time_color: {
                    selectColor(v);
                    break;
                }
                case R.id.ll_set_wallpaper: {
                    openLiveWallpaperChooser(WallPaperSettingActivity.this);
                    break;
                }
                case R.id.ll_tos: {
                    TosActivity.start(WallPaperSettingActivity.this);
                    break;
                }
            }
        }
    };

    /**
     * Looks views up in the layout set in onCreate, so it must run after setContentView; each view
     * given the listener here has a matching case in it.
     */
    private void initViews() {
        durationInput = (EditText) findViewById(R.id.et_duration);
        saveButton = (Button) findViewById(R.id.saveButton);
        TextView titleText = (TextView) findViewById(R.id.tv_title);
        backButton = (ImageView) findViewById(R.id.iv_back);
        EditText cellSize = (EditText) findViewById(R.id.et_motto_name);
        bgColorView = findViewById(R.id.view_bg_color);
        timeColorView = findViewById(R.id.view_time_color);
        RadioButton positionLeft = (RadioButton) findViewById(R.id.radio_clock);
        RadioButton positionRight = (RadioButton) findViewById(R.id.radio_digital);
        moreAppLayout = (LinearLayout) findViewById(R.id.ll_more_app);
        liveWallpaperLayout = (LinearLayout) findViewById(R.id.ll_set_wallpaper);
        tosLayout = (LinearLayout) findViewById(R.id.ll_tos);

        bgColorView.setOnClickListener(clickListener);
        timeColorView.setOnClickListener(clickListener);
        saveButton.setOnClickListener(clickListener);
        moreAppLayout.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);
        liveWallpaperLayout.setOnClickListener(clickListener);
        tosLayout.setOnClickListener(clickListener);
    }

    /**
     * Opens the system live-wallpaper chooser with this app's LiveWallpaperService preselected; a
     * null context does nothing.
     */
    public static void openLiveWallpaperChooser(Context context) {
        if (context != null) {
            Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            ComponentName component = new ComponentName(context, LiveWallpaperService.class);
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, component);
            context.startActivity(intent);
        }
    }

    /**
     * isLive travels as the "showWallpaper" extra, which onCreate reads to show or hide the
     * live-wallpaper entry.
     */
    public static void openSettings(Context context, boolean isLive) {
        if (context != null) {
            Intent intent = new Intent(context, WallPaperSettingActivity.class);
            intent.putExtra("showWallpaper", isLive);
            context.startActivity(intent);
        }
    }

    /**
     * Missing color keys fall back to -1 (opaque white) for the background and -16777216 (opaque
     * black) for the time. The int cast keeps the low 32 bits, which round-trips any color stored
     * from an int.
     */
    private void loadSettings() {
        if (prefs != null) {
            long duration = prefs.getLong("flutter.duration", 60);
            long cell_size = prefs.getLong("flutter.cell_size", 6);
            long bg_color = prefs.getLong("flutter.bg_color", -1);
            long time_color = prefs.getLong("flutter.time_color",
                    -16777216);

            backgroundColor = (int) bg_color;
            timeColor = (int) time_color;
        }
        // With no preferences the fields keep their value, 0 unless set earlier, and the swatches
        // show that color.
        bgColorView.setBackgroundColor(backgroundColor);
        timeColorView.setBackgroundColor(timeColor);
    }

    /**
     * Returns the parsed number, or 0 when parsing fails (empty text, non-digits, or a value
     * beyond the long range); negative input comes back negative.
     */
    public long parseDuration(String durationStr) {
        try {
            return Long.parseLong(durationStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Whether the entry for choosing the live wallpaper is shown.
     */
    private boolean showWallpaper = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_setting_wallpaper);

        // Preferences must be open before loadSettings runs, or it cannot read the stored colors.
        prefs = getSharedPreferences("FlutterSharedPreferences",
                Context.MODE_PRIVATE);

        initViews();
        loadSettings();

        // The entry stays hidden when the extra is absent, because the default is false.
        if (getIntent() != null) {
            showWallpaper = getIntent().getBooleanExtra("showWallpaper",
                    false);
        }
        liveWallpaperLayout.setVisibility(showWallpaper ? View.VISIBLE
                : View.GONE);

    }

    /**
     * Opens the picker anchored at the tapped swatch and seeded with that swatch's current color,
     * with alpha disabled and brightness enabled.
     */
    public void selectColor(final View view) {
        int current_color = view == bgColorView ? backgroundColor
                : timeColor;
        ColorPickerWindow.Builder builder = new ColorPickerWindow.Builder(this);
        builder.setInitialColor(current_color);
        builder.setAlphaEnabled(false);
        builder.setTitleText(getString(R.string.select_color));
        builder.setConfirmText(getString(R.string.confirm));
        builder.setBrightnessEnabled(true);
        builder.setIndicatorShown(true);
        builder.build().show(view, new ColorPickerWindow.OnColorSelectedListener() {
            @Override
            public void onColorPicked(int selectedColor) {
                // The swatch is repainted even for color 0, but that value is not stored, so a
                // later loadSettings shows the previous color again.
                if (view != null) {
                    view.setBackgroundColor(selectedColor);
                    if (view == bgColorView) {
                        backgroundColor = selectedColor;
                        if (backgroundColor != 0) {
                            prefs.edit()
                                    .putLong("flutter.bg_color",
                                            backgroundColor)
                                    .apply();
                        }
                    } else {
                        timeColor = selectedColor;
                        if (timeColor != 0) {
                            prefs.edit()
                                    .putLong("flutter.time_color",
                                            timeColor)
                                    .apply();
                        }
                    }
                    // The wallpaper refresh broadcast goes out on every pick, even when nothing
                    // was written.
                    sendBroadcast(new Intent("action_refresh_wallpaper"));
                }
            }
        });
    }

}
