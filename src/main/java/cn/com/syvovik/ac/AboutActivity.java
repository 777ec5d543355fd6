/*
 * Shows a static about page. onCreate hides the window title, inflates the layout, fills the title
 * and five text views with fixed strings through initWidget, and registers the activity with the
 * KApplication instance. Tapping the logo image finishes the activity. onResume and onPause
 * forward the page's lifecycle to MobclickAgent.
 */
package cn.com.syvovik.ac;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.com.syvovik.R;
import cn.com.syvovik.util.KApplication;

import com.umeng.analytics.MobclickAgent;

/**
 * 关于我们的Activity
 *
 */
public class AboutActivity extends Activity implements View.OnClickListener {
	//标题文本控件
	private TextView tv_title;
	//公司名称控件
	private TextView tv_aboutCompany;

	//关于公司内容控件1
	private TextView tv_aboutCompanyContentOne;
	//关于公司内容控件2
	private TextView tv_aboutCompanyContentTwo;
	//关于公司内容控件3
	private TextView tv_aboutCompanyContentThree;
	//关于公司内容控件4
	private TextView tv_aboutCompanyContentFour;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, because Android throws once content
		// has been set, so these two lines must keep this order.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_about);
		
		// initWidget looks views up by id, so it has to follow setContentView; otherwise every
		// findViewById would return null.
		initWidget();
		KApplication.getInstance().addActivity(this);
	}

	/**
	 * 初始化组件
	 */
	private void initWidget() {
		//设置返回标签
		findViewById(R.id.logoImage).setOnClickListener(this);
		//设置标题文本
		tv_title = (TextView)findViewById(R.id.tv_title);
		tv_title.setText("关于我们");
		
		tv_aboutCompany = (TextView)findViewById(R.id.tv_aboutCompany);
		tv_aboutCompanyContentOne = (TextView)findViewById(R.id.tv_aboutCompanyContentOne);
		tv_aboutCompanyContentTwo = (TextView)findViewById(R.id.tv_aboutCompanyContentTwo);
		tv_aboutCompanyContentThree = (TextView)findViewById(R.id.tv_aboutCompanyContentThree);
		tv_aboutCompanyContentFour = (TextView)findViewById(R.id.tv_aboutCompanyContentFour);
		
		// Every text is set here in code and replaces whatever the layout gives these views.
		tv_aboutCompany.setText("星河软件集团");
		tv_aboutCompanyContentOne.setText("创办于2013年，成立于星河运输集团（创办于2003年）基础之上。" +
				" 公司集合了传统物流和（移动）互联网产业的精英人士，沉淀了超十年的传统物流和（移动）互联网产业资源，致力于构建物流信息网络大平台、让全国没有运不走的货、让全国没有空驶的车、降低物流成本、提高产业效率！");
		tv_aboutCompanyContentTwo.setText("物流派——作为公司推出的一款手机APP产品，" +
				"定位于移动端的一手货源和一手车源的精准匹配和实时对接，是车主/司机的" +
				"配货神器！是中小企业、专线运输、第三方物流（3PL）的调车神器！是物流方" +
				"案的规划专家、车主/司机的致富法宝！");
		tv_aboutCompanyContentThree.setText("物流派——配货找车赚钱快！");
		tv_aboutCompanyContentFour.setText("公司官网：http://www.sample-freight.example");
	}

	/**
	 * 组件的点击事件
	 */
	@Override
	public void onClick(View v) {
		// Only the logo image is registered with this listener, so any other id falls to default
		// and is ignored.
		switch (v.getId()) {
		case R.id.logoImage:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// MobclickAgent.onResume and onPause are paired in the matching lifecycle methods so the
		// analytics library sees when the page becomes visible and when it leaves.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
