package cn.torvovio.application.clockwallpaper;

/**
 * View ids from the layouts; findViewById casts in the activities must match each view's type in
 * its layout, or a ClassCastException is thrown at runtime.
 */
public final class R$id {
    public static final int btn_settings = 0x7f050000;
    public static final int cancel = 0x7f050001;
    public static final int colorHex = 0x7f050002;
    public static final int colorIndicator = 0x7f050003;
    public static final int colorPickerView = 0x7f050004;
    public static final int et_duration = 0x7f050005;
    public static final int et_motto_name = 0x7f050006;
    public static final int iv_back = 0x7f050007;
    public static final int iv_icon = 0x7f050008;
    public static final int ll_item = 0x7f050009;
    public static final int ll_more_app = 0x7f05000a;
    public static final int ll_set_wallpaper = 0x7f05000b;
    public static final int ll_tos = 0x7f05000c;
    public static final int lv = 0x7f05000d;
    public static final int ok = 0x7f05000e;
    public static final int radio_clock = 0x7f05000f;
    public static final int radio_digital = 0x7f050010;
    public static final int tv_day = 0x7f050011;
    public static final int tv_mill_sec = 0x7f050012;
    public static final int tv_more = 0x7f050013;
    public static final int tv_time = 0x7f050014;
    public static final int tv_title = 0x7f050015;
    public static final int tv_tos = 0x7f050016;
    public static final int view_bg_color = 0x7f050017;
    public static final int view_time_color = 0x7f050018;
    public static final int wallpaperView = 0x7f050019;

    private R$id() {}
}
