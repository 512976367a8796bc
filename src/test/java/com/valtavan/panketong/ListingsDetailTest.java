/*
 * Tests of a listing's detail screen, which is opened from my listings after login() and publish()
 * have set up the server. The helpers are used in order: openDetail reaches the detail, more opens
 * its 更多 popup and reads a grid, grid finds that grid in the latest popup, and pick taps an entry
 * in it. Picking an entry either starts a screen or opens a confirm dialog, which answer() replies
 * to. The checks cover shown values, intents, toasts and the stored room returned by room().
 */
package com.valtavan.panketong;

import static com.valtavan.panketong.ListingsSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

import com.valtavan.bean.ShareActionItem;
import com.valtavan.net.PKTJsonService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ListingsDetailTest {
	/**
	 * The two picture entries are joined by "|||" and their fields by "&", so the detail has two
	 * pictures to show.
	 */
	static final String PICS = "http://broker.example/app/broker/img/pub1_{size}.jpg&OTHER&0&1&PUBLIC|||http://broker.example/app/broker/img/pub2_{size}.jpg&OTHER&0&2&PUBLIC";
	static final String TITLE = "阳光花园南北通透三房";

	/** Opens my listings on the tab and the detail of its first row; waits for the detail to load. */
	static Activity openDetail(Screens screens, int tab, String list) {
		screens.tile("pktFangyuan");
		Activity houses = screens.current;
		((ViewGroup) screens.view("myhouse_title_llay")).getChildAt(tab).performClick();
		rows(screens, list, 1).get(0).performClick();
		screens.idle(10);
		assertEquals(FangyuanDetailActivity.class, screens.current.getClass());
		// The detail fills in its fields only after the server replies, so a non-empty total price
		// is taken as the sign that it has loaded.
		assertTrue(screens.waitFor(() -> screens.text("tvTotalPriceVal").length() > 0, 5000));
		// The listings screen is returned so that the caller can go back to it later.
		return houses;
	}

	/** Opens the detail's 更多 popup and returns the names in one of its grids. */
	static List<String> more(Screens screens, String grid) {
		screens.click("btn_top_more");
		ListAdapter a = grid(grid).getAdapter();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < a.getCount(); i++) {
			names.add(((ShareActionItem) a.getItem(i)).mFunctionName);
		}
		return names;
	}

	static GridView grid(String grid) {
		PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		// Any grid name other than "share" selects the operation grid.
		return (GridView) popup.getContentView().findViewById(grid.equals("share") ? R.id.gridview_share : R.id.gridview_operation);
	}

	/** Taps the entry of the open popup's grid; returns the screen it starts, if any, which the next idle opens. */
	static Intent pick(Screens screens, String grid, String name) {
		GridView g = grid(grid);
		for (int i = 0; i < g.getAdapter().getCount(); i++) {
			if (name.equals(((ShareActionItem) g.getAdapter().getItem(i)).mFunctionName)) {
				// Every entry whose name matches is clicked, and an unknown name clicks nothing.
				g.performItemClick(null, i, i);
			}
		}
		// Peeking, rather than taking, leaves the intent in place so that the next idle can still
		// open that screen. The result is null when the entry starts nothing, such as an entry
		// that asks for confirmation first.
		return shadowOf(screens.app).peekNextStartedActivity();
	}

	/** A sale listing's detail, its pictures full-screen, then 下架: the server takes it down and it lands in the offline tab. */
	@Test
	public void detailPicturesAndTakeDown() {
		Screens screens = login();
		publish(TITLE, "ENABLED", PICS);
		Activity houses = openDetail(screens, 0, "listViewShangjia");
		assertEquals("300万元", screens.text("tvTotalPriceVal"));
		// The per-square-metre price is derived from the total price and the area and is shown as
		// whole yuan.
		assertEquals("33708元/平米", screens.text("tvPriceVal"));
		assertEquals("滨江花园", screens.text("title"));
		assertEquals("3房2厅1卫", screens.text("tvHuxingVal"));
		assertEquals("5/18层", screens.text("tvLoucengVal"));
		assertEquals(TITLE, screens.text("tvTitle"));

		Activity detail = screens.current;
		GridView pics = (GridView) screens.view("gridview_fangyuan_pic");
		assertEquals(2, pics.getAdapter().getCount());
		// Tapping the second picture opens the pager on picture 2 of 2.
		pics.performItemClick(pics.getChildAt(1), 1, 1);
		screens.idle(10);
		assertEquals(ImagePagerActivity.class, screens.current.getClass());
		assertEquals("房源图", screens.text("tvPictype"));
		assertEquals("2", screens.text("tvCurPic"));
		assertEquals("2", screens.text("tvTotalPic"));
		((ViewPager) screens.view("pagerImg")).setCurrentItem(0);
		assertEquals("1", screens.text("tvCurPic"));
		screens.click("btn_right");
		assertTrue(screens.current.isFinishing());

		// The pager is finishing, so the test points back at the detail before opening its popup.
		screens.current = detail;
		assertEquals(List.of("编辑", "下架", "删除"), more(screens, "operation"));
		assertNull(pick(screens, "operation", "下架"));
		// answer presses the given button and returns the dialog's message.
		assertEquals("您确定要下架吗？", answer(screens, OK));
		assertTrue(screens.waitFor(detail::isFinishing, 5000));
		assertEquals("下架成功", ShadowToast.getTextOfLatestToast());
		// Taking the listing down sets its stored status to NEW.
		assertEquals("NEW", room(TITLE).get("status"));

		screens.current = houses;
		((ViewGroup) screens.view("myhouse_title_llay")).getChildAt(1).performClick();
		// An offline row offers 上架 in the place where an online row offers refresh.
		assertEquals("上架", Screens.text(rows(screens, "listViewXiajia", 1).get(0), R.id.tv_refresh));
	}

	/**
	 * An offline listing offers no sharing, only 编辑/上架/删除; 编辑 opens the release screen for it, and a saved edit
	 * (result 601) reloads the detail; 上架 puts it online; 删除 asks first, and 取消 keeps it.
	 */
	@Test
	public void offlineListingEditPutUpThenDelete() {
		Screens screens = login();
		publish(TITLE, "ENABLED", "");
		// The room is taken down directly through the service, so the detail opens already
		// offline.
		new PKTJsonService().downRoom((String) room(TITLE).get("roomCommentId"), "SALE");
		openDetail(screens, 1, "listViewXiajia");
		Activity detail = screens.current;
		assertEquals(List.of(), more(screens, "share"));
		assertEquals(List.of("编辑", "上架", "删除"), more(screens, "operation"));
		Intent edit = pick(screens, "operation", "编辑");
		// The edit intent is marked with Edit and carries the room's id.
		assertTrue(edit.getBooleanExtra("Edit", false));
		assertEquals(room(TITLE).get("roomCommentId"), edit.getStringExtra("roomId"));
		screens.idle(10);
		assertTrue(screens.waitFor(() -> "300".equals(screens.text("inputFangyuanPrice")), 10000));
		screens.type("inputFangyuanPrice", "320").click("btn_right"); // 保存
		assertTrue(screens.waitFor(screens.current::isFinishing, 10000));
		screens.back(detail);
		// The saved edit returns result 601 to the detail, which then reloads and shows the new
		// price.
		assertTrue(screens.waitFor(() -> "320万元".equals(screens.text("tvTotalPriceVal")), 5000));

		more(screens, "operation");
		pick(screens, "operation", "上架");
		assertEquals("您确定要上架吗？", answer(screens, OK));
		assertTrue(screens.waitFor(() -> "ENABLED".equals(room(TITLE).get("status")), 5000));
		assertTrue(screens.waitFor(() -> "上架成功".equals(ShadowToast.getTextOfLatestToast()), 5000)); // the reply comes after the server's change

		more(screens, "operation");
		pick(screens, "operation", "删除");
		assertEquals("您确定要删除吗？", answer(screens, CANCEL));
		// A condition that is never true simply lets 500 ms of pending work run before the checks
		// below.
		screens.waitFor(() -> false, 500);
		assertFalse(screens.current.isFinishing());
		assertEquals(TITLE, room(TITLE).get("title"));

		// The test idles first so that the earlier popup has closed before 更多 is opened again.
		screens.idle(500);
		more(screens, "operation");
		pick(screens, "operation", "删除");
		answer(screens, OK);
		assertTrue(screens.waitFor(screens.current::isFinishing, 5000));
		assertNull(room(TITLE));
	}

	/** An online listing shares to SMS (smsto: with the text), WeChat, Moments and QQ (handed on to Android), and to my customers (SikeChoose, then SMS to the ticked one). */
	@Test
	public void shareAnOnlineListing() {
		Screens screens = login();
		CustomersSteps customers = new CustomersSteps();
		// The customer helper shares these screens, so its customer is seeded under the same
		// login.
		customers.screens = screens;
		customers.customer("陈一", "13800000011", "DEMAND_BUY");
		publish(TITLE, "ENABLED", PICS);
		openDetail(screens, 0, "listViewShangjia");
		String url = "https://broker.example/app/broker/page/room?id=" + room(TITLE).get("roomCommentId");
		// The share text lists the plate, the layout, the area and the price, each preceded by two
		// spaces, followed by the room page link. The SMS body also prefixes it with the district.
		String message = "  滨江花园,  3室2厅,  89平米,  300万元。\n点击：" + url + " 查看详情[样例房产]";

		assertEquals(List.of("我的私客", "微信", "朋友圈", "QQ好友", "短信"), more(screens, "share"));
		Intent sms = pick(screens, "share", "短信");
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// The SMS intent has no recipient, so the user picks one.
		assertEquals("smsto:", sms.getDataString());
		assertEquals("浦东" + message, sms.getStringExtra("sms_body"));

		for (String to : new String[] { "微信", "朋友圈", "QQ好友" }) {
			screens.idle(500);
			more(screens, "share");
			Intent chooser = pick(screens, "share", to);
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			// Each app share is handed to Android's chooser, which wraps an ACTION_SEND intent
			// whose text holds the title and the link.
			Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SEND, send.getAction());
			assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(TITLE));
			assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(url));
		}
		screens.idle(10);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

		screens.idle(500);
		more(screens, "share");
		Intent sike = pick(screens, "share", "我的私客");
		assertEquals(SikeChoose.class.getName(), sike.getComponent().getClassName());
		// The 我的私客 entry passes the same text as the SMS body to SikeChoose, which then sends it
		// to the ticked customer.
		assertEquals("浦东" + message, sike.getStringExtra("smsContent"));
		screens.idle(10);
		assertTrue(screens.current instanceof SikeChoose);
		customers.row("陈一").performClick();
		screens.view("btn_right").performClick();
		sms = shadowOf(screens.app).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:13800000011", sms.getDataString());
		assertEquals("浦东" + message, sms.getStringExtra("sms_body"));
	}
}
