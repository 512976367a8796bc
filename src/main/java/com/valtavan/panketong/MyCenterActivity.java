/*
 * Shows the signed-in agent's personal center: profile, audit and certification status, set-meal
 * tier with score progress, and an activity section with apprentice pictures and wallet balance.
 * onCreate binds views and listeners, registers two broadcast receivers, then starts
 * GetMyInfoTask, which loads agent info off the main thread. On a "C0000" response it calls
 * initDatas, which fills the views and starts requestFlyIndex; that request's success in turn
 * starts requestBalance. Fields such as progress, integral, curlevel, levels and nextSetMealName
 * are computed in initDatas and later handed to UpgradeNotesActivity. A withdraw broadcast reloads
 * only the balance, while an auth-change broadcast or a tap on the error view reloads all the
 * info.
 */
package com.valtavan.panketong;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.valtavan.adapter.TdListPicAdapter;
import com.valtavan.bean.ModelWrapper;
import com.valtavan.bean.jsonresult.AgentInfo2;
import com.valtavan.custom.timeline.TimeLine;
import com.valtavan.net.PKTJsonService;
import com.valtavan.panketong.base.PKTBaseActivity;
import com.valtavan.panketong.fly.MoneyBalanceActivity;
import com.valtavan.panketong.fly.SFFlyWebActivity;
import com.valtavan.panketong.fly.SFRankActivity;
import com.valtavan.panketong.fly.TDListActivity;
import com.valtavan.panketong.receiver.AuthChangeReceiver;
import com.valtavan.panketong.receiver.WithdrawSuccessReceiver;
import com.valtavan.panketong.task.GetBalanceHelper;
import com.valtavan.panketong.task.GetFlyIndexHelper;
import com.valtavan.ui.MyAutoFitGridView;
import com.valtavan.util.ImageLoaderManager;
import com.valtavan.util.LoginUtil;
import com.valtavan.util.MyLogger;
import com.valtavan.util.SystemUtil;
import com.valtavan.util.ToastHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人中心界面
 */
public class MyCenterActivity extends PKTBaseActivity implements View.OnClickListener {

	private MyLogger mylogger = MyLogger.getLogger();
	private AuthChangeReceiver authChangeReceiver;
	/**
	 * Filled from getSetmealMsg in initDatas and passed to SetMealDetailActivity; it stays empty
	 * until a load succeeds.
	 */
	private String mSetMealUrl = "";
	/**
	 * Computed as upgradeIntegral minus the total score. For example, 500 minus 420 gives 80. It
	 * can be zero or negative once the threshold is reached.
	 */
	private int integral;//距升级还差多少积分
	private int curIntegral;//当前总积分
	/**
	 * Index into setMeals. It stays at its earlier value, 0 at first, when no set meal name
	 * matches the current one.
	 */
	private int curlevel = 0;//当前锁定的等级，初始为当前等级
	private String nextSetMealName = "";//下一套餐版本
	private String packagesName = "";
	/**
	 * Stays 0 when the response has no current set meal.
	 */
	private int day;//剩余天数
	/**
	 * Set only when the fly index request succeeds; gotoTdActivity reads it.
	 */
	private ModelWrapper.FlyModel mFlyModel;

	private TextView tv_name;
	private TextView tv_telephone;
	private TextView tv_packages_val;
	private TextView tv_packages_val2;
	private TextView tv_identity_card;
	private TextView tv_visiting_card;
	private TextView tvIntegral;
	private TextView tvUpgradeDay;
	private TextView tvUpgradeIntegral;
	private TextView tvNextPackages;
	private TextView tvNotes1;
	private TextView tvNotes2;
	private TextView tvAdd1;
	private TextView tvAdd2;
	private TextView tvAdd3;
	private TextView tvHouseRate;
	private TextView tvRefreshRate;
	private TextView tvReleaseRate;
	private TextView tvOnlineStat;
	private TextView tvRefreshStat;
	private TextView tvReleaseStat;

