/*
 * Submits the vehicle step of an insurance application. It combines the plate typed here and the
 * vehicle type picked in the spinner with the stored user's id, token and name and with the name
 * and phone extras from the launching intent. All of this goes into a TruckInfoEntity. That entity
 * is turned into JSON, passed through MyUtil.aes and posted as the "info" parameter to
 * Config.ACTION_INSURANCE. Code 200 closes the screen, 402 opens the login screen, and every
 * response shows its error_code text.
 */
package cn.com.syvovik.ac;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import cn.com.syvovik.Config;
import cn.com.syvovik.R;
import cn.com.syvovik.bean.RegisterEntity;
import cn.com.syvovik.bean.TruckInfoEntity;
import cn.com.syvovik.util.KApplication;
import cn.com.syvovik.util.MyUtil;
import cn.com.syvovik.util.ParseDataUtil;
import cn.com.syvovik.util.ProgressShow;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * 保险-车辆信息
 */
public class InsuranceCarActivity extends Activity implements OnClickListener {

	private TextView tv_title;
	private EditText et_insuranceCarNumber;
	private Spinner sp_insuranceCarType;
	private ProgressDialog pd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_insurance_car);
		findViewById(R.id.logoImage).setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("保险-车辆信息");
		et_insuranceCarNumber = (EditText) findViewById(R.id.et_insuranceCarNumber);
		sp_insuranceCarType = (Spinner) findViewById(R.id.sp_insuranceCarType);
		// 车辆类型，代码为位置+1
		ArrayList<String> truckType = new ArrayList<String>();
		// The type map must have contiguous keys "1" to its size. A missing key adds a null entry,
		// and spinner position p then maps back to code p+1.
		for (int i = 1; i <= MyUtil.initTruckType().size(); i++) {
			truckType.add(MyUtil.initTruckType().get(String.valueOf(i)));
		}
		sp_insuranceCarType.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, truckType));
		findViewById(R.id.btn_insuranceSubmit).setOnClickListener(this);
		pd = ProgressShow.progress(this, "正在提交,请稍候...");
		KApplication.getInstance().addActivity(this);
	}

	// 提交投保车辆
	private void sendInsuranceCar() {
		String carNumber = et_insuranceCarNumber.getText().toString().trim();
		if ("".equals(carNumber)) {
			MyUtil.showToast(this, "车牌号不能为空");
			return;
		}
		pd.show();
		RegisterEntity user = MyUtil.getSharedUserInfo(this);
		// Only the identity fields, the plate and the type code are set here; the other
		// constructor slots stay null. Example: the third spinner item, at position 2, is sent as
		// type "2".
		TruckInfoEntity truckInfo = new TruckInfoEntity(user.getUser_id(), user.getToken(),
				user.getUname(), carNumber, null, null,
				String.valueOf(sp_insuranceCarType.getSelectedItemPosition() + 1),
				null, null, null, null, null);
		// These extras come from the launching intent; if they are absent, the fields stay null.
		truckInfo.setName(getIntent().getStringExtra("name"));
		truckInfo.setPhone(getIntent().getStringExtra("phone"));
		AsyncHttpClient insuranceClient = new AsyncHttpClient();
		RequestParams insuranceParams = new RequestParams();
		// If JSON building or encryption throws, the trace is printed and the post still goes out
		// without an "info" parameter.
		try {
			insuranceParams.put("info", MyUtil.aes(MyUtil.createJsonString(truckInfo)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		insuranceClient.post(Config.ACTION_INSURANCE, insuranceParams, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				pd.dismiss();
				TruckInfoEntity parseInsurance = ParseDataUtil.parseTruckInfo(new String(responseBody));
				// The server message is shown for every successful response, whatever its code.
				MyUtil.showToast(InsuranceCarActivity.this, parseInsurance.getError_code());
				// Only 200 and 402 lead to navigation. Any other code leaves the form open for
				// another try.
				if (parseInsurance.getCode() == 200) {
					finish();
				} else if (parseInsurance.getCode() == 402) {
					startActivity(new Intent(InsuranceCarActivity.this, LoginActivity.class));
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				pd.dismiss();
				// An HTTP or network failure shows only the generic string resource; the response
				// body is not read.
				MyUtil.showToastInt(InsuranceCarActivity.this, R.string.intent_fail);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.logoImage:
			finish();
			break;
		case R.id.btn_insuranceSubmit:
			sendInsuranceCar();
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
