package cn.torvovio.application.clockwallpaper;

/**
 * XML resource id for the wallpaper description.
 */
public final class R$xml {
    public static final int life_wallpaper = 0x7f0b0000;

    private R$xml() {}
}
