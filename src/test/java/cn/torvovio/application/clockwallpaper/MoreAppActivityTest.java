/*
 * Reaches the more-apps screen as a user does, by tapping its row in WallPaperSettingActivity and
 * replaying the started intent. One test checks the bundled two-row list, then serves a three-app
 * JSON list and an icon from a temporary folder through ConfigServer and checks the rows, their
 * icons and the store link a row opens. The other test feeds text that is not the list and expects
 * an empty list.
 */
package cn.torvovio.application.clockwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;

import cn.torvovio.application.clockwallpaper.model.MoreAppItem;
import cn.torvovio.application.clockwallpaper.wallpaper.WallPaperSettingActivity;

import com.sun.net.httpserver.HttpsServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import stubs.ConfigServer;

/**
 * Conscrypt is not installed as the security provider, so HTTPS requests use the JVM's own TLS
 * stack.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MoreAppActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Robolectric only records the click's intent, so it is fetched and used to build and set up
     * the activity with the same extras the settings screen sent.
     */
    private MoreAppActivity openFromSettings() {
        Activity settings = Robolectric.setupActivity(WallPaperSettingActivity.class);
        settings.findViewById(R.id.ll_more_app).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        return Robolectric.buildActivity(MoreAppActivity.class, intent).setup().get();
    }

    /** Runs the main looper until the condition holds or five seconds pass. */
    private boolean await(ListView list, int count, boolean icons) throws InterruptedException {
        // Fifty passes with a 100 ms sleep make up the five seconds, and returning false lets the
        // caller's assertTrue fail rather than hang.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Laid-out child views are required too, because the icon check and the later click
            // read rows by position.
            boolean done = list.getCount() == count && list.getChildCount() == count;
            for (int row = 0; done && icons && row < count; row++) {
                done = ((ImageView) list.getChildAt(row).findViewById(R.id.iv_icon)).getDrawable() != null;
            }
            if (done) {
                return true;
            }
            Thread.sleep(100);
        }
        return false;
    }

    @Test
    public void showsBundledThenServedListAndOpensLinks() throws Exception {
        MoreAppActivity activity = openFromSettings();
        ListView list = (ListView) activity.findViewById(R.id.lv);
        assertEquals(2, list.getCount());
        // No server is running yet, so after this pause the two bundled rows must still be shown.
        Thread.sleep(1000);
        assertTrue(await(list, 2, false));

        // The launcher PNG is served as icon.png, so every row's icon URL resolves to a real
        // image.
        Files.copy(Paths.get("src/main/res/mipmap/ic_launcher.png"), folder.getRoot().toPath().resolve("icon.png"));
        StringBuilder json = new StringBuilder("{\"appList\":[");
        for (int i = 0; i < 3; i++) {
            json.append(i > 0 ? "," : "").append("{\"name\":\"App ").append(i).append("\",\"name_zh\":\"")
                    .append(i).append("\",\"icon\":\"https://configs.example/icon.png\",\"link\":\"https://store.example/")
                    .append(i).append("\"}");
        }
        Files.write(new File(folder.getRoot(), "more_apps_google_play.json").toPath(),
                json.append("]}").toString().getBytes(StandardCharsets.UTF_8));
        HttpsServer server = ConfigServer.start(folder.getRoot());
        try {
            // A file missing from the folder gets an empty string from httpGet rather than an
            // exception.
            assertEquals("", HttpHelper.httpGet("https://configs.example/missing.json"));
            // A freshly opened screen fetches the served list, and three rows with icons show that
            // it replaced the bundled two.
            activity = openFromSettings();
            list = (ListView) activity.findViewById(R.id.lv);
            assertTrue(await(list, 3, true));
        } finally {
            server.stop(0);
        }
        assertEquals("App 2", ((MoreAppItem) list.getItemAtPosition(2)).getName());

        list.performItemClick(list.getChildAt(2), 2, 2);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://store.example/2", view.getDataString());
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void servedTextThatIsNotTheListEmptiesItWithoutACrash() throws Exception {
        // The list's context is the activity itself, so the cast reaches parseAppList.
        ListView list = (ListView) openFromSettings().findViewById(R.id.lv);
        ((MoreAppActivity) list.getContext()).parseAppList("<html>");
        // What the first touch on the screen does to the list.
        list.onTouchModeChanged(true);
        // Text that is not the app list must leave zero rows once the looper has run.
        assertTrue(await(list, 0, false));
    }
}
