/*
 * Shows terms text from a bundled asset, tos_zh.txt when the locale language is Chinese and
 * tos.txt otherwise, and the back icon finishes the activity.
 */
package cn.torvovio.application.clockwallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;
import java.util.Locale;

public class TosActivity extends Activity {
    /**
     * Returns the whole asset as UTF-8 text, sized by available() and read in one call. On any
     * exception it returns an empty string, so the text view is left empty.
     */
    public static String readAssetText(Context context, String name) {
        try {
            InputStream is = context.getAssets().open(name);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            return new String(buffer, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private TextView tosText;
    private ImageView closeButton;

    private void bindViews() {
        tosText = (TextView) findViewById(R.id.tv_tos);
        closeButton = (ImageView) findViewById(R.id.iv_back);
        closeButton.setOnClickListener(closeListener);
    }

    private View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.iv_back) {
                finish();
            }
        }
    };

    public static boolean isChinese(Context context) {
        try {
            String language = context.getResources().getConfiguration().locale.getLanguage();
            // Locale.CHINESE has language "zh", so zh_CN or zh_TW matches and en_US does not. Any
            // exception, such as a null locale, counts as not Chinese.
            if (language.endsWith(Locale.CHINESE.getLanguage())) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, TosActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Starting from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, as in
        // MoreAppActivity.start.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_tos);

        // bindViews must follow setContentView, because its lookups search the ac_tos layout.
        bindViews();

        String content = readAssetText(this, isChinese(this) ? "tos_zh.txt" : "tos.txt");
        tosText.setText(content);
    }
}
