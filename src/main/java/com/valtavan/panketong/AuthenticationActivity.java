/*
 * Collects an ID card number and three photos (head, ID card, business card) and submits them for
 * verification. Unless the intent carries "fromRegister", it loads the agent's saved data in
 * LoadDataTask, and initData fills the fields and thumbnails from it. Adding a picture runs
 * through the popup, then the camera or gallery, then compression on a worker thread, then
 * CropPicActivity, then UploadPhotoTask, which updates the thumbnail and the stored URL. picType
 * records which slot the current picture belongs to, and myPicList holds the full-size URLs in a
 * fixed order (0 head, 1 ID card, 2 card) for the image pager. Committing checks the number and
 * all three stored URLs before a Volley POST is sent.
 */
package com.valtavan.panketong;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.valtavan.bean.ActionItem;
import com.valtavan.bean.AuthenticationBean;
import com.valtavan.bean.CommonAPP;
import com.valtavan.bean.jsonresult.AgentInfo2;
import com.valtavan.bean.jsonresult.LoginInfo;
import com.valtavan.bean.jsonresult.PKTBaseResult;
import com.valtavan.constant.Urls;
import com.valtavan.helper.GsonRequest;
import com.valtavan.net.PKTJsonService;
import com.valtavan.panketong.base.MyApplication;
import com.valtavan.panketong.base.PKTBaseActivity;
import com.valtavan.panketong.base.QFApplication;
import com.valtavan.ui.MyPopup;
import com.valtavan.util.BeanUtil;
import com.valtavan.util.BitmapHelper;
import com.valtavan.util.DialogHelper;
import com.valtavan.util.ImageLoaderManager;
import com.valtavan.util.MyLogger;
import com.valtavan.util.SharedPreferencesUtils;
import com.valtavan.util.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 提交认证界面
 */
public class AuthenticationActivity extends PKTBaseActivity implements View.OnClickListener{
	private MyLogger mylogger = MyLogger.getLogger();
	private AgentInfo2 agentinfo;
	/**
	 * Request codes let onActivityResult tell camera, gallery and crop results apart.
	 */
	private static final int CAMERA_WITH_DATA = 4022;
	private static final int PHOTO_PICKED_WITH_DATA = 4023;
	public static final int CROP_PIC = 4024;
	
	
	
    private Button btn_right;
    private EditText etIDNumber;
    private TextView tvFailReason;
    private TextView btnDelHead,btnDelIdentity,btnDelCard;
    private DisplayImageOptions options;
    private RelativeLayout headpicLay2,identitypicLay2,cardpicLay2;
    private LinearLayout headpicLay,identitypicLay,cardpicLay;
    private ImageView headpic,identitypic,cardpic;
    private AuthenticationBean authenticationBean ;
    
    // 弹出本地相册选项
 	private MyPopup popupWin;
 	/**
 	 * Set again on every camera or gallery pick; the camera branch reads it, and the crop result
 	 * writes the cropped image back into it before uploading.
 	 */
 	private File tempPhoto;

 	private static final String TEMP_PHOTO_FILE = "tempPhoto.jpg";
 	//用于保存调用相机拍照后所生成的文件
 	private Uri mPhotoUri;
 	
 	private final static boolean scale = true;
 	
    /**
	 * （使用filePath路径）是否将相机返回的数据返回；true执行将相机返回的数据返回，false需要.putExtra(MediaStore.EXTRA_OUTPUT,
	 * mUri_file);
	 */
 	private final static boolean return_data = false;
 	//0 未选择，1头像，2身份证，3名片
 	private int picType=0;
 	
 	/**
 	 * Raw URLs as the server returned them, with any size token left in place; doCommit sends
 	 * these, and an empty string marks a deleted slot, which doCommit then rejects.
 	 */
 	private String headImageURL;
 	private String idCardImageURL;
 	private String cardImageURL;
 	
 	/**
 	 * Full-size variants used only to fill myPicList for the pager.
 	 */
 	private String headImageURL4Dis;
 	private String idCardImageURL4Dis;
 	private String cardImageURL4Dis;
 	
