package cn.torvovio.application.clockwallpaper;

public final class R$styleable {
    /**
     * Order matches the attr ids above; the index constants below depend on it.
     */
    public static final int[] ColorPickerView = { 0x7f020000, 0x7f020001, 0x7f020002 };
    public static final int ColorPickerView_enableAlpha = 0;
    public static final int ColorPickerView_enableBrightness = 1;
    public static final int ColorPickerView_onlyUpdateOnTouchEventUp = 2;

    private R$styleable() {}
}
