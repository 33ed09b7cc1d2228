/*
 * Shows date, time and milliseconds in three text views, redrawn by a Handler loop that
 * reschedules itself. onCreate and onResume start the loop, and onPause and onDestroy stop it. A
 * receiver registered in onCreate refreshes the embedded LiveWallpaperView each minute, as do
 * resume and configuration changes, and the settings button opens WallPaperSettingActivity.
 */
package cn.torvovio.application.clockwallpaper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.torvovio.application.clockwallpaper.wallpaper.LiveWallpaperView;
import cn.torvovio.application.clockwallpaper.wallpaper.WallPaperSettingActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MainActivity extends Activity {
    private TextView dateText, timeText, millisText;
    private Button settingsButton;

    @SuppressLint("SimpleDateFormat")
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd EE");
    @SuppressLint("SimpleDateFormat")
    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    @SuppressLint("SimpleDateFormat")
    SimpleDateFormat millisFormat = new SimpleDateFormat("SSS");

    private final BroadcastReceiver timeInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only ACTION_TIME_TICK, which the system broadcasts once a minute, leads to a
            // wallpaper refresh.
            if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
                if (wallpaperView != null) {
                    wallpaperView.refresh();
                }
            }
        }
    };

    private LiveWallpaperView wallpaperView;

    private void bindViews() {
        dateText = (TextView) findViewById(R.id.tv_day);
        timeText = (TextView) findViewById(R.id.tv_time);
        millisText = (TextView) findViewById(R.id.tv_mill_sec);
        settingsButton = (Button) findViewById(R.id.btn_settings);

        // bindViews must run after setContentView, since every lookup here searches the inflated
        // activity_main layout.
        wallpaperView = (LiveWallpaperView) findViewById(R.id.wallpaperView);
        wallpaperView.setMainActivity(true);

        timeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WallPaperSettingActivity.openSettings(MainActivity.this, true);
            }
        });
    }

    private void updateTime() {
        Date date = new Date();
        dateText.setText(dateFormat.format(date));
        timeText.setText(timeFormat.format(date));
        millisText.setText(millisFormat.format(date));
    }

    /**
     * Redraws about every 41 ms (roughly 24 per second) so the milliseconds field moves; the delay
     * subtracts the time spent updating, never going below 0.
     */
    private Handler timeTickHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1000) {
                // Dropping any queued tick first keeps a single chain alive. onCreate and onResume
                // both send message 1000, and without this each send would start its own loop.
                removeMessages(1000);
                long useMillis = System.currentTimeMillis();
                updateTime();
                useMillis = System.currentTimeMillis() - useMillis;
                // An update taking 5 ms schedules the next tick in 36 ms, and one taking 50 ms
                // schedules it at once.
                timeTickHandler.sendEmptyMessageDelayed(1000, useMillis < 41 ? 41 - useMillis : 0);
            }
        }
    };

    private void stopTicking() {
        if (timeTickHandler != null) {
            // Removes every pending message, which ends the loop because each tick is posted only
            // by the previous one or by onCreate or onResume.
            timeTickHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig != null) {
            // Landscape gets 100 sp time text and every other orientation gets 50 sp. This only
            // takes effect when the system delivers configuration changes to the activity instead
            // of recreating it.
            timeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? 100 : 50);
        }

        if (wallpaperView != null) {
            wallpaperView.refresh();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        bindViews();

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction("action_refresh_wallpaper");
        registerReceiver(timeInfoReceiver, filter);

        timeTickHandler.sendEmptyMessage(1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timeInfoReceiver != null) {
            unregisterReceiver(timeInfoReceiver);
        }
        stopTicking();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ticking stops while the activity is in the background, and onResume restarts it.
        stopTicking();
    }

    @Override
    protected void onResume() {
        super.onResume();
        timeTickHandler.sendEmptyMessage(1000);

        if (wallpaperView != null) {
            wallpaperView.refresh();
        }
    }
}
