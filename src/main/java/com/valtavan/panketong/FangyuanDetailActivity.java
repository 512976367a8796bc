/*
 * Shows one property listing, chosen by the roomCommentId and bizType extras, and offers share and
 * management actions on it. onCreate binds the views, wires the listeners and starts
 * GetRoomInfoTask. That task's onPostExecute stores the RoomDetail in roomDetail and passes it to
 * initData, which fills the text views, tag rows, surroundings block and three picture grids, then
 * rebuilds the popup for the loaded status. Every share method reads roomDetail and roomUrl, so
 * each share reflects the last successful load. The popup's management entries start
 * ReleaseHomesActivity or one of three AsyncTasks, and returning from the edit screen with
 * editCode reloads the details.
 */
package com.valtavan.panketong;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.valtavan.adapter.FangyuanDetailPicAdapter;
import com.valtavan.bean.Ambitus;
import com.valtavan.bean.BrightspotnItem;
import com.valtavan.bean.PictureItem;
import com.valtavan.bean.ShareActionItem;
import com.valtavan.bean.jsonresult.PKTBaseResult;
import com.valtavan.bean.jsonresult.RoomDetail;
import com.valtavan.net.PKTJsonService;
import com.valtavan.panketong.base.PKTBaseActivity;
import com.valtavan.ui.EllipsizingTextView;
import com.valtavan.ui.MyAutoFitGridView;
import com.valtavan.ui.MyAutoWrapView;
import com.valtavan.ui.MySharePopup;
import com.valtavan.util.MyLogger;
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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 房源详情
 */
