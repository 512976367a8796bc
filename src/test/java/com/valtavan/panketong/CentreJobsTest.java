/*
 * Robolectric tests, each of which drives one personal-centre job through the app's real
 * activities. A Screens object, returned by the CentreSteps helpers, tracks the current activity
 * and is used to click, type and wait on views by their id names. BrokerServer and Accounts set up
 * the server-side account before a test and read it afterwards. Each test logs in with its own
 * phone number, which keeps their accounts apart. The checks cover shown texts, toasts, started
 * intents, shared preferences and the records the server stores.
 */
package com.valtavan.panketong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valtavan.panketong.base.QFApplication;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowToast;

import brokerstub.BrokerServer;

/** One test a job of the personal centre, run through the app's own screens. */
@RunWith(RobolectricTestRunner.class)
public class CentreJobsTest {

	@Test
	public void centreShowsProfileStatePackageAndRank() {
		Screens s = CentreSteps.centre("13922220001");
		assertEquals("张三", s.text("tv_name"));
		assertEquals("未认证", s.text("tv_identity_card"));
		assertEquals("免费", s.text("tv_packages_val"));
		assertEquals("标准版", s.text("tvNextPackages"));
		// The rank and wallet values arrive after the screen is first shown, so the test polls for
		// both for up to 5 seconds rather than reading them at once.
		assertTrue(s.waitFor(() -> "暂无排名".equals(s.text("tv_sf_rank")) && "0".equals(s.text("tv_my_wallet")), 5000));
		s.click("ll_my_td");
		// With no apprentices, tapping this row only shows a toast, and no new screen opens.
		assertEquals("暂无徒弟", ShadowToast.getTextOfLatestToast());
		s.view("iv_call_phone").performClick();
		// getNextStartedActivity removes the recorded intent as it returns it, and the dial
		// request is checked only by its tel: data.
		Intent call = shadowOf(s.app).getNextStartedActivity();
		assertEquals("tel:4008001234", call.getDataString());
		s.click("btn_right");
		assertEquals(Setting.class, s.current.getClass());
	}

	@Test
	public void firstVerificationUploadsThreePhotosThenSubmits() throws Exception {
		Screens s = CentreSteps.home("13922220002");
		// This opens the registration-success screen directly, as if a registration had just
		// finished.
		s.open(new Intent(s.current, RegisterSuccessActivity.class)); // as a registration ends, logged in
		s.click("btnAuthandication");
		assertEquals(AuthenticationActivity.class, s.current.getClass());
		File photo = CentreSteps.image(0x3366cc);
		// The same generated image file is used for all three picture slots, so only the slot and
		// the chooser entry differ between these calls.
		CentreSteps.photo(s, "headpicLay2", 0, photo, "headpic"); // from the camera
		CentreSteps.photo(s, "identitypicLay2", 1, photo, "identitypic");
		CentreSteps.photo(s, "cardpicLay2", 1, photo, "cardpic");
		s.type("etIDNumber", "11010119900307123X").click("btn_commit");
		assertTrue(s.waitForScreen(AuthSuccessActivity.class, 8000));
		// The server appends one entry to this log for each upload, so the last three entries are
		// this test's photos in the order head, ID card, card. Each entry is the upload path, a
		// space, and then the stored name.
		JsonArray uploads = Accounts.state().getAsJsonArray("uploads");
		int n = uploads.size();
		String head = uploads.get(n - 3).getAsString();
		assertTrue(head, head.startsWith("upload.example/app/broker/image/uploadBrokerHeadPicture "));
		assertTrue(uploads.get(n - 2).getAsString().startsWith("upload.example/app/broker/image/uploadBrokerIdCardPicture "));
		assertTrue(uploads.get(n - 1).getAsString().startsWith("upload.example/app/broker/image/uploadBrokerCardPicture "));
		JsonObject a = Accounts.account("13922220002");
		assertEquals("11010119900307123X", a.get("identityCard").getAsString());
		// The text after the first space is the stored file name. For example, an entry of
		// "…HeadPicture abc" gives "abc", and headerImage must then contain "abc_{size}".
		assertTrue(a.get("headerImage").getAsString().contains(head.substring(head.indexOf(' ') + 1) + "_{size}"));
		// After the first submission, the account's audit status is "1".
		assertEquals("1", a.get("auditStatus").getAsString());
		s.click("btn_ok");
		assertTrue(s.waitForScreen(MainActivity.class, 8000));
	}

