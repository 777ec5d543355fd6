/*
 * Lists a fixed set of three local drawables, one per row, shown as the background of a single
 * ImageView. The row count and items come from that array alone; the Context is used only to
 * obtain the inflater.
 */
package cn.com.syvovik.control;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.com.syvovik.R;

public class ApproveUploadAdapter extends BaseAdapter {
	
	
	private LayoutInflater layoutInflater;
	
	//这里是本地static图片资源列表
	private int icons[] = {R.drawable.icon,R.drawable.icon,
							R.drawable.icon};
	
	public ApproveUploadAdapter(Context context) {
		layoutInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return icons.length;
	}

	
	/**
	 * Returns the drawable resource id, boxed as an Integer, not a view or bitmap.
	 */
	public Object getItem(int item) {
		return icons[item];
	}

	public long getItemId(int id) {
		return id;
	}

	/**
	 * Reuses the holder saved in a recycled view's tag, so inflation happens only for new rows.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View view;
		ViewHolderApprove viewHolderApprove;
		if (convertView == null) {
			view = layoutInflater.inflate(R.layout.approve_upload_item,null);
			viewHolderApprove = new ViewHolderApprove();
			viewHolderApprove.iv_approveUploadItem = (ImageView) view.findViewById(R.id.iv_approveUploadItem);
			view.setTag(viewHolderApprove);
		} else {
			view = convertView;
			viewHolderApprove = (ViewHolderApprove) view.getTag();
		}
		//这里显示本地static图片
		viewHolderApprove.iv_approveUploadItem.setBackgroundResource(icons[position]);
		
		return view;
	}

	class ViewHolderApprove {
		ImageView iv_approveUploadItem;
	}

}
