/*
 * Tests the goods hall and holds list helpers that ActivitiesTest and JokesTest import. The
 * helpers count data rows without the XListView header and footer, and build a row's view through
 * the adapter. They also wait for a reply by watching for either a new adapter or a data-set
 * change. refreshBeforeReply performs its gestures while holding the Backend class monitor. The
 * test adds a habit line, lists goods by lines and then by distance, refreshes, loads more and
 * opens my orders.
 */
package cn.com.syvovik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import backend.Backend;

import cn.com.syvovik.ac.OrderDetailActivity;
import cn.com.syvovik.ac.StartEndRouteActivity;

/** Job 7: the goods hall by habit lines and by distance, pull to refresh, load more, my orders. */
public class GoodsHallTest extends AppTest {

	static int items(ListView l) {
		// A missing adapter counts as zero, so conditions can be polled before the first reply.
		// For example, header + one goods row + footer gives 3 - 1 - 1 = 1.
		return l.getAdapter() == null ? 0 : l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
	}

	/** The view of list position pos (the XListView header is 0, its footer last). */
	static View row(ListView l, int pos) {
		// Builds a fresh view through the adapter instead of looking up a child, so rows that are
		// not laid out can still be read.
		return l.getAdapter().getView(pos, null, l);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Runs the action and waits for the list's reply: a new adapter or a change of the old one. */
	static void reload(ListView l, Runnable action) {
		ListAdapter old = l.getAdapter();
		boolean[] changed = new boolean[1];
		// The observer is registered before the action runs, so a change notified during the
		// action is still seen. The flag is a one-element array so the inner class and the lambda
		// can both set and read it.
		if (old != null) old.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				changed[0] = true;
			}
		});
		action.run();
		// Either a replaced adapter or a notified old one ends the wait. With no adapter
		// beforehand, only a new adapter can end it.
		idleUntil(() -> changed[0] || l.getAdapter() != old);
	}

	private static void pickHotCity(Activity main, int id, int hot) {
		click(main, id);
		Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
		StartEndRouteActivity route = open(StartEndRouteActivity.class, pick);
		GridView grid = route.findViewById(R.id.gv_hot_city);
		// Passes the grid's own view for the hot city, built through the adapter.
		grid.performItemClick(grid.getAdapter().getView(hot, null, grid), hot, hot);
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, shadowOf(route).getResultIntent());
	}

	/**
	 * One gesture drags 390 pixels down from near the top of the list, the pull that starts a
	 * refresh.
	 */
	private static void pullDown(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 200, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 400, 0));
	}

	/** Pulls the list down and scrolls it while the backend holds the reply, then waits for the same rows again. */
	static void refreshBeforeReply(ListView l) {
		// Row count before the refresh; the wait ends when the list shows that many rows again.
		int rows = items(l);
		synchronized (Backend.class) {
			pullDown(l);
			long t = SystemClock.uptimeMillis();
			// A second gesture scrolls the list by 150 pixels while the refresh is still pending.
			l.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 300, 0));
			l.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 250, 0));
			l.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, 150, 0));
			l.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 50, 150, 0));
		}
		idleUntil(() -> items(l) == rows);
	}

	@Test
	public void goodsByLinesAndByDistance() {
		login(DRIVER);
		MainActivity main = open(MainActivity.class);
		// No habit line exists yet, so the main screen asks for one first.
		toastIs("请先添加常跑线路");
		click(main, R.id.rl_bottomDriverHelp);
		idleUntil(() -> main.findViewById(R.id.tv_lineState).getVisibility() == View.VISIBLE);
		click(main, R.id.btn_add);
		pickHotCity(main, R.id.ll_lineStart, 0);// 北京
		pickHotCity(main, R.id.ll_lineEnd, 1);// 上海
		click(main, R.id.tv_lineState);
		ListView lines = main.findViewById(android.R.id.list);
		// The saved habit line must appear before the goods hall can filter by it.
		idleUntil(() -> lines.getAdapter() != null && lines.getAdapter().getCount() == 1);

		click(main, R.id.rl_bottomGoods);
		ListView goods = main.findViewById(R.id.lv_fragmentGoods);
		// By lines: one item matches the Beijing to Shanghai line.
		reload(goods, () -> click(main, R.id.tv_fragmentGoodsLike));
		assertEquals(1, items(goods));
		assertEquals("家电", text(row(goods, 1), R.id.tv_fragmentGoodsName));

		// By distance: seven items, the first row showing "13.5公里".
		reload(goods, () -> click(main, R.id.tv_fragmentGoodsRoude));
		assertEquals(7, items(goods));
		assertEquals("13.5公里", text(row(goods, 1), R.id.tv_fragmentDistanceChange));
		refreshBeforeReply(goods);
		assertEquals(7, items(goods));
		// Row 0 is the header, and after the refresh its text mentions the last refresh.
		assertTrue(((TextView) row(goods, 0)).getText().toString().contains("上次刷新"));
		// The footer click asks for the next page; the count stays at seven.
		reload(goods, () -> row(goods, goods.getCount() - 1).performClick());
		assertEquals(7, items(goods));

		// Clears earlier started intents, so nextStarted returns the one from the orders button.
		shadowOf(main.getApplication()).clearNextStartedActivities();
		click(main, R.id.tv_fragmentOrder);
		assertEquals(OrderDetailActivity.class.getName(), nextStarted().getComponent().getClassName());
	}
}
