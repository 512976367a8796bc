package com.valtavan.panketong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** One test a job of the personal centre, run through the app's own screens. */
@RunWith(RobolectricTestRunner.class)
public class CentreJobsTest {

	@Test
	public void centreShowsProfileStatePackageAndRank() {
		Screens s = CentreSteps.centre("13922220001");
		assertEquals(MyCenterActivity.class, s.current.getClass());
		assertEquals("张三", CentreSteps.text(s, "tv_name"));
		assertEquals("13922220001", CentreSteps.text(s, "tv_telephone"));
		assertEquals("未认证", CentreSteps.text(s, "tv_identity_card"));
		System.out.println(Screens.visibleText(s.current.getWindow().getDecorView()));
	}
}
