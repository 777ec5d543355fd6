/*
 * Hosts the app's main screen: a bottom bar of five tabs that swaps fragments inside the fl_wlp
 * container, with the goods tab shown first. On creation it reads the stored user id and token and
 * sends them, encrypted by MyUtil.aes, to two server actions. One returns the approval state and
 * the other the notification settings; the results are saved locally and push registration is
 * switched on or off. It also fetches update information on a worker thread and hands it to a
 * main-thread Handler, which may open an update dialog. Back must be pressed twice within two
 * seconds to leave.
 */
package cn.com.syvovik;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.syvovik.ac.LoginActivity;
import cn.com.syvovik.bean.PersonalApproveEntity;
import cn.com.syvovik.bean.SetEntity;
import cn.com.syvovik.fm.ActivityFragment;
import cn.com.syvovik.fm.CenterFragment;
import cn.com.syvovik.fm.DriverHelpFragment;
import cn.com.syvovik.fm.GoodsFragment;
import cn.com.syvovik.fm.LineFragment;
import cn.com.syvovik.service.DownloadService;
import cn.com.syvovik.service.LocationService;
import cn.com.syvovik.util.HttpDownload;
import cn.com.syvovik.util.KApplication;
import cn.com.syvovik.util.MyUtil;
import cn.com.syvovik.util.ParseDataUtil;

import com.baidu.mapapi.SDKInitializer;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for all five bottom tab layouts; onClick branches on the clicked
 * view's id.
 */
public class MainActivity extends ActionBarActivity implements View.OnClickListener {

	private ImageView iv_bottomGoods;
	private ImageView iv_bottomDriverHelp;
	private ImageView iv_bottomDriverChat;
	private ImageView iv_bottomCenter;
	private ImageView iv_bottomActivity;

	private TextView tv_bottomGoods;
	private TextView tv_bottomDriverHelp;
	private TextView tv_bottomDriverChat;
	private TextView tv_bottomCenter;
	private TextView tv_bottomActivity;

	private RelativeLayout rl_bottomGoods;
	private RelativeLayout rl_bottomDriverHelp;
	private RelativeLayout rl_bottomDriverChat;
	private RelativeLayout rl_bottomCenter;
	private RelativeLayout rl_bottomActivity;

	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;

	private GoodsFragment goodsFragment;
	private LineFragment lineFragment;
	private DriverHelpFragment driverHelpFragment;
	private CenterFragment centerFragment;
	private ActivityFragment activityFragment;

	/**
	 * Set by a first back press and cleared by a delayed runnable after 2000 ms; onBackPressed
	 * only exits while it is true.
	 */
	private boolean isExit;

	/**
	 * Values of Message.what posted from the thread in downUpdateInfo and read by the Handler
	 * built in update().
	 */
	private static final int SUCCESS = 1;
	private static final int FAIL = 2;

	/**
	 * Created in update() on the main thread, so its handleMessage runs there even though messages
	 * are sent from a worker thread.
	 */
	private Handler handler;

	/**
	 * Token and userId are loaded in initWidget and are the credentials both server requests send,
	 * so they must be set before initUserInfo and initSendSet run.
	 */
	private String token;
	private int userId;
	/**
	 * Filled from a code-200 settings response in initSendSet; msgStatus 1 registers push and 0
	 * unregisters it.
	 */
	private int msgStatus;
	private int smsStatus;
	private int voiceStatus;
	private SetEntity parseSet;
	public String cityNameS = "0";
	private String phone;
	private String driverNumber;
	private String state;