public class FangyuanDetailActivity extends PKTBaseActivity implements
		View.OnClickListener {

	private MyLogger mylogger = MyLogger.getLogger();
	
	private View btnBack;
	private Button btn_top_more;
	private View tv_pop_title;
	/**
	 * These views are looked up in initTabView, so initData must not run before initViews has
	 * completed.
	 */
	private TextView tvPriceVal,tvAddressVal,tvHuxingVal,
					tvLoucengVal,tvTotalPriceVal,tvAreaVal,tvQuyuVal,
					tvZhuangxiuVal,tvChaoxiangVal,tvHomeTypeVal,
					tvAmbitus,tvTitle,tvXiaoquName,tvPrice,tvRenttype,tvTotalPrice;
	private EllipsizingTextView tvDesc;
	private View llayShesi,llayLiangdian,llayBiaoqian,priceView,ambitusView,fymsView;
	/**
	 * On each load, initData clears these wrapping rows and refills them with one TextView per
	 * facility, selling point or label.
	 */
	private MyAutoWrapView brightSpotnView,labelView,shesiView;
	private View llayHousePic;
	
	private View fangyuanLayout,huxingLayout,xiaoquLayout;
	private MyAutoFitGridView gridview_fangyuan_pic,gridview_huxing_pic,gridview_xiaoqu_pic;
	private FangyuanDetailPicAdapter fangyuanPicLibAdapter,huxingPicLibAdapter,xiaoquPicLibAdapter;
	/**
	 * Thumbnail URLs feed each grid's adapter, while each list ending in 2 holds the matching
	 * original-size URL at the same index. A tapped grid position can therefore open the full-size
	 * image in ImagePagerActivity.
	 */
	private ArrayList<String> fangyuanPicList = new ArrayList<String>();
	private ArrayList<String> huxingPicList = new ArrayList<String>();
	private ArrayList<String> xiaoquPicList = new ArrayList<String>();
	private ArrayList<String> fangyuanPicList2 = new ArrayList<String>();
	private ArrayList<String> huxingPicList2 = new ArrayList<String>();
	private ArrayList<String> xiaoquPicList2 = new ArrayList<String>();
	
	private DisplayImageOptions options;
	private View imgGuoqi,imgXiajia;
	/**
	 * This value is compared with "sale" in initData to choose the sale or rent layout. It is
	 * upper-cased before being sent with delete, take-down and put-up requests.
	 */
	private String bizType;//业务类型
	private String roomCommentId;
	/**
	 * Holds the thumbnail URL of the first indoor picture, set in initData. It stays empty when
	 * the listing has no indoor pictures, and then the WeChat and Moments shares use qf_default
	 * instead.
	 */
	private String roomUrl="";//默认使用房间的图片
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mytab_fangyuan_info);
		// Both extras are passed unchanged to every server request. The order initViews,
		// initListeners, then the task matters, because the listeners and initData use views found
		// in initViews.
		this.roomCommentId = getIntent().getStringExtra("roomCommentId");
		this.bizType = getIntent().getStringExtra("bizType");
		mylogger.i("bizType=="+bizType+",roomCommentId=="+roomCommentId);
		
		initViews();
		initListeners();
		// Runs on a background thread. The result arrives in onPostExecute on the UI thread, which
		// then hands it to initData.
		new GetRoomInfoTask().execute(bizType,roomCommentId);
	}
	
	
    @Override
	public void onResume() {
		super.onResume();
	}

	@Override
    public View getNetErrView() {
        return findViewById(R.id.rlay_neterr);
    }
	

	public void initViews() {
		// The title bar's title view shows the estate name, which initData sets from gradenName.
		tvXiaoquName = (TextView) findViewById(R.id.title);
		btnBack = findViewById(R.id.btnBack);
		btnBack.setVisibility(View.VISIBLE);
		btn_top_more = (Button) findViewById(R.id.btn_top_more);
		btn_top_more.setVisibility(View.VISIBLE);

		imgGuoqi = findViewById(R.id.imgGuoqi);
		imgXiajia = findViewById(R.id.imgXiajia);
		
		initTabView();
		// Here the popup is built from the empty RoomDetail created at field initialization, so
		// the menu exists before the first load. initData builds it again once the real status is
		// known.
		setSharePupwin();
		
	}

	private void setSharePupwin() {
		// Builds a full-screen popup whose callback, popcallback, resets the more button's icon.
		mySharePopup = new MySharePopup(self, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, getResources().getColor(
						android.R.color.black), popcallback);
		mySharePopup.cleanShareAction();
		//ENABLED 在线   NEW 下架    OVERDUE 到期
		if("ENABLED".equals(roomDetail.roomStatus)){
			mySharePopup.showShareView(true);
			mySharePopup.addShareAction(new ShareActionItem("我的私客", R.drawable.icon_share_sike));
			mySharePopup.addShareAction(new ShareActionItem("微信", R.drawable.icon_share_wx));
			mySharePopup.addShareAction(new ShareActionItem("朋友圈", R.drawable.icon_share_pyq));
			mySharePopup.addShareAction(new ShareActionItem("QQ好友", R.drawable.icon_share_qq));
			mySharePopup.addShareAction(new ShareActionItem("短信", R.drawable.icon_share_sms));
		}
		mySharePopup.cleanOperationAction();
		
		
		// Edit and delete are always added. Take-down appears only for ENABLED and put-up only for
		// NEW, so an OVERDUE or unrecognised status gets neither.
		mySharePopup.addOPerationAction(new ShareActionItem("编辑", R.drawable.icon_share_edit));
		if("ENABLED".equals(roomDetail.roomStatus)){
			mySharePopup.addOPerationAction(new ShareActionItem("下架", R.drawable.icon_share_xiajia));
		}else if("NEW".equals(roomDetail.roomStatus)){
			mySharePopup.addOPerationAction(new ShareActionItem("上架", R.drawable.icon_share_shangjia));
		}
		mySharePopup.addOPerationAction(new ShareActionItem("删除", R.drawable.icon_share_delete));
		
		mySharePopup.setShareItemOnClickListener(new MySharePopup.OnItemOnClickListener() {
			@Override
			public void onItemClick(ShareActionItem item, int position) {
				// Items are identified by their icon resource id, so each icon must stay unique
				// across the entries added above.
				switch (item.mFunctionImg) {
				case R.drawable.icon_share_sike:
					shareToSike();
					break;
				case R.drawable.icon_share_wx:
					shareToWX();
					break;
				case R.drawable.icon_share_pyq:
					shareToCircle();
					break;
				case R.drawable.icon_share_qq:
					shareToQQ();
					break;
				case R.drawable.icon_share_sms:
					shareToSms();
					break;
				}
			}
		});
		mySharePopup.setOperationItemOnClickListener(new MySharePopup.OnItemOnClickListener() {
			
			@Override
			public void onItemClick(ShareActionItem item, int position) {
				// Computed when the item is tapped, from the bizType the launching intent
				// supplied; that extra must be present for toUpperCase to work.
				final String type=bizType.toUpperCase();
				switch (item.mFunctionImg) {
				case R.drawable.icon_share_edit:
					// Edit mode reuses the release screen and passes this listing's id as roomId.
					Intent intent = new Intent(self, ReleaseHomesActivity.class);
					intent.putExtra("Edit", true);
					intent.putExtra("roomId", roomCommentId);
					// The edit screen is expected to finish with result code editCode. onActivityResult
					// checks the result code, not this request code, before reloading.
					startActivityForResult(intent, 601);
					break;
				case R.drawable.icon_share_delete:
					AlertDialog.Builder deleteBuilder = new AlertDialog.Builder(self);
					deleteBuilder.setTitle("提示");
	               deleteBuilder.setMessage("您确定要删除吗？");
	               // The confirming 确定 label sits on the negative button and 取消 on the positive
	               // one, so only the negative button starts the task. setCancelable(false) means
	               // the user must pick one of the two buttons.
	               deleteBuilder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								new DelRoomTask().execute(roomCommentId,type);
							}
						}).setPositiveButton("取消", null);
					deleteBuilder.setCancelable(false);
	               deleteBuilder.create().show();
					break;
					
				case R.drawable.icon_share_xiajia:
					AlertDialog.Builder downBuilder = new AlertDialog.Builder(self);
					downBuilder.setTitle("提示");
					downBuilder.setMessage("您确定要下架吗？");
	               // Uses the same confirm pattern as delete; a successful take-down closes this
	               // screen.
	               downBuilder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
	            	   			  
							@Override
							public void onClick(DialogInterface dialog, int which) {
								new DownRoomTask().execute(roomCommentId,type);
							}
						}).setPositiveButton("取消", null);
					downBuilder.setCancelable(false);
	               downBuilder.create().show();
					break;
					
				case R.drawable.icon_share_shangjia:
					AlertDialog.Builder upBuilder = new AlertDialog.Builder(self);
					upBuilder.setTitle("提示");
					upBuilder.setMessage("您确定要上架吗？");
					// Uses the same confirm pattern as delete; a successful put-up only shows the
					// server's message and leaves this screen open.
					upBuilder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
	            	   			  
							@Override
							public void onClick(DialogInterface dialog, int which) {
								new UpRoomTask().execute(roomCommentId,type);
							}
						}).setPositiveButton("取消", null);
					upBuilder.setCancelable(false);
					upBuilder.create().show();
					break;
				}
				
			}
		});
	}
	
	/**
	 * 弹出的popwindow回调方法
	 */
	MySharePopup.MyPopupCallback popcallback = new MySharePopup.MyPopupCallback() {

		@Override
		public void preShow() {
		}

		@Override
		public void handleEvent() {
			// Swaps the more button back to its down icon; onClick sets the up icon when the popup
			// opens.
			btn_top_more.setBackgroundResource(R.drawable.icon_top_more_down);
		}
	};
	/**
	 * 根据sdk进行分享内容的设置，及分享功能的设置
	 */
    final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	
	private MySharePopup mySharePopup;
	/**
	 * 分享到私客
	 */
	private void shareToSike() {
		//将分享内容编辑为短信格式
		StringBuffer shareContent = new StringBuffer("");
		// The text lists area, estate, rooms and halls, size and price in 万元, then the link line.
		// For example, A, B, 3, 2, 89 and 150 give "A  B,  3室2厅,  89平米,  150万元。" followed by the
		// 点击 line.
		shareContent.append(roomDetail.areaName + "  ");
		shareContent.append(roomDetail.gradenName + ",  ");
		shareContent.append(roomDetail.roomBedRoom + "室"+roomDetail.roomLivingRoom + "厅,  ");
		shareContent.append(roomDetail.roomArea + "平米,  ");
		shareContent.append(roomDetail.roomPrice + "万元。\n");
		String url = roomDetail.shareUrl;
		shareContent.append("点击：" + url + " 查看详情[样例房产]");
		//进入私客选择联系人
		Intent intent = new Intent(self,SikeChoose.class);
		intent.putExtra("smsContent", shareContent.toString());
		startActivity(intent);
		
	}

	/**
	 * 短信分享
	 */
	private void shareToSms() {
		//将分享内容编辑为短信格式
		StringBuffer shareContent = new StringBuffer("");
		// Builds the same text as shareToSike, so a change to the format belongs in both places.
		shareContent.append(roomDetail.areaName + "  ");
		shareContent.append(roomDetail.gradenName + ",  ");
		shareContent.append(roomDetail.roomBedRoom + "室"+roomDetail.roomLivingRoom + "厅,  ");
		shareContent.append(roomDetail.roomArea + "平米,  ");
		shareContent.append(roomDetail.roomPrice + "万元。\n");
		String url = roomDetail.shareUrl;
		shareContent.append("点击：" + url + " 查看详情[样例房产]");
		// The event is counted before the SMS app opens, so it records opened shares, not sent
		// ones.
		MobclickAgent.onEvent(self, "um_share_sms");
		// An smsto: URI with no number opens an SMS composer with sms_body prefilled and the
		// recipient left for the user to enter.
		Uri uri = Uri.parse("smsto:");
		Intent it = new Intent(Intent.ACTION_SENDTO, uri);
		it.putExtra("sms_body", shareContent.toString());
		self.startActivity(it);
	}
	
	/**
	 * 分享到QQ
	 */
	protected void shareToQQ() {
				String appId="YOUR_QQ_APP_ID";
				String appKey = "YOUR_QQ_APP_KEY";
			   //qq分享
			   UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(self, appId, appKey);
			   qqSsoHandler.addToSocialSDK();
			   QQShareContent qqShareContent = new QQShareContent();
		   		qqShareContent.setShareContent(roomDetail.roomTitle);
	   			StringBuffer shareTitle = new StringBuffer("");
	   			shareTitle.append(roomDetail.areaName + "  ");
	   			shareTitle.append(roomDetail.gradenName + ",  ");
	   			shareTitle.append(roomDetail.roomBedRoom + "室"+roomDetail.roomLivingRoom + "厅,  ");
	   			shareTitle.append(roomDetail.roomArea + "平米,  ");
	   			shareTitle.append(roomDetail.roomPrice + "万元");
			   // The title is the same summary as the SMS text without the link line; the body is
			   // the listing title.
			   qqShareContent.setTitle(shareTitle.toString());
			   UMImage localImage = new UMImage(self, roomUrl);
			   qqShareContent.setShareImage(localImage);
		   		//设置点击分享内容的跳转链接
		   		qqShareContent.setTargetUrl(roomDetail.shareUrl);
			   // mController is shared by every SDK share here, so setShareMedia must run just
			   // before each post to replace the previous content.
			   mController.setShareMedia(qqShareContent);
		       mController.getConfig().closeToast();
			   // Only code 200 counts as success, which logs an event and shows a toast; any other
			   // code shows nothing.
			   mController.postShare(self, SHARE_MEDIA.QQ, new SocializeListeners.SnsPostListener() {
				
		   				@Override
		   				public void onStart() {
		   				}

			   				@Override
			   				public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
			   					if (eCode == 200) {
			   						MobclickAgent.onEvent(self, "um_share_qq");
			   						Toast.makeText(self, "分享成功", Toast.LENGTH_SHORT).show();
			   					} 
			   				}
			   			});
	}
	
	/**
	 * 分享到微信好友
	 */
	private void shareToWX() {
			String appId="YOUR_WX_APP_ID";
		   //微信分享
		   UMWXHandler wxHandler = new UMWXHandler(self, appId);
		   wxHandler.addToSocialSDK();
		   WeiXinShareContent weixinContent = new WeiXinShareContent();
		   weixinContent.setShareContent(roomDetail.roomTitle);
		   StringBuffer shareTitle = new StringBuffer("");
   			shareTitle.append(roomDetail.areaName + "  ");
   			shareTitle.append(roomDetail.gradenName + ",  ");
   			shareTitle.append(roomDetail.roomBedRoom + "室"+roomDetail.roomLivingRoom + "厅,  ");
   			shareTitle.append(roomDetail.roomArea + "平米,  ");
   			shareTitle.append(roomDetail.roomPrice + "万元");
		   weixinContent.setTitle(shareTitle.toString());
		   weixinContent.setTargetUrl(roomDetail.shareUrl);
		   UMImage localImage =null;
		   // Falls back to the bundled default image when no indoor picture has set roomUrl.
		   if(roomUrl!=null&&!"".equals(roomUrl)){
			   localImage= new UMImage(self, roomUrl);
		   }else{
			   localImage = new UMImage(self, R.drawable.qf_default);//公司默认的图片
		   }
		   weixinContent.setShareImage(localImage);
		   mController.setShareMedia(weixinContent);
		   // directShare sends straight to WeChat. Code 200 logs the event, and any other code
		   // shows a failure toast.
		   mController.directShare(self, SHARE_MEDIA.WEIXIN, new SocializeListeners.SnsPostListener() {
		   				@Override
		   				public void onStart() {
		   				}

		   				@Override
		   				public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
		   					mylogger.i("友盟微信分享返回码  :: " + eCode);
		   					if (eCode == 200) {
		   						MobclickAgent.onEvent(self, "um_share_wx");
		   					} else {
		   						Toast.makeText(self, "分享失败", Toast.LENGTH_SHORT).show();
		   					}
		   				}
		   			}
			);
	}
	
	
	/**
	 * 分享到朋友圈
	 */
	private void shareToCircle() {
			String appId = "YOUR_WX_APP_ID";
		   UMWXHandler wxCircleHandler = new UMWXHandler(self, appId);
		   // setToCircle(true) makes this handler post to Moments instead of a friend chat.
		   wxCircleHandler.setToCircle(true);
		   wxCircleHandler.addToSocialSDK();
		   CircleShareContent circleMedia = new CircleShareContent();
		   circleMedia.setShareContent(roomDetail.roomTitle);
	   		StringBuffer shareTitle = new StringBuffer("");
	   		shareTitle.append(roomDetail.areaName + "  ");
	   		shareTitle.append(roomDetail.gradenName + ",  ");
	   		shareTitle.append(roomDetail.roomBedRoom + "室"+roomDetail.roomLivingRoom + "厅,  ");
	   		shareTitle.append(roomDetail.roomArea + "平米,  ");
	   		shareTitle.append(roomDetail.roomPrice + "万元");
		   circleMedia.setTitle(shareTitle.toString());
		   UMImage localImage =null;
		   if(roomUrl!=null&&!"".equals(roomUrl)){
			   localImage= new UMImage(self, roomUrl);
		   }else{
			   localImage = new UMImage(self, R.drawable.qf_default);//公司默认的图片
		   }
		   circleMedia.setShareImage(localImage);
		   //设置点击分享内容的跳转链接
		   circleMedia.setTargetUrl(roomDetail.shareUrl);
		   mController.setShareMedia(circleMedia);
		  //分享到朋友圈
		   mController.directShare(self, SHARE_MEDIA.WEIXIN_CIRCLE, new SocializeListeners.SnsPostListener() {
		   				@Override
		   				public void onStart() {
		   				}

		   				@Override
		   				public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
		   					mylogger.i("友盟微信分享返回码  :: " + eCode);
		   					if (eCode == 200) {
		   						MobclickAgent.onEvent(self, "um_share_circle");
		   					} else {
		   						Toast.makeText(self, "分享失败", Toast.LENGTH_SHORT).show();
		   					}
		   				}
		   			}
		);
	}
	
	/**
	 * onPostExecute replaces this on each successful load. Until then it is an empty RoomDetail,
	 * which setSharePupwin and the share methods read.
	 */
	private RoomDetail roomDetail = new RoomDetail();
	private void initData(RoomDetail data) {
		// Rebuilds the popup so its actions match the loaded roomStatus.
		setSharePupwin();
		
		String pricestr="";
		try {
			// Unit price equals the total in 万元 times 10000, divided by the area. For example, 150
			// and 89 give 1500000/89 ≈ 16853.9, which the pattern "0" formats as 16854.
			// Non-numeric input raises NumberFormatException, which leaves pricestr empty so the
			// label reads just 元/平米.
			float totalPrice=Float.parseFloat(data.roomPrice);//万元
			float area=Float.parseFloat(data.roomArea);//平米
			float price =(totalPrice*10000)/area;//单价保留整数
			 DecimalFormat    df   = new DecimalFormat("0");
			pricestr=df.format(price);
		} catch (NumberFormatException e) {
		}
		
		// Shows the taken-down badge for NEW or the expired badge for OVERDUE; ENABLED shows
		// neither.
		if("NEW".equals(data.roomStatus)){
			imgXiajia.setVisibility(View.VISIBLE);
		}else if("OVERDUE".equals(data.roomStatus)){
			imgGuoqi.setVisibility(View.VISIBLE);
		}
		// The intent's bizType sets the price layout: "sale" shows the total in 万元 plus the unit
		// price. Any other value shows a monthly rent, hides the unit-price row and adds the rent
		// type and lease in brackets.
		if("sale".equals(bizType)){
			tvTotalPrice.setText("总价：");
			tvTotalPriceVal.setText(data.roomPrice+"万元");
			tvPriceVal.setText(pricestr+"元/平米");
			priceView.setVisibility(View.VISIBLE);
			
			tvRenttype.setVisibility(View.VISIBLE);
			
		}else{
			tvTotalPrice.setText("租价：");
			tvTotalPriceVal.setText(data.roomPrice+"元/月");
			
			tvPrice.setVisibility(View.GONE);
			tvPriceVal.setVisibility(View.GONE);
			tvRenttype.setVisibility(View.VISIBLE);
			
			priceView.setVisibility(View.GONE);
			
			tvRenttype.setText("("+data.rentTypeName+","+data.leaseName+")");
		}
		tvXiaoquName.setText(data.gradenName);
		
		tvAreaVal.setText(data.roomArea+"平米");
		// Builds a layout string such as 3房2厅1卫 from the bedroom, living-room and bathroom counts.
		tvHuxingVal.setText(data.roomBedRoom+"房"+data.roomLivingRoom+"厅"+data.roomBathRoom+"卫");
		// Shows the floor over the total floors, e.g. 5/18层.
		tvLoucengVal.setText(data.roomFloor+"/"+data.roomTotalFloor+"层");
		tvQuyuVal.setText(data.areaName);
		//装修		朝向		房源类型 
		tvZhuangxiuVal.setText(data.roomDecoration);
		tvChaoxiangVal.setText(data.roomDirection);
		tvHomeTypeVal.setText(data.roomType);
		
		tvAddressVal.setText(data.address);
		tvTitle.setText(data.roomTitle);
		tvDesc.setText(data.roomDescription);
		
		// This branch checks the server's data.bizType in upper case, not the intent's bizType, so
		// facilities or selling points follow the type the server reports.
		if("RENT".equals(data.bizType)){     //租赁显示设施
			llayShesi.setVisibility(View.VISIBLE);
			llayLiangdian.setVisibility(View.GONE);
			// Cleared first so that a reload after editing does not append a second set of tags.
			shesiView.removeAllViews();
			List<String> facilitys=data.facility;
			if(facilitys != null && facilitys.size()>0){
				for (int i = 0, count=facilitys.size(); i < count; i++){
					TextView ttv=new TextView(self);
					ttv.setTextColor(getResources().getColor(R.color.my_deep_green));
					ttv.setText(facilitys.get(i));
					shesiView.addView(ttv);
				}
			}
		}else{//交易要显示亮点，租赁要显示设施
			llayShesi.setVisibility(View.GONE);
			llayLiangdian.setVisibility(View.VISIBLE);
			brightSpotnView.removeAllViews();
			List<BrightspotnItem> brightspotnList=data.sellingPointList;
			if(brightspotnList != null && brightspotnList.size()>0){
				for (int i = 0, count=brightspotnList.size(); i < count; i++){
					TextView ttv=new TextView(self);
					ttv.setTextColor(getResources().getColor(R.color.my_deep_green));
					ttv.setText(brightspotnList.get(i).sellingPointName);
					brightSpotnView.addView(ttv);
				}
			}
			
		}
		// Labels are shown in red for both business types, after the row is cleared for the same
		// reload reason.
		labelView.removeAllViews();
		
		List<String> labels=data.roomLable;
		if(labels != null && labels.size()>0){
			for (int i = 0, count=labels.size(); i < count; i++){
				TextView ttv=new TextView(self);
				ttv.setTextColor(getResources().getColor(R.color.red));
				ttv.setText(labels.get(i));
				labelView.addView(ttv);
			}
		}
		
		Ambitus ambitus=data.ambitus;
		
		// A surroundings field is shown only when it is non-null, non-empty and not the literal
		// text "null", and each one kept adds a prefixed line. When no field qualifies the block
		// is hidden. When ambitus itself is null, the block's visibility is left unchanged.
		if(ambitus!=null){
			StringBuffer ambitusBuf=new StringBuffer("");
			if(ambitus.primarySchool!=null&&!"".equals(ambitus.primarySchool)&&!"null".equals(ambitus.primarySchool)){
				ambitusBuf.append("小学：");
				ambitusBuf.append(ambitus.primarySchool);
				ambitusBuf.append("\n");
			}
			if(ambitus.middleSchool!=null&&!"".equals(ambitus.middleSchool)&&!"null".equals(ambitus.middleSchool)){
				ambitusBuf.append("中学：");
				ambitusBuf.append(ambitus.middleSchool);
				ambitusBuf.append("\n");
			}
			if(ambitus.busStationList!=null&&!"".equals(ambitus.busStationList)&&!"null".equals(ambitus.busStationList)){
				ambitusBuf.append("公交：");
				ambitusBuf.append(ambitus.busStationList);
				ambitusBuf.append("\n");
			}
			if(ambitus.subwayStationList!=null&&!"".equals(ambitus.subwayStationList)&&!"null".equals(ambitus.subwayStationList)){
				ambitusBuf.append("地铁：");
				ambitusBuf.append(ambitus.subwayStationList);
				ambitusBuf.append("\n");
			}
			
			String result =ambitusBuf.toString();
			if(result!=null&&!"".equals(result)){
				ambitusView.setVisibility(View.VISIBLE);
				tvAmbitus.setText(ambitusBuf.toString());
			}else{
				ambitusView.setVisibility(View.GONE);
			}
		}
		List<PictureItem> gardenPictures=data.gardenPictures;//小区图片集合
		List<PictureItem> layoutPictures=data.layoutPictures;//户型图片集合
		List<PictureItem> indoorPictures= data.indoorPictures;//房源图片集合
		
		// The picture section appears if any of the three lists has an entry. Each sub-grid below
		// is shown only for its own non-empty list.
		if((gardenPictures!=null&&gardenPictures.size()!=0)
				||(layoutPictures!=null&&layoutPictures.size()!=0)
				||(indoorPictures!=null&&indoorPictures.size()!=0)){
			llayHousePic.setVisibility(View.VISIBLE);
		}else{
			llayHousePic.setVisibility(View.GONE);
		}
		
		// Clearing all six lists before refilling keeps the thumbnail and original lists aligned
		// by index across reloads.
		xiaoquPicList.clear();
		xiaoquPicList2.clear();
		huxingPicList.clear();
		huxingPicList2.clear();
		fangyuanPicList.clear();
		fangyuanPicList2.clear();
		
		if(gardenPictures!=null&& gardenPictures.size()>0){
			xiaoquLayout.setVisibility(View.VISIBLE);
			for (PictureItem pic : gardenPictures) {
				String pictureUrl = pic.pictureUrl;
				// The server URL carries a {size} placeholder, filled with 180x135 for the grid.
				// The full-size URL then swaps 180x135 for original, e.g. p_{size}.jpg becomes
				// p_180x135.jpg, then p_original.jpg.
				pictureUrl = pictureUrl.replace("{size}", "180x135");
				String pictureUrl2 = pictureUrl.replace("180x135", "original");
				xiaoquPicList.add(pictureUrl);
				xiaoquPicList2.add(pictureUrl2);
				xiaoquPicLibAdapter = new FangyuanDetailPicAdapter(self, gridview_xiaoqu_pic, xiaoquPicList,options);
				gridview_xiaoqu_pic.setAdapter(xiaoquPicLibAdapter);
			}
		}
		
		if(layoutPictures!=null&& layoutPictures.size()>0){
			huxingLayout.setVisibility(View.VISIBLE);
			for (PictureItem pic : layoutPictures) {
				String pictureUrl = pic.pictureUrl;
				pictureUrl = pictureUrl.replace("{size}", "180x135");
				String pictureUrl2 = pictureUrl.replace("180x135", "original");
				huxingPicList.add(pictureUrl);
				huxingPicList2.add(pictureUrl2);
				huxingPicLibAdapter = new FangyuanDetailPicAdapter(self, gridview_huxing_pic, huxingPicList,options);
				gridview_huxing_pic.setAdapter(huxingPicLibAdapter);
			}
		}
		
		if(indoorPictures!=null&& indoorPictures.size()>0){
			fangyuanLayout.setVisibility(View.VISIBLE);
			int index=0;
			for (PictureItem pic : indoorPictures) {
				index++;
				String pictureUrl = pic.pictureUrl;
				pictureUrl = pictureUrl.replace("{size}", "180x135");
				// index counts from 1, so only the first indoor picture's thumbnail becomes
				// roomUrl for sharing.
				if(index==1){
					roomUrl=pictureUrl;//使用此url作为分享的房源图片
				}
				String pictureUrl2 = pictureUrl.replace("180x135", "original");
				fangyuanPicList.add(pictureUrl);
				fangyuanPicList2.add(pictureUrl2);
				fangyuanPicLibAdapter = new FangyuanDetailPicAdapter(self, gridview_fangyuan_pic, fangyuanPicList,options);
				gridview_fangyuan_pic.setAdapter(fangyuanPicLibAdapter);
			}
		}
		
		// Called after tvDesc gets its new text, so the delayed line count in initTextExpand
		// measures the current description.
		initTextExpand(fymsView,R.id.tvDesc);
	}

	
	private void initTabView() {
		tvTotalPriceVal = (TextView) findViewById(R.id.tvTotalPriceVal);
		tvPriceVal = (TextView) findViewById(R.id.tvPriceVal);
		tvAreaVal = (TextView) findViewById(R.id.tvAreaVal);
		tvHuxingVal = (TextView) findViewById(R.id.tvHuxingVal);
		tvLoucengVal = (TextView) findViewById(R.id.tvLoucengVal);
		tvQuyuVal = (TextView) findViewById(R.id.tvQuyuVal);
		tvZhuangxiuVal = (TextView) findViewById(R.id.tvZhuangxiuVal);
		tvChaoxiangVal = (TextView) findViewById(R.id.tvChaoxiangVal);
		tvHomeTypeVal = (TextView) findViewById(R.id.tvHomeTypeVal);
		tvAddressVal = (TextView) findViewById(R.id.tvAddressVal);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvDesc = (EllipsizingTextView) findViewById(R.id.tvDesc);
		tvAmbitus = (TextView) findViewById(R.id.tvAmbitus);
		tvTotalPrice = (TextView) findViewById(R.id.tvTotalPrice);
		tvPrice = (TextView) findViewById(R.id.tvPrice);
		tvRenttype = (TextView) findViewById(R.id.tvRenttype);
		priceView = findViewById(R.id.priceView);
		ambitusView = findViewById(R.id.ambitusView);
		fymsView = findViewById(R.id.fymsView);
		
		llayHousePic = findViewById(R.id.llayHousePic);
		llayShesi = findViewById(R.id.llayShesi);
		llayLiangdian = findViewById(R.id.llayLiangdian);
		llayBiaoqian = findViewById(R.id.llayBiaoqian);
		brightSpotnView=(MyAutoWrapView)findViewById(R.id.brightSpotnView);
		labelView=(MyAutoWrapView)findViewById(R.id.labelView);
		labelView.setColorId(getResources().getColor(R.color.titlebg5));
		shesiView=(MyAutoWrapView)findViewById(R.id.shesiView);
        
		fangyuanLayout = findViewById(R.id.fangyuanLayout);
		huxingLayout = findViewById(R.id.huxingLayout);
		xiaoquLayout = findViewById(R.id.xiaoquLayout);
		
		gridview_fangyuan_pic = (MyAutoFitGridView) findViewById(R.id.gridview_fangyuan_pic);
		gridview_huxing_pic = (MyAutoFitGridView) findViewById(R.id.gridview_huxing_pic);
		gridview_xiaoqu_pic = (MyAutoFitGridView) findViewById(R.id.gridview_xiaoqu_pic);
		
		// These options are shared by all three picture adapters. qf_default is shown while
		// loading, for empty URLs and on failure. Images are cached in memory and on disk and
		// decoded as RGB_565.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.qf_default)
			.showImageForEmptyUri(R.drawable.qf_default).showImageOnFail(R.drawable.qf_default).cacheInMemory(true)
			.cacheOnDisc(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
	}

	public void initListeners() {
		btnBack.setOnClickListener(this);
		btn_top_more.setOnClickListener(this);

		gridview_fangyuan_pic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(self, ImagePagerActivity.class);
				// Passes the original-size list and the tapped position. IMG_TYPE is 1 for the
				// indoor grid, 2 for layout and 3 for estate.
				intent.putExtra("IMG_LIST", fangyuanPicList2);
				intent.putExtra("IMG_POSITION", arg2);
				intent.putExtra("IMG_TYPE", 1);
				startActivity(intent);
			}
		});
		
		gridview_huxing_pic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(self, ImagePagerActivity.class);
				intent.putExtra("IMG_LIST", huxingPicList2);
				intent.putExtra("IMG_POSITION", arg2);
				intent.putExtra("IMG_TYPE", 2);
				startActivity(intent);
			}
		});
		
		gridview_xiaoqu_pic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(self, ImagePagerActivity.class);
				intent.putExtra("IMG_LIST", xiaoquPicList2);
				intent.putExtra("IMG_POSITION", arg2);
				intent.putExtra("IMG_TYPE", 3);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;

		case R.id.btn_top_more:
			// Opens the popup below the title bar and flips the icon up; popcallback flips it back
			// down.
			mySharePopup.showBellowTitleBar(v);
			btn_top_more.setBackgroundResource(R.drawable.icon_top_more_up);
			break;
			
		}

	}
	
	//编辑返回后重新加载房源详情
	@Override
	protected void onActivityResult(int requestCode, int resultcode, Intent data) {
		super.onActivityResult(requestCode, resultcode, data);
		// This reacts to the result code editCode that the edit screen sets, whatever the request code
		// was.
		if(resultcode==ReleaseHomesActivity.editCode){
			new GetRoomInfoTask().execute(bizType,roomCommentId);
		}
	}
	
	/**
	 * 展开 更多
	 * @param containView
	 * @param textResId
	 */
	private void initTextExpand(View containView, int textResId) {
		// Resets the button to its collapsed label each time, because initData calls this method
		// on every load.
		final TextView expandBtn = (TextView) containView.findViewById(R.id.expandBtn);
		expandBtn.setText("展 开");
		expandBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_down, 0, 0, 0);
		final EllipsizingTextView textView = (EllipsizingTextView) containView.findViewById(textResId);
		
		// getLineCount depends on the text view having been laid out, which the 500 ms delay waits
		// for.
		textView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Three lines is the collapsed limit used by the toggle below. Fewer lines never
				// need the button, exactly three need it only if the text was cut off, and more
				// always show it.
				int lineCount=textView.getLineCount();
				if(lineCount<3){
					 expandBtn.setVisibility(View.GONE);
				}else if(lineCount==3){
					if(textView.isEllipsized()){
						 expandBtn.setVisibility(View.VISIBLE);
					}else{
						expandBtn.setVisibility(View.GONE);
					}
				}else{
					 expandBtn.setVisibility(View.VISIBLE);
				}
				mylogger.i("行数=="+lineCount);
				expandBtn.setOnClickListener(new View.OnClickListener() {

		            @Override
		            public void onClick(View v) {
		                // The view's selected state records whether the text is expanded (true) or
		                // collapsed (false) between taps.
		                v.setSelected(!v.isSelected());

		                if (v.isSelected()) {
		                    textView.setMaxLines(1000);  // to make sure we clear the line limit
		                    textView.requestLayout();
		                    textView.setEllipsize(null); // to make sure we clear the ellipsize
		                    // Setting the same text again makes the view render it without the
		                    // ellipsis.
		                    textView.setText(textView.getText());
		          
		                    expandBtn.setText("收 起");
		                    expandBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_up, 0, 0, 0);
		                } else {
		                    // Collapsing restores the three-line limit with an end ellipsis,
		                    // matching the check above.
		                    textView.setMaxLines(3);
		                    textView.requestLayout();
		                    textView.setEllipsize(TextUtils.TruncateAt.END);
		                    expandBtn.setText("展 开");
		                    expandBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_down, 0, 0, 0);
		                }
		                
		            }
		        });
			}
		   }, 500);
		
	}
	
	/**
	 * 获取房源详情
	 */
	class GetRoomInfoTask extends AsyncTask<String, Void, PKTBaseResult<RoomDetail>> {

		 public GetRoomInfoTask() {
		 }

		 @Override
		 protected void onCancelled() {
			 super.onCancelled();
		 }

		 @Override
		 protected void onPreExecute() {
			 super.onPreExecute();
			 // Shows a blocking dialog while loading; onPostExecute cancels it before anything
			 // else.
			 showRequestDialog("数据加载中...");
		 }

		 @Override
		 protected PKTBaseResult<RoomDetail> doInBackground(String... params) {
			 PKTBaseResult<RoomDetail> result = new PKTBaseResult<>();
			 PKTJsonService service = new PKTJsonService();
			 // Runs off the UI thread. params arrive as bizType then roomCommentId, in the order
			 // onCreate and onActivityResult pass them.
			 return service.getRoomInfo(params[0],params[1]);
		 }

		 @Override
		 protected void onPostExecute(PKTBaseResult<RoomDetail> data) {
			 canceRequestDialog();
				if (data != null) {
					// C0000 is treated as success. Any other code shows the server's message, and
					// a null result shows a generic failure toast. roomDetail is replaced only on
					// success.
					if ("C0000".equals(data.getCode())) {
						roomDetail = data.getResult();
						initData(data.getResult());
					}else{
						Toast.makeText(self, data.getMsg(), Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(self, "获取房源信息失败", Toast.LENGTH_SHORT).show();
				}
		 	}
		}
	/**
	 * 删除房盟
	 */
	class DelRoomTask extends AsyncTask<String, Void, PKTBaseResult> {

		 @Override
		 protected void onCancelled() {
			 super.onCancelled();
		 }

		 @Override
		 protected void onPreExecute() {
			 super.onPreExecute();
			 showRequestDialog("房源删除中...");
		 }

		 @Override
		 protected PKTBaseResult doInBackground(String... params) {
			 PKTBaseResult result = new PKTBaseResult<>();
			 PKTJsonService service = new PKTJsonService();
			 // params arrive as roomCommentId then the upper-cased bizType, the reverse of
			 // GetRoomInfoTask's order.
			 return service.delRoom(params[0],params[1]);
		 }

		 @Override
		 protected void onPostExecute(PKTBaseResult data) {
			 canceRequestDialog();
				if (data != null) {
					if ("C0000".equals(data.getCode())) {
						// A successful delete closes the detail screen.
						finish();
					}else{
						Toast.makeText(self, data.getMsg(), Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(self, "删除失败", Toast.LENGTH_SHORT).show();
				}
		 	}
		}
	/**
	 * 房盟下架
	 */
	class DownRoomTask extends AsyncTask<String, Void, PKTBaseResult> {

		 @Override
		 protected void onCancelled() {
			 super.onCancelled();
		 }

		 @Override
		 protected void onPreExecute() {
			 super.onPreExecute();
			 showRequestDialog("房源下架中...");
		 }

		 @Override
		 protected PKTBaseResult doInBackground(String... params) {
			 PKTBaseResult result = new PKTBaseResult();
			 PKTJsonService service = new PKTJsonService();
			 // Takes the same parameter order as DelRoomTask: roomCommentId, then the upper-cased
			 // type.
			 return service.downRoom(params[0],params[1]);
		 }

		 @Override
		 protected void onPostExecute(PKTBaseResult data) {
			 canceRequestDialog();
				if (data != null) {
					// On success the server's message is shown and the screen closes.
					if ("C0000".equals(data.getCode())) {
						Toast.makeText(self, data.getMsg(), Toast.LENGTH_LONG).show();
						finish();
					}else{
						Toast.makeText(self, data.getMsg(), Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(self, "下架失败", Toast.LENGTH_SHORT).show();
				}
		 	}
		}
	
	/**
	 * 房盟上架
	 */
	class UpRoomTask extends AsyncTask<String, Void, PKTBaseResult> {

		 @Override
		 protected void onCancelled() {
			 super.onCancelled();
		 }

		 @Override
		 protected void onPreExecute() {
			 super.onPreExecute();
			 showRequestDialog("房源上架中...");
		 }

		 @Override
		 protected PKTBaseResult doInBackground(String... params) {
			 PKTBaseResult result = new PKTBaseResult();
			 PKTJsonService service = new PKTJsonService();
			 // Takes the same parameter order as DelRoomTask: roomCommentId, then the upper-cased
			 // type.
			 return service.upRoom(params[0],params[1]);
		 }

		 @Override
		 protected void onPostExecute(PKTBaseResult data) {
			 canceRequestDialog();
				if (data != null) {
					// Both branches show the server's message, and the screen stays open with the
					// status it loaded earlier.
					if ("C0000".equals(data.getCode())) {
						Toast.makeText(self, data.getMsg(), Toast.LENGTH_LONG).show();
					}else{
						Toast.makeText(self, data.getMsg(), Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(self, "上架失败", Toast.LENGTH_SHORT).show();
				}
		 	}
		}

}
