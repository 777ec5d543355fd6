/*
 * Lists a driver's traffic violation records that the caller passes in. onCreate inflates the
 * layout, and initActionBar wires the logo to finish the activity and sets the title. init then
 * takes the records from the Intent, shows their count and hands them to a DriverPeccancyAdapter
 * for the ListView. MobclickAgent is told of each resume and pause.
 */
package cn.com.syvovik.ac;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.syvovik.R;
import cn.com.syvovik.bean.DriverPeccancy;
import cn.com.syvovik.control.DriverPeccancyAdapter;
import cn.com.syvovik.util.KApplication;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 司机端，违章记录界面
 * 
 */
public class DriverPeccancyList extends Activity {
	// 页面中的ListView组件，用于记录列表的展示
	private ListView lv;
	// 页面中的记录条目文字
	private TextView tv_jilu_count;
	// 用于存储DriverPeccancy类型数据集合
	private ArrayList<DriverPeccancy> list = null;
	// 用于加载违章数据条目的适配器
	private DriverPeccancyAdapter driverPeccancyAdapter = null;
	//违章记录文本控件
	private TextView tv_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉抬头栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.driverpeccancylist);
		// Both initActionBar and init look views up by id, so they must follow setContentView.
		initActionBar();
		init();

		KApplication.getInstance().addActivity(this);
	}

	/** 初始化操作方法 */
	private void init() {
		lv = (ListView) findViewById(R.id.lv_peccancy);
		tv_jilu_count = (TextView) findViewById(R.id.tv_jilu_count);
		list = new ArrayList<DriverPeccancy>();

		// The caller must put a serializable ArrayList of DriverPeccancy under "list", and it
		// replaces the list created just above. For example, three records give the text
		// 您目前有3条违章记录.
		list = (ArrayList<DriverPeccancy>) getIntent().getSerializableExtra("list");
		tv_jilu_count.setText("您目前有" + list.size() + "条违章记录");
		driverPeccancyAdapter = new DriverPeccancyAdapter(this, list);
		lv.setAdapter(driverPeccancyAdapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	//初始化控件
	private void initActionBar() {
		// The logo acts as a back button: tapping it only finishes this activity.
		findViewById(R.id.logoImage).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("违章记录");
	}
}
