/*
 * Builds the personal-center screen: a header showing the user's phone, driver number and review
 * status read from shared personal info, three clickable header rows, and a five-entry menu list.
 * initData must fill the parallel icon and label arrays before initWidget hands them to
 * CenterAdapter. onItemClick maps list positions back to screens in that same order. bindPayData
 * assembles signed payment parameters and opens the payment activity with them. Analytics page
 * timing is opened in onResume and closed in onPause.
 */
package cn.com.syvovik.fm;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.syvovik.Config;
import cn.com.syvovik.R;
import cn.com.syvovik.ac.AboutActivity;
import cn.com.syvovik.ac.ApproveInfoActivity;
import cn.com.syvovik.ac.OrderDetailActivity;
import cn.com.syvovik.ac.SetActivity;
import cn.com.syvovik.ac.WalletActivity;
import cn.com.syvovik.bean.PayEntity;
import cn.com.syvovik.control.CenterAdapter;
import cn.com.syvovik.util.MyUtil;
import cn.com.syvovik.web.WLPWebView;

import com.gopay.mobilepaybygopay_wap.GopayByWap;
import com.gopay.mobilepaybygopay_wap.GopayTools;
import com.gopay.mobilepaybygopay_wap.MD5Encrypt;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.apache.http.Header;

/**
 * 个人中心Fragment
 */
