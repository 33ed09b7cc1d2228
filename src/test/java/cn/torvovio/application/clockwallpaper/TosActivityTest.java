/*
 * Opens the terms screen from its row in WallPaperSettingActivity under an English and a Chinese
 * locale and checks that the text follows the locale and that the back arrow closes the screen.
 */
package cn.torvovio.application.clockwallpaper;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import cn.torvovio.application.clockwallpaper.wallpaper.WallPaperSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TosActivityTest {
    private TosActivity openFromSettings() {
        Activity settings = Robolectric.setupActivity(WallPaperSettingActivity.class);
        settings.findViewById(R.id.ll_tos).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        return Robolectric.buildActivity(TosActivity.class, intent).setup().get();
    }

    private String terms(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv_tos)).getText().toString();
    }

    @Test
    public void showsTermsInTheLocaleLanguageAndGoesBack() {
        // Qualifiers apply to activities created afterwards, so each locale gets a freshly opened
        // screen.
        RuntimeEnvironment.setQualifiers("en-rUS");
        assertTrue(terms(openFromSettings()).startsWith("Terms of Use"));
        RuntimeEnvironment.setQualifiers("zh-rTW");
        TosActivity activity = openFromSettings();
        // A Taiwan Chinese locale must still yield this Chinese heading.
        assertTrue(terms(activity).startsWith("使用条款"));

        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
