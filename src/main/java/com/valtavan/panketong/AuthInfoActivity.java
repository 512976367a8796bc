/*
 * Shows an agent's verification profile read from the "mAgentinfo" intent extra: name, ID number,
 * phone, city, company, area, shop and up to three photos. onCreate builds the image-loading
 * options, looks up views, attaches photo click handlers and then fills the views in initData. The
 * audit result from LoginUtil.isAuditSuccess decides whether the ID-card photo appears, whether
 * the ID number goes through RegexUtil.getEncryptIdCard, and which index the card photo has in
 * myPicList, the list the click handlers pass to ImagePagerActivity. onWindowFocusChanged makes
 * the photo boxes as tall as they are wide.
 */
package com.valtavan.panketong;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.valtavan.bean.jsonresult.AgentInfo2;
import com.valtavan.panketong.base.PKTBaseActivity;
import com.valtavan.util.ImageLoaderManager;
import com.valtavan.util.LoginUtil;
import com.valtavan.util.MyLogger;
import com.valtavan.util.RegexUtil;

import java.util.ArrayList;

/**
 * 认证信息
 * 
 */
public class AuthInfoActivity extends PKTBaseActivity {

	private MyLogger mylogger = MyLogger.getLogger();
	private ImageView headpic;
	private ImageView identitypic;
	private ImageView cardpic;
	private TextView etUserName;
	private TextView etIDNumber;
	private TextView inputPhone;
	private TextView inputCity;
	private TextView inputCompany;
	private TextView inputArea;
	private TextView inputShop;
	private LinearLayout headpicLay;
	private LinearLayout cardpicLay;
	private LinearLayout identitypicLay;
	private RelativeLayout headpicLay2;
	private RelativeLayout cardpicLay2;
	private RelativeLayout identitypicLay2;
	private LinearLayout extraParent;

	private DisplayImageOptions options;
	private AgentInfo2 agentinfo;

	@Override
	public String getTopTitle() {
		return "个人中心";
	}

