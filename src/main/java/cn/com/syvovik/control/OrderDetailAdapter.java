/*
 * Renders a list of GoodsEntity orders with route, cargo, price, truck need, contact, time and
 * status, plus one action button per row whose label and enabled state follow order_status. A
 * button tap builds a GoodsInfoEntity from the stored token and user id, the order code and a
 * requested status. It serializes this to JSON, passes it through MyUtil.aes and posts it as the
 * "info" field to Config.ACTION_UPDATEORDER. A 200 reply writes the new status and message back
 * into the list entry and updates the row, while 402 shows the error and opens LoginActivity. The
 * list is kept by reference, so those written-back values appear again when the row is rebound.
 */
package cn.com.syvovik.control;

import cn.com.syvovik.Config;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.com.syvovik.R;
import cn.com.syvovik.ac.LoginActivity;
import cn.com.syvovik.bean.GoodsEntity;
import cn.com.syvovik.bean.GoodsInfoEntity;
import cn.com.syvovik.util.DButil;
import cn.com.syvovik.util.MyUtil;
import cn.com.syvovik.util.ParseDataUtil;
import cn.com.syvovik.util.ReadAssets;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.apache.http.Header;

/**
 * 
 * 查看资源
 * 
 */
public class OrderDetailAdapter extends BaseAdapter {

	private List<GoodsEntity> list_order;
	private Context context;
	ReadAssets readAssets = new ReadAssets();

	public OrderDetailAdapter(Context context, List<GoodsEntity> list_order) {
		this.context = context;
		this.list_order = list_order;
	}

	public int getCount() {
		return list_order.size();
	}

	public Object getItem(int position) {
		return list_order.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		 // Both handles come from ReadAssets.openDatabase and serve only the start-city and
		 // end-city name lookups below.
		 SQLiteDatabase db = readAssets.openDatabase(context);
		 SQLiteDatabase db2 = readAssets.openDatabase(context);
		final ViewHolderOrder order;
		if (convertView == null) {
			order = new ViewHolderOrder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_order_detail, null);
			order.tv_orderNumber = (TextView) convertView
					.findViewById(R.id.tv_orderNumber);
			order.tv_orderDetailAdd = (TextView) convertView
					.findViewById(R.id.tv_orderDetailAdd);

			order.tv_orderDetailTwo = (TextView) convertView
					.findViewById(R.id.tv_orderDetailTwo);
			order.tv_orderDetailThree = (TextView) convertView
					.findViewById(R.id.tv_orderDetailThree);
			order.tv_orderDetailFour = (TextView) convertView
					.findViewById(R.id.tv_orderDetailFour);
			order.tv_orderDetailFive = (TextView) convertView
					.findViewById(R.id.tv_orderDetailFive);
			order.tv_orderDetailTime = (TextView) convertView
					.findViewById(R.id.tv_orderDetailTime);
			order.tv_orderState = (TextView) convertView
					.findViewById(R.id.tv_orderState);
			order.btn_orderSure = (Button) convertView
					.findViewById(R.id.btn_orderSure);
			order.tv_orderDetailMoney = (TextView) convertView
					.findViewById(R.id.tv_orderDetailMoney);

			// The position tag is written only when the row is first inflated; the click handler
			// uses the captured final position instead.
			order.btn_orderSure.setTag(position);
			convertView.setTag(order);
		} else {
			order = (ViewHolderOrder) convertView.getTag();
		}
		order.tv_orderNumber.setText("订单号："
				+ list_order.get(position).order_code);
		//一开始就读取本地数据库的城市编码对应的汉字
		order.tv_orderDetailAdd.setText(DButil.findCityNameByCityCode(db,list_order.get(position).start_city) + "---"
				+ DButil.findCityNameByCityCode(db2,list_order.get(position).end_city));
		
		order.tv_orderDetailTwo.setText(list_order.get(position).goods_name
				+ "  " + list_order.get(position).goods_volume + "方" + "  "
				+ list_order.get(position).goods_weight + "吨");
		// goods_price must be non-null. The text "0" means no price was set and shows 面议; any
		// other value is shown with 元, so "3500" becomes "期望运价:3500元".
		if (list_order.get(position).goods_price.equals("0")) {
			order.tv_orderDetailMoney.setText("期望运价:"
					+ "面议");
		} else {
			order.tv_orderDetailMoney.setText("期望运价:"
					+ list_order.get(position).goods_price + "元");
		}
		
