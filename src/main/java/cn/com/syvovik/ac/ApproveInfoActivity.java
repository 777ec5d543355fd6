/*
 * Runs the driver certification screen. It loads the driver's saved profile and up to three
 * certification photos (vehicle, driving licence, driver's licence) from the server, lets the
 * driver edit the fields and pick or shoot new photos, then validates the input and posts
 * everything as one multipart request. The stateCode intent extra controls the mode: "0" (under
 * review) and "2" (approved) lock the fields and turn photo taps into a full-screen viewer, while
 * other values keep the form editable. Photos are held as InputStream fields, and a newly chosen
 * photo wins over the downloaded one when submitting. The slot being filled is saved through
 * MyUtil.saveWhichPic before leaving for the camera or gallery, and onActivityResult reads it
 * back.
 */
package cn.com.syvovik.ac;

import cn.com.syvovik.Config;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.syvovik.R;
import cn.com.syvovik.bean.PersonalApproveEntity;
import cn.com.syvovik.bean.TruckInfoEntity;
import cn.com.syvovik.control.ProvinceGrideViewAdapter;
import cn.com.syvovik.util.KApplication;
import cn.com.syvovik.util.MyUtil;
import cn.com.syvovik.util.ParseDataUtil;
import cn.com.syvovik.util.ProgressShow;
import cn.com.syvovik.util.StringUtil;
import cn.com.syvovik.view.DragImageView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Set;

import org.apache.http.Header;

/**
 * 司机认证
 */
public class ApproveInfoActivity extends Activity implements OnClickListener {

	private EditText et_approveName, et_truckNumber;
	private EditText et_approveLengthChange, et_approveWeight;
	private Button btn_approveSure, btn_dialogNative, btn_dialogPhotograph;
	private TextView tv_title, tv_truckProvince, tv_approveType;
	private TextView tv_dialogCancel;
	private ImageView iv_approveLicPic, iv_approveLicImg, iv_approveDrive, iv_dialogImage;
	/**
	 * Streams of photos the driver picked or shot on this screen, set in onActivityResult:
	 * vehicle, driving licence, driver's licence.
	 */
	private InputStream isPic, isLic, isImg;
	/**
	 * Streams built from the photos downloaded by getApprocePic, used as fallbacks when the driver
	 * has not chosen a replacement.
	 */
	private InputStream isPicGet, isLicGet, isImgGet;
	/**
	 * Parsed response of getApproveData; only assigned when the server returns a non-empty body.
	 */
	private TruckInfoEntity truckInfoEntity;

	private String stateCode; // 司机认证状态
	private String token; // 用户token,user_id
	private int userId;
	private String approveName, truckProvince;// 司机信息
	private String truckNumber, truckTypeCode;// 车牌号和车辆类型
	private String approveLength, approveWeight;// 车长，载重

