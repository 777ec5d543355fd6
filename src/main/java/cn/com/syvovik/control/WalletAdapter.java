/*
 * Lists twenty-eight banks, each row pairing a name with an icon taken from the same position in a
 * parallel drawable array. Rows are inflated once from item_wallet, their TextView and ImageView
 * are cached in a ViewHolderWallet stored as the view's tag, and recycled rows reuse them.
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
 * 钱包
 * 
 */
public class WalletAdapter extends BaseAdapter {

	private Context context;
	/**
	 * getCount uses this array's length, so it defines how many rows exist and which index getItem
	 * returns.
	 */
	private String[] bankTitle = { "中国银行", "中国工商银行", "中国邮政储蓄银行", "交通银行",
			"上海浦东发展银行", "福建兴业银行", "中信实业银行", "广州市农村信用合作社", "中国农业银行", "招商银行",
			"中国建设银行", "广州市商业银行", "深圳发展银行", "华夏银行", "广东发展银行", "中国光大银行",
			"大连银行", "宁波银行", "浙商银行", "HSBC", "VISA", "兴业银行", "中国民生银行", "北京银行",
			"上海银行", "盛京银行", "中国人民银行", "中国农业发展银行" };

	/**
	 * Must stay parallel to bankTitle, with the same length and order. getView reads
	 * bankPic[position] for every position below bankTitle.length, so a shorter array would throw
	 * ArrayIndexOutOfBoundsException on the last rows.
	 */
	private int[] bankPic = { R.drawable.one, R.drawable.two, R.drawable.three,
			R.drawable.four, R.drawable.five, R.drawable.six,R.drawable.seventeen,
			R.drawable.eight, R.drawable.night, R.drawable.ten,
			R.drawable.eleven, R.drawable.twelve, R.drawable.thirteen,
			R.drawable.fourteen, R.drawable.fifteen, R.drawable.sixteen,
			R.drawable.seventeen, R.drawable.eighteen, R.drawable.nineteen,
			R.drawable.twenty, R.drawable.twenty_one, R.drawable.twenty_two,
			R.drawable.twenty_three, R.drawable.twenty_four,
			R.drawable.twenty_five, R.drawable.twenty_six,
			R.drawable.twenty_seven, R.drawable.twenty_eight };

	public WalletAdapter(Context context) {
		this.context = context;
	}

	public int getCount() {
		return bankTitle.length;
	}

	public Object getItem(int position) {
		return bankTitle[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderWallet vh_wallet;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_wallet, null);
			vh_wallet = new ViewHolderWallet();
			vh_wallet.tv_walletTitle = (TextView) convertView
					.findViewById(R.id.tv_walletTitle);
			vh_wallet.iv_walletItem = (ImageView) convertView
					.findViewById(R.id.iv_walletItem);
			convertView.setTag(vh_wallet);
		} else {
			vh_wallet = (ViewHolderWallet) convertView.getTag();
		}
		vh_wallet.tv_walletTitle.setText(bankTitle[position]);
		// The icon is applied as the ImageView background, not its image source. It is set on
		// every bind, so a recycled row shows the icon for its new position.
		vh_wallet.iv_walletItem.setBackgroundResource(bankPic[position]);
		return convertView;
	}

	/**
	 * Caches the title and icon views so findViewById runs only once per inflated row.
	 */
	class ViewHolderWallet {
		TextView tv_walletTitle;
		ImageView iv_walletItem;
	}
}
