/*
 * Shows a paged list of goods for a route between two city codes taken from the launching Intent.
 * onCreate binds the widgets, reads the cities and requests the first page. initLineGoods builds a
 * GoodsInfoEntity with the saved token and user id, serializes it, passes it through MyUtil.aes
 * and posts it as the info parameter. On code 200 the handler appends the returned items to
 * list_addGoods and hands that list to parseReturnData. Pull-to-refresh clears the list and
 * restarts at offset 0, while load-more advances start by the page size of 20.
 */
package cn.com.syvovik.ac;

import cn.com.syvovik.Config;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.syvovik.R;
import cn.com.syvovik.bean.GoodsEntity;
import cn.com.syvovik.bean.GoodsInfoEntity;
import cn.com.syvovik.control.Goods_Adapter;
import cn.com.syvovik.util.KApplication;
import cn.com.syvovik.util.MyUtil;
import cn.com.syvovik.util.ParseDataUtil;
import cn.com.syvovik.view.XListView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;

/**
 * 线路货源列表
 */
public class LineGoodsListActivity extends Activity implements XListView.IXListViewListener{
	private TextView tv_title,tv_insuranceOrder;
	private ImageView logoImage,iv_lineGoodsNoData;
	private XListView xListView;
	private Goods_Adapter adapter_goods;  
    /**
     * Holds every page received so far and is the list handed to the adapter; onRefresh empties it
     * before reloading.
     */
    private List<GoodsEntity> list_addGoods=new ArrayList<GoodsEntity>();
    private List<GoodsEntity> list_parseGoods;
	private String tokenStr,startCity,endCity;
	/**
	 * start is the offset of the latest requested page, and parseReturnData reads this field to
	 * choose between building a new adapter and notifying the existing one.
	 */
	private int userId,start;
	private GoodsInfoEntity parseGoods;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_line_goods_list);
		initWidget();
		getIntentLine();
		initLineGoods(0);
		KApplication.getInstance().addActivity(this);
	}

	/**
	 * 初始化控件
	 */
	private void initWidget() {
		tv_title=(TextView) findViewById(R.id.tv_title);
		logoImage=(ImageView) findViewById(R.id.logoImage);
		xListView= (XListView) findViewById(R.id.lv_lineGoods);
		iv_lineGoodsNoData=(ImageView) findViewById(R.id.iv_lineGoodsNoData);
		tv_insuranceOrder=(TextView) findViewById(R.id.tv_insuranceOrder);
		
		xListView.setPullLoadEnable(true);
		logoImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		tv_insuranceOrder.setVisibility(View.VISIBLE);
		tv_insuranceOrder.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The order link opens OrderDetailActivity with no extras.
				startActivity(new Intent(LineGoodsListActivity.this,OrderDetailActivity.class));
			}
		});
		tv_title.setText("线路货源");
	}
	
	/**
	 * 获得Intent值
	 */
	private void getIntentLine() {
		Intent intent_lineGoods=getIntent();
		startCity=intent_lineGoods.getStringExtra("cityCodeS");
		endCity=intent_lineGoods.getStringExtra("cityCodeE");
	}
	
	/**
	 * 线路货源数据
	 */
	private void initLineGoods(int start) {
		// The token and user id are read again from saved user info on each request, so every page
		// uses the values stored at that moment.
		tokenStr=MyUtil.getSharedUserInfo(this).getToken();
		userId=MyUtil.getSharedUserInfo(this).getUser_id();
		// The page size 20 here must match the step in onLoadMore: the third page, for example,
		// asks for start 40 with 20 rows.
		GoodsInfoEntity entity_lineGoods = new GoodsInfoEntity(tokenStr, userId, start, 20, startCity, endCity, "0", "0");
		String jsonLineGoods = MyUtil.createJsonString(entity_lineGoods);
		try {
			getLineGoods(MyUtil.aes(jsonLineGoods));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取线路货源数据方法
	 */
	private void getLineGoods(String jsonStr) {
		AsyncHttpClient lineGoodsCilent = new AsyncHttpClient();
		RequestParams lineGoodsParams = new RequestParams();
		lineGoodsParams.put("info", jsonStr);
		lineGoodsCilent.post(Config.ACTION_GOOD_LISTLINE, lineGoodsParams,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int i, Header[] headers, byte[] bytes) {
						String returnLineGoods = new String(bytes);
						if (returnLineGoods != null
								&& !"".equals(returnLineGoods)) {
							parseGoods = ParseDataUtil.parseGoods(returnLineGoods);
							
							list_parseGoods = parseGoods.info.infolist;
							
							// Code 200 appends this page's items in order. The list and
							// empty-image visibility toggles sit inside the loop, so they change
							// only when at least one item arrived, although parseReturnData runs
							// either way.
							if (parseGoods.info.code == 200) {
								for (int k = 0; k < list_parseGoods.size(); k++) {
									xListView.setVisibility(View.VISIBLE);
									iv_lineGoodsNoData.setVisibility(View.GONE);
									list_addGoods.add(list_parseGoods.get(k));
								}
								parseReturnData(list_addGoods);
							}else if(parseGoods.info.code==400){//没有数据显示
								xListView.setVisibility(View.GONE);
								iv_lineGoodsNoData.setVisibility(View.VISIBLE);
							}else if(parseGoods.info.code==402){//错误码
								MyUtil.showToast(LineGoodsListActivity.this, parseGoods.info.error_code);
								// Code 402 shows the server's message and opens LoginActivity,
								// leaving this screen on the back stack.
								startActivity(new Intent(LineGoodsListActivity.this,LoginActivity.class));
							}else{
								Toast.makeText(
										LineGoodsListActivity.this,
										parseGoods.info.error_code, Toast.LENGTH_SHORT)
										.show();
							}
						}
					}
					@Override
					public void onFailure(int i, Header[] headers, byte[] bytes,
							Throwable throwable) {
						// A network or HTTP failure only shows a toast and leaves the list as it
						// was.
						MyUtil.showToastInt(LineGoodsListActivity.this, R.string.intent_fail);
					}
				});
	}
	
	/**
	 * 显示数据
	 */
	private void parseReturnData(List<GoodsEntity> goodsList) {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// start == 0 covers the first page and each refresh, which build a fresh adapter over the
		// list; later pages only notify the existing adapter.
		if (start == 0) {
			// 货源Adapter
			adapter_goods = new Goods_Adapter(this,goodsList);
			xListView.setAdapter(adapter_goods);
		} else {
			// 有更多数据时，通知数据集改变，从而刷新数据
			adapter_goods.notifyDataSetChanged();
		}
		// The refresh and load-more listener is attached only here, so those callbacks begin after
		// a first code-200 response has reached this method.
		xListView.setXListViewListener(this);
	}
	
	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		// Clearing before the reload drops the old items, so the next code-200 response appends to
		// an empty list.
		list_addGoods.clear();
		adapter_goods.notifyDataSetChanged();
		start = 0;
		initLineGoods(0);
		// onLoad runs as soon as the request is queued, not when its response arrives, because the
		// post is asynchronous.
		onLoad();
	}
	
	/**
	 * 停止刷新并更新刷新时间
	 */
	private void onLoad() {
		// The refresh time is shown to the minute, formatted with the device's default locale.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date currentDate = new Date(System.currentTimeMillis());
		String str = format.format(currentDate);
		xListView.stopRefresh();
		xListView.stopLoadMore();
		xListView.setRefreshTime(str);
	}
	
	/**
	 * 加载更多
	 */
	@Override
	public void onLoadMore() {
		// Advances by the page size, for example 0 to 20 to 40, before requesting that offset.
		start += 20;
		initLineGoods(start);
		onLoad();
	}
}
