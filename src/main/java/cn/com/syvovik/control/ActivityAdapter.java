/*
 * Shows one row per GoodsEntity from the caller's list, with title, end time and content text and
 * a picture. The picture is fetched asynchronously by the Universal Image Loader singleton using
 * the display options given at construction. Each row view is inflated once and then recycled, its
 * child views cached in a holder stored as the view's tag.
 */
package cn.com.syvovik.control;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.syvovik.R;
import cn.com.syvovik.bean.GoodsEntity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * “动向”、“大厅”详细的adapter
 */
public class ActivityAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Holds the caller's list itself, not a copy, so rows follow whatever that list contains when
	 * the ListView next asks for views.
	 */
	private List<GoodsEntity> list_activity;
	private DisplayImageOptions options;

	public ActivityAdapter(Context context, List<GoodsEntity> list_activity,DisplayImageOptions options) {
		this.context = context;
		this.list_activity = list_activity;
		this.options = options;
	}

	public int getCount() {
		return list_activity.size();
	}

	public Object getItem(int position) {
		return list_activity.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * A recycled convertView already carries its holder in its tag, so only a new row pays for
	 * inflation and the findViewById lookups. Every field is then rebound, so a reused row never
	 * keeps the previous item's text.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		View v;
		ViewHolderActivity vh_activity;
		if (convertView == null) {
			v = LayoutInflater.from(context).inflate(R.layout.item_activity,null);
			vh_activity = new ViewHolderActivity();
			vh_activity.tv_activityTitle = (TextView) v.findViewById(R.id.tv_activityTitle);
			vh_activity.tv_activityTime = (TextView) v.findViewById(R.id.tv_activityTime);
			vh_activity.tv_activityContent = (TextView) v.findViewById(R.id.tv_activityContent);
			vh_activity.iv_activityPic = (ImageView) v.findViewById(R.id.iv_activityPic);
			v.setTag(vh_activity);
		} else {
			v = convertView;
			vh_activity = (ViewHolderActivity) v.getTag();
		}
		vh_activity.tv_activityTitle.setText(list_activity.get(position).activity_title);
		// The time column shows activity_endtime, not a start time.
		vh_activity.tv_activityTime.setText(list_activity.get(position).activity_endtime);
		vh_activity.tv_activityContent.setText(list_activity.get(position).activity_content);
		// The image call is made on every bind, so a recycled ImageView is pointed at the current
		// item's img_src before any earlier load can land on it.
		ImageLoader.getInstance().displayImage(list_activity.get(position).img_src, vh_activity.iv_activityPic, options);
		return v;
	}

	class ViewHolderActivity {
		TextView tv_activityTitle;
		TextView tv_activityTime;
		TextView tv_activityContent;
		ImageView iv_activityPic;
	}

}
