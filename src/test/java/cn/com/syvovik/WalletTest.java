/*
 * Drives orders to the finished state through the same encrypted form posts the app sends, with
 * the backend confirming each shipper step. It then checks the wallet's income rows and bank card
 * binding. post builds the request body, and finishedOrder alternates driver posts with shipper
 * confirmations.
 */
package cn.com.syvovik;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.junit.Test;

import backend.Backend;
import cn.com.syvovik.ac.WalletActivity;
import cn.com.syvovik.bean.RegisterEntity;
import cn.com.syvovik.util.MyUtil;

/** Job 24: the wallet's income records and bank card. */
public class WalletTest extends AppTest {

	/** Posts a request to the backend as the app does (form field info = aes(json)). */
	static void post(String action, String fields) throws Exception {
		RegisterEntity user = MyUtil.getSharedUserInfo(app());
		// fields is spliced in as raw JSON. For example, "\"goods_id\":4" gives
		// {"token":"…","user_id":N,"goods_id":4}.
		String json = "{\"token\":\"" + user.getToken() + "\",\"user_id\":" + user.getUser_id() + "," + fields + "}";
		HttpURLConnection c = (HttpURLConnection) new URL(Config.PATH_SERVER + action).openConnection();
		c.setDoOutput(true);
		// URL-encoding is needed because Base64 output may hold +, / and =, which a form body
		// would otherwise change.
		c.getOutputStream().write(("info=" + URLEncoder.encode(MyUtil.aes(json), "UTF-8")).getBytes());
		// Opening the input stream sends the request and waits for the reply. For an error status
		// it throws IOException, which fails the test.
		c.getInputStream().close();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Grabs the goods and takes the order to finished (22), driver and shipper in turn; returns its id. */
	private static int finishedOrder(int goodsId) throws Exception {
		post("createorder", "\"goods_id\":" + goodsId);
		int order = Backend.lastOrderId(DRIVER);
		Backend.shipperConfirm(order);
		// Status 1 and then status 2 are each followed by a shipper confirmation. After the third
		// confirmation the order must report 22.
		post("updateorderstatus", "\"order_code\":\"" + order + "\",\"order_status\":\"1\"");
		Backend.shipperConfirm(order);
		post("updateorderstatus", "\"order_code\":\"" + order + "\",\"order_status\":\"2\"");
		assertEquals("22", Backend.shipperConfirm(order));
		return order;
	}

	@Test
	public void incomeAndBankCard() throws Exception {
		login(DRIVER);
		// The goods 1 order is expected in row 0, and the goods 4 order in row 1 with the route
		// reversed.
		int order = finishedOrder(1);
		finishedOrder(4);

		MainActivity main = open(MainActivity.class);
		click(main, R.id.rl_bottomCenter);
		// The rl_customerService row of the centre tab is what starts WalletActivity.
		click(main, R.id.rl_customerService);
		WalletActivity wallet = open(WalletActivity.class, nextStarted());
		ListView income = wallet.findViewById(R.id.lv_walletMoney);
		idleUntil(() -> income.getAdapter() != null);
		View record = income.getAdapter().getView(0, null, income);
		assertEquals("订单号:" + order, text(record, R.id.tv_walletMoneyOrder));
		assertEquals("家电", text(record, R.id.tv_walletMoneyName));
		assertEquals("6500元", text(record, R.id.tv_walletMoneyMoneyChange));
		assertEquals("北京市-上海市", text(record, R.id.tv_walletMoneyAddress));
		assertEquals("上海市-北京市", text(income.getAdapter().getView(1, null, income), R.id.tv_walletMoneyAddress));
		// Passing the first row as convertView shows the adapter blanks the order field for
		// position 2 instead of leaving 订单号 with the first order's id.
		assertEquals("", text(income.getAdapter().getView(2, record, income), R.id.tv_walletMoneyOrder));

		click(wallet, R.id.btn_walletSubmit);
		toastIs("银行卡号不能为空");
		((Spinner) wallet.findViewById(R.id.sp_walletBank)).setSelection(10);
		// Spinner position 10 is expected to be shown later as 中国建设银行.
		type(wallet, R.id.et_walletCard, "6222020200112233445");
		type(wallet, R.id.et_walletUser, "张师傅");
		click(wallet, R.id.btn_walletSubmit);
		toastIs("银行卡绑定成功");
		// A new wallet screen must show the bound card as bank, number and name on three lines and
		// hide the binding form.
		WalletActivity again = open(WalletActivity.class);
		idleUntil(() -> again.findViewById(R.id.tv_walletBank).getVisibility() == View.VISIBLE);
		assertEquals("中国建设银行\n6222020200112233445\n张师傅", ((TextView) again.findViewById(R.id.tv_walletBank)).getText().toString());
		assertEquals(View.GONE, again.findViewById(R.id.ll_walletBind).getVisibility());
	}
}
