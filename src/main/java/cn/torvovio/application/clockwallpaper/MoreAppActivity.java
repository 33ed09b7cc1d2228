/*
 * Lists other apps. onCreate fills the list from a bundled JSON asset, then loadAppList fetches a
 * JSON document on a background thread and posts it to loadHandler, which reparses it on the main
 * thread and replaces the list. Tapping a row opens the item's link with ACTION_VIEW. isGooglePlay
 * returns true, so the google_play asset and URL are the ones used.
 */
package cn.torvovio.application.clockwallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.torvovio.application.clockwallpaper.model.MoreAppItem;

public class MoreAppActivity extends Activity {
    /**
     * Sizes the buffer from available() and fills it with one read, decoding as UTF-8. Any
     * exception gives an empty string, which parseAppList cannot parse, so the list stays empty.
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

    public static void start(Context context) {
        Intent intent = new Intent(context, MoreAppActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            // CLEAR_TOP reuses a running instance by closing the activities above it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private ImageView closeButton;
    private ListView appListView;

    private AppListAdapter adapter;

    private List<MoreAppItem> apps = new ArrayList<MoreAppItem>();

    private View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.iv_back) {
                finish();
            }
        }
    };

    private String getStoreUrl() {
        if (isGooglePlay()) {
            return "https://configs.example/more_apps_google_play.json";
        }
        return "https://configs.example/more_apps.json";
    }

    public static void openLink(Context context, String url) {
        try {
            // Any failure, such as no app being able to open the URI, is swallowed, so a bad link
            // does nothing.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {

        }
    }

    private void initViews() {
        TextView moreText = (TextView) findViewById(R.id.tv_more);
        closeButton = (ImageView) findViewById(R.id.iv_back);
        appListView = (ListView) findViewById(R.id.lv);

        closeButton.setOnClickListener(closeListener);

        // The adapter holds the same list object that parseAppList clears and refills, so
        // notifyDataSetChanged is enough to show new data.
        adapter = new AppListAdapter(this, apps);
        appListView.setAdapter(adapter);
        appListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getItemAtPosition(position);
                // Positions the adapter rejects give null, and only MoreAppItem rows open a link.
                if (item != null && item instanceof MoreAppItem) {
                    MoreAppItem app = (MoreAppItem) item;
                    openLink(MoreAppActivity.this, app.getLink());
                }
            }
        });
    }

    private boolean isGooglePlay() {
        return true;
    }

    private Handler loadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Parsing happens here rather than on the load thread because it notifies the adapter,
            // which has to be done on the main thread that owns this Handler.
            if (msg.what == 1000) {
                String json = (String) msg.obj;
                parseAppList(json);
            }
        }
    };

    private Thread loadThread;

    public void loadAppList() {
        if (loadThread != null) {
            loadThread = null;
        }
        // Every call starts a new thread, and dropping the old reference does not stop an earlier
        // one.
        loadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                String json = HttpHelper.httpGet(getStoreUrl());
                // A failed request gives an empty string and a readStream failure gives null.
                // TextUtils.isEmpty covers both, so no message is sent and the asset list stays on
                // screen.
                if (!TextUtils.isEmpty(json)) {
                    Message message = new Message();
                    message.what = 1000;
                    message.obj = json;
                    loadHandler.sendMessage(message);
                }
            }
        });
        loadThread.start();
    }

    /**
     * Clears first, so bad JSON leaves the list empty or partially filled; a missing key in any
     * item throws and stops the loop. The adapter is told of the change either way.
     */
    public void parseAppList(String json) {
        try {
            apps.clear();
            JSONArray array = (new JSONObject(json)).getJSONArray("appList");
            for (int i = 0; i < array.length(); i++) {
                MoreAppItem item = new MoreAppItem();
                item.setName(array.getJSONObject(i).getString("name"));
                item.setNameZh(array.getJSONObject(i).getString("name_zh"));
                item.setIcon(array.getJSONObject(i).getString("icon"));
                item.setLink(array.getJSONObject(i).getString("link"));
                apps.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ac_more);

        initViews();

        // The asset list is parsed first, so the screen has content before the network result
        // arrives, and also when it never does.
        parseAppList(readAssetText(this, isGooglePlay() ? "more_apps_google_play.json" : "more_apps.json"));
        loadAppList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadHandler != null) {
            // Clears a pending result so parseAppList does not run after the activity is
            // destroyed.
            loadHandler.removeCallbacksAndMessages(null);
        }
        if (loadThread != null) {
            loadThread = null;
        }
    }
}
