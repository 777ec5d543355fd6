/*
 * Supplies a fixed list of twelve quick-search labels to a list or grid view. Each row is inflated
 * once from item_nearby_check, its title TextView is cached in a ViewHolderNearbyCheck stored as
 * the view's tag, and recycled rows reuse it.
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
 * 附近查询
 * 
 */
public class NearbyServiceCheckAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Array order is display order; getCount, getItem and getView all read this array by position.
	 */
	private String[] nearbyServiceCheck = { "自助餐", "火锅", "披萨", "烧烤", "小龙虾",
			"交通银行", "招商银行", "建设银行", "平安银行", "农业银行", "工商银行", "北京银行" };

	public NearbyServiceCheckAdapter(Context context) {
		this.context = context;
	}

	public int getCount() {
		return nearbyServiceCheck.length;
	}

	public Object getItem(int position) {
		return nearbyServiceCheck[position];
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * The title is written after both branches, so a reused row never keeps the label from its
	 * earlier position.
	 */
	public View getView(int position, View converView, ViewGroup viewGroup) {
		ViewHolderNearbyCheck viewHolderNearbyCheck;
		if (converView == null) {
			converView = LayoutInflater.from(context).inflate(
					R.layout.item_nearby_check, null);
			viewHolderNearbyCheck = new ViewHolderNearbyCheck();
			viewHolderNearbyCheck.tv_nearbyCheckTitle = (TextView) converView
					.findViewById(R.id.tv_nearbyCheckTitle);
			converView.setTag(viewHolderNearbyCheck);
		} else {
			viewHolderNearbyCheck = (ViewHolderNearbyCheck) converView.getTag();
		}
		viewHolderNearbyCheck.tv_nearbyCheckTitle
				.setText(nearbyServiceCheck[position]);
		return converView;
	}

	class ViewHolderNearbyCheck {
		TextView tv_nearbyCheckTitle;
	}

}
