/*
 * Collects the insured party's details on a form. It swaps between a personal-name field and a
 * company-name field, and shows or hides the driver and second-person sections according to three
 * radio groups. onCreate builds the view, then initWidget binds the widgets, makes this activity
 * their click and checked-change listener, and checks the default buttons. Pressing next runs
 * sendInsurancePersonal: CheckEdit rejects blank fields, then ifTextInsurance checks lengths,
 * driving years and the identity number. Only when both pass is InsuranceCarActivity started, with
 * the name and phone as extras.
 */
package cn.com.syvovik.ac;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.syvovik.R;
import cn.com.syvovik.util.KApplication;
import cn.com.syvovik.util.MyUtil;

public class InsurancePersonalActivity extends Activity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	/**
	 * Only one of the two name fields is visible at a time, and nameEdit picks the one that
	 * matches the personal/company choice.
	 */
	private EditText et_insurancePerName, et_insuranceComName,
			et_insuranceIdentityCard, et_insurancePhone,
			et_insuranceDrivingYear;
	private RadioGroup rg_insuranceCompany, rg_insuranceCast,
			rg_insurancePeopleNumber;
	private RadioButton rb_insurancePersonal, rb_insuranceCompany,
			rb_insuranceYes, rb_insuranceNo, rb_insurancePeopleOne,
			rb_insurancePeopleTwo;
	private Button btn_insuranceNext;
	private LinearLayout ll_insuranceDriver, ll_insurancePatcher;

	private TextView tv_title, tv_countStep, tv_insuranceStep;
	private ImageView logoImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or Android throws when the
		// feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_insurance_personal);
		initWidget();
		tv_countStep.setVisibility(View.VISIBLE);
		tv_insuranceStep.setVisibility(View.VISIBLE);
		tv_title.setText("保险-个人信息");
		KApplication.getInstance().addActivity(this);
	}

	private void initWidget() {

		logoImage = (ImageView) findViewById(R.id.logoImage);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_countStep = (TextView) findViewById(R.id.tv_countStep);
		tv_insuranceStep = (TextView) findViewById(R.id.tv_insuranceStep);

		et_insurancePerName = (EditText) findViewById(R.id.et_insurancePerName);
		et_insuranceComName = (EditText) findViewById(R.id.et_insuranceComName);
		et_insuranceIdentityCard = (EditText) findViewById(R.id.et_insuranceIdentityCard);
		et_insurancePhone = (EditText) findViewById(R.id.et_insurancePhone);
		et_insuranceDrivingYear = (EditText) findViewById(R.id.et_insuranceDrivingYear);

		rg_insuranceCompany = (RadioGroup) findViewById(R.id.rg_insuranceCompany);
		rb_insurancePersonal = (RadioButton) findViewById(R.id.rb_insurancePersonal);
		rb_insuranceCompany = (RadioButton) findViewById(R.id.rb_insuranceCompany);

		rb_insuranceYes = (RadioButton) findViewById(R.id.rb_insuranceYes);
		rb_insuranceNo = (RadioButton) findViewById(R.id.rb_insuranceNo);
		rg_insuranceCast = (RadioGroup) findViewById(R.id.rg_insuranceCast);

		btn_insuranceNext = (Button) findViewById(R.id.btn_insuranceNext);

		rg_insurancePeopleNumber = (RadioGroup) findViewById(R.id.rg_insurancePeopleNumber);
		rb_insurancePeopleOne = (RadioButton) findViewById(R.id.rb_insurancePeopleOne);
		rb_insurancePeopleTwo = (RadioButton) findViewById(R.id.rb_insurancePeopleTwo);

		ll_insuranceDriver = (LinearLayout) findViewById(R.id.ll_insuranceDriver);
		ll_insurancePatcher = (LinearLayout) findViewById(R.id.ll_insurancePatcher);

		logoImage.setOnClickListener(this);
		btn_insuranceNext.setOnClickListener(this);
		rg_insuranceCompany.setOnCheckedChangeListener(this);
		rg_insuranceCast.setOnCheckedChangeListener(this);
		rg_insurancePeopleNumber.setOnCheckedChangeListener(this);

		// The listeners are attached above before these defaults are checked, so each setChecked
		// call passes through onCheckedChanged. Checking No last hides both the driver panel and
		// the second-person panel.
		rb_insurancePersonal.setChecked(true);
		rb_insurancePeopleOne.setChecked(true);
		rb_insuranceNo.setChecked(true);
	}

	private void sendInsurancePersonal() {
		// The name is read from whichever field nameEdit selects, so a company applicant's name
		// comes from et_insuranceComName.
		String insuranceName = nameEdit().getText().toString();
		String insuranceIdentityCard = et_insuranceIdentityCard.getText()
				.toString();
		String insurancePhone = et_insurancePhone.getText().toString();
		String insuranceDrivingYear = et_insuranceDrivingYear.getText()
				.toString();

		// Blank checks run first, so the length and format checks in ifTextInsurance never see an
		// empty field. Each stage shows only its first failing message.
		boolean ifSend = CheckEdit(insuranceName, insuranceIdentityCard,
				insurancePhone, insuranceDrivingYear);

		if (ifSend) {
			if (ifTextInsurance()) {
				// Only the name and phone go to the next screen; the identity number and driving
				// years are validated but not passed on.
				Intent i = new Intent(this, InsuranceCarActivity.class);
				i.putExtra("name", insuranceName);
				i.putExtra("phone", insurancePhone);
				startActivity(i);
			}
		}

	}

	/**
	 * 个人姓名或公司名称：当前显示的编辑框
	 */
	private EditText nameEdit() {
		// Returns the company field whenever the personal button is not checked.
		return rb_insurancePersonal.isChecked() ? et_insurancePerName : et_insuranceComName;
	}

	/**
	 * 判断编辑框是否有空值
	 */
	private boolean CheckEdit(String insuranceName,
			String insuranceIdentityCard, String insurancePhone,
			String insuranceDrivingYear) {
		boolean ifSend = false;
		// Fields are checked in the order name, identity, phone, driving years. The first one that
		// is blank after trim shows its toast, the later fields are not examined, and ifSend stays
		// false.
		if ("".equals(insuranceName.trim())) {
			Toast.makeText(this, "个人姓名/公司名称不能为空", Toast.LENGTH_SHORT).show();
		} else if ("".equals(insuranceIdentityCard.trim())) {
			Toast.makeText(this, "身份证号不能为空", Toast.LENGTH_SHORT).show();
		} else if ("".equals(insurancePhone.trim())) {
			Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
		} else if ("".equals(insuranceDrivingYear.trim())) {
			Toast.makeText(this, "司机驾龄不能为空", Toast.LENGTH_SHORT).show();
		} else {
			ifSend = true;
		}
		return ifSend;
	}

	/**
	 * 判断编辑框中输入的字符是否正确
	 */

	private boolean ifTextInsurance() {
		boolean ifSend = true;
		// The length counts untrimmed characters, so " A " passes with 3 characters while "A"
		// fails, and a 51-character name is rejected.
		if (nameEdit().getText().toString().length() < 2
				|| nameEdit().getText().toString().length() > 50) {
			ifSend = false;
			Toast.makeText(this, "请输入2~50个字符的名称", Toast.LENGTH_SHORT).show();
		} else if (et_insurancePhone.getText().toString().length() != 11) {
			ifSend = false;
			Toast.makeText(this, "请输入11位手机号", Toast.LENGTH_SHORT).show();
		} else if (et_insuranceDrivingYear.getText().toString().length() < 1
				|| Double.parseDouble(et_insuranceDrivingYear.getText().toString()) > 99) {
			ifSend = false;
			Toast.makeText(this, "请输入小于99的司机驾龄", Toast.LENGTH_SHORT).show();
		} else if (MyUtil.testIdentityCard(et_insuranceIdentityCard.getText()
				.toString()) == false) {
			ifSend = false;
			Toast.makeText(this, "请输入正确的身份证号", Toast.LENGTH_SHORT).show();
		} else {
			ifSend = true;
		}
		return ifSend;
	}

	@Override
	public void onClick(View v) {
		// The logo and the next button share this listener; any other id matches no case and does
		// nothing.
		switch (v.getId()) {
		case R.id.logoImage:
			finish();
			break;
		case R.id.btn_insuranceNext:
			sendInsurancePersonal();
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// All three groups report here, and only the id of the newly checked button is used. The
		// driver panel shows whenever Yes is checked, and the second-person panel also needs Two.
		// For example, Yes with One shows the driver panel only, Yes with Two shows both, and No
		// hides both.
		switch (checkedId) {
		case R.id.rb_insurancePeopleOne:
			if (rb_insuranceYes.isChecked()) {
				ll_insuranceDriver.setVisibility(View.VISIBLE);
				ll_insurancePatcher.setVisibility(View.GONE);
			} else if (rb_insuranceNo.isChecked()) {
				ll_insuranceDriver.setVisibility(View.GONE);
				ll_insurancePatcher.setVisibility(View.GONE);
			}
			break;
		case R.id.rb_insurancePeopleTwo:
			if (rb_insuranceYes.isChecked()) {
				ll_insuranceDriver.setVisibility(View.VISIBLE);
				ll_insurancePatcher.setVisibility(View.VISIBLE);
			} else if (rb_insuranceNo.isChecked()) {
				ll_insuranceDriver.setVisibility(View.GONE);
				ll_insurancePatcher.setVisibility(View.GONE);
			}
			break;
		case R.id.rb_insuranceYes:
			if (rb_insurancePeopleTwo.isChecked()) {
				ll_insuranceDriver.setVisibility(View.VISIBLE);
				ll_insurancePatcher.setVisibility(View.VISIBLE);
			} else if (rb_insurancePeopleOne.isChecked()) {
				ll_insuranceDriver.setVisibility(View.VISIBLE);
				ll_insurancePatcher.setVisibility(View.GONE);
			}
			break;
		case R.id.rb_insuranceNo:
			ll_insuranceDriver.setVisibility(View.GONE);
			ll_insurancePatcher.setVisibility(View.GONE);
			break;
		// Switching applicant type only swaps which name field is visible. Text typed in the
		// hidden field stays, but nameEdit ignores it.
		case R.id.rb_insurancePersonal:
			et_insurancePerName.setVisibility(View.VISIBLE);
			et_insuranceComName.setVisibility(View.GONE);
			break;
		case R.id.rb_insuranceCompany:
			et_insuranceComName.setVisibility(View.VISIBLE);
			et_insurancePerName.setVisibility(View.GONE);
			break;
		}
	}
}
