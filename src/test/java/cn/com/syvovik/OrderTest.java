/*
 * Drives grabbing goods from the hall, the goods detail screen and the order steps. hall logs in
 * and lists goods by distance. first waits for a list's adapter and returns a view from its first
 * row. grab clicks that row's 抢 button, confirms the dialog and returns the OrderDetailActivity
 * intent it starts. Tests that come after a grab read the new order's id from Backend.lastOrderId.
 */
package cn.com.syvovik;

import static cn.com.syvovik.GoodsHallTest.refreshBeforeReply;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.Backend;
import cn.com.syvovik.ac.ApproveInfoActivity;
import cn.com.syvovik.ac.GoodsDetailActivity;
import cn.com.syvovik.ac.LoginActivity;
import cn.com.syvovik.ac.OrderDetailActivity;
import cn.com.syvovik.util.MyUtil;

/** Jobs 8, 9, 21: grab an order in the goods hall, goods detail, my orders. */
public class OrderTest extends AppTest {

	/** Logs in, opens the main screen and lists the goods by distance (the driver has no lines). */
	static MainActivity hall(String phone) {
		login(phone);
		MainActivity m = open(MainActivity.class);
		toastIs("请先添加常跑线路");
		// Waits until the personal info holds a status code before asking for the goods list.
		idleUntil(() -> !MyUtil.getSharedPersonalInfo(m).getStatus_code().isEmpty());
		click(m, R.id.tv_fragmentGoodsRoude);
		return m;
	}

