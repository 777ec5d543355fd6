/*
 * Feeds a caller-supplied string array to a grid, picking the cell layout by tag. Tag 0 uses
 * province_jc_item with tv_grideViewItem_pro, and any other value uses item_gridview with
 * tv_grideViewItem. The holder fills only the TextView of the chosen layout, so the other field
 * stays null. Since tag is fixed at construction, every recycled cell has the layout the current
 * tag expects.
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
 * 车牌的省份gridview
 * 
 * 
 */
public class ProvinceGrideViewAdapter extends BaseAdapter {

	private Context context;
	private String[] truckNumber;
	/**
	 * Chooses the layout: 0 selects the province cell, any other value the generic grid cell. It
	 * must not change after construction, or recycled cells would lack the field being written.
	 */
	private int tag;

	public ProvinceGrideViewAdapter(Context context, String[] truckNumber,
			int tag) {
		this.context = context;
		this.truckNumber = truckNumber;
		this.tag = tag;

	}

	public int getCount() {
		return truckNumber.length;
	}

	public Object getItem(int position) {
		return truckNumber[position];
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Text is set on both the inflate path and the reuse path. For example, with tag 0 and a
	 * reused cell, position 3 writes truckNumber[3] into tv_grideViewItem_pro.
	 */
	public View getView(int position, View converView, ViewGroup viewGroup) {

		ViewHolderGrideView viewHolderGrideView;

		if (converView == null) {
			viewHolderGrideView = new ViewHolderGrideView();
			if (tag == 0) {
				converView = LayoutInflater.from(context).inflate(
						R.layout.province_jc_item, null);
				viewHolderGrideView.tv_grideViewItem_pro = (TextView) converView
						.findViewById(R.id.tv_grideViewItem_pro);
				viewHolderGrideView.tv_grideViewItem_pro
						.setText(truckNumber[position]);
			} else {
				converView = LayoutInflater.from(context).inflate(
						R.layout.item_gridview, null);
				viewHolderGrideView.tv_grideViewItem = (TextView) converView
						.findViewById(R.id.tv_grideViewItem);
				viewHolderGrideView.tv_grideViewItem
						.setText(truckNumber[position]);
			}
			converView.setTag(viewHolderGrideView);

		} else {
			viewHolderGrideView = (ViewHolderGrideView) converView.getTag();
			// 复用的视图要换成当前位置的文字
			if (tag == 0) {
				viewHolderGrideView.tv_grideViewItem_pro
						.setText(truckNumber[position]);
			} else {
				viewHolderGrideView.tv_grideViewItem
						.setText(truckNumber[position]);
			}
		}

		return converView;
	}

	/**
	 * Only one of the two fields is set per instance, matching the tag the adapter was built with.
	 */
	class ViewHolderGrideView {
		TextView tv_grideViewItem_pro, tv_grideViewItem;
	}

}
