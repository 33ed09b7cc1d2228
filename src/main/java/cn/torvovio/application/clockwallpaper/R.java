package cn.torvovio.application.clockwallpaper;

public final class R {
    /**
     * Animation resource ids used by the color picker popup.
     */
    public static final class anim {
        public static final int top_defaults_view_color_picker_popup_hide = 0x7f010000;
        public static final int top_defaults_view_color_picker_popup_show = 0x7f010001;
    }

    /**
     * Attribute ids for the color picker view.
     */
    public static final class attr {
        public static final int enableAlpha = 0x7f020000;
        public static final int enableBrightness = 0x7f020001;
        public static final int onlyUpdateOnTouchEventUp = 0x7f020002;
    }

    /**
     * Color resource ids referenced from code and layouts.
     */
    public static final class color {
        public static final int bg = 0x7f030000;
        public static final int black = 0x7f030001;
        public static final int colorAccent = 0x7f030002;
        public static final int colorPrimary = 0x7f030003;
        public static final int colorPrimaryDark = 0x7f030004;
        public static final int divider = 0x7f030005;
        public static final int transparent = 0x7f030006;
        public static final int white = 0x7f030007;
        public static final int white54 = 0x7f030008;
    }

    /**
     * Drawable resource ids, including the clock dial and hand images.
     */
    public static final class drawable {
        public static final int arraw = 0x7f040001;
        public static final int clock_dial = 0x7f040002;
        public static final int clock_hand_hour = 0x7f040003;
        public static final int clock_hand_minute = 0x7f040004;
        public static final int ic_launcher_background = 0x7f040005;
        public static final int ic_launcher_foreground = 0x7f040006;
        public static final int ic_settings_3x = 0x7f040007;
    }

    /**
     * View ids from the layouts; findViewById casts in the activities must match each view's type in
     * its layout, or a ClassCastException is thrown at runtime.
     */
    public static final class id {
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
        public static final int saveButton = 0x7f05001a;
    }

    /**
     * Layout resource ids passed to setContentView and inflate.
     */
    public static final class layout {
        public static final int ac_more = 0x7f060000;
        public static final int ac_setting_wallpaper = 0x7f060001;
        public static final int ac_tos = 0x7f060002;
        public static final int activity_main = 0x7f060003;
        public static final int item_app = 0x7f060004;
        public static final int top_defaults_view_color_picker_popup = 0x7f060005;
    }

    /**
     * Launcher icon ids.
     */
    public static final class mipmap {
        public static final int ic_launcher = 0x7f070000;
        public static final int ic_launcher_round = 0x7f070001;
    }

    /**
     * String resource ids for labels shown in the app.
     */
    public static final class string {
        public static final int app_name = 0x7f080000;
        public static final int background_color = 0x7f080001;
        public static final int cancel = 0x7f080002;
        public static final int choose = 0x7f080003;
        public static final int more_app = 0x7f080004;
        public static final int set_wallpaper = 0x7f080005;
        public static final int settings = 0x7f080006;
        public static final int time_color = 0x7f080007;
        public static final int tos = 0x7f080008;
        public static final int select_color = 0x7f080009;
        public static final int confirm = 0x7f08000a;
    }

    /**
     * Style ids for the theme and popup animation.
     */
    public static final class style {
        public static final int AppTheme = 0x7f090000;
        public static final int TopDefaultsViewColorPickerPopupAnimation = 0x7f090001;
    }

    public static final class styleable {
        /**
         * Order matches the attr ids above; the index constants below depend on it.
         */
        public static final int[] ColorPickerView = { 0x7f020000, 0x7f020001, 0x7f020002 };
        public static final int ColorPickerView_enableAlpha = 0;
        public static final int ColorPickerView_enableBrightness = 1;
        public static final int ColorPickerView_onlyUpdateOnTouchEventUp = 2;
    }

    /**
     * XML resource id for the wallpaper description.
     */
    public static final class xml {
        public static final int life_wallpaper = 0x7f0b0000;
    }
}
