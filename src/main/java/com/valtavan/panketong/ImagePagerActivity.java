/*
 * Shows a swipeable gallery of image URLs passed in the launching Intent, with a title picked from
 * IMG_TYPE and a current/total counter. onCreate reads the list, start position and type, and lets
 * a saved page override the start. It then calls initViews and initListeners so the counter and
 * page listener exist before the adapter is attached and the pager jumps to that page.
 * ImagePagerAdapter inflates one GestureImageView layout per page and loads its URL through
 * ImageLoaderManager with the shared options. The load callbacks toggle that page's progress bar.
 * The right button only closes the screen.
 */
package com.valtavan.panketong;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.polites.android.GestureImageView;
import com.valtavan.panketong.base.PKTBaseActivity;
import com.valtavan.util.ImageLoaderManager;
import com.valtavan.util.MyLogger;

import java.util.ArrayList;

public class ImagePagerActivity extends PKTBaseActivity implements View.OnClickListener {

	private MyLogger mylogger = MyLogger.getLogger();
	/**
	 * Bundle key under which onSaveInstanceState stores the pager's page and onCreate reads it
	 * back.
	 */
	private static final String STATE_POSITION = "STATE_POSITION";

	private DisplayImageOptions options;
	private ViewPager pager;

	private Button btn_right;
	private TextView tvPictype, tvCurPic, tvTotalPic;// 图片类型，当前图片，图片总数
	private ArrayList<String> imageUrls;
	/**
	 * Fixed at creation from the list size and shown as the total; it is not updated if the list
	 * changes.
	 */
	private int picCount = 0;
	private int pagerPosition = 0;
	private String titleStr = "";
	private int titleType = 0;

	@Override
	public boolean isCanScroll() {
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_pager);
		Bundle bundle = getIntent().getExtras();
		// The extras bundle and IMG_LIST must be present, because size() is called on the list
		// directly.
		imageUrls = bundle.getStringArrayList("IMG_LIST");
		pagerPosition = bundle.getInt("IMG_POSITION", 0);
		titleType = bundle.getInt("IMG_TYPE", 0);
		picCount = imageUrls.size();

		mylogger.i("图片数量=="+picCount);
		// Types 1 to 3 pick specific titles; 0 and every other value share the same default title.
		switch (titleType) {
		case 0:
			titleStr = "我的图片";
			break;
		case 1:
			titleStr = "房源图";
			break;
		case 2:
			titleStr = "户型图";
			break;
		case 3:
			titleStr = "小区图";
			break;
		default:
			titleStr = "我的图片";
			break;
		}
		// A restored page wins over IMG_POSITION, so after recreation the pager reopens on the
		// page last shown rather than the launch position.
		if (savedInstanceState != null) {
			pagerPosition = savedInstanceState.getInt(STATE_POSITION);
		}

		initViews();
		initListeners();

		// Empty URIs and failed loads both show qf_default. Views are reset before loading, and
		// RGB_565 uses two bytes per pixel. EXIF orientation is honoured and images fade in over
		// 300 ms. This is built before the adapter is attached because instantiateItem reads the
		// field for every page.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.qf_default).showImageOnFail(R.drawable.qf_default).resetViewBeforeLoading(true)
				.cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();

		pager.setAdapter(new ImagePagerAdapter(imageUrls));
		pager.setCurrentItem(pagerPosition);
	}

	private void initViews() {
		// The counter is one-based: position 0 shows "1". An empty list leaves it at "0", so the
		// screen reads 0 of 0.
		int position = 0;
		if (null != imageUrls && imageUrls.size() > 0) {
			position = pagerPosition + 1;
		}

		btn_right = (Button) findViewById(R.id.btn_right);

		tvPictype = (TextView) findViewById(R.id.tvPictype);
		tvPictype.setText(titleStr);
		tvCurPic = (TextView) findViewById(R.id.tvCurPic);
		tvCurPic.setText(position + "");
		tvTotalPic = (TextView) findViewById(R.id.tvTotalPic);
		tvTotalPic.setText(picCount + "");

		pager = (ViewPager) findViewById(R.id.pagerImg);

	}

	private void initListeners() {
		btn_right.setOnClickListener(this);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {

				if (null != imageUrls && imageUrls.size() > 0) {
					// The page index arrives zero-based, so page 4 is shown as "5".
					tvCurPic.setText((arg0 + 1) + "");
				}

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_right:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Stores the pager's live page rather than pagerPosition, which holds only the starting
		// page.
		outState.putInt(STATE_POSITION, pager.getCurrentItem());
	}

	private class ImagePagerAdapter extends PagerAdapter {

		private ArrayList<String> images;
		private LayoutInflater inflater;

		ImagePagerAdapter(ArrayList<String> images) {
			this.images = images;
			inflater = getLayoutInflater();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			// The layout is inflated without attaching, then added at index 0 and returned as the
			// page key. isViewFromObject matches the page by equals and destroyItem removes that
			// same view.
			View imageLayout = inflater.inflate(R.layout.list_pager_image_item, view, false);
			assert imageLayout != null;
			final GestureImageView imageView = (GestureImageView) imageLayout.findViewById(R.id.image);
			final ProgressBar progressBar = (ProgressBar) imageLayout.findViewById(R.id.loading);
			mylogger.w("图片url == " + images.get(position));
			ImageLoaderManager.loadImage(images.get(position), imageView, options, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					progressBar.setVisibility(View.VISIBLE);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					// Every failure reason takes the single default branch and only hides the
					// spinner; the fallback image comes from the options.
					switch (failReason.getType()) {
					default:
						progressBar.setVisibility(View.GONE);
						break;
					}
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					progressBar.setVisibility(View.GONE);
				}
			});

			view.addView(imageLayout, 0);
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

		/**
		 * The adapter saves and restores nothing; the current page survives recreation only
		 * through STATE_POSITION in the activity.
		 */
		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}
	}

}