	/** A view of the first item of a list, once the list has an adapter other than old. */
	@SuppressWarnings("unchecked")
	static <T extends View> T first(Activity a, int list, int id, Object old) {
		ListView lv = a.findViewById(list);
		// Comparison is by identity. Passing the adapter seen before a refresh makes the wait last
		// until the refresh installs a new one, and null accepts the first adapter.
		idleUntil(() -> lv.getAdapter() != null && lv.getAdapter() != old);
		// populateItems lays out the rows, so the findViewById below finds the id in the first
		// row.
		shadowOf(lv).populateItems();
		// The cast is unchecked: a wrong T fails with ClassCastException at the caller.
		return (T) lv.findViewById(id);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void confirm() {
		// Presses the positive button of the latest AlertDialog. It fails with
		// NullPointerException if no alert has been shown.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** Grabs the first goods of the hall; returns the orders screen it opens. */
	static Intent grab(MainActivity m) {
		// The row's call-phone button doubles as the grab button and reads 抢 before grabbing.
		Button b = first(m, R.id.lv_fragmentGoods, R.id.btn_fragmentCallPhone, null);
		assertEquals("抢", b.getText().toString());
		b.performClick();
		confirm();
		toastIs("抢单成功");
		Intent next = nextStarted();
		assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
		return next;
	}

	@Test
	public void approvedDriverGrabsAnOrder() {
		MainActivity m = hall(DRIVER);
		grab(m);
		// Keeps the current adapter so the first call below waits for the list the tab click
		// reloads.
		Object old = ((ListView) m.findViewById(R.id.lv_fragmentGoods)).getAdapter();
		click(m, R.id.tv_fragmentGoodsRoude);
		assertEquals("已抢", OrderTest.<Button>first(m, R.id.lv_fragmentGoods, R.id.btn_fragmentCallPhone, old).getText().toString());
	}

	@Test
	public void unapprovedDriverGetsApprovalDialog() {
		MainActivity m = hall(NEW_DRIVER);
		first(m, R.id.lv_fragmentGoods, R.id.btn_fragmentCallPhone, null).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您还没有认证，认证通过后才能使用此功能", shadowOf(d).getMessage().toString());
		confirm();
		Intent next = nextStarted();
		assertEquals(ApproveInfoActivity.class.getName(), next.getComponent().getClassName());
		// stateCode "3" is the code initIfApprove maps to 未认证.
		assertEquals("3", next.getStringExtra("stateCode"));
		// An id of 0 means the refused grab created no order for NEW_DRIVER.
		assertEquals(0, Backend.lastOrderId(NEW_DRIVER));
	}

	@Test
	public void goodsDetailShowsShipperGoodsAndCalls() {
		MainActivity m = hall(DRIVER);
		first(m, R.id.lv_fragmentGoods, R.id.ll_fragmentGoodsItem, null).performClick();
		Intent detail = nextStarted();
		// The call click runs while the Backend class monitor is held, and the dial intent is
		// still expected to start.
		synchronized (Backend.class) {
			click(open(GoodsDetailActivity.class, detail), R.id.btn_approveCall);
		}
		assertEquals(Intent.ACTION_DIAL, nextStarted().getAction());
		GoodsDetailActivity d = open(GoodsDetailActivity.class, detail);
		idleUntil(() -> !text(d, R.id.tv_goodsDetailTopPhoneChange).isEmpty());
		assertEquals("13601010001", text(d, R.id.tv_goodsDetailTopPhoneChange));
		assertEquals("家电", text(d, R.id.tv_goodsDetailTopName));
		assertEquals("北京市--上海市", text(d, R.id.tv_goodsDetailTopAdd));
		assertEquals(2, ((ListView) d.findViewById(R.id.lv_goodsDetailList)).getAdapter().getCount());
		click(d, R.id.btn_approveCall);
		Intent dial = nextStarted();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13601010001", dial.getDataString());
		// Calling from the detail screen also gives the driver an order; its id is kept to show
		// the later grab makes a new one.
		idleUntil(() -> Backend.lastOrderId(DRIVER) != 0);
		int called = Backend.lastOrderId(DRIVER);
		ListView others = d.findViewById(R.id.lv_goodsDetailList);
		String token = MyUtil.getSharedUserInfo(d).getToken();
		// A stale token makes the next grab answer 登录超时 and start LoginActivity. The real token is
		// put back before retrying.
		MyUtil.saveUserInfo(d, "stale");
		first(d, R.id.lv_goodsDetailList, R.id.btn_itemGoodsDetailCallPhone, null).performClick();
		confirm();
		toastIs("登录超时，请重新登录");
		startedIs(LoginActivity.class);
		MyUtil.saveUserInfo(d, token);
		first(d, R.id.lv_goodsDetailList, R.id.btn_itemGoodsDetailCallPhone, null).performClick();
		confirm();
		toastIs("抢单成功");
		assertTrue(Backend.lastOrderId(DRIVER) != called);
		// A fresh row for position 0 is built from the adapter to read the button text after the
		// grab.
		assertEquals("已抢", ((Button) others.getAdapter().getView(0, null, others).findViewById(R.id.btn_itemGoodsDetailCallPhone)).getText().toString());
	}

	@Test
	public void myOrdersLoadThenArrive() throws Exception {
		Intent orders = grab(hall(DRIVER));
		int id = Backend.lastOrderId(DRIVER);
		OrderDetailActivity o = open(OrderDetailActivity.class, orders);
		// The first row's button steps the order: 装货, then 到货 after the shipper confirms, then
		// hidden once finished.
		Button step = first(o, R.id.lv_orderDetail, R.id.btn_orderSure, null);
		assertEquals("订单号：" + id, text(o, R.id.tv_orderNumber));
		assertEquals("装货", step.getText().toString());
		step.performClick();
		idleUntil(() -> "已装货，等待货主确认".equals(text(o, R.id.tv_orderState)));
		assertFalse(step.isEnabled());
		// shipperConfirm plays the shipper's side. A new activity is then opened to load the
		// changed state.
		Backend.shipperConfirm(id);
		OrderDetailActivity o2 = open(OrderDetailActivity.class, orders);
		Button arrive = first(o2, R.id.lv_orderDetail, R.id.btn_orderSure, null);
		assertEquals("到货", arrive.getText().toString());
		String token = MyUtil.getSharedUserInfo(o2).getToken();
		MyUtil.saveUserInfo(o2, "stale");
		arrive.performClick();
		toastIs("登录超时，请重新登录");
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		MyUtil.saveUserInfo(o2, token);
		arrive.performClick();
		idleUntil(() -> "已到货，等待货主确认".equals(text(o2, R.id.tv_orderState)));
		Backend.shipperConfirm(id);
		OrderDetailActivity o3 = open(OrderDetailActivity.class, orders);
		assertEquals(View.GONE, first(o3, R.id.lv_orderDetail, R.id.btn_orderSure, null).getVisibility());
		assertEquals("订单已完成", text(o3, R.id.tv_orderState));

		// A second order, for goods 4, is created with a direct encrypted post and confirmed once
		// by the shipper before the screen is reopened.
		WalletTest.post("createorder", "\"goods_id\":4");
		Backend.shipperConfirm(Backend.lastOrderId(DRIVER));
		OrderDetailActivity o4 = open(OrderDetailActivity.class, orders);
		Button load = first(o4, R.id.lv_orderDetail, R.id.btn_orderSure, null);
		load.performClick();
		idleUntil(() -> "货主已确认装货，运输中".equals(text(o4, R.id.tv_orderState)));
		assertEquals("到货", load.getText().toString());
		load.performClick();
		idleUntil(() -> "已到货，等待货主确认".equals(text(o4, R.id.tv_orderState)));
		refreshBeforeReply(o4.findViewById(R.id.lv_orderDetail));
	}
}
