/*
 * Lets a broker create or edit a property listing for sale or rent. Field values flow from text
 * inputs, wheel popups and chooser activities into the working RoomBean roomInfo. In edit mode the
 * same data is also copied into roomInfo2, and finish compares the two to decide whether to ask
 * before discarding changes. Photos for three groups (layout, indoor, garden) travel from the
 * camera or gallery through onActivityResult, a compression thread, mPicHandler and
 * UploadPhotoTask. Each group keeps a display list that ends in an add tile and a parallel save
 * list. saveRoomInfo validates fields in a fixed order, turns the save lists into delimited
 * strings and posts roomInfo through SaveRoomInfoTask.
 */
package com.valtavan.panketong;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.valtavan.adapter.FangyuanPicAdapter;
import com.valtavan.adapter.ShineiPicAdapter;
import com.valtavan.bean.ActionItem;
import com.valtavan.bean.PictureItem;
import com.valtavan.bean.RoomBean;
import com.valtavan.bean.jsonresult.BrightspotnResult;
import com.valtavan.bean.jsonresult.DescTemplateResult;
import com.valtavan.bean.jsonresult.GardenResult;
import com.valtavan.bean.jsonresult.PKTBaseResult;
import com.valtavan.bean.jsonresult.PKTEnumsResult;
import com.valtavan.bean.jsonresult.PKTRoomEditResult;
import com.valtavan.bean.jsonresult.RoomEditInfo;
import com.valtavan.bean.jsonresult.RoomLabel;
import com.valtavan.bean.jsonresult.SellingPoint;
import com.valtavan.bean.jsonresult.Shesi;
import com.valtavan.bean.jsonresult.TitleTemplateResult;
import com.valtavan.net.PKTJsonService;
import com.valtavan.panketong.base.PKTBaseActivity;
import com.valtavan.ui.MyAutoFitGridView;
import com.valtavan.ui.MyAutoWrapView;
import com.valtavan.ui.MyPopup;
import com.valtavan.ui.MyWheelPopup;
import com.valtavan.util.BitmapHelper2;
import com.valtavan.util.DialogHelper;
import com.valtavan.util.MyLogger;
import com.valtavan.util.PathUtils;
import com.valtavan.util.ToastHelper;
import com.valtavan.util.Utils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

/**
 * 房源发布
 * 
 */
