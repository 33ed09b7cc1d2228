/*
 * Reads the background and time colors from FlutterSharedPreferences at construction and on
 * refresh. onDraw fills the background, then draws the dial and both hands as drawables rotated
 * about the view center by angles taken from the current time. Only when not in MainActivity mode
 * does it add a centered HH:mm line below the dial.
 */
package cn.torvovio.application.clockwallpaper.wallpaper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import cn.torvovio.application.clockwallpaper.App;
import cn.torvovio.application.clockwallpaper.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Draws the clock on the stored background color; shown behind MainActivity and by the live
 * wallpaper.
 */
public class LiveWallpaperView extends View {
    private boolean mainActivity;
    private int backgroundColor;
    private int timeColor;

    private Drawable dial, hourHand, minuteHand;
    private Paint timePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    @SuppressLint("SimpleDateFormat")
    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    public LiveWallpaperView(Context context) {
        this(context, null);
    }

    public LiveWallpaperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dial = getResources().getDrawable(R.drawable.clock_dial);
        hourHand = getResources().getDrawable(R.drawable.clock_hand_hour);
        minuteHand = getResources().getDrawable(R.drawable.clock_hand_minute);
        timePaint.setTextAlign(Paint.Align.CENTER);
        loadColors();
    }

    /**
     * In MainActivity the TextViews show the time, so only the wallpaper draws it.
     */
    public void setMainActivity(boolean mainActivity) {
        this.mainActivity = mainActivity;
        invalidate();
    }

    /**
     * Rereads the colors that WallPaperSettingActivity stores and redraws.
     */
    public void refresh() {
        loadColors();
        invalidate();
    }

    private void loadColors() {
        SharedPreferences prefs = getContext().getSharedPreferences("FlutterSharedPreferences",
                Context.MODE_PRIVATE);
        // Stored as longs and cast to int, keeping the low 32 bits as ARGB. The default -1 is
        // opaque white and -16777216 is 0xFF000000, opaque black.
        backgroundColor = (int) prefs.getLong("flutter.bg_color", -1);
        timeColor = (int) prefs.getLong("flutter.time_color", -16777216);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(backgroundColor);

        int centerX = getWidth() / 2;
        int centerY = getHeight() / 2;
        // The dial takes four fifths of the short side, whatever the orientation.
        int radius = App.getScreenShortSide() * 2 / 5;
        Calendar now = Calendar.getInstance();
        drawRotated(canvas, dial, 0, centerX, centerY, radius);
        // HOUR runs 0 to 11 at 30 degrees each, plus the minute fraction, so 3:30 gives (3 + 0.5)
        // × 30 = 105 degrees. The 60f avoids integer division.
        drawRotated(canvas, hourHand, (now.get(Calendar.HOUR) + now.get(Calendar.MINUTE) / 60f) * 30,
                centerX, centerY, radius);
        // 6 degrees per minute, with seconds ignored, so 30 minutes gives 180 degrees.
        drawRotated(canvas, minuteHand, now.get(Calendar.MINUTE) * 6, centerX, centerY, radius);

        if (!mainActivity) {
            timePaint.setColor(timeColor);
            timePaint.setTextSize(48 * App.density);
            // The center alignment makes centerX the text's middle. The baseline sits 64 dp below
            // the dial's bottom edge.
            canvas.drawText(timeFormat.format(now.getTime()), centerX,
                    centerY + radius + 64 * App.density, timePaint);
        }
    }

    private void drawRotated(Canvas canvas, Drawable drawable, float degrees, int centerX,
                             int centerY, int radius) {
        // save and restore keep each rotation from carrying into the next drawable. All three
        // share the same square bounds, so angles count from each image's own upright pose.
        canvas.save();
        canvas.rotate(degrees, centerX, centerY);
        drawable.setBounds(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        drawable.draw(canvas);
        canvas.restore();
    }
}
