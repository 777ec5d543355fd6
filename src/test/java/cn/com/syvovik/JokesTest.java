/*
 * Tests the jokes screen, whose list holds the ads carousel as row 1 with jokes below it.
 * openJokes waits for five data rows and the third carousel dot, then lets 100 ms of main-looper
 * time pass. One test praises a joke once (12 to 13), and a second praise is refused. It then
 * opens an ad, which must count one click, shares the joke and refreshes. The other test sets
 * carousel pages and checks that only the matching dot is gold.
 */
package cn.com.syvovik;

import static cn.com.syvovik.GoodsHallTest.items;
import static cn.com.syvovik.GoodsHallTest.refreshBeforeReply;
import static cn.com.syvovik.GoodsHallTest.row;
import static cn.com.syvovik.GoodsHallTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import java.time.Duration;

import org.junit.Test;

import backend.Backend;
import cn.com.syvovik.ac.AdDetailActivity;
import cn.com.syvovik.ac.GameActivity;

/** Job 18: jokes under the ads carousel, praise once, ad click, share; the carousel dots. */
public class JokesTest extends AppTest {
	private static final String JOKE = "师傅问徒弟：跑长途最怕什么？徒弟说：最怕导航说“前方掉头”。";

	/** The jokes screen laid out once jokes and ads arrived (row 1 is the carousel, row 2 the first joke). */
	private static ListView openJokes() {
		ListView list = open(GameActivity.class).findViewById(R.id.listGame);
		// Five data rows and a visible third dot must both hold, so the wait covers both the jokes
		// and the ads reaching the list.
		idleUntil(() -> items(list) == 5 && row(list, 1).findViewById(R.id.view_kZhuYeDot3).getVisibility() == View.VISIBLE);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return list;
	}

	@Test
	public void jokesPraiseAdAndShare() {
		login(DRIVER);
		ListView list = openJokes();
		View joke = row(list, 2);
		assertEquals(JOKE, text(joke, R.id.tv_itemGameContent));
		assertEquals("12", text(joke, R.id.tv_parse));
		joke.findViewById(R.id.ll_gamePraise).performClick();
		// The count rises at once on the clicked row; saving the praise happens afterwards and is
		// waited for.
		assertEquals("13", text(joke, R.id.tv_parse));
		// The praise is stored in the "gameInfo" preferences under key "1", with value "1".
		idleUntil(() -> "1".equals(app().getSharedPreferences("gameInfo", 0).getString("1", "")));
		joke.findViewById(R.id.ll_gamePraise).performClick();
		toastIs("您已点过了哦~~");
		// A newly opened jokes screen also shows 13, so the praise outlasts the row that was
		// clicked.
		assertEquals("13", text(row(openJokes(), 2), R.id.tv_parse));

		((View) list.findViewById(R.id.iv_one).getParent()).performClick();
		Intent ad = nextStarted();
		assertEquals(AdDetailActivity.class.getName(), ad.getComponent().getClassName());
		assertEquals("物流派货源大厅上线", ad.getStringExtra("adName"));
		idleUntil(() -> Backend.adClicks("1") == 1);

		joke.findViewById(R.id.ll_gameShare).performClick();
		Intent share = nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		assertEquals(JOKE, share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));

		// The first joke is still row 2 after a refresh made while its reply was held.
		refreshBeforeReply(list);
		assertEquals(JOKE, text(row(list, 2), R.id.tv_itemGameContent));
	}

	@Test
	public void carouselDotsFollowPage() {
		login(DRIVER);
		ListView list = openJokes();
		ViewPager pager = list.findViewById(R.id.vg_kZhuYeMessage);
		int[] dots = { R.id.view_kZhuYeDot1, R.id.view_kZhuYeDot2, R.id.view_kZhuYeDot3 };
		// Pages are visited out of order and return to 0, so each dot must turn gold and then back
		// to white. setCurrentItem without smooth scrolling changes the page at once.
		for (int page : new int[] { 0, 2, 1, 0 }) {
			pager.setCurrentItem(page, false);
			for (int d = 0; d < dots.length; d++) {
				int dot = shadowOf(list.findViewById(dots[d]).getBackground()).getCreatedFromResId();
				assertEquals("page " + page + " dot " + d, d == page ? R.drawable.img_dot_goldsmall : R.drawable.img_dot_whitesmall, dot);
			}
		}
	}
}
