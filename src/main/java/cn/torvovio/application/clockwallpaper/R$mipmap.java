package cn.torvovio.application.clockwallpaper;

/**
 * Launcher icon ids.
 */
public final class R$mipmap {
    public static final int ic_launcher = 0x7f070000;
    public static final int ic_launcher_round = 0x7f070001;

    private R$mipmap() {}
}
