/*
 * Fills a grid with NewestBean.Laterylist items. Each cell has a thumbnail sized from the width
 * given at construction, a single-line title and a TimeTextView countdown to the item's xsjx_time.
 * Tapping a cell opens ActShowDetails with the item's id and qishu. addAll replaces the whole list
 * reference and redraws.
 */
package veltaren.feitian.com.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;

import java.util.List;

import veltaren.feitian.com.R;
import veltaren.feitian.com.activity.ActShowDetails;
import veltaren.feitian.com.bean.NewestBean;
import veltaren.feitian.com.path.Path;
import veltaren.feitian.com.ui.TimeTextView;

public class hot_GridAdapter extends BaseAdapter {

	public static int[] imgs=new int[]{
			R.drawable.shouji,
			R.drawable.shouji,
			R.drawable.shouji,
	};

	private List<NewestBean.Laterylist> laterylists;
	private Context context;
	private int width;
	private BitmapUtils utils;
	private Handler handler;
	private String hms;

	public hot_GridAdapter(Context context,int width,List<NewestBean.Laterylist> laterylists){
		this.context=context;
		this.width=width;
		this.laterylists=laterylists;
		this.utils=new BitmapUtils(context);
	}

	public void addAll(List<NewestBean.Laterylist> laylist){
		this.laterylists=laylist;
		notifyDataSetChanged();
	}



	@Override
	public int getCount() {
		// A null list, which the constructor accepts, counts as empty.
		return laterylists==null?0:laterylists.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}
	GridHolder gh=null;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new view is inflated on every call and convertView is never reused, so each bind gets
		// its own TimeTextView.
		convertView=View.inflate(context,R.layout.me_save_gridview_item,null);

		ImageView imageitem= (ImageView) convertView.findViewById(R.id.img_item);
		TextView lable= (TextView) convertView.findViewById(R.id.tv_name);
		final TimeTextView time= (TimeTextView) convertView.findViewById(R.id.tv_time);
		ViewGroup.LayoutParams params=imageitem.getLayoutParams();

		// The image box is sized from the given width: 1080 gives 270 wide and 1080 / 4.5 = 240
		// high.
		params.width=  width/4;
		params.height=(int) ((width/4.5));

		Log.e("", "img_width:"+width/3.2);
		imageitem.setLayoutParams(params);
		lable.setSingleLine(true);
		utils.display(imageitem, Path.picture + laterylists.get(position).getThumb());

		lable.setText(laterylists.get(position).getTitle());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(context, ActShowDetails.class);
				intent.putExtra("sid", laterylists.get(position).getId());
				Log.e("dsfdasasdf",laterylists.get(position).getId());
				intent.putExtra("qishu",laterylists.get(position).getQishu());
				Log.e("qissss",laterylists.get(position).getQishu());
				context.startActivity(intent);
			}
		});

		// xsjx_time is in seconds, so it is multiplied by 1000 to compare with the clock in ms. An
		// end time that has passed, or is exactly now, shows "00:00:00" and starts no countdown.
		if ((Double.parseDouble(laterylists.get(position).getXsjx_time())*1000) - System.currentTimeMillis() <= 0) {
			time.setText("00:00:00");
		}else{
			// The remaining milliseconds, truncated to a whole number by the long cast.
			long lastTime = (long) ((Double.parseDouble(laterylists.get(position).getXsjx_time()) * 1000) - System.currentTimeMillis());

			// The remaining time in whole minutes, seconds and millis, so 90250 ms is passed
			// to setTimes as {1, 30, 250}, and an hour more as {61, 30, 250}.
			long[]  timearrlong = {lastTime / 60000, lastTime / 1000 % 60, lastTime % 1000};
			time.setTimes(timearrlong);
			time.run();
		}
		return convertView;
	}

	class GridHolder {}

}