	private View layUpgreade;
	private View layout_port_version;
	private View portVersionLine;
	private View layUpgreadeNotes;
	private ScrollView scrollView;
	private ImageView imgMypic;
	private ImageView iv_call_phone;
	private ImageView errImageView;
	private View btnBack;
	private View scrollContentView;
	private ProgressBar progressBar1;
	private TextView tvState;
	private View errView;

	/**
	 * Returned through isCanScroll; it is false until setScroll changes it.
	 */
	private boolean scroll = false;
	private TimeLine timeline;

	/**
	 * Ratio of total score to upgrade score, clamped to at most 1 and passed to the timeline.
	 */
	private float progress = 0;

	/**
	 * Set only after a "C0000" response. The click handlers that read it dereference it directly,
	 * so they rely on a successful load first.
	 */
	private AgentInfo2 mAgentinfo;
	private DisplayImageOptions options;
	private ArrayList<AgentInfo2.SetMealBean> setMeals;
	private AgentInfo2.SetMealBean curSetMealBean;
	private AgentInfo2.CurrentSetMealBean currentSetMeal;
	private ArrayList<String> levels;
	private AgentInfo2.IntegralsBean integrals;
	private AgentInfo2.SetMealBean nextSetMealBean;
	private AgentInfo2.SetMealBean preSetMealBean;

	private TextView tv_marketingadviser_name;
	private TextView tv_phone_value;
	private WithdrawSuccessReceiver receiver;
	private Button btn_right;
	private View flyContentView;//活动内容视图
	private MyAutoFitGridView tdGridView;
	private TdListPicAdapter tdPicAdapter;

	private TextView walletText;
	private TextView sfRankText;
	private TextView tdCountText;

	public boolean isScroll() {
		return scroll;
	}

	public void setScroll(boolean scroll) {
		this.scroll = scroll;
	}

	/**
	 * Base-class hook; it reports the scroll flag, false by default.
	 */
	@Override
	public boolean isCanScroll() {
		return isScroll();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycenter);
		initViews();
		initListeners();
		setRecevier();

