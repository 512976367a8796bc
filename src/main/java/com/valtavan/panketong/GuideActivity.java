/*
 * Builds every page once in onCreate and gives the fixed array to a ViewPager adapter that adds
 * and removes those same views as the user pages. The jump button's target is chosen from the
 * loginsuccess extra read before the pages are built. After starting the next screen, the guide
 * finishes itself, so Back does not lead back to it.
 */
package com.valtavan.panketong;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valtavan.panketong.base.PKTBaseActivity;

/**
 * Feature pages shown once per version after the splash; the last page's button goes on to Main
 * when the auto-login succeeded ("loginsuccess"), else to Login.
 */
public class GuideActivity extends PKTBaseActivity {

	private int[] pics = new int[] { R.drawable.feature_guide_0, R.drawable.feature_guide_1 };
	private View[] pages = new View[pics.length];
	private boolean loginsuccess;

	@Override
	public boolean isCanScroll() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		loginsuccess = getIntent().getBooleanExtra("loginsuccess", false);
		for (int i = 0; i < pics.length; i++) {
			// Only the last page comes from item_guide_jump, which holds btnJump; the others are
			// plain ImageViews. With two pictures, index 0 is an ImageView and index 1 the
			// inflated layout, so btnJump is looked up on the last page alone.
			pages[i] = i == pics.length - 1 ? getLayoutInflater().inflate(R.layout.item_guide_jump, null) : new ImageView(self);
			pages[i].setBackgroundResource(pics[i]);
		}
		pages[pics.length - 1].findViewById(R.id.btnJump).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(self, loginsuccess ? MainActivity.class : LoginActivity.class));
				finish();
			}
		});
		((ViewPager) findViewById(R.id.guidePages)).setAdapter(new PagerAdapter() {

			@Override
			public int getCount() {
				return pages.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the page view itself as its key, so identity comparison
				// is enough here.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(pages[position]);
				return pages[position];
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
	}
}
