/*
 * Lets a broker edit and resubmit identity details: name, ID number, head photo, ID-card photo,
 * business-card photo, company, area and branch. onCreate seeds the form and an AuthFullBean from
 * the AgentInfo2 extra, and each edit or chooser result writes back into that bean. A photo goes
 * popup → camera or gallery → background downscale → CropPicActivity → saved into tempPhoto →
 * UploadPhotoTask. The returned URL fills the slot that picType names. Saving runs doCommit's
 * checks in order and then posts the bean, plus the session id, with Volley.
 */
package com.valtavan.panketong;

import android.app.Activity;
import android.content.ActivityNotFoundException;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.valtavan.bean.AuthFullBean;
import com.valtavan.bean.CommonAPP;
import com.valtavan.bean.jsonresult.AgentInfo2;
import com.valtavan.bean.jsonresult.AreaResult;
import com.valtavan.bean.jsonresult.BranchsListResult;
import com.valtavan.bean.jsonresult.CompanyListResult;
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
import com.valtavan.util.BitmapHelper2;
import com.valtavan.util.DialogHelper;
import com.valtavan.util.ImageLoaderManager;
import com.valtavan.util.MyLogger;
import com.valtavan.util.PathUtils;
import com.valtavan.util.ToastHelper;
import com.valtavan.util.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * @description: 经纪人上传个人信息界面
 */
