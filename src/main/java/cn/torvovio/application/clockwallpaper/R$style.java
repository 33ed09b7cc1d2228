package cn.torvovio.application.clockwallpaper;

/**
 * Style ids for the theme and popup animation.
 */
public final class R$style {
    public static final int AppTheme = 0x7f090000;
    public static final int TopDefaultsViewColorPickerPopupAnimation = 0x7f090001;

    private R$style() {}
}
