/*
 * Builder gathers the initial color, the alpha, brightness and indicator switches, and the texts;
 * build inflates the popup layout around those settings. show fills the views, converts the
 * initial color into the shared hsv array and alpha, and sets up four seek bars. It then attaches
 * one listener that writes each bar's value back into hsv or alpha and refreshes the indicator and
 * hex text. OK passes getColor to the caller and dismisses, while cancel only dismisses. show must
 * run before getColor or updateColor, because it assigns the view fields and the HSV state they
 * read.
 */
package cn.torvovio.application.clockwallpaper.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.torvovio.application.clockwallpaper.R;

/**
 * A popup to pick a color by hue, saturation, brightness and alpha, each on a SeekBar.
 */
public class ColorPickerWindow extends PopupWindow {
    public interface OnColorSelectedListener {
        void onColorPicked(int color);
    }

    private Builder builder;
    /**
     * Filled by Color.colorToHSV: hue in degrees from 0 to 360, then saturation and brightness
     * from 0 to 1.
     */
    private float[] hsv = new float[3];
    private int alpha;
    private View colorIndicator;
    private TextView colorHex;

    private ColorPickerWindow(Builder builder) {
        // The fourth argument makes the popup focusable. It spans the full width and wraps its
        // height.
        super(LayoutInflater.from(builder.context)
                        .inflate(R.layout.top_defaults_view_color_picker_popup, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.builder = builder;
        setAnimationStyle(R.style.TopDefaultsViewColorPickerPopupAnimation);
    }

    /**
     * Without alpha the color is opaque; without brightness it is at full brightness.
     */
    private int getColor() {
        // For example, with alpha 128 and alphaEnabled false, the result still starts with 0xFF.
        return Color.HSVToColor(builder.alphaEnabled ? alpha : 255,
                new float[]{hsv[0], hsv[1], builder.brightnessEnabled ? hsv[2] : 1f});
    }

    private void updateColor() {
        int color = getColor();
        colorIndicator.setBackgroundColor(color);
        // %08X prints all four bytes, alpha first, so opaque white shows as "#FFFFFFFF".
        colorHex.setText(String.format("#%08X", color));
    }

    public void show(View anchor, final OnColorSelectedListener listener) {
        View content = getContentView();
        ((TextView) content.findViewById(R.id.tv_title)).setText(builder.titleText);
        TextView ok = (TextView) content.findViewById(R.id.ok);
        ok.setText(builder.confirmText);
        colorIndicator = content.findViewById(R.id.colorIndicator);
        colorIndicator.setVisibility(builder.indicatorShown ? View.VISIBLE : View.GONE);
        colorHex = (TextView) content.findViewById(R.id.colorHex);

        // Reread from the builder on every show, so bar changes from an earlier showing are not
        // kept.
        Color.colorToHSV(builder.initialColor, hsv);
        alpha = Color.alpha(builder.initialColor);
        ViewGroup picker = (ViewGroup) content.findViewById(R.id.colorPickerView);
        // Relies on the layout holding hue, saturation, brightness and alpha bars as the first
        // four children in that order; the listener uses the same indices.
        SeekBar hue = (SeekBar) picker.getChildAt(0);
        SeekBar saturation = (SeekBar) picker.getChildAt(1);
        SeekBar brightness = (SeekBar) picker.getChildAt(2);
        SeekBar alphaBar = (SeekBar) picker.getChildAt(3);
        // Hue uses whole degrees, and saturation and brightness are scaled by 100, so 0.47 becomes
        // 47. Rounding drops finer fractions, and each bar's maximum comes from the layout.
        hue.setProgress(Math.round(hsv[0]));
        saturation.setProgress(Math.round(hsv[1] * 100));
        brightness.setProgress(Math.round(hsv[2] * 100));
        alphaBar.setProgress(alpha);
        brightness.setVisibility(builder.brightnessEnabled ? View.VISIBLE : View.GONE);
        alphaBar.setVisibility(builder.alphaEnabled ? View.VISIBLE : View.GONE);

        SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                ViewGroup parent = (ViewGroup) seekBar.getParent();
                // The child's position picks the component. Any index above 2 falls through to
                // alpha.
                switch (parent.indexOfChild(seekBar)) {
                    case 0:
                        // For example, progress 180 gives hue 180, and a saturation progress of 47
                        // gives 0.47.
                        hsv[0] = progress;
                        break;
                    case 1:
                        hsv[1] = progress / 100f;
                        break;
                    case 2:
                        hsv[2] = progress / 100f;
                        break;
                    default:
                        alpha = progress;
                        break;
                }
                updateColor();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        // The listener is attached after the setProgress calls above, so those initial values
        // never reach it. Every child is cast to SeekBar.
        for (int i = 0; i < picker.getChildCount(); i++) {
            ((SeekBar) picker.getChildAt(i)).setOnSeekBarChangeListener(seekListener);
        }
        // Needed because the initial setProgress calls did not fire the listener.
        updateColor();

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getColor reads the current state, so the alpha and brightness switches apply
                // here too.
                listener.onColorPicked(getColor());
                dismiss();
            }
        });
        content.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The anchor only supplies the window. The popup is centered in it with no offset.
        showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }

    public static class Builder {
        private Context context;
        private int initialColor = Color.WHITE;
        private boolean alphaEnabled = true;
        private boolean brightnessEnabled = true;
        private boolean indicatorShown = true;
        private String titleText;
        private String confirmText;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setInitialColor(int initialColor) {
            this.initialColor = initialColor;
            return this;
        }

        public Builder setAlphaEnabled(boolean alphaEnabled) {
            this.alphaEnabled = alphaEnabled;
            return this;
        }

        public Builder setTitleText(String titleText) {
            this.titleText = titleText;
            return this;
        }

        public Builder setConfirmText(String confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        public Builder setBrightnessEnabled(boolean brightnessEnabled) {
            this.brightnessEnabled = brightnessEnabled;
            return this;
        }

        public Builder setIndicatorShown(boolean indicatorShown) {
            this.indicatorShown = indicatorShown;
            return this;
        }

        public ColorPickerWindow build() {
            return new ColorPickerWindow(this);
        }
    }
}
