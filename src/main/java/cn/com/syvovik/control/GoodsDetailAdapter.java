/*
 * Binds a list of goods entries to list rows that show the route, volume, weight, truck type,
 * length, count and departure time, plus a grab button whose label and enabled state follow each
 * entry's order_state. A tap on the button checks the stored personal status code. If it equals
 * Config.USER_AUTH_STATUS, the entry's goods_id and goods_user_id are saved into fields and a
 * confirmation dialog opens; otherwise MyUtil.showDialog is shown. Confirming builds a
 * GoodsInfoEntity, encrypts its JSON with MyUtil.aes and posts it as "info" to
 * Config.ACTION_CREATE_ORDER, and a 200 reply marks matching entries as grabbed. The goodsId and
 * goodsUserId fields are shared by the click, the dialog and the response handler, so the last
 * qualifying tap decides which order is sent.
 */
package cn.com.syvovik.control;

import cn.com.syvovik.Config;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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

public class GoodsDetailAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Held by reference as passed in, so the success handler in createOrder changes the caller's
	 * entry objects when it sets order_state.
	 */
	private List<GoodsEntity> list_goodsInfo;
	/**
	 * Set on each qualifying click; read when the dialog is confirmed and again in the success
	 * handler to pick which entries to mark.
	 */
	private  int goodsId;
	private String goodsUserId;
	/**
	 * Reassigned on every getView call to the holder of the row currently being bound.
	 */
	ViewHolderFragmentGoods viewHolderFragmentGoods;
	ReadAssets readAssets = new ReadAssets();
	/**
	 * Rebuilt from scratch each time dialogSelectOrder runs.
	 */
	private AlertDialog.Builder builderMyInfomation;
	public GoodsDetailAdapter(Context context,
			List<GoodsEntity> list_goodsInfo) {
		this.context = context;
		this.list_goodsInfo = list_goodsInfo;
	}

	@Override
	public int getCount() {
		// The row position indexes this list directly, so the count must match its size.
		return list_goodsInfo.size();
	}

	@Override
	public Object getItem(int position) {
		return list_goodsInfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;

	}

	@Override
	public View getView(final int position, View converView, ViewGroup viewGroup) {
		// Two handles from ReadAssets, one for the start city lookup and one for the end city
		// lookup.
		SQLiteDatabase db = readAssets.openDatabase(context);// 获取数据库
		SQLiteDatabase db2 = readAssets.openDatabase(context);// 获取数据库
		// A new row is inflated only when there is no recycled view; its holder is kept in the
		// view's tag so reused rows skip the findViewById calls.
		if (converView == null) {
			converView = LayoutInflater.from(context).inflate(
					R.layout.item_goods_detail, viewGroup, false);
			viewHolderFragmentGoods = new ViewHolderFragmentGoods();
			viewHolderFragmentGoods.btn_itemGoodsDetailCallPhone = (Button) converView
					.findViewById(R.id.btn_itemGoodsDetailCallPhone);
			viewHolderFragmentGoods.tv_itemGoodsDetailAdd = (TextView) converView
					.findViewById(R.id.tv_itemGoodsDetailAdd);
			viewHolderFragmentGoods.tv_itemGoodsDetailVolum = (TextView) converView
					.findViewById(R.id.tv_itemGoodsDetailVolum);
			viewHolderFragmentGoods.tv_itemGoodsDetailHeavy = (TextView) converView
					.findViewById(R.id.tv_itemGoodsDetailHeavy);
			viewHolderFragmentGoods.tv_itemGoodsDetailCar = (TextView) converView
					.findViewById(R.id.tv_itemGoodsDetailCar);
			viewHolderFragmentGoods.tv_itemGoodsDetailLength = (TextView) converView
					.findViewById(R.id.tv_itemGoodsDetailLength);
			viewHolderFragmentGoods.tv_itemGoodsDetailNumber = (TextView) converView
					.findViewById(R.id.tv_itemGoodsDetailNumber);
			viewHolderFragmentGoods.tv_itemGoodsDetailTime = (TextView) converView
					.findViewById(R.id.tv_itemGoodsDetailTime);
			viewHolderFragmentGoods.btn_itemGoodsDetailCallPhone.setTag(position);
			converView.setTag(viewHolderFragmentGoods);
		}else{
			viewHolderFragmentGoods = (ViewHolderFragmentGoods) converView.getTag();
		}
		//为控件赋值
		viewHolderFragmentGoods.tv_itemGoodsDetailAdd.setText(DButil.findCityNameByCityCode(db,
				list_goodsInfo.get(position).start_city)
				+ "--"
				+ DButil.findCityNameByCityCode(db2,
						list_goodsInfo.get(position).end_city));
		// Route text joins the two city names with "--", and these fields get a unit appended:
		// goods_volume 12 shows "12方", goods_weight 3.5 shows "3.5吨".
		viewHolderFragmentGoods.tv_itemGoodsDetailVolum.setText(list_goodsInfo
				.get(position).goods_volume + "方");
		viewHolderFragmentGoods.tv_itemGoodsDetailHeavy.setText(list_goodsInfo
				.get(position).goods_weight + "吨");
		// The label comes from the map returned by MyUtil.initTruckType, keyed by driver_type, and
		// is prefixed with "需".
		viewHolderFragmentGoods
				.tv_itemGoodsDetailCar
				.setText("需"
						+ MyUtil.initTruckType().get(
								list_goodsInfo.get(position).driver_type));
		viewHolderFragmentGoods.tv_itemGoodsDetailLength.setText(list_goodsInfo
				.get(position).driver_len + "米");
		viewHolderFragmentGoods.tv_itemGoodsDetailNumber.setText(list_goodsInfo
				.get(position).driver_count + "辆");
		viewHolderFragmentGoods.tv_itemGoodsDetailTime.setText("发车时间："
				+ list_goodsInfo.get(position).subdriver_time);
		// States "1" and "2" both gray out and disable the button, differing only in label; "0"
		// enables it in the wlp_bg color. Any other value leaves the button as the recycled view
		// last had it.
		if ((list_goodsInfo.get(position).order_state).equals("1")) {
			viewHolderFragmentGoods.btn_itemGoodsDetailCallPhone.setText("已抢");
			viewHolderFragmentGoods.btn_itemGoodsDetailCallPhone
					.setTextColor(context.getResources().getColor(
							R.color.wlp_bottom_tvgray));
			viewHolderFragmentGoods.btn_itemGoodsDetailCallPhone.setEnabled(false);
		} else if ((list_goodsInfo.get(position).order_state).equals("2")) {
			viewHolderFragmentGoods.btn_itemGoodsDetailCallPhone.setText("抢光");
			viewHolderFragmentGoods.btn_itemGoodsDetailCallPhone
					.setTextColor(context.getResources().getColor(
							R.color.wlp_bottom_tvgray));
			viewHolderFragmentGoods.btn_itemGoodsDetailCallPhone.setEnabled(false);
		} else if ((list_goodsInfo.get(position).order_state).equals("0")) {
			viewHolderFragmentGoods.btn_itemGoodsDetailCallPhone.setText("抢");
			viewHolderFragmentGoods.btn_itemGoodsDetailCallPhone
					.setTextColor(context.getResources().getColor(
							R.color.wlp_bg));
			viewHolderFragmentGoods.btn_itemGoodsDetailCallPhone.setEnabled(true);
		}
		// The listener is replaced on every bind so it captures this call's position, and the
		// click acts on the entry now shown rather than on the one the view first held.
		viewHolderFragmentGoods.btn_itemGoodsDetailCallPhone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_itemGoodsDetailCallPhone:
					//先判断认证状态
					String stateCode = MyUtil.getSharedPersonalInfo(context).getStatus_code();
					if(stateCode.equals(Config.USER_AUTH_STATUS)){
						//goodsUserId是订单的发货人，不是当前用户的id
						goodsUserId = list_goodsInfo.get(position).goods_user_id+"";
						goodsId = list_goodsInfo.get(position).goods_id;
						//如果有资格，就弹框确认
						dialogSelectOrder(position);
					}else{
						//不是有资格，弹出认证框
						MyUtil.showDialog(context, stateCode);
					}
					break;

				default:
					break;
				}
				// Runs on every click in both branches, before the dialog is answered.
				notifyDataSetChanged();
			}
		});
		return converView;
	}


	/**
	 * Caches the child views of one row; it is stored as the row's tag.
	 */
	class ViewHolderFragmentGoods {
		TextView tv_itemGoodsDetailAdd;
		TextView tv_itemGoodsDetailVolum;
		TextView tv_itemGoodsDetailHeavy;
		TextView tv_itemGoodsDetailCar;
		TextView tv_itemGoodsDetailLength;
		TextView tv_itemGoodsDetailNumber;
		TextView tv_itemGoodsDetailTime;
		Button btn_itemGoodsDetailCallPhone;
	}
	
	/**
	 * Token and user_id come from shared user info and the last two constructor arguments are ""
	 * and 0. If encryption throws, the trace is printed and no request is posted.
	 */
	private void initGoodsDetailData(String goodsUserId,int goodsId){
		String token = MyUtil.getSharedUserInfo(context).getToken();
		int user_id = MyUtil.getSharedUserInfo(context).getUser_id();
		GoodsInfoEntity goodsDetail = new GoodsInfoEntity(token, user_id, goodsId, goodsUserId, "", 0);
		String info = MyUtil.createJsonString(goodsDetail);
		try {
			createOrder(MyUtil.aes(info));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	//访问服务器,预提单
	private void createOrder(String info){
		
		// A new client is created for each request, with the encrypted string as the only form
		// parameter.
		AsyncHttpClient goodsLineClient = new AsyncHttpClient();
		RequestParams parameGoodsLine = new RequestParams();
		parameGoodsLine.put("info", info);
		goodsLineClient.post(Config.ACTION_CREATE_ORDER, parameGoodsLine,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						// The body is turned into a String with the platform default charset
						// before parsing.
						GoodsInfoEntity parseOrder = ParseDataUtil.parseGoods(new String(responseBody));
						// For example, goodsId 57 marks every entry whose goods_id is 57 as "1",
						// so on redraw those rows show "已抢" disabled.
						if (parseOrder.getCode() == 200) {
							for (GoodsEntity goods : list_goodsInfo)
								if (goods.goods_id == goodsId) goods.order_state = "1";
							notifyDataSetChanged();
							MyUtil.showToast(context, "抢单成功");
						} else if (parseOrder.getCode() == 402) {
							MyUtil.showToast(context, parseOrder.getError_code());
							context.startActivity(new Intent(context, LoginActivity.class));
						} else {
							MyUtil.showToast(context, parseOrder.getError_code());
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// A transport failure shows only the intent_fail string, and no entry is
						// changed.
						MyUtil.showToastInt(context, R.string.intent_fail);
					}
				});
	
	}
	
	
	//弹出对话框，是否确认抢单
	@SuppressWarnings("deprecation")
	private void dialogSelectOrder(final int position){
		// These separate handles feed the two city lookups in the message below.
		SQLiteDatabase db3 = readAssets.openDatabase(context);
		SQLiteDatabase db4  = readAssets.openDatabase(context);
		builderMyInfomation = new AlertDialog.Builder(context);
		builderMyInfomation.setTitle("是否抢单");
		// With goods_unit_count 20, goods_unit "箱" and goods_name "水果", the message reads
		// "从<start>到<end>有20箱水果需要配送".
		builderMyInfomation.setMessage("从"+DButil.findCityNameByCityCode(db3, list_goodsInfo.get(position).start_city)+"到"
				+DButil.findCityNameByCityCode(db4, list_goodsInfo.get(position).end_city)+"有"
				+list_goodsInfo.get(position).goods_unit_count+list_goodsInfo.get(position).goods_unit
				+list_goodsInfo.get(position).goods_name+"需要配送");
		// Cancel has no listener, so it closes the dialog and no request is made.
		builderMyInfomation.setNegativeButton("取消",null);
		// Confirming sends the saved fields goodsUserId and goodsId, not values looked up from
		// position.
		builderMyInfomation.setPositiveButton("确认拉货", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				//点击确认拉货，
				initGoodsDetailData(goodsUserId, goodsId);
				
			}
		});
		builderMyInfomation.create();
		builderMyInfomation.show();
		
	}
	

}
