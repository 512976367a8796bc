/*
 * Searches my listings by garden name and acts on the results: the offline one is put back online
 * and its row reloads with 刷新, a draft opens the release screen for editing, and an empty search
 * box hides the list. Listings are seeded under two gardens with publish and read back with room()
 * to check the server's state.
 */
package com.valtavan.panketong;

import static com.valtavan.panketong.ListingsSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.valtavan.net.PKTJsonService;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ListingsSearchTest {

	/** Search my sale listings by garden name, put an offline result back online, open a draft result for editing; clearing the text hides the list. */
	@Test
	public void searchByGardenAndActOnResults() {
		Screens screens = login();
		// Two listings in the first garden, one online and one taken down, and a draft in the
		// second.
		publish("g1", "滨江在线", "ENABLED", "");
		publish("g1", "滨江下架", "ENABLED", "");
		new PKTJsonService().downRoom((String) room("滨江下架").get("roomCommentId"), "SALE");
		publish("g2", "张江草稿", "", "");
		screens.tile("pktFangyuan");
		screens.click("btn_search");
		assertEquals(SearchHousesActivity.class, screens.current.getClass());

		// The text matches the first garden, so both its listings come back.
		screens.type("editText1", "滨江");
		screens.idle(900);
		List<View> rows = rows(screens, "listView", 2);
		// The row order is not relied on; the offline row is the one whose button reads 上架.
		View offline = "上架".equals(Screens.text(rows.get(0), R.id.tv_refresh)) ? rows.get(0) : rows.get(1);
		assertEquals("已下架", Screens.text(offline, R.id.tv_valid));
		offline.findViewById(R.id.tv_refresh).performClick();
		assertTrue(screens.waitFor(() -> "ENABLED".equals(room("滨江下架").get("status")), 5000));
		assertTrue(screens.waitFor(() -> "上架成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
		screens.waitFor(() -> false, 1000);
		// After the reload both listings are online and offer 刷新.
		for (View row : rows(screens, "listView", 2)) {
			assertEquals("刷新", Screens.text(row, R.id.tv_refresh));
		}

		// The second garden has only the draft, whose button reads 编辑.
		screens.type("editText1", "张江");
		screens.idle(900);
		View draft = rows(screens, "listView", 1).get(0);
		assertEquals("编辑", Screens.text(draft, R.id.tv_refresh));
		draft.findViewById(R.id.tv_refresh).performClick();
		Intent edit = shadowOf(screens.app).getNextStartedActivity();
		assertEquals(ReleaseHomesActivity.class.getName(), edit.getComponent().getClassName());
		assertTrue(edit.getBooleanExtra("Edit", false));
		assertEquals(room("张江草稿").get("roomCommentId"), edit.getStringExtra("roomId"));

		screens.type("editText1", "");
		screens.idle(900);
		assertEquals(View.GONE, screens.view("listView").getVisibility());
	}
}
