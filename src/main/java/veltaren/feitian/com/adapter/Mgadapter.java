/*
 * Feeds a grid of photos, one ImageView per entry, loaded through xUtils' image loader. Each cell
 * is created once with a fixed height and crop scaling, and is then reused with only the bound
 * address changing.
 */
package veltaren.feitian.com.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

import veltaren.feitian.com.path.Path;

import org.xutils.x;

/**
 * Pictures of one show-off post (sd_photolist) in GetShopActivity's grid. Entries are paths under
 * Path.picture; an entry that already starts with "http" is used as it is. A null list shows no
 * cells.
 */
public class Mgadapter extends BaseAdapter {

    private Context context;
    private List<String> photos;

    public Mgadapter(Context context, List<String> photos) {
        this.context = context;
        this.photos = photos;
    }

    @Override
    public int getCount() {
        // Count is null-safe; getItem and getView are asked only for positions below it.
        return photos == null ? 0 : photos.size();
    }

    @Override
    public Object getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView == null) {
            // 100 dp in pixels, so on a screen of density 2.0 each cell is 200 px tall.
            int side = (int) (100 * context.getResources().getDisplayMetrics().density);
            imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, side));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            // A recycled cell already has its size and scale type, so only the image is rebound.
            imageView = (ImageView) convertView;
        }
        String photo = photos.get(position);
        // An entry like "upload/a.jpg" becomes Path.picture followed by that path, while one
        // starting with "http" is taken as a full address.
        if (photo != null && photo.startsWith("http")) {
            x.image().bind(imageView, photo);
        } else {
            x.image().bind(imageView, Path.picture + photo);
        }
        return imageView;
    }
}
