/*
 * Binds a list of Sdxiangxi replies to rows showing an image, the user name as the title and
 * sdhf_content as the body. Views are inflated once and then reused through the Viewhd tag. The
 * list is held by reference, not copied, so getCount and getView see the caller's current
 * contents.
 */
package veltaren.feitian.com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import veltaren.feitian.com.R;
import veltaren.feitian.com.bean.Sdxiangxi;
import veltaren.feitian.com.path.Path;

import org.xutils.x;

public class Pinlunadapter extends BaseAdapter {
    private Context context;
    private List<Sdxiangxi> sdxiangxis;
    public Pinlunadapter(Context context, List<Sdxiangxi> sdxiangxis) {
        this.context = context;
        this.sdxiangxis = sdxiangxis;

    }

    @Override
    public int getCount() {
        return sdxiangxis.size();
    }

    @Override
    public Object getItem(int position) {
        return sdxiangxis.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Assigned in both branches below: a new holder for a fresh view, or the tagged one for a
        // recycled view.
        Viewhd viewhd = null;
        if (convertView == null) {
            viewhd=new Viewhd();
            convertView = LayoutInflater.from(context).inflate(R.layout.lv_item_pinlun, null);
            viewhd.img = (ImageView) convertView.findViewById(R.id.igtt);
            viewhd.title = (TextView) convertView.findViewById(R.id.title_iv);
            viewhd.content = (TextView) convertView.findViewById(R.id.content_iv);
            convertView.setTag(viewhd);
        } else {
            viewhd= (Viewhd) convertView.getTag();
        }

        Sdxiangxi sdxiangxi = sdxiangxis.get(position);

            // img is always appended to Path.picture, with no check for a full URL as the Shopdd
            // adapter makes.
            x.image().bind(viewhd.img, Path.picture+sdxiangxi.img);

        viewhd.title.setText(sdxiangxi.username);
        viewhd.content.setText(sdxiangxi.sdhf_content);

        return convertView;
    }
    class Viewhd {
        private ImageView img;
        private TextView title;
        private TextView content;
    }
}
