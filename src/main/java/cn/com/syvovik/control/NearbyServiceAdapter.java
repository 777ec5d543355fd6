/*
 * Supplies a fixed list of fifteen nearby-service labels to a list or grid view. Each row is
 * inflated once from item_nearby_service, its TextView is cached in a ViewHolderNearby stored as
 * the view's tag, and later calls reuse that holder.
 */
package cn.com.syvovik.control;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.syvovik.R;

/**
 * 
 * 附近服务
 * 
 */
public class NearbyServiceAdapter extends BaseAdapter {

	/**
	 * Array order is display order; getCount, getItem and getView all index this array, so
	 * position 0 is the first label.
	 */
	private String[] nearbyServiceName = { "实时路况", "餐饮美食", "物流中心", "服务区",
			"停车场", "身边特产", "ATM", "洗浴中心", "快餐厅", "连锁酒店", "快捷宾馆", "建设银行",
			"工商银行", "交通银行", "农业银行"

	};

	private Context context;

	public NearbyServiceAdapter(Context context) {
		this.context = context;

	}

	public int getCount() {
		return nearbyServiceName.length;
	}

	public Object getItem(int position) {
		return nearbyServiceName[position];
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * The label is set after both branches, so a recycled row always shows the text for the
	 * current position rather than the one it was first built for.
	 */
	public View getView(int position, View converView, ViewGroup viewGroup) {

		ViewHolderNearby viewHolderNearby;

		if (converView == null) {

			converView = LayoutInflater.from(context).inflate(
					R.layout.item_nearby_service, null);
			viewHolderNearby = new ViewHolderNearby();

			viewHolderNearby.tv_nearbyService = (TextView) converView
					.findViewById(R.id.tv_nearbyService);

			converView.setTag(viewHolderNearby);
		} else {
			viewHolderNearby = (ViewHolderNearby) converView.getTag();
		}
		viewHolderNearby.tv_nearbyService
				.setText(nearbyServiceName[position]);
		return converView;
	}

	/**
	 * Caches the row's TextView so findViewById runs only when a row is first inflated.
	 */
	class ViewHolderNearby {
		TextView tv_nearbyService;
	}

}