	@Test
	public void skippedVerificationIsFilledInFromTheCentre() throws Exception {
		Screens s = CentreSteps.home("13922220009");
		s.open(new Intent(s.current, RegisterSuccessActivity.class)); // as a registration ends, logged in
		s.click("btn_right"); // 跳过
		// The centre activity is kept here so the test can switch back to it once the authChange
		// broadcast has reloaded it.
		Activity centre = CentreSteps.centre(s).current;
		s.click("myinfoView");
		assertEquals(AuthEditActivity.class, s.current.getClass());
		File photo = CentreSteps.image(0x33cc66);
		CentreSteps.photo(s, "headpicLay2", 1, photo, "headpic");
		CentreSteps.photo(s, "identitypicLay2", 1, photo, "identitypic");
		CentreSteps.photo(s, "cardpicLay2", 1, photo, "cardpic");
		s.type("etIDNumber", "31010419850612002X").click("btn_right");
		assertTrue(s.waitFor(() -> "认证提交成功！我们将在24小时内为您完成认证。".equals(ShadowToast.getTextOfLatestToast()), 8000));
		s.current = centre; // the authChange broadcast reloads the centre
		assertTrue(s.waitFor(() -> "待审核".equals(s.text("tv_visiting_card")), 8000));
		assertEquals("31010419850612002X", Accounts.account("13922220009").get("identityCard").getAsString());
	}

	@Test
	public void correctingTheVerificationUploadsToItsHostAndReloadsTheCentre() throws Exception {
		Accounts.register("13922220003", "张三");
		// The server marks the account as unverified and records the reason for the failure, which
		// the centre then shows in the tv_telephone view.
		BrokerServer.start().setVerified("13922220003", false, "名片不清晰");
		Screens s = CentreSteps.centre(CentreSteps.launch("13922220003"));
		Activity centre = s.current;
		assertEquals("名片不清晰", s.text("tv_telephone"));
		s.click("myinfoView");
		assertEquals(AuthEditActivity.class, s.current.getClass());
		assertEquals("名片不清晰", s.text("tvFailReason"));
		assertEquals("示例地产", s.text("inputCompany"));
		assertEquals("陆家嘴店", s.text("inputShop"));
		File photo = CentreSteps.image(0xcc6633);
		CentreSteps.photo(s, "headpicLay2", 1, photo, "headpic");
		CentreSteps.photo(s, "identitypicLay2", 1, photo, "identitypic");
		CentreSteps.photo(s, "cardpicLay2", 1, photo, "cardpic");
		s.choose("companyLay", "链城房产");
		// Choosing another company clears the chosen shop, because shops are listed for each
		// company.
		assertEquals("", s.text("inputShop"));
		s.choose("shopLay", "静安寺店");
		s.type("etUserName", "张三丰").type("etIDNumber", "110101199003071234").click("btn_right");
		assertTrue(s.waitFor(() -> "认证提交成功！我们将在24小时内为您完成认证。".equals(ShadowToast.getTextOfLatestToast()), 8000));
		assertTrue(s.current.isFinishing());
		JsonArray uploads = Accounts.state().getAsJsonArray("uploads");
		int n = uploads.size();
		// These uploads must go to this host, which is not the default upload host used by the
		// first-verification test.
		String host = "shanghai.broker-portal.example/app/broker/image/uploadBroker";
		assertTrue(uploads.get(n - 3).getAsString().startsWith(host + "HeadPicture "));
		assertTrue(uploads.get(n - 2).getAsString().startsWith(host + "IdCardPicture "));
		assertTrue(uploads.get(n - 1).getAsString().startsWith(host + "CardPicture "));
		JsonObject a = Accounts.account("13922220003");
		assertEquals("张三丰", a.get("name").getAsString());
		assertEquals("110101199003071234", a.get("identityCard").getAsString());
		assertEquals("链城房产", a.get("companyName").getAsString());
		assertEquals("静安寺店", a.get("branchName").getAsString());
		// The branch id is stored from the shop chosen in the list, not typed in by the user.
		assertEquals("b21", a.get("branchId").getAsString());
		s.current = centre; // the authChange broadcast reloads the centre
		assertTrue(s.waitFor(() -> "认证中".equals(s.text("tv_identity_card")), 8000));
		assertEquals("待审核", s.text("tv_visiting_card"));
	}

