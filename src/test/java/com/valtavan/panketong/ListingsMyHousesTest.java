/*
 * Exercises the my-listings screen: the online tab's refresh against the day's quota, putting an
 * offline listing back online, batch refresh, and paging the drafts tab. Listings are seeded on
 * the server with ListingsSteps.publish and read back with room(), while the screen's counters,
 * rows and toasts are read through Screens. A refresh first asks with a dialog answered through
 * answer(), and the counters reload only after the server replies, so tests wait for the new value
 * before checking the toast.
 */
package com.valtavan.panketong;

import static com.valtavan.panketong.ListingsSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.valtavan.net.PKTJsonService;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import me.maxwin.view.XListView;

@RunWith(RobolectricTestRunner.class)
public class ListingsMyHousesTest {

	/** 出售房源 lists the online listing; refresh it against the day's quota, then put an offline one back online. */
	@Test
	public void refreshOnlineAndPutOfflineBackOnline() {
		Screens screens = login();
		publish("阳光花园南北通透三房", "ENABLED", "");
		publish("滨江花园精装两房", "ENABLED", "");
		new PKTJsonService().downRoom((String) room("滨江花园精装两房").get("roomCommentId"), "SALE");
		screens.tile("pktFangyuan");
		assertEquals(MyHousesActivity.class, screens.current.getClass());
		List<View> online = rows(screens, "listViewShangjia", 1);
		assertEquals("300万元", Screens.text(online.get(0), R.id.tv_price));
		// Five refreshes are left before any is spent.
		assertEquals("5", screens.text("tvCanRefreshTimes"));

		online.get(0).findViewById(R.id.tv_refresh).performClick();
		assertEquals("您今天还有5次刷新机会，是否确认刷新？", answer(screens, OK));
		// One refresh spends one of the five and counts one done.
		screens.waitFor(() -> "4".equals(screens.text("tvCanRefreshTimes")), 5000);
		assertEquals("刷新成功", ShadowToast.getTextOfLatestToast());
		assertEquals("1", screens.text("tvRefreshedTimes"));

		screens.view("myhouse_title_llay");
		((ViewGroup) screens.view("myhouse_title_llay")).getChildAt(1).performClick();
		List<View> offline = rows(screens, "listViewXiajia", 1);
		assertEquals("上架", Screens.text(offline.get(0), R.id.tv_refresh));
		// Putting it back online needs no confirmation, unlike a refresh.
		offline.get(0).findViewById(R.id.tv_refresh).performClick();
		screens.waitFor(() -> "ENABLED".equals(room("滨江花园精装两房").get("status")), 5000);
		screens.waitFor(() -> false, 1000);
		assertEquals("上架成功", ShadowToast.getTextOfLatestToast());
		// The only offline listing went online, so the list is left empty.
		assertEquals(2, ((XListView) screens.view("listViewXiajia")).getCount()); // header and footer only
	}

	/** Batch refresh: nothing ticked gets the code's message; more ticked than the quota left is refused; the quota spent, a single refresh is refused too. */
	@Test
	public void batchRefreshAgainstTheQuota() {
		Screens screens = login();
		// Six listings, one more than the day's quota of five.
		for (int i = 1; i <= 6; i++) {
			publish("房源" + i, "ENABLED", "");
		}
		screens.tile("pktFangyuan");
		// btn_right switches the list to batch mode, and its label becomes 取消.
		screens.click("btn_right");
		assertEquals("取消", screens.text("btn_right"));
		screens.click("tv_refresh_all");
		// With nothing ticked, the batch refresh is refused before anything is sent.
		assertEquals("请选择房源", ShadowToast.getTextOfLatestToast());

		first(screens, "listViewShangjia2"); // the list has loaded
		// Ticking all six exceeds the five left, so the batch is refused and no listing gets a
		// refresh time.
		screens.click("tv_check_all");
		screens.click("tv_refresh_all");
		assertEquals("挑选的房源已超过最大刷新量，请重新选择。", answer(screens, OK));
		assertEquals("", room("房源1").get("refreshTime"));

		first(screens, "listViewShangjia2").performClick(); // unticks one: five left, five ticked
		screens.click("tv_refresh_all");
		assertEquals("您今天还有5次刷新机会，是否确认刷新？", answer(screens, OK));
		screens.waitFor(() -> "0".equals(screens.text("tvCanRefreshTimes2")), 5000);
		assertEquals("刷新成功", ShadowToast.getTextOfLatestToast());
		// Counts the listings with a refresh time: exactly the five ticked ones.
		long refreshed = 0;
		for (int i = 1; i <= 6; i++) {
			refreshed += ((String) room("房源" + i).get("refreshTime")).isEmpty() ? 0 : 1;
		}
		assertEquals(5, refreshed);
		screens.click("tv_refresh_all"); // the reloaded list has nothing ticked, so nothing is sent again
		assertEquals("请选择房源", ShadowToast.getTextOfLatestToast());

		// With the quota spent, even a single refresh is refused.
		first(screens, "listViewShangjia2").findViewById(R.id.tv_refresh).performClick();
		assertEquals("您今天的刷新机会已用完，谢谢。", answer(screens, OK));
	}

	/** Paging: the drafts tab shows 15, the next page the 16th with the last-page message, and then stops asking; 编辑 opens a draft for editing. */
	@Test
	public void draftsTabPagesToTheLastPage() {
		Screens screens = login();
		// Sixteen drafts fill the first page of 15 and leave one for the next.
		for (int i = 1; i <= 16; i++) {
			publish("草稿" + i, "", "");
		}
		screens.tile("pktFangyuan");
		((ViewGroup) screens.view("myhouse_title_llay")).getChildAt(2).performClick();
		XListView list = (XListView) screens.view("listViewCaogao");
		// getCount includes the list's header and footer, hence the minus 2.
		screens.waitFor(() -> list.getCount() - 2 == 15, 5000);
		// Waits further so a late second page could not be missed before counting.
		screens.waitFor(() -> false, 1000);
		assertEquals(15, list.getCount() - 2);
		assertEquals("编辑", Screens.text(first(screens, "listViewCaogao"), R.id.tv_refresh));

		((ViewGroup) list.getmFooterView()).getChildAt(0).performClick();
		screens.waitFor(() -> list.getCount() - 2 == 16, 5000);
		assertEquals("已经最后一页", ShadowToast.getTextOfLatestToast());
		// On the last page the footer's load button is hidden, so no further page is asked for.
		assertEquals(View.GONE, ((ViewGroup) list.getmFooterView()).getChildAt(0).getVisibility());

		View first = first(screens, "listViewCaogao");
		String id = (String) room("草稿16").get("roomCommentId"); // the newest draft comes first
		first.findViewById(R.id.tv_refresh).performClick();
		Intent edit = shadowOf(screens.app).getNextStartedActivity();
		assertEquals(ReleaseHomesActivity.class.getName(), edit.getComponent().getClassName());
		assertTrue(edit.getBooleanExtra("Edit", false));
		assertEquals(id, edit.getStringExtra("roomId"));
	}
}