 	/**
 	 * Delete and upload handlers call set(0..2), so the list must already hold three entries;
 	 * requestData and initData always add exactly three, even when they are null.
 	 */
 	private ArrayList<String> myPicList = new ArrayList<String>();;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication);
        authenticationBean = new AuthenticationBean();
        // Thumbnail options show the same placeholder while loading, for an empty URL and on
        // failure, and cache in memory and on disk. RGB_565 uses two bytes per pixel instead of
        // four.
        options	= new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.qf_default)
				.showImageForEmptyUri(R.drawable.qf_default)
				.showImageOnFail(R.drawable.qf_default)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.build();
        
        // Views and the popup must exist before requestData, because initData writes into them.
        initViews();
    	initListeners();
        //如果是在用户注册成功后，跳转过来则不用调用  认证信息的查询接口
    	requestData();
    }
    
    private void requestData(){
    	boolean isFromResgister = getIntent().getBooleanExtra("fromRegister", false);
    	if(!isFromResgister){
    		// agentinfo is still null here, so this call only seeds myPicList with three nulls;
    		// once LoadDataTask succeeds it calls initData again with real data.
    		initData();
    		new LoadDataTask().execute();
    	}else{
    		// The registration path skips the query but still seeds three entries so later set()
    		// calls have indexes to replace.
    		myPicList.add(headImageURL4Dis);
        	myPicList.add(idCardImageURL4Dis);
        	myPicList.add(cardImageURL4Dis);
    	}
    }
    
    private void initViews(){
    	btn_right = (Button) findViewById(R.id.btn_right);
    	btn_right.setVisibility(View.VISIBLE);
    	btn_right.setText("跳过");
    	etIDNumber = (EditText) findViewById(R.id.etIDNumber);
    	tvFailReason = (TextView) findViewById(R.id.tvFailReason);
    	
    	headpicLay2 = (RelativeLayout) findViewById(R.id.headpicLay2);
    	identitypicLay2 = (RelativeLayout) findViewById(R.id.identitypicLay2);
    	cardpicLay2 = (RelativeLayout) findViewById(R.id.cardpicLay2);

    	headpicLay = (LinearLayout) findViewById(R.id.headpicLay);
    	identitypicLay = (LinearLayout) findViewById(R.id.identitypicLay);
    	cardpicLay = (LinearLayout) findViewById(R.id.cardpicLay);
    	
    	btnDelHead = (TextView) findViewById(R.id.btnDelHead);
    	btnDelHead.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); 
    	btnDelIdentity = (TextView) findViewById(R.id.btnDelIdentity);
    	btnDelIdentity.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); 
    	btnDelCard = (TextView) findViewById(R.id.btnDelCard);
    	btnDelCard.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    	
    	headpic = (ImageView) findViewById(R.id.headpic);
    	identitypic = (ImageView) findViewById(R.id.identitypic);
    	cardpic = (ImageView) findViewById(R.id.cardpic);
    	

		// Full-screen popup with a black background. Each item's type string picks an action in
		// onItemClick, and type "3" has no branch there.
		popupWin = new MyPopup(self, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, getResources().getColor(
						android.R.color.black), R.layout.menu_popup, null);
		// 添加菜单项
		popupWin.addAction(new ActionItem(self, "拍照", "1"));
		popupWin.addAction(new ActionItem(self, "从相册选择", "2"));
		popupWin.addAction(new ActionItem(self, "取消", "3"));
		popupWin.setItemOnClickListener(new MyPopup.OnItemOnClickListener() {

			@Override
			public void onItemClick(ActionItem item, int position) {
				// picType was already set by the onAdd*Click handler that opened the popup, so the
				// eventual upload goes to the matching slot.
				if ("1".equals(item.mType)) {
					doTakePhoto(CAMERA_WITH_DATA);// 用户点击了从照相机获取
				} else if ("2".equals(item.mType)) {
					doPickPhotoFromGallery(PHOTO_PICKED_WITH_DATA);// 从相册中去获取
				}
			}
		});
    }
    
    private void initData(){
    	// Clearing first keeps the list at three entries when initData runs a second time after
    	// the load, instead of growing to six.
    	myPicList.clear();
    	if(agentinfo!=null){
    		tvFailReason.setVisibility(View.VISIBLE);
    		// Status "1" shows the upload prompt and status "4" shows the server's description or
    		// a generic failure text. Any other status leaves the label visible with whatever text
    		// it already has.
    		if("1".equals(agentinfo.getStatus())){
    			tvFailReason.setText("请上传头像、身份证、名片认证");
    		}else if("4".equals(agentinfo.getStatus())){
    			if(TextUtils.isEmpty(agentinfo.getDesc())){
    				tvFailReason.setText("认证失败");
    			}else{
    				tvFailReason.setText(agentinfo.getDesc());
    			}
    			
    		}
    		etIDNumber.setText(agentinfo.getIdentityCard());
    		if(!TextUtils.isEmpty(agentinfo.getHeaderImage())){
    			// The "{size}" token is replaced with "original" for the pager and with "90x120"
    			// for the thumbnail, while headImageURL keeps the token unreplaced. The same
    			// pattern repeats for the other two images.
    			headImageURL4Dis= agentinfo.getHeaderImage().replace("{size}", "original");
    			mylogger.d("headImageURL4Dis--1 == "+headImageURL4Dis);
    			ImageLoaderManager.loadImage(agentinfo.getHeaderImage().replace("{size}", "90x120"), headpic, options);
    			headpicLay2.setVisibility(View.GONE);
    			headpic.setVisibility(View.VISIBLE);
    			btnDelHead.setVisibility(View.VISIBLE);
    			headImageURL= agentinfo.getHeaderImage();
    			mylogger.d("headImageURL4Dis--2 == "+headImageURL4Dis);
    		}
    		if(!TextUtils.isEmpty(agentinfo.getIdentityCardImage())){
    			idCardImageURL4Dis = agentinfo.getIdentityCardImage().replace("{size}", "original");
    			identitypicLay2.setVisibility(View.GONE);
    			identitypic.setVisibility(View.VISIBLE);
    			btnDelIdentity.setVisibility(View.VISIBLE);
    			ImageLoaderManager.loadImage(agentinfo.getIdentityCardImage().replace("{size}", "90x120"), identitypic, options);
    			idCardImageURL= agentinfo.getIdentityCardImage();
    		}
    		if(!TextUtils.isEmpty(agentinfo.getCarteImage())){
    			cardImageURL4Dis = agentinfo.getCarteImage().replace("{size}", "original");
    			cardpicLay2.setVisibility(View.GONE);
    			cardpic.setVisibility(View.VISIBLE);
    			btnDelCard.setVisibility(View.VISIBLE);
    			ImageLoaderManager.loadImage(agentinfo.getCarteImage().replace("{size}", "90x120"), cardpic, options);
    			cardImageURL= agentinfo.getCarteImage();
    		}
    		// An image missing from agentinfo keeps its earlier display URL, which is null on
    		// first load, so the pager list may contain nulls.
    		myPicList.add(headImageURL4Dis);
        	myPicList.add(idCardImageURL4Dis);
        	myPicList.add(cardImageURL4Dis);
    	}else{
    		myPicList.add(headImageURL4Dis);
        	myPicList.add(idCardImageURL4Dis);
        	myPicList.add(cardImageURL4Dis);
    	}
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs after layout, once measured widths are known, and makes all three containers square
        // using the head container's width. For example, a width of 300px sets each height to
        // 300px. It runs again on every focus change.
        ViewGroup.LayoutParams headParams = headpicLay.getLayoutParams();
        int height = headpicLay.getMeasuredWidth();
        headParams.height = height;
        headpicLay.setLayoutParams(headParams);
        
        ViewGroup.LayoutParams identityParams = identitypicLay.getLayoutParams();
        identityParams.height = height;
        identitypicLay.setLayoutParams(identityParams);
        
        ViewGroup.LayoutParams cardParams = cardpicLay.getLayoutParams();
        cardParams.height = height;
        cardpicLay.setLayoutParams(cardParams);
    }
    
    
    /**
     * Each add handler records its slot (1 head, 2 ID card, 3 card) for the pick that follows.
     */
    public void onAddHeadClick(View view){
    	popupWin.showAtBottom(view);
    	picType = 1;
    }
    
    public void onAddIdentityClick(View view){
    	popupWin.showAtBottom(view);
    	picType = 2;
    }
    
    public void onAddCardClick(View view){
    	popupWin.showAtBottom(view);
    	picType =3;
    }
    
    
    /**
     * Resets the slot to its empty placeholder. INVISIBLE keeps the delete label's space, and the
     * raw URL is emptied so doCommit asks for this picture again.
     */
    public void onDelHeadClick(View view){
    	headpic.setImageBitmap(null);
    	headpicLay2.setVisibility(View.VISIBLE);
		headpic.setVisibility(View.GONE);
		btnDelHead.setVisibility(View.INVISIBLE);
		headImageURL="";
		myPicList.set(0, "");
    }
    public void onDelIdentityClick(View view){
    	identitypic.setImageBitmap(null);
    	identitypicLay2.setVisibility(View.VISIBLE);
		identitypic.setVisibility(View.GONE);
		btnDelIdentity.setVisibility(View.INVISIBLE);
		idCardImageURL="";
		myPicList.set(1, "");
    }
    public void onDelCardClick(View view){
    	cardpicLay2.setVisibility(View.VISIBLE);
		cardpic.setVisibility(View.GONE);
		btnDelCard.setVisibility(View.INVISIBLE);
		cardpic.setImageBitmap(null);
		cardImageURL="";
		myPicList.set(2, "");
    }
    
    
    private void initListeners(){
    	btn_right.setOnClickListener(this);
    	findViewById(R.id.btn_commit).setOnClickListener(this);
    	
    	// Each thumbnail opens the pager on the shared list at its own index, so list order must
    	// match the slot indexes.
    	headpic.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(self, ImagePagerActivity.class);
				intent.putExtra("IMG_LIST", myPicList);
				intent.putExtra("IMG_POSITION", 0);
				intent.putExtra("IMG_TYPE", 0);
				startActivity(intent);
			}
		});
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
    	cardpic.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(self, ImagePagerActivity.class);
				intent.putExtra("IMG_LIST", myPicList);
				intent.putExtra("IMG_POSITION", 2);
				intent.putExtra("IMG_TYPE", 0);
				startActivity(intent);
			}
		});
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit:
            	doCommit();
                break;
                
            case R.id.btn_right:
            	goToMain();
            	break;
        }
    }
    
    private void goToMain(){
    	Intent intent = new Intent(self,
				MainActivity.class);
		// NEW_TASK together with CLEAR_TASK empties the back stack, so Back from the main screen
		// does not return to this form.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
    }
    
    private void doCommit(){
    	String idcard = etIDNumber.getText().toString();
    	// An empty number stops here with focus on the field. A number that passes the regex check
    	// is copied into the bean.
    	if(idcard==null||"".equals(idcard)){
    		Toast.makeText(this, "请输入身份证号", Toast.LENGTH_SHORT).show();
    		etIDNumber.requestFocus();
    		return;
    	}else if(!Utils.checkRegex("^\\d{18}|\\d{17}[x|X]$", idcard)){
    		Toast.makeText(this, "身份证号格式不正确，必须为18位最后一位必须为数字或者大小写的字母X", Toast.LENGTH_SHORT).show();
    		etIDNumber.requestFocus();
    		return;
    	}
    	
    	// The bean is filled before the picture checks. The checks report only the first missing
    	// picture in the order head, ID card, card; for example, with only the head set, just the
    	// ID card prompt appears.
    	authenticationBean.setIdcard(idcard);
    	authenticationBean.setHeadImageURL(headImageURL);
    	authenticationBean.setIdCardImageURL(idCardImageURL);
    	authenticationBean.setCardImageURL(cardImageURL);
    	
    	if(TextUtils.isEmpty(authenticationBean.headImageURL)){
    		Toast.makeText(this, "请设置头像", Toast.LENGTH_SHORT).show();
    	}else if(TextUtils.isEmpty(authenticationBean.idCardImageURL)){
    		Toast.makeText(this, "请设置身份证图片", Toast.LENGTH_SHORT).show();
    	}else if(TextUtils.isEmpty(authenticationBean.cardImageURL)){
    		Toast.makeText(this, "请设置名片图片", Toast.LENGTH_SHORT).show();
    	}else{
    		authenticationTask(authenticationBean);
    	}
    	
    }
    
    protected void doTakePhoto(int requestCode) {
		mylogger.i("拍照requestCode：" + requestCode);
		try {
			// Launch camera to take photo
			mPhotoUri = getTempUri();
			Intent intent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoUri);
			intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
			intent.putExtra("return-data", return_data);
			startActivityForResult(intent, requestCode);
		} catch (ActivityNotFoundException e) {
			mylogger.e("拍照出错：" + e.toString());
		}
	}

	// 请求Gallery程序 - 照片裁切
	protected void doPickPhotoFromGallery(int requestCode) {
		mylogger.i("相册选择requestCode：" + requestCode);
		try {
			// A new temp file is allocated here too. The gallery image itself is read from the
			// result URI, and this file only receives the cropped output later.
			mPhotoUri = getTempUri();
			final Intent intent = new Intent(Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");
			intent.putExtra("return-data", return_data);
			startActivityForResult(intent, requestCode);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(self, "图片处理失败", Toast.LENGTH_LONG).show();
		}
	}

	/** 临时图片URI */
	private Uri getTempUri() {
		tempPhoto = getTempFile();
		return Uri.fromFile(tempPhoto);
	}

	/** 临时图片文件 */
	private File getTempFile() {
		if (Utils.isSDCardMounted()) {
			// Files go to the external storage root as "<seconds>_tempPhoto.jpg", so two picks
			// within the same second reuse the same name. Without mounted storage the method
			// returns null.
			File tempPhoto = new File(Environment.getExternalStorageDirectory(),
					(String.valueOf(System.currentTimeMillis() / 1000) + "_")
							+ TEMP_PHOTO_FILE);

			return tempPhoto;
		}
		return null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultcode, Intent data) {
		super.onActivityResult(requestCode, resultcode, data);
		mylogger.i("onActivityResult中requestCode：" + requestCode);
		// Only the camera and gallery results require RESULT_OK. The crop branch sits in the else,
		// so it runs for any other result code that arrives with CROP_PIC.
		if (resultcode == RESULT_OK) {//执行成功
			final Intent picData = data;
			if (requestCode == PHOTO_PICKED_WITH_DATA) {//从相册选择
			    if (data == null) {
                    DialogHelper.showTip(self, "图片处理失败");
                } else {
                    showRequestDialog("图片处理中...");
                    // Decoding and compressing run off the UI thread while the processing dialog
                    // shows. doCropPic, called from this thread, dismisses the dialog and opens
                    // the crop screen.
                    new Thread(new Runnable() { 
                    	@Override
                        public void run() {  
                    		ContentResolver resolver = getContentResolver();
                    		try {
            					Uri originalUri = picData.getData();
            					Bitmap bm = MediaStore.Images.Media.getBitmap(
            							resolver, originalUri);
            					mylogger.i("从相册得到照片，并裁切");
            					bm = BitmapHelper.comp(bm);
            					doCropPic(bm);
            				} catch (IOException e) {
            					e.printStackTrace();
            				}

                        } 
                    }).start();
                }
			} else if (requestCode == CAMERA_WITH_DATA) {//拍照
				showRequestDialog("图片处理中...");
				new Thread(new Runnable() { 
                	@Override
                    public void run() {  
            			mylogger.i("拍照图片压缩中...");
            			// Reads the captured file from tempPhoto's path, then writes the reduced
            			// bitmap back to the same file.
            			Bitmap photo = BitmapHelper.getimage(tempPhoto.getAbsolutePath());// 缩小照片
            			BitmapHelper.saveBitmap(photo, tempPhoto);
            			mylogger.i("拍照图片压缩完毕");
            			// A null bitmap launches no crop. The temp file is still deleted below,
            			// once the crop screen has been started.
            			if (photo != null) {
							photo = BitmapHelper.comp(photo);
							doCropPic(photo);
						}
            			try {
            				mylogger.i("删除临时文件  :: "+tempPhoto.getAbsolutePath());
            				boolean flag = tempPhoto.delete();
            				mylogger.i("删除临时文件  :: "+tempPhoto.getAbsolutePath()+",是否成功 :: "+flag);
            			} catch (Exception e) {
            				e.printStackTrace();
            			}
                    } 
                }).start();
			}
		}  else if(requestCode==CROP_PIC){
			mylogger.d("得到裁切后的图片");
			if (data != null) {
				 // The crop screen returns JPEG bytes under the same "bitmap" key. They are
				 // decoded and saved into tempPhoto, which is then uploaded to the slot in
				 // picType.
				 byte[] bis = data.getByteArrayExtra("bitmap"); 
				 mylogger.d("-------裁切后的图片大小  bis length="+bis.length);
				 Bitmap bitmap = BitmapFactory.decodeByteArray(bis, 0, bis.length);
				 BitmapHelper.saveBitmap(bitmap,tempPhoto);
				 doUploadPhoto(picType, tempPhoto);
			}
			mylogger.d("-------图片类型  = "+picType);
		}
	}
	
	
	
	/**
	 * 调用裁切功能
	 * @param bitmap 需要裁切的bitmap实体
	 */
	private void doCropPic(Bitmap bitmap) {
		// Dismisses the processing dialog before the crop screen opens.
		canceRequestDialog();
		mylogger.i("调用裁切功能");
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Quality 90 JPEG bytes travel as the "bitmap" extra. After compress has copied the
		// pixels, recycle frees them, and the bitmap must not be used again.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
		byte[] bitmapByte = baos.toByteArray();
		Intent intent = new Intent(self, CropPicActivity.class);
		intent.putExtra("bitmap", bitmapByte);
		startActivityForResult(intent, CROP_PIC);
		bitmap.recycle();
		mylogger.i("调用裁切功能-end");
	}
	
	/**
	 * type comes from picType at upload time. The task's onPreExecute shows the upload dialog, and
	 * this onPostExecute dismisses it.
	 */
	private void doUploadPhoto(int type,File file){
		new UploadPhotoTask(type) {
			@Override
			protected void onPostExecute(PKTBaseResult<?> result) {
				canceRequestDialog();
				if (result != null) {
					if ("C0000".equals(result
							.getCode())) {
						// picUrl becomes the thumbnail form by swapping "{size}" for "90x120". The
						// pager form then swaps "90x120" for "original", while the raw field keeps
						// the server URL unchanged.
						String picUrl = result.getUrl()+"";
						if(picUrl!=null&&!"".equals(picUrl)){
							picUrl = picUrl.replace("{size}", "90x120");
						}
						// The three checks are separate ifs, but type holds only one value, so
						// exactly one slot updates.
						if(this.type==1){
							ImageLoaderManager.loadImage(picUrl, headpic, options);
							headpicLay2.setVisibility(View.GONE);
							headpic.setVisibility(View.VISIBLE);
							btnDelHead.setVisibility(View.VISIBLE);
							headImageURL = result.getUrl()+"";
							//查看大图时使用原图地址
							headImageURL4Dis = picUrl.replace("90x120", "original");
							myPicList.set(0,headImageURL4Dis);
						}if(this.type==2){
							identitypicLay2.setVisibility(View.GONE);
							identitypic.setVisibility(View.VISIBLE);
							btnDelIdentity.setVisibility(View.VISIBLE);
							ImageLoaderManager.loadImage(picUrl, identitypic, options);
							idCardImageURL = result.getUrl()+"";
							idCardImageURL4Dis = picUrl.replace("90x120", "original");
							myPicList.set(1,idCardImageURL4Dis);
						}if(this.type==3){
							cardpicLay2.setVisibility(View.GONE);
							cardpic.setVisibility(View.VISIBLE);
							btnDelCard.setVisibility(View.VISIBLE);
							ImageLoaderManager.loadImage(picUrl, cardpic, options);
							cardImageURL = result.getUrl()+"";
							cardImageURL4Dis = picUrl.replace("90x120", "original");
							myPicList.set(2,cardImageURL4Dis);
						}
						// The temp file is deleted only after a successful upload. On an error
						// code or a null result it stays on disk.
						try {
							mylogger.i("删除临时文件  :: "+file.getAbsolutePath());
							boolean flag = file.delete();
							mylogger.i("删除临时文件  :: "+file.getAbsolutePath()+",是否成功 :: "+flag);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						Toast.makeText(self, result.getMsg(),
								Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(self, "图片上传失败",
							Toast.LENGTH_LONG).show();
				}
			}
			
		}.execute(file);
	}
	
	
	
	/**
	 * 认证
	 * 
	 * @param authenticationBean
	 */ 
	private void authenticationTask(
			final AuthenticationBean authenticationBean) {
		showRequestDialog("认证中...");
		GsonRequest<LoginInfo> request = new GsonRequest<LoginInfo>(self,
				Request.Method.POST, Urls.legalize_url,
				new Response.Listener<LoginInfo>() {
 
		
					@Override
					public void onResponse(LoginInfo result) {
						canceRequestDialog();
						// Success opens AuthSuccessActivity and closes this form. Otherwise
						// LoginInfo shows its own prompt.
						if (result.isSucceed()) {
							Intent intent = new Intent(self,
									AuthSuccessActivity.class);
							startActivity(intent);
							finish();
						} else {
							result.showPromptAndSkip(self);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// A network error only dismisses the dialog and shows no message.
						canceRequestDialog();
					}
				}) {
			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				// Form fields come from the bean's properties. The session id is added after the
				// parameters are logged.
				Map<String,String>	mParams = BeanUtil.beanToMap(authenticationBean);
				CommonAPP myapp = ((QFApplication) MyApplication.getInstance()
						.getApplicationContext()).getXptapp();
				String appsessionid = myapp.getAppsessionid();
				// 会话id不写入日志
				mylogger.d("请求参数：：" + mParams);
				mParams.put("appsessionid", appsessionid);
				return mParams;
			}

			@Override
			public Type getDefineType() {
				return new TypeToken<LoginInfo>() {
				}.getType();
			}

		};
		 
		// 30-second timeout with zero retries, so a slow submission is not posted twice.
		request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0, 1.0f));
		mQueue.add(request);
	}
	
    
    /**
     * Fetches the agent record off the UI thread. On code "C0000" it stores the record, redraws
     * the form through initData, and copies the record and status into the application state.
     */
    class LoadDataTask extends AsyncTask<Void, Void, AgentInfo2> {

		@Override
		protected AgentInfo2 doInBackground(Void... params) {
			AgentInfo2 data = new PKTJsonService().getAgentInfo();
			return data;
		}

		@Override
		protected void onPostExecute(AgentInfo2 data) {
			super.onPostExecute(data);
			if (data != null) {
				if ("C0000".equals(data.getCode())) {
					agentinfo = data;
					initData();
					getXPTAPP().setAgentInfo2(data);
					getXPTAPP().setStatus(data.getStatus());
					// The upgrade hint is saved to preferences only when it is non-empty, so an
					// earlier value is kept.
					if (!TextUtils.isEmpty(data.getHowToUpgrade())) {
						SharedPreferencesUtils.setParam(self,
								"howToUpgrade", data.getHowToUpgrade(),false);
					}
				} else {
					Toast.makeText(getApplicationContext(),data.getMsg() , Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(getApplicationContext(), "获取个人信息失败", Toast.LENGTH_SHORT).show();
			}
		}

	}
    
    
	/**
	 * type 1, 2 and 3 select the head, ID card and card upload endpoints. Any other value leaves
	 * actionUrl empty.
	 */
	class UploadPhotoTask extends AsyncTask<File, Void, PKTBaseResult<?>> {
		int type;
		public UploadPhotoTask(){}
		public UploadPhotoTask(int type){
			this.type = type;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showRequestDialog("正在上传图片...");
		}

		@Override
		protected PKTBaseResult<?> doInBackground(File... files) {

			// Exactly one file per execution; doUploadPhoto always passes one.
			if (files.length != 1) {
				throw new IllegalArgumentException(
						"We expect to process only one file");
			}
			String actionUrl="";
			switch (type) {
				case 1:
					actionUrl = "https://upload.example/app/broker/image/uploadBrokerHeadPicture";
					break;
				case 2:
					actionUrl = "https://upload.example/app/broker/image/uploadBrokerIdCardPicture";
					break;
				case 3:
					actionUrl = "https://upload.example/app/broker/image/uploadBrokerCardPicture";
					break;
			default:
				break;
			} 
			//设置要提交的参数
 			Map<String, String> params = new HashMap<String, String>();
			//需要上传的参数文件集合Map，键值例如<String,File>
			Map<String, File> filesMap = new HashMap<String, File>();  
			// The image goes in form field "file1" with no other parameters.
			filesMap.put("file1", files[0]); //设置上传的图像文件
			mylogger.i("上传文件，文件的绝对路径为  :: "+files[0].getAbsolutePath());
			PKTBaseResult<?> response =
				new PKTJsonService().uploadFile2(actionUrl, filesMap, params);
			return response;
		}
		
	}
	
	
	@Override
	public String getTopTitle() { 
		return "认证";
	} 

	@Override
	public boolean isCanScroll() {
		 
		return false;
	}

	@Override
	public boolean handleBackInBase() {
		return false;
	}


	
}