		// Starts only after the receivers are registered, so an auth change during the first load
		// still triggers a reload.
		new GetMyInfoTask().execute();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Both receivers are registered in setRecevier from onCreate, so each onCreate pairs with
		// exactly these two unregisters.
		unregisterReceiver(receiver);
		unregisterReceiver(authChangeReceiver);
	}

	/**
	 * Gives the base class the layout used for network errors.
	 */
	@Override
	public View getNetErrView() {
		return findViewById(R.id.rlay_neterr);
	}

	/**
	 * Must run before initListeners, because that method sets listeners on fields assigned here.
	 * The image options built at the end are later passed to TdListPicAdapter.
	 */
	public void initViews() {
		((TextView) findViewById(R.id.title)).setText(getString(R.string.str_individual_center_tab));
		btnBack = findViewById(R.id.btnBack);
		btnBack.setVisibility(View.VISIBLE);
		layUpgreade = findViewById(R.id.layUpgreade);
		timeline = (TimeLine) findViewById(R.id.timeline);
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		scrollContentView = findViewById(R.id.contentView);
		layUpgreadeNotes = findViewById(R.id.layUpgreadeNotes);
		errView = findViewById(R.id.errView);
		progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
		errImageView = (ImageView) findViewById(R.id.imageView1);
		tvState = (TextView) findViewById(R.id.tvState);
		btn_right = (Button) findViewById(R.id.btn_right);
		// The right title button becomes the settings entry and is routed in onClick.
		btn_right.setVisibility(View.VISIBLE);
		btn_right.setText("设置");

		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_telephone = (TextView) findViewById(R.id.tv_telephone);
		tv_packages_val = (TextView) findViewById(R.id.tv_packages_val);
		tv_packages_val2 = (TextView) findViewById(R.id.tv_packages_val2);
		tv_identity_card = (TextView) findViewById(R.id.tv_identity_card);
		tv_visiting_card = (TextView) findViewById(R.id.tv_visiting_card);
		tvIntegral = (TextView) findViewById(R.id.tvIntegral);
		tvUpgradeDay = (TextView) findViewById(R.id.tvUpgradeDay);
		tvUpgradeIntegral = (TextView) findViewById(R.id.tvUpgradeIntegral);
		tvNextPackages = (TextView) findViewById(R.id.tvNextPackages);
		tvNotes1 = (TextView) findViewById(R.id.tvNotes1);
		tvNotes2 = (TextView) findViewById(R.id.tvNotes2);
		tvAdd1 = (TextView) findViewById(R.id.tvAdd1);
		tvAdd2 = (TextView) findViewById(R.id.tvAdd2);
		tvAdd3 = (TextView) findViewById(R.id.tvAdd3);
		tvHouseRate = (TextView) findViewById(R.id.tvHouseRate);
		tvRefreshRate = (TextView) findViewById(R.id.tvRefreshRate);
		tvReleaseRate = (TextView) findViewById(R.id.tvReleaseRate);
		tvOnlineStat = (TextView) findViewById(R.id.tvOnlineStat);
		tvRefreshStat = (TextView) findViewById(R.id.tvRefreshStat);
		tvReleaseStat = (TextView) findViewById(R.id.tvReleaseStat);
		imgMypic = (ImageView) findViewById(R.id.imgMypic);

		layout_port_version = findViewById(R.id.layout_port_version);
		portVersionLine = findViewById(R.id.portVersionLine);

		tv_marketingadviser_name = (TextView) findViewById(R.id.tv_marketingadviser_name);
		tv_phone_value = (TextView) findViewById(R.id.tv_phone_value);
		iv_call_phone = (ImageView) findViewById(R.id.iv_call_phone);

		flyContentView = findViewById(R.id.fly_content);
		tdGridView = (MyAutoFitGridView) findViewById(R.id.gridview_td);

		walletText = (TextView) findViewById(R.id.tv_my_wallet);
		sfRankText = (TextView) findViewById(R.id.tv_sf_rank);
		tdCountText = (TextView) findViewById(R.id.tv_td_count);

		//加载图片的配置
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_head_default)
				.showImageForEmptyUri(R.drawable.icon_head_default)
				.showImageOnFail(R.drawable.icon_head_default)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)//设置图片的缩放方式
				.build();
	}

	/**
	 * Swaps the error view for the content, enables the profile tap and requests activity data. If
	 * agentinfo is non-null, it branches on isCharge: paid accounts hide the upgrade panel, while
	 * others compute tier, progress and task status. Both paths then fill the name, phone, score,
	 * certification, audit, package name and head image.
	 */
	private void initDatas(AgentInfo2 agentinfo) {
		scrollContentView.setVisibility(View.VISIBLE);
		errView.setVisibility(View.GONE);

		// The listener is attached only here, so the profile row reacts to taps only after a
		// successful load.
		findViewById(R.id.myinfoView).setOnClickListener(this);

		requestFlyIndex();

		if (agentinfo != null) {
			if ("1".equals(agentinfo.getIsCharge())) {// 付费版本
				layUpgreade.setVisibility(View.GONE);// 升级提示视图隐藏
				layout_port_version.setVisibility(View.VISIBLE);// 版本内容视图显示
				portVersionLine.setVisibility(View.VISIBLE);// 板块间距线显示
			} else {
				layUpgreade.setVisibility(View.VISIBLE);// 升级提示视图显示
				layout_port_version.setVisibility(View.GONE);// 版本内容视图隐藏
				portVersionLine.setVisibility(View.GONE);// 板块间距线隐藏

				currentSetMeal = agentinfo.getCurrentSetMeal();
				setMeals = agentinfo.getSetMeals();
				integrals = agentinfo.getIntegrals();
				// integrals may be missing, in which case the total score counts as 0.
				curIntegral = integrals != null ? integrals.total : 0;
				// Stays -1 when no set meal matches the current one; the timeline receives it as
				// is.
				int initLevel = -1;
				// A new list on each load, so reloads do not add the names twice.
				levels = new ArrayList<>();
				if (setMeals != null && setMeals.size() > 0) {
					int count = setMeals.size();
					for (int i = 0; i < count; i++) {
						AgentInfo2.SetMealBean setMealBean = setMeals.get(i);
						levels.add(setMealBean.setMealName);
						// Matches by name. If names repeat, the last match wins, because the loop
						// keeps overwriting.
						if (currentSetMeal != null && setMealBean.setMealName.equals(currentSetMeal.setMealName)) {
							curlevel = i;//当前锁定的等级，初始为当前等级
							initLevel = i;
							curSetMealBean = setMealBean;
						}
					}
					// Neighbours are picked around curlevel: at the top level the next meal is the
					// current one, at the bottom the previous meal is the current one. With a
					// single set meal, curlevel 0 equals count - 1, so both neighbours are the
					// current one.
					if (curlevel == count - 1) {//是不是已经是最大的等级了
						nextSetMealBean = curSetMealBean;
						preSetMealBean = curlevel > 0 ? setMeals.get(curlevel - 1) : curSetMealBean;
					} else if (curlevel == 0) {//是不是处于最小的等级
						nextSetMealBean = setMeals.get(curlevel + 1);
						preSetMealBean = curSetMealBean;
					} else {
						nextSetMealBean = setMeals.get(curlevel + 1);
						preSetMealBean = setMeals.get(curlevel - 1);
					}
				}

				// Null when no set meal matched, and then the upgrade notes are hidden.
				if (curSetMealBean != null) {
					if (curSetMealBean.upgradeIntegral != 0) {//升级积分不为0
						// For example, a total of 300 against an upgrade score of 500 gives 0.6,
						// and 650 gives 1.3, which is clamped to 1. When upgradeIntegral is 0,
						// progress keeps its earlier value.
						progress = (float) curIntegral / (float) curSetMealBean.upgradeIntegral;
						if (progress > 1) {
							progress = 1;
						}
					}
					if (curIntegral >= curSetMealBean.lowerIntegral) {//当前积分不低于当前等级的最低积分

						// For example, a total of 420 against 500 leaves 80, which is shown as the
						// missing points. A total of 520 gives -20, so the number is blanked and
						// the text says the account will upgrade.
						integral = curSetMealBean.upgradeIntegral - curIntegral;
						nextSetMealName = nextSetMealBean.setMealName + "版";
						if (integral <= 0) {
							tvNotes1.setText("天，将");
							tvNotes2.setText("升级到");
							tvUpgradeIntegral.setText("");
						} else {
							tvNotes1.setText("天，还差");
							tvNotes2.setText("分，升级到");
							tvUpgradeIntegral.setText(integral + "");
						}
						tvNextPackages.setText(nextSetMealName);
					}
					//总积分低于当前等级的要求
					else {
						// Below the tier's lower bound, the text shows that bound and the previous
						// meal. At the lowest tier, preSetMealBean is the current meal itself.
						nextSetMealName = preSetMealBean.setMealName + "版";
						tvNotes1.setText("天，低于");
						tvNotes2.setText("分，降级到");
						tvUpgradeIntegral.setText(curSetMealBean.lowerIntegral + "");
						tvNextPackages.setText(nextSetMealName);
					}
					layUpgreadeNotes.setVisibility(View.VISIBLE);
				} else {
					layUpgreadeNotes.setVisibility(View.GONE);
				}
				mylogger.d("curlevel == " + curlevel + ",progress == " + progress);
				// The timeline gets the names, the matched index, the current index and the
				// progress ratio.
				timeline.setLevels(levels);
				timeline.setInitLevel(initLevel);
				timeline.setCurlevel(curlevel);
				timeline.setProgress(progress);

				if (currentSetMeal != null) {
					day = currentSetMeal.remainingDays;
				}
				// Shows 0 or the earlier value when there is no current meal.
				tvUpgradeDay.setText(day + "");// 剩余天数赋值

				if (integrals != null) {
					// 在线房源数
					tvAdd1.setText("+" + integrals.onlineRoomIntegral);
					tvHouseRate.setText(integrals.onlineRoomThreshold + "");

					// 刷新率
					String refreshRate = String.valueOf((int) (integrals.refreshRateThreshold * 100)) + "%";
					// The rate text above multiplies the threshold fraction by 100 and truncates
					// it to an int, so 0.855 shows as 85%.
					tvAdd2.setText("+" + integrals.refreshRateIntegral);
					tvRefreshRate.setText(refreshRate);

					// 添加房源数
					tvAdd3.setText("+" + integrals.addRoomIntegral);
					tvReleaseRate.setText(integrals.addRoomThreshold + "");

					// 是否完成状态
					String onlineStat = "";
					String refreshStat = "";
					String releaseStat = "";
					// Each task counts as done once its count reaches the threshold, so an equal
					// count is done.
					if (integrals.onlineRoomCount >= integrals.onlineRoomThreshold) {
						onlineStat = "已完成";
					} else {
						onlineStat = "未完成";
					}
					if (integrals.refreshRate >= integrals.refreshRateThreshold) {
						refreshStat = "已完成";
					} else {
						refreshStat = "未完成";
					}
					if (integrals.addRoomCount >= integrals.addRoomThreshold) {
						releaseStat = "已完成";
					} else {
						releaseStat = "未完成";
					}
					// calcStatusColor compares against the same label text, so the labels here and
					// that comparison must stay in sync.
					calcStatusColor(tvOnlineStat, onlineStat);
					calcStatusColor(tvRefreshStat, refreshStat);
					calcStatusColor(tvReleaseStat, releaseStat);

					tvOnlineStat.setText(onlineStat);
					tvRefreshStat.setText(refreshStat);
					tvReleaseStat.setText(releaseStat);
				}
			}

			// 姓名
			tv_name.setText(agentinfo.getName());

			// 联系电话
			if (LoginUtil.isAuditSuccess(agentinfo)) {
				// A passed audit shows the phone number. Audit status 1, 3 or 99 shows LoginUtil's
				// failure reason instead, and any other status falls back to the phone number.
				tv_telephone.setText(agentinfo.getPhone());
			} else if (agentinfo.getAuditStatus().equals("1")
					|| agentinfo.getAuditStatus().equals("3")
					|| agentinfo.getAuditStatus().equals("99")) {
				tv_telephone.setText(LoginUtil.getAuthFailReason(agentinfo));
			} else {
				tv_telephone.setText(agentinfo.getPhone());
			}

			// For paid accounts curIntegral is not computed in this call, so it shows its earlier
			// value, 0 on the first load.
			tvIntegral.setText(curIntegral + "");
			mSetMealUrl = agentinfo.getSetmealMsg();

			// 是否认证
			String status;
			// Status "5" is certified, "3" is in progress, and anything else, including null, is
			// uncertified.
			if ("5".equals(agentinfo.getStatus())) {
				status = "已认证";
			} else if ("3".equals(agentinfo.getStatus())) {
				status = "认证中";
			} else {
				status = "未认证";
			}
			tv_identity_card.setText(status);

			// 是否提交资料
			String audit;
			// Audit status "1" is pending and "2" is passed; any other value, including null, is
			// shown as not passed.
			if ("1".equals(agentinfo.getAuditStatus())) {
				audit = "待审核";
			} else if ("2".equals(agentinfo.getAuditStatus())) {
				audit = "审核通过";
			} else {
				audit = "审核不通过";
			}
			tv_visiting_card.setText(audit);

			// Paid accounts take the name from the top-level field; others take it from the
			// current set meal, or an empty string without one.
			if ("1".equals(agentinfo.getIsCharge())) {// 付费版本
				packagesName = agentinfo.getSetMealName();
			} else {// 套餐版本
				if (agentinfo.getCurrentSetMeal() != null) {
					packagesName = agentinfo.getCurrentSetMeal().getSetMealName();
				} else {
					packagesName = "";
				}
			}
			tv_packages_val.setText(packagesName);
			tv_packages_val2.setText(packagesName);

			if (!"".equals(agentinfo.getHeaderImage()) && agentinfo.getHeaderImage() != null) {
				// The default head is set as the background in both branches, so it shows behind
				// the loaded image or alone when there is no URL.
				imgMypic.setBackgroundResource(R.drawable.icon_head_default);
				ImageLoaderManager.loadImage(agentinfo.getHeaderImage(), imgMypic);
			} else {
				imgMypic.setBackgroundResource(R.drawable.icon_head_default);
			}
		}
	}

	/**
	 * 根据任务完成状态设置文字颜色
	 */
	private void calcStatusColor(TextView textView, String text) {
		// Starts with the unfinished colour and switches only for the exact completed label.
		int color = getResources().getColor(R.color.color_47); // 未完成
		if (text.equals("已完成")) { // 任务已完成
			color = getResources().getColor(R.color.color_87);
		}
		textView.setTextColor(color);
	}

	/**
	 * 获取活动首页数据
	 */
	private void requestFlyIndex() {
		// On success with a non-null model, it shows or hides the activity section by
		// cityHasActivity. When shown, it fills the counts, rank and picture grid, wires the row
		// clicks and requests the balance. A failure is ignored, so the section keeps its earlier
		// visibility.
		new GetFlyIndexHelper(this, 0, new GetFlyIndexHelper.GetFlyIndexListener() {
			@Override
			public void onSuccess(ModelWrapper.FlyModel model) {
				if (model != null) {
					mFlyModel = model;

					if (model.cityHasActivity) {
						flyContentView.setVisibility(View.VISIBLE);
						tdCountText.setText(model.tdCount);
						if (TextUtils.isEmpty(model.sfRank)) {
							sfRankText.setText(R.string.no_rank);
						} else {
							sfRankText.setText(getString(R.string.rank_format, model.sfRank));
						}
						String tdlistTxt = model.tdlist;
						ArrayList<String> picList;
						if (!TextUtils.isEmpty(tdlistTxt)) {
							// The picture list is split on semicolons: "a;b" becomes two entries,
							// and the grid then pads them to five with empty strings.
							String[] tdlistArray = tdlistTxt.split(";");
							picList = new ArrayList<>(Arrays.asList(tdlistArray));
							// Lists of five or more are not trimmed, because addFivePic then adds
							// nothing.
							addFivePic(picList, picList.size());
						} else {
							picList = new ArrayList<>();
							addFivePic(picList, 0);
							tdPicAdapter = new TdListPicAdapter(self, tdGridView, picList, options);
							tdGridView.setAdapter(tdPicAdapter);
						}
						// A new adapter is built on each success, so a reload replaces the grid
						// contents rather than appending.
						tdPicAdapter = new TdListPicAdapter(self, tdGridView, picList, options);
						tdGridView.setAdapter(tdPicAdapter);
						// These rows get listeners only when the city has an activity, so
						// otherwise they stay inert.
						findViewById(R.id.ll_sf_fly).setOnClickListener(MyCenterActivity.this);
						findViewById(R.id.ll_sf_rank).setOnClickListener(MyCenterActivity.this);
						findViewById(R.id.ll_my_td).setOnClickListener(MyCenterActivity.this);

						// The balance is requested only here, so the wallet text fills only for
						// cities with an activity or after a withdraw broadcast.
						requestBalance();
					} else {
						flyContentView.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void onFail() {
			}
		}).doRequest();
	}

	/**
	 * 用空的占位图片补足5张
	 */
	public void addFivePic(List<String> picList, int owerCount) {
		// Pads with empty strings up to five entries. With owerCount 2, it adds three; with 5 or
		// more, it adds none.
		for (int i = owerCount; i < 5; i++) {
			picList.add("");
		}
	}

	/**
	 * 获取钱包余额
	 */
	private void requestBalance() {
		// The wallet row gets its click listener only once a balance arrives. A failure leaves
		// both the text and the row unchanged.
		new GetBalanceHelper(this, 0, new GetBalanceHelper.GetBalanceListener() {
			@Override
			public void onSuccess(String balance) {
				walletText.setText(balance);
				findViewById(R.id.ll_my_wallet).setOnClickListener(MyCenterActivity.this);
			}

			@Override
			public void onFail() {
			}
		}).doRequest();
	}

	public void initListeners() {
		btnBack.setOnClickListener(this);
		btn_right.setOnClickListener(this);
		errView.setOnClickListener(this);
		iv_call_phone.setOnClickListener(this);
	}

	/**
	 * Creates and registers the two receivers that onDestroy unregisters. A withdraw success
	 * refreshes only the balance, while an auth change starts a full reload through a new
	 * GetMyInfoTask.
	 */
	private void setRecevier() {
		receiver = new WithdrawSuccessReceiver(new WithdrawSuccessReceiver.WithdrawSuccessListener() {
			@Override
			public void onWithdrawSuccess() {
				requestBalance();
			}
		});

		authChangeReceiver = new AuthChangeReceiver(new AuthChangeReceiver.AuthChangeListener() {
			@Override
			public void onAuthChanged() {
				new GetMyInfoTask().execute();
			}
		});

		// The action strings must match exactly what the senders broadcast, or the refreshes never
		// fire.
		registerReceiver(receiver, new IntentFilter("com.valtavan.panketong.withdraw_sucess"));
		registerReceiver(authChangeReceiver, new IntentFilter("com.valtavan.panketong.authChange"));
	}

	/**
	 * Each load creates a new instance, because an AsyncTask can run only once.
	 */
	class GetMyInfoTask extends AsyncTask<String, Void, AgentInfo2> {
		public GetMyInfoTask() {
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// While loading, the error view shows a spinner and is disabled, so tapping it cannot
			// start a second load.
			errView.setVisibility(View.VISIBLE);
			errView.setEnabled(false);
			progressBar1.setVisibility(View.VISIBLE);
			errImageView.setVisibility(View.GONE);
			tvState.setText("正在努力加载");
		}

		@Override
		protected AgentInfo2 doInBackground(String... params) {
			PKTJsonService service = new PKTJsonService();
			// Runs on a background thread; a null result is handled as a failed load.
			return service.getAgentInfo();
		}

		@Override
		protected void onPostExecute(AgentInfo2 aii) {
			// Re-enabled after every outcome, so the user can tap to retry.
			errView.setEnabled(true);
			if (aii != null) {
				// Only "C0000" counts as success. The info is also stored on the application
				// object for other screens.
				if ("C0000".equals(aii.getCode())) {
					mAgentinfo = aii;
					initDatas(mAgentinfo);
					//存放已获取的经纪人信息
					getXPTAPP().setAgentInfo2(aii);
				} else {
					errView.setVisibility(View.VISIBLE);
					progressBar1.setVisibility(View.GONE);
					errImageView.setVisibility(View.VISIBLE);
					tvState.setText("加载数据失败，点击重新加载！");
					// Shows the server's own message along with the retry prompt.
					Toast.makeText(self, aii.getMsg(), Toast.LENGTH_LONG).show();
				}
			} else {
				errView.setVisibility(View.VISIBLE);
				progressBar1.setVisibility(View.GONE);
				errImageView.setVisibility(View.VISIBLE);
				tvState.setText("加载数据失败，点击重新加载！");
			}
		}
	}

	/**
	 * 查看我的资料
	 */
	public void onMyInfoClick(View source) {
		// The target screen depends on audit status: "2" opens AuthInfoActivity, "1" opens
		// MyInfoActivity, "3" or "99" opens AuthEditActivity, and anything else opens
		// MyInfoActivity.
		Map<String, Serializable> data = new HashMap<String, Serializable>();
		data.put("mAgentinfo", mAgentinfo);
		if (mAgentinfo.getAuditStatus().equals("2"))// 认证成功
		{
			// 查看我的审核资料,认证资料显示界面
			SystemUtil.gotoActivity(this, AuthInfoActivity.class, false, data);
		} else if (mAgentinfo.getAuditStatus().equals("1"))// 待审核
		{
			// 跳转到个人资料查看
			SystemUtil.gotoActivity(this, MyInfoActivity.class, false, data);
		} else if (mAgentinfo.getAuditStatus().equals("3")
				|| mAgentinfo.getAuditStatus().equals("99"))// 认证失败或者超期
		{
			// 可编辑重新修改个人资料
			SystemUtil.gotoActivity(this, AuthEditActivity.class, false, data);
		} else {
			// 默认跳转到个人资料界面
			SystemUtil.gotoActivity(this, MyInfoActivity.class, false, data);
		}
	}

	/**
	 * 升级细节
	 */
	public void onUpgradeNotesClick(View source) {
		// Passes values computed in initDatas. For paid accounts they keep their defaults. The
		// levels list goes in as a Serializable ArrayList.
		Intent intent = new Intent(self, UpgradeNotesActivity.class);
		intent.putExtra("progress", progress);
		intent.putExtra("integral", integral);
		intent.putExtra("curIntegral", curIntegral);
		intent.putExtra("day", day);
		intent.putExtra("curlevel", curlevel);
		intent.putExtra("nextSetMealName", nextSetMealName);
		intent.putExtra("levels", levels);
		intent.putExtra("packagesName", packagesName);
		intent.putExtra("url", mAgentinfo.getHowToUpgrade());
		startActivity(intent);
	}

	/**
	 * 套餐详情
	 */
	public void onPortVersionClick(View source) {
		Intent intent = new Intent(self, SetMealDetailActivity.class);
		intent.putExtra("setMealUrl", mSetMealUrl);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_right:
				SystemUtil.gotoActivity(this, Setting.class, false);
				break;
			case R.id.myinfoView:
				onMyInfoClick(v);
				break;
			case R.id.ll_my_wallet://我的钱包
				gotoMoneyActivity();
				break;
			case R.id.ll_sf_fly:
				SystemUtil.gotoActivity(this, SFFlyWebActivity.class, false);
				break;
			case R.id.ll_sf_rank:
				SystemUtil.gotoActivity(this, SFRankActivity.class, false);
				break;
			case R.id.ll_my_td:
				gotoTdActivity();
				break;
			case R.id.iv_call_phone:
				// The number is read from the on-screen text. Empty text places no call, and
				// ACTION_CALL needs the CALL_PHONE permission.
				String strPhone = tv_phone_value.getText().toString().trim();
				if (!TextUtils.isEmpty(strPhone)) {
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + strPhone));
					self.startActivity(intent);
				}
				break;
			case R.id.errView:
				// Each tap starts a fresh load, and onPreExecute disables this view until the
				// result arrives.
				new GetMyInfoTask().execute();
				fixRepeatSubmit(v);
				break;
			case R.id.btnBack:
				finish();
				break;
			default:
				break;
		}
	}

	private void gotoTdActivity() {
		// Opens the apprentice list only when tdCount is non-empty and not "0"; otherwise it shows
		// a toast. This row's listener is attached only in requestFlyIndex, after mFlyModel is
		// set.
		if (!TextUtils.isEmpty(mFlyModel.tdCount) && !"0".equals(mFlyModel.tdCount)) {
			SystemUtil.gotoActivity(this, TDListActivity.class, false);
		} else {
			ToastHelper.ToastLg("暂无徒弟", getApplicationContext());
		}
	}

	private void gotoMoneyActivity() {
		Map<String, Serializable> data = new HashMap<String, Serializable>();
		// Only the audit status is passed to the balance screen.
		data.put("auditStatus", mAgentinfo.getAuditStatus());
		SystemUtil.gotoActivity(this, MoneyBalanceActivity.class, false, data);
	}
}