	@Test
	public void profileAndVerifiedDataWithPhotos() {
		Screens s = CentreSteps.home("13922220004");
		Activity main = s.current;
		// Verification data is submitted before the centre opens, so myinfoView leads to
		// MyInfoActivity while the account is not yet verified.
		CentreSteps.legalize();
		Activity centre = CentreSteps.centre(s).current;
		s.click("myinfoView");
		assertEquals(MyInfoActivity.class, s.current.getClass());
		assertEquals("张三", s.text("tv_name"));
		assertEquals("示例地产", s.text("tv_company"));
		assertEquals("陆家嘴店", s.text("tv_shop"));
		s.current.finish();
		// Both screens are finished so that the next visit builds a fresh centre that reads the
		// new verified state.
		centre.finish();
		BrokerServer.start().setVerified("13922220004", true, "");
		s.resume(main); // later, the centre again: verified
		CentreSteps.centre(s).click("myinfoView");
		assertEquals(AuthInfoActivity.class, s.current.getClass());
		// The ID number is masked: the first four and last four of its 18 characters are shown,
		// and the middle ten are replaced by asterisks.
		assertEquals("1101**********123X", s.text("etIDNumber"));
		// When the account is verified, the ID-card picture block is hidden.
		assertEquals(View.GONE, s.view("identitypicLay").getVisibility());
		s.click("cardpic");
		assertEquals(ImagePagerActivity.class, s.current.getClass());
		// Tapping the card picture opens the pager on the second of two pictures.
		assertEquals("2", s.text("tvCurPic"));
		assertEquals("2", s.text("tvTotalPic"));
	}

	@Test
	public void packageDetailsAndHowToUpgradePagesLoad() {
		Screens s = CentreSteps.centre("13922220005");
		Activity centre = s.current;
		// The session id is read from the app so it can be matched in the address the package page
		// loads.
		String sid = ((QFApplication) s.app).getXptapp().getAppsessionid();
		s.click("tv_packages_val");
		assertEquals(SetMealDetailActivity.class, s.current.getClass());
		// The package-detail page gets the session id as an appsessionid query parameter, while
		// the upgrade page below is loaded without one.
		assertEquals("https://broker.example/app/broker/page/setmeal?appsessionid=" + sid,
				shadowOf((WebView) s.view("wv_setmeal_detail")).getLastLoadedUrl());
		s.resume(centre);
		s.click("tvUpgradeTip");
		assertEquals(UpgradeNotesActivity.class, s.current.getClass());
		assertEquals("https://broker.example/app/broker/page/upgrade", shadowOf((WebView) s.view("wv_setmeal_detail")).getLastLoadedUrl());
		assertEquals("标准版", s.text("tvNextPackages"));
	}