		// driver_type is passed to get on the collection returned by MyUtil.initTruckType(), which
		// is rebuilt on each bind.
		order.tv_orderDetailThree
				.setText("需"
						+ MyUtil.initTruckType().get(
								list_order.get(position).driver_type)
						+ "  "
						+ list_order.get(position).driver_len
						+ "米  "
						+ list_order.get(position).driver_count
						+ "辆");

		order.tv_orderDetailFour
				.setText("电话:" + list_order.get(position).phone);
		order.tv_orderDetailFive.setText("货源来源："
				+ list_order.get(position).name);

		order.tv_orderDetailTime
				.setText(list_order.get(position).subdriver_time);

		order.tv_orderState
				.setText(list_order.get(position).order_message);
		// Maps each status code to the button's state. "11" gives an enabled 到货 and "22" hides it.
		// "10" gives a disabled 装货 and "21" a disabled 到货. "00" and "01" give an enabled 装货, and
		// "12" an enabled 确认. Any other code matches no branch, so the button keeps whatever state
		// this recycled row last had.
		if (list_order.get(position).order_status.equals("11")) {
			order.btn_orderSure.setVisibility(View.VISIBLE);
			order.btn_orderSure.setEnabled(true);
			order.btn_orderSure.setText("到货");
			order.btn_orderSure.setBackgroundResource(R.drawable.btn_login);
		} else if (list_order.get(position).order_status.equals("22")) {
			order.btn_orderSure.setVisibility(View.GONE);
		} else if (list_order.get(position).order_status.equals("10")) {
			order.btn_orderSure.setVisibility(View.VISIBLE);
			order.btn_orderSure.setEnabled(false);
			order.btn_orderSure.setText("装货");
			order.btn_orderSure.setBackgroundResource(R.drawable.order_press);
		} else if (list_order.get(position).order_status.equals("21")) {
			order.btn_orderSure.setVisibility(View.VISIBLE);
			order.btn_orderSure.setEnabled(false);
			order.btn_orderSure.setText("到货");
			order.btn_orderSure.setBackgroundResource(R.drawable.order_press);
		} else if (list_order.get(position).order_status.equals("00")
				|| list_order.get(position).order_status.equals("01")) {
			order.btn_orderSure.setVisibility(View.VISIBLE);
			order.btn_orderSure.setEnabled(true);
			order.btn_orderSure.setText("装货");
			order.btn_orderSure.setBackgroundResource(R.drawable.btn_login);
		} else if (list_order.get(position).order_status.equals("12")) {
			order.btn_orderSure.setVisibility(View.VISIBLE);
			order.btn_orderSure.setEnabled(true);
			order.btn_orderSure.setText("确认");
			order.btn_orderSure.setBackgroundResource(R.drawable.btn_login);
		}
		// The listener is replaced on every bind so it captures this row's position and holder.
		// The request is asynchronous, so the label cannot change during onClick and at most one
		// of the label checks below sends a request.
		order.btn_orderSure.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				// 装货 sends status "1" only when the order is still at "00" or "01"; for example
				// "10" just disables the button without a request.
				if (order.btn_orderSure.getText().toString().equals("装货")) {
					if (list_order.get(position).order_status.equals("00")
							|| list_order.get(position).order_status
									.equals("01")) {
						getOrderState(position, "1", order.btn_orderSure,
								order.tv_orderState);
					} else {
						order.btn_orderSure.setEnabled(false);
						order.btn_orderSure
								.setBackgroundResource(R.drawable.order_press);
					}
				}

