/*
 * Wraps each screen's layout in a SmoofBackLinearLayout that holds a background FrameLayout. By
 * default the screen slides in from the right when shown, unless the intent marks a theme restart.
 * Subclasses can turn off the wrapper with isCanScroll or only the entry animation with
 * isCanScrollOpenOnShow.
 */
package com.valtavan.panketong.base;

import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.valtavan.panketong.R;
import com.valtavan.ui.SmoofBackLinearLayout;

public class PKTScrollActvity extends BaseActivity {
	SmoofBackLinearLayout smoofBackLinearLayout;

	public boolean isCanScroll() {
		return true;
	}

	public boolean isCanScrollOpenOnShow() {
		return true;
	}

	/**
	 * Calls the framework finish directly, bypassing any finish override in subclasses.
	 */
	public void trueFinish() {
		super.finish();
	}

	@Override
	public void setContentView(int layoutResID) {
		if (isCanScroll()) {
			smoofBackLinearLayout = new SmoofBackLinearLayout(this);
			smoofBackLinearLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
			FrameLayout bg = new FrameLayout(this);
			bg.setBackgroundResource(R.color.xpt_bg);
			smoofBackLinearLayout.addView(bg, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			// The layout is inflated into the background frame, so it sits inside the wrapper
			// rather than directly in the window.
			getLayoutInflater().inflate(layoutResID, bg);
			super.setContentView(smoofBackLinearLayout);
			if (isCanScrollOpenOnShow() && !getIntent().getBooleanExtra("themeChanged", false)) {
				smoofBackLinearLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.common_slide_in_right));
			}
			// Queues a layout request on the view's message queue, so it runs after setContentView
			// has returned.
			smoofBackLinearLayout.post(new Runnable() {
				@Override
				public void run() {
					smoofBackLinearLayout.requestLayout();
				}
			});
		} else {
			// Without the wrapper, the same background color is applied to the window instead.
			getWindow().setBackgroundDrawableResource(R.color.xpt_bg);
			super.setContentView(layoutResID);
		}
	}
}
