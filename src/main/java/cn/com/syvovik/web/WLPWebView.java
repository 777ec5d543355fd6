/*
 * Activity that shows one of five bundled web pages. The intent's Config.KEY_WEBVIEW integer picks
 * the page, defaulting to the help tag. That index selects both the title and the file name, and
 * the file name is appended to Config.PATH_WEB. The activity registers with KApplication so a
 * global exit also closes it.
 */
package cn.com.syvovik.web;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.com.syvovik.Config;
import cn.com.syvovik.R;
import cn.com.syvovik.util.KApplication;

import com.umeng.analytics.MobclickAgent;

/**
 * 网页：服务条款、常见问题、保险说明、法律法规、帮助
 */
public class WLPWebView extends Activity {

	private WebView wv_wlp;
	private TextView tv_title;
	// 标题和页面，下标即Config.WEBVIEW_TAG_*
	private String[] webTitle = { "服务条款", "常见问题", "保险说明", "法律法规", "帮助" };
	private String[] webPage = { "mianze.html", "question.html", "baoxian.html", "falv.html", "help.html" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_webview);
		// tag must be 0 to 4; any other value is outside both arrays and throws when indexed.
		int tag = getIntent().getIntExtra(Config.KEY_WEBVIEW, Config.WEBVIEW_TAG_HELP);
		// The logo acts as the back button and simply finishes the activity.
		findViewById(R.id.logoImage).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(webTitle[tag]);
		wv_wlp = (WebView) findViewById(R.id.wv_wlp);
		// 页面内的链接仍在本页打开
		wv_wlp.setWebViewClient(new WebViewClient());
		wv_wlp.loadUrl(Config.PATH_WEB + webPage[tag]);
		// Registering lets KApplication.exit finish this screen together with the others.
		KApplication.getInstance().addActivity(this);
	}

	protected void onResume() {
		super.onResume();
		// onResume and onPause must be reported as a pair so the analytics library can time each
		// visit to the page.
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
