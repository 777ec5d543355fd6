/*
 * Looks up traffic violations for one vehicle. Tapping the city label opens SelectCity with
 * request code 0. Its result stores the city code, the plate abbreviation and the engine and frame
 * number rules in fields, and shows or hides the matching inputs. Tapping the query button checks
 * that a city and a plate are given, then posts the joined plate and the trimmed numbers to
 * Config.PATH_JUHE plus "wz/query". A zero error_code with an empty list gives a toast, and a
 * non-empty list opens DriverPeccancyList. Every callback dismisses the shared progress dialog
 * first.
 */
package cn.com.syvovik.ac;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.syvovik.Config;
import cn.com.syvovik.R;
import cn.com.syvovik.bean.DriverPeccancy;
import cn.com.syvovik.service.NetConnection;
import cn.com.syvovik.service.NetConnection.CallBack;
import cn.com.syvovik.util.KApplication;
import cn.com.syvovik.util.MyUtil;
import cn.com.syvovik.util.ProgressShow;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 违章查询
 */
public class DriverPeccancyQuery extends Activity implements OnClickListener {

	private TextView tv_title, tv_peccancyCity, tv_peccancyAbbr;
	private EditText et_peccancyNumber, et_peccancyEngine, et_peccancyClass;
	/**
	 * Built once in initView and shown only when a query passes validation; each of the three
	 * network callbacks dismisses it.
	 */
	private ProgressDialog pd;
	// 选中城市的代码、简称及发动机号、车架号规则（"1"需要，位数"0"为全部）
	private String cityCode, cityAbbr = "", cityEngine, cityEngineno, cityClassa, cityClassno;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_driver_peccancy_query);
		initView();
		KApplication.getInstance().addActivity(this);
	}

	// 初始化
	private void initView() {
		findViewById(R.id.logoImage).setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("违章查询");
		tv_peccancyCity = (TextView) findViewById(R.id.tv_peccancyCity);
		tv_peccancyAbbr = (TextView) findViewById(R.id.tv_peccancyAbbr);
		et_peccancyNumber = (EditText) findViewById(R.id.et_peccancyNumber);
		et_peccancyEngine = (EditText) findViewById(R.id.et_peccancyEngine);
		et_peccancyClass = (EditText) findViewById(R.id.et_peccancyClass);
		tv_peccancyCity.setOnClickListener(this);
		findViewById(R.id.btn_peccancyQuery).setOnClickListener(this);
		pd = ProgressShow.progress(this, "正在查询,请稍候...");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 0, the city picker started from onClick, is handled. A cancelled pick
		// keeps the previous city and rules.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			cityCode = data.getStringExtra("cityCode");
			cityAbbr = data.getStringExtra("cityAbbr");
			cityEngine = data.getStringExtra("cityEngine");
			cityEngineno = data.getStringExtra("cityEngineno");
			cityClassa = data.getStringExtra("cityClassa");
			cityClassno = data.getStringExtra("cityClassno");
			tv_peccancyCity.setText(data.getStringExtra("cityName"));
			tv_peccancyAbbr.setText(cityAbbr);
			// Both inputs are re-evaluated on every pick, so a field the newly chosen city does
			// not need is hidden again.
			showRule(et_peccancyEngine, cityEngine, cityEngineno, "发动机号");
			showRule(et_peccancyClass, cityClassa, cityClassno, "车架号");
		}
	}

	// 按城市规则显示发动机号、车架号输入框
	private void showRule(EditText et, String need, String number, String name) {
		// Any value other than "1", including null, hides the input. Example: need "1" with number
		// "6" gives the hint 请输入发动机号后6位, and number "0" gives 请输入完整发动机号.
		if ("1".equals(need)) {
			et.setVisibility(View.VISIBLE);
			et.setHint("0".equals(number) ? "请输入完整" + name : "请输入" + name + "后" + number + "位");
		} else {
			et.setVisibility(View.GONE);
		}
	}

	// 取规则要求的后几位，"0"为全部
	private String lastChars(EditText et, String need, String number) {
		String s = et.getText().toString().trim();
		// A field the city does not require is still sent, but as an empty string.
		if (!"1".equals(need)) {
			return "";
		}
		// When need is "1", number must be a decimal string, or parseInt throws
		// NumberFormatException.
		int n = Integer.parseInt(number);
		// Example: input "LA12345678" with n 6 yields "345678". Input shorter than n, or n 0, is
		// returned whole.
		return n == 0 || s.length() <= n ? s : s.substring(s.length() - n);
	}

	// 查询违章
	private void queryPeccancy() {
		// The plate is trimmed and uppercased before being joined to the city abbreviation below.
		String number = et_peccancyNumber.getText().toString().trim().toUpperCase();
		// cityCode stays null until the picker returns a result, so no request can be sent before
		// a city is chosen.
		if (cityCode == null) {
			MyUtil.showToast(this, "请选择查询城市");
			return;
		}
		if ("".equals(number)) {
			MyUtil.showToast(this, "车牌号不能为空");
			return;
		}
		pd.show();
		RequestParams params = new RequestParams();
		params.put("city", cityCode);
		// Example: cityAbbr "京" and input "a12345" are sent as "京A12345".
		params.put("hphm", cityAbbr + number);
		params.put("engineno", lastChars(et_peccancyEngine, cityEngine, cityEngineno));
		params.put("classno", lastChars(et_peccancyClass, cityClassa, cityClassno));
		params.put("key", "YOUR_API_KEY");
		new NetConnection().connection(Config.PATH_JUHE + "wz/query", params, new CallBack() {

			@Override
			public void seccess(String data) {
				pd.dismiss();
				try {
					JSONObject jb = new JSONObject(data);
					// A nonzero error_code shows the server's reason text and stops before the
					// result is read.
					if (jb.getInt("error_code") != 0) {
						MyUtil.showToast(DriverPeccancyQuery.this, jb.getString("reason"));
						return;
					}
					// The "lists" array under "result" is turned back into a string for Gson. The
					// anonymous TypeToken keeps the generic ArrayList<DriverPeccancy> type that a
					// plain class literal would lose.
					ArrayList<DriverPeccancy> list = new Gson().fromJson(
							jb.getJSONObject("result").getJSONArray("lists").toString(),
							new TypeToken<ArrayList<DriverPeccancy>>() {
							}.getType());
					if (list.size() == 0) {
						MyUtil.showToast(DriverPeccancyQuery.this, "恭喜，该车辆没有违章记录");
					} else {
						Intent intent = new Intent(DriverPeccancyQuery.this, DriverPeccancyList.class);
						// ArrayList and DriverPeccancy are both Serializable, so the whole list
						// travels as one Intent extra.
						intent.putExtra("list", list);
						startActivity(intent);
					}
				} catch (JSONException e) {
					// This covers malformed JSON and missing keys such as error_code or result.
					e.printStackTrace();
					MyUtil.showToast(DriverPeccancyQuery.this, "获取数据异常");
				}
			}

			@Override
			public void failure() {
				pd.dismiss();
				MyUtil.showToast(DriverPeccancyQuery.this, "您的网络不给力");
			}

			@Override
			public void exception() {
				pd.dismiss();
				MyUtil.showToast(DriverPeccancyQuery.this, "数据下载错误,代码:300");
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.logoImage:
			finish();
			break;
		case R.id.tv_peccancyCity:
			// Request code 0 here is the one onActivityResult checks for.
			startActivityForResult(new Intent(this, SelectCity.class), 0);
			break;
		case R.id.btn_peccancyQuery:
			queryPeccancy();
			break;
		}
	}

	/**
	 * The analytics session is opened here and closed in onPause; the two calls must stay paired.
	 */
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
