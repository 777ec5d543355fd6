/*
 * Binds a list of GoodsEntity payment records to list rows, one row per record, showing pay time,
 * order code, route, quantity, goods name, shipper phone and amount. Rows are inflated once and
 * then reused through a holder stored as the view's tag. Each drawn row looks up city names for
 * its route in a database opened from assets.
 */
package cn.com.syvovik.control;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.syvovik.R;
import cn.com.syvovik.bean.GoodsEntity;
import cn.com.syvovik.util.DButil;
import cn.com.syvovik.util.ReadAssets;

import java.util.List;

public class WalletMoneyAdapter extends BaseAdapter {
	private List<GoodsEntity> list_walletMoney;
	private Context context;
	/**
	 * Opens the assets database that getView hands to DButil to turn the start_city and end_city
	 * codes into city names.
	 */
	ReadAssets readAssets = new ReadAssets();

	public WalletMoneyAdapter(Context context, List<GoodsEntity> list_walletMoney) {
		this.context = context;
		this.list_walletMoney = list_walletMoney;
	}

	@Override
	public int getCount() {
		return list_walletMoney.size();
	}

	@Override
	public Object getItem(int position) {
		return list_walletMoney.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever the list contents change.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderWalletMoney viewHolderWalletMoney = null;
		// 最后一项不复用旧行，免得显示别的记录
		if (convertView == null || position == list_walletMoney.size() - 1) {
			// A freshly inflated last row still gets its own holder and tag, so if the view later
			// recycles it for another position, the else branch still finds a holder.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_wallet_money, null);
			viewHolderWalletMoney = new ViewHolderWalletMoney();
			viewHolderWalletMoney.tv_walletMoneyTime = (TextView) convertView
					.findViewById(R.id.tv_walletMoneyTime);
			viewHolderWalletMoney.tv_walletMoneyOrder = (TextView) convertView
					.findViewById(R.id.tv_walletMoneyOrder);
			viewHolderWalletMoney.tv_walletMoneyAddress = (TextView) convertView
					.findViewById(R.id.tv_walletMoneyAddress);
			viewHolderWalletMoney.tv_walletMoneyWeight = (TextView) convertView
					.findViewById(R.id.tv_walletMoneyWeight);
			viewHolderWalletMoney.tv_walletMoneyName = (TextView) convertView
					.findViewById(R.id.tv_walletMoneyName);
			viewHolderWalletMoney.tv_walletMoneyPhone = (TextView) convertView
					.findViewById(R.id.tv_walletMoneyPhone);
			viewHolderWalletMoney.tv_walletMoneyMoneyChange = (TextView) convertView
					.findViewById(R.id.tv_walletMoneyMoneyChange);
			convertView.setTag(viewHolderWalletMoney);
		} else {
			viewHolderWalletMoney = (ViewHolderWalletMoney) convertView.getTag();
		}
		// 最后一项不填充数据
		if (position != list_walletMoney.size() - 1) {
			viewHolderWalletMoney.tv_walletMoneyTime
					.setText(list_walletMoney.get(position).pay_time);
			// Both codes go through the same lookup and are joined with a hyphen, so a start name
			// A and an end name B display as "A-B".
			viewHolderWalletMoney.tv_walletMoneyAddress
					.setText(DButil.findCityNameByCityCode(readAssets.openDatabase(context), list_walletMoney.get(position).start_city)
							+ "-" + DButil.findCityNameByCityCode(readAssets.openDatabase(context), list_walletMoney.get(position).end_city));
			// String.valueOf turns the count into text before the unit is appended, so a count of
			// 5 with unit kg shows "5kg".
			viewHolderWalletMoney.tv_walletMoneyWeight
					.setText(String.valueOf(list_walletMoney.get(position).goods_unit_count)
							+ list_walletMoney.get(position).goods_unit);
			viewHolderWalletMoney.tv_walletMoneyName
					.setText(list_walletMoney.get(position).goods_name);
			viewHolderWalletMoney.tv_walletMoneyPhone
					.setText("货主电话:" + list_walletMoney.get(position).shipper_mobile);
			viewHolderWalletMoney.tv_walletMoneyMoneyChange
					.setText(list_walletMoney.get(position).pay_ment);
			viewHolderWalletMoney.tv_walletMoneyOrder
					.setText("订单号:" + list_walletMoney.get(position).order_code);
		}
		return convertView;
	}

	/**
	 * Holds the seven TextViews found at inflation, so reused rows skip findViewById.
	 */
	class ViewHolderWalletMoney {
		TextView tv_walletMoneyTime,
				 tv_walletMoneyOrder,
				 tv_walletMoneyAddress,
				 tv_walletMoneyWeight,
				 tv_walletMoneyName,
				 tv_walletMoneyPhone,
				 tv_walletMoneyMoneyChange;
	}
}
