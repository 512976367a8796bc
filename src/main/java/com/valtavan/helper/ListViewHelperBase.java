/*
 * Drives a ListView from a network list. setListView styles the view, sets up an empty view in a
 * loading state, clears items and attaches the adapter. geneItems then sends a Volley
 * StringRequest, or parses dummy data in debug runs. parseData picks the JSON class by the name of
 * getDefineType, stores the reply in handledResult, calls finishParse and onParseComplete, and
 * hands the row list to finishLoadDataInUiThread; error codes and network failures go through
 * handleData. The adapter reads items directly, so subclasses append to items and notify it, and
 * requests are tagged with this helper so that a new setListView cancels pending ones.
 */
package com.valtavan.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valtavan.bean.CommonAPP;
import com.valtavan.bean.ModelWrapper;
import com.valtavan.bean.base.ReturnResult;
import com.valtavan.bean.jsonresult.BranchsListResult;
import com.valtavan.bean.jsonresult.CompanyListResult;
import com.valtavan.bean.jsonresult.PKTRoomPagerResult;
import com.valtavan.panketong.R;
import com.valtavan.panketong.base.MyApplication;
import com.valtavan.panketong.base.QFApplication;
import com.valtavan.util.MyLogger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 列表帮助类
 * <p/>
 * 采用BaseAdapter实现ListView
 * <p/>
 * <p/>
 */
public abstract class ListViewHelperBase<ListViewItemDataType, ListViewType extends ListView, AdapterType extends BaseAdapter> {
    private MyLogger mylogger = MyLogger.getLogger();
    /**
     * Rows shown by the adapter, shared by getCount, getItem and the subclasses that append pages.
     */
    protected ArrayList<ListViewItemDataType> items = new ArrayList<>();

    protected ListViewType listView;
    protected Handler mHandler;
    protected AdapterType mAdapter;
    protected Context context;
    /**
     * When true, parseData empties items before each reply, so the new page replaces the list
     * instead of extending it.
     */
    protected boolean pullRefresh = false;
    /**
     * The empty view and its parts are set in setListView only when isShowEmptyView is true;
     * finishLoadDataInUiThread relies on them in that case.
     */
    View errorView;
    ImageView imageView1;
    TextView tipText, tipText2;
    private String noDataTip = "暂无数据";
    protected boolean isShowLoadingDialog = false;
    protected int loadMark;
    /**
     * Last parsed reply, set in parseData before any success check, so it also holds failed
     * replies.
     */
    public ReturnResult handledResult;

    /**
     * The Handler binds to the Looper of the constructing thread. getListViewAdapter runs inside
     * this constructor, so an override of it runs before subclass fields are initialized.
     */
    public ListViewHelperBase(Context c) {
        context = c;
        mHandler = new Handler();
        mAdapter = getListViewAdapter();

    }

    /**
     * Same as the one-argument constructor, but it also sets mQueue, which executeUseVolley needs.
     */
    public ListViewHelperBase(Context c, RequestQueue queue) {
        context = c;

        mQueue = queue;

        mHandler = new Handler();
        mAdapter = getListViewAdapter();

    }

    public abstract String getUrl();

    /**
     * 定义返回的数据类型
     */
    public abstract Type getDefineType();

    /**
     * 获取view,列表子项
     *
     * @param position
     * @param convertView
     * @param parent
     * @return
     */
    public abstract View getItemView(int position, View convertView, ViewGroup parent);

    /**
     * 得到通信的方法，POST和GET
     */
    public abstract int getMethod();

    /**
     * 得到通信中的参数
     */
    public abstract Map<String, String> getParam();



    /**
     * 获取通信生成的结果
     *
     */
    public ReturnResult getResult() {
        return handledResult;
    }

    /**
     * 设置通信生成的结果
     *
     * @param result
     */
    public void setHandledResult(ReturnResult result) {
        this.handledResult = result;
    }

    public void onParseComplete(Object result) {

    }

    public abstract void finishParse();

