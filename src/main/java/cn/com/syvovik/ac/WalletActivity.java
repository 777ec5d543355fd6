/*
 * Shows the user's income records and bank card and lets the user bind a card. onCreate reads the
 * token and user id once from stored user info. It then fires the income and card queries
 * together, and the submit button later sends the card form. All three requests go through
 * sendWallet, which encrypts the entity and picks the response handling by comparing the URL. A
 * 402 code from any of them opens the login screen. A found or newly saved card replaces the bind
 * form with a text summary.
 */
package cn.com.syvovik.ac;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.com.syvovik.Config;
import cn.com.syvovik.R;
import cn.com.syvovik.bean.GoodsEntity;
import cn.com.syvovik.bean.WalletEntity;
import cn.com.syvovik.control.WalletAdapter;
import cn.com.syvovik.control.WalletMoneyAdapter;
import cn.com.syvovik.util.KApplication;
import cn.com.syvovik.util.MyUtil;
import cn.com.syvovik.util.ParseDataUtil;
import cn.com.syvovik.util.ProgressShow;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.apache.http.Header;

/**
 * 钱包：收入记录和银行卡
 */
public class WalletActivity extends Activity implements OnClickListener {

	private TextView tv_title, tv_walletBank;
	private LinearLayout ll_walletBind;
	private Spinner sp_walletBank;
	private EditText et_walletCard, et_walletUser;
	private Button btn_walletSubmit;
	private ListView lv_walletMoney;
	private ProgressDialog pd;
	private String token;
	private int userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_wallet);
		initView();
		KApplication.getInstance().addActivity(this);
		// Both values are cached in fields, so every request from this screen reuses the
		// credentials read at creation.
		token = MyUtil.getSharedUserInfo(this).getToken();
		userId = MyUtil.getSharedUserInfo(this).getUser_id();
		pd = ProgressShow.progress(this, "正在加载,请稍候...");
		// One dialog covers both startup requests. The first response to arrive dismisses it, even
		// if the other request is still pending.
		pd.show();
		sendWallet(Config.ACTION_MONEY, new WalletEntity(token, userId));
		sendWallet(Config.ACTION_GETBANK, new WalletEntity(token, userId));
	}

	// 初始化
	private void initView() {
		findViewById(R.id.logoImage).setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("我的钱包");
		tv_walletBank = (TextView) findViewById(R.id.tv_walletBank);
		ll_walletBind = (LinearLayout) findViewById(R.id.ll_walletBind);
		sp_walletBank = (Spinner) findViewById(R.id.sp_walletBank);
		et_walletCard = (EditText) findViewById(R.id.et_walletCard);
		et_walletUser = (EditText) findViewById(R.id.et_walletUser);
		btn_walletSubmit = (Button) findViewById(R.id.btn_walletSubmit);
		lv_walletMoney = (ListView) findViewById(R.id.lv_walletMoney);
		sp_walletBank.setAdapter(new WalletAdapter(this));
		btn_walletSubmit.setOnClickListener(this);
	}

	// 显示已绑定的银行卡
	private void showBank(String bankName, String bankCard, String cardUser) {
		// Example: the three values are shown on separate lines as bank name, card number and card
		// holder.
		tv_walletBank.setText(bankName + "\n" + bankCard + "\n" + cardUser);
		tv_walletBank.setVisibility(View.VISIBLE);
		// Hiding the bind form means a card, once shown, cannot be submitted again from this
		// screen.
		ll_walletBind.setVisibility(View.GONE);
	}

	// 收入记录、银行卡查询、银行卡提交共用
	private void sendWallet(final String url, WalletEntity walletEntity) {
		AsyncHttpClient walletClient = new AsyncHttpClient();
		RequestParams walletParams = new RequestParams();
		try {
			// A failure in JSON building or encryption only prints the trace, and the post still
			// goes out without "info".
			walletParams.put("info", MyUtil.aes(MyUtil.createJsonString(walletEntity)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		walletClient.post(url, walletParams, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				pd.dismiss();
				WalletEntity parseWallet = ParseDataUtil.parseWallet(new String(responseBody));
				// This check runs before the URL dispatch, so it applies to all three request
				// types.
				if (parseWallet.getCode() == 402) {
					MyUtil.showToast(WalletActivity.this, parseWallet.getError_code());
					startActivity(new Intent(WalletActivity.this, LoginActivity.class));
				} else if (url.equals(Config.ACTION_MONEY)) {
					if (parseWallet.getCode() == 200) {
						// The parsed list is changed in place before it reaches the adapter.
						List<GoodsEntity> list = parseWallet.getInfolist();
						// 适配器不填充最后一项，末尾补一项空记录
						list.add(new GoodsEntity("", ""));
						lv_walletMoney.setAdapter(new WalletMoneyAdapter(WalletActivity.this, list));
					} else {
						MyUtil.showToast(WalletActivity.this, parseWallet.getError_code());
					}
				} else if (url.equals(Config.ACTION_GETBANK)) {
					// 未绑定银行卡时显示绑定栏
					if (parseWallet.getCode() == 200) {
						// Any code other than 200 leaves the bind form visible and shows no
						// message.
						showBank(parseWallet.getBank_name(), parseWallet.getBank_card(),
								parseWallet.getCard_user());
					}
				} else {
					MyUtil.showToast(WalletActivity.this, parseWallet.getError_code());
					if (parseWallet.getCode() == 200) {
						// After a successful submit, the summary shows what the user typed, not
						// data returned by the server. The cast requires WalletAdapter.getItem to
						// return a String.
						showBank((String) sp_walletBank.getSelectedItem(),
								et_walletCard.getText().toString().trim(),
								et_walletUser.getText().toString().trim());
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				pd.dismiss();
				MyUtil.showToastInt(WalletActivity.this, R.string.intent_fail);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.logoImage:
			finish();
			break;
		case R.id.btn_walletSubmit:
			String bankCard = et_walletCard.getText().toString().trim();
			String cardUser = et_walletUser.getText().toString().trim();
			// Fields are checked in order, card number first, so only one toast appears per tap.
			if ("".equals(bankCard)) {
				MyUtil.showToast(this, "银行卡号不能为空");
			} else if ("".equals(cardUser)) {
				MyUtil.showToast(this, "持卡人姓名不能为空");
			} else {
				// The dialog is shown before posting, and sendWallet's callbacks dismiss it.
				pd.show();
				sendWallet(Config.ACTION_SUBMITBANK, new WalletEntity(token, userId,
						(String) sp_walletBank.getSelectedItem(), bankCard, cardUser));
			}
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