	@Test
	public void pickedThemeIsStoredAndScreensComeBackInIt() {
		Screens s = CentreSteps.centre("13922220006");
		s.click("btn_right");
		Activity setting = s.current;
		s.click("theme_choose");
		assertEquals(ThemeChooseActivity.class, s.current.getClass());
		ViewGroup row = (ViewGroup) s.view("row2"); // its three themes each show as a circle
		// Drawing the row onto a bitmap-backed canvas lets the shadow canvas count circle draws,
		// and three circles mean that each theme in the row drew its circle.
		Canvas canvas = new Canvas(Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888));
		row.draw(canvas);
		assertEquals(3, ((ShadowLegacyCanvas) Shadow.extract(canvas)).getCirclePaintHistoryCount());
		((ViewGroup) s.view("row2")).getChildAt(0).performClick();
		s.idle(10);
		// Picking the row's first theme stores index 4 under selectedThemeIndex and applies it to
		// the current screen.
		assertEquals(4, s.app.getSharedPreferences("theme", Context.MODE_PRIVATE).getInt("selectedThemeIndex", -1));
		assertEquals(0xfff29c9f, titlebg(s.current));
		((ViewGroup) s.view("row2")).getChildAt(0).performClick(); // the picked one again: back to the default
		s.idle(10);
		// Picking the selected theme a second time restores the default, which is stored as index
		// 3.
		assertEquals(3, s.app.getSharedPreferences("theme", Context.MODE_PRIVATE).getInt("selectedThemeIndex", -1));
		((ViewGroup) s.view("row2")).getChildAt(0).performClick();
		s.idle(10);
		s.resume(setting); // the settings screen comes back in the new theme
		// Resuming the settings screen finishes it and replaces it with a new Setting activity
		// that is built in the stored theme.
		assertTrue(setting.isFinishing());
		assertEquals(Setting.class, s.current.getClass());
		assertEquals(0xfff29c9f, titlebg(s.current));
	}

	/**
	 * Resolves the titlebg attribute through the activity's theme, with references followed, so
	 * data holds the final colour value.
	 */
	private static int titlebg(Activity a) {
		TypedValue v = new TypedValue();
		a.getTheme().resolveAttribute(R.attr.titlebg, v, true);
		return v.data;
	}

	@Test
	public void settingsWifiImagesUpdateAboutAndRecommend() {
		Screens s = CentreSteps.centre("13922220007");
		s.click("btn_right");
		Activity setting = s.current;
		s.click("loadPicSetingView");
		// Tapping the row ticks its checkbox and also stores loadPicOnlyWifi as true in the prefs
		// file.
		assertTrue(((CheckBox) s.view("ckb_loadpic_setting")).isChecked());
		assertTrue(s.app.getSharedPreferences("prefs", Context.MODE_PRIVATE).getBoolean("loadPicOnlyWifi", false));
		s.click("updateView");
		assertEquals("暂时没有更新.", ShadowToast.getTextOfLatestToast());
		s.click("aboutView");
		assertEquals(AboutActivity.class, s.current.getClass());
		assertEquals("1.0", s.text("tvVersion"));
		s.resume(setting);
		s.view("recommendApp").performClick();
		assertEquals("http://www.appstore.example/download/app/palm/market.apk", shadowOf(s.app).getNextStartedActivity().getDataString());
	}

	@Test
	public void feedbackIsSentWithThePhone() {
		Screens s = CentreSteps.centre("13922220008");
		s.click("btn_right").click("feedbackView");
		assertEquals(FeedbackActivity.class, s.current.getClass());
		// The feedback form is filled in beforehand with the phone number used to log in.
		assertEquals("13922220008", s.text("et_phone"));
		s.type("et_suggestion", "希望增加房源导出").click("btn_right");
		assertTrue(s.waitFor(() -> "反馈信息提交成功！".equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertTrue(s.current.isFinishing());
		// The sent feedback is recorded in these prefs, and the record must hold the suggestion,
		// the phone number and the city.
		String replies = s.app.getSharedPreferences("umeng_fb", Context.MODE_PRIVATE).getString("replies", "");
		assertTrue(replies, replies.contains("希望增加房源导出") && replies.contains("13922220008") && replies.contains("上海"));
	}
}
