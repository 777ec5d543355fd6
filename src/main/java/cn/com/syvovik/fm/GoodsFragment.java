/*
 * Shows a paged, pull-to-refresh list of goods fetched in one of two modes: by the user's
 * preferences or by distance from the device's last reported coordinates. Each request turns a
 * GoodsInfoEntity into JSON, passes it through MyUtil.aes and posts it as the "info" field. The
 * response handler appends the results to list_addGoods and hands that list to the adapter. The
 * flag field picks the mode, start holds the page offset shared by refresh, load-more and the mode
 * tabs, and a location client updates lat and lon from onCreateView until onDestroyView.
 */
package cn.com.syvovik.fm;

import cn.com.syvovik.Config;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.syvovik.R;
import cn.com.syvovik.ac.LoginActivity;
import cn.com.syvovik.ac.OrderDetailActivity;
import cn.com.syvovik.bean.GoodsEntity;
import cn.com.syvovik.bean.GoodsInfoEntity;
import cn.com.syvovik.control.Goods_Adapter;
import cn.com.syvovik.util.LocationUtil;
import cn.com.syvovik.util.MyUtil;
import cn.com.syvovik.util.ParseDataUtil;
import cn.com.syvovik.util.ProgressShow;
import cn.com.syvovik.view.XListView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;