    /**
     * 初始化列表数据
     *
     * @param _listView
     */
    public void setListView(ListViewType _listView) {
        // A fresh load supersedes the replies still pending, which would add their page again.
        if (mQueue != null) mQueue.cancelAll(this);

        // 获取ListView对象
        this.listView = _listView;
        listView.setCacheColorHint(listView.getContext().getResources().getColor(
                R.color.transparent));

        if (isShowDivider()) {
            listView.setDivider(listView.getResources().getDrawable(
                    R.drawable.common_divider_line));
        } else {
            // 去掉分隔线
            listView.setDivider(null);
        }
        if (isShowEmptyView()) {
            if (listView.getEmptyView() == null) {

                ViewGroup parentView = (ViewGroup) listView.getParent();
                // The empty view is inflated with the parent only for layout params (not
                // attached), then inserted at the list's own index, so it takes the list's place
                // in the order and the list moves one slot down.
                errorView = ((Activity) listView.getContext()).getLayoutInflater()
                        .inflate(R.layout.common_error_loaded_no_title, parentView,
                                false);
                onEmptyViewCreate(errorView);
                // getChildIndex gives -1 when the list is not a direct child, and addView with -1
                // appends at the end.
                int listviewindex = getChildIndex(parentView, listView);
                parentView.addView(errorView, listviewindex);
                listView.setEmptyView(errorView);

            }
            // Read back from the list, so an empty view that a caller set earlier is used instead
            // of inflating one; either way it must contain imageView1, tvState, tvState2 and
            // progressBar1.
            errorView = listView.getEmptyView();
            imageView1 = (ImageView) errorView.findViewById(R.id.imageView1);
            tipText = (TextView) errorView.findViewById(R.id.tvState);
            tipText2 = (TextView) errorView.findViewById(R.id.tvState2);
            // 设置不可见
            imageView1.setVisibility(View.GONE);
            tipText2.setVisibility(View.GONE);
            // Every setListView call, including reLoad, returns the empty view to the loading look
            // until finishLoadDataInUiThread runs.
            tipText.setText("正在努力加载");
            errorView.findViewById(R.id.progressBar1).setVisibility(View.VISIBLE);

        }

        // 设置Adapter
        items.clear();
        // This method loads nothing itself; subclasses such as ListViewHelper call geneItems after
        // it.
        listView.setAdapter(mAdapter);
    }

    protected void onEmptyViewCreate(View errorView) {

    }

    public AdapterType getListViewAdapter() {
        return (AdapterType) new BaseAdapter() {
            public long getItemId(int position) {
                return position;
            }

            public Object getItem(int position) {
                // Returns the position, not the row; row data comes from the outer getItem(pos).
                return position;
            }

            public int getCount() {

                // A getLimitSize of 0 means no cap; with a cap of 5, 8 items show 5 rows and 3
                // items show 3.
                return getLimitSize() != 0 && items.size() > getLimitSize() ? getLimitSize() : items.size();
            }

            public View getView(int position, View convertView, ViewGroup parent) {

                // Row views come from the subclass's getItemView, which reads items by position.
                View view = ListViewHelperBase.this.getItemView(position, convertView, parent);
                return view;
            }
        };
    }

    public void reLoad() {
        // Re-runs setListView on the same view; whether a request follows depends on the subclass
        // override, as in ListViewHelper.
        setListView(listView);
    }

    protected void geneItems() {
        mylogger.i("列表相关参数 ：：" + getMethod() + " , " + getUrl() + " , " + getParam());
        // In debug runs the string from genDummpyData goes straight to parseData and no request is
        // sent.
        if (!isDebugRun()) {
            executeUseVolley(getMethod(), getUrl(), getParam());
        } else {
            parseData(genDummpyData());
        }
    }


    protected boolean isDebugRun() {
        return false;
    }

    protected String genDummpyData() {
        return "";
    }

    /**
     * 新的通信方式
     */
    protected RequestQueue mQueue;

