package cn.torvovio.application.clockwallpaper;

/**
 * String resource ids for labels shown in the app.
 */
public final class R$string {
    public static final int app_name = 0x7f080000;
    public static final int background_color = 0x7f080001;
    public static final int cancel = 0x7f080002;
    public static final int choose = 0x7f080003;
    public static final int more_app = 0x7f080004;
    public static final int set_wallpaper = 0x7f080005;
    public static final int settings = 0x7f080006;
    public static final int time_color = 0x7f080007;
    public static final int tos = 0x7f080008;

    private R$string() {}
}
