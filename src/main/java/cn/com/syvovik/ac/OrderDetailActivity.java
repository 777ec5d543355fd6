/*
 * Paged list of the user's electronic orders in a pull-to-refresh XListView. Each page request
 * packs the stored token and user id, an offset and a page size of 20 into a GoodsInfoEntity. Its
 * JSON is passed through MyUtil.aes and posted to Config.ACTION_ORDER_DETAIL. Replies are appended
 * to list_addOrder, the list the adapter is built with, and the start field holds the offset of
 * the latest page asked for. Refresh empties the list and asks again from 0; load-more moves start
 * on by 20.
 */
package cn.com.syvovik.ac;

import cn.com.syvovik.Config;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.syvovik.R;
import cn.com.syvovik.bean.GoodsEntity;
import cn.com.syvovik.bean.GoodsInfoEntity;
import cn.com.syvovik.bean.RegisterEntity;
import cn.com.syvovik.control.OrderDetailAdapter;
import cn.com.syvovik.util.KApplication;
import cn.com.syvovik.util.MyUtil;
import cn.com.syvovik.util.ParseDataUtil;
import cn.com.syvovik.util.ProgressShow;
import cn.com.syvovik.view.XListView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;

/**
 * 电子订单
 * 
 */
public class OrderDetailActivity extends Activity implements OnClickListener,XListView.IXListViewListener{
	
	private TextView tv_title;
	private XListView lv_orderDetail;
	private RegisterEntity userInfo;
	/**
	 * start is the offset of the latest page request. parseOrderList builds a new adapter only
	 * when start is 0.
	 */
	private int userId,start;
	private String token;
	private ProgressDialog pdOrder;
	private OrderDetailAdapter adapter_orderDetail;
	private GoodsInfoEntity parseOrderInfo;
	private List<GoodsEntity> list_orderInfo;
	/**
	 * Collects every page received, in arrival order. The first-page adapter is built on this
	 * list.
	 */
	private List<GoodsEntity> list_addOrder=new ArrayList<GoodsEntity>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_order_detail);
		initWidget();
		getUserInfo(0);
		KApplication.getInstance().addActivity(this);
	}
	
	private void initWidget(){
		findViewById(R.id.logoImage).setOnClickListener(this);
		tv_title=(TextView) findViewById(R.id.tv_title);
		tv_title.setText(R.string.order_detail);
		pdOrder=ProgressShow.progress(this, "正在加载订单列表...");
		// The dialog is shown before the first request in onCreate and is dismissed by either
		// response callback.
		pdOrder.show();
		lv_orderDetail=(XListView) findViewById(R.id.lv_orderDetail);
		lv_orderDetail.setPullLoadEnable(true);
	}
	
	//获取用户信息
	private void getUserInfo(int start){
		userInfo=MyUtil.getSharedUserInfo(this);
		userId=userInfo.getUser_id();
		token=userInfo.getToken();
		// Asks for 20 orders starting at the given offset, the same step onLoadMore adds to start.
		GoodsInfoEntity orderInfo=new GoodsInfoEntity(token, userId, start, 20,"","","","");
		String jsonString=MyUtil.createJsonString(orderInfo);
		try {
			initOrderList(MyUtil.aes(jsonString));
		} catch (Exception e) {
			
			e.printStackTrace();
		}
	}
	
	//查询订单列表
	private void initOrderList(String jsonString){
		AsyncHttpClient orderHttp=new AsyncHttpClient();
		RequestParams orderParams=new RequestParams();
		orderParams.put("info", jsonString);
		orderHttp.post(Config.ACTION_ORDER_DETAIL, orderParams, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String returnOrder=new String(responseBody);
				pdOrder.dismiss();
				if(returnOrder!=null&&!"".equals(returnOrder)){
					parseOrderInfo=ParseDataUtil.parseGoods(returnOrder);
					
					if(parseOrderInfo.info.code==200){
						list_orderInfo=parseOrderInfo.info.infolist;
						// Rows are appended, never replaced, so each page adds to what is already
						// listed.
						for(int i=0;i<list_orderInfo.size();i++){
							list_addOrder.add(list_orderInfo.get(i));
						}
						parseOrderList(list_addOrder);
					}else if (parseOrderInfo.info.code == 402) {
						MyUtil.showToast(OrderDetailActivity.this, parseOrderInfo.info.error_code);
						startActivity(new Intent(OrderDetailActivity.this, LoginActivity.class));
						// A 402 reply sends the user to the login screen and closes this one.
						finish();
					}else{
						MyUtil.showToast(OrderDetailActivity.this, parseOrderInfo.info.error_code);
					}
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				pdOrder.dismiss();
				Toast.makeText(OrderDetailActivity.this, R.string.intent_fail, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	//解析订单列表
	private void parseOrderList(List<GoodsEntity> list_orderInfo){
		
		// On the first page a fresh adapter over the collected list is attached. Later pages, such
		// as start 20 after one load-more, only notify the existing adapter that list_addOrder has
		// grown.
		if(start==0){
			adapter_orderDetail=new OrderDetailAdapter(OrderDetailActivity.this, list_orderInfo);
			lv_orderDetail.setAdapter(adapter_orderDetail);
		}else{
			
			adapter_orderDetail.notifyDataSetChanged();
		}
		// The pull listener is attached only after a successful page, so onRefresh and onLoadMore
		// are not wired to the list until the first page has loaded.
		lv_orderDetail.setXListViewListener(this);
	}
	
	//获取当前时间
	private void onLoad(){
		// Formats the current time as year-month-day hour:minute for the list header, then stops
		// both pull indicators.
		SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date currentDate=new Date(System.currentTimeMillis());
		String str=format.format(currentDate);
		lv_orderDetail.setRefreshTime(str);
		lv_orderDetail.stopRefresh();
		lv_orderDetail.stopLoadMore();
	}
	
	@Override
	public void onRefresh() {
		list_addOrder.clear();
		// The adapter is told of the emptied list before the new first page arrives, so the rows
		// clear at once.
		adapter_orderDetail.notifyDataSetChanged();
		start=0;
		pdOrder.show();
		getUserInfo(0);
		// onLoad runs right after the request is sent, so the pull indicators stop before the
		// reply arrives; the progress dialog covers the wait instead.
		onLoad();
	}

	@Override
	public void onLoadMore() {
		pdOrder.show();
		// start is raised first and the new value is sent. From 0 this asks for offset 20, then
		// 40, and so on.
		getUserInfo(start+=20);
		onLoad();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.logoImage:
			finish();
			break;
		}
		
	}
	
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