	/**
	 * Last parsed approval response; its status code, uname and driver number are copied into
	 * state, phone and driverNumber.
	 */
	private PersonalApproveEntity parseApproveState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The map SDK is initialized with the application context before the layout is inflated.
		SDKInitializer.initialize(getApplicationContext());
		// requestWindowFeature is only accepted before setContentView, so this order must stay.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		// initWidget must come first because it loads token and userId, which the next calls read;
		// moving it later would send a null token and user id 0.
		initWidget();
		initUserInfo();
		// Starts the update check; the network call itself runs off the main thread.
		update();
		XGPushConfig.enableDebug(this, true);
		// Requests the notification settings; the response decides push registration or sends the
		// user back to login.
		initSendSet();
		// The location service is started each time this activity is created.
		startService(new Intent(this, LocationService.class));
		// Turns off automatic per-activity duration tracking in the analytics SDK; onResume and
		// onPause below still report to it.
		MobclickAgent.openActivityDurationTrack(false);
		// Registers this activity with the application singleton.
		KApplication.getInstance().addActivity(this);

	}

	private void initWidget() {
		rl_bottomGoods = (RelativeLayout) findViewById(R.id.rl_bottomGoods);
		rl_bottomDriverHelp = (RelativeLayout) findViewById(R.id.rl_bottomDriverHelp);
		rl_bottomDriverChat = (RelativeLayout) findViewById(R.id.rl_bottomDriverChat);
		rl_bottomCenter = (RelativeLayout) findViewById(R.id.rl_bottomCenter);
		rl_bottomActivity = (RelativeLayout) findViewById(R.id.rl_bottomActivity);

		tv_bottomGoods = (TextView) findViewById(R.id.tv_bottomGoods);
		tv_bottomDriverHelp = (TextView) findViewById(R.id.tv_bottomDriverHelp);
		tv_bottomDriverChat = (TextView) findViewById(R.id.tv_bottomDriverChat);
		tv_bottomCenter = (TextView) findViewById(R.id.tv_bottomCenter);
		tv_bottomActivity = (TextView) findViewById(R.id.tv_bottomActivity);

		iv_bottomGoods = (ImageView) findViewById(R.id.iv_bottomGoods);
		iv_bottomDriverHelp = (ImageView) findViewById(R.id.iv_bottomDriverHelp);
		iv_bottomDriverChat = (ImageView) findViewById(R.id.iv_bottomDriverChat);
		iv_bottomCenter = (ImageView) findViewById(R.id.iv_bottomCenter);
		iv_bottomActivity = (ImageView) findViewById(R.id.iv_bottomActivity);

		// All five tab containers share this activity as listener; the icons and labels inside
		// them get no listener of their own.
		rl_bottomGoods.setOnClickListener(this);
		rl_bottomDriverHelp.setOnClickListener(this);
		rl_bottomDriverChat.setOnClickListener(this);
		rl_bottomCenter.setOnClickListener(this);
		rl_bottomActivity.setOnClickListener(this);

		// 获取用户信息
		userId = MyUtil.getSharedUserInfo(this).getUser_id();
		// Both values come from the same stored user info, read twice.
		token = MyUtil.getSharedUserInfo(this).getToken();
		// The goods tab is made visible before the user taps anything.
		setShowFragmentGoods();

	}

	/**
	 * 显示货源Fragment 默认显示此Fragment
	 */
	private void setShowFragmentGoods() {
		// Uses replace rather than add, so whatever sat in fl_wlp is removed and this new
		// GoodsFragment becomes the instance onClick later hides and shows.
		fragmentManager = this.getSupportFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();
		goodsFragment = new GoodsFragment();
		fragmentTransaction.replace(R.id.fl_wlp, goodsFragment);

		// The selected tab gets wlp_bg text and a green icon, the other four gray text and plain
		// icons; every onClick branch repeats this pattern for its own tab.
		tv_bottomGoods.setTextColor(getResources().getColor(R.color.wlp_bg));
		tv_bottomDriverHelp.setTextColor(getResources().getColor(
				R.color.wlp_bottom_tvgray));
		tv_bottomDriverChat.setTextColor(getResources().getColor(
				R.color.wlp_bottom_tvgray));
		tv_bottomCenter.setTextColor(getResources().getColor(
				R.color.wlp_bottom_tvgray));
		tv_bottomActivity.setTextColor(getResources().getColor(
				R.color.wlp_bottom_tvgray));

		iv_bottomGoods.setBackgroundResource(R.drawable.goods_green);
		iv_bottomDriverHelp.setBackgroundResource(R.drawable.line);
		iv_bottomDriverChat.setBackgroundResource(R.drawable.driver_help);
		iv_bottomCenter.setBackgroundResource(R.drawable.center);
		iv_bottomActivity.setBackgroundResource(R.drawable.activity);

		// The commit comes after the views are restyled; the style calls do not depend on it.
		fragmentTransaction.commit();
	}

	@Override
	public void onClick(View view) {
		// A new transaction is begun on each click because a committed transaction cannot be
		// committed again.
		fragmentManager = this.getSupportFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();
		// Each branch lazily creates all five fragments so the hide calls always have objects,
		// then hides the other four and shows its own, adding it to fl_wlp only on its first
		// selection. Hidden fragments stay attached, so switching back keeps their state instead
		// of recreating them. For example, tapping the center tab twice: the first tap adds and
		// shows centerFragment, the second finds isAdded true and only shows it.
		switch (view.getId()) {
		// The DriverChat tab shows driverHelpFragment and highlights its label with the
		// driver_help_green icon.
		case R.id.rl_bottomDriverChat:
			if (goodsFragment == null) {
				goodsFragment = new GoodsFragment();
			}
			if (lineFragment == null) {
				lineFragment = new LineFragment();
			}
			if (driverHelpFragment == null) {
				driverHelpFragment = new DriverHelpFragment();
			}
			if (centerFragment == null) {
				centerFragment = new CenterFragment();
			}
			if (activityFragment == null) {
				activityFragment = new ActivityFragment();
			}

			// isAdded guards against adding the same fragment instance to the manager a second
			// time.
			if (!driverHelpFragment.isAdded()) {
				fragmentTransaction.hide(goodsFragment)
						.hide(lineFragment)
						.hide(centerFragment)
						.hide(activityFragment)
						.add(R.id.fl_wlp, driverHelpFragment)
						.show(driverHelpFragment).commit();
			} else {
				fragmentTransaction.hide(goodsFragment)
						.hide(lineFragment)
						.hide(centerFragment)
						.hide(activityFragment)
						.show(driverHelpFragment).commit();
			}

			tv_bottomGoods.setTextColor(getResources().getColor(
					R.color.wlp_bottom_tvgray));
			tv_bottomDriverHelp.setTextColor(getResources().getColor(
					R.color.wlp_bottom_tvgray));
			tv_bottomDriverChat.setTextColor(getResources().getColor(
					R.color.wlp_bg));
			tv_bottomCenter.setTextColor(getResources().getColor(
					R.color.wlp_bottom_tvgray));
			tv_bottomActivity.setTextColor(getResources().getColor(
					R.color.wlp_bottom_tvgray));

			iv_bottomGoods.setBackgroundResource(R.drawable.goods);
			iv_bottomDriverHelp.setBackgroundResource(R.drawable.line);
			iv_bottomDriverChat.setBackgroundResource(R.drawable.driver_help_green);
			iv_bottomCenter.setBackgroundResource(R.drawable.center);
			iv_bottomActivity.setBackgroundResource(R.drawable.activity);

			break;
		// The DriverHelp tab shows lineFragment and lights up the line_green icon.
		case R.id.rl_bottomDriverHelp:
			if (goodsFragment == null) {
				goodsFragment = new GoodsFragment();
			}
			if (lineFragment == null) {
				lineFragment = new LineFragment();
			}
			if (driverHelpFragment == null) {
				driverHelpFragment = new DriverHelpFragment();
			}
			if (centerFragment == null) {
				centerFragment = new CenterFragment();
			}
			if (activityFragment == null) {
				activityFragment = new ActivityFragment();
			}

			if (!lineFragment.isAdded()) {
				fragmentTransaction.hide(goodsFragment)
						.hide(driverHelpFragment).hide(centerFragment)
						.hide(activityFragment).add(R.id.fl_wlp, lineFragment)
						.show(lineFragment).commit();
			} else {
				fragmentTransaction.hide(goodsFragment)
						.hide(driverHelpFragment).hide(centerFragment)
						.hide(activityFragment).show(lineFragment).commit();
			}

			tv_bottomGoods.setTextColor(getResources().getColor(
					R.color.wlp_bottom_tvgray));
			tv_bottomDriverHelp.setTextColor(getResources().getColor(
					R.color.wlp_bg));
			tv_bottomDriverChat.setTextColor(getResources().getColor(
					R.color.wlp_bottom_tvgray));
			tv_bottomCenter.setTextColor(getResources().getColor(
					R.color.wlp_bottom_tvgray));
			tv_bottomActivity.setTextColor(getResources().getColor(
					R.color.wlp_bottom_tvgray));

			iv_bottomGoods.setBackgroundResource(R.drawable.goods);
			iv_bottomDriverHelp.setBackgroundResource(R.drawable.line_green);
			iv_bottomDriverChat.setBackgroundResource(R.drawable.driver_help);
			iv_bottomCenter.setBackgroundResource(R.drawable.center);
			iv_bottomActivity.setBackgroundResource(R.drawable.activity);

			break;
		// The goods tab usually finds goodsFragment already added by setShowFragmentGoods, so it
		// takes the show-only path.
		case R.id.rl_bottomGoods:
			if (goodsFragment == null) {
				goodsFragment = new GoodsFragment();
			}
			if (lineFragment == null) {
				lineFragment = new LineFragment();
			}
			if (driverHelpFragment == null) {
				driverHelpFragment = new DriverHelpFragment();
			}
			if (centerFragment == null) {
				centerFragment = new CenterFragment();
			}
			if (activityFragment == null) {
				activityFragment = new ActivityFragment();
			}

			if (!goodsFragment.isAdded()) {
				fragmentTransaction.hide(lineFragment)
						.hide(driverHelpFragment).hide(centerFragment)
						.hide(activityFragment).add(R.id.fl_wlp, goodsFragment)
						.show(goodsFragment).commit();
			} else {
				fragmentTransaction.hide(lineFragment)
						.hide(driverHelpFragment).hide(centerFragment)
						.hide(activityFragment).show(goodsFragment).commit();
			}
			tv_bottomGoods.setTextColor(getResources()
					.getColor(R.color.wlp_bg));
			tv_bottomDriverHelp.setTextColor(getResources().getColor(
					R.color.wlp_bottom_tvgray));
			tv_bottomDriverChat.setTextColor(getResources().getColor(
					R.color.wlp_bottom_tvgray));
			tv_bottomCenter.setTextColor(getResources().getColor(
					R.color.wlp_bottom_tvgray));
			tv_bottomActivity.setTextColor(getResources().getColor(
					R.color.wlp_bottom_tvgray));

			iv_bottomGoods.setBackgroundResource(R.drawable.goods_green);
			iv_bottomDriverHelp.setBackgroundResource(R.drawable.line);
			iv_bottomDriverChat.setBackgroundResource(R.drawable.driver_help);
			iv_bottomCenter.setBackgroundResource(R.drawable.center);
			iv_bottomActivity.setBackgroundResource(R.drawable.activity);


			break;
		// The activity tab shows activityFragment with the activity_green icon.
		case R.id.rl_bottomActivity:
			if (goodsFragment == null) {
				goodsFragment = new GoodsFragment();
			}
			if (lineFragment == null) {
				lineFragment = new LineFragment();
			}
			if (driverHelpFragment == null) {
				driverHelpFragment = new DriverHelpFragment();
			}
			if (centerFragment == null) {
				centerFragment = new CenterFragment();
			}
			if (activityFragment == null) {
				activityFragment = new ActivityFragment();
			}

			if (!activityFragment.isAdded()) {
				fragmentTransaction.hide(goodsFragment).hide(lineFragment)
						.hide(driverHelpFragment).hide(centerFragment)
						.add(R.id.fl_wlp, activityFragment)
						.show(activityFragment).commit();
			} else {
				fragmentTransaction.hide(goodsFragment).hide(lineFragment)
						.hide(driverHelpFragment).hide(centerFragment)
						.show(activityFragment).commit();
			}

			tv_bottomGoods.setTextColor(getResources().getColor(
					R.color.wlp_bottom_tvgray));
			tv_bottomDriverHelp.setTextColor(getResources().getColor(
					R.color.wlp_bottom_tvgray));
			tv_bottomDriverChat.setTextColor(getResources().getColor(
					R.color.wlp_bottom_tvgray));
			tv_bottomCenter.setTextColor(getResources().getColor(
					R.color.wlp_bottom_tvgray));
			tv_bottomActivity.setTextColor(getResources().getColor(
					R.color.wlp_bg));

			iv_bottomGoods.setBackgroundResource(R.drawable.goods);
			iv_bottomDriverHelp.setBackgroundResource(R.drawable.line);
			iv_bottomDriverChat.setBackgroundResource(R.drawable.driver_help);
			iv_bottomCenter.setBackgroundResource(R.drawable.center);
			iv_bottomActivity.setBackgroundResource(R.drawable.activity_green);

			break;
		// The center tab shows centerFragment with the center_green icon.
		case R.id.rl_bottomCenter:
			if (goodsFragment == null) {
				goodsFragment = new GoodsFragment();
			}
			if (lineFragment == null) {
				lineFragment = new LineFragment();
			}
			if (driverHelpFragment == null) {
				driverHelpFragment = new DriverHelpFragment();
			}
			if (centerFragment == null) {
				centerFragment = new CenterFragment();
			}
			if (activityFragment == null) {
				activityFragment = new ActivityFragment();
			}

			if (!centerFragment.isAdded()) {
				fragmentTransaction.hide(goodsFragment).hide(lineFragment)
						.hide(driverHelpFragment).hide(activityFragment)
						.add(R.id.fl_wlp, centerFragment).show(centerFragment)
						.commit();
			} else {
				fragmentTransaction.hide(goodsFragment).hide(lineFragment)
						.hide(driverHelpFragment).hide(activityFragment)
						.show(centerFragment).commit();
			}

			tv_bottomGoods.setTextColor(getResources().getColor(
					R.color.wlp_bottom_tvgray));
			tv_bottomDriverHelp.setTextColor(getResources().getColor(
					R.color.wlp_bottom_tvgray));
			tv_bottomDriverChat.setTextColor(getResources().getColor(
					R.color.wlp_bottom_tvgray));
			tv_bottomCenter.setTextColor(getResources()
					.getColor(R.color.wlp_bg));
			tv_bottomActivity.setTextColor(getResources().getColor(
					R.color.wlp_bottom_tvgray));

			iv_bottomGoods.setBackgroundResource(R.drawable.goods);
			iv_bottomDriverHelp.setBackgroundResource(R.drawable.line);
			iv_bottomDriverChat.setBackgroundResource(R.drawable.driver_help);
			iv_bottomCenter.setBackgroundResource(R.drawable.center_green);
			iv_bottomActivity.setBackgroundResource(R.drawable.activity);

			break;

		}

	}

	/**
	 * 检测更新
	 */
	private void update() {
		// The Handler must exist before downUpdateInfo starts its thread, since that thread posts
		// to this field.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// 获取更新信息
				switch (msg.what) {
				// SUCCESS carries the raw response text in msg.obj; the update data is read from
				// its "result" object.
				case SUCCESS:
					String update_json = (String) msg.obj;
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(update_json)
								.getJSONObject("result");
						// The dialog opens whenever the server's version string differs from
						// getAppVersionName by plain string inequality; server "2.1" against local
						// "2.0" shows it, equal strings skip it.
						String version = jsonObject.getString("version");
						// 判断此版本与服务器是否相同
						if (!version.equals(MyUtil
								.getAppVersionName(MainActivity.this))) {
							// 显示更新对话框
							final AlertDialog myDialog = new AlertDialog.Builder(
									MainActivity.this).create();
							// Touching outside does not close it, so only the two buttons dismiss
							// it.
							myDialog.setCanceledOnTouchOutside(false);

							myDialog.show();
							// The custom layout is set on the window after show(), and every
							// findViewById below searches that layout, so these lookups must
							// follow it.
							myDialog.getWindow().setContentView(
									R.layout.dialog_update);

							// 取消更新
							myDialog.getWindow()
									.findViewById(R.id.button_back)
									.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View arg0) {
											myDialog.dismiss();
										}
									});

							// 确定更新
							myDialog.getWindow().findViewById(R.id.button_ok)
									.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View arg0) {
											// Confirming hands the download to DownloadService and
											// closes the dialog; this activity downloads nothing
											// itself.
											Intent intent = new Intent(
													MainActivity.this,
													DownloadService.class);
											MainActivity.this
													.startService(intent);
											myDialog.dismiss();
										}
									});
							// 显示版本号
							TextView tv_version = (TextView) myDialog
									.getWindow().findViewById(R.id.tv_version);
							tv_version.setText("软件版本：" + version);
							// 显示文件大小
							TextView tv_filesize = (TextView) myDialog
									.getWindow()
									.findViewById(R.id.tv_filesize);
							tv_filesize.setText("文件大小："
									+ jsonObject.getString("filesize"));
							// 显示更新内容
							TextView tv_update_text = (TextView) myDialog
									.getWindow().findViewById(
											R.id.tv_update_text);
							tv_update_text.setText("更新内容：\n"
									+ jsonObject.getString("updatetext"));

						}
					} catch (JSONException e) {
						// A missing result, version, filesize or updatetext key throws and is only
						// printed; a dialog already shown stays open.
						e.printStackTrace();
					}
					break;

				// FAIL shows the generic network failure string.
				case FAIL:
					MyUtil.showToastInt(MainActivity.this,
							R.string.intent_fail);
					break;
				}

			}

		};
		// 下载服务器提示文件
		downUpdateInfo();
	}

	/**
	 * 下载更新文件
	 */
	private void downUpdateInfo() {
		// Runs the blocking download on a worker thread and reports back through handler instead
		// of touching views here.
		new Thread() {
			// Each thread instance owns one Message, which run sends exactly once.
			Message msg = new Message();

			@Override
			public void run() {
				String update_info = new HttpDownload()
						.download(Config.UPDATE_PATH);

				// The literal "error" is the failure marker; any other text is forwarded as
				// SUCCESS.
				if (update_info.equals("error")) {
					msg.what = FAIL;
					handler.sendMessage(msg);
				} else {
					msg.obj = update_info;
					msg.what = SUCCESS;
					handler.sendMessage(msg);
				}

			}

		}.start();

	}

	// 进入应用首先初始化接收到息参数
	private void initSendSet() {
		// Same credential pattern as initUserInfo: entity to JSON, encrypted by MyUtil.aes, posted
		// as the "info" parameter.
		SetEntity setEntity = new SetEntity(token, userId);
		String jsonString = null;
		try {
			// If encryption throws, the trace is printed and jsonString is posted as null.
			jsonString = MyUtil.aes(MyUtil.createJsonString(setEntity));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		AsyncHttpClient setGetClient = new AsyncHttpClient();
		RequestParams setGetParams = new RequestParams();
		setGetParams.put("info", jsonString);
		setGetClient.post(Config.ACTION_GET_SET_STATUS, setGetParams,
				new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Response bytes are decoded with the platform default charset; an empty body
				// skips all handling.
				String jsonString = new String(responseBody);
				if (jsonString != null && !"".equals(jsonString)) {

					parseSet = ParseDataUtil.parseSet(jsonString);
					// Code 200 saves the three statuses locally before acting on push; 402 sends
					// the user to LoginActivity and closes this screen; any other code only shows
					// error_code.
					if (parseSet.getCode() == 200) {

						smsStatus = parseSet.getSms_status();
						voiceStatus = parseSet.getVoice_status();
						msgStatus = parseSet.getInformation_status();

						MyUtil.saveSetEntity(MainActivity.this, smsStatus,
								msgStatus, voiceStatus);
						//调用信鸽的推送功能
						if (msgStatus == 1) {
							// An information_status other than 1 or 0 leaves push registration
							// unchanged.
							XGPushManager.registerPush(getApplicationContext());
						} else if (msgStatus == 0) {
							XGPushManager
							.unregisterPush(getApplicationContext());
						}
					} else if (parseSet.getCode() == 402) {
						MyUtil.showToast(MainActivity.this,
								parseSet.getError_code());
						startActivity(new Intent(MainActivity.this,
								LoginActivity.class));
						// Finishing removes this screen, so leaving the login screen does not
						// return here.
						MainActivity.this.finish();
					} else {
						MyUtil.showToast(MainActivity.this,
								parseSet.getError_code());

					}
				}
			}

			// A network or HTTP failure shows the generic failure message; no retry follows.
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				MyUtil.showToastInt(MainActivity.this,
						R.string.intent_fail);
			}

		});
	}


	/**
	 * 双击退出应用
	 */
	@Override
	public void onBackPressed() {
		// A second press inside the two-second window falls through to the default back behaviour.
		if (isExit) {
			super.onBackPressed();
		} else {
			isExit = true;
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			// A Handler created on the main thread clears the flag after 2000 ms; presses at 0 ms
			// and 1500 ms exit, while presses at 0 ms and 2500 ms only show the toast again.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					isExit = false;

				}
			}, 2000);
		}

	}

	/**
	 * 初始化用户信息
	 */
	private void initUserInfo() {
		// 获取认证状态
		PersonalApproveEntity approveState = new PersonalApproveEntity(token,
				userId);
		// Unlike initSendSet, encryption and the request share one try, so an encryption failure
		// skips the request entirely.
		String jsonString = MyUtil.createJsonString(approveState);
		try {
			getApproveState(MyUtil.aes(jsonString));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Posts the encrypted approval request; on code 200 the status code, uname and driver number
	 * are stored through savePersonalInfo, otherwise error_code is shown.
	 */
	private void getApproveState(String jsonString) {
		// 获取认证状态
		AsyncHttpClient approveStateClient = new AsyncHttpClient();
		RequestParams approveStateParams = new RequestParams();
		approveStateParams.put("info", jsonString);
		approveStateClient.post(Config.ACTION_APPROVE_STATE,
				approveStateParams, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String approveState = new String(responseBody);
				if (approveState != null && !"".equals(approveState)) {
					parseApproveState = ParseDataUtil
							.parseApprove(approveState);
					if (parseApproveState.getCode() == 200) {
						state = parseApproveState.getStatus_code();
						Log.i("state", state);
						// The response's uname field is what gets stored as the phone value.
						phone = parseApproveState.getUname();
						driverNumber = parseApproveState.getDriver_num();
						MyUtil.savePersonalInfo(getApplicationContext(), phone,
								state, driverNumber);
					} else {
						// Toasts in this request use the application context rather than the
						// activity.
						MyUtil.showToast(getApplicationContext(),
								parseApproveState.getError_code());
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				MyUtil.showToastInt(getApplicationContext(),
						R.string.intent_fail);
			}
		});
	}



	/**
	 * Paired with onPause so the analytics SDK records each foreground period of this activity.
	 */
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
}
