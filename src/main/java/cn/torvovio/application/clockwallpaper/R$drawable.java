package cn.torvovio.application.clockwallpaper;

/**
 * Drawable resource ids, including the clock dial and hand images.
 */
public final class R$drawable {
    public static final int arraw = 0x7f040001;
    public static final int clock_dial = 0x7f040002;
    public static final int clock_hand_hour = 0x7f040003;
    public static final int clock_hand_minute = 0x7f040004;
    public static final int ic_launcher_background = 0x7f040005;
    public static final int ic_launcher_foreground = 0x7f040006;
    public static final int ic_settings_3x = 0x7f040007;

    private R$drawable() {}
}
