/*
 * Tests habit lines on the main screen's driver-help tab. Start and end places, in the add row or
 * in a saved line, open the city picker. pick answers the picker as the system would. The test
 * saves a line and opens its goods, adds a second line, deletes the first, and edits a saved
 * line's start. It checks that a cancelled pick changes nothing, and that an unsaved add row is
 * removed locally.
 */
package cn.com.syvovik;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import cn.com.syvovik.ac.LineGoodsListActivity;
import cn.com.syvovik.ac.StartEndRouteActivity;
import cn.com.syvovik.bean.GoodsEntity;

/** Job 10: habit lines with the city picker, a line's goods, delete. */
public class LineTest extends AppTest {

	/** Clicks a place (of the add row or of a line), picks a hot city in the picker it opens and hands the result back. */
	static void pick(MainActivity m, View place, int hotCity) {
		place.performClick();
		// The picker is started for a result, so its intent is taken from the activity's result
		// requests.
		IntentForResult started = shadowOf(m).getNextStartedActivityForResult();
		StartEndRouteActivity picker = open(StartEndRouteActivity.class, started.intent);
		GridView hot = picker.findViewById(R.id.gv_hot_city);
		hot.performItemClick(null, hotCity, hotCity);
		shadowOf(m).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
	}

	static View item(ListView list, int id) {
		// populateItems lays out the list's rows, so findViewById reaches them and returns the
		// first row's view with that id.
		shadowOf(list).populateItems();
		return list.findViewById(id);
	}

	static String text(ListView list, int id) {
		return ((TextView) item(list, id)).getText().toString();
	}

	@Test
	public void addOpenAndDeleteALine() {
		login(DRIVER);
		MainActivity m = open(MainActivity.class);
		click(m, R.id.rl_bottomDriverHelp);
		idleUntil(() -> m.findViewById(R.id.tv_lineState).isShown());
		click(m, R.id.btn_add);
		pick(m, m.findViewById(R.id.ll_lineStart), 0);
		pick(m, m.findViewById(R.id.ll_lineEnd), 1);
		assertEquals("上海", ((TextView) m.findViewById(R.id.tv_lineEnd)).getText().toString());
		click(m, R.id.tv_lineState);
		ListView list = m.findViewById(android.R.id.list);
		// The row counts only once its habitline_id is set, not merely once it is in the list.
		idleUntil(() -> list.getCount() == 1 && ((GoodsEntity) list.getItemAtPosition(0)).habitline_id != null);
		// The add row shows the short hot-city name ("上海"), while the saved line shows "北京市" and
		// "上海市".
		assertEquals("北京市", text(list, R.id.tv_lineStart));
		assertEquals("上海市", text(list, R.id.tv_lineEnd));
		shadowOf(list).performItemClick(0);
		Intent goods = nextStarted();
		assertEquals(LineGoodsListActivity.class.getName(), goods.getComponent().getClassName());
		LineGoodsListActivity g = open(LineGoodsListActivity.class, goods);
		ListView gl = g.findViewById(R.id.lv_lineGoods);
		idleUntil(() -> gl.getAdapter() != null);
		assertEquals("家电", text(gl, R.id.tv_fragmentGoodsName));
		// Data rows of the line's goods list, without header and footer: one item.
		assertEquals(1, gl.getAdapter().getCount() - gl.getHeaderViewsCount() - gl.getFooterViewsCount());
		click(m, R.id.btn_add);
		click(m, R.id.btn_add);
		pick(m, m.findViewById(R.id.ll_lineStart), 2);
		pick(m, m.findViewById(R.id.ll_lineEnd), 0);
		click(m, R.id.tv_lineState);
		idleUntil(() -> list.getCount() == 2 && ((GoodsEntity) list.getItemAtPosition(1)).habitline_id != null);
		click(m, R.id.btn_add);
		// The first close icon belongs to the Beijing to Shanghai line, so the line left is the
		// second one, Chengdu to Beijing.
		item(list, R.id.iv_lineColse).performClick();
		idleUntil(() -> list.getAdapter().getCount() == 1);
		assertEquals("成都市", text(list, R.id.tv_lineStart));
		assertEquals("北京市", text(list, R.id.tv_lineEnd));

		// Picking hot city 1 on a saved line's start changes it in place to "上海市".
		pick(m, item(list, R.id.ll_lineStart), 1);
		assertEquals("上海市", text(list, R.id.tv_lineStart));
		item(list, R.id.ll_lineStart).performClick();
		// A cancelled result with no data leaves the start unchanged.
		shadowOf(m).receiveResult(shadowOf(m).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertEquals("上海市", text(list, R.id.tv_lineStart));

		click(m, R.id.btn_add);
		pick(m, m.findViewById(R.id.ll_lineStart), 0);
		pick(m, m.findViewById(R.id.ll_lineEnd), 2);
		click(m, R.id.btn_add);
		// The unsaved add row is an adapter item next to the saved line. Closing row 1 removes it
		// at once, without waiting for any reply.
		assertEquals(2, list.getAdapter().getCount());
		list.getAdapter().getView(1, null, list).findViewById(R.id.iv_lineColse).performClick();
		assertEquals(1, list.getAdapter().getCount());
	}
}
