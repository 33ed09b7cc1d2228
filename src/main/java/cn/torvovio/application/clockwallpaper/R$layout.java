package cn.torvovio.application.clockwallpaper;

/**
 * Layout resource ids passed to setContentView and inflate.
 */
public final class R$layout {
    public static final int ac_more = 0x7f060000;
    public static final int ac_setting_wallpaper = 0x7f060001;
    public static final int ac_tos = 0x7f060002;
    public static final int activity_main = 0x7f060003;
    public static final int item_app = 0x7f060004;
    public static final int top_defaults_view_color_picker_popup = 0x7f060005;

    private R$layout() {}
}