	@Override
	public boolean isCanScroll() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_auth_info);
		// Every view fill in initData reads this object, so the extra must be present when the
		// activity starts.
		agentinfo = (AgentInfo2) getIntent().getSerializableExtra("mAgentinfo");
		// Shared by all three thumbnails: the same default drawable shows while loading, for an
		// empty URI and on failure. RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.qf_default) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.qf_default) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.qf_default) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true).considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
		initViews();
		initListeners();
		initData();
	}

	private void initViews() {
		headpicLay2 = (RelativeLayout) findViewById(R.id.headpicLay2);
		identitypicLay2 = (RelativeLayout) findViewById(R.id.identitypicLay2);
		cardpicLay2 = (RelativeLayout) findViewById(R.id.cardpicLay2);
		headpicLay = (LinearLayout) findViewById(R.id.headpicLay);
		identitypicLay = (LinearLayout) findViewById(R.id.identitypicLay);
		cardpicLay = (LinearLayout) findViewById(R.id.cardpicLay);
		extraParent = (LinearLayout) findViewById(R.id.extraLayoutParent);
		headpic = (ImageView) findViewById(R.id.headpic);
		identitypic = (ImageView) findViewById(R.id.identitypic);
		cardpic = (ImageView) findViewById(R.id.cardpic);
		etUserName = (TextView) findViewById(R.id.etUserName);
		etIDNumber = (TextView) findViewById(R.id.etIDNumber);
		inputPhone = (TextView) findViewById(R.id.tvPhone);
		inputCity = (TextView) findViewById(R.id.tvCity);
		inputCompany = (TextView) findViewById(R.id.inputCompany);
		inputArea = (TextView) findViewById(R.id.inputArea);
		inputShop = (TextView) findViewById(R.id.inputShop);
	}

	/**
	 * Full-size URLs in the order the click handlers index them: header, then the ID card only
	 * when not audited, then the card. An image with no URL leaves a null entry, so the later
	 * indexes stay in place.
	 */
	private ArrayList<String> myPicList=new ArrayList<String>();
	/**
	 * Stays null when the matching image URL is empty, and is added to myPicList as null.
	 */
	private String headImageURL4Dis;
	private String idCardImageURL4Dis;
	private String cardImageURL4Dis;
	private void initData() {
		// Cleared first so a repeated call rebuilds the list rather than appending to it.
		myPicList.clear();
		extraParent.setVisibility(LoginUtil.isAuditSuccess(agentinfo)? View.INVISIBLE : View.GONE);
		if (!TextUtils.isEmpty(agentinfo.getHeaderImage())) {
			// The stored URL carries a "{size}" placeholder: "original" gives the URL kept for the
			// full-screen viewer, and "90x120" the thumbnail loaded here.
			headImageURL4Dis = agentinfo.getHeaderImage().replace("{size}","original");
			mylogger.d("headImageURL4Dis--1 == "+headImageURL4Dis);
			 ImageLoaderManager.loadImage(agentinfo.getHeaderImage().replace("{size}","90x120"),
					headpic, options);
			// With an image present, the placeholder layout is hidden and the ImageView shown in
			// its place.
			headpicLay2.setVisibility(View.GONE);
			headpic.setVisibility(View.VISIBLE);
		}
		if (LoginUtil.isAuditSuccess(agentinfo)) {
			identitypicLay.setVisibility(View.GONE);
		} else {
			identitypicLay.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(agentinfo.getIdentityCardImage())) {
				idCardImageURL4Dis = agentinfo.getIdentityCardImage().replace("{size}", "original");
				identitypicLay2.setVisibility(View.GONE);
				identitypic.setVisibility(View.VISIBLE);
				ImageLoaderManager.loadImage(agentinfo.getIdentityCardImage().replace("{size}","90x120"),
						identitypic, options);
			}
		}
		if (!TextUtils.isEmpty(agentinfo.getCarteImage())) {
			cardImageURL4Dis = agentinfo.getCarteImage().replace("{size}", "original");
			cardpicLay2.setVisibility(View.GONE);
			cardpic.setVisibility(View.VISIBLE);
			ImageLoaderManager.loadImage(agentinfo.getCarteImage().replace("{size}","90x120"),
					cardpic, options);
		}
		// 顺序与点击时的位置对应：头像、身份证（未认证时）、名片
		myPicList.add(headImageURL4Dis);
		// Example: an audited agent gives [header, card], so the card click uses position 1; an
		// unaudited one gives [header, idCard, card] and position 2.
		if (!LoginUtil.isAuditSuccess(agentinfo)) {
			myPicList.add(idCardImageURL4Dis);
		}
		myPicList.add(cardImageURL4Dis);
		etUserName.setText(agentinfo.getName());
		if (!TextUtils.isEmpty(agentinfo.getIdentityCard())) {
			String idCard = agentinfo.getIdentityCard();
			if (LoginUtil.isAuditSuccess(agentinfo)) {
				// Only an audited agent's number goes through getEncryptIdCard before display; an
				// unaudited one is shown as stored.
				idCard = RegexUtil.getEncryptIdCard(agentinfo.getIdentityCard());
			}
			etIDNumber.setText(idCard);
		}
		inputPhone.setText(agentinfo.getPhone());
		inputCity.setText(agentinfo.getCity());
		inputCompany.setText(agentinfo.getCompanyName());
		if (!TextUtils.isEmpty(agentinfo.getAreaName())) {
			// Example: area "A" with module "B" shows as "A-B". Nothing is set when the area name
			// is empty, even if a module name exists.
			inputArea.setText(agentinfo.getAreaName() + "-" + agentinfo.getModuleName());
		}

		if (!TextUtils.isEmpty(agentinfo.getBranchName())) {
			inputShop.setText(agentinfo.getBranchName());
		}

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// Runs after layout, when getMeasuredWidth returns the real width. The header box's width
		// becomes the height of all four boxes, making them square at that width. It runs again on
		// every focus change.
		ViewGroup.LayoutParams p = headpicLay.getLayoutParams();
		int height = headpicLay.getMeasuredWidth();
		p.height = height;
		headpicLay.setLayoutParams(p);

		p = cardpicLay.getLayoutParams();
		p.height = height;
		cardpicLay.setLayoutParams(p);

		p = identitypicLay.getLayoutParams();
		p.height = height;
		identitypicLay.setLayoutParams(p);

		p = extraParent.getLayoutParams();
		p.height = height;
		extraParent.setLayoutParams(p);
	}

	private void initListeners() {
		headpic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the viewer on the whole list at index 0, the header photo; the list is
				// read at click time, after initData has filled it.
				Intent intent = new Intent(self, ImagePagerActivity.class);
				intent.putExtra("IMG_LIST", myPicList);
				intent.putExtra("IMG_POSITION", 0);
				intent.putExtra("IMG_TYPE", 0);
				startActivity(intent);
			}
		});

		// The ID-card handler is attached only when that photo is shown, matching whether its URL
		// was added to myPicList.
		if (!LoginUtil.isAuditSuccess(agentinfo)) {
			identitypic.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(self, ImagePagerActivity.class);
					intent.putExtra("IMG_LIST", myPicList);
					intent.putExtra("IMG_POSITION", 1);
					intent.putExtra("IMG_TYPE", 0);
					startActivity(intent);
				}
			});
		}

		cardpic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(self, ImagePagerActivity.class);
				intent.putExtra("IMG_LIST", myPicList);
				// Same position rule as the list built in initData: 1 when audited, 2 otherwise.
				intent.putExtra("IMG_POSITION", LoginUtil.isAuditSuccess(agentinfo)? 1 : 2);
				intent.putExtra("IMG_TYPE", 0);
				startActivity(intent);
			}
		});
	}

}
