/*
 * Loads the public pictures for one garden on a background thread, shows them in a checkable grid,
 * and returns the checked ones to the caller. The caller passes how many pictures are already set,
 * the picture kind ("layout" or "garden"), the garden id, and lists of public pictures already
 * chosen; matching grid items start out checked. Grid taps update the adapter's position-keyed
 * check map and a counter that caps the total for each kind. On confirm, each checked picture is
 * returned twice: once as shown, and once with its size turned back into "{size}". Layout results
 * use code 113 and all others use 1160.
 */
package com.valtavan.panketong;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.valtavan.adapter.ValtaVanPicLibAdapter;
import com.valtavan.bean.PictureItem;
import com.valtavan.bean.jsonresult.PKTBaseResult;
import com.valtavan.net.PKTJsonService;
import com.valtavan.panketong.base.PKTBaseActivity;
import com.valtavan.ui.MyAutoFitGridView;
import com.valtavan.util.MyLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择Q房公共图片库
 */
public class ChooseValtaVanPicLibsActivity extends PKTBaseActivity implements View.OnClickListener {
    private MyLogger mylogger = MyLogger.getLogger();

    private Button btn_right, btn_ok;
    private MyAutoFitGridView gridview_valtavan_piclibs;
    private ValtaVanPicLibAdapter valtavanPicLibAdapter;
    /**
     * Grid data. Adapter positions and check-map keys are indexes into this list, which
     * GetRoomPictureTask fills.
     */
    private ArrayList<PictureItem> valtavanPicList = new ArrayList<PictureItem>();
    /**
     * Checked pictures exactly as shown, with the 180x135 size in their URLs.
     */
    private ArrayList<PictureItem> choosedPicList = new ArrayList<PictureItem>();//用于保存图片s对象
    /**
     * Copies of the checked pictures whose URLs carry "{size}" again, for saving.
     */
    private ArrayList<PictureItem> choosedPicList4Save = new ArrayList<PictureItem>();//用于保存图片s对象
    /**
     * Result code when picType is "layout". code_xiaoqu is used for every other type.
     */
    protected static final int code = 113;
    protected static final int code_xiaoqu = 1160;
    /**
     * Both lists are replaced in onCreate by the caller's lists. They only serve to preselect grid
     * items whose URL matches.
     */
    private ArrayList<PictureItem> layoutPublicPicList = new ArrayList<PictureItem>();
    private ArrayList<PictureItem> gardenPublicPicList = new ArrayList<PictureItem>();
    private DisplayImageOptions options;
    private ImageView errImageView;

