package cn.torvovio.application.clockwallpaper;

/**
 * Animation resource ids used by the color picker popup.
 */
public final class R$anim {
    public static final int top_defaults_view_color_picker_popup_hide = 0x7f010000;
    public static final int top_defaults_view_color_picker_popup_show = 0x7f010001;

    private R$anim() {}
}
