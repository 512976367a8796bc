/*
 * Drives the release screen through PublishSteps under Robolectric and checks the toast each
 * failed check shows. The checks run in a fixed order: the floor needs a house type first, then
 * area and price ranges (which depend on sale or rent), then the layout and indoor picture counts.
 * A draft save skips the picture counts.
 */
package com.valtavan.panketong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valtavan.bean.jsonresult.GardenResult;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The checks of the release screen (floor before type, area, price, pictures). */
@RunWith(RobolectricTestRunner.class)
public class PublishRulesTest {

	/**
	 * Clears earlier toasts first so the text returned comes from this click on the publish button
	 * alone.
	 */
	static String publish(PublishSteps p) {
		ShadowToast.reset();
		p.s.click("btn_right2");
		return p.toast();
	}

	@Test
	public void floorNeedsTheTypeAndAreaAndPriceAreChecked() {
		PublishSteps p = new PublishSteps("13900000705");
		p.openRelease();
		p.s.click("rlayLouceng");
		assertEquals("请先选择房屋类型", p.toast());

		p.s.click("radioChushou");
		GardenResult.GardenItem garden = new GardenResult.GardenItem();
		garden.gardenId = "g1";
		p.give("xiaoqu", ChooseXiaoquActivity.code, garden);
		// Each value breaks the rule in its own way: 0 and 10000 and 9999.5 fall outside 1~9999,
		// 89.123 has three decimals, 八十 is not a number, and the leading zero of 08 is rejected
		// too.
		for (String area : new String[] { "0", "08", "10000", "9999.5", "89.123", "八十" }) {
			p.s.type("inputArea", area);
			assertEquals(area, "面积必须为数字且小数点不超过2位,范围1~9999", publish(p));
		}
		p.s.type("inputArea", "89.25");
		// The sale price allows 5~99999 with one decimal: 4 is too low, 100000 too high, and
		// 300.25 has two decimals.
		for (String price : new String[] { "4", "100000", "300.25" }) {
			p.s.type("inputFangyuanPrice", price);
			assertEquals(price, "出售价格必须为数字且小数点不超过1位,范围5~99999.", publish(p));
		}
		p.s.type("inputFangyuanPrice", "5");
		assertEquals("请选择房屋类型", publish(p)); // the price passed: the next check speaks

		p.s.click("radioChuzu");
		assertEquals("", p.s.text("inputFangyuanPrice")); // switching to rent clears the sale price
		// The rent range is 100~999999: 99 is too low, 1000000 too high, and 3500.55 has two
		// decimals.
		for (String price : new String[] { "99", "1000000", "3500.55" }) {
			p.s.type("inputFangyuanPrice", price);
			assertEquals(price, "出租价格必须为数字且小数点不超过1位,范围100~999999.", publish(p));
		}
		p.s.type("inputFangyuanPrice", "100");
		assertEquals("请选择房屋类型", publish(p));
	}

	@Test
	public void publishingNeedsALayoutAndThreeIndoorPicturesButADraftDoesNot() throws Exception {
		PublishSteps p = new PublishSteps("13900000706");
		p.openRelease();
		p.fillSale("滨江花园两张室内图");
		assertEquals("至少应该有一张户型图,请设置户型图.", publish(p));
		p.photo("gridview_huxing", true);
		p.photo("gridview_shinei", true);
		// This leaves two indoor pictures, one short of the three that publishing demands.
		p.photo("gridview_shinei", false);
		assertEquals("至少应该有三张室内图,请设置室内图.", publish(p));
		// The refused publish stored no room under this title.
		assertNull(p.room("滨江花园两张室内图"));

		p.s.click("btn_right"); // 保存 keeps it as a draft
		assertTrue(p.waitToast("房源信息保存成功"));
		Map<String, Object> r = p.room("滨江花园两张室内图");
		assertEquals("EDIT", r.get("status"));
		// Indoor pictures are stored joined by "|||", so two parts means the draft kept both
		// pictures though publishing needs three.
		assertEquals(2, ((String) r.get("indoorPictures")).split("\\|\\|\\|").length);
	}
}