    private ProgressBar loadProgressBar;
    private View errView;
    private TextView loadTextView;
    private View llaybottom;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_valtavan_pic_lib);
        // Defaults to 0 when the caller passes no count. It is added to checkNum when checking the
        // cap.
        picNum = getIntent().getIntExtra("picNum", 0);
        mylogger.i("已设置的图片数  == " + picNum);
        picType = getIntent().getStringExtra("picType");
        gardenId = getIntent().getStringExtra("gardenId");
        mylogger.i("图片类型  == " + picType);
        layoutPublicPicList = (ArrayList<PictureItem>) getIntent().getSerializableExtra("layoutPublicPicList");
        gardenPublicPicList = (ArrayList<PictureItem>) getIntent().getSerializableExtra("gardenPublicPicList");

        initViews();
        initListeners();

        // The garden id becomes params[0] of the task, and the constructor fixes the picture type
        // for that task.
        new GetRoomPictureTask(picType).execute(gardenId);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean isCanScroll() {
        return false;
    }

    @Override
    public View getNetErrView() {
        return findViewById(R.id.rlay_neterr);
    }

    public void initViews() {
        ((TextView) findViewById(R.id.title)).setText("Q房公共库");

        btn_right = (Button) findViewById(R.id.btn_right);
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setText("取消");
        btn_ok = (Button) findViewById(R.id.btn_ok);
        gridview_valtavan_piclibs = (MyAutoFitGridView) findViewById(R.id.gridview_valtavan_piclibs);

        errView = findViewById(R.id.errView);
        loadProgressBar = (ProgressBar) findViewById(R.id.progressBar1);
        errImageView = (ImageView) findViewById(R.id.imageView1);
        loadTextView = (TextView) findViewById(R.id.tvState);
        llaybottom = (View) findViewById(R.id.llaybottom);
        // One placeholder image covers loading, an empty URI and failure. RGB_565 uses two bytes
        // per pixel instead of the four of ARGB_8888. Images are cached in memory and on disk.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.qf_item_default)
                .showImageForEmptyUri(R.drawable.qf_item_default).showImageOnFail(R.drawable.qf_item_default)
                .cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
    }

    public void initListeners() {
        btn_right.setOnClickListener(this);
        btn_ok.setOnClickListener(this);
        errView.setOnClickListener(this);

        gridview_valtavan_piclibs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's ViewHolder comes from its tag. The checkbox is toggled in code, and
                // its new state is stored under this position so btn_ok can read it later.
                ValtaVanPicLibAdapter.ViewHolder holder = (ValtaVanPicLibAdapter.ViewHolder) view.getTag();
                holder.ckb_item.toggle();
                valtavanPicLibAdapter.getCheckStatMap().put(position, holder.ckb_item.isChecked());
                if (holder.ckb_item.isChecked()) {// 为选中状态
                    checkNum++;
                } else {// 为取消选中状态
                    checkNum--;
                }
                // Caps the total at 4 for layout and 10 for garden by undoing the tap. Example:
                // with picNum 3 and one layout picture checked, checking a second gives 3 + 2 = 5
                // > 4. The box is toggled back, the map is updated, and checkNum returns to 1.
                // Unchecking only lowers the count, so it never trips the cap, and other types
                // have no cap.
                if ("layout".equals(picType)) {
                    if (picNum + checkNum > 4) {
                        Toast.makeText(self, "上传图片已满.", Toast.LENGTH_SHORT).show();
                        holder.ckb_item.toggle();
                        valtavanPicLibAdapter.getCheckStatMap().put(position, holder.ckb_item.isChecked());
                        checkNum--;
                    }
                } else if ("garden".equals(picType)) {
                    if (picNum + checkNum > 10) {
                        Toast.makeText(self, "上传图片已满.", Toast.LENGTH_SHORT).show();
                        holder.ckb_item.toggle();
                        valtavanPicLibAdapter.getCheckStatMap().put(position, holder.ckb_item.isChecked());
                        checkNum--;
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_right:// 取消
                finish();
                break;
            case R.id.errView:
                // Retries the load with the same type and garden id.
                new GetRoomPictureTask(picType).execute(gardenId);
                fixRepeatSubmit(v);
                break;
            case R.id.btn_ok:// 确定
                // Positions run from 0 up to the adapter count and index valtavanPicList, which
                // the adapter was built from.
                for (int i = 0; i < valtavanPicLibAdapter.getCount(); i++) {
                    Boolean state = valtavanPicLibAdapter.getCheckStatMap().get(i);
                    if (state) {
                        PictureItem item = valtavanPicList.get(i);
                        choosedPicList.add(item);
                        // A new PictureItem is built so that rewriting its URL leaves the
                        // displayed item, and the one added to choosedPicList, unchanged.
                        PictureItem savedItem = new PictureItem(item.pictureSource, item.pictureUrl, item.pictureType,
                                item.pictureTypeName, item.pictureSerial, item.isCover);
                        // 保存时，修改URL后面的尺寸为{size}
                        String picurl = savedItem.getPictureUrl().replace("180x135", "{size}");
                        // The replace above undoes the "{size}" to 180x135 substitution made at
                        // load time. For example, a URL ending in _180x135.jpg ends in _{size}.jpg
                        // here.
                        savedItem.setPictureUrl(picurl);
                        choosedPicList4Save.add(savedItem);
                    }
                }
                // With nothing checked, the screen stays open after the toast and no result is
                // set.
                if (choosedPicList.size() <= 0) {
                    Toast.makeText(self, "请选择图片.", Toast.LENGTH_SHORT).show();
                    break;
                }

                Intent chooseIntent = new Intent();
                mylogger.i("选中的图片列表大小:" + choosedPicList.size());
                chooseIntent.putExtra("ChoosedPicList", choosedPicList);
                chooseIntent.putExtra("choosedPicList4Save", choosedPicList4Save);
                // Any picType other than "layout", including null, returns code_xiaoqu.
                if ("layout".equals(picType)) {
                    setResult(code, chooseIntent);
                } else {
                    setResult(code_xiaoqu, chooseIntent);
                }
                finish();
                break;
            default:
                break;
        }

    }

    /**
     * Counts only the pictures checked on this screen. picNum holds the ones already set
     * elsewhere.
     */
    private int checkNum = 0; // 记录选中的图片数量

    private int picNum = 0;
    private String picType = "layout";
    private String gardenId = "";

    private void dataChanged() {
        valtavanPicLibAdapter.notifyDataSetChanged();
    }

    /**
     * Fetches the public picture list off the main thread and fills the grid in onPostExecute. Its
     * picType field shadows the activity's. The no-argument constructor leaves it null, so neither
     * type branch adds any items.
     */
    class GetRoomPictureTask extends AsyncTask<String, Void, PKTBaseResult<List<PictureItem>>> {

        public GetRoomPictureTask() {
            super();
        }

        String picType;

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
            // The error view doubles as the loading state. It is disabled so it cannot be tapped
            // to start another load while this one runs.
            errView.setVisibility(View.VISIBLE);
            errView.setEnabled(false);
            loadProgressBar.setVisibility(View.VISIBLE);
            errImageView.setVisibility(View.GONE);
            loadTextView.setText("正在努力加载");
        }

        @Override
        protected PKTBaseResult<List<PictureItem>> doInBackground(String... params) {

            // Runs on a worker thread, and params[0] is the garden id passed to execute.
            return new PKTJsonService().getPublicPicture(params[0], picType);
        }

        @Override
        protected void onPostExecute(PKTBaseResult<List<PictureItem>> data) {
            // Re-enabled on every outcome, so the error view can be tapped to retry.
            errView.setEnabled(true);
            if (data != null) {
                // Only a result whose code equals "C0000" counts as loaded. Any other code shows
                // the load-failure message.
                if ("C0000".equals(data.getCode())) {
                    if (data.getPublicList() != null && data.getPublicList().size() > 0) {
                        errView.setVisibility(View.GONE);
                        llaybottom.setVisibility(View.VISIBLE);
                        if ("layout".equals(picType)) {
                            ArrayList<PictureItem> list = (ArrayList<PictureItem>) data.getPublicList();
                            if (list != null && list.size() > 0) {
                                for (PictureItem item : list) {
                                    // Each item is cloned and tagged with type LAYOUT and source
                                    // PUBLIC, so the objects the service returned are left
                                    // unchanged.
                                    PictureItem picitem = (PictureItem) item.clone();
                                    picitem.setPictureType("LAYOUT");
                                    picitem.setPictureSource("PUBLIC");
                                    // Preselection compares URLs before the {size} substitution
                                    // below, so it matches against the URL as the server sent it.
                                    for (PictureItem pic : layoutPublicPicList) {
                                        if (pic.pictureUrl.equals(picitem.pictureUrl)) {
                                            picitem.setCheck(true);
                                            break;
                                        }
                                    }
                                    // Puts a 180x135 thumbnail size into the URL for the grid, and
                                    // btn_ok reverses this for the saved copies.
                                    picitem.setPictureUrl(picitem.pictureUrl.replace("{size}", "180x135"));
                                    valtavanPicList.add(picitem);
                                }
                            }
                        } else if ("garden".equals(picType)) {
                            ArrayList<PictureItem> list = (ArrayList<PictureItem>) data.getPublicList();
                            if (list != null && list.size() > 0) {
                                for (PictureItem item : list) {
                                    // Same steps as the layout branch, but tagged GARDEN and
                                    // matched against gardenPublicPicList.
                                    PictureItem picitem = (PictureItem) item.clone();
                                    picitem.setPictureType("GARDEN");
                                    picitem.setPictureSource("PUBLIC");
                                    for (PictureItem pic : gardenPublicPicList) {
                                        if (pic.pictureUrl.equals(picitem.pictureUrl)) {
                                            picitem.setCheck(true);
                                            break;
                                        }
                                    }
                                    picitem.setPictureUrl(picitem.pictureUrl.replace("{size}", "180x135"));
                                    valtavanPicList.add(picitem);
                                }
                            }
                        }
                    } else {

                        // An empty or missing list shows the no-data message and hides the confirm
                        // bar, but the adapter is still built below.
                        errView.setVisibility(View.VISIBLE);
                        loadProgressBar.setVisibility(View.GONE);
                        errImageView.setVisibility(View.VISIBLE);
                        loadTextView.setText("暂时没有数据，点击重新加载！");
                        llaybottom.setVisibility(View.GONE);
                    }
                    // A new adapter is set on every successful response, including an empty one.
                    valtavanPicLibAdapter = new ValtaVanPicLibAdapter(self, valtavanPicList, options);
                    gridview_valtavan_piclibs.setAdapter(valtavanPicLibAdapter);
                } else {
                    // On a non-success code, the retry message is shown and the confirm bar
                    // hidden. The grid keeps whatever adapter it had before.
                    errView.setVisibility(View.VISIBLE);
                    loadProgressBar.setVisibility(View.GONE);
                    llaybottom.setVisibility(View.GONE);
                    errImageView.setVisibility(View.VISIBLE);
                    loadTextView.setText("加载数据失败，点击重新加载！");
                }
            } else {
                // A null result from the service is handled the same way as a failed code.
                errView.setVisibility(View.VISIBLE);
                loadProgressBar.setVisibility(View.GONE);
                llaybottom.setVisibility(View.GONE);
                errImageView.setVisibility(View.VISIBLE);
                loadTextView.setText("加载数据失败，点击重新加载！");
            }
        }
    }
}
