/*
 * Feeds the home-page ad carousel from a ready-made list of page views plus three parallel lists
 * of ad URLs, ad names and ad ids. Each list is read at the same page position, so all four must
 * share one length and order. Tapping a page first posts an encrypted click-statistics record to
 * Config.ACTION_STATISTICS, then opens the ad detail screen with that page's URL and name. The
 * statistics response is ignored either way.
 */
package cn.com.syvovik.control;

import cn.com.syvovik.Config;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.com.syvovik.ac.AdDetailActivity;
import cn.com.syvovik.bean.GoodsEntity;
import cn.com.syvovik.util.MyUtil;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.apache.http.Header;

/**
 * 首页轮播器的adapter
 */
public class KZhuYeMyPagerAdapter extends PagerAdapter {

	private Context context;
	// 界面列表
	private List<View> vp_kZhuYeListViewPager = null;
	//轮播广告的url
	private List<String> url;
	//轮播广告的urlName
	private List<String> urlName;
	//轮播广告的id
	private List<String> ad_id;

	public KZhuYeMyPagerAdapter(Context context, List<View> list,List<String> url,List<String> urlName,List<String> ad_id) {
		vp_kZhuYeListViewPager = list;
		this.context = context;
		this.url = url;
		this.urlName = urlName;
		this.ad_id = ad_id;
	}

	/**
	 * Removes the page view at position from the pager; the view stays in the list for later
	 * reuse.
	 */
	public void destroyItem(View view, int position, Object object) {
		((ViewPager) view).removeView(vp_kZhuYeListViewPager.get(position));
	}

	public int getCount() {
		return vp_kZhuYeListViewPager.size();
	}

	/**
	 * instantiateItem returns the page view itself as the key, so identity comparison is enough
	 * here.
	 */
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(View view, final int position) {
		
		((ViewPager) view).addView(vp_kZhuYeListViewPager.get(position), 0);

		
		// The listener is set again each time the page is added, capturing the position used to
		// index all three parallel lists.
		vp_kZhuYeListViewPager.get(position).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//广告大数据统计
				statisticsData(position);
				//跳转到广告详情
				Intent intent_adapter = new Intent();
				intent_adapter.putExtra("adHref", url.get(position));
				intent_adapter.putExtra("adName", urlName.get(position));
				intent_adapter.setClass(context, AdDetailActivity.class);
				context.startActivity(intent_adapter);
			}
		});

		return vp_kZhuYeListViewPager.get(position);
	}

	/**
	 * 大数据的统计
	 */
	private void statisticsData(int position) {
		//点击进去
		String adId = ad_id.get(position);
		//获取用户信息
		int userId = MyUtil.getSharedUserInfo(context).getUser_id();
		// The record carries the ad id, the fixed string "1" and the stored user id.
		GoodsEntity statisticsEntity = new GoodsEntity(adId, "1", userId);
		//转成JSON
		String statisticsJson = MyUtil.createJsonString(statisticsEntity);
		//加密
		try {
			// If encryption throws, only the statistics post is skipped; the caught exception lets
			// the click still open the detail screen.
			String statisticsAes = MyUtil.aes(statisticsJson);
			statistics(statisticsAes);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 大数据的统计
	 */
	private void statistics(String statisticsAes) {
		AsyncHttpClient statisticsClient = new AsyncHttpClient();
		RequestParams statisticsParams = new RequestParams();
		statisticsParams.put("info", statisticsAes);
		// Both callbacks are empty, so neither a failed nor a successful post changes anything on
		// screen.
		statisticsClient.post(Config.ACTION_STATISTICS,
				statisticsParams, new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
					}
				});
	}
}