public class CenterFragment extends Fragment implements AdapterView.OnItemClickListener,
View.OnClickListener {
	private ListView listView_center;
	private int[] listImage;
	private String[] listText;
	private RelativeLayout rl_centerApprove, rl_customerService, rl_centerGrade;
	private TextView tv_approve, tv_centerUserName, tv_centerLicenceNumber;
	/**
	 * initUserInfo copies these from the shared personal info; state is also the value passed on
	 * to the approval screen.
	 */
	private String state, phone, driverNumber;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view_center = inflater.inflate(R.layout.fragment_center, container, false);
		initData();
		initWidget(view_center);
		// 初始化个人信息
		initUserInfo();
		return view_center;
	}

	// 重新获取审核状态
	@Override
	public void onStart() {
		// This runs after onCreateView has already filled the header, so on first display the
		// values are read twice. Later starts, such as returning from the approval screen, pick up
		// whatever status is stored by then.
		initUserInfo();
		super.onStart();
	}

	private void initWidget(View viewCenter) {
		// 控件初始化
		listView_center = (ListView) viewCenter.findViewById(R.id.centerListView);
		rl_centerApprove = (RelativeLayout) viewCenter.findViewById(R.id.rl_centerApprove);
		rl_customerService = (RelativeLayout) viewCenter.findViewById(R.id.rl_customerService);
		rl_centerGrade = (RelativeLayout) viewCenter.findViewById(R.id.rl_centerGrade);
		tv_approve = (TextView) viewCenter.findViewById(R.id.tv_approve);
		tv_centerUserName = (TextView) viewCenter.findViewById(R.id.tv_centerUserName);
		tv_centerLicenceNumber = (TextView) viewCenter.findViewById(R.id.tv_centerLicenceNumber);
		rl_centerApprove.setOnClickListener(this);
		rl_customerService.setOnClickListener(this);
		rl_centerGrade.setOnClickListener(this);
		listView_center.setOnItemClickListener(this);
		// 设置适配器
		listView_center.setAdapter(new CenterAdapter(getActivity(), listImage, listText));
	}

	// 初始化个人信息
	private void initUserInfo() {
		// 获取state审核代码
		state = MyUtil.getSharedPersonalInfo(getActivity()).getStatus_code();
		// 获取phone
		phone = MyUtil.getSharedPersonalInfo(getActivity()).getPhone();
		// 获取driver_num车牌号
		driverNumber = MyUtil.getSharedPersonalInfo(getActivity()).getDriver_num();
		// The status code is used as a key into the map from MyUtil.initIfApprove(), and the label
		// it maps to is shown.
		tv_approve.setText(MyUtil.initIfApprove().get(state));
		tv_centerUserName.setText(phone);
		tv_centerLicenceNumber.setText(driverNumber);
	}

	/**
	 * The two arrays are parallel, so index i of listImage is the icon for label i. Their order is
	 * the order that onItemClick's branches assume, so both must change together.
	 */
	private void initData() {
		// 初始化listview的数据源
		listImage = new int[] { R.drawable.order, R.drawable.set, R.drawable.help,
				R.drawable.friend, R.drawable.about };
		listText = new String[] { "我的运单", "设置", "帮助", "邀请好友", "关于我们" };
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions follow initData: 0 opens waybills, 1 settings, 2 the help page in the web view
		// selected by WEBVIEW_TAG_HELP, 3 the share text, and 4 about. Any other position does
		// nothing.
		if (position == 0) {
			startActivity(new Intent(getActivity(), OrderDetailActivity.class));
		} else if (position == 1) {
			startActivity(new Intent(getActivity(), SetActivity.class));
		} else if (position == 2) {
			Intent intent = new Intent();
			intent.putExtra(Config.KEY_WEBVIEW, Config.WEBVIEW_TAG_HELP);
			intent.setClass(getActivity(), WLPWebView.class);
			startActivity(intent);
		} else if (position == 3) {
			MyUtil.showShare(getActivity(), "亲，快分享给你的朋友吧！下载物流派，查看全国各地海量货源信息；物流派，找货配货赚钱快！http://www.freight-app.example/w");
		} else if (position == 4) {
			startActivity(new Intent(getActivity(), AboutActivity.class));
		}
	}

	// 跳转到支付页面
	@SuppressWarnings("unused")
	private void bindPayData(String merOrderNum, String tranAmt) {
		// This is the server callback address sent to the payment side; it is also part of the
		// text hashed into sign_value.
		String backgroundMerUrl = Config.PATH_SERVERPAY + "submitbankcallback";// 后台通知url
		String tranIP = "127.0.0.1";
		String currentTime = "20150526164523";
		String verify_code = "YOUR_GOPAY_VERIFY_CODE";
		GopayTools tools = new GopayTools();
		// buyerContact is the MD5 of the identifier the payment tools supply. It is covered by
		// mobileSighValue, not by sign_value.
		String identifier = tools.getGopayIdentifierForPayment();
		String buyerContact = MD5Encrypt.getMD5(identifier);
		// map collects the parameters handed to the payment activity. In source below, fields are
		// joined back to back as name=[value] and end with VerficationCode, so an empty field
		// appears as feeAmt=[]. The hash therefore depends on both the field order and the exact
		// text.
		HashMap<String, String> map = new HashMap<String, String>();
		// 签名原文
		String source = "version=[" + "2.1"
				+ "]tranCode=[" + "8888"
				+ "]merchantID=[" + "YOUR_MERCHANT_ID"
				+ "]merOrderNum=[" + merOrderNum
				+ "]tranAmt=[" + tranAmt
				+ "]feeAmt=[" + ""
				+ "]tranDateTime=[" + currentTime
				+ "]frontMerUrl=[" + ""
				+ "]backgroundMerUrl=[" + backgroundMerUrl
				+ "]orderId=[" + ""
				+ "]gopayOutOrderId=[" + ""
				+ "]tranIP=[" + tranIP
				+ "]respCode=[" + ""
				+ "]gopayServerTime=[" + ""
				+ "]VerficationCode=[" + verify_code + "]";
		// 拼装签名的MD5散列
		String sign_value = MD5Encrypt.getMD5(source);
		// 拼装验签的MD5散列
		String source_rechecked = "version=[" + "2.1"
				+ "]tranCode=[" 	+ "8888"
				+ "]merchantID=["  	+ "YOUR_MERCHANT_ID"
				+ "]merOrderNum=[" 	+ merOrderNum
				+ "]buyerContact=[" + buyerContact
				+ "]VerficationCode=[" + verify_code + "]";

		// sign_value hashes the full field list, and mobileSighValue hashes the short list that
		// includes buyerContact. Both go into map and PayEntity, so a value changed there must
		// also change in the signed strings, or the hashes describe different data.
		String mobileSighValue = MD5Encrypt.getMD5(source_rechecked);// 验签用字段
		map.put("version", "2.1");             					// 版本号
		map.put("charset", 		"2");       					// 字符集
		map.put("language", 	"1");       					// 语言版本
		map.put("signType", 	"1");       					// 签名方式
		map.put("tranCode", 	"8888");       					// 消息类型
		map.put("merchantID", 	"YOUR_MERCHANT_ID"); 			// 商号
		map.put("merOrderNum", 	merOrderNum); 					// 商户订单号(唯一标识一笔交易)
		map.put("tranAmt",		tranAmt); 						// 商品金额
		map.put("feeAmt", 		""); 							// 商户手续费金额
		map.put("currencyType", "156"); 						// 币种
		map.put("frontMerUrl", 	""); 							// 前台通知 URL
		map.put("backgroundMerUrl", backgroundMerUrl); 			// 后台通知 URL
		map.put("tranDateTime", currentTime); 					// 交易时间
		map.put("virCardNoIn", 	"YOUR_VIRTUAL_CARD_NO");		// 国付宝账户号
		map.put("tranIP", 		tranIP);      					// 持卡人的IP地址
		map.put("isRepeatSubmit", "1"); 						// 是否重复提交
		map.put("goodsName", 	""); 							// 商品名称
		map.put("goodsDetail", 	""); 							// 商品详情
		map.put("buyerName", 	"MWAP"); 						// 买家姓名
		map.put("buyerContact", buyerContact); 					// 买家联系方式
		map.put("merRemark", 	""); 							// 商户备注
		map.put("mobileSighValue", mobileSighValue); 			// 签名
		map.put("sign_value", 	sign_value); 					// 签名
		
		// PayEntity carries the same values as map, passed by position, so the argument order here
		// must line up with its constructor.
		PayEntity payEntity = new PayEntity("2.1",
				"2", "1", "1",
				"8888", "YOUR_MERCHANT_ID", merOrderNum, tranAmt,
				"", "156", "",
				backgroundMerUrl, currentTime,
				"YOUR_VIRTUAL_CARD_NO",
				tranIP, "1", "", "", "MWAP", buyerContact, "", mobileSighValue, sign_value);
		String jsonString = MyUtil.createJsonString(payEntity);
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// The JSON is posted under an empty parameter name, and both handlers ignore the outcome,
		// so nothing after this depends on that response.
		params.put("", jsonString);
		client.post("https://gateway.gopay.com.cn/Trans/WebClientAction.do", params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
			}
		});
		// 此处 map为之前组装的请求参数
		Intent intentPay = new Intent(getActivity(), GopayByWap.class);
		Bundle bundle = new Bundle();
		// HashMap is Serializable, which lets the whole parameter map travel in the bundle under
		// the AuthInfo key.
		bundle.putSerializable("AuthInfo", map);
		intentPay.putExtras(bundle);
		startActivity(intentPay);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rl_customerService:
			// Despite its view id, this row opens the wallet screen.
			startActivity(new Intent(getActivity(), WalletActivity.class));
			break;
		case R.id.rl_centerGrade:
			// The grade text is fixed here; nothing is looked up.
			MyUtil.showToast(getActivity(), "您当前的等级为1");
			break;
		case R.id.rl_centerApprove:
			// 跳转到审核界面
			Intent intent_center = new Intent();
			// 将审核的状态传输到审核界面
			intent_center.putExtra("stateCode", state);
			// The state copied by the latest initUserInfo goes along as stateCode, so the approval
			// screen receives the same status the header shows.
			intent_center.setClass(getActivity(), ApproveInfoActivity.class);
			startActivity(intent_center);
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		// onPageStart here and onPageEnd in onPause use the same page name, so each visible period
		// is counted as one timed page view.
		super.onResume();
		// 友盟统计
		MobclickAgent.onPageStart("MainScreen"); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}
}