    /**
     * Synchronized on this helper. A null or empty URL returns without a request and without
     * touching the empty view. mQueue must be non-null when this runs.
     */
    private synchronized void executeUseVolley(int mMethod, String posturl, final Map<String, String> params) {

        if (posturl == null || "".equals(posturl)) {
            return;
        }
        StringRequest request = new StringRequest(mMethod, posturl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                parseData(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures become a ReturnResult with code C0007 for a timeout and C0008
                // otherwise, so they take the same handleData path as error codes from the server.
                ReturnResult<ReturnResult> retutnResult = new ReturnResult<>();
                if (TimeoutError.class.isInstance(error)) {
                    retutnResult.setCode("C0007");
                    retutnResult.setMsg("读取数据超时.");
                } else {
                    retutnResult.setCode("C0008");
                    retutnResult.setMsg("网络连接出错，请稍后重试.");
                }
                handleData(retutnResult);
            }
        }) {

            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> mParams = new HashMap<String, String>();
                if (params != null) {
                    // A non-null caller map is used as is, so the appsessionid entry is also added
                    // to that map.
                    mParams = params;
                }
                CommonAPP myapp = ((QFApplication) MyApplication
                        .getInstance().getApplicationContext()).getXptapp();

                String appsessionid = myapp.getAppsessionid();
                if (!TextUtils.isEmpty(appsessionid)) {
                    mParams.put("appsessionid", appsessionid);
                }

                return mParams;
            }
        };

        // 30-second timeout, no retries and a backoff multiplier of 1.0.
        request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0, 1.0f));

        // This tag matches the cancelAll(this) call in setListView.
        request.setTag(this);
        mQueue.add(request);

    }

    /**
     * 数据解析
     *
     * @param result
     */
    private void parseData(String result) {
        mylogger.w("定义的数据类型  :: " + getDefineType());
        mylogger.i("返回数据  == " + result);
        // Clearing happens before the reply is checked, so a failed pull-refresh also leaves items
        // empty.
        if (pullRefresh) {
            items.clear();
        }
        // The reply class is chosen by a substring of the type's name, tested in this order; a
        // type that matches none falls to the last branch.
        if (getDefineType().toString().contains("RoomPagerResult")) {
            PKTRoomPagerResult returnResult = new com.google.gson.Gson().fromJson(result, getDefineType());
            setHandledResult(returnResult);

            // Only code C0000 with a non-null row list takes the success path; otherwise
            // handleData shows the result's prompt.
            if ("C0000".equals(returnResult.getCode())) {
                if (returnResult.getValueMap() != null) {
                    finishParse();
                    onParseComplete(returnResult);
                    finishLoadDataInUiThread((List<ListViewItemDataType>) returnResult.getValueMap().getRoomCommentList());

                } else {
                    handleData(returnResult);
                    finishLoadDataInUiThread(null);
                }


            } else {
                handleData(returnResult);
                finishLoadDataInUiThread(null);
            }

        } else if (getDefineType().toString().contains("CompanyListResult")) {
            CompanyListResult returnResult = new com.google.gson.Gson().fromJson(result, getDefineType());
            setHandledResult(returnResult);

            if ("C0000".equals(returnResult.getCode())) {
                if (returnResult.getResult().getCompanies() != null) {
                    finishParse();
                    onParseComplete(returnResult);
                    finishLoadDataInUiThread((List<ListViewItemDataType>) returnResult.getResult().getCompanies());

                } else {
                    handleData(returnResult);
                    finishLoadDataInUiThread(null);
                }


            } else {
                handleData(returnResult);
                finishLoadDataInUiThread(null);
            }

        } else if (getDefineType().toString().contains("BranchsListResult")) {
            BranchsListResult returnResult = new com.google.gson.Gson().fromJson(result, getDefineType());
            setHandledResult(returnResult);

            if ("C0000".equals(returnResult.getCode())) {
                if (returnResult.getResult().getBranchs() != null) {
                    finishParse();
                    onParseComplete(returnResult);
                    finishLoadDataInUiThread((List<ListViewItemDataType>) returnResult.getResult().getBranchs());

                } else {
                    handleData(returnResult);
                    finishLoadDataInUiThread(null);
                }

            } else {
                handleData(returnResult);
                finishLoadDataInUiThread(null);
            }

        }
        else if (getDefineType().toString().contains("SFRankList")) {
            ReturnResult returnResult = new com.google.gson.Gson().fromJson(result, getDefineType());
            setHandledResult(returnResult);

            if ("C0000".equals(returnResult.getCode())) {
                if (((ModelWrapper.SFRankList) returnResult.getResult()).rankList != null) {
                    finishParse();
                    // Unlike the other branches, onParseComplete here receives the inner
                    // SFRankList result, not the whole reply.
                    onParseComplete(returnResult.getResult());
                    finishLoadDataInUiThread((List<ListViewItemDataType>) ((ModelWrapper.SFRankList) returnResult.getResult()).rankList);

                } else {
                    handleData(returnResult);
                    finishLoadDataInUiThread(null);
                }

            } else {
                handleData(returnResult);
                finishLoadDataInUiThread(null);
            }
        } else {
            // 返回结果
            ReturnResult returnResult = new com.google.gson.Gson().fromJson(result, getDefineType());
            setHandledResult(returnResult);
            finishParse();
            onParseComplete(returnResult.getResult());
            mylogger.w("returnResult.getData() == " + returnResult.getData());
            if(returnResult.getData()!=null){
                finishLoadDataInUiThread((List<ListViewItemDataType>) returnResult.getData());
            }else {
                finishLoadDataInUiThread((List<ListViewItemDataType>) returnResult.getResult());
            }

        }
    }

    /**
     * A null result does nothing. Otherwise it shows the result's prompt through showPromptAndSkip
     * and ends the load with no rows, so the empty view shows the no-data tip.
     */
    private void handleData(ReturnResult result) {
        if (result != null) {

            result.showPromptAndSkip(context);
            finishLoadDataInUiThread(null);
        }
    }

    /**
     * Network replies reach this method through Volley's listeners, which run on the main thread
     * by default. It ends the loading look by hiding the progress bar and making a tap on the
     * empty view call reLoad. With no rows it also shows the image, the second tip and
     * getNoDataTip, while non-empty rows are left to subclasses.
     */
    protected void finishLoadDataInUiThread(List<ListViewItemDataType> newItems) {
        if (isShowEmptyView()) {

            errorView.findViewById(R.id.progressBar1).setVisibility(View.GONE);
            errorView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    reLoad();
                }
            });
            if (newItems == null || newItems.size() == 0) {
                imageView1.setVisibility(View.VISIBLE);
                tipText2.setVisibility(View.VISIBLE);
                tipText.setText(getNoDataTip());

            }
        }
    }


    public ArrayList<ListViewItemDataType> getItems() {
        return items;
    }

    /**
     * Returns the first index whose child is the same object as mView, or -1 if there is none.
     */
    private int getChildIndex(ViewGroup mViewGroup, View mView) {
        int index = -1;
        for (int i = 0; i < mViewGroup.getChildCount(); i++) {
            if (mViewGroup.getChildAt(i) == mView) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Override to return false to skip the empty view; errorView and its parts then stay unset.
     */
    public boolean isShowEmptyView() {
        return true;
    }

    public boolean isShowDivider() {
        return true;

    }

    /**
     * 限制显示条数，永远不能超过list的实际最大值,0标示不限制
     *
     * @return  list数目
     */
    protected int getLimitSize() {
        return 0;
    }

    public boolean isShowLoadingDialog() {
        return isShowLoadingDialog;
    }

    public void setShowLoadingDialog(boolean isShowLoadingDialog) {
        this.isShowLoadingDialog = isShowLoadingDialog;
    }

    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }

    public AdapterType getmAdapter() {
        return mAdapter;
    }

    /**
     * 获取某一项的数据
     *
     * @param pos
     * @return
     */
    public ListViewItemDataType getItem(int pos) {
        // Throws IndexOutOfBoundsException for a pos outside items.
        return items.get(pos);

    }


    public String getNoDataTip() {
        return noDataTip;
    }

    public void setNoDataTip(String noDataTip) {
        this.noDataTip = noDataTip;
    }
}