public class AuthEditActivity extends PKTBaseActivity implements
        OnClickListener {
    /**
     * Widget fields are assigned once in initViews; every other method assumes that has already
     * run.
     */
    private MyLogger mylogger = MyLogger.getLogger();
    private TextView tvFailReason;
    private TextView btnDelIdentity;
    private TextView btnDelCard;
    private LinearLayout headpicLay;
    private TextView btnDelHead;
    private ImageView headpic;
    private RelativeLayout headpicLay2;
    private ImageView cardpic;
    private RelativeLayout cardpicLay2;
    private ImageView identitypic;
    private RelativeLayout identitypicLay2;
    private LinearLayout identitypicLay;
    private LinearLayout cardpicLay;
    private MyPopup popupWin;
    private Button btn_right;
    private AuthFullBean authFullBean;
    private AgentInfo2 agentinfo;
    private EditText etShopName;
    private EditText etIDNumber;
    private EditText etUserName;
    private TextView inputPhone;
    private TextView inputCity;
    private TextView inputCompany;
    private TextView inputArea;
    private TextView inputShop;
    private View shopLay;
    private View shopLay2;
    private View areaLay;

    // 新添加的头像需要入参的变量
    private String headImageURL;
    // 头像的原图
    private String headImageURL4Dis;
    // 新添加身份证的变量
    private String idCardImageURL;
    // 身份证的原图
    private String idCardImageURL4Dis;
    // 新添加的名片变量
    private String cardImageURL;
    // 名片的原图
    private String cardImageURL4Dis;
    //  上传图片的类型
    private int picType = 0;
    /**
     * Viewer list for ImagePagerActivity with fixed slots: 0 head, 1 ID card, 2 business card.
     * initData always adds exactly three entries, possibly null, so the later set(0..2) calls
     * never go out of range.
     */
    private ArrayList<String> myPicList = new ArrayList<String>();

    // -----------------图片处理相关====start
    /**
     * 拍照
     */
    private final static int CAMERA_WITH_DATA = 4022;
    /**
     * 相册
     */
    private final static int PHOTO_PICKED_WITH_DATA = 4023;
    /**
     * 裁切照片
     */
    public final static int CROP_PIC = 4024;

    /**
     * 拍照的照片存储位置
     */
    private static final String TEMP_PHOTO_FILE = "tempPhoto.jpg";// 照相缓存文件


    /**
     * 是否将Bitmap写入返回数据
     */
    private static final boolean return_data = false;
    /**
     * Set by both doTakePhoto and doPickPhotoFromGallery. Only the camera intent passes it on, as
     * EXTRA_OUTPUT.
     */
    private Uri mPhotoUri;// 照片时候用到的Uri地址
    /**
     * Shared file across the whole photo flow: the camera writes into it, the crop result is saved
     * into it, and UploadPhotoTask sends it. Each new pick or shot replaces it with a fresh name.
     */
    private File tempPhoto;

    // -----------------图片处理相关=====end
    private boolean manualInputCompany = false;
    /**
     * True when the branch is typed into etShopName rather than picked; onManualBranch sets it
     * from the branch id. doCommit then requires an area and takes the typed text as branchName.
     */
    private boolean manualInputBranchy = false;

    /**
     * 网络图片加载选项
     */
    private DisplayImageOptions options;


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
        setContentView(R.layout.activity_auth_edit);
        // Must be non-null: initData and initAuthBaseData dereference it without a check.
        agentinfo = (AgentInfo2) getIntent().getSerializableExtra("mAgentinfo");

        authFullBean = new AuthFullBean();
        // Built before initData, which loads the existing photos with these options. qf_default is
        // shown while loading, for an empty URI and on failure.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.qf_default)
                .showImageForEmptyUri(R.drawable.qf_default)
                .showImageOnFail(R.drawable.qf_default).cacheInMemory(true)
                .cacheOnDisc(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();

        // Order matters: listeners need the views from initViews, and initData fills those views
        // and sets the company and branch mode.
        initViews();
        initListeners();
        initData();
    }

    private void initViews() {
        btn_right = (Button) findViewById(R.id.btn_right);
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setText("保存");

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
        // Shared by all three photo slots. The slot is known only through picType, which the
        // onAdd*Click method sets when it opens the popup.
        popupWin = new MyPopup(self, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                getResources().getColor(android.R.color.black),
                R.layout.menu_popup, null);
        popupWin.addAction(new ActionItem(self, "拍照", "1"));
        popupWin.addAction(new ActionItem(self, "从相册选择", "2"));
        popupWin.addAction(new ActionItem(self, "取消", "3"));
        // Item type "1" starts the camera and "2" the gallery. Type "3" (cancel) matches neither
        // branch, so the listener does nothing for it.
        popupWin.setItemOnClickListener(new MyPopup.OnItemOnClickListener() {
            @Override
            public void onItemClick(ActionItem item, int position) {
                if ("1".equals(item.mType)) {
                    doTakePhoto(CAMERA_WITH_DATA);
                } else if ("2".equals(item.mType)) {
                    doPickPhotoFromGallery(PHOTO_PICKED_WITH_DATA);
                }
            }
        });

        etUserName = (EditText) findViewById(R.id.etUserName);
        etIDNumber = (EditText) findViewById(R.id.etIDNumber);
        etShopName = (EditText) findViewById(R.id.etShopName);

        inputPhone = (TextView) findViewById(R.id.tvPhone);
        inputCity = (TextView) findViewById(R.id.tvCity);
        inputCompany = (TextView) findViewById(R.id.inputCompany);
        inputArea = (TextView) findViewById(R.id.inputArea);
        inputShop = (TextView) findViewById(R.id.inputShop);

        areaLay = findViewById(R.id.areaLay);
        shopLay = findViewById(R.id.shopLay);
        shopLay2 = findViewById(R.id.shopLay2);

        findViewById(R.id.companyLay).setOnClickListener(this);
        areaLay.setOnClickListener(this);
        shopLay.setOnClickListener(this);
    }

    /**
     * Clearing first keeps myPicList at exactly three entries if this runs again.
     */
    private void initData() {
        myPicList.clear();
        initAuthBaseData();//对基础数据进行初始化
        // Stored image URLs carry a {size} placeholder. The thumbnail uses "90x120", the viewer
        // copy uses "original", and headImageURL keeps the raw placeholder form that doCommit
        // submits.
        if (!TextUtils.isEmpty(agentinfo.getHeaderImage())) {
            headImageURL4Dis = agentinfo.getHeaderImage().replace("{size}",
                    "original");
            mylogger.d("headImageURL4Dis--1 == " + headImageURL4Dis);
            ImageLoaderManager.loadImage(agentinfo.getHeaderImage().replace(
                    "{size}", "90x120"), headpic, options);
            headpicLay2.setVisibility(View.GONE);
            headpic.setVisibility(View.VISIBLE);
            btnDelHead.setVisibility(View.VISIBLE);
            headImageURL = agentinfo.getHeaderImage();
        }
        if (!TextUtils.isEmpty(agentinfo.getIdentityCardImage())) {
            idCardImageURL4Dis = agentinfo.getIdentityCardImage().replace(
                    "{size}", "original");
            identitypicLay2.setVisibility(View.GONE);
            identitypic.setVisibility(View.VISIBLE);
            btnDelIdentity.setVisibility(View.VISIBLE);
            ImageLoaderManager.loadImage(agentinfo.getIdentityCardImage()
                    .replace("{size}", "90x120"), identitypic, options);
            idCardImageURL = agentinfo.getIdentityCardImage();
        }

        if (!TextUtils.isEmpty(agentinfo.getCarteImage())) {
            cardImageURL4Dis = agentinfo.getCarteImage().replace("{size}",
                    "original");
            cardpicLay2.setVisibility(View.GONE);
            cardpic.setVisibility(View.VISIBLE);
            btnDelCard.setVisibility(View.VISIBLE);
            ImageLoaderManager.loadImage(agentinfo.getCarteImage().replace(
                    "{size}", "90x120"), cardpic, options);
            cardImageURL = agentinfo.getCarteImage();
        }
        // An empty slot adds null here, which keeps the indexes fixed. Slot 1 is always the ID
        // card even when there is no head photo.
        myPicList.add(headImageURL4Dis);
        myPicList.add(idCardImageURL4Dis);
        myPicList.add(cardImageURL4Dis);

        // Only audit status "3" shows the stored desc text as the rejection reason; every other
        // status hides it.
        if (agentinfo.getAuditStatus().equals("3")) {
            tvFailReason.setVisibility(View.VISIBLE);
            tvFailReason.setText(agentinfo.getDesc());
        } else {
            tvFailReason.setVisibility(View.GONE);
        }

        etUserName.setText(agentinfo.getName());

        if (!TextUtils.isEmpty(agentinfo.getIdentityCard())) {
            etIDNumber.setText(agentinfo.getIdentityCard());
        }

        inputPhone.setText(agentinfo.getPhone());
        inputCity.setText(agentinfo.getCity());
        // 显示公司名称
        inputCompany.setText(agentinfo.getCompanyName());
        // The area label joins area and module names with "-", for example "A" and "B" give "A-B".
        // It is set only when an area name exists.
        if (!TextUtils.isEmpty(agentinfo.getAreaName()))
            inputArea.setText(agentinfo.getAreaName() + "-"
                    + agentinfo.getModuleName());
        // 根据公司id是否存在，切换公司是否手动输入
        onManualCompany(agentinfo.getCompanyId());
        onManualBranch(agentinfo.getBranchId(), agentinfo.getBranchName());
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // All three boxes take headpicLay's measured width as their height, so each is a square
        // the size of the head box. This runs on every focus change, after layout has measured the
        // views.
        super.onWindowFocusChanged(hasFocus);
        // 让图片框的高度与宽度一致
        {
            ViewGroup.LayoutParams param1 = headpicLay
                    .getLayoutParams();
            param1.height = headpicLay.getMeasuredWidth();
            headpicLay.setLayoutParams(param1);
        }

        {
            ViewGroup.LayoutParams param2 = identitypicLay
                    .getLayoutParams();
            param2.height = headpicLay.getMeasuredWidth();
            identitypicLay.setLayoutParams(param2);
        }

        {
            ViewGroup.LayoutParams param3 = cardpicLay
                    .getLayoutParams();
            param3.height = headpicLay.getMeasuredWidth();
            cardpicLay.setLayoutParams(param3);
        }
    }

    /**
     * 上传头像的点击方法
     *
     * @param view
     */
    public void onAddHeadClick(View view) {
        // Opens the source popup; picType 1 then tells onActivityResult and UploadPhotoTask that
        // the result belongs to the head photo.
        popupWin.showAtBottom(view);
        picType = 1;
    }

    /**
     * 上传身份证照片的点击方法
     *
     * @param view
     */
    public void onAddIdentityClick(View view) {
        // picType 2 routes the eventual upload to the ID-card endpoint and slot.
        popupWin.showAtBottom(view);
        picType = 2;
    }

    /**
     * 上传名片的点击方法
     *
     * @param view
     */
    public void onAddCardClick(View view) {
        // picType 3 routes the eventual upload to the business-card endpoint and slot.
        popupWin.showAtBottom(view);
        picType = 3;
    }

    /**
     * 删除头像的点击方法
     *
     * @param view
     */
    public void onDelHeadClick(View view) {
        // Clearing headImageURL to "" makes doCommit refuse to save until a new head photo is
        // uploaded. Slot 0 is blanked rather than removed so the other indexes do not shift.
        headpic.setImageBitmap(null);
        headpicLay2.setVisibility(View.VISIBLE);
        headpic.setVisibility(View.GONE);
        btnDelHead.setVisibility(View.INVISIBLE);
        headImageURL = "";
        myPicList.set(0, "");
    }

    /**
     * 删除身份证的点击方法
     *
     * @param view
     */
    public void onDelIdentityClick(View view) {
        // Same reset for the ID card: the empty URL blocks doCommit, and slot 1 is blanked, not
        // removed.
        identitypic.setImageBitmap(null);
        identitypicLay2.setVisibility(View.VISIBLE);
        identitypic.setVisibility(View.GONE);
        btnDelIdentity.setVisibility(View.INVISIBLE);
        idCardImageURL = "";
        myPicList.set(1, "");
    }

    /**
     * 删除名片的点击方法
     *
     * @param view
     */
    public void onDelCardClick(View view) {
        // Same reset for the business card, which uses slot 2.
        cardpicLay2.setVisibility(View.VISIBLE);
        cardpic.setVisibility(View.GONE);
        btnDelCard.setVisibility(View.INVISIBLE);
        cardpic.setImageBitmap(null);
        cardImageURL = "";
        myPicList.set(2, "");
    }

    private void initListeners() {
        btn_right.setOnClickListener(this);
        // Each thumbnail opens the shared viewer list at its own slot index (0, 1 or 2), so the
        // user can page across all three images.
        headpic.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(self, ImagePagerActivity.class);
                intent.putExtra("IMG_LIST", myPicList);
                intent.putExtra("IMG_POSITION", 0);
                intent.putExtra("IMG_TYPE", 0);
                startActivity(intent);
            }
        });
        identitypic.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(self, ImagePagerActivity.class);
                intent.putExtra("IMG_LIST", myPicList);
                intent.putExtra("IMG_POSITION", 1);
                intent.putExtra("IMG_TYPE", 0);
                startActivity(intent);
            }
        });

        cardpic.setOnClickListener(new OnClickListener() {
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
        // Both the commit button and the title-bar save button run the same validation and
        // submission.
        switch (v.getId()) {
            case R.id.companyLay:
                goToChooseCompany();
                break;
            case R.id.areaLay:
                goToChooseArea();
                break;
            case R.id.shopLay:
                goToChooseBranch();
                break;
            case R.id.btn_commit:
                doCommit();
                break;
            case R.id.btn_right:
                doCommit();
                break;
            default:
                break;
        }
    }

    private void goToChooseCompany() {
        // Request code 600 is not checked on return; onActivityResult matches this chooser by its
        // result code, ChooseCompanyActivity.code. The city limits the company list.
        Intent intent = new Intent(this, ChooseCompanyActivity.class);
        intent.putExtra("city", authFullBean.city);
        startActivityForResult(intent, 600);
    }

    private void goToChooseArea() {
        // The area chooser's answer is also matched by result code, and it carries two extras,
        // "area" and "childArea".
        Intent intent = new Intent(this, ChooseArea4RegisterActivity.class);
        intent.putExtra("city", authFullBean.city);
        startActivityForResult(intent, ChooseArea4RegisterActivity.code);
    }

    private void goToChooseBranch() {
        // The branch list depends on companyId, which is why a new company choice clears any
        // branch picked earlier.
        Intent intent = new Intent(this, ChooseBranchsActivity.class);
        intent.putExtra("companyId", authFullBean.companyId);
        startActivityForResult(intent, 601);
    }

    /**
     * 提交认证信息
     */
    private void doCommit() {
        // Checks run in a fixed order and stop at the first failure, with a toast and, for text
        // fields, focus on the field at fault. Order: name, ID presence, ID format, the three
        // photos, company, then area and shop according to the manual modes, and finally branch
        // name.
        String username = etUserName.getText().toString();
        String shopName = etShopName.getText().toString();
        if (TextUtils.isEmpty(username)) {
            ToastHelper.ToastSht("请输入姓名", getApplicationContext());
            etUserName.requestFocus();
            return;
        }
        authFullBean.name = username;

        // 校验身份证号
        String idcard = etIDNumber.getText().toString();
        if (TextUtils.isEmpty(idcard)) {
            Toast.makeText(this, "请输入身份证号", Toast.LENGTH_SHORT).show();
            etIDNumber.requestFocus();
            return;
        }

        // Utils.checkRegex decides the ID format against this pattern; the toast asks for 18
        // characters, the last a digit or x/X.
        if (!Utils.checkRegex("^\\d{18}|\\d{17}[x|X]$", idcard)) {
            Toast.makeText(this, "身份证号格式不正确，必须为18位最后一位必须为数字或者大小写的字母X", Toast.LENGTH_SHORT).show();
            etIDNumber.requestFocus();
            return;
        }
        authFullBean.setIdcard(idcard);

        // The three photo URLs are set only by initData or by a successful upload, and cleared by
        // the delete handlers.
        if (TextUtils.isEmpty(headImageURL)) {
            Toast.makeText(this, "请设置头像", Toast.LENGTH_SHORT).show();
            return;
        } else if (TextUtils.isEmpty(idCardImageURL)) {
            Toast.makeText(this, "请设置身份证图片", Toast.LENGTH_SHORT).show();
            return;
        } else if (TextUtils.isEmpty(cardImageURL)) {
            Toast.makeText(this, "请设置名片图片", Toast.LENGTH_SHORT).show();
            return;
        }
        authFullBean.setHeadImageURL(headImageURL);
        authFullBean.setIdCardImageURL(idCardImageURL);
        authFullBean.setCardImageURL(cardImageURL);

        // companyName comes from agentinfo or the company chooser; a typed company still needs a
        // name in the bean.
        if (TextUtils.isEmpty(authFullBean.companyName)) {
            ToastHelper.ToastSht("请选择公司", getApplicationContext());
            return;
        }
        // 手动输入公司
        if (manualInputCompany) {
            if (TextUtils.isEmpty(authFullBean.areaName)) {
                ToastHelper.ToastSht("请选择区域", getApplicationContext());
                return;
            }
            if (TextUtils.isEmpty(shopName)) {
                ToastHelper.ToastSht("请输入店铺", getApplicationContext());
                etShopName.requestFocus();
                return;
            }
            authFullBean.branchName = shopName;
        }
        // 手动输入分行
        if (manualInputBranchy && TextUtils.isEmpty(authFullBean.areaName)) {
            ToastHelper.ToastSht("请选择区域", getApplicationContext());
            return;
        }
        if (manualInputBranchy) {
            authFullBean.branchName = shopName;
        }
        // Last gate: a chosen branch fills branchName through the branch chooser result or
        // initAuthBaseData, and a typed one through the steps above.
        if (TextUtils.isEmpty(authFullBean.branchName)) {
            ToastHelper.ToastSht("请选择店铺", getApplicationContext());
            return;
        }
        authenticationTask();
    }

    /**
     * Copies the stored profile into the bean so untouched fields are resubmitted unchanged.
     * companyId and branchId come from onManualCompany and onManualBranch, and areaId and moduleId
     * are filled only by the area chooser.
     */
    private void initAuthBaseData() {
        authFullBean.idcard = agentinfo.getIdentityCard();
        authFullBean.idCardImageURL = agentinfo.getIdentityCardImage();
        authFullBean.headImageURL = agentinfo.getHeaderImage();
        authFullBean.cardImageURL = agentinfo.getCarteImage();
        authFullBean.name = agentinfo.getName();
        authFullBean.phone = agentinfo.getPhone();
        authFullBean.city = agentinfo.getCity();
        authFullBean.companyName = agentinfo.getCompanyName();
        authFullBean.branchName = agentinfo.getBranchName();
        authFullBean.areaName = agentinfo.getAreaName();
        authFullBean.moduleName = agentinfo.getModuleName();
    }

    /**
     * Clears both the picked label and the typed text, because either one may be the active branch
     * field.
     */
    private void clearBranch() {
        inputShop.setText("");
        etShopName.setText("");
        authFullBean.branchId = "";
        authFullBean.branchName = "";
    }

    /**
     * Clears ids and names together so the bean never holds an area id whose name is gone.
     */
    private void clearArea() {
        inputArea.setText("");
        authFullBean.areaId = "";
        authFullBean.areaName = "";
        authFullBean.moduleId = "";
        authFullBean.moduleName = "";
    }

    /**
     * A non-empty id other than "custom" means a listed company, so the branch is picked from a
     * list and the area picker is hidden. An empty id or "custom" switches to typed mode and
     * blanks companyId.
     */
    private void onManualCompany(String companyId) {
        if (!TextUtils.isEmpty(companyId) && !"custom".equals(companyId)) {
            areaLay.setVisibility(View.GONE);
            shopLay.setVisibility(View.VISIBLE);
            shopLay2.setVisibility(View.GONE);
            manualInputCompany = false;
            authFullBean.companyId = companyId;
        } else {
            areaLay.setVisibility(View.VISIBLE);
            shopLay.setVisibility(View.GONE);
            shopLay2.setVisibility(View.VISIBLE);
            manualInputCompany = true;
            authFullBean.companyId = "";
        }
    }

    private void onManualBranch(String branchId, String branch) {
        // Same rule for the branch. A listed branch shows its name in inputShop; otherwise the
        // name is placed in the editable etShopName and branchId is blanked.
        if (!TextUtils.isEmpty(branchId) && !"custom".equals(branchId)) {
            areaLay.setVisibility(View.GONE);
            shopLay.setVisibility(View.VISIBLE);
            shopLay2.setVisibility(View.GONE);
            manualInputBranchy = false;
            authFullBean.branchId = branchId;
            inputShop.setText(branch);
        } else {
            areaLay.setVisibility(View.VISIBLE);
            shopLay.setVisibility(View.GONE);
            shopLay2.setVisibility(View.VISIBLE);
            manualInputBranchy = true;
            authFullBean.branchId = "";
            etShopName.setText(branch);
        }
    }

    // 图片选择的实现方式
    /**
     * 照相获取图片
     */
    protected void doTakePhoto(int requestCode) {

        // Null from getTempUri means no mounted SD card; the user gets a toast and no camera
        // starts.
        mylogger.i("拍照requestCode：" + requestCode);
        try {
            mPhotoUri = getTempUri();
            if (mPhotoUri == null) {
                Toast.makeText(self, "图片处理失败", Toast.LENGTH_LONG).show();
                return;
            }
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera writes the full image to the temp file instead of returning it, which is
            // why the result handler reads tempPhoto rather than the intent data.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoUri);
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);// 质量
            intent.putExtra("return-data", return_data);
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            mylogger.e("拍照出错：" + e.toString());
        }
    }

    /**
     * 从相册中取图片
     */
    protected void doPickPhotoFromGallery(int requestCode) {
        // The temp URI is not used by the gallery intent, but the call sets tempPhoto, the file
        // the cropped image is later saved into and uploaded from.
        mylogger.i("相册选择requestCode：" + requestCode);
        try {
            mPhotoUri = getTempUri();
            if (mPhotoUri == null) {
                Toast.makeText(self, "图片处理失败", Toast.LENGTH_LONG).show();
                return;
            }
            final Intent intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            intent.putExtra("return-data", return_data);
            startActivityForResult(intent, requestCode);
        } catch (final ActivityNotFoundException e) {
            Toast.makeText(self, "图片处理失败", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * 获取PhotoUri
     *
     * @return
     */
    private Uri getTempUri() {
        // Stores the new file in tempPhoto as a side effect, so later steps read the same path.
        tempPhoto = getTempFile();
        return tempPhoto == null ? null : Uri.fromFile(tempPhoto);
    }

    /**
     * 获取照相缓存文件
     *
     * @return
     */
    private File getTempFile() {
        // The file name is the current time in whole seconds plus "_tempPhoto.jpg"; at 1234
        // seconds it is "1234_tempPhoto.jpg". Returns null when the SD card is not mounted.
        if (Utils.isSDCardMounted()) {
            File f = new File(Environment.getExternalStorageDirectory(),
                    System.currentTimeMillis() / 1000 + "_" + TEMP_PHOTO_FILE);
            return f;
        } else {
            return null;
        }
    }

    /**
     * Dispatch order matters. RESULT_OK covers camera and gallery; the company, branch and area
     * choosers are matched by their own result codes. The CROP_PIC request is reached only when
     * the result code matches none of those.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultcode, Intent data) {
        super.onActivityResult(requestCode, resultcode, data);
        mylogger.i("onActivityResult中requestCode：" + requestCode);
        if (resultcode == Activity.RESULT_OK) {
            final Intent picData = data;

            // Gallery: resolves the picked URI to a file path and downsizes it with
            // BitmapHelper2.ratio on a worker thread, using 600 and 800. The bitmap then goes on
            // to cropping; a failure is only printed, leaving the progress dialog open.
            if (requestCode == PHOTO_PICKED_WITH_DATA) {// 相册

                if (data == null) {
                    DialogHelper.showTip(self, "图片处理失败");
                    return;
                }
                showRequestDialog("图片处理中...");
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            Uri originalUri = picData.getData();// 得到图片的Uri
                            Bitmap bm = BitmapHelper2.ratio(PathUtils.getPath(AuthEditActivity.this, originalUri), 600F, 800F);
                            doCropPic(bm);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            } else if (requestCode == CAMERA_WITH_DATA) {// 拍照
                // Camera: downsizes the captured temp file, sends it to cropping if decoding
                // worked, then deletes the temp file. The crop result later writes the same path
                // again.
                showRequestDialog("图片处理中...");
                new Thread(new Runnable() {
                    public void run() {
                        mylogger.i("拍照图片压缩中...");
                        Bitmap photo = BitmapHelper2.ratio(tempPhoto.getAbsolutePath(), 600F, 800F);
                        if (photo != null) {
                            doCropPic(photo);
                        }
                        try {
                            mylogger.i("删除临时文件  :: " + tempPhoto.getAbsolutePath());
                            boolean flag = tempPhoto.delete();
                            mylogger.i("删除临时文件  :: " + tempPhoto.getAbsolutePath() + ",是否成功 :: " + flag);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();

            }
        } else if (resultcode == ChooseCompanyActivity.code) {
            // 已选择公司信息
            CompanyListResult.CompanyBean.CompanyItem result = (CompanyListResult.CompanyBean.CompanyItem) data
                    .getSerializableExtra("result");
            // A new company sets the name and mode, then drops the area and branch because they
            // belonged to the previous company.
            inputCompany.setText(result.name);
            authFullBean.companyName = result.name;
            onManualCompany(result.id);
            // 清除之前选择的区域和店铺
            clearArea();
            clearBranch();
        } else if (resultcode == ChooseBranchsActivity.code) {
            BranchsListResult.BranchsBean.NormalItem result = (BranchsListResult.BranchsBean.NormalItem) data
                    .getSerializableExtra("result");
            // The branch name goes into the bean here; onManualBranch then sets branchId and the
            // visible field, typed if the id is empty or "custom".
            authFullBean.branchName = result.name;
            onManualBranch(result.id, result.name);

        } else if (resultcode == ChooseArea4RegisterActivity.code) {
            AreaResult.Area currentArea = (AreaResult.Area) data
                    .getSerializableExtra("area");
            AreaResult.Area currentChildArea = (AreaResult.Area) data
                    .getSerializableExtra("childArea");
            // Stores both levels: area as areaId/areaName and the child as moduleId/moduleName,
            // and shows them as "area-child".
            inputArea.setText(currentArea.name + "-" + currentChildArea.name);
            authFullBean.areaId = currentArea.id;
            authFullBean.areaName = currentArea.name;
            authFullBean.moduleId = currentChildArea.id;
            authFullBean.moduleName = currentChildArea.name;
        } else if (requestCode == CROP_PIC) {
            // 取得裁切结果并上传
            mylogger.d("得到裁切后的图片");
            if (data != null) {
                // CropPicActivity returns the cropped image as JPEG bytes under the same "bitmap"
                // key used to send it. The bytes are decoded, written over tempPhoto and uploaded
                // for the slot in picType.
                byte[] bis = data.getByteArrayExtra("bitmap");
                mylogger.d("-------裁切后的图片大小  bis length=" + bis.length);
                Bitmap bitmap = BitmapFactory
                        .decodeByteArray(bis, 0, bis.length);
                BitmapHelper.saveBitmap(bitmap, tempPhoto);
                doUploadPhoto(picType, tempPhoto);// 上传图片
            }
            mylogger.d("-------图片类型  = " + picType);
        }
    }

    /**
     * 调用裁切功能
     *
     * @param bm
     */
    private void doCropPic(Bitmap bm) {

        // Dismisses the processing dialog before handing off; UploadPhotoTask shows its own dialog
        // later.
        canceRequestDialog();
        mylogger.i("调用裁切功能");

        Bitmap bitmap = bm;

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The image travels to the crop screen as JPEG bytes at quality 90 in the intent extra.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
        byte bitmapByte[] = baos.toByteArray();

        Intent intent = new Intent(self, CropPicActivity.class);
        intent.putExtra("bitmap", bitmapByte);
        startActivityForResult(intent, CROP_PIC);

        // 注意释放资源
        bm.recycle();
        bitmap.recycle();
        mylogger.i("调用裁切功能-end");
    }

    /**
     * 上传图片并显示结果
     */
    private void doUploadPhoto(int type, final File file) {
        // Subclasses the task only to handle the result, so each callback uses the type it was
        // started with even if picType changes meanwhile.
        new UploadPhotoTask(type) {
            /**
             * This is called when doInBackground() is finished
             */
            @Override
            protected void onPostExecute(PKTBaseResult<?> result) {
                canceRequestDialog();
                if (null != result) {

                    // Only code "C0000" counts as success; any other code shows the server message
                    // and keeps the file.
                    if ("C0000".equals(result.getCode())) {
                        String picUrl = result.getUrl() + "";

                        if (picUrl != null && !"".equals(picUrl)) {
                            // For example, a URL holding {size} becomes a 90x120 thumbnail URL for
                            // the slot image. Swapping "90x120" back to "original" gives the
                            // viewer URL, while the raw URL with {size} is kept for submission.
                            picUrl = picUrl.replace("{size}", "90x120");
                        }

                        if (this.type == 1) {
                            ImageLoaderManager.loadImage(picUrl, headpic,
                                    options);
                            headpicLay2.setVisibility(View.GONE);
                            headpic.setVisibility(View.VISIBLE);
                            btnDelHead.setVisibility(View.VISIBLE);
                            headImageURL = result.getUrl() + "";
                            headImageURL4Dis = picUrl.replace("90x120",
                                    "original");
                            myPicList.set(0, headImageURL4Dis);
                        }
                        if (this.type == 2) {
                            identitypicLay2.setVisibility(View.GONE);
                            identitypic.setVisibility(View.VISIBLE);
                            btnDelIdentity.setVisibility(View.VISIBLE);
                            ImageLoaderManager.loadImage(picUrl, identitypic,
                                    options);
                            idCardImageURL = result.getUrl() + "";
                            idCardImageURL4Dis = picUrl.replace("90x120",
                                    "original");
                            myPicList.set(1, idCardImageURL4Dis);
                        }
                        if (this.type == 3) {
                            cardpicLay2.setVisibility(View.GONE);
                            cardpic.setVisibility(View.VISIBLE);
                            btnDelCard.setVisibility(View.VISIBLE);
                            ImageLoaderManager.loadImage(picUrl, cardpic,
                                    options);
                            cardImageURL = result.getUrl() + "";
                            cardImageURL4Dis = picUrl.replace("90x120",
                                    "original");
                            myPicList.set(2, cardImageURL4Dis);
                        }

                        // 删除压缩文件
                        try {
                            mylogger.i("删除临时文件  :: " + file.getAbsolutePath());
                            boolean flag = file.delete();
                            mylogger.i("删除临时文件  :: " + file.getAbsolutePath() + ",是否成功 :: " + flag);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        Toast.makeText(self, result.getMsg(), Toast.LENGTH_LONG)
                                .show();
                    }
                } else {
                    // A null result is treated as a failed upload.
                    Toast.makeText(self, "图片上传失败", Toast.LENGTH_LONG).show();
                }
            }
        }.execute(file);
    }

    /**
     * Uploads one file to the endpoint for its type: 1 head, 2 ID card, 3 business card. The
     * no-arg constructor leaves type 0, which picks no endpoint and leaves actionUrl empty.
     */
    class UploadPhotoTask extends AsyncTask<File, Void, PKTBaseResult<?>> {

        int type;

        public UploadPhotoTask() {
        }

        public UploadPhotoTask(int type) {
            this.type = type;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the upload; onPostExecute in doUploadPhoto dismisses
            // the dialog.
            showRequestDialog("正在上传图片...");
        }

        @Override
        protected PKTBaseResult<?> doInBackground(File... files) {
            PKTBaseResult<?> response = null;
            // Exactly one file is allowed; any other count throws instead of uploading.
            if (files.length != 1) {
                throw new IllegalArgumentException(
                        "We expect to process only one file");
            }
            String actionUrl = "";
            switch (type) {
                case 1:
                    actionUrl = "https://shanghai.broker-portal.example/app/broker/image/uploadBrokerHeadPicture";
                    break;
                case 2:
                    actionUrl = "https://shanghai.broker-portal.example/app/broker/image/uploadBrokerIdCardPicture";
                    break;
                case 3:
                    actionUrl = "https://shanghai.broker-portal.example/app/broker/image/uploadBrokerCardPicture";
                    break;
                default:
                    break;
            }

            Map<String, String> params = new HashMap<String, String>();
            Map<String, File> filesMap = new HashMap<String, File>();
            // The file is sent under the part name "file1" with no extra form fields.
            filesMap.put("file1", files[0]);

            mylogger.i("上传文件，文件的绝对路径为  :: " + files[0].getAbsolutePath());
            response = new PKTJsonService().uploadFile2(actionUrl,
                    filesMap, params);
            return response;
        }
    }

    /**
     * Posts the validated bean as a form. On success it shows a toast, broadcasts the auth-change
     * action so listeners can reload the status, and closes the screen. On failure the result
     * handles its own prompt; a network error only hides the dialog.
     */
    private void authenticationTask() {
        showRequestDialog("认证中...");

        GsonRequest<LoginInfo> mGsonRequest = new GsonRequest<LoginInfo>(self,
                Request.Method.POST, Urls.legalize_url,
                new Response.Listener<LoginInfo>() {
                    @Override
                    public void onResponse(LoginInfo result) {
                        canceRequestDialog();

                        if (result.isSucceed()) {
                            ToastHelper.ToastSht("认证提交成功！我们将在24小时内为您完成认证。",
                                    getApplicationContext());
                            // 发送广播重新获取认证状态
                            sendBroadcast(new Intent("com.valtavan.panketong.authChange"));
                            finish();
                        } else {
                            result.showPromptAndSkip(self);
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                canceRequestDialog();
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Every bean field is flattened into form parameters by BeanUtil.beanToMap, and
                // the session id held by the application object is added.
                Map<String, String> mParams = BeanUtil.beanToMap(authFullBean,
                        true);
                CommonAPP myapp = ((QFApplication) MyApplication.getInstance()
                        .getApplicationContext()).getXptapp();
                String appsessionid = myapp.getAppsessionid();
                mylogger.d("请求参数：：" + mParams);
                mParams.put("appsessionid", appsessionid);
                return mParams;
            }

            @Override
            public Type getDefineType() {
                // Gives the request the Gson type for parsing the reply into LoginInfo.
                return new TypeToken<LoginInfo>() {
                }.getType();
            }

        };
        // One attempt with a 30000 ms timeout and no retries, so a slow submission is not posted
        // twice.
        mGsonRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0F));
        mQueue.add(mGsonRequest);
    }
}
