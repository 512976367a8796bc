/*
 * Drives the listing form through Robolectric twice, once for a sale and once for a rental. Each
 * test uses a PublishSteps helper, whose s field drives the screens, to fill every field through
 * its chooser screens and add pictures. It then saves the listing and checks the stored record
 * that room() finds by the chosen title.
 */
package com.valtavan.panketong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A sale and a rental listing published with pictures from the home tile. */
@RunWith(RobolectricTestRunner.class)
public class PublishListingTest {

	/**
	 * Sale path: garden search, fixed choosers, two selling points, one label from the daily
	 * grant, title and description templates, one library layout picture and three indoor
	 * pictures.
	 */
	@Test
	public void saleListingWithPicturesIsPublished() throws Exception {
		PublishSteps p = new PublishSteps("13900000701");
		p.openRelease();
		p.s.click("radioChushou");
		p.open("xiaoqu", ChooseXiaoquActivity.class);
		p.s.type("editText1", "滨江");
		p.row("滨江花园");
		p.answer();
		p.s.type("inputArea", "89").type("inputFangyuanPrice", "300");
		p.pick("rlayLeixing", ChooseLeiXingActivity.class, "普通住宅");
		p.s.click("rlayHuxing");
		// The asserted text shows the bedroom wheel counting from 1 and the living-room and
		// bathroom wheels from 0, so positions 2, 2, 1 read 3室2厅1卫; the floor wheels count from 1,
		// so 4 and 17 give 5层，共 18层.
		p.wheel(2, 2, 1);
		p.s.click("rlayLouceng");
		p.wheel(4, 17);
		p.pick("chaoxiang", ChooseChaoXiangActivity.class, "南北");
		p.pick("zhuangxiu", ChooseZhuangXiuActivity.class, "精装");
		p.open("brightspotn", ChooseBrightspotnActivity.class);
		p.row("对口重点小学");
		p.row("步行可达中学");
		p.s.click("btn_right");
		p.answer();
		p.open("rlayLabel", ChooseLabelActivity.class);
		// The get button is clicked only once it has a listener, and the count must reach 3, the
		// value of BrokerServer.LABELS_PER_DAY, before a label is picked.
		p.s.waitFor(() -> p.s.view("tvGetlabel").hasOnClickListeners(), 5000);
		p.s.click("tvGetlabel");
		p.s.waitFor(() -> "3".equals(p.s.text("tvLabelCount")), 5000);
		p.row("满五唯一");
		p.s.click("btn_right");
		p.answer();
		p.pick("btnTitleTemplate", ChooseTitleActivity.class, "南北通透 满五唯一 业主诚心出售");
		p.pick("btnDescTemplate", ChooseDescriptionActivity.class, "精装修，小区环境安静，交通便利，周边配套齐全。");
		assertEquals("3室2厅1卫", p.s.text("inputHuxing"));
		assertEquals("5层，共 18层", p.s.text("inputLouceng2"));

		// a layout picture from the garden's public library, three indoor ones from the camera and the gallery
		p.cell("gridview_huxing", -1);
		p.menu("从示例图库选择");
		assertTrue(p.s.waitForScreen(ChooseValtaVanPicLibsActivity.class, 5000));
		p.s.waitFor(() -> p.s.view("llaybottom").isShown(), 5000);
		p.cell("gridview_valtavan_piclibs", 0);
		p.s.click("btn_ok");
		p.answer();
		p.photo("gridview_shinei", true);
		p.photo("gridview_shinei", true);
		p.photo("gridview_shinei", false);
		// the second indoor picture is a bedroom: its kind is picked below it
		android.widget.GridView grid = (android.widget.GridView) p.s.view("gridview_shinei");
		// A fresh row view for position 1 from the adapter carries the picType handler, so
		// clicking it opens the kind chooser for the second indoor picture.
		grid.getAdapter().getView(1, null, grid).findViewById(R.id.picType).performClick();
		p.s.idle(10);
		assertTrue(p.s.waitForScreen(ChooseShineiPicLeiXingActivity.class, 5000));
		p.row("卧室");
		p.answer();
		// the preview shows the three indoor pictures
		p.cell("gridview_shinei", 0);
		assertTrue(p.s.waitForScreen(ImagePagerActivity.class, 5000));
		assertEquals("3", p.s.text("tvTotalPic"));
		p.s.click("btn_right");
		// After the preview's btn_right, the helper's current screen is set back to the release
		// form so the next click reaches its save button.
		p.s.current = p.release;

		p.s.click("btn_right2");
		assertTrue(p.waitToast("房源信息保存成功"));
		assertTrue(p.release.isFinishing());
		Map<String, Object> r = p.room("南北通透 满五唯一 业主诚心出售");
		assertEquals("ENABLED", r.get("status"));
		assertEquals("SALE", r.get("bizType"));
		// The fields are joined into one line so that a mismatch prints them all: garden g1, 89,
		// price 300, type, 3/2/1 rooms, floor 5 of 18, direction, decoration, selling points,
		// label and both template ids.
		assertEquals("g1 89 300 APARTMENT 3 2 1 5 18 SOUTH_NORTH HARDCOVER sp1,sp2 ONLY st1 sd2",
				String.join(" ", "" + r.get("gardenId"), "" + r.get("area"), "" + r.get("price"), "" + r.get("roomType"), "" + r.get("bedRoom"),
						"" + r.get("livingRoom"), "" + r.get("bathRoom"), "" + r.get("floor"), "" + r.get("totalFloor"), "" + r.get("direction"),
						"" + r.get("decoration"), "" + r.get("sellingPoints"), "" + r.get("roomLable"), "" + r.get("titleTemplateId"), "" + r.get("descTemplateId")));
		assertEquals("精装修，小区环境安静，交通便利，周边配套齐全。", r.get("description"));
		// Each picture is url&type&cover&position&source, the form BrokerServer.pics() splits; the
		// library picture keeps its own URL with cover 0, position 1 and source PUBLIC.
		assertEquals("http://broker.example/app/broker/img/pub1_{size}.jpg&LAYOUT&0&1&PUBLIC", r.get("layoutPictures"));
		String[] inner = ((String) r.get("indoorPictures")).split("\\|\\|\\|");
		assertEquals(3, inner.length);
		// Camera and gallery pictures carry the URL the upload route returns, u plus a sequence
		// number then _{size}.jpg; positions run 1 to 3 and only the second became BEDROOM.
		assertTrue(inner[0], inner[0].matches("https://broker\\.example/app/broker/img/u\\d+_\\{size\\}\\.jpg&OTHER&0&1&PRIVATE"));
		assertTrue(inner[1], inner[1].endsWith("&BEDROOM&0&2&PRIVATE"));
		assertTrue(inner[2], inner[2].endsWith("&OTHER&0&3&PRIVATE"));
	}