				// 到货 sends status "2" only from "11" or "12"; "21" only disables the button.
				if (order.btn_orderSure.getText().toString().equals("到货")) {

					if (list_order.get(position).order_status.equals("11")
							|| list_order.get(position).order_status
									.equals("12")) {
						getOrderState(position, "2", order.btn_orderSure,
								order.tv_orderState);
					} else {
						order.btn_orderSure.setEnabled(false);
						order.btn_orderSure
								.setBackgroundResource(R.drawable.order_press);

					}
				}
				// 确认 sends status "2" without checking the stored status.
				if (order.btn_orderSure.getText().toString().equals("确认")) {

					getOrderState(position, "2", order.btn_orderSure,
							order.tv_orderState);
				}
				if (order.btn_orderSure.getText().toString().equals("完成")) {
					order.btn_orderSure.setEnabled(false);
					order.btn_orderSure
							.setBackgroundResource(R.drawable.order_press);
				}
			}
		});
		return convertView;
	}

	class ViewHolderOrder {
		TextView tv_orderNumber, tv_orderDetailAdd, tv_orderDetailTwo,
				tv_orderDetailThree, tv_orderDetailFour, tv_orderDetailFive,
				tv_orderDetailTime, tv_orderState, tv_orderDetailMoney;
		Button btn_orderSure;
	}

	/**
	 * 订单装货 到货和确认 和完成 的网络请求
	 * 
	 * @param position
	 *            订单索引
	 * @param tv_orderState
	 *            订单状态消息
	 * @param order_status
	 *            请求状态
	 */
	private void getOrderState(int position, String order_status,
			Button btn_orderSure, TextView tv_orderState) {
		// Token and user id are read from the saved user info on each request, so a fresh login
		// takes effect on the next tap.
		String token = MyUtil.getSharedUserInfo(context).getToken();
		int user_id = MyUtil.getSharedUserInfo(context).getUser_id();
		// order_code must parse as an int. Otherwise Integer.valueOf throws NumberFormatException
		// outside the try below, and the exception leaves onClick.
		int order_code = Integer.valueOf(list_order.get(position).order_code);
		GoodsInfoEntity orderEntity = new GoodsInfoEntity(token, user_id,
				order_status, order_code);
		String orderJson = MyUtil.createJsonString(orderEntity);

		// An exception from encryption or sending is printed and dropped, leaving the row
		// unchanged.
		try {
			sendOrderState(MyUtil.aes(orderJson), btn_orderSure, tv_orderState, position);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void sendOrderState(String stringOrder, final Button btn_orderSure,
			final TextView tv_orderState, final int position) {
		// A new client is built per request, and the encrypted JSON is sent as a single form
		// parameter named "info".
		AsyncHttpClient orderClient = new AsyncHttpClient();
		RequestParams orderParams = new RequestParams();
		orderParams.put("info", stringOrder);
		orderClient.post(Config.ACTION_UPDATEORDER,
				orderParams, new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						// The body is decoded with the platform default charset before
						// ParseDataUtil.parseGoods reads the code, status and message.
						String returnOrder = new String(arg2);
						GoodsInfoEntity parseOrder = ParseDataUtil
								.parseGoods(returnOrder);
						// On 200 the entry is updated first so a later rebind shows the new state.
						// Reply "11" relabels the button 到货 and leaves it enabled, for example
						// after a 装货 tap on "00", and the next tap then sends "2". Reply "22"
						// hides the button, and any other status disables it. Codes other than 200
						// and 402 are ignored.
						if (parseOrder.getCode() == 200) {
							list_order.get(position).order_status = parseOrder.getOrder_status();
							list_order.get(position).order_message = parseOrder.getOrder_message();
							tv_orderState.setText(parseOrder.getOrder_message());
							if (parseOrder.getOrder_status().equals("11")) {
								btn_orderSure.setText("到货");
							} else if (parseOrder.getOrder_status()
									.equals("22")) {
								btn_orderSure.setVisibility(View.GONE);
							} else {
								btn_orderSure.setEnabled(false);
								btn_orderSure
										.setBackgroundResource(R.drawable.order_press);
							}

						} else if (parseOrder.getCode() == 402) {
							MyUtil.showToast(context,
									parseOrder.getError_code());
							context.startActivity(new Intent(context,
									LoginActivity.class));
						}

					}

					// A transport failure is ignored, so the row keeps its old label and state
					// with no message.
					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2,
							Throwable arg3) {

					}
				});
	}

}
