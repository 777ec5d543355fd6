/*
 * Grid of nearby-service categories plus a free-text search box. Both paths open WlpMapActivity
 * with the chosen text in the "title" extra. A grid tap takes the label at the same index from
 * nearbyServiceName. The search icon sends whatever the user typed, once it passes the StringUtil
 * check. The logo image acts as a back button.
 */
package cn.com.syvovik.ac;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.syvovik.R;
import cn.com.syvovik.control.NearbyServiceAdapter;
import cn.com.syvovik.util.KApplication;
import cn.com.syvovik.util.MyUtil;
import cn.com.syvovik.util.StringUtil;
import cn.com.syvovik.view.DriverHelpGridView;

import com.umeng.analytics.MobclickAgent;

/**
 * 附近服务
 * 
 */
public class NearbyServiceActivity extends Activity implements
		OnClickListener, OnItemClickListener {

	private DriverHelpGridView nearby_gridView;
	private TextView tv_title;
	private ImageView iv_nearbyService;
	private EditText et_nearbyService;
	/**
	 * Labels indexed by grid position. onItemClick looks up the title by position alone, so this
	 * order has to match the order of the items NearbyServiceAdapter shows. A grid with more than
	 * these 15 items would index past the end of the array.
	 */
	private String[] nearbyServiceName = { "实时路况", "餐饮美食", "物流中心", "服务区",
			"停车场", "身边特产", "ATM", "洗浴中心", "快餐厅", "连锁酒店", "快捷宾馆",
			"建设银行", "工商银行", "交通银行", "农业银行" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_nearby_service);
		initWidget();
		KApplication.getInstance().addActivity(this);
	}

	// 初始化
	private void initWidget() {
		nearby_gridView = (DriverHelpGridView) findViewById(R.id.nearby_gridView);
		iv_nearbyService = (ImageView) findViewById(R.id.iv_nearbyService);
		et_nearbyService = (EditText) findViewById(R.id.et_nearbyService);
		findViewById(R.id.logoImage).setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(R.string.nearby_service_title);
		nearby_gridView.setAdapter(new NearbyServiceAdapter(this));
		nearby_gridView.setOnItemClickListener(this);
		iv_nearbyService.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.logoImage:
			finish();
			break;
		case R.id.iv_nearbyService:
			// The check runs on the trimmed text, but the extra below carries the untrimmed text,
			// so leading and trailing spaces reach the map screen.
			if (StringUtil.stringNull(et_nearbyService.getText().toString()
					.trim())) {
				Intent intent_nearby = new Intent();
				intent_nearby.putExtra("title", et_nearbyService.getText()
						.toString());
				intent_nearby.setClass(this, WlpMapActivity.class);
				startActivity(intent_nearby);
			} else {
				// Nothing is started when the check fails; the user only sees this prompt.
				MyUtil.showToast(this, "请输入您要查找的信息");
			}

			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position,
			long id) {
		Intent intent_nearby = new Intent();
		// Example: tapping the fourth cell (position 3) opens the map titled 服务区.
		intent_nearby.putExtra("title", nearbyServiceName[position]);
		intent_nearby.setClass(this, WlpMapActivity.class);
		startActivity(intent_nearby);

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