	/**
	 * Rental path: rent-only choosers for facilities, rent way and lease, a typed description
	 * instead of a template, and four pictures from camera or gallery.
	 */
	@Test
	public void rentalListingWithPicturesIsPublished() throws Exception {
		PublishSteps p = new PublishSteps("13900000702");
		p.openRelease();
		p.s.click("radioChuzu");
		assertEquals("元/月", p.s.text("tvPrieUnit"));
		p.open("xiaoqu", ChooseXiaoquActivity.class);
		p.s.type("editText1", "张江");
		p.row("张江苑");
		p.answer();
		p.s.type("inputArea", "60").type("inputFangyuanPrice", "3500");
		p.pick("rlayLeixing", ChooseLeiXingActivity.class, "普通住宅");
		p.s.click("rlayHuxing");
		p.wheel(1, 1, 1);
		p.s.click("rlayLouceng");
		p.wheel(2, 5);
		p.pick("chaoxiang", ChooseChaoXiangActivity.class, "南");
		p.pick("zhuangxiu", ChooseZhuangXiuActivity.class, "简装");
		p.open("rlayShesi", ChooseShesiActivity.class);
		p.row("空调");
		p.row("洗衣机");
		p.s.click("btn_right");
		p.answer();
		p.pick("rlayRentway", ChooseRentTypeActivity.class, "整租");
		p.pick("rlayLease", ChooseLeaseActivity.class, "押一付三");
		p.pick("btnTitleTemplate", ChooseTitleActivity.class, "精装修 拎包入住 近地铁");
		p.s.type("inputDesc", "家电齐全，拎包入住");
		p.photo("gridview_huxing", true);
		p.photo("gridview_shinei", false);
		p.photo("gridview_shinei", false);
		p.photo("gridview_shinei", false);

		p.s.click("btn_right2");
		assertTrue(p.waitToast("房源信息保存成功"));
		Map<String, Object> r = p.room("精装修 拎包入住 近地铁");
		assertEquals("ENABLED RENT g2 60 3500 2 1 1 3 6 SOUTH SIMPLE WHOLE PAY_1_3 AIRCONDITION,WASHER rt1 PUBLIC",
				String.join(" ", "" + r.get("status"), "" + r.get("bizType"), "" + r.get("gardenId"), "" + r.get("area"), "" + r.get("price"),
						"" + r.get("bedRoom"), "" + r.get("livingRoom"), "" + r.get("bathRoom"), "" + r.get("floor"), "" + r.get("totalFloor"),
						"" + r.get("direction"), "" + r.get("decoration"), "" + r.get("renttype"), "" + r.get("lease"), "" + r.get("facility"),
						"" + r.get("titleTemplateId"), "" + r.get("titleTemplateSource")));
		// The camera layout picture is expected with its type in lower case; BrokerServer.pics()
		// compares the layout type without case.
		assertTrue((String) r.get("layoutPictures"), ((String) r.get("layoutPictures")).endsWith("&layout&0&1&PRIVATE"));
		assertEquals(3, ((String) r.get("indoorPictures")).split("\\|\\|\\|").length);
	}
}
