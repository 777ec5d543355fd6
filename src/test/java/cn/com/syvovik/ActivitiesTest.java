/*
 * Drives the activities tab as the approved driver. It waits for two activity rows, then loads
 * more and refreshes while the reply is pending, and the list is unchanged after each. Finally it
 * clicks a row and checks the detail screen's intent. The list helpers come from GoodsHallTest,
 * where position 0 is the list header and the footer is the last position.
 */
package cn.com.syvovik;

import static cn.com.syvovik.GoodsHallTest.items;
import static cn.com.syvovik.GoodsHallTest.refreshBeforeReply;
import static cn.com.syvovik.GoodsHallTest.reload;
import static cn.com.syvovik.GoodsHallTest.row;
import static cn.com.syvovik.GoodsHallTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;

import cn.com.syvovik.ac.AdDetailActivity;

/** Job 19: the activities tab lists getactivity, loads more, and an item opens its page. */
public class ActivitiesTest extends AppTest {

	@Test
	public void activitiesTab() {
		login(DRIVER);
		MainActivity main = open(MainActivity.class);
		click(main, R.id.rl_bottomActivity);
		ListView list = main.findViewById(R.id.lv_fragmentActivity);
		idleUntil(() -> items(list) == 2);
		assertEquals("新司机认证送油卡", text(row(list, 1), R.id.tv_activityTitle));
		// The footer sits at the last position and asks for the next page. The row count stays at
		// two afterwards, so the wait goes through reload's adapter watch rather than a change in
		// count.
		reload(list, () -> row(list, list.getCount() - 1).performClick());
		assertEquals(2, items(list));
		refreshBeforeReply(list);
		assertEquals("新司机认证送油卡", text(row(list, 1), R.id.tv_activityTitle));

		// Position 2 is the second activity, because position 0 is the header; the id argument is
		// simply set equal to the position.
		list.performItemClick(row(list, 2), 2, 2);
		Intent page = nextStarted();
		assertEquals(AdDetailActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("邀请好友赢话费", page.getStringExtra("adName"));
		assertTrue(page.getStringExtra("adHref").endsWith("/pages/activity2.html"));
	}
}
