/*
 * Builds a list of icon-and-label rows from two parallel arrays passed in by the caller. Row i
 * shows listImage[i] as the icon background and listText[i] as its label. Views are recycled
 * through a holder kept in each row's tag.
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

public class CenterAdapter extends BaseAdapter {
	private Context context;
	private String[] listText;
	private int[] listImage;

	public CenterAdapter(Context context, int[] listImage, String[] listText) {
		this.context = context;
		this.listImage = listImage;
		this.listText = listText;
	}

	public int getCount() {
		// The row count comes from the image array only, so listText must be at least as long;
		// with 4 images and 3 labels, binding row 3 reads past the end of listText.
		return listImage.length;
	}

	public Object getItem(int item) {
		// The item is the drawable resource id at that index, not the label.
		return listImage[item];
	}

	public long getItemId(int id) {
		return id;
	}

	public View getView(int position, View converView, ViewGroup viewGroup) {
		View view;
		ViewHolderCenter viewHolderCenter;
		if (converView == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.item_fragment_center, null);
			viewHolderCenter = new ViewHolderCenter();
			viewHolderCenter.iv_itemCenterRoute = (ImageView) view
					.findViewById(R.id.iv_itemCenterRoute);
			viewHolderCenter.tv_itemCenterRoute = (TextView) view
					.findViewById(R.id.tv_itemCenterRoute);
			view.setTag(viewHolderCenter);
		} else {
			view = converView;
			viewHolderCenter = (ViewHolderCenter) view.getTag();
		}
		// Images and labels are paired only by index, so reordering one array without the other
		// mismatches them.
		viewHolderCenter.iv_itemCenterRoute
				.setBackgroundResource(listImage[position]);
		viewHolderCenter.tv_itemCenterRoute.setText(listText[position]);
		return view;
	}

	class ViewHolderCenter {
		ImageView iv_itemCenterRoute;
		TextView tv_itemCenterRoute;
	}

}
