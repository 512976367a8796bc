/*
 * Checks the release screen's save path for drafts and edits. Leaving with unsaved content asks
 * first, and 保存 stores the listing as EDIT and closes. A listing opened for editing and left
 * unchanged closes without asking; after a change, saving stores the new price and returns
 * ReleaseHomesActivity.editCode to the caller. PublishSteps supplies the logged-in Screens, the
 * open release screen and room() lookups of what the server stored.
 */
package com.valtavan.panketong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.valtavan.bean.RoomBean;
import com.valtavan.net.PKTJsonService;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** A draft saved (asking before unsaved edits are dropped), and a listing edited. */
@RunWith(RobolectricTestRunner.class)
public class PublishDraftTest {

	@Test
	public void draftIsSavedAndLeavingWithEditsAsksFirst() {
		PublishSteps p = new PublishSteps("13900000703");
		p.openRelease();
		p.fillSale("滨江花园草稿一套");
		p.s.click("btnBack");
		AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否放弃已编辑的内容？", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // 继续编辑
		p.s.idle(10);
		// Choosing to keep editing leaves the screen open.
		assertFalse(p.release.isFinishing());

		p.s.click("btn_right"); // 保存
		assertTrue(p.waitToast("房源信息保存成功"));
		assertTrue(p.release.isFinishing());
		Map<String, Object> r = p.room("滨江花园草稿一套");
		assertEquals("EDIT", r.get("status"));
		// The draft was saved without indoor pictures.
		assertEquals("", r.get("indoorPictures"));
	}

	/** The detail screen's 编辑 opens the release screen for the listing, for a result. */
	static void openEdit(PublishSteps p, String id) {
		// The same extras the detail screen's 编辑 sends: the Edit flag and the listing's id.
		Intent edit = new Intent(p.s.app, ReleaseHomesActivity.class).putExtra("Edit", true).putExtra("roomId", id);
		p.release = Robolectric.buildActivity(ReleaseHomesActivity.class, edit).setup().get();
		p.s.current = p.release;
		// The edit screen loads the listing from the server; the price field filling with 300
		// marks it loaded.
		assertTrue(p.s.waitFor(() -> "300".equals(p.s.text("inputFangyuanPrice")), 10000));
	}

	@Test
	public void editedListingIsSavedAndTheCallerReloads() {
		PublishSteps p = new PublishSteps("13900000704");
		RoomBean bean = new RoomBean();
		bean.setBizType("SALE");
		bean.setGardenId("g2");
		bean.setArea("75");
		bean.setPrice("300");
		bean.setRoomType("APARTMENT");
		bean.setBedRoom("2");
		bean.setLivingRoom("1");
		bean.setBathRoom("1");
		bean.setFloor("3");
		bean.setTotalFloor("6");
		bean.setDirection("EAST");
		bean.setDecoration("MEDIUM");
		bean.setTitle("张江苑两房待编辑");
		bean.setDescription("小区安静，出行方便");
		bean.setStatus("");
		bean.setIndoorPictures("http://broker.example/app/broker/img/pub4_{size}.jpg&OTHER&0&1&PUBLIC");
		// Seeds a listing straight through the service; the save must answer C0000 before its id
		// is read back.
		assertEquals("C0000", new PKTJsonService().saveRoomInfo(bean).getCode());
		String id = (String) p.room("张江苑两房待编辑").get("roomCommentId");

		// opened and left unchanged, it closes without asking (RoomBean compares field by field)
		openEdit(p, id);
		// Clears earlier dialogs so the null check sees only one raised by this Back.
		ShadowAlertDialog.reset();
		p.s.click("btnBack");
		assertTrue(p.release.isFinishing());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		openEdit(p, id);
		assertEquals("张江苑", p.s.text("inputXiaoqu"));
		assertEquals("2室1厅1卫", p.s.text("inputHuxing"));
		assertEquals("东", p.s.text("inputChaoxiang"));
		assertEquals(View.GONE, p.s.view("llayXuqiu").getVisibility());
		assertEquals(View.VISIBLE, p.s.view("btn_right2").getVisibility()); // a draft may be published
		// The stored indoor picture is shown as one cell.
		assertEquals(1, p.pictures("gridview_shinei"));

		p.s.type("inputFangyuanPrice", "320");
		p.s.click("btn_right");
		assertTrue(p.waitToast("房源信息保存成功"));
		// The caller gets editCode as the result, which makes the detail reload.
		assertEquals(ReleaseHomesActivity.editCode, shadowOf(p.release).getResultCode());
		Map<String, Object> r = p.room("张江苑两房待编辑");
		// Only the price changed; status, area and garden are stored as before.
		assertEquals("320 EDIT 75 g2", r.get("price") + " " + r.get("status") + " " + r.get("area") + " " + r.get("gardenId"));
		// The picture string is stored back unchanged.
		assertEquals("http://broker.example/app/broker/img/pub4_{size}.jpg&OTHER&0&1&PUBLIC", r.get("indoorPictures"));
	}
}