	private AlertDialog builderMyInfomation; // 选择图片来源的alertdialog
	private Bitmap bmImage; // 相册选中或相机拍摄的图片
	/** state:判断是否SD卡存在 */
	private String state;
	/** 图片名称 */
	private static final String IMAGE_FILE_NAME = "wlp.jpg";
	/** 请求码 */
	private static final int IMAGE_REQUEST_CODE = 0;
	/**
	 * The two request codes let onActivityResult tell a gallery pick (0) from a camera shot (1).
	 */
	private static final int CAMERA_REQUEST_CODE = 1;
	/** 弹窗 */
	private PopupWindow popWindow, popWindowPic;
	private GridView gv_truckNumber, gv_truckType;
	/**
	 * Province abbreviations shown in the plate-prefix grid; the tapped position indexes this
	 * array directly.
	 */
	private String[] strTruckNumber = { "京", "津", "冀", "晋", "蒙", "辽", "吉", "黑",
			"沪", "苏", "浙", "皖", "闽", "赣", "鲁", "豫", "鄂", "湘", "粤", "桂", "琼",
			"渝", "川", "贵", "云", "藏", "陕", "甘", "青", "宁", "新" };
	/**
	 * Vehicle type names shown in the type grid; a tap at position p stores p + 1 as
	 * truckTypeCode, so "敞车" at position 0 becomes "1".
	 */
	private String[] strTruckType = { "敞车", "高护栏", "厢式货车", "低底盘", "平板车", "保温车", "冷藏车", "特种车", "面包车", "轿车专用", "集装箱", "危险车", "半挂", "高底盘" };
	/**
	 * pdApprove is shared by picture downloads and the final submission; pdApproveGet covers only
	 * the profile request.
	 */
	private ProgressDialog pdApprove,pdApproveGet;
	private LinearLayout ll_approveWarn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because window features cannot be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_approve_info);

		// Order matters: widgets and the progress dialogs must exist before initUserInfo and
		// getApproveData use them, and stateCode must be read before the branch below.
		initWidget();
		initUserInfo();
		getApproveData();

		// 判断司机认证状态，已认证不可点击上传图片，未认证可以点击上传图片，认证中可以查看图片，以getApprocePic（）状态方法一致
		if (stateCode.equals("0") || stateCode.equals("2")) {
			et_approveName.setEnabled(false);
			tv_truckProvince.setEnabled(false);
			et_truckNumber.setEnabled(false);
			et_approveLengthChange.setEnabled(false);
			et_approveWeight.setEnabled(false);
			tv_approveType.setEnabled(false);

			getApprocePic(0, iv_approveDrive);
			getApprocePic(1, iv_approveLicPic);
			getApprocePic(2, iv_approveLicImg);
		} else if (stateCode.equals("1")) {
			getApprocePic(0, iv_approveDrive);
			getApprocePic(1, iv_approveLicPic);
			getApprocePic(2, iv_approveLicImg);
		}

		// The camera placeholder is set synchronously here, while each successful download clears
		// it later in its callback, which the HTTP client delivers after onCreate has returned.
		iv_approveDrive.setBackgroundResource(R.drawable.approve_camera);
		iv_approveLicPic.setBackgroundResource(R.drawable.approve_camera);
		iv_approveLicImg.setBackgroundResource(R.drawable.approve_camera);
		// 添加activity到list中
		KApplication.getInstance().addActivity(this);
	}
	
	private void initWidget() {
		findViewById(R.id.logoImage).setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("个人认证信息");

		et_approveName = (EditText) findViewById(R.id.et_approveName);
		et_truckNumber = (EditText) findViewById(R.id.et_truckNumber);// 车牌号
		et_approveLengthChange = (EditText) findViewById(R.id.et_approveLengthChange);// 车长
		et_approveWeight = (EditText) findViewById(R.id.et_approveWeight);// 载重
		tv_truckProvince = (TextView) findViewById(R.id.tv_truckProvince);// 车牌前缀
		tv_approveType = (TextView) findViewById(R.id.tv_approveType);// 车辆类型
		btn_approveSure = (Button) findViewById(R.id.btn_approveSure);

		iv_approveDrive = (ImageView) findViewById(R.id.iv_approveDrive);// 车辆图片
		iv_approveLicPic = (ImageView) findViewById(R.id.iv_approveLicPic);// 行驶证图片
		iv_approveLicImg = (ImageView) findViewById(R.id.iv_approveLicImg);// 驾驶证图片
		
		ll_approveWarn = (LinearLayout) findViewById(R.id.ll_approveWarn);

		btn_approveSure.setOnClickListener(this);
		iv_approveDrive.setOnClickListener(this);
		iv_approveLicPic.setOnClickListener(this);
		iv_approveLicImg.setOnClickListener(this);
		tv_truckProvince.setOnClickListener(this);
		tv_approveType.setOnClickListener(this);
		// External storage state is read once here; both camera branches in onClick and
		// onActivityResult check this snapshot rather than re-reading it.
		state = Environment.getExternalStorageState();
		
		ll_approveWarn.setVisibility(View.GONE);
		
		// Both dialogs are only created here; callers show and dismiss them around each request.
		pdApprove = ProgressShow.progress(this, "正在提交数据...");
		pdApproveGet = ProgressShow.progress(this, "正在获取数据...");
	}

	private void initUserInfo() {
		// Token and user id come from the locally saved login and are sent with every request this
		// screen makes.
		token = MyUtil.getSharedUserInfo(this).getToken();
		userId = MyUtil.getSharedUserInfo(this).getUser_id();
		stateCode = this.getIntent().getStringExtra("stateCode");
	}
	
	// 获取司机基本信息
	private void getApproveData() {
		// The request body is the token and user id serialized to JSON and passed through
		// MyUtil.aes, then sent as the single "info" form field.
		PersonalApproveEntity approveData = new PersonalApproveEntity(token,userId);
		String data = MyUtil.createJsonString(approveData);
		String key = null;
		try {
			key = MyUtil.aes(data);
		} catch (Exception e) {
			// If encryption throws, key stays null and the request is still sent with a null
			// "info" value.
			e.printStackTrace();
		}
		// 获取服务器数据
		pdApproveGet.show();
		AsyncHttpClient getApproveClient = new AsyncHttpClient();
		RequestParams getApproveParams = new RequestParams();
		getApproveParams.put("info", key);
		getApproveClient.post(Config.ACTION_GET_APPROVE, getApproveParams, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				pdApproveGet.dismiss();
				String returnApproveInfo = new String(responseBody);
				// Response handling: code 200 fills the form, 402 shows the server message and
				// sends the user back to LoginActivity, and any other code only shows the message.
				if (returnApproveInfo != null && !"".equals(returnApproveInfo)) {
					truckInfoEntity = ParseDataUtil.parseTruckInfo(returnApproveInfo);
					if (truckInfoEntity.getCode() == 200) {
						et_approveName.setText(truckInfoEntity.getName());

						// 截取车牌号，汉字
						String number = truckInfoEntity.getDriver_num();
						if (number != null && !"".equals(number)) {
							// The first character is the province prefix and the rest goes to the
							// number box; "京A12345" splits into "京" and "A12345", which is the
							// six-character form ifTextTruck later requires.
							tv_truckProvince.setText(number.substring(0, 1));
							et_truckNumber.setText(number.substring(1));
						}
						
						et_approveLengthChange.setText(truckInfoEntity.getDriver_len());// 车长
						et_approveWeight.setText(truckInfoEntity.getDriver_load());// 载重
						// initTruckType maps a type code to its display name; sendApproveInfoData
						// does the reverse lookup when no new type was picked.
						tv_approveType.setText(MyUtil.initTruckType().get(truckInfoEntity.getDriver_type()));// 车辆类型
					} else if (truckInfoEntity.getCode() == 402) {
						MyUtil.showToast(ApproveInfoActivity.this, truckInfoEntity.getError_code());
						startActivity(new Intent(ApproveInfoActivity.this, LoginActivity.class));
						finish();
					} else {
						MyUtil.showToast(ApproveInfoActivity.this, truckInfoEntity.getError_code());
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// A failed profile request only closes the dialog; the form keeps whatever it
				// held, usually empty fields.
				pdApproveGet.dismiss();
			}
		});
	}

	// 从服务器获取的认证图片
	private Bitmap bitmap;

	/**
	 * Downloads one certification photo; picCode 0, 1 and 2 select the vehicle, driving licence
	 * and driver's licence images, and imageView should be the matching view.
	 */
	private void getApprocePic(final int picCode, final ImageView imageView) {
		PersonalApproveEntity approveData = new PersonalApproveEntity(token, userId, picCode);
		String data = MyUtil.createJsonString(approveData);
		String key = null;
		try {
			key = MyUtil.aes(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Each of the three calls from onCreate shows the same dialog, and the first callback to
		// arrive dismisses it.
		pdApprove.show();
		AsyncHttpClient approvePicClient = new AsyncHttpClient();
		RequestParams approvePicParams = new RequestParams();
		approvePicParams.put("info", key);
		approvePicClient.post(Config.ACTION_APPROVE_Pic, approvePicParams, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				pdApprove.dismiss();
				// The decoded image goes into the shared bitmap field, so with three requests in
				// flight it holds whichever reply was handled last.
				bitmap = MyUtil.Bytes2Bimap(responseBody);
				if (picCode == 0) {
					if (bitmap != null) {
						iv_approveDrive.setBackground(null); // 去除背景图片
						// Converting to a stream lets a resubmission reuse the downloaded photo
						// when the driver does not replace it.
						isPicGet = MyUtil.Bitmap2InputStream(bitmap);
					}
				}

				if (picCode == 1) {
					if (bitmap != null) {
						iv_approveLicPic.setBackground(null); // 去除背景图片
						isLicGet = MyUtil.Bitmap2InputStream(bitmap);
					}
				}

				if (picCode == 2) {
					if (bitmap != null) {
						iv_approveLicImg.setBackground(null); // 去除背景图片
						isImgGet = MyUtil.Bitmap2InputStream(bitmap);
					}
				}
				// The view is set even when decoding returned null, which leaves the view with no
				// image.
				imageView.setImageBitmap(bitmap);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				pdApprove.dismiss();
				// On failure the error drawable replaces the camera placeholder, so the slot shows
				// that the download failed.
				imageView.setBackgroundResource(R.drawable.image_fail);
				MyUtil.showToast(ApproveInfoActivity.this, "获取图片失败");
			}
		});

	}

	// 获取司机输入的认证信息并校验
	private void initApproveData() {
		// Each input is read into a field here because sendApproveInfoData builds the request from
		// these fields, not from the views.
		approveName = et_approveName.getText().toString();

		// 获取车牌号码
		truckNumber = et_truckNumber.getText().toString();

		approveLength = et_approveLengthChange.getText().toString();// 车长

		approveWeight = et_approveWeight.getText().toString();// 载重

		truckProvince = tv_truckProvince.getText().toString();// 车牌前缀

		// Name checks run first, in order: empty, then non-Chinese. The plate format check only
		// matters once ifTextTruck has passed, and each rejection closes the dialog opened in
		// onClick.
		boolean ifName = MyUtil.testChinese(approveName);
		boolean ifRight = MyUtil.testCarNumber(truckNumber);
		// A false result from stringNull is treated as an empty name.
		if (!StringUtil.stringNull(approveName)) {
			pdApprove.dismiss();
			MyUtil.showToast(this, "姓名不能为空");
		} else if (!ifName) {
			pdApprove.dismiss();
			MyUtil.showToast(this, "只能输入中文");
		} else if (ifTextTruck()) {
			if (!ifRight) {
				pdApprove.dismiss();
				MyUtil.showToast(this, "请输入正确的车牌号");
			} else {
				try {
					// Any IOException from resetting the photo streams is only logged, and the
					// progress dialog opened in onClick is left showing.
					sendApproveInfoData();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else
			pdApprove.dismiss();
	}

	/**
	 * Returns true only if the plate is exactly six characters, the length is between 3 and 30 and
	 * the weight between 1 and 100, all inclusive. It stops at the first failure and shows a
	 * toast, so a length of "2.5" gives the too-small message and returns false.
	 */
	private boolean ifTextTruck() {
		boolean ifTruck = false;
		// 判断六位车牌号
		if (et_truckNumber.getText().toString().length() != 6)
			Toast.makeText(this, "请输入6位车牌号", Toast.LENGTH_SHORT).show();
		else {
			if (!StringUtil.stringNull(et_approveLengthChange.getText().toString()))
				Toast.makeText(this, "您还没有输入车长哦", Toast.LENGTH_SHORT).show();
			else if (Double.parseDouble(et_approveLengthChange.getText().toString()) < 3)
				Toast.makeText(this, "世界太大,您的车辆太小啦", Toast.LENGTH_SHORT).show();
			else if (Double.parseDouble(et_approveLengthChange.getText().toString()) > 30)
				Toast.makeText(this, "世界太小,您的车辆太大啦", Toast.LENGTH_SHORT).show();
			else {
				if (!StringUtil.stringNull(et_approveWeight.getText().toString()))
					Toast.makeText(this, "您还没有输入车载重哦", Toast.LENGTH_SHORT).show();
				else if (Double.parseDouble(et_approveWeight.getText().toString()) < 1)
					Toast.makeText(this, "载重太小了,您这是自行车么", Toast.LENGTH_SHORT).show();
				else if (Double.parseDouble(et_approveWeight.getText().toString()) > 100)
					Toast.makeText(this, "载重太大,该减减肥了", Toast.LENGTH_SHORT).show();
				else
					ifTruck = true;
			}
		}
		// The caller dismisses the progress dialog whenever this is false; this method only shows
		// toasts.
		return ifTruck;
	}

	private void sendApproveInfoData() throws IOException {
		// This is already visible after onClick; calling show again keeps it on screen during the
		// upload.
		pdApprove.show();
		// 定义异步client，实现get，post方法
		AsyncHttpClient approveInfoHttp = new AsyncHttpClient();
		RequestParams approveInfoParam = new RequestParams();
		// Unlike the read requests, the submission sends plain form fields and files rather than
		// an encrypted "info" value.
		approveInfoParam.put("token", token);
		approveInfoParam.put("user_id", userId);
		approveInfoParam.put("name", approveName);// 姓名
		approveInfoParam.put("phone", MyUtil.getSharedUserInfo(this).getUname());// 电话
		// The full plate is the province prefix chosen in the grid followed by the six typed
		// characters.
		approveInfoParam.put("driver_num", truckProvince + truckNumber);// 车牌号
		approveInfoParam.put("driver_len", approveLength);// 车长
		approveInfoParam.put("driver_load", approveWeight);// 载重
	
		// A type picked in the popup this session is sent as its code. Otherwise the displayed
		// name is matched against every value of initTruckType and its key is sent; if nothing
		// matches, driver_type is left out.
		if (!(truckTypeCode == null) && !"".equals(truckTypeCode))
			approveInfoParam.put("driver_type", truckTypeCode);
		else {
			String type = tv_approveType.getText().toString();
			Set<String> truckType = MyUtil.initTruckType().keySet();
			for (String ks : truckType) {
				if (type.equals(MyUtil.initTruckType().get(ks))) {
					approveInfoParam.put("driver_type", ks);
				}
			}	
		}// 车辆类型
		
		// 再次提交时，已选图片的流从头读起
		for (InputStream is : new InputStream[] { isPic, isLic, isImg, isPicGet, isLicGet, isImgGet })
			if (is != null)
				is.reset();
		// For each of the three photos, a newly chosen stream wins over the downloaded one. If
		// neither exists the method dismisses the dialog, asks for that photo and returns before
		// anything is posted.
		if (!(isPic == null) &&!"".equals(isPic) ) {
			approveInfoParam.put("driver_pic", isPic);// 车辆图片，上传文件使用InputStream
		}else if(!(isPicGet == null) && !"".equals(isPicGet)){
			approveInfoParam.put("driver_pic", isPicGet);
		}else {
			pdApprove.dismiss();
			MyUtil.showToast(this, "请上传车辆照片");
			return;
		}
		if (!(isLic == null) && !"".equals(isLic))
			approveInfoParam.put("driver_lic_pic", isLic);// 行驶证图片
		else if (!(isLicGet == null) && !"".equals(isLicGet))
			approveInfoParam.put("driver_lic_pic", isLicGet);
		else {
			pdApprove.dismiss();
			MyUtil.showToast(this, "请上传行驶证照片");
			return;
		}
		if (!(isImg == null) && !"".equals(isImg))
			approveInfoParam.put("driver_lic_img", isImg);// 驾驶证图片
		else if (!(isImgGet == null) && !"".equals(isImgGet))
			approveInfoParam.put("driver_lic_img", isImgGet);
		else {
			pdApprove.dismiss();
			MyUtil.showToast(this, "请上传驾驶证照片");
			return;
		}
		// The upload only starts after all three photo parts are present.
		approveInfoHttp.post(Config.ACTION_APPROVE, approveInfoParam, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				pdApprove.dismiss();
				String jsonString = new String(responseBody);
				if (jsonString != null && !"".equals(jsonString)) {
					PersonalApproveEntity entity = ParseDataUtil.parseApprove(jsonString);
					// 200 records the local approval state as "0" (under review) and closes the
					// screen, 402 sends the user to log in again, and any other code only shows
					// the server's message.
					if (entity.getCode() == 200) {
						MyUtil.saveApproveState(ApproveInfoActivity.this,"0");
						MyUtil.showToast(ApproveInfoActivity.this, "资料已提交，请耐心等待...");
						finish();
					} else if (entity.getCode() == 402) {
						MyUtil.showToast(ApproveInfoActivity.this, entity.getError_code());
						startActivity(new Intent(ApproveInfoActivity.this, LoginActivity.class));
						finish();
					} else {
						MyUtil.showToast(ApproveInfoActivity.this, entity.getError_code());
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				pdApprove.dismiss();
				// Network failure keeps the screen open with all inputs and chosen photos intact,
				// so the driver can tap submit again.
				Toast.makeText(ApproveInfoActivity.this, R.string.intent_fail, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Opens the photo source chooser; i (0, 1 or 2) only selects which sample illustration the
	 * dialog shows. The chosen slot has already been saved by onClick.
	 */
	private void dialogSelectPhone(int i) {
		builderMyInfomation = new AlertDialog.Builder(this).create();
		builderMyInfomation.getWindow().setGravity(Gravity.CENTER);
		builderMyInfomation.show();
		// The custom layout is put into the dialog's window after show, and its buttons are looked
		// up from that window, not from the activity layout.
		builderMyInfomation.getWindow().setContentView(R.layout.dialog_my_approve);
		btn_dialogNative = (Button) builderMyInfomation.getWindow().findViewById(R.id.btn_dialogNative);
		btn_dialogPhotograph = (Button) builderMyInfomation.getWindow().findViewById(R.id.btn_dialogPhotograph);
		iv_dialogImage = (ImageView) builderMyInfomation.getWindow().findViewById(R.id.iv_dialogImage);
		tv_dialogCancel = (TextView) builderMyInfomation.getWindow().findViewById(R.id.tv_dialogCancel);
		if (i == 0)
			iv_dialogImage.setBackgroundResource(R.drawable.approve_car);
		else if (i == 1)
			iv_dialogImage.setBackgroundResource(R.drawable.approve_lic);
		else if(i==2)
			iv_dialogImage.setBackgroundResource(R.drawable.approve_img);
		// The dialog's buttons reuse this activity's onClick, so their ids are handled in the same
		// switch.
		btn_dialogNative.setOnClickListener(this);
		btn_dialogPhotograph.setOnClickListener(this);
		tv_dialogCancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.logoImage:
			finish();
			break;
		case R.id.tv_truckProvince:// 车牌简称
			// The second argument selects the grid: 0 shows provinces, any other value shows
			// vehicle types.
			showPopWindow(tv_truckProvince, 0);
			break;
		case R.id.tv_approveType:// 车辆类型
			showPopWindow(tv_approveType, 2);
			break;
		case R.id.iv_approveDrive:// 添加车辆照片
			// 通过SharedPreferences保存选择那张照片状态方便获取
			MyUtil.saveWhichPic(getApplicationContext(), "drive");
			// In the locked states the tap copies the view's current drawing into a bitmap and
			// shows it full screen; otherwise it opens the chooser to replace the photo.
			if (stateCode.equals("0") || stateCode.equals("2")) {
				iv_approveDrive.setDrawingCacheEnabled(true);
				// The drawing cache is enabled only long enough to copy it, and createBitmap makes
				// an independent copy before the cache is turned off.
				Bitmap bitmapDrive = Bitmap.createBitmap(iv_approveDrive.getDrawingCache());
				iv_approveDrive.setDrawingCacheEnabled(false);
				if (bitmapDrive != null) {
					showPopWindowPic(iv_approveDrive, bitmapDrive);
				} else
					MyUtil.showToast(this, "正在获取图片");
			} else
				dialogSelectPhone(0);
			break;
		case R.id.iv_approveLicPic:// 添加行驶证图片
			// 通过SharedPreferences保存选择那张照片状态方便获取
			MyUtil.saveWhichPic(getApplicationContext(), "pic");
			if (stateCode.equals("0") || stateCode.equals("2")) {
				iv_approveLicPic.setDrawingCacheEnabled(true);
				Bitmap bitmapLic = Bitmap.createBitmap(iv_approveLicPic.getDrawingCache());
				iv_approveLicPic.setDrawingCacheEnabled(false);
				if (bitmapLic != null) {
					showPopWindowPic(iv_approveLicPic, bitmapLic);
				} else
					MyUtil.showToast(this, "正在获取图片");
			} else
				dialogSelectPhone(1);

			break;
		case R.id.iv_approveLicImg:// 添加驾驶证图片
			// 通过SharedPreferences保存选择那张照片状态方便获取
			MyUtil.saveWhichPic(getApplicationContext(), "img");
			if (stateCode.equals("0") || stateCode.equals("2")) {
				iv_approveLicImg.setDrawingCacheEnabled(true);
				Bitmap bitmapImg = Bitmap.createBitmap(iv_approveLicImg.getDrawingCache());
				iv_approveLicImg.setDrawingCacheEnabled(false);
				if (bitmapImg != null) {
					showPopWindowPic(iv_approveLicImg, bitmapImg);
				} else
					MyUtil.showToast(this, "正在获取图片");
			} else
				dialogSelectPhone(2);
			break;
		case R.id.btn_approveSure:
			// Only states other than "0" and "2" may submit; the dialog is shown here, and every
			// rejection path in initApproveData closes it.
			if (stateCode.equals("0")) {
				MyUtil.showToast(this, "资料正在审核中，请耐心等待...");
			} else if (stateCode.equals("2")) {
				MyUtil.showToast(this, "资料已审核通过，无需再次提交");
			} else {
				pdApprove.show();
				initApproveData();// 获取输入信息并提交
			}
			break;
		case R.id.tv_dialogCancel:
			// cancel closes the chooser without changing any photo.
			builderMyInfomation.cancel();
			break;
		case R.id.btn_dialogPhotograph:

			// 调用照相机
			Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// 判断存储卡是否可以用，可用进行存储
			if (state.equals(Environment.MEDIA_MOUNTED)) {
				// With storage mounted, the camera writes a full-size image to the fixed file
				// name, which onActivityResult reads back. Without storage the camera is still
				// launched, but the result branch only shows a toast.
				intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME)));
			}
			startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
			break;
		case R.id.btn_dialogNative:
			// The gallery result comes back as a content URI in the result intent's data.
			Intent intentNative = new Intent(Intent.ACTION_PICK, null);

			// 如果限制上传到服务器的图片类型时可以直接写如：image/jpeg,是 类型字符串，也可以*
			intentNative.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(intentNative, IMAGE_REQUEST_CODE);
			break;
		default:
			break;
		}
	}

	/**
	 * 弹出图片popWindow
	 */
	private void showPopWindowPic(View parent,Bitmap bitmap) {
		// A new viewer is built only while none is open. The back button dismisses it and clears
		// the field so the next tap can open another.
		if (popWindowPic == null) {
			// OnTouchListener //点击事件
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View view = layoutInflater.inflate(R.layout.imageview_show, null);
			view.findViewById(R.id.iv_back).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					popWindowPic.dismiss();
					popWindowPic = null;
				}
			});
			// 创建一个PopupWindow对象 //窗口的宽.高
			popWindowPic = new PopupWindow(view, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			popWindowPic.setFocusable(true);// 获得焦点
			// 显示窗口
			popWindowPic.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			DragImageView imageBitmap = (DragImageView) view.findViewById(R.id.div_main);
			imageBitmap.setImageBitmap(bitmap);
		}
	}

	/**
	 * 弹出popWindow
	 */
	private void showPopWindow(View parent, final int whichOne) {
		// The soft keyboard is closed first so it does not cover the full-screen grid.
		if (getCurrentFocus() != null) {
			// 关闭虚拟键盘
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}

		// 创建一个PopupWindow对象 ，实现输入法不会遮挡住展开图层
		if (popWindow == null) {
			// OnTouchListener //点击事件
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View view = layoutInflater.inflate(R.layout.grideview_truck_number, null);
			view.findViewById(R.id.rl_pupwin).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					popWindow.dismiss();
					popWindow = null;
				}
			});
			// 创建一个PopupWindow对象 //窗口的宽.高
			popWindow = new PopupWindow(view, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			popWindow.setFocusable(true);// 获得焦点
			// 显示窗口
			popWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			gv_truckNumber = (GridView) view.findViewById(R.id.gv_truckNumber);
			gv_truckType = (GridView) view.findViewById(R.id.gv_truckType);
			if (whichOne == 0) {
				gv_truckNumber.setVisibility(View.VISIBLE);
				gv_truckType.setVisibility(View.GONE);
				ProvinceGrideViewAdapter adapterTruckInfo = new ProvinceGrideViewAdapter(this, strTruckNumber, 0);
				gv_truckNumber.setAdapter(adapterTruckInfo);

				gv_truckNumber.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id) {
						tv_truckProvince.setText(strTruckNumber[position]);
						// This value is not used for the plate: initApproveData reads truckNumber
						// from the text box again before submitting.
						truckNumber = (position + 1) + "";
						popWindow.dismiss();
						popWindow = null;
					}
				});
			} else {
				gv_truckNumber.setVisibility(View.GONE);
				gv_truckType.setVisibility(View.VISIBLE);

				ProvinceGrideViewAdapter adapterTruckInfo = new ProvinceGrideViewAdapter(this, strTruckType, 1);
				gv_truckType.setAdapter(adapterTruckInfo);

				gv_truckType.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id) {
						tv_approveType.setText(strTruckType[position]);
						// The code chosen here takes priority over the displayed name when the
						// request is built.
						truckTypeCode = (position + 1) + "";
						popWindow.dismiss();
						popWindow = null;
					}
				});
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The slot saved in onClick decides which view and which stream receive the new image; the
		// flag is read even when the result is cancelled.
		String flag = MyUtil.getSharedWhichPic(getApplicationContext());
		// A cancelled pick or shot leaves the current photo and stream untouched.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			// 当选择本地图片时调用
			case IMAGE_REQUEST_CODE:
				if (flag.equals("drive")) {
					Bitmap dirver = getImageBitmap(data.getData(), iv_approveDrive);
					isPic = MyUtil.Bitmap2InputStream(dirver);// 图片转换为IO流
				} else if (flag.equals("pic")) {
					Bitmap lic = getImageBitmap(data.getData(), iv_approveLicPic);
					isLic = MyUtil.Bitmap2InputStream(lic);
				} else if (flag.equals("img")) {
					Bitmap img = getImageBitmap(data.getData(), iv_approveLicImg);
					isImg = MyUtil.Bitmap2InputStream(img);
				}
				break;
			// 当选择拍照时调用
			case CAMERA_REQUEST_CODE:
				// 判断存储卡是否可以用，可用进行存储
				if (state.equals(Environment.MEDIA_MOUNTED)) {
					// This is the same file the camera intent was told to write, found again by
					// its fixed name.
					File tempFile = new File(Environment.getExternalStorageDirectory() + "/" + IMAGE_FILE_NAME);
					if (flag.equals("drive")) {
						Bitmap driver = getImageBitmap(Uri.fromFile(tempFile), iv_approveDrive);
						isPic = MyUtil.Bitmap2InputStream(driver);// 图片转换为IO流
					} else if (flag.equals("pic")) {
						Bitmap lic = getImageBitmap(Uri.fromFile(tempFile), iv_approveLicPic);
						isLic = MyUtil.Bitmap2InputStream(lic);
					} else if (flag.equals("img")) {
						Bitmap img = getImageBitmap(Uri.fromFile(tempFile), iv_approveLicImg);
						isImg = MyUtil.Bitmap2InputStream(img);
					}
				} else {
					Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_LONG).show();
				}
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 按uri缩小解码图片并显示，同时关闭选择图片的弹窗
	 */
	private Bitmap getImageBitmap(Uri uri, ImageView imageView) {
		ContentResolver resolver = getContentResolver();

		// inSampleSize 4 decodes at a quarter of each dimension, so a 4000 by 3000 photo becomes
		// about 1000 by 750, sixteen times fewer pixels.
		Options options = new Options();
		options.inSampleSize = 4;
		try {
			bmImage = BitmapFactory.decodeStream(resolver.openInputStream(uri), null, options);
			imageView.setImageBitmap(bmImage);
			// Closing the source chooser here means it disappears only once an image has been
			// decoded and shown.
			builderMyInfomation.cancel();
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		return bmImage;
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		// Resume and pause are reported in pairs so the analytics library can time each visit to
		// this screen.
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause(){
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
