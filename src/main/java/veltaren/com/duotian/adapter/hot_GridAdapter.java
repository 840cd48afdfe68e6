/*
 * Fills grid cells for NewestBean.Laterylist items, each a freshly inflated me_save_gridview_item
 * with a thumbnail sized from the width passed in, a one-line title and a TimeTextView counting
 * down to the item's announce time. Tapping a cell opens ActShowDetails with the item's id as sid
 * and its qishu. addAll swaps in a new list and redraws, and a null list counts as zero cells.
 */
package veltaren.com.duotian.adapter;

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

import veltaren.com.duotian.R;
import veltaren.com.duotian.activity.ActShowDetails;
import veltaren.com.duotian.bean.NewestBean;
import veltaren.feitian.com.path.Path;
import veltaren.feitian.com.ui.TimeTextView;

public class hot_GridAdapter extends BaseAdapter {
	private Context context;
	private List<NewestBean.Laterylist> laterylists;
	public static int[] imgs=new int[]{R.drawable.shouji,R.drawable.shouji,R.drawable.shouji};
	private int width;
	private BitmapUtils utils;
	private Handler handler;
    private String hms;
	GridHolder gh = null;

	public hot_GridAdapter(Context context, int width,
						   List<NewestBean.Laterylist> laterylists) {
		this.context = context;
		this.width = width;
        this.laterylists=laterylists;
		utils = new BitmapUtils(context);
	}

	public void addAll(List<NewestBean.Laterylist> laterylists) {
		this.laterylists = laterylists;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return laterylists == null?0:laterylists.size();
	}

	@Override
	public Object getItem(int position) {
		return position ;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int  position, View convertView, ViewGroup parent) {
		// convertView is not reused: each call inflates a new cell, so no countdown or listener
		// carries over from another item.
		View view = View.inflate(context, R.layout.me_save_gridview_item, null);
		//图片
		final ImageView imageitem=(ImageView) view.findViewById(R.id.img_item);
		//标题
		TextView  lable=(TextView) view.findViewById(R.id.tv_name);
		//时间
		final TimeTextView time=(TimeTextView) view.findViewById(R.id.tv_time);
		ViewGroup.LayoutParams lp = imageitem.getLayoutParams();
		// The image is a quarter of the width wide and width/4.5 high: a width of 1080 gives 270
		// by 240.
		lp.width  = width/4;
		lp.height  = (int) (width/4.5);
		Log.e("", "img_width:"+width/3.2);
		imageitem.setLayoutParams(lp);
		
		lable.setSingleLine(true);
		utils.display(imageitem, Path.picture+laterylists.get(position).getThumb());

		lable.setText(laterylists.get(position).getTitle());
		//点击item进入详情
		view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent();
					intent.setClass(context, ActShowDetails.class);
					// The item is looked up by position when tapped, in whatever list addAll last
					// set.
					intent.putExtra("sid",laterylists.get(position).getId());
					Log.e("dsfdasasdf",laterylists.get(position).getId());
					intent.putExtra("qishu",laterylists.get(position).getQishu());
					Log.e("qissss",laterylists.get(position).getQishu());
					context.startActivity(intent);

				}
			});
		//这里是进行设置时间：剩余时间 = 揭晓时间(秒)*1000 - 当前时间(毫秒)
		// getXsjx_time is in seconds and the clock is in milliseconds, so it is scaled by 1000
		// before subtracting.
		Double remain = Double.parseDouble(laterylists.get(position).getXsjx_time()) * 1000 - System.currentTimeMillis();
		// At or past the announce time, the cell shows zeros and no times are handed to the
		// TimeTextView.
		if (remain<=0){
			time.setText("00:00:00");
		}else {
			// Whole minutes, seconds and milliseconds. For example, 65,432 ms left gives
			// times {1, 5, 432} for the TimeTextView, and 3,665,432 ms {61, 5, 432}.
			long lastTime = (long) (Double.parseDouble(laterylists.get(position).getXsjx_time()) * 1000 - System.currentTimeMillis());
			//把分、秒、毫秒拆成数组交给倒计时控件
			long[] times = {lastTime / 60000, lastTime / 1000 % 60, lastTime % 1000};
			// The clock is read again for lastTime, so it can be a few milliseconds below remain,
			// which only chose the branch.
			time.setTimes(times);
			time.run();


		}

		return view;
	}
	class GridHolder{
	}

}