public class ReleaseHomesActivity extends PKTBaseActivity implements
		View.OnClickListener {
	public static final int code = 600;
	/**
	 * Set as the activity result, with an empty Intent, when SaveRoomInfoTask succeeds while
	 * editing an existing listing.
	 */
	public static final int editCode = 601;

	private static final int aspectX = 4;
	private static final int aspectY = 3;
	private static final int outputX = 800;
	private static final int outputY = 600;
	private static final boolean faceDetection = true;
	/**
	 * Passed as the "return-data" extra to both the camera intent in doTakePhoto and the gallery
	 * intent in doPickPhotoFromGallery.
	 */
	private static final boolean return_data = false;
	private static final boolean scale = true;

	/**
	 * Shared logger; the activity logs picture lists, parsed wheel values and upload results
	 * through it for tracing.
	 */
	private MyLogger mylogger = MyLogger.getLogger();

	private View btnBack;
	private Button btn_right;
	private Button btn_right2;
	private MyAutoFitGridView gridview_huxing;
	private MyAutoFitGridView gridview_shinei;
	private MyAutoFitGridView gridview_xiaoqu;
	private RadioGroup radioGroupXuqiu;
	private RadioButton radioChuzu;
	private RadioButton radioChushou;
	private TextView inputXiaoqu;
	private EditText inputArea;
	private EditText inputPrice;
	private TextView inputLeixing;
	private TextView inputLouceng2;
	private TextView inputZhuangxiu;
	private TextView inputChaoxiang;
	private EditText inputTitle;
	private EditText inputDesc;
	private Button btnTitleTemplate;
	private View descBtnView;
	private MyAutoWrapView brightSpotnView;
	private MyAutoWrapView labelView;
	private MyAutoWrapView shesiWrapView;
	private TextView tvPrice;
	private TextView tvPrieUnit;
	private TextView inputLease;
	private TextView inputRentway;
	private TextView inputHuxing;
	/**
	 * Indoor pictures use their own adapter type, while the layout and garden grids share
	 * FangyuanPicAdapter; each adapter is created inside initPicData.
	 */
	private ShineiPicAdapter shineiAdapter;
	private FangyuanPicAdapter xiaoquAdapter;
	private FangyuanPicAdapter huxingAdapter;
	private DisplayImageOptions options;
	/**
	 * Display lists back the three grids. Their items carry thumbnail URLs with the size set to
	 * 180x135, and the last entry is always the add tile built from addPicId.
	 */
	private ArrayList<PictureItem> huxingPicList = new ArrayList<PictureItem>();
	private ArrayList<PictureItem> shineiPicList = new ArrayList<PictureItem>();
	private ArrayList<PictureItem> xiaoquPicList = new ArrayList<PictureItem>();
	/**
	 * The add-tile drawable id, turned into a string. The grid click handlers compare the clicked
	 * view's tag with it to tell the add tile apart from a real picture.
	 */
	public static String addPicId = String.valueOf(R.drawable.btn_addpic_bg);

	// 筛选后的图片数据列表 -- 若新增图片后由于接口的限制，需要保存此份数据，提交保存时使用此份图片数据
	private ArrayList<PictureItem> saveGardenPicList = new ArrayList<PictureItem>();
	// 筛选后的图片数据列表 -- 若新增图片后由于接口的限制，需要保存此份数据，提交保存时使用此份图片数据
	private ArrayList<PictureItem> saveInnerPicList = new ArrayList<PictureItem>();
	// 筛选后的图片数据列表 -- 若新增图片后由于接口的限制，需要保存此份数据，提交保存时使用此份图片数据
	private ArrayList<PictureItem> saveLayoutPicList = new ArrayList<PictureItem>();

	// 户型图中有公共图片
	private ArrayList<PictureItem> layoutPublicPicList = new ArrayList<PictureItem>();

	// 小区图中有公共图片
	private ArrayList<PictureItem> gardenPublicPicList = new ArrayList<PictureItem>();
	/**
	 * Rent-only block (lease and rent type); it is shown when the rent radio is checked or the
	 * loaded listing is not a sale.
	 */
	private View rlayRentView;
	/**
	 * Selling-points row; it is visible only for sales and hidden for rentals.
	 */
	private View brightspotn;
	private View llayLouceng;
	private View rlayShesi;
	private View rlayLabel;
	/**
	 * Holds the rent/sale radio group; it is hidden in edit mode, so an existing listing keeps its
	 * business type.
	 */
	private View llayXuqiu;

	private String roomCommentId = "";
	private String roomStatus = "";
	/**
	 * Copy of the chosen garden id, set when a garden is picked or a listing is loaded; it is sent
	 * as an extra to the sample picture library.
	 */
	private String gardenId = "";
	/**
	 * Written by GetRoomPictureTask on its background thread with the requested picture type.
	 */
	private String pictureType = "";
	private String uploadPictureType = "";
	/**
	 * Counts finished GetRoomPictureTask runs. The loading dialog opens only while the count is 0
	 * and closes once it reaches 3, so one round of three picture-type requests shares a single
	 * dialog. The count is never reset.
	 */
	private AtomicInteger atomicInteger = new AtomicInteger(0);

	private static final String TEMP_PHOTO_FILE = "tempPhoto.jpg"; // 临时的照片的名称

	/**
	 * File the camera writes into and the compressor writes its output into. getTempUri replaces
	 * it on every camera or gallery launch, and mPicHandler uploads whatever it points at when
	 * compression ends.
	 */
	private File tempPhoto;
	/**
	 * Set at the same time as tempPhoto. The camera intent uses Uri.fromFile(tempPhoto) directly
	 * rather than this field.
	 */
	private Uri mPhotoUri;

	private MyPopup huxingPopupWin;
	private MyPopup xiaoquPopupWin;
	private MyPopup shineiPopupWin;

	private MyWheelPopup wheelPopupWin;

	/**
	 * Working copy that every picker and input writes into; saveRoomInfo validates it and sends
	 * this object.
	 */
	private RoomBean roomInfo = new RoomBean(); // 放承发布的数据对象
	/**
	 * Baseline copy, filled only by initData and setRoomPicData(true). In create mode it stays a
	 * fresh RoomBean, so finish treats any value that makes roomInfo differ under equals as an
	 * unsaved edit.
	 */
	private RoomBean roomInfo2 = new RoomBean();
	/**
	 * Lowercase business type that is handed to the template, label and selling-point choosers;
	 * roomInfo itself stores the uppercase "RENT" or "SALE".
	 */
	private String bizType = "sale"; // 需求
	private boolean isEdit = false;
	private String roomId = "";

	/**
	 * Request codes for the camera and gallery in each picture group. onActivityResult checks them
	 * only after the result code equals RESULT_OK.
	 */
	private static final int CAMERA_WITH_DATA_HUXING = 3020;
	private static final int PHOTO_PICKED_WITH_DATA_HUXING = 3021;
	private static final int CAMERA_WITH_DATA_SHINEI = 3022;
	private static final int PHOTO_PICKED_WITH_DATA_SHINEI = 3023;
	private static final int CAMERA_WITH_DATA_XIAOQU = 3024;
	private static final int PHOTO_PICKED_WITH_DATA_XIAOQU = 3025;

	private static final int PHOTO_PICKED_WITH_DATA_HUXING2 = 3050;
	private static final int PHOTO_PICKED_WITH_DATA_SHINEI2 = 3051;
	private static final int PHOTO_PICKED_WITH_DATA_XIAOQU2 = 3053;
	private static final int CHOOSE_FROM_VALTAVAN_HUXING = 3026;

	/**
	 * Switches the price label, the unit and which optional blocks are visible between rent and
	 * sale.
	 */
	private RadioGroup.OnCheckedChangeListener mRadioGroupCheckedChange = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// The guard matters because initData calls check() after filling roomInfo. Without it,
			// loading a listing would blank the price, title, description, labels, lease and rent
			// type again.
			if (!isEdit) {
				if (checkedId == R.id.radioChuzu) {
					tvPrieUnit.setText("元/月");
					tvPrice.setText("租金：");
					rlayRentView.setVisibility(View.VISIBLE);
					brightspotn.setVisibility(View.GONE);
					bizType = "rent";
				} else if (checkedId == R.id.radioChushou) {
					tvPrieUnit.setText("万元");
					tvPrice.setText("价格：");
					rlayRentView.setVisibility(View.GONE);
					brightspotn.setVisibility(View.VISIBLE);
					bizType = "sale";
				}

				// 清空数据
				clearData4ChangeXuqiu();
			}
		}
	};

	/**
	 * Called with the removed item's position in the display list. It removes the same position
	 * from the save list, which keeps both lists aligned because they hold pictures in the same
	 * order with only the add tile extra at the end.
	 */
	private FangyuanPicAdapter.MyFangyuanPicAdapterCallback layoutPicCallback = new FangyuanPicAdapter.MyFangyuanPicAdapterCallback() {
		@Override
		public void handleEvent(int index) {
			// Looks up the display item first so a public library picture can also be dropped from
			// layoutPublicPicList, which is the list handed to the picture library.
			PictureItem pic = huxingPicList.get(index);
			layoutPublicPicList.remove(pic);
			saveLayoutPicList.remove(index);
		}
	};

	private FangyuanPicAdapter.MyFangyuanPicAdapterCallback gardenPicCallback = new FangyuanPicAdapter.MyFangyuanPicAdapterCallback() {
		@Override
		public void handleEvent(int index) {
			PictureItem pic = xiaoquPicList.get(index);
			gardenPublicPicList.remove(pic);
			saveGardenPicList.remove(index);
		}
	};

	/**
	 * Indoor pictures have no public list, so only the save list entry at the same position is
	 * removed.
	 */
	private ShineiPicAdapter.MyShineiPicAdapterCallback innerPicCallback = new ShineiPicAdapter.MyShineiPicAdapterCallback() {
		@Override
		public void handleEvent(int index) {
			saveInnerPicList.remove(index);
		}
	};

	/**
	 * Receives the outcome of the compression threads on the main thread and first dismisses the
	 * "processing" dialog they opened. Message 0 means compression failed. Messages 1, 2 and 3
	 * upload tempPhoto as a layout, indoor or garden picture.
	 */
	private Handler mPicHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			canceRequestDialog();
			switch (msg.what) {
			case 0:
				DialogHelper.showTip(self, "图片处理失败");
				break;
			case 1:
				doUploadPhoto(1, tempPhoto);
				break;
			case 2:
				doUploadPhoto(2, tempPhoto);
				break;
			case 3:
				doUploadPhoto(3, tempPhoto);
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before initViews, which looks up every view in this layout.
		setContentView(R.layout.activity_fangyuan_edit);

		initViews();
		initListeners();

		// An "Edit" extra of true plus a "roomId" switches the screen to editing an existing
		// listing.
		isEdit = getIntent().getBooleanExtra("Edit", false);
		roomId = getIntent().getStringExtra("roomId");
		mylogger.i("是否编辑房源1 == " + isEdit);

		// In edit mode the grids get their adapters only when the fetched data reaches initData.
		// In create mode each grid starts with just the add tile.
		if (isEdit) {
			// 初始化要编辑的数据
			new GetRoomEditInfoTask().execute(roomId);

			llayXuqiu.setVisibility(View.GONE);
		} else {
			llayXuqiu.setVisibility(View.VISIBLE);
			// 初始化图片为空数据
			initPicData(null, "layout");
			initPicData(null, "inner");
			initPicData(null, "garden");

		}

	}

	/**
	 * 判断账户认证状态，未认证或认证中的账户不能提交房源
	 * 
	 */
	private boolean checkStatus(String status) {
		// Returns true only for status "5". Statuses 1, 4 and 6 show a not-verified toast, 2 and 3
		// show a verification-in-progress toast, and any other value, null included, returns false
		// silently.
		boolean flag = false;
		if ("5".equals(status)) {
			flag = true;
		} else if ("1".equals(status) || "4".equals(status)
				|| "6".equals(status)) {
			ToastHelper.ToastSht("账号未认证，暂不能发布房源", self);
		} else if ("2".equals(status) || "3".equals(status)) {
			ToastHelper.ToastSht("账号认证中，暂不能发布房源", self);
		}
		return flag;

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * 不需要滚动 false 需要滚动 true
	 */
	@Override
	public boolean isCanScroll() {
		return false;
	}

	@Override
	public View getNetErrView() {
		return findViewById(R.id.rlay_neterr);
	}

	/**
	 * 初始化UI
	 */
	public void initViews() {
		((TextView) findViewById(R.id.title)).setText("房源发布");
		btnBack = findViewById(R.id.btnBack);
		btnBack.setVisibility(View.VISIBLE);
		btn_right = (Button) findViewById(R.id.btn_right);
		btn_right.setVisibility(View.VISIBLE);
		btn_right.setText("保存");
		btn_right2 = (Button) findViewById(R.id.btn_right2);
		btn_right2.setVisibility(View.VISIBLE);
		btn_right2.setText("发布");

		// 小区
		inputXiaoqu = (TextView) findViewById(R.id.inputXiaoqu);
		// 类型
		inputLeixing = (TextView) findViewById(R.id.inputLeixing);

		// 装修情况
		inputZhuangxiu = (TextView) findViewById(R.id.inputZhuangxiu);

		// 朝向
		inputChaoxiang = (TextView) findViewById(R.id.inputChaoxiang);

		tvPrieUnit = (TextView) findViewById(R.id.tvPrieUnit);

		// 户型
		inputHuxing = (TextView) findViewById(R.id.inputHuxing);

		// 楼层
		inputLouceng2 = (TextView) findViewById(R.id.inputLouceng2);

		tvPrice = (TextView) findViewById(R.id.tvPrice);

		// 交租方式
		inputLease = (TextView) findViewById(R.id.inputLease);

		// 租赁方式
		inputRentway = (TextView) findViewById(R.id.inputRentway);

		// 需求
		llayXuqiu = findViewById(R.id.llayXuqiu);

		// 面积
		inputArea = (EditText) findViewById(R.id.inputArea);
		// 价格
		inputPrice = (EditText) findViewById(R.id.inputFangyuanPrice);
		// 标题
		inputTitle = (EditText) findViewById(R.id.inputFangyuanTitle);
		// 描述
		inputDesc = (EditText) findViewById(R.id.inputDesc);
		// Lets the description box scroll its own text inside the outer scrolling page.
		inputDesc.setMovementMethod(ScrollingMovementMethod.getInstance());
		// While a finger is down on the description, the parent is told not to intercept, so
		// vertical drags scroll the text. On ACTION_UP interception is allowed again. Returning
		// false leaves normal EditText handling intact.
		inputDesc.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (view.getId() == R.id.inputDesc) {
					view.getParent().requestDisallowInterceptTouchEvent(true);
					switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_UP:
						view.getParent()
								.requestDisallowInterceptTouchEvent(false);
						break;
					}
				}
				return false;
			}
		});

		// 主要设施
		rlayShesi = findViewById(R.id.rlayShesi);
		rlayRentView = findViewById(R.id.rlayRentView);
		brightspotn = findViewById(R.id.brightspotn);
		rlayLabel = findViewById(R.id.rlayLabel);
		// 需求
		radioGroupXuqiu = (RadioGroup) findViewById(R.id.radioGroupXuqiu);
		radioChuzu = (RadioButton) findViewById(R.id.radioChuzu);
		radioChushou = (RadioButton) findViewById(R.id.radioChushou);

		// 标题模版
		btnTitleTemplate = (Button) findViewById(R.id.btnTitleTemplate);

		// 描述模版
		descBtnView = (View) findViewById(R.id.descBtnView);

		// 亮点
		brightSpotnView = (MyAutoWrapView) findViewById(R.id.brightSpotnView);
		// 标签
		labelView = (MyAutoWrapView) findViewById(R.id.labelView);
		labelView.setColorId(getResources().getColor(R.color.titlebg5));
		// 设施
		shesiWrapView = (MyAutoWrapView) findViewById(R.id.shesiWrapView);

		// 初始化所有 PupupWindow
		initPupwin();

		gridview_huxing = (MyAutoFitGridView) findViewById(R.id.gridview_huxing);
		gridview_shinei = (MyAutoFitGridView) findViewById(R.id.gridview_shinei);
		gridview_xiaoqu = (MyAutoFitGridView) findViewById(R.id.gridview_xiaoqu);

		setPicPopuowin();
	}

	/**
	 * 初始化图片列表
	 * 
	 * @param data
	 *            数据
	 * @param pictureType
	 *            图片类型
	 */
	void initPicData(List<PictureItem> data, String pictureType) {
		if (data != null && data.size() > 0) {
			mylogger.i("初始的图片列表  data == " + data);

			mylogger.i("图片类型  :: " + pictureType + ", 图片数量 :: " + data.size());

			List<PictureItem> pics = new ArrayList<PictureItem>();

			for (PictureItem item : data) {
				// Cloning keeps the URL rewrite off the objects placed in the save list, which
				// must keep the {size} placeholder for serialisation.
				PictureItem item2 = (PictureItem) item.clone();
				item2.setPictureUrl(item2.pictureUrl.replace("{size}", "180x135"));
				pics.add(item2);
			}

			if ("layout".equals(pictureType)) {

				saveLayoutPicList.addAll(data);

				for (PictureItem pic : data) {
					if ("PUBLIC".equals(pic.pictureSource)) {
						layoutPublicPicList.add(pic);
					}
				}
				mylogger.i("初始的图片列表--转换后  saveLayoutPicList == " + saveLayoutPicList);
				mylogger.i("初始的图片列表--转换后  data == " + data);

				huxingPicList.addAll(pics);

				// The add tile has to stay last: the click handlers count size() - 1 real
				// pictures, and uploads insert new pictures at size() - 1.
				huxingPicList.add(new PictureItem("", addPicId, "", "", false));
				huxingAdapter = new FangyuanPicAdapter(self, huxingPicList,
						options, layoutPicCallback);
				gridview_huxing.setAdapter(huxingAdapter);
			} else if ("garden".equals(pictureType)) {

				saveGardenPicList.addAll(data);

				for (PictureItem pic : data) {
					if ("PUBLIC".equals(pic.pictureSource)) {
						gardenPublicPicList.add(pic);
					}
				}

				mylogger.i("初始的图片列表--转换后  saveGardenPicList :: " + saveGardenPicList);
				mylogger.i("初始的图片列表--转换后  data  :: " + data);

				xiaoquPicList.addAll(pics);
				xiaoquPicList.add(new PictureItem("", addPicId, "", "", false));
				xiaoquAdapter = new FangyuanPicAdapter(self, xiaoquPicList,
						options, gardenPicCallback);
				gridview_xiaoqu.setAdapter(xiaoquAdapter);
			} else if ("inner".equals(pictureType)) {
				saveInnerPicList.addAll(data);

				mylogger.i("初始的图片列表--转换后  data :: " + data);
				shineiPicList.addAll(pics);
				shineiPicList.add(new PictureItem("", addPicId, "", "", false));
				shineiAdapter = new ShineiPicAdapter(self, shineiPicList,
						options, innerPicCallback);
				gridview_shinei.setAdapter(shineiAdapter);
			}
		} else {
			if ("layout".equals(pictureType)) {
				huxingPicList.add(new PictureItem("", addPicId, "", "", false));
				huxingAdapter = new FangyuanPicAdapter(self, huxingPicList,
						options, layoutPicCallback);
				gridview_huxing.setAdapter(huxingAdapter);
			} else if ("garden".equals(pictureType)) {
				xiaoquPicList.add(new PictureItem("", addPicId, "", "", false));
				xiaoquAdapter = new FangyuanPicAdapter(self, xiaoquPicList,
						options, gardenPicCallback);
				gridview_xiaoqu.setAdapter(xiaoquAdapter);
			} else if ("inner".equals(pictureType)) {
				shineiPicList.add(new PictureItem("", addPicId, "", "", false));
				shineiAdapter = new ShineiPicAdapter(self, shineiPicList,
						options, innerPicCallback);
				gridview_shinei.setAdapter(shineiAdapter);
			}
		}
	}

	/**
	 * 初始化滚轮PupupWindow
	 */
	private void initPupwin() {
		// 滚轮
		wheelPopupWin = new MyWheelPopup(self, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT,
				getResources().getColor(android.R.color.black), null);

	}

	/**
	 * 设置“户型”滚轮
	 */
	private void setHuxingPupwin() {
		wheelPopupWin.cleanAction();

		final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);

		final WheelView bedRoom = new WheelView(self);
		bedRoom.setLayoutParams(params);

		final WheelView livingRoom = new WheelView(self);
		livingRoom.setLayoutParams(params);

		final WheelView bathRoom = new WheelView(self);
		bathRoom.setLayoutParams(params);

		// Defaults used when a stored value does not parse. Integer.parseInt also throws
		// NumberFormatException on null, so a new listing starts at the first item of each wheel.
		int bedRoomNum = 0;
		int livingRoomNum = 0;
		int bathRoomNum = 0;

		try {
			// The bedroom wheel starts at 1, so its index is the value minus one; "3" bedrooms
			// selects index 2. The living-room and bathroom wheels start at 0, so their index
			// equals the value.
			bedRoomNum = Integer.parseInt(roomInfo.getBedRoom()) - 1;
		} catch (NumberFormatException e) {
			mylogger.e(e.getMessage());
		}

		try {
			livingRoomNum = Integer.parseInt(roomInfo.getLivingRoom());
		} catch (NumberFormatException e) {
			mylogger.e(e.getMessage());
		}
		try {
			bathRoomNum = Integer.parseInt(roomInfo.getBathRoom());
		} catch (NumberFormatException e) {
			mylogger.e(e.getMessage());
		}

		mylogger.i("bedRoomNum==" + bedRoomNum + ",livingRoomNum=="
				+ livingRoomNum + ",bathRoomNum==" + bathRoomNum);

		bedRoom.setViewAdapter(new DateNumericAdapter(self, 1, 10, bedRoomNum,
				"%1$01d室"));
		bedRoom.setCurrentItem(bedRoomNum);

		livingRoom.setViewAdapter(new DateNumericAdapter(self, 0, 9,
				livingRoomNum, "%1$01d厅"));
		livingRoom.setCurrentItem(livingRoomNum);

		bathRoom.setViewAdapter(new DateNumericAdapter(self, 0, 9,
				bathRoomNum, "%1$01d卫"));
		bathRoom.setCurrentItem(bathRoomNum);

		wheelPopupWin.addWheelView(bedRoom, "室", 1);
		wheelPopupWin.addWheelView(livingRoom, "厅", 0);
		wheelPopupWin.addWheelView(bathRoom, "卫", 0);
		wheelPopupWin.setWheelListener();

		wheelPopupWin
				.setOnWheelChooseOnClickListener(new MyWheelPopup.OnWheelChooseOnClickListener() {
					@Override
					public boolean onOKClick() {
						// Turns the wheel indices back into values; only the bedroom wheel needs
						// +1. For example, indices 2, 1 and 1 give 3 bedrooms, 1 living room and 1
						// bathroom.
						roomInfo.setBedRoom(String.valueOf(bedRoom
								.getCurrentItem() + 1));
						roomInfo.setLivingRoom(String.valueOf(livingRoom
								.getCurrentItem()));
						roomInfo.setBathRoom(String.valueOf(bathRoom
								.getCurrentItem()));
						inputHuxing.setText((bedRoom.getCurrentItem() + 1)
								+ "室" + livingRoom.getCurrentItem() + "厅"
								+ bathRoom.getCurrentItem() + "卫");
						mylogger.w("roomInfo==" + String.valueOf(roomInfo));
						return true;
					}
				});
	}

	/**
	 * 设置“楼层”滚轮
	 */
	private void setLoucengPupwin() {
		wheelPopupWin.cleanAction();

		final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
		int floorNum = 0;
		int totalfloorNum = 0;

		if ("VILLA".equals(roomInfo.getRoomType())) {
			final WheelView totalFloorWheel = new WheelView(self);
			totalFloorWheel.setLayoutParams(params);
			try {
				// Index is the value minus one, so a total of "18" selects index 17. An unparsable
				// or missing value falls back to index 0, which is 1 floor.
				totalfloorNum = Integer.parseInt(roomInfo.getTotalFloor()) - 1;
			} catch (NumberFormatException e) {
				mylogger.e(e.getMessage());
			}

			mylogger.i(",totalfloorNum==" + totalfloorNum);

			totalFloorWheel.setViewAdapter(new DateNumericAdapter(self, 1, 100,
					totalfloorNum, "共%1$01d层"));
			totalFloorWheel.setCurrentItem(totalfloorNum);

			wheelPopupWin.addWheelView(totalFloorWheel, "层", 1);

			wheelPopupWin.setWheelListener();

			wheelPopupWin
					.setOnWheelChooseOnClickListener(new MyWheelPopup.OnWheelChooseOnClickListener() {
						@Override
						public boolean onOKClick() {

							roomInfo.setTotalFloor(String
									.valueOf(totalFloorWheel.getCurrentItem() + 1));

							inputLouceng2.setText("共 "
									+ (totalFloorWheel.getCurrentItem() + 1)
									+ "层");

							return true;
						}
					});
		} else {
			final WheelView floorWheel = new WheelView(self);
			floorWheel.setLayoutParams(params);
			final WheelView totalFloorWheel = new WheelView(self);
			totalFloorWheel.setLayoutParams(params);

			try {
				// Same offset as the total wheel, so floor "5" out of "18" selects indices 4 and
				// 17.
				floorNum = Integer.parseInt(roomInfo.getFloor()) - 1;
			} catch (NumberFormatException e) {
				mylogger.e(e.getMessage());
			}
			try {
				totalfloorNum = Integer.parseInt(roomInfo.getTotalFloor()) - 1;
			} catch (NumberFormatException e) {
				mylogger.e(e.getMessage());
			}

			mylogger.i("floorNum==" + floorNum + ",totalfloorNum=="
					+ totalfloorNum);

			floorWheel.setViewAdapter(new DateNumericAdapter(self, 1, 100,
					floorNum, "%1$01d层"));
			floorWheel.setCurrentItem(floorNum);

			totalFloorWheel.setViewAdapter(new DateNumericAdapter(self, 1, 100,
					totalfloorNum, "共%1$01d层"));
			totalFloorWheel.setCurrentItem(totalfloorNum);

			wheelPopupWin.addWheelView(floorWheel, "层，共", 1);
			wheelPopupWin.addWheelView(totalFloorWheel, "层", 1);
			wheelPopupWin.setWheelListener();

			wheelPopupWin
					.setOnWheelChooseOnClickListener(new MyWheelPopup.OnWheelChooseOnClickListener() {
						@Override
						public boolean onOKClick() {
							boolean flag = false;
							// Both wheels use the same offset, so comparing indices is the same as
							// comparing floor numbers. Returning false stores nothing and shows
							// the toast instead.
							if (floorWheel.getCurrentItem() > totalFloorWheel
									.getCurrentItem()) {
								Toast.makeText(self, "楼层不能大于总楼层数！",
										Toast.LENGTH_SHORT).show();
							} else {
								roomInfo.setFloor(String.valueOf(floorWheel
										.getCurrentItem() + 1));
								roomInfo.setTotalFloor(String
										.valueOf(totalFloorWheel
												.getCurrentItem() + 1));

								inputLouceng2.setText((floorWheel
										.getCurrentItem() + 1)
										+ "层，共 "
										+ (totalFloorWheel.getCurrentItem() + 1)
										+ "层");
								flag = true;
							}
							return flag;
						}
					});
		}

	}

	/**
	 * 清空所有房源数据
	 */
	private void clearData() {

		roomInfo = new RoomBean();
		radioGroupXuqiu.clearCheck();
		inputXiaoqu.setText("");
		inputArea.setText("");
		inputPrice.setText("");
		inputLeixing.setText("");
		inputHuxing.setText("");
		inputLouceng2.setText("");
		inputZhuangxiu.setText("");
		inputChaoxiang.setText("");
		inputTitle.setText("");
		inputDesc.setText("");

		brightSpotnView.removeAllViews();
		labelView.removeAllViews();
		shesiWrapView.removeAllViews();

		huxingPicList.clear();
		shineiPicList.clear();
		xiaoquPicList.clear();
		saveGardenPicList.clear();
		saveInnerPicList.clear();
		saveLayoutPicList.clear();
		layoutPublicPicList.clear();
		gardenPublicPicList.clear();

		// 初始化图片为空数据
		initPicData(null, "layout");
		initPicData(null, "inner");
		initPicData(null, "garden");
	}

	/**
	 * 当 点击Rediogroup的时候清空数据
	 */
	private void clearData4ChangeXuqiu() {
		inputPrice.setText("");
		roomInfo.setPrice("");

		inputTitle.setText("");
		roomInfo.setTitle("");

		inputDesc.setText("");
		roomInfo.setDescription("");

		labelView.removeAllViews();
		roomInfo.setRoomLable("");

		shesiWrapView.removeAllViews();
		roomInfo.setFacility("");

		inputLease.setText("");
		roomInfo.setLease("");

		inputRentway.setText("");
		roomInfo.setRenttype("");

		brightSpotnView.removeAllViews();
		roomInfo.setSellingPoints("");

	}

	/**
	 * 显示数据
	 * 
	 * @param data
	 */
	public void initData(RoomEditInfo data) {
		if (data != null) {
			if ("EDIT".equals(data.roomStatus)
					|| "OVERDUE".equals(data.roomStatus)) {
				btn_right2.setVisibility(View.VISIBLE);
			} else {
				btn_right2.setVisibility(View.GONE);
			}
			gardenId = data.gradenId;

			roomInfo.setStatus(data.roomStatus);
			roomInfo.setRoomCommentId(data.roomCommentId);
			roomInfo.setArea(data.roomArea);
			roomInfo.setBedRoom(data.roomBedRoom);
			roomInfo.setBathRoom(data.roomBathRoom);
			roomInfo.setBizType(data.bizType);
			roomInfo.setGardenId(data.gradenId);
			// Decoration, direction and room type arrive as nested objects. The code is stored in
			// the beans and the name is shown in the inputs.
			roomInfo.setDecoration(data.roomDecoration.roomDecorationCode);
			roomInfo.setDescription(data.roomDescription);
			roomInfo.setDirection(data.roomDirection.roomDirectionCode);
			roomInfo.setFloor(data.roomFloor);
			roomInfo.setLivingRoom(data.roomLivingRoom);
			roomInfo.setPrice(data.roomPrice);
			roomInfo.setRoomType(data.roomType.roomTypeCode);
			roomInfo.setTitle(data.roomTitle);
			roomInfo.setTotalFloor(data.roomTotalFloor);
			roomInfo.setLease(data.leaseId);
			roomInfo.setRenttype(data.rentTypeId);

			roomInfo2.setStatus(data.roomStatus);
			roomInfo2.setRoomCommentId(data.roomCommentId);
			roomInfo2.setArea(data.roomArea);
			roomInfo2.setBedRoom(data.roomBedRoom);
			roomInfo2.setBathRoom(data.roomBathRoom);
			roomInfo2.setBizType(data.bizType);
			roomInfo2.setGardenId(data.gradenId);
			roomInfo2.setDecoration(data.roomDecoration.roomDecorationCode);
			roomInfo2.setDescription(data.roomDescription);
			roomInfo2.setDirection(data.roomDirection.roomDirectionCode);
			roomInfo2.setFloor(data.roomFloor);
			roomInfo2.setLivingRoom(data.roomLivingRoom);
			roomInfo2.setPrice(data.roomPrice);
			roomInfo2.setRoomType(data.roomType.roomTypeCode);
			roomInfo2.setTitle(data.roomTitle);
			roomInfo2.setTotalFloor(data.roomTotalFloor);
			roomInfo2.setLease(data.leaseId);
			roomInfo2.setRenttype(data.rentTypeId);

			// Any business type other than "SALE" is treated as a rental.
			if ("SALE".equals(data.bizType)) {
				radioGroupXuqiu.check(R.id.radioChushou);
				tvPrice.setText("价格：");
				tvPrieUnit.setText("万元");
				rlayRentView.setVisibility(View.GONE);
				brightspotn.setVisibility(View.VISIBLE);
				bizType = "sale";
			} else {
				radioGroupXuqiu.check(R.id.radioChuzu);
				tvPrice.setText("租金：");
				tvPrieUnit.setText("元/月");
				rlayRentView.setVisibility(View.VISIBLE);
				brightspotn.setVisibility(View.GONE);
				bizType = "rent";
			}

			inputXiaoqu.setText(data.gradenName);
			inputArea.setText(data.roomArea);
			inputPrice.setText(data.roomPrice);
			inputLeixing.setText(data.roomType.roomTypeName);
			inputHuxing.setText(data.roomBedRoom + "室" + data.roomLivingRoom
					+ "厅" + data.roomBathRoom + "卫");
			inputLouceng2.setText(data.roomFloor + "层，共 " + data.roomTotalFloor
					+ "层");

			inputZhuangxiu.setText(data.roomDecoration.roomDecorationName);
			inputChaoxiang.setText(data.roomDirection.roomDirectionName);
			inputRentway.setText(data.rentTypeName);
			inputLease.setText(data.leaseName);
			inputTitle.setText(data.roomTitle);
			inputDesc.setText(data.roomDescription);

			// 亮点
			List<SellingPoint> sellingPointList = data.sellingPointList;
			// Shows each selling point as a text chip and joins the ids with commas, trimming the
			// final comma; ids 3 and 7 become "3,7". A null or empty list leaves the bean fields
			// untouched.
			StringBuffer brightSpotnBuf = new StringBuffer();
			if (sellingPointList != null && sellingPointList.size() > 0) {
				for (SellingPoint sellingPoint : sellingPointList) {
					TextView view = new TextView(self);
					view.setText(sellingPoint.sellingPointName);
					view.setTextColor(getResources().getColor(
							R.color.my_deep_green));
					brightSpotnView.addView(view);
					brightSpotnBuf.append(sellingPoint.sellingPointId);
					brightSpotnBuf.append(",");
				}
				String sellingPoints = brightSpotnBuf.toString();
				if (sellingPoints != null && !"".equals(sellingPoints)) {
					sellingPoints = sellingPoints.substring(0,
							sellingPoints.length() - 1);
				}
				mylogger.i("亮点::" + sellingPoints);
				roomInfo.setSellingPoints(sellingPoints);
				roomInfo2.setSellingPoints(sellingPoints);
			}

			// 标签
			List<RoomLabel> roomLableDetialList = data.roomLableDetialList;
			// Same joining as for selling points, applied to label ids and shown in red.
			StringBuffer labelBuf = new StringBuffer();
			if (roomLableDetialList != null && roomLableDetialList.size() > 0) {

				for (RoomLabel roomLabel : roomLableDetialList) {
					TextView view = new TextView(self);
					view.setText(roomLabel.roomLabelName);
					view.setTextColor(getResources().getColor(R.color.red));
					labelView.addView(view);
					labelBuf.append(roomLabel.roomLabelId);
					labelBuf.append(",");
				}

				String roomLabels = labelBuf.toString();
				if (roomLabels != null && !"".equals(roomLabels)) {
					roomLabels = roomLabels.substring(0,
							roomLabels.length() - 1);
				}
				mylogger.i("标签::" + roomLabels);
				roomInfo.setRoomLable(roomLabels);
				roomInfo2.setRoomLable(roomLabels);
			}

			// 设施
			List<Shesi> facilityList = data.facilityList;
			// Same joining again for facility ids.
			StringBuffer shesiBuf = new StringBuffer();
			if (facilityList != null && facilityList.size() > 0) {
				for (Shesi shesi : facilityList) {
					TextView view = new TextView(self);
					view.setText(shesi.facilityName);
					view.setTextColor(getResources().getColor(
							R.color.my_deep_green));
					shesiWrapView.addView(view);
					shesiBuf.append(shesi.facilityId);
					shesiBuf.append(",");
				}

				String shesis = shesiBuf.toString();
				if (shesis != null && !"".equals(shesis)) {
					shesis = shesis.substring(0, shesis.length() - 1);
				}
				mylogger.i("设施::" + shesis);
				roomInfo.setFacility(shesis);
				roomInfo2.setFacility(shesis);
			}

			// The picture lists must be filled before setRoomPicData reads the save lists. Passing
			// true copies the serialised picture strings into the baseline as well, so unchanged
			// pictures do not count as an edit.
			initPicData(data.getInnerPictures(), "inner");
			initPicData(data.getLayoutPictures(), "layout");
			initPicData(data.getGardenPictures(), "garden");

			setRoomPicData(true);
		}
	}

	/**
	 * 设置事件监听器
	 */
	public void initListeners() {

		btnBack.setOnClickListener(this);
		btn_right.setOnClickListener(this);
		btn_right2.setOnClickListener(this);

		radioGroupXuqiu.setOnCheckedChangeListener(mRadioGroupCheckedChange);

		findViewById(R.id.xiaoqu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				fixRepeatSubmit(v);

				Intent intent = new Intent(self, ChooseXiaoquActivity.class);
				startActivityForResult(intent, ChooseXiaoquActivity.code);

			}
		});

		findViewById(R.id.rlayHuxing).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 开始处理时置为不可点击
				fixRepeatSubmit(v);

				setHuxingPupwin();
				wheelPopupWin.showAtBottom(v);
			}
		});

		findViewById(R.id.rlayLouceng)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 开始处理时置为不可点击
						fixRepeatSubmit(v);

						// The floor wheels depend on whether the type is VILLA, so a room type has
						// to be chosen first.
						if (TextUtils.isEmpty(roomInfo.getRoomType())) {
							Toast.makeText(self, "请先选择房屋类型",
									Toast.LENGTH_SHORT).show();
						} else {

							setLoucengPupwin();
							wheelPopupWin.showAtBottom(v);
						}
					}
				});

		findViewById(R.id.rlayLeixing).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 开始处理时置为不可点击
						fixRepeatSubmit(v);

						Intent intent = new Intent(self,
								ChooseLeiXingActivity.class);
						startActivityForResult(intent,
								ChooseLeiXingActivity.code);

					}
				});

		findViewById(R.id.zhuangxiu).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 开始处理时置为不可点击
						fixRepeatSubmit(v);

						Intent intent = new Intent(self,
								ChooseZhuangXiuActivity.class);
						startActivityForResult(intent,
								ChooseZhuangXiuActivity.code);

					}
				});

		findViewById(R.id.chaoxiang).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 开始处理时置为不可点击
				fixRepeatSubmit(v);

				Intent intent = new Intent(self, ChooseChaoXiangActivity.class);
				startActivityForResult(intent, ChooseChaoXiangActivity.code);

			}
		});

		findViewById(R.id.rlayLease).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 开始处理时置为不可点击
				fixRepeatSubmit(v);

				Intent intent = new Intent(self, ChooseLeaseActivity.class);
				startActivityForResult(intent, ChooseLeaseActivity.code);

			}
		});

		findViewById(R.id.rlayRentway).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 开始处理时置为不可点击
						fixRepeatSubmit(v);

						Intent intent = new Intent(self,
								ChooseRentTypeActivity.class);
						startActivityForResult(intent,
								ChooseRentTypeActivity.code);

					}
				});

		// 主要设施
		rlayShesi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// 开始处理时置为不可点击
				fixRepeatSubmit(v);

				Intent intent = new Intent(self, ChooseShesiActivity.class);
				startActivityForResult(intent, ChooseLabelActivity.code);
			}
		});

		// 标题模版
		findViewById(R.id.btnTitleTemplate).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 开始处理时置为不可点击
						fixRepeatSubmit(v);

						// Title templates, description templates and labels depend on the business
						// type, so they open only after a rent or sale radio is checked; -1 means
						// none is checked.
						if (radioGroupXuqiu.getCheckedRadioButtonId() == -1) {
							Toast.makeText(self, "请先选择需求", Toast.LENGTH_SHORT)
									.show();
						} else {

							Intent intent = new Intent(self,
									ChooseTitleActivity.class);
							intent.putExtra("bizType", bizType);
							startActivityForResult(intent,
									ChooseTitleActivity.code);
						}

					}
				});

		// 描述模版
		findViewById(R.id.btnDescTemplate).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 开始处理时置为不可点击
						fixRepeatSubmit(v);
						if (radioGroupXuqiu.getCheckedRadioButtonId() == -1) {
							Toast.makeText(self, "请先选择需求", Toast.LENGTH_SHORT)
									.show();
						} else {
							Intent intent = new Intent(self,
									ChooseDescriptionActivity.class);
							intent.putExtra("bizType", bizType);
							startActivityForResult(intent,
									ChooseDescriptionActivity.code);
						}
					}
				});

		// 亮点
		findViewById(R.id.brightspotn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 开始处理时置为不可点击
						fixRepeatSubmit(v);
						Intent intent = new Intent(self,
								ChooseBrightspotnActivity.class);
						// Selling points are requested for the current bizType. The row is shown
						// only while sale is selected.
						intent.putExtra("bizType", bizType);
						startActivityForResult(intent,
								ChooseBrightspotnActivity.code);

					}
				});

		// 标签
		rlayLabel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 开始处理时置为不可点击
				fixRepeatSubmit(v);
				if (radioGroupXuqiu.getCheckedRadioButtonId() == -1) {
					Toast.makeText(self, "请先选择需求", Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(self, ChooseLabelActivity.class);
					intent.putExtra("bizType", bizType);
					startActivityForResult(intent, ChooseLabelActivity.code);
				}

			}
		});

		gridview_huxing
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The adapter tag tells the add tile apart from a picture. For a real
						// picture, every display URL except the trailing add tile is opened in the
						// pager at the original size.
						String imgUrl = (String) view.getTag();
						if (!addPicId.equals(imgUrl)) {

							int count = huxingPicList.size();
							ArrayList<String> picList = new ArrayList<String>();
							for (int i = 0; i < count - 1; i++) {
								String picUrl = huxingPicList.get(i).pictureUrl
										.replace("180x135", "original");
								picList.add(picUrl);
							}
							Intent intent = new Intent(self,
									ImagePagerActivity.class);
							intent.putExtra("IMG_LIST", picList);
							// The clicked position can be used directly as an index into picList,
							// because the add tile is the only extra entry and it sits at the end.
							intent.putExtra("IMG_POSITION", position);
							intent.putExtra("IMG_TYPE", 2);
							startActivity(intent);

						} else {
							// The list includes the add tile, so size() > 4 means four layout
							// pictures are already present. The indoor and garden limits below
							// work the same way, giving 30 and 10 pictures.
							if (huxingPicList.size() > 4) {
								fixRepeatSubmit(view);
								Toast.makeText(self, "上传图片已满",
										Toast.LENGTH_SHORT).show();
							} else {
								// Uploads send the garden id, so a garden must be chosen before a
								// picture can be added.
								if (TextUtils.isEmpty(roomInfo.getGardenId())) {
									Toast.makeText(self, "请先选择小区",
											Toast.LENGTH_SHORT).show();
									inputXiaoqu.requestFocus();
								} else {
									// 打开Popupwindow
									huxingPopupWin.showAtBottom(parent);
								}
							}
						}
					}
				});

		gridview_shinei
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						String imgUrl = (String) view.getTag();
						if (!addPicId.equals(imgUrl)) {
							int count = shineiPicList.size();
							ArrayList<String> picList = new ArrayList<String>();
							for (int i = 0; i < count - 1; i++) {
								String picUrl = shineiPicList.get(i).pictureUrl
										.replace("180x135", "original");
								picList.add(picUrl);
							}
							Intent intent = new Intent(self,
									ImagePagerActivity.class);
							intent.putExtra("IMG_LIST", picList);
							intent.putExtra("IMG_POSITION", position);
							intent.putExtra("IMG_TYPE", 1);
							startActivity(intent);
						} else {
							if (shineiPicList.size() > 30) {
								fixRepeatSubmit(view);
								Toast.makeText(self, "上传图片已满",
										Toast.LENGTH_SHORT).show();
							} else {
								if (TextUtils.isEmpty(roomInfo.getGardenId())) {
									Toast.makeText(self, "请先选择小区",
											Toast.LENGTH_SHORT).show();
									inputXiaoqu.requestFocus();
								} else {
									shineiPopupWin.showAtBottom(parent);
								}
							}
						}
					}
				});
		gridview_xiaoqu
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						String imgUrl = (String) view.getTag();
						if (!addPicId.equals(imgUrl)) {
							int count = xiaoquPicList.size();
							ArrayList<String> picList = new ArrayList<String>();
							for (int i = 0; i < count - 1; i++) {

								String picUrl = xiaoquPicList.get(i).pictureUrl
										.replace("180x135", "original");

								picList.add(picUrl);
							}
							Intent intent = new Intent(self,
									ImagePagerActivity.class);
							intent.putExtra("IMG_LIST", picList);
							intent.putExtra("IMG_POSITION", position);
							intent.putExtra("IMG_TYPE", 3);
							startActivity(intent);

						} else {

							if (xiaoquPicList.size() > 10) {
								fixRepeatSubmit(view);
								Toast.makeText(self, "上传图片已满",
										Toast.LENGTH_SHORT).show();
							} else {
								if (TextUtils.isEmpty(roomInfo.getGardenId())) {
									Toast.makeText(self, "请先选择小区",
											Toast.LENGTH_SHORT).show();
									inputXiaoqu.requestFocus();
								} else {
									xiaoquPopupWin.showAtBottom(parent);
								}
							}

						}
					}
				});

	};

	/**
	 * 获取房源相关ui控件值
	 */
	private void getRoonInfoForChange() {
		// 需求类型
		int checkid = radioGroupXuqiu.getCheckedRadioButtonId();
		if (isEdit) {
			if (checkid == R.id.radioChuzu) {
				roomInfo.setBizType("RENT");
			} else if (checkid == R.id.radioChushou) {
				roomInfo.setBizType("SALE");
			}
			setRoomPicData(false);
		} else {
			// In create mode only rent is written here; the default sale choice adds no business
			// type to roomInfo.
			if (checkid == R.id.radioChuzu) {
				roomInfo.setBizType("RENT");
			}
		}

		String areaVal = inputArea.getText().toString();
		String priceVal = inputPrice.getText().toString();
		String titleVal = inputTitle.getText().toString();
		String descVal = inputDesc.getText().toString();

		if (!"".equals(areaVal)) {
			roomInfo.setArea(areaVal);
		}
		if (!"".equals(priceVal)) {
			roomInfo.setPrice(priceVal);
		}
		if (!"".equals(titleVal)) {
			roomInfo.setTitle(titleVal);
		}
		if (!"".equals(descVal)) {
			roomInfo.setDescription(descVal);
		}
	}

	/**
	 * 直接销毁
	 */
	private void directFinish() {
		mylogger.i("调用了directFinish方法");
		super.finish();
	}

	/**
	 * 关闭页面
	 */
	@Override
	public void finish() {
		mylogger.i("调用了finish方法");

		getRoonInfoForChange();

		if (!roomInfo2.equals(roomInfo)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(self);
			builder.setTitle("提示");
			builder.setMessage("是否放弃已编辑的内容？");

			builder.setPositiveButton("放弃",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							directFinish();
						}
					}).setNegativeButton("继续编辑", null);
			builder.setCancelable(false);
			builder.create().show();
		} else {
			directFinish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack: {// 关闭页面
			getRoonInfoForChange();
			if (!roomInfo2.equals(roomInfo)) {
				AlertDialog.Builder builder = new AlertDialog.Builder(self);
				builder.setTitle("提示");
				builder.setMessage("是否放弃已编辑的内容？");

				builder.setPositiveButton("放弃",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								finish();
							}
								}).setNegativeButton("继续编辑", null);
				builder.setCancelable(false);
				builder.create().show();
			} else {
				finish();
			}
		}

			break;
		case R.id.btn_right: { // 保存
			// An empty status saves the listing as it stands; "ENABLED" publishes it, which also
			// requires the picture minimums in saveRoomInfo.
			saveRoomInfo("");
		}
			break;
		case R.id.btn_right2: { // 提交

			saveRoomInfo("ENABLED");

		}
			break;
		default:
			break;
		}
	}

	/**
	 * 保存房源 提交房源
	 */
	private void saveRoomInfo(String status) {
		// 需求类型
		int checkid = radioGroupXuqiu.getCheckedRadioButtonId();
		if (checkid == R.id.radioChuzu) {
			roomInfo.setBizType("RENT");
		} else if (checkid == R.id.radioChushou) {
			roomInfo.setBizType("SALE");
		}

		roomInfo.setArea(inputArea.getText().toString());
		roomInfo.setPrice(inputPrice.getText().toString());
		roomInfo.setTitle(inputTitle.getText().toString().trim());
		roomInfo.setDescription(inputDesc.getText().toString());

		if (TextUtils.isEmpty(roomInfo.getBizType())) {
			Toast.makeText(ReleaseHomesActivity.this, "请选择需求",
					Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(roomInfo.getGardenId())) {
			Toast.makeText(ReleaseHomesActivity.this, "请选择小区",
					Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(roomInfo.getArea())) {
			Toast.makeText(ReleaseHomesActivity.this, "请输入面积",
					Toast.LENGTH_SHORT).show();
			inputArea.requestFocus();
		} else if (!Utils.checkRegex("^([1-9]{1}[0-9]{0,3})(\\.[0-9]{1,2})?$",
				roomInfo.getArea())) {
			Toast.makeText(ReleaseHomesActivity.this,
					"面积必须为数字且小数点不超过2位,范围1~9999", Toast.LENGTH_LONG)
					.show();
			inputArea.requestFocus();
		} else if (Float.parseFloat(roomInfo.getArea()) > 9999) {
			Toast.makeText(ReleaseHomesActivity.this,
					"面积必须为数字且小数点不超过2位,范围1~9999", Toast.LENGTH_LONG)
					.show();
			inputArea.requestFocus();
		} else {
			if ("SALE".equals(roomInfo.getBizType())) { // 出售需求
				if (TextUtils.isEmpty(roomInfo.getPrice())) {
					Toast.makeText(ReleaseHomesActivity.this, "请输入价格",
							Toast.LENGTH_SHORT).show();
					inputPrice.requestFocus();
					return;
				} else if (!Utils.checkRegex(
						"^([1-9]{1}[0-9]{1,4}|[5-9]{1}[0-9]{0,4})(\\.[0-9]{1})?$",
						roomInfo.getPrice())) {
					Toast.makeText(ReleaseHomesActivity.this,
							"出售价格必须为数字且小数点不超过1位,范围5~99999.", Toast.LENGTH_LONG)
							.show();
					inputPrice.requestFocus();
					return;
				} else if (Float.parseFloat(roomInfo.getPrice()) > 99999) {
					Toast.makeText(ReleaseHomesActivity.this,
							"出售价格必须为数字且小数点不超过1位,范围5~99999.", Toast.LENGTH_LONG)
							.show();
					inputPrice.requestFocus();
					return;
				}
			} else { // 出租需求
				if (TextUtils.isEmpty(roomInfo.getPrice())) {
					Toast.makeText(ReleaseHomesActivity.this, "请输入价格",
							Toast.LENGTH_SHORT).show();
					inputPrice.requestFocus();
					return;
				} else if (!Utils.checkRegex(
						"^([1-9]{1}[0-9]{2,5})(\\.[0-9]{1})?$",
						roomInfo.getPrice())) {
					Toast.makeText(ReleaseHomesActivity.this,
							"出租价格必须为数字且小数点不超过1位,范围100~999999.",
							Toast.LENGTH_LONG).show();
					inputPrice.requestFocus();
					return;
				} else if (Float.parseFloat(roomInfo.getPrice()) > 999999) {
					Toast.makeText(ReleaseHomesActivity.this,
							"出租价格必须为数字且小数点不超过1位,范围100~999999.",
							Toast.LENGTH_LONG).show();
					inputPrice.requestFocus();
					return;
				}
			}

			if (TextUtils.isEmpty(roomInfo.getRoomType())) {
				Toast.makeText(ReleaseHomesActivity.this, "请选择房屋类型",
						Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(roomInfo.getBedRoom())
					|| TextUtils.isEmpty(roomInfo.getLivingRoom())
					|| TextUtils.isEmpty(roomInfo.getBathRoom())) {
				Toast.makeText(ReleaseHomesActivity.this, "请选择户型",
						Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(roomInfo.getFloor())
					|| TextUtils.isEmpty(roomInfo.getTotalFloor())) {
				Toast.makeText(ReleaseHomesActivity.this, "请选择楼层",
						Toast.LENGTH_SHORT).show();
			} else {
				// A villa was already given floor "0" when its type was chosen, so the floor check
				// above passes with only a total; this sets it to "0" again.
				if ("VILLA".equals(roomInfo.getRoomType())) {
					roomInfo.setFloor("0");
				}

				if (TextUtils.isEmpty(roomInfo.getDirection())) {
					Toast.makeText(ReleaseHomesActivity.this, "请选择朝向", Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(roomInfo.getDecoration())) {
					Toast.makeText(ReleaseHomesActivity.this, "请选择装修状况", Toast.LENGTH_SHORT).show();
				} else {

					// Rentals also need a rent type and a lease choice; sales skip both checks.
					if ("RENT".equals(roomInfo.getBizType())) {

						if (TextUtils.isEmpty(roomInfo.getRenttype())) {
							Toast.makeText(ReleaseHomesActivity.this, "请选择租赁方式",
									Toast.LENGTH_SHORT).show();
							return;
						}
						if (TextUtils.isEmpty(roomInfo.getLease())) {
							Toast.makeText(ReleaseHomesActivity.this, "请选交租方式",
									Toast.LENGTH_SHORT).show();
							return;
						}
					}

					if (TextUtils.isEmpty(roomInfo.getTitle())) {
						Toast.makeText(ReleaseHomesActivity.this, "请输入标题",
								Toast.LENGTH_SHORT).show();
						inputTitle.requestFocus();
					} else if (roomInfo.getTitle().length() < 4
							|| roomInfo.getTitle().length() > 30) {
						Toast.makeText(ReleaseHomesActivity.this,
								"标题长度必须是4~30字.", Toast.LENGTH_SHORT).show();
						inputTitle.requestFocus();
					} else if (TextUtils.isEmpty(roomInfo.getDescription())) {
						Toast.makeText(ReleaseHomesActivity.this, "请输入描述",
								Toast.LENGTH_SHORT).show();
						inputDesc.requestFocus();
					} else if (roomInfo.getDescription().length() < 4
							|| roomInfo.getDescription().length() > 2000) {
						Toast.makeText(ReleaseHomesActivity.this,
								"描述长度必须是4~2000字.", Toast.LENGTH_SHORT).show();
						inputDesc.requestFocus();
					} else {
						// Each picture becomes url&type&0&position&source, where position counts
						// from 1 and the 180x135 size goes back to {size}. Pictures are joined
						// with "|||". Two layout pictures give
						// "u1&layout&0&1&PRIVATE|||u2&layout&0&2&PUBLIC", and an empty list gives
						// "".
						StringBuffer layoutBuf = new StringBuffer("");
						StringBuffer innerBuf = new StringBuffer("");
						StringBuffer gardenBuf = new StringBuffer("");

						int layoutCount = 0;
						int innerCount = 0;
						int gardenCount = 0;

						for (PictureItem picitem : saveLayoutPicList) { // 户型
							layoutCount += 1;

							layoutBuf.append(picitem.pictureUrl.replace(
									"180x135", "{size}"));
							layoutBuf.append("&");
							layoutBuf.append(picitem.pictureType);
							layoutBuf.append("&");
							layoutBuf.append("0");
							layoutBuf.append("&");
							layoutBuf.append(layoutCount);
							layoutBuf.append("&");
							layoutBuf.append(picitem.pictureSource);
							if (layoutCount != saveLayoutPicList.size()) {
								layoutBuf.append("|||");
							}
						}

						for (PictureItem picitem : saveInnerPicList) { // 室内图
							innerCount += 1;

							innerBuf.append(picitem.pictureUrl.replace(
									"180x135", "{size}"));
							innerBuf.append("&");
							innerBuf.append(picitem.pictureType);
							innerBuf.append("&");
							innerBuf.append("0");
							innerBuf.append("&");
							innerBuf.append(innerCount);
							innerBuf.append("&");
							innerBuf.append(picitem.pictureSource);
							if (innerCount != saveInnerPicList.size()) {
								innerBuf.append("|||");
							}
						}

						for (PictureItem picitem : saveGardenPicList) { // 小区图
							gardenCount += 1;

							gardenBuf.append(picitem.pictureUrl.replace(
									"180x135", "{size}"));

							gardenBuf.append("&");
							gardenBuf.append(picitem.pictureType);
							gardenBuf.append("&");
							gardenBuf.append("0");
							gardenBuf.append("&");
							gardenBuf.append(gardenCount);
							gardenBuf.append("&");
							gardenBuf.append(picitem.pictureSource);
							if (gardenCount != saveGardenPicList.size()) {
								gardenBuf.append("|||");
							}
						}
						roomInfo.setIndoorPictures(innerBuf.toString());
						roomInfo.setLayoutPictures(layoutBuf.toString());
						roomInfo.setGardenPictures(gardenBuf.toString());

						mylogger.w("操作类型  ：： " + status + ",saveInnerPicList.size() == "
								+ saveInnerPicList.size() + ",房源状态 ：： "
								+ roomInfo.getStatus());

						// 提交发布时，须至少有一张户型图及三张室内图，否则置空状态值
						if ("ENABLED".equals(status)) {
							// Status is set before the checks and cleared again on failure, so a
							// later plain save does not carry ENABLED over.
							roomInfo.setStatus(status);

							if (saveLayoutPicList == null
									|| saveLayoutPicList.size() < 1) {
								Toast.makeText(self, "至少应该有一张户型图,请设置户型图.",
										Toast.LENGTH_SHORT).show();
								roomInfo.setStatus("");
								return;
							} else if (saveInnerPicList == null
									|| saveInnerPicList.size() < 3) {
								Toast.makeText(self, "至少应该有三张室内图,请设置室内图.",
										Toast.LENGTH_SHORT).show();
								roomInfo.setStatus("");
								return;
							}

						}
						// 当状态为发布的时候，户型图或室内图不足时，不能进行保存操作
						else if ("ENABLED".equals(roomInfo
								.getStatus())) {
							// A listing that is already ENABLED must keep the same picture
							// minimums on a plain save; its status is left as it is.
							if (saveLayoutPicList == null
									|| saveLayoutPicList.size() < 1) {
								Toast.makeText(self, "至少应该有一张户型图,请设置户型图.",
										Toast.LENGTH_SHORT).show();
								return;
							} else if (saveInnerPicList == null
									|| saveInnerPicList.size() < 3) {
								Toast.makeText(self, "至少应该有三张室内图,请设置室内图.",
										Toast.LENGTH_SHORT).show();
								return;
							}
						}
						// The task sends this same roomInfo object, and on failure it clears a
						// publish status on it.
						new SaveRoomInfoTask(status).execute(roomInfo);
					}
				}
			}
		}
	}

	/**
	 * Builds the same delimited picture strings as saveRoomInfo from the three save lists and
	 * stores them in roomInfo. When isInit is true it also stores them in roomInfo2, so the loaded
	 * pictures become part of the baseline.
	 */
	private void setRoomPicData(boolean isInit) {
		StringBuffer layoutBuf = new StringBuffer("");
		StringBuffer innerBuf = new StringBuffer("");
		StringBuffer gardenBuf = new StringBuffer("");

		int layoutCount = 0;
		int innerCount = 0;
		int gardenCount = 0;

		for (PictureItem picitem : saveLayoutPicList) { // 户型
			layoutCount += 1;

			layoutBuf.append(picitem.pictureUrl.replace("180x135", "{size}"));
			layoutBuf.append("&");
			layoutBuf.append(picitem.pictureType);
			layoutBuf.append("&");
			layoutBuf.append("0");
			layoutBuf.append("&");
			layoutBuf.append(layoutCount);
			layoutBuf.append("&");
			layoutBuf.append(picitem.pictureSource);
			if (layoutCount != saveLayoutPicList.size()) {
				layoutBuf.append("|||");
			}
		}

		for (PictureItem picitem : saveInnerPicList) { // 室内图
			innerCount += 1;

			innerBuf.append(picitem.pictureUrl.replace("180x135", "{size}"));
			innerBuf.append("&");
			innerBuf.append(picitem.pictureType);
			innerBuf.append("&");
			innerBuf.append("0");
			innerBuf.append("&");
			innerBuf.append(innerCount);
			innerBuf.append("&");
			innerBuf.append(picitem.pictureSource);
			if (innerCount != saveInnerPicList.size()) {
				innerBuf.append("|||");
			}
		}

		for (PictureItem picitem : saveGardenPicList) { // 小区图
			gardenCount += 1;

			gardenBuf.append(picitem.pictureUrl.replace("180x135", "{size}"));

			gardenBuf.append("&");
			gardenBuf.append(picitem.pictureType);
			gardenBuf.append("&");
			gardenBuf.append("0");
			gardenBuf.append("&");
			gardenBuf.append(gardenCount);
			gardenBuf.append("&");
			gardenBuf.append(picitem.pictureSource);
			if (gardenCount != saveGardenPicList.size()) {
				gardenBuf.append("|||");
			}
		}
		roomInfo.setIndoorPictures(innerBuf.toString());
		roomInfo.setLayoutPictures(layoutBuf.toString());
		roomInfo.setGardenPictures(gardenBuf.toString());

		if (isInit) {
			roomInfo2.setIndoorPictures(innerBuf.toString());
			roomInfo2.setLayoutPictures(layoutBuf.toString());
			roomInfo2.setGardenPictures(gardenBuf.toString());
		}
	}

	/**
	 * 初始化选择图片的PopupWindow
	 */
	private void setPicPopuowin() {
		// 户型图
		huxingPopupWin = new MyPopup(self, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT,
				getResources().getColor(android.R.color.black),
				R.layout.menu_popup, null);
		huxingPopupWin.addAction(new ActionItem(self, "拍照", "1"));
		huxingPopupWin.addAction(new ActionItem(self, "从相册选择", "2"));
		huxingPopupWin.addAction(new ActionItem(self, "从示例图库选择", "3"));
		huxingPopupWin.addAction(new ActionItem(self, "取消", "4"));
		huxingPopupWin.setItemOnClickListener(new MyPopup.OnItemOnClickListener() {
			@Override
			public void onItemClick(ActionItem item, int position) {
				if ("1".equals(item.mType)) {
					doTakePhoto(CAMERA_WITH_DATA_HUXING);
				} else if ("2".equals(item.mType)) {
					doPickPhotoFromGallery(PHOTO_PICKED_WITH_DATA_HUXING);
				} else if ("3".equals(item.mType)) {
					Intent intent = new Intent(self,
							ChooseValtaVanPicLibsActivity.class);
					// picNum is the number of real pictures, leaving out the add tile. The public
					// list tells the library which shared pictures are already used. The result
					// returns through onActivityResult, which dispatches on the result code.
					intent.putExtra("picNum", huxingPicList.size() - 1);
					intent.putExtra("picType", "layout");
					intent.putExtra("layoutPublicPicList", layoutPublicPicList);
					intent.putExtra("gardenId", gardenId);
					startActivityForResult(intent, 113);
				}
			}
		});

		// 小区图
		xiaoquPopupWin = new MyPopup(self, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT,
				getResources().getColor(android.R.color.black),
				R.layout.menu_popup, null);
		xiaoquPopupWin.addAction(new ActionItem(self, "拍照", "1"));
		xiaoquPopupWin.addAction(new ActionItem(self, "从相册选择", "2"));
		xiaoquPopupWin.addAction(new ActionItem(self, "从示例图库选择", "3"));
		xiaoquPopupWin.addAction(new ActionItem(self, "取消", "4"));
		xiaoquPopupWin.setItemOnClickListener(new MyPopup.OnItemOnClickListener() {
			@Override
			public void onItemClick(ActionItem item, int position) {
				if ("1".equals(item.mType)) {
					doTakePhoto(CAMERA_WITH_DATA_XIAOQU);
				} else if ("2".equals(item.mType)) {
					doPickPhotoFromGallery(PHOTO_PICKED_WITH_DATA_XIAOQU);
				} else if ("3".equals(item.mType)) {
					Intent intent = new Intent(self,
							ChooseValtaVanPicLibsActivity.class);
					intent.putExtra("picNum", xiaoquPicList.size() - 1);
					intent.putExtra("picType", "garden");
					intent.putExtra("gardenPublicPicList", gardenPublicPicList);
					intent.putExtra("gardenId", gardenId);
					startActivityForResult(intent, 1160);
				}
			}
		});

		// 室内图
		shineiPopupWin = new MyPopup(self, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT,
				getResources().getColor(android.R.color.black),
				R.layout.menu_popup, null);
		shineiPopupWin.addAction(new ActionItem(self, "拍照", "1"));
		shineiPopupWin.addAction(new ActionItem(self, "从相册选择", "2"));
		// Indoor pictures have no sample library, so type "3" is the cancel item here.
		shineiPopupWin.addAction(new ActionItem(self, "取消", "3"));
		shineiPopupWin.setItemOnClickListener(new MyPopup.OnItemOnClickListener() {
			@Override
			public void onItemClick(ActionItem item, int position) {
				if ("1".equals(item.mType)) {
					doTakePhoto(CAMERA_WITH_DATA_SHINEI);
				} else if ("2".equals(item.mType)) {
					doPickPhotoFromGallery(PHOTO_PICKED_WITH_DATA_SHINEI);
				}
			}
		});
	}

	/**
	 * 把编辑好的房源信息数据提交到后台
	 * 
	 */
	class SaveRoomInfoTask extends AsyncTask<RoomBean, Void, PKTBaseResult<?>> {
		private String status;

		public SaveRoomInfoTask(String status) {
			this.status = status;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showRequestDialog("正在保存房源数据...");
		}

		@Override
		protected PKTBaseResult<?> doInBackground(RoomBean... params) {
			// Runs on a background thread; only the first bean is sent.
			return new PKTJsonService().saveRoomInfo(params[0]);
		}

		@Override
		protected void onPostExecute(PKTBaseResult<?> response) {
			canceRequestDialog();
			if (response != null) {
				if ("C0000".equals(response.getCode())) {
					if (isEdit) {
						setResult(editCode, new Intent());
						directFinish();
					} else {
						if ("ENABLED".equals(status)) {
							MobclickAgent.onEvent(self, "um_release_room");
						}
						directFinish();
					}
					Toast.makeText(self, "房源信息保存成功", Toast.LENGTH_LONG).show();
				} else {

					if ("ENABLED".equals(status)) {
						roomInfo.setStatus("");
					}
					Toast.makeText(self, response.getMsg(), Toast.LENGTH_LONG)
							.show();
				}
			} else {
				if ("ENABLED".equals(status)) {
					roomInfo.setStatus("");
				}
				Toast.makeText(self, "保存失败", Toast.LENGTH_SHORT).show();
			}

		}
	}

	/**
	 * 上传图片任务
	 */
	class UploadPhotoTask extends AsyncTask<File, Void, PKTBaseResult<?>> {
		int type;

		public UploadPhotoTask() {
			super();
		}

		public UploadPhotoTask(int type) {
			super();
			this.type = type;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showRequestDialog("正在上传图片...");
		}

		@Override
		protected PKTBaseResult<?> doInBackground(File... files) {

			// Exactly one file per task; more or fewer throws on the worker thread.
			if (files.length != 1) {
				throw new IllegalArgumentException(
						"We expect to process only one file");
			}

			String actionUrl = "";
			switch (type) {
			case 1: // 户型
				actionUrl = "http://broker.example/app/broker/fileupload/layout";
				break;
			case 2: // 室内
				actionUrl = "http://broker.example/app/broker/fileupload/room";
				break;
			case 3: // 小区
				actionUrl = "http://broker.example/app/broker/fileupload/garden";
				break;
			default:
				actionUrl = "http://broker.example/app/broker/fileupload/layout";
				break;
			}

			Map<String, String> params = new HashMap<String, String>();
			params.put("gardenId", roomInfo.getGardenId());
			params.put("isSave", "false");
			params.put("type", "1");

			Map<String, File> filesMap = new HashMap<String, File>();
			filesMap.put("file1", files[0]);
			mylogger.i("上传文件，文件的绝对路径为  :: " + files[0].getAbsolutePath());
			PKTBaseResult<?> response = new PKTJsonService().uploadFile2(
					actionUrl, filesMap, params);

			return response;
		}
	}

	/**
	 * Starts the camera so that it writes straight into a freshly named tempPhoto. A missing
	 * camera app is only logged.
	 */
	protected void doTakePhoto(int requestCode) {
		mylogger.e("拍照requestCode：" + requestCode);
		try {
			// Also sets tempPhoto. It is null when external storage is not mounted, and
			// the photo is then not taken.
			mPhotoUri = getTempUri();
			if (tempPhoto == null) {
				Toast.makeText(self, "SD卡不可用", Toast.LENGTH_SHORT).show();
				return;
			}

			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// EXTRA_OUTPUT makes the camera save the full-size image to this file rather than
			// return a thumbnail, and onActivityResult later compresses that file in place.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempPhoto));
			intent.putExtra("return-data", return_data);
			startActivityForResult(intent, requestCode);
		} catch (ActivityNotFoundException e) {
			mylogger.e("拍照出错：" + e.toString());
		}
	}

	/**
	 * 开启采集图片
	 * 
	 * @param requestCode
	 */
	protected void doPickPhotoFromGallery(int requestCode) {
		mylogger.i("相册选择requestCode：" + requestCode);
		try {
			mPhotoUri = getTempUri();
			if (tempPhoto == null) {
				Toast.makeText(self, "SD卡不可用", Toast.LENGTH_SHORT).show();
				return;
			}

			Intent intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");
			intent.putExtra("return-data", return_data);
			startActivityForResult(intent, requestCode);
			mylogger.w("从相册中选择，图片Uri为:" + getTempUri());
		} catch (ActivityNotFoundException e) {
			Toast.makeText(self, R.string.str_photoPickerErr, Toast.LENGTH_LONG)
					.show();
		}
	}

	/**
	 * 获得临时的照片的路径(用来存拍照的照片和压缩后的照片)
	 * 
	 * @return
	 */
	private Uri getTempUri() {
		// Refreshes tempPhoto as a side effect and returns null when storage is unavailable.
		tempPhoto = getTempFile();
		return tempPhoto == null ? null : Uri.fromFile(tempPhoto);
	}

	/**
	 * 获取存储照片的路径
	 * 
	 * @return
	 */
	private File getTempFile() {
		if (isSDCardMounted()) {
			File f = new File(Environment.getExternalStorageDirectory(),
					String.valueOf(System.currentTimeMillis() / 1000) + "_"
							+ TEMP_PHOTO_FILE);
			return f;
		} else {
			return null;
		}
	}

	/**
	 * 检查SD卡是否存在
	 * 
	 * @return
	 */
	private boolean isSDCardMounted() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * 上传图片
	 * 
	 * @param type
	 *            图片类型
	 * @param file
	 *            文件
	 */
	private void doUploadPhoto(int type, final File file) {
		new UploadPhotoTask(type) {
			@Override
			protected void onPostExecute(PKTBaseResult<?> result) {
				canceRequestDialog();
				if (result != null) {
					if ("C0000".equals(result.getCode())) {
						// Adding "" turns a null URL into the text "null", so picUrl itself is
						// never null.
						String picUrl = result.getUrl() + "";
						if (picUrl != null && !"".equals(picUrl)) {
							picUrl = picUrl.replace("{size}", "180x135");
						}
						mylogger.i(this.type + " -- 图片上传成功，加入到列表:");

						mylogger.i(this.type + " -- 图片上传成功  picUrl == " + picUrl);
						mylogger.i(this.type + " -- 图片上传成功  result.getUrl() == "
								+ result.getUrl());

						if (this.type == 1) {
							PictureItem uploadPic = new PictureItem("PRIVATE",
									result.getUrl(), "layout", "", false);
							saveLayoutPicList.add(uploadPic);

							int huxingCount = huxingPicList.size();
							// Inserting at size - 1 keeps the add tile last. The save list, which
							// is one shorter, grows at its end, so both lists stay in the same
							// order.
							huxingPicList.add(huxingCount - 1, new PictureItem(
									"PRIVATE", picUrl, "layout", "", false));
							huxingAdapter.notifyDataSetChanged();
						}
						if (this.type == 2) {
							// New indoor pictures start as type OTHER; the user can retype them
							// later, which reaches the ChooseShineiPicLeiXingActivity branch.
							PictureItem uploadPic = new PictureItem("PRIVATE",
									result.getUrl(), "OTHER", "其他", "", false);

							saveInnerPicList.add(uploadPic);
							int shineiCount = shineiPicList.size();
							shineiPicList.add(shineiCount - 1, new PictureItem(
									"PRIVATE", picUrl, "OTHER", "其他", "", false));
							shineiAdapter.notifyDataSetChanged();
						}
						if (this.type == 3) {
							PictureItem uploadPic = new PictureItem("PRIVATE",
									result.getUrl(), "garden", "", false);

							saveGardenPicList.add(uploadPic);
							int xiaoquCount = xiaoquPicList.size();
							xiaoquPicList.add(xiaoquCount - 1, new PictureItem(
									"PRIVATE", picUrl, "garden", "", false));
							xiaoquAdapter.notifyDataSetChanged();
						}
						try {
							mylogger.i("删除临时文件  :: " + file.getAbsolutePath());
							boolean flag = file.delete();
							mylogger.i("删除临时文件  :: " + file.getAbsolutePath()
									+ ",是否成功 :: " + flag);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {

						Toast.makeText(self, result.getMsg(), Toast.LENGTH_LONG)
								.show();
					}
				} else {
					Toast.makeText(self, "图片上传失败", Toast.LENGTH_LONG).show();
				}
			}
		}.execute(file);
	}

	/**
	 * Most branches are chosen by the result code each chooser returns, not by the request code;
	 * only the RESULT_OK branch looks at requestCode to tell camera and gallery results apart.
	 * Every chooser branch reads its value from data.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 选择小区
		if (resultCode == ChooseXiaoquActivity.code) {
			GardenResult.GardenItem garden = (GardenResult.GardenItem) data
					.getSerializableExtra("result");
			inputXiaoqu.setText(garden.gardenName);
			roomInfo.setGardenId(garden.gardenId);

			// Kept in sync with roomInfo so the sample library receives the same garden.
			gardenId = garden.gardenId;
		}
		// 选择 类型
		else if (resultCode == ChooseLeiXingActivity.code) {
			PKTEnumsResult.PKTDescValue result = (PKTEnumsResult.PKTDescValue) data
					.getSerializableExtra("result");
			inputLeixing.setText(result.value);
			roomInfo.setRoomType(result.name);

			// Villas have no floor of their own, so floor is filled with "0" at once and the
			// required-floor check in saveRoomInfo is met by the total alone.
			if ("VILLA".equals(result.name)) {
				roomInfo.setFloor("0");
			}

		}
		// 选择 装修
		else if (resultCode == ChooseZhuangXiuActivity.code) {
			PKTEnumsResult.PKTDescValue result = (PKTEnumsResult.PKTDescValue) data
					.getSerializableExtra("result");
			inputZhuangxiu.setText(result.value);
			roomInfo.setDecoration(result.name);
		}
		// 选择 朝向
		else if (resultCode == ChooseChaoXiangActivity.code) {
			PKTEnumsResult.PKTDescValue result = (PKTEnumsResult.PKTDescValue) data
					.getSerializableExtra("result");
			inputChaoxiang.setText(result.value);
			roomInfo.setDirection(result.name);
		}
		// 选择 租赁方式
		else if (resultCode == ChooseRentTypeActivity.code) {
			PKTEnumsResult.PKTDescValue result = (PKTEnumsResult.PKTDescValue) data
					.getSerializableExtra("result");
			inputRentway.setText(result.value);
			roomInfo.setRenttype(result.name);
		}
		// 选择 交租时间
		else if (resultCode == ChooseLeaseActivity.code) {
			PKTEnumsResult.PKTDescValue result = (PKTEnumsResult.PKTDescValue) data
					.getSerializableExtra("result");
			inputLease.setText(result.value);
			roomInfo.setLease(result.name);
		}
		// 选择 标题模版
		else if (resultCode == ChooseTitleActivity.code) {
			TitleTemplateResult.TitleTemplate result = (TitleTemplateResult.TitleTemplate) data
					.getSerializableExtra("result");
			inputTitle.setText(result.title);
			// Besides the text, the template id and its library source are stored so the server
			// knows which template was used.
			roomInfo.setTitleTemplateId(result.fid);
			roomInfo.setTitleTemplateSource(result.roomLibrarySource);
		}
		// 选择 描述模版
		else if (resultCode == ChooseDescriptionActivity.code) {
			DescTemplateResult.DescTemplate result = (DescTemplateResult.DescTemplate) data
					.getSerializableExtra("result");
			inputDesc.setText(result.description);
			roomInfo.setDescTemplateId(result.fid);
			roomInfo.setDescTemplateSource(result.roomLibrarySource);
		}
		// 选择 亮点
		else if (resultCode == ChooseBrightspotnActivity.code) {

			ArrayList<BrightspotnResult.Brightspotn> chooseBrightspotnValues = (ArrayList<BrightspotnResult.Brightspotn>) data
					.getSerializableExtra("chooseBrightspotnValues");

			StringBuffer brightSpotnBuf = new StringBuffer();
			// Every selection replaces all chips and the id string; an empty selection leaves "".
			brightSpotnView.removeAllViews();
			for (BrightspotnResult.Brightspotn val : chooseBrightspotnValues) {
				brightSpotnBuf.append(val.pointId);
				brightSpotnBuf.append(",");

				TextView view = new TextView(self);
				view.setText(val.description);
				view.setTextColor(getResources()
						.getColor(R.color.my_deep_green));
				brightSpotnView.addView(view);
			}

			String sellingPoints = brightSpotnBuf.toString();
			if (sellingPoints != null && !"".equals(sellingPoints)) {
				sellingPoints = sellingPoints.substring(0,
						sellingPoints.length() - 1);
			}

			mylogger.i("亮点::" + sellingPoints);
			roomInfo.setSellingPoints(sellingPoints);

		}
		// 选择 标签
		else if (resultCode == ChooseLabelActivity.code) {
			ArrayList<PKTEnumsResult.PKTDescValue> chooseLabelValues = (ArrayList<PKTEnumsResult.PKTDescValue>) data
					.getSerializableExtra("chooseLabelValues");

			StringBuffer labelBuf = new StringBuffer();
			labelView.removeAllViews();
			for (PKTEnumsResult.PKTDescValue val : chooseLabelValues) {
				// Labels store the enum name as the id and show the enum value as chip text,
				// joined with commas like the other lists.
				labelBuf.append(val.name);
				labelBuf.append(",");
				TextView view = new TextView(self);
				view.setText(val.value);
				view.setTextColor(getResources().getColor(R.color.red));
				labelView.addView(view);
			}

			String roomLables = labelBuf.toString();
			if (roomLables != null && !"".equals(roomLables)) {
				roomLables = roomLables.substring(0, roomLables.length() - 1);
			}
			mylogger.i("特色标签::" + roomLables);
			roomInfo.setRoomLable(roomLables);
		}
		// 选择 设施
		else if (resultCode == ChooseShesiActivity.code) {
			ArrayList<PKTEnumsResult.PKTDescValue> chooseLabelValues = (ArrayList<PKTEnumsResult.PKTDescValue>) data
					.getSerializableExtra("chooseLabelValues");

			StringBuffer labelBuf = new StringBuffer();
			shesiWrapView.removeAllViews();
			for (PKTEnumsResult.PKTDescValue val : chooseLabelValues) {
				labelBuf.append(val.name);
				labelBuf.append(",");
				TextView view = new TextView(self);
				view.setText(val.value);
				view.setTextColor(getResources().getColor(R.color.my_deep_green));
				shesiWrapView.addView(view);
			}

			String roomShesi = labelBuf.toString();
			if (roomShesi != null && !"".equals(roomShesi)) {
				roomShesi = roomShesi.substring(0, roomShesi.length() - 1);
			}
			mylogger.i("设施::" + roomShesi);
			roomInfo.setFacility(roomShesi);
		}
		// 图片处理
		else if (resultCode == RESULT_OK) {

			// Final copy so the worker threads below can read the returned Intent.
			final Intent picData = data;

			if (requestCode == PHOTO_PICKED_WITH_DATA_HUXING) { // 户型从相册选择照片
				if (data == null) {
					DialogHelper.showTip(self, "图片处理失败");
				} else {
					showRequestDialog("图片处理中...");
					// Compression runs off the main thread. PathUtils turns the gallery URI into a
					// file path, and the result is written to tempPhoto. Message 1 then uploads it
					// as a layout picture.
					new Thread(new Runnable() {
						@Override
						public void run() {

							try {
								mylogger.w("图片压缩中...");

								Uri originalUri = picData.getData();

								BitmapHelper2.compressAndGenImage(
										PathUtils.getPath(ReleaseHomesActivity.this, originalUri),
										tempPhoto.getAbsolutePath(),
										BitmapHelper2.MAX_IMG_LEN);
								mylogger.w("图片压缩完毕");

								// On IOException message 0 is sent instead, which dismisses the
								// progress dialog shown above and shows a tip.
								mPicHandler.sendEmptyMessage(1);
							} catch (IOException e) {
								mPicHandler.sendEmptyMessage(0);
							}
						}
					}).start();
				}

			} else if (requestCode == CAMERA_WITH_DATA_HUXING) { // 户型拍照处理后
				// Camera results already sit in tempPhoto, so the file is compressed in place
				// before the same upload message.
				showRequestDialog("图片处理中...");
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							BitmapHelper2.compressAndGenImage(
									tempPhoto.getAbsolutePath(),
									tempPhoto.getAbsolutePath(),
									BitmapHelper2.MAX_IMG_LEN);
							mPicHandler.sendEmptyMessage(1);
						} catch (IOException e) {
							mPicHandler.sendEmptyMessage(0);
						}
					}
				}).start();

			} else if (requestCode == PHOTO_PICKED_WITH_DATA_SHINEI) { // 室内从相册选择照片
				if (data == null) {
					DialogHelper.showTip(self, "图片处理失败");
				} else {
					showRequestDialog("图片处理中...");
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								Uri originalUri = picData.getData();

								BitmapHelper2.compressAndGenImage(
										PathUtils.getPath(ReleaseHomesActivity.this, originalUri),
										tempPhoto.getAbsolutePath(),
										BitmapHelper2.MAX_IMG_LEN);

								mPicHandler.sendEmptyMessage(2);
							} catch (IOException e) {
								mPicHandler.sendEmptyMessage(0);
							}
						}
					}).start();
				}

			} else if (requestCode == CAMERA_WITH_DATA_SHINEI) { // 室内拍照处理后
				showRequestDialog("图片处理中...");
				new Thread(new Runnable() {
					public void run() {
						try {
							BitmapHelper2.compressAndGenImage(
									tempPhoto.getAbsolutePath(),
									tempPhoto.getAbsolutePath(),
									BitmapHelper2.MAX_IMG_LEN);
							mPicHandler.sendEmptyMessage(2);
						} catch (IOException e) {
							mPicHandler.sendEmptyMessage(0);
						}
					}
				}).start();
			} else if (requestCode == PHOTO_PICKED_WITH_DATA_XIAOQU) { // 小区从相册选择照片
				if (data == null) {
					DialogHelper.showTip(self, "图片处理失败");
				} else {
					showRequestDialog("图片处理中...");
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {

								Uri originalUri = picData.getData();

								BitmapHelper2.compressAndGenImage(
										PathUtils.getPath(ReleaseHomesActivity.this, originalUri),
										tempPhoto.getAbsolutePath(),
										BitmapHelper2.MAX_IMG_LEN);
								mPicHandler.sendEmptyMessage(3);
							} catch (IOException e) {
								mPicHandler.sendEmptyMessage(0);
							}
						}
					}).start();
				}

			} else if (requestCode == CAMERA_WITH_DATA_XIAOQU) { // 小区拍照处理后
				showRequestDialog("图片处理中...");
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							BitmapHelper2.compressAndGenImage(
									tempPhoto.getAbsolutePath(),
									tempPhoto.getAbsolutePath(),
									BitmapHelper2.MAX_IMG_LEN);
							mPicHandler.sendEmptyMessage(3);
						} catch (IOException e) {
							mPicHandler.sendEmptyMessage(0);
						}
					}
				}).start();
			}

		}
		// 选择图片类型
		else if (resultCode == ChooseShineiPicLeiXingActivity.code) {
			PKTEnumsResult.PKTDescValue result = (PKTEnumsResult.PKTDescValue) data
					.getSerializableExtra("result");

			// picIndex is a position in the display list. The same index is used in the save list
			// because the two lists hold pictures in the same order; -1 means no index came back,
			// and nothing changes.
			int picIndex = data.getIntExtra("picIndex", -1);
			mylogger.i("下标==" + picIndex + ",内容==" + result.value);

			if (picIndex != -1) { // 显示的照片
				PictureItem bean = shineiPicList.get(picIndex);
				bean.pictureType = result.name;
				bean.pictureTypeName = result.value;
				shineiPicList.set(picIndex, bean);

				PictureItem bean2 = saveInnerPicList.get(picIndex);
				bean2.pictureType = result.name;
				bean2.pictureTypeName = result.value;
				saveInnerPicList.set(picIndex, bean2);

				shineiAdapter.notifyDataSetChanged();
			}
		}

		else if (resultCode == ChooseValtaVanPicLibsActivity.code) { // 从图库选择户型图
			ArrayList<PictureItem> choosedPicList = (ArrayList<PictureItem>) data
					.getSerializableExtra("ChoosedPicList");

			ArrayList<PictureItem> choosedPicList4Save = (ArrayList<PictureItem>) data
					.getSerializableExtra("choosedPicList4Save");

			mylogger.i("显示的户型图  == " + huxingPicList);
			mylogger.i("保存的户型图  == " + saveLayoutPicList);

			mylogger.i("新加入的显示的户型图：：" + choosedPicList);
			mylogger.i("新加入的保存的户型图：：" + choosedPicList4Save);

			// Drops library picks whose URL is already in the save list, and below, picks already
			// in the display list, so the same picture is not added twice.
			int i = 0;
			for (i = 0; i < saveLayoutPicList.size(); i++) {
				PictureItem pic = saveLayoutPicList.get(i);
				Iterator<PictureItem> saveIterator = choosedPicList4Save
						.iterator();
				while (saveIterator.hasNext()) {
					if (saveIterator.next().pictureUrl.equals(pic.pictureUrl)) {
						saveIterator.remove();
					}
				}
			}
			for (i = 0; i < huxingPicList.size(); i++) {
				PictureItem pic = huxingPicList.get(i);
				Iterator<PictureItem> disIterator = choosedPicList.iterator();
				while (disIterator.hasNext()) {
					if (disIterator.next().pictureUrl.equals(pic.pictureUrl)) {
						disIterator.remove();
					}
				}
			}

			// Insert position is just before the add tile. With [A, B, tile] and a pick of C the
			// display list becomes [A, B, C, tile], and the save list gets C at index 2, which is
			// its end.
			int huxingCount = huxingPicList.size();
			if (huxingCount > 0) {
				huxingCount -= 1;
			}
			huxingPicList.addAll(huxingCount, choosedPicList);
			saveLayoutPicList.addAll(huxingCount, choosedPicList4Save);
			// Public picks are inserted one before the end of the public list, or at 0 when it is
			// empty; the list is only used for membership, so the order does not matter.
			int saveCount = layoutPublicPicList.size();
			if (saveCount > 0) {
				saveCount -= 1;
			}
			layoutPublicPicList.addAll(saveCount, choosedPicList4Save);
			huxingAdapter.notifyDataSetChanged();

		} else if (resultCode == ChooseValtaVanPicLibsActivity.code_xiaoqu) { // 从图库选择小区图

			ArrayList<PictureItem> choosedPicList = (ArrayList<PictureItem>) data
					.getSerializableExtra("ChoosedPicList");

			ArrayList<PictureItem> choosedPicList4Save = (ArrayList<PictureItem>) data
					.getSerializableExtra("choosedPicList4Save");

			mylogger.i("显示的小区图  == " + xiaoquPicList);
			mylogger.i("保存的小区图  == " + saveGardenPicList);

			mylogger.i("新加入的显示的小区图：：" + choosedPicList);
			mylogger.i("新加入的保存的小区图：：" + choosedPicList4Save);

			int i = 0;
			for (i = 0; i < saveGardenPicList.size(); i++) {
				PictureItem pic = saveGardenPicList.get(i);
				Iterator<PictureItem> saveIterator = choosedPicList4Save
						.iterator();
				while (saveIterator.hasNext()) {
					if (saveIterator.next().pictureUrl.equals(pic.pictureUrl)) {
						saveIterator.remove();
					}
				}
			}
			for (i = 0; i < xiaoquPicList.size(); i++) {
				PictureItem pic = xiaoquPicList.get(i);
				Iterator<PictureItem> disIterator = choosedPicList.iterator();
				while (disIterator.hasNext()) {
					if (disIterator.next().pictureUrl.equals(pic.pictureUrl)) {
						disIterator.remove();
					}
				}
			}

			int xiaoquCount = xiaoquPicList.size();
			if (xiaoquCount > 0) {
				xiaoquCount -= 1;
			}
			xiaoquPicList.addAll(xiaoquCount, choosedPicList);
			saveGardenPicList.addAll(xiaoquCount, choosedPicList4Save);
			int saveCount = gardenPublicPicList.size();
			if (saveCount > 0) {
				saveCount -= 1;
			}
			gardenPublicPicList.addAll(saveCount, choosedPicList4Save);
			xiaoquAdapter.notifyDataSetChanged();

		}
	}

	// 滚轮数字适配器
	private class DateNumericAdapter extends NumericWheelAdapter {
		// Index of current item
		int currentItem;
		// Index of item to be highlighted
		int currentValue;

		/**
		 * Constructor
		 */
		public DateNumericAdapter(Context context, int minValue, int maxValue,
				int current, String format) {
			super(context, minValue, maxValue, format);
			this.currentValue = current;
			setTextSize(18);
		}

		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			// getItem records the index before delegating, so when configureTextView runs for that
			// item's view it can tell whether this is the initially selected one.
			if (currentItem == currentValue) {

				view.setTextColor(getResources().getColor(
						R.color.wheel_text_value));
			}
			view.setTypeface(Typeface.SANS_SERIF);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			currentItem = index;
			return super.getItem(index, cachedView, parent);
		}
	}

	/**
	 * 编辑房源时获取原始食数据
	 * 
	 * 
	 */
	class GetRoomEditInfoTask extends
			AsyncTask<String, Void, PKTRoomEditResult<RoomEditInfo>> {
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showRequestDialog("数据加载中...");
		}

		@Override
		protected PKTRoomEditResult<RoomEditInfo> doInBackground(
				String... params) {
			return new PKTJsonService().getRoomEditInfo(params[0]);
		}

		@Override
		protected void onPostExecute(final PKTRoomEditResult<RoomEditInfo> data) {

			canceRequestDialog();
			if (data != null) {
				if ("C0000".equals(data.getCode())) {
					initData(data.getRoomComment());

				} else {
					Toast.makeText(self, data.getMsg(), Toast.LENGTH_LONG)
							.show();
				}
			} else {
				Toast.makeText(self, "获取房源信息失败", Toast.LENGTH_SHORT).show();
			}

		}
	}

	/**
	 * 编辑房源时获取原始图片数据 房源ID 图片种类 -- layout、inner、garden 户型和小区
	 * 
	 */
	class GetRoomPictureTask extends
			AsyncTask<String, Void, PKTBaseResult<List<PictureItem>>> {
		String picType;

		public GetRoomPictureTask() {
			super();
		}

		public GetRoomPictureTask(String picType) {
			super();
			this.picType = picType;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (atomicInteger.get() == 0) {
				showRequestDialog("正在加载图片数据...");
			}
		}

		@Override
		protected PKTBaseResult<List<PictureItem>> doInBackground(
				String... params) {
			pictureType = params[1];
			return new PKTJsonService().getRoomPicture(params[0],
					params[1]);
		}

		@Override
		protected void onPostExecute(
				final PKTBaseResult<List<PictureItem>> data) {

			// Counted before the result is checked, so failed requests also help close the shared
			// dialog.
			atomicInteger.getAndIncrement();
			if (atomicInteger.get() == 3) {
				canceRequestDialog();
			}
			if (data != null) {
				if ("C0000".equals(data.getCode())) { // 数据获取成功

					initPicData(data.getRoomCommentPicture(), picType);

				} else {
					Toast.makeText(self, data.getMsg(), Toast.LENGTH_LONG)
							.show();
				}
			} else {
				Toast.makeText(self, "获取房源图片失败", Toast.LENGTH_SHORT).show();
			}

		}
	}
}
