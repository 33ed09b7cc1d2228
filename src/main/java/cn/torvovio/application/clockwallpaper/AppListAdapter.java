/*
 * Binds a list of MoreAppItem to ListView rows, each showing the item's name and an icon fetched
 * through ImageLoader, and reuses rows through convertView.
 */
package cn.torvovio.application.clockwallpaper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import cn.torvovio.application.clockwallpaper.model.MoreAppItem;

public class AppListAdapter extends BaseAdapter {

    private Context context;
    private List<MoreAppItem> apps;

    public AppListAdapter(Context context, List<MoreAppItem> apps) {
        this.context = context;
        this.apps = apps;
    }

    @Override
    public int getCount() {
        return apps != null ? apps.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Positions outside the list and a null list give null, and getView then leaves the row's
        // views untouched.
        if (position < 0 || apps == null || position >= apps.size()) {
            return null;
        }
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so the same item gets a different id if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A null convertView means no row can be recycled. Inflating with a null root means
            // the row's root layout parameters are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_app, null);
        }
        TextView title = (TextView) convertView.findViewById(R.id.tv_title);
        final ImageView icon = (ImageView) convertView.findViewById(R.id.iv_icon);

        MoreAppItem item = (MoreAppItem) getItem(position);
        if (item != null) {
            title.setText(item.getName());
            // A new load starts on every bind; a recycled row drops its old icon and takes only
            // the icon of the item it now shows.
            final String url = item.getIcon();
            icon.setImageDrawable(null);
            // The tag records which URL this row wants right now. The callback compares against
            // it, so a late result for an item the row no longer shows is dropped.
            icon.setTag(url);
            ImageLoader loader = new ImageLoader(url);
            loader.load(new ImageLoader.ImageLoadCallback() {
                @Override
                public void onImageLoaded(Drawable drawable) {
                    if (url.equals(icon.getTag())) {
                        icon.setImageDrawable(drawable);
                    }
                }
            });
        }
        return convertView;
    }
}
