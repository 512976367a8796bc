/*
 * Shows an activity page in a WebView whose URL comes from a GetFlyIndexHelper request, and turns
 * one kind of link tap into a share flow. onCreate builds the views and the share popup, then
 * requests data. onSuccess stores the FlyModel in flyModelResult and loads its activityUrl. When
 * the page navigates to a URL containing the share scheme, goToWork either opens
 * ReleaseHomesActivity or shows the popup. The popup's four items send text built from
 * SHARE_PREFIX, the reward sentence and SHARE_SUFFIX to WeChat, WeChat Moments, QQ or an SMS
 * composer, and every one of these share paths reads flyModelResult.
 */
package com.valtavan.panketong.fly;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.valtavan.bean.ModelWrapper;
import com.valtavan.bean.ShareActionItem;
import com.valtavan.panketong.R;
import com.valtavan.panketong.ReleaseHomesActivity;
import com.valtavan.panketong.base.MyApplication;
import com.valtavan.panketong.base.PKTBaseActivity;
import com.valtavan.panketong.base.QFApplication;
import com.valtavan.panketong.task.GetFlyIndexHelper;
import com.valtavan.ui.MySharePopup;
import com.valtavan.util.MyLogger;
import com.valtavan.util.SystemUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

/**
 * 徒弟活动页
 */
public class SFFlyWebActivity extends PKTBaseActivity {
	/**
	 * Hosts the activity page; its client, set in initViews, catches the share link before the
	 * WebView loads it.
	 */
	private WebView webView;
	/**
	 * Overlay that the popup callbacks show in preShow and hide again in handleEvent.
	 */
	private View alaphView;