@SuppressLint("NewApi")
public class GoodsFragment extends Fragment implements XListView.IXListViewListener,
		View.OnClickListener {

	private TextView tv_fragmentGoodsLike, tv_fragmentGoodsRoude,
			tv_fragmentOrder;

	private XListView xListView;
	/**
	 * Offset of the page requested last. It grows by 20 per load-more and goes back to 0 on
	 * refresh or a mode switch; parseReturnData reads it to choose between creating the adapter
	 * and only notifying it.
	 */
	private int start;
	private Goods_Adapter adapter_goods;
	private ProgressDialog pdGoods;
	private ImageView iv_goodsNoIntent, iv_goodsNoData;

	private List<GoodsEntity> list_parseGoods;
	private GoodsInfoEntity parseGoods;
	private String token;
	private LocationClient mLocationClient;
	private MyLocationListener mMyLocationListener;
	private String parseStartCity, parseEndCity;
	/**
	 * Written by MyLocationListener on each location callback and read when the distance request
	 * is built; both stay 0.0 until the first fix arrives.
	 */
	private double lat, lon;
	private int user_id;
	private boolean flag = true;// true: 按喜好获取货源, false: 按距离获取货源

	/**
	 * Collects every page received since the last reset. The adapter is built over this same list,
	 * so clearing or appending here changes what it shows once it is notified.
	 */
	private List<GoodsEntity> list_addGoods = new ArrayList<GoodsEntity>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view_goods = inflater.inflate(R.layout.fragment_goods, container,
				false);
		initWidget(view_goods);
		// Read once per view creation; token and user_id are then reused by every request this
		// fragment sends.
		token = MyUtil.getSharedUserInfo(getActivity()).getToken();
		user_id = MyUtil.getSharedUserInfo(getActivity()).getUser_id();
		pdGoods = ProgressShow.progress(getActivity(), "\u6b63\u5728\u83b7\u53d6\u8d27\u6e90\u6570\u636e...");
		mLocationClient = new LocationClient(getActivity()
				.getApplicationContext());
		mMyLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(mMyLocationListener);
		LocationUtil.InitLocation(mLocationClient);
		mLocationClient.start();
		// The first load always uses preference mode, which matches flag starting as true and the
		// tab colors set in initWidget.
		initDataGoods(0);
		return view_goods;
	}

	private void initWidget(View view_goods) {
		tv_fragmentGoodsLike = (TextView) view_goods
				.findViewById(R.id.tv_fragmentGoodsLike);
		tv_fragmentGoodsRoude = (TextView) view_goods
				.findViewById(R.id.tv_fragmentGoodsRoude);
		tv_fragmentOrder = (TextView) view_goods
				.findViewById(R.id.tv_fragmentOrder);
		xListView = (XListView) view_goods.findViewById(R.id.lv_fragmentGoods);

		iv_goodsNoIntent = (ImageView) view_goods
				.findViewById(R.id.iv_goodsNoIntent);
		iv_goodsNoData = (ImageView) view_goods
				.findViewById(R.id.iv_goodsNoData);

		tv_fragmentGoodsLike.setTextColor(getResources().getColor(
				R.color.wlp_bg));
		tv_fragmentGoodsRoude.setTextColor(getResources().getColor(
				R.color.wlp_bottom_tvgray));

		// Shows the load-more footer whose trigger calls onLoadMore.
		xListView.setPullLoadEnable(true);

		tv_fragmentGoodsLike.setOnClickListener(this);
		tv_fragmentGoodsRoude.setOnClickListener(this);
		tv_fragmentOrder.setOnClickListener(this);

	}

	// 初始化货源数据
	private void initDataGoods(int start) {
		String unameStr = MyUtil.getSharedUserInfo(getActivity()).getUname();
		// 根据喜好获取货源需传入的数据参数
		GoodsInfoEntity goodsInfoEntityLike = new GoodsInfoEntity(token,
				user_id, start, 20, unameStr);
		String jsonString = MyUtil.createJsonString(goodsInfoEntityLike);
		// 获取网络JSON数据
		try {
			// The dialog is dismissed in both the success and the failure callback of
			// getGoodsData.
			pdGoods.show();
			getGoodsData(
					Config.ACTION_GOOD_LIST,
					MyUtil.aes(jsonString));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 根据当前位置的距离获取货源
	private void initDataGoodsLine(String sCity, String eCity, int start) {
		String unameStr = MyUtil.getSharedUserInfo(getActivity()).getUname();
		// 根据当前经纬度获取货源需传入的参数
		GoodsInfoEntity goodsInfoEntityLine = new GoodsInfoEntity(token,
				user_id, start, 20, lat, lon, unameStr);
		String jsonString = MyUtil.createJsonString(goodsInfoEntityLine);
		try {
			pdGoods.show();
			getGoodsData(
					Config.ACTION_GOOD_DISTANCE,
					MyUtil.aes(jsonString));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 解析返回的JSON数据
	private void parseReturnData(List<GoodsEntity> goodsList) {
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// With start at 0 a new adapter is made over the accumulated list; later pages only notify
		// it. For example, after two load-mores start is 40, and the 60 collected items show
		// through the adapter created at offset 0.
		if (start == 0) {
			adapter_goods = new Goods_Adapter(getActivity(), goodsList);
			xListView.setAdapter(adapter_goods);
		} else {
			adapter_goods.notifyDataSetChanged();
		}
		// The listener is only registered here, so pulls reach onRefresh and onLoadMore only after
		// a successful 200 response.
		xListView.setXListViewListener(this);
	}

	/**
	 * Ends both pull animations and stamps the current time as "yyyy-MM-dd HH:mm". Callers invoke
	 * it right after sending a request, not when the response arrives.
	 */
	private void onLoad() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date date = new Date(System.currentTimeMillis());
		String str = format.format(date);
		xListView.stopRefresh();
		xListView.stopLoadMore();
		xListView.setRefreshTime(str);
	}

	// 根据网络获取的返回值
	private void getGoodsData(String urlPath, String jsonString) {
		AsyncHttpClient goodsHttp = new AsyncHttpClient();
		RequestParams goodsParams = new RequestParams();
		goodsParams.put("info", jsonString);
		goodsHttp.post(urlPath, goodsParams, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// The response can arrive after the fragment is detached. getActivity is then
				// null, so it returns before touching any view.
				if (getActivity() == null) return;
				pdGoods.dismiss();
				String returnGoodsLike = new String(responseBody);
				if (returnGoodsLike != null && !"".equals(returnGoodsLike)) {
					parseGoods = ParseDataUtil.parseGoods(returnGoodsLike);
					list_parseGoods = parseGoods.info.infolist;
					// Each received item is appended, so a full page of 20 grows list_addGoods by
					// 20. On an empty page the loop body never runs, so the visibility of the
					// views stays as it was, but the adapter is still refreshed.
					if (parseGoods.info.code == 200) {
						for (int i = 0; i < list_parseGoods.size(); i++) {
							iv_goodsNoData.setVisibility(View.GONE);
							iv_goodsNoIntent.setVisibility(View.GONE);
							xListView.setVisibility(View.VISIBLE);
							list_addGoods.add(list_parseGoods.get(i));
						}
						parseReturnData(list_addGoods);
					} else if (parseGoods.info.code == 400) {
						// A 400 result hides the list, shows the no-data image and toasts the
						// server's error text.
						xListView.setVisibility(View.GONE);
						iv_goodsNoIntent.setVisibility(View.GONE);
						iv_goodsNoData.setVisibility(View.VISIBLE);
						Toast.makeText(getActivity(),
								parseGoods.info.error_code, Toast.LENGTH_SHORT)
								.show();
					} else if (parseGoods.info.code == 402) {
						// A 402 result sends the user to the login screen and finishes the host
						// activity.
						MyUtil.showToast(getActivity(),
								parseGoods.info.error_code);
						startActivity(new Intent(getActivity(),
								LoginActivity.class));
						// 销毁该Activity
						getActivity().finish();
					} else {
						Toast.makeText(getActivity(),
								parseGoods.info.error_code, Toast.LENGTH_SHORT)
								.show();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				if (getActivity() == null) return;
				pdGoods.dismiss();
				// A network failure hides the list and shows the no-network image.
				xListView.setVisibility(View.GONE);
				iv_goodsNoData.setVisibility(View.GONE);
				iv_goodsNoIntent.setVisibility(View.VISIBLE);
				MyUtil.showToastInt(getActivity(), R.string.intent_fail);
			}
		});
	}

	// 下拉刷新
	@Override
	public void onRefresh() {
		// Resets the offset and empties the list, then notifies the adapter so old rows disappear
		// before the first page is requested again.
		start = 0;
		list_addGoods.clear();
		adapter_goods.notifyDataSetChanged();
		if (flag == true) {
			initDataGoods(0);
		} else {
			pdGoods.show();
			list_addGoods.clear();
			initDataGoodsLine(parseStartCity, parseEndCity, 0);
		}
		onLoad();
	}

	// 点击"更多"增加start
	@Override
	public void onLoadMore() {
		if (flag == true) {
			// Both modes step the offset by 20; from 0 it becomes 20, which asks for the second
			// page.
			start += 20;
			initDataGoods(start);
		} else {
			start += 20;
			initDataGoodsLine(parseStartCity, parseEndCity, start);
		}

		onLoad();
	}

	// 对各控件添加点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 根据喜好查看货源按钮点击事件
		case R.id.tv_fragmentGoodsLike:
			pdGoods.show();
			// 切换到按喜好获取货源模式
			flag = true;
			tv_fragmentGoodsLike.setTextColor(getResources().getColor(
					R.color.wlp_bg));
			tv_fragmentGoodsRoude.setTextColor(getResources().getColor(
					R.color.wlp_bottom_tvgray));
			// Switching mode resets paging, so the first page of the new mode builds a fresh
			// adapter in parseReturnData.
			start = 0;
			list_addGoods.clear();
			initDataGoods(0);
			break;
		// 按距离查看货源按钮点击事件
		case R.id.tv_fragmentGoodsRoude:
			pdGoods.show();
			start = 0;
			list_addGoods.clear();
			initDataGoodsLine(parseStartCity, parseEndCity, 0);
			// flag is set after the request is sent. The response handler never reads flag, so
			// this order does not change how the result is handled; it only steers later refreshes
			// and load-mores.
			flag = false;
			tv_fragmentGoodsRoude.setTextColor(getResources().getColor(
					R.color.wlp_bg));
			tv_fragmentGoodsLike.setTextColor(getResources().getColor(
					R.color.wlp_bottom_tvgray));
			break;
		// 我的货源按钮点击事件
		case R.id.tv_fragmentOrder:
			// Opens the order screen and leaves the list state untouched.
			startActivity(new Intent(getActivity(), OrderDetailActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * 实现定位回调
	 */
	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Each fix overwrites the previous one, so a distance request uses whichever
			// coordinates arrived last.
			lat = location.getLatitude();
			lon = location.getLongitude();
		}
	}

	@Override
	public void onDestroyView() {
		// Stops updates when the view is torn down; onCreateView creates and starts a new client
		// each time.
		mLocationClient.stop();
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page analytics under "MainScreen", paired with onPageEnd in onPause.
		MobclickAgent.onPageStart("MainScreen"); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}

}
