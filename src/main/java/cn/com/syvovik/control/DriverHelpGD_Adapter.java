/*
 * Feeds six fixed tiles, each a name and an icon, to a grid. helpName and helpIcon are parallel
 * arrays, and index i of one pairs with index i of the other. getView inflates a row only when
 * none is recycled and caches its two child views in a holder stored as the view's tag.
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

/**
 * 
 * 司机助手底部gridview，顺序与DriverHelpFragment点击事件的position一致
 * 
 */
public class DriverHelpGD_Adapter extends BaseAdapter {

	private String[] helpName = { "违章查询", "附近服务", "保险", "法律法规", "12122", "司机说" };

	/**
	 * This must follow helpName's order and be at least as long, since getCount reads
	 * helpName.length.
	 */
	private int[] helpIcon = { R.drawable.help_peccancy, R.drawable.help_nearby,
			R.drawable.help_insurance, R.drawable.help_law, R.drawable.help_phone,
			R.drawable.help_joke };

	private Context context;

	public DriverHelpGD_Adapter(Context context) {
		this.context = context;
	}

	public int getCount() {
		return helpName.length;
	}

	public Object getItem(int position) {
		return helpName[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View converView, ViewGroup viewGroup) {

		ViewHolderDriverHelp viewHolderDriverHelp;

		// A null convertView is inflated once, and a recycled view reuses the holder in its tag
		// instead of calling findViewById again.
		if (converView == null) {
			converView = LayoutInflater.from(context).inflate(
					R.layout.item_driver_help, null);
			viewHolderDriverHelp = new ViewHolderDriverHelp();
			viewHolderDriverHelp.iv_driverHelp = (ImageView) converView
					.findViewById(R.id.iv_driverHelp);
			viewHolderDriverHelp.tv_driverHelp = (TextView) converView
					.findViewById(R.id.tv_driverHelp);
			converView.setTag(viewHolderDriverHelp);
		} else {
			viewHolderDriverHelp = (ViewHolderDriverHelp) converView.getTag();
		}
		viewHolderDriverHelp.iv_driverHelp.setImageResource(helpIcon[position]);
		viewHolderDriverHelp.tv_driverHelp.setText(helpName[position]);
		return converView;
	}

	class ViewHolderDriverHelp {
		ImageView iv_driverHelp;
		TextView tv_driverHelp;
	}

}