	/**
	 * Assigned only when onSuccess receives a non-null model; goToWork, genDynamicContent and all
	 * four share methods dereference it.
	 */
	private ModelWrapper.FlyModel flyModelResult;
	private MySharePopup mySharePopup;
	/**
	 * Single Umeng controller shared by the WeChat, Moments and QQ paths; each path sets its own
	 * share media on it immediately before sharing.
	 */
	final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");
	public static String SHARE_TITLE = "师傅•带你飞";
	/**
	 * %s is filled with the agent's name, read from the application's agent info in
	 * genShareContent and genShareSimpleContent.
	 */
	public static String SHARE_PREFIX = "我是%s，邀请你参加Q房网师傅•带你飞，收1个徒弟送10元现金。";
	/**
	 * %s takes the apprentice count string as is and %d takes that count times 10; for example,
	 * ftdCount "3" fills in 3 and 30.
	 */
	public static String DYNAMIC_CONTENT = "我已收徒弟%s个，获得%d元现金奖励。";
	public static String SHARE_SUFFIX = " [Q房网]";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_sf_fly_web);

		initViews();

		// Runs after initViews, so the WebView exists when the response arrives and the popup
		// exists when the page triggers a share.
		requestData();
	}

	@Override
	public String getTopTitle() {
		return getString(R.string.sf_fly);
	}

	private void initViews() {
		alaphView = findViewById(R.id.over_alpha_view);

		webView = (WebView) findViewById(R.id.webView);

		webView.getSettings().setJavaScriptEnabled(true);

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(final WebView view,
					String url) {
				boolean ret = false;
				// A URL containing this scheme is consumed here: goToWork runs, and returning true
				// stops the WebView from loading it. Any other URL gets the default WebViewClient
				// handling.
				if (url.contains("mobile://qfangapp/share")) {
					goToWork();
					ret = true;
				} else {
					ret = super.shouldOverrideUrlLoading(view, url);
				}
				return ret;

			};
		});

		initPopWindows();
	}

	private void initPopWindows() {

		// Width fills the parent and height wraps the content; the two callbacks toggle the dim
		// overlay so that it tracks the popup.
		mySharePopup = new MySharePopup(self, LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT,
				getResources().getColor(android.R.color.black),
				new MySharePopup.MyPopupCallback() {

					@Override
					public void preShow() {
						alaphView.setVisibility(View.VISIBLE);
					}

					@Override
					public void handleEvent() {
						alaphView.setVisibility(View.GONE);
					}
				});

		/**
		 * 我要分享、监听
		 */
		mySharePopup.cleanShareAction();
		mySharePopup.showShareView(true);
		// This follows cleanShareAction, so the popup lists exactly these four entries in this
		// order. Each item's drawable id also serves as its key in the click switch below.
		mySharePopup.addShareAction(new ShareActionItem("微信",
				R.drawable.icon_share_wx));
		mySharePopup.addShareAction(new ShareActionItem("朋友圈",
				R.drawable.icon_share_pyq));
		mySharePopup.addShareAction(new ShareActionItem("QQ好友",
				R.drawable.icon_share_qq));
		mySharePopup.addShareAction(new ShareActionItem("短信",
				R.drawable.icon_share_sms));

		mySharePopup
				.setShareItemOnClickListener(new MySharePopup.OnItemOnClickListener() {
					@Override
					public void onItemClick(ShareActionItem item, int position) {

						// Dispatch keys on the item's icon resource, not its position, so
						// reordering the addShareAction calls does not change which handler runs.
						// An icon not listed here does nothing.
						switch (item.mFunctionImg) {
						case R.drawable.icon_share_wx:
							// 微信好友
							shearToWX();
							break;
						case R.drawable.icon_share_pyq:
							// 朋友圈
							shareToCircle();
							break;
						case R.drawable.icon_share_qq:
							// QQ好友
							shareToQQ();
							break;
						case R.drawable.icon_share_sms:
							// 发短信
							shearToSms();
							break;
						}

					}
				});
	}

	private void requestData() {

		new GetFlyIndexHelper(this, 0, new GetFlyIndexHelper.GetFlyIndexListener() {

			@Override
			public void onSuccess(ModelWrapper.FlyModel dataModel) {
				// A null model leaves flyModelResult unset and nothing loaded; onFail is empty, so
				// a failed request also leaves the page as it is.
				if (dataModel != null) {
					flyModelResult = dataModel;
					webView.loadUrl(flyModelResult.activityUrl);
				}
			}

			@Override
			public void onFail() {

			}
		}).doRequest();

	}

	/**
	 * 动态操作
	 */
	private void goToWork() {

		// TextUtils.isEmpty treats null and "" alike, so either value opens ReleaseHomesActivity;
		// any other sfCode opens the share popup.
		if (TextUtils.isEmpty(flyModelResult.sfCode)) {
			// 去房源录入
			SystemUtil.gotoActivity(this, ReleaseHomesActivity.class, false);
		} else {
			showPopWindow();
		}
	}

	private void showPopWindow() {

		mySharePopup.showCeneter(webView);
	}

	/**
	 * Returns null when ftdCount is null, empty or "0"; otherwise it returns the filled
	 * DYNAMIC_CONTENT. For example, "5" gives a sentence with 5 apprentices and 50 yuan.
	 */
	private String genDynamicContent() {
		String tips = null;
		if (!TextUtils.isEmpty(flyModelResult.ftdCount)
				&& !flyModelResult.ftdCount.equals("0")) {
			tips = String.format(DYNAMIC_CONTENT, flyModelResult.ftdCount,
					Integer.parseInt(flyModelResult.ftdCount) * 10);
		}
		return tips;
	}

	private String genShareTitle() {
		return SHARE_TITLE;
	}

	/**
	 * Joins the name-filled prefix, the reward sentence (only when genDynamicContent returns
	 * non-empty text) and SHARE_SUFFIX. The WeChat, Moments and QQ paths use this text.
	 */
	private String genShareContent() {
		StringBuffer sb = new StringBuffer("");
		sb.append(String.format(SHARE_PREFIX, ((QFApplication) MyApplication
				.getInstance()).getXptapp().getAgentInfo2().getName()));
		String rewardSentence = genDynamicContent();

		if (!TextUtils.isEmpty(rewardSentence)) {
			sb.append(rewardSentence);
		}

		sb.append(SHARE_SUFFIX);
		return sb.toString();
	}

	/**
	 * Returns the prefix alone; shearToSms appends the reward sentence, the invite link and
	 * SHARE_SUFFIX itself.
	 */
	private String genShareSimpleContent() {
		StringBuffer sb = new StringBuffer("");
		sb.append(String.format(SHARE_PREFIX, ((QFApplication) MyApplication
				.getInstance()).getXptapp().getAgentInfo2().getName()));
		return sb.toString();
	}

	/**
	 * <pre>
	 * 微信好友
	 */
	protected void shearToWX() {
		// 微信好友
		String appId = "YOUR_WEIXIN_APP_ID";
		// The handler is created and registered with the Umeng SDK on every tap, before the share
		// media is configured.
		UMWXHandler wxHandler = new UMWXHandler(self, appId);
		wxHandler.addToSocialSDK();

		String contentUrl = flyModelResult.inviteUrl;

		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent(genShareContent());
		weixinContent.setTitle(genShareTitle());
		// Tapping the shared card opens inviteUrl from the loaded model.
		weixinContent.setTargetUrl(contentUrl);

		UMImage localImage = new UMImage(self, R.drawable.ic_fly_share_ad);
		weixinContent.setShareImage(localImage);
		mController.setShareMedia(weixinContent);
		// directShare posts straight to WeChat. In the callback only code 200 counts as success
		// and records the um_share_wx event; any other code shows a short failure toast, since 0
		// is Toast.LENGTH_SHORT.
		mController.directShare(self, SHARE_MEDIA.WEIXIN,
				new SocializeListeners.SnsPostListener() {

					@Override
					public void onStart() {
					}

					@Override
					public void onComplete(SHARE_MEDIA platform, int eCode,
							SocializeEntity entity) {

						MyLogger.getLogger().i("友盟微信分享返回码" + "  :: " + eCode);

						if (eCode == 200) {
							MobclickAgent.onEvent(self, "um_share_wx");
						} else {
							Toast.makeText(self, "分享失败", 0).show();
						}
					}
				});

	}

	/**
	 * 分享朋友圈
	 */
	protected void shareToCircle() {
		String appId = "YOUR_WEIXIN_APP_ID";
		UMWXHandler wxCircleHandler = new UMWXHandler(self, appId);
		// setToCircle(true) makes this handler target Moments instead of a single chat. The rest
		// mirrors shearToWX, with CircleShareContent and the um_share_circle event.
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();

		// 支持微信朋友圈
		String contentUrl = flyModelResult.inviteUrl;

		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(genShareContent());
		circleMedia.setTitle(genShareTitle());
		circleMedia.setTargetUrl(contentUrl);

		UMImage localImage = new UMImage(self, R.drawable.ic_fly_share_ad);
		circleMedia.setShareImage(localImage);
		mController.setShareMedia(circleMedia);
		mController.directShare(self, SHARE_MEDIA.WEIXIN_CIRCLE,
				new SocializeListeners.SnsPostListener() {

					@Override
					public void onStart() {
					}

					@Override
					public void onComplete(SHARE_MEDIA platform, int eCode,
							SocializeEntity entity) {

						MyLogger.getLogger().i("友盟微信分享返回码" + "  :: " + eCode);

						if (eCode == 200) {
							MobclickAgent.onEvent(self, "um_share_circle");
						} else {
							Toast.makeText(self, "分享失败", 0).show();
						}
					}
				});
	}

	/**
	 * <pre>
	 * 分享QQ好友
	 */
	protected void shareToQQ() {
		// /qq好友分享
		String qqappId = "YOUR_QQ_APP_ID";
		String qqAppKey = "YOUR_QQ_APP_KEY";
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(self, qqappId,
				qqAppKey);
		qqSsoHandler.addToSocialSDK();
		// 设置QQ点击后跳转的URL
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setShareContent(genShareContent());
		qqShareContent.setTitle(genShareTitle());
		String contentUrl = flyModelResult.inviteUrl;
		qqShareContent.setTargetUrl(contentUrl);

		UMImage localImage = new UMImage(self, R.drawable.ic_fly_share_ad);
		qqShareContent.setShareImage(localImage);
		mController.setShareMedia(qqShareContent);

		// Unlike the WeChat paths, QQ turns off the SDK's own toasts and uses postShare. Only code
		// 200 is handled, adding the um_share_qq event and a success toast; other codes produce no
		// message.
		mController.getConfig().closeToast();
		mController.postShare(self, SHARE_MEDIA.QQ,
				new SocializeListeners.SnsPostListener() {

					@Override
					public void onStart() {
					}

					@Override
					public void onComplete(SHARE_MEDIA platform, int eCode,
							SocializeEntity entity) {
						if (eCode == 200) {
							MobclickAgent.onEvent(self, "um_share_qq");
							Toast.makeText(self, "分享成功", 0).show();
						}

					}
				});

	}

	/**
	 * <pre>
	 * 分享发送短信
	 */
	protected void shearToSms() {
		// The body is built as prefix, then the optional reward sentence, then a newline with the
		// invite link, then SHARE_SUFFIX.
		StringBuffer sb = new StringBuffer("");
		sb.append(genShareSimpleContent());
		String rewardSentence = genDynamicContent();
		if (!TextUtils.isEmpty(rewardSentence)) {
			sb.append(rewardSentence);
		}

		sb.append("\n点击：" + flyModelResult.inviteUrl);

		sb.append(SHARE_SUFFIX);

		// The analytics event is recorded before the composer opens, so it counts attempts, not
		// messages actually sent.
		MobclickAgent.onEvent(self, "um_share_sms");
		// ACTION_SENDTO with an empty smsto: URI leaves the recipient for the user to pick, while
		// the sms_body extra pre-fills the text.
		Uri uri = Uri.parse("smsto:");
		Intent it = new Intent(Intent.ACTION_SENDTO, uri);
		it.putExtra("sms_body", sb.toString());
		self.startActivity(it);

	}

}
