package cn.torvovio.application.clockwallpaper;

/**
 * Attribute ids for the color picker view.
 */
public final class R$attr {
    public static final int enableAlpha = 0x7f020000;
    public static final int enableBrightness = 0x7f020001;
    public static final int onlyUpdateOnTouchEventUp = 0x7f020002;

    private R$attr() {}
}
