/*
 * Displays an ad page in a WebView. onCreate inflates the layout, and initWidget binds the views
 * and sets scaling. getIntentData then reads the "adHref" URL and the "adName" title from the
 * launching Intent. initWidget must run first because getIntentData writes into the views it
 * binds. The logo image finishes the activity.
 */
package cn.com.syvovik.ac;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.syvovik.R;
import cn.com.syvovik.util.KApplication;

/**
 * 各种广告详情展示界面，用webView组件展示
 */
public class AdDetailActivity extends Activity {
	//顶部LOGO组件
	private ImageView logoImage;
	//标题组件
	private TextView tv_title;
	
	//广告详情，网页视图组件
	private WebView wv_adDetail;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_ad_detail);
		
		initWidget();
		getIntentData();
		KApplication.getInstance().addActivity(this);
	}

	/**
	 * 初始化组件
	 */
	private void initWidget() {
		wv_adDetail = (WebView) findViewById(R.id.wv_adDetail);
		logoImage = (ImageView) findViewById(R.id.logoImage);
		tv_title = (TextView) findViewById(R.id.tv_title);
		// Wide viewport plus overview mode let the page lay out at its own width and then zoom out
		// to fit the screen.
		wv_adDetail.getSettings().setUseWideViewPort(true);
		wv_adDetail.getSettings().setLoadWithOverviewMode(true);
		//返回标签点击事件
		logoImage.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	/**
	 * 获取上一页面传递的数据
	 */
	private void getIntentData() {
		Intent intentAdDetail = getIntent();
		String urlAdDetail = intentAdDetail.getStringExtra("adHref");
		String nameAdDetail = intentAdDetail.getStringExtra("adName");
		
		tv_title.setText(nameAdDetail);
		
		// A null or empty "adHref" skips loading entirely, so the title is still shown above an
		// empty WebView.
		if (urlAdDetail != null && !"".equals(urlAdDetail)) {
			// SINGLE_COLUMN is set only when a page is loaded, and it reflows content into one
			// column no wider than the screen.
			wv_adDetail.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			//前台显示详情
			wv_adDetail.loadUrl(urlAdDetail);
			// Loading the URL in the same view and returning true keeps followed links inside this
			// activity instead of handing them to an external browser.
			wv_adDetail.setWebViewClient(new WebViewClient(){
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					view.loadUrl(url);
					return true;
				}
			});
		}
	}
}
