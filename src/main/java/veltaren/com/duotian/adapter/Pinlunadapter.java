/*
 * Shows a list of Sdxiangxi replies, one lv_item_pinlun row each, with an image loaded from
 * Path.picture plus the item's img value, the username as title and sdhf_content as text; row
 * views are reused through a Viewhd kept in the view tag.
 */
package veltaren.com.duotian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import veltaren.com.duotian.R;
import veltaren.com.duotian.bean.Sdxiangxi;
import veltaren.feitian.com.path.Path;

import org.xutils.x;

public class Pinlunadapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference from the caller; its size is the row count and rows read it by position.
     */
    private List<Sdxiangxi> sdxiangxis;
    public Pinlunadapter(Context context,List<Sdxiangxi> sdxiangxis){
        this.context=context;
        this.sdxiangxis=sdxiangxis;
    }

    @Override
    public int getCount() {
        return sdxiangxis.size();
    }

    @Override
    public Object getItem(int i) {
        return sdxiangxis.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Viewhd viewhd;
        //先把控件找到，然后再写控件的内容
        if (view==null){
            viewhd=new Viewhd();
            view=LayoutInflater.from(context). inflate(R.layout.lv_item_pinlun,null);
            viewhd.img= (ImageView) view.findViewById(R.id.igtt);
            viewhd.title= (TextView) view.findViewById(R.id.title_iv);
            viewhd.content= (TextView) view.findViewById(R.id.content_iv);
            view.setTag(viewhd);
        }else{
            viewhd= (Viewhd) view.getTag();
        }
        // The img value is always appended to Path.picture, so rows expect a path relative to it
        // rather than a full address.
        Sdxiangxi sdxiangxi=sdxiangxis.get(i);
        //图片
        x.image().bind(viewhd.img, Path.picture+sdxiangxi.img);
        viewhd.title.setText(sdxiangxi.username);
        viewhd.content.setText(sdxiangxi.sdhf_content);
        return view;
    }
    class Viewhd {
        private ImageView img;
        private TextView title;
        private TextView content;
    }
}
