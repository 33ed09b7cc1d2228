package cn.torvovio.application.clockwallpaper;

/**
 * Color resource ids referenced from code and layouts.
 */
public final class R$color {
    public static final int bg = 0x7f030000;
    public static final int black = 0x7f030001;
    public static final int colorAccent = 0x7f030002;
    public static final int colorPrimary = 0x7f030003;
    public static final int colorPrimaryDark = 0x7f030004;
    public static final int divider = 0x7f030005;
    public static final int transparent = 0x7f030006;
    public static final int white = 0x7f030007;
    public static final int white54 = 0x7f030008;

    private R$color() {}
}
