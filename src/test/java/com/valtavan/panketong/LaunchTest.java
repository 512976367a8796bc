/*
 * Checks in Robolectric where a launch leads: with nothing stored, the splash is still shown after
 * 1.5 seconds and the guide by 2.5; with the app's version stored under versionName, the login
 * screen by 2.1 seconds.
 */
package com.valtavan.panketong;

import static org.junit.Assert.assertEquals;

import com.valtavan.util.SharedPreferencesUtils;
import com.tencent.utils.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void freshInstallShowsSplashThenGuide() {
		Screens screens = new Screens(null);
		assertEquals(SplashActivity.class, screens.launch().getClass());
		// Idle times add up: the splash must still be showing after 1.5 seconds and be replaced by
		// the guide within one more second.
		assertEquals(SplashActivity.class, screens.idle(1500).getClass());
		assertEquals(GuideActivity.class, screens.idle(1000).getClass());
	}

	@Test
	public void guideSeenGoesToLogin() {
		Screens screens = new Screens(null);
		SharedPreferencesUtils.setParam(screens.app, "versionName", Util.getAppVersion(screens.app), false);
		screens.launch();
		assertEquals(LoginActivity.class, screens.idle(2100).getClass());
	}
}
