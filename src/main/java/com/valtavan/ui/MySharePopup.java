/*
 * A popup menu that shows two grids of ShareActionItem entries: a share grid and an operation
 * grid. Items go into two lists through the add and clean methods, which set a dirty flag; the
 * next show call sees the flag and rebuilds both grid adapters from the lists. Each show method
 * places the window in its own way (at the anchor, centred, below a title bar, or at the screen
 * bottom) and reveals the translucent background view. A tap on a grid cell dismisses the popup
 * and then passes the item and its position to that grid's listener. dismiss plays an exit
 * animation first and only calls dismissTrue, which really closes the window, 20 ms after that
 * animation ends.
 */
package com.valtavan.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valtavan.bean.ShareActionItem;
import com.valtavan.panketong.R;
import com.valtavan.util.DisplayUtil;
import com.valtavan.util.MyLogger;

import java.util.ArrayList;

/**
 * popupWindow 弹出菜单
 *
 */
public class MySharePopup extends PopupWindow {
    private MyLogger mylogger = MyLogger.getLogger();
    private View bgView, layText,layLine;
    private MyAutoFitGridView gridview_share,gridview_operation;
    protected final int LIST_PADDING = 10;
    private LayoutInflater mInflater;
    /**
     * Reused scratch storage for the anchor's bounds: mLocation receives getLocationOnScreen
     * output and mRect is built from it, so no new objects are made per show.
     */
    private Rect mRect = new Rect();
    private final int[] mLocation = new int[2];
    private int popupGravity = Gravity.NO_GRAVITY;
    /**
     * Backing list for gridview_share; a grid position indexes straight into this list, both in
     * the adapter and in the click handler.
     */
    private ArrayList<ShareActionItem> mShareActionItems = new ArrayList<ShareActionItem>();
    private ArrayList<ShareActionItem> mOperationActionItems = new ArrayList<ShareActionItem>();
    /**
     * Set by every add and by a clean that actually removes items; populateActions clears it, so
     * adapters are rebuilt only on the first show after a change.
     */
    private boolean mIsDirty;
    private int textColor;
    /**
     * May be null; preShow runs before showCeneter, showBellowTitleBar and showAtBottom, and
     * handleEvent runs at the start of every dismiss.
     */
    MyPopupCallback callback;
    private Context mContext;
    private OnItemOnClickListener mShareItemOnClickListener, mOperationItemOnClickListener;
    /**
     * Created on the constructing thread, so the delayed real dismissal posted through postDelayed
     * runs on that thread's looper.
     */
    private Handler handler;

    public MySharePopup(Context context, int width, int height, int textColor, MyPopupCallback callback) {
        // The content view must be inflated inside the super call, since super has to come first;
        // initUI later looks up every child view in it.
        super(LayoutInflater.from(context).inflate(R.layout.share_pop, null), width, height);
        mContext = context;
        this.textColor = textColor;
        this.callback = callback;
        mInflater = LayoutInflater.from(context);
        handler = new Handler();
        //设置触屏点击事件
        this.setFocusable(true);
        this.setTouchable(true);
        this.setOutsideTouchable(true);
        //设置宽度和高度
        this.setWidth(width);
        this.setHeight(height);
        //设置背景图片,需要设置背景图片才可以拿到外部触屏事件
        this.setBackgroundDrawable(new BitmapDrawable());
        // Needs the content view that the super call has already installed.
        initUI();
    }

    public MySharePopup(Context context, MyPopupCallback callback) {

        // Wraps content on both axes and uses white as the text colour.
        this(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Color.WHITE, callback);
    }

    private void initUI() {
        gridview_share = (MyAutoFitGridView) getContentView().findViewById(R.id.gridview_share);
        gridview_operation = (MyAutoFitGridView) getContentView().findViewById(R.id.gridview_operation);

        bgView = getContentView().findViewById(R.id.alphaBg);

        layText=getContentView().findViewById(R.id.layText);
        layLine=getContentView().findViewById(R.id.layLine);

        // Dismiss runs before the listener, so the listener runs while the exit animation is
        // playing. The position matches mShareActionItems only while the list is unchanged since
        // the last populateActions.
        gridview_share.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView,
                                    View view, int position, long l) {

                dismiss();
                if (mShareItemOnClickListener != null) {
                    mShareItemOnClickListener.onItemClick(
                            mShareActionItems.get(position), position
                    );
                }
            }
        });


        gridview_operation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView,
                                    View view, int position, long l) {

                dismiss();
                if (mOperationItemOnClickListener != null) {
                    mOperationItemOnClickListener.onItemClick(
                            mOperationActionItems.get(position), position
                    );
                }
            }
        });
    }

    /**
     * GONE rather than INVISIBLE, so a false flag makes layText and layLine take no space in the
     * layout.
     */
    public void showShareView(boolean flag){
        if(flag){
            layText.setVisibility(View.VISIBLE);
            layLine.setVisibility(View.VISIBLE);
        }else{
            layText.setVisibility(View.GONE);
            layLine.setVisibility(View.GONE);
        }
    }

    /**
     * Uses NO_GRAVITY with x = anchor window x minus LIST_PADDING and y = anchor screen bottom
     * plus anchor.getTop(). For example, an anchor at screen y 200 with height 48 and top 10 gives
     * y = 248 + 10 = 258. This method calls neither preShow nor sets pupType, so the exit
     * animation follows the last pupType.
     */
    public void show(View anchor) {
        /**
         * 获得anchor在屏幕上的位置
         * 对应  Rect
         */
        anchor.getLocationOnScreen(mLocation);
        mRect.set(
                mLocation[0],
                mLocation[1],
                mLocation[0] + anchor.getWidth(),
                mLocation[1] + anchor.getHeight()
        );
        if (mIsDirty) {
            populateActions();
        }
        int[] outLocation = new int[2];
        anchor.getLocationInWindow(outLocation);
        // Unlike the animated show methods, here the background appears at once with no fade.
        bgView.setVisibility(View.VISIBLE);
        this.showAtLocation(anchor,
                popupGravity, outLocation[0] - LIST_PADDING, mRect.bottom + anchor.getTop()
        );
    }

    /**
     * 居中显示
     *
     * @param parent
     */


    public void showCeneter(View parent) {
        if (callback != null) {
            callback.preShow();
        }
        if (mIsDirty) {
            populateActions();
        }
        bgView.setVisibility(View.VISIBLE);
        // Centred on the parent's window with zero offsets; pupType is left as it was.
        this.showAtLocation(parent,
                Gravity.CENTER, 0, 0
        );
    }

    /**
     * Selects the exit animation in dismiss: 0, set by showBellowTitleBar, slides up out; 1, set
     * by showAtBottom, slides down out.
     */
    private int pupType = 0;

    /**
     * 显示在ActionBar下面,根据ActionBar和显示的view大小来计算显示的位置
     *
     * @param anchor
     */
    public void showBellowTitleBar(View anchor) {
        if (callback != null) {
            callback.preShow();
        }
        pupType = 0;
        anchor.getLocationOnScreen(mLocation);
        mRect.set(
                mLocation[0],
                mLocation[1],
                mLocation[0] + anchor.getWidth(),
                mLocation[1] + anchor.getHeight()
        );
        if (mIsDirty) {
            populateActions();
        }
        int[] outLocation = new int[2];
        anchor.getLocationInWindow(outLocation);
        // The vertical offset centres the anchor within a bar of DisplayUtil.dip2px(mContext, 50)
        // pixels. If that call returns 100 and the anchor is 40 px tall, the offset is 30 px; it
        // goes negative when the anchor is taller than the bar.
        this.showAsDropDown(anchor, 0,
                (DisplayUtil.dip2px(mContext, 50) - anchor.getHeight()) / 2
        );

        // The background stays hidden while the content slides down, and is made visible and faded
        // in only when the slide ends.
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.common_slide_down_in);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                bgView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                bgView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                bgView.setVisibility(View.VISIBLE);
                bgView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.common_fade_in));
            }
        });
        getContentView().startAnimation(animation);

    }

    /**
     * 显示在屏幕底部
     *
     * @param anchor
     */
    public void showAtBottom(View anchor) {
        if (callback != null) {
            callback.preShow();
        }
        // Marks bottom mode so dismiss slides the content down and out.
        pupType = 1;
        anchor.getLocationOnScreen(mLocation);
        if (mIsDirty) {
            populateActions();
        }
        int[] outLocation = new int[2];
        anchor.getLocationInWindow(outLocation);
        // The anchor only supplies the window token; placement is bottom-centre with zero offsets.
        this.showAtLocation(anchor,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
                0
        );

        // Here the background is not hidden at animation start; it is made visible and faded in
        // only when the slide-up ends.
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.common_slide_up_in);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                bgView.setVisibility(View.VISIBLE);
                bgView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.common_fade_in));
            }
        });
        getContentView().startAnimation(animation);
    }

    @Override
    public void dismiss() {
        // handleEvent runs before any animation, so the callback sees the close before the window
        // actually leaves the screen.
        if (callback != null) {
            callback.handleEvent();
        }
        // The dimming disappears at once while the content is still sliding out.
        bgView.setVisibility(View.GONE);
        Animation animationTmp;
        if (pupType == 0) {
            animationTmp = AnimationUtils
                    .loadAnimation(mContext, R.anim.common_slide_up_out);
        } else {
            animationTmp = AnimationUtils.loadAnimation(mContext, R.anim.common_slide_down_out);
        }
        // Fill-after keeps the content at its slid-out position during the 20 ms gap, so it does
        // not snap back before the real dismissal.
        animationTmp.setFillAfter(true);
        animationTmp.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
                bgView.setAnimation(null);
                bgView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                // 动画结束后稍作延迟再真正关闭弹出层
                postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        dismissTrue();
                    }
                }, 20);


            }
        });
        // Any second dismiss call during the animation starts a new exit animation and calls
        // handleEvent again.
        getContentView().startAnimation(animationTmp);

    }

    public void dismissTrue() {

        // clearAnimation after closing drops the fill-after state, so the next show starts from
        // the normal position.
        super.dismiss();
        getContentView().clearAnimation();

    }

    public void postDelayed(Runnable r, int delayMillis) {
        handler.postDelayed(r, delayMillis);
    }

    //设置菜单显示的template
    private void populateActions() {


        // Cleared before the adapters are built; the adapters read the lists live, so later list
        // changes show up once notified or on the next rebuild.
        mIsDirty = false;

        gridview_share.setAdapter(new BaseAdapter() {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Each call inflates a fresh cell. The name goes into the text view and the image
                // resource is set as the image view's background.
                View v = mInflater.inflate(R.layout.list_share_item, null);
                ImageView mImageView = (ImageView) v.findViewById(R.id.imgFunctionPic);
                TextView tvFunctionName = (TextView) v.findViewById(R.id.tvFunctionName);
                ShareActionItem mItem = mShareActionItems.get(position);
                tvFunctionName.setText(mItem.mFunctionName);
                mImageView.setBackgroundResource(mItem.mFunctionImg);
                return v;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public Object getItem(int position) {
                return mShareActionItems.get(position);
            }

            @Override
            public int getCount() {
                return mShareActionItems.size();
            }
        });


        // Same cell layout and binding as the share grid, but read from mOperationActionItems.
        gridview_operation.setAdapter(new BaseAdapter() {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = mInflater.inflate(R.layout.list_share_item, null);
                ImageView mImageView = (ImageView) v.findViewById(R.id.imgFunctionPic);
                TextView tvFunctionName = (TextView) v.findViewById(R.id.tvFunctionName);
                ShareActionItem mItem = mOperationActionItems.get(position);
                tvFunctionName.setText(mItem.mFunctionName);
                mImageView.setBackgroundResource(mItem.mFunctionImg);
                return v;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public Object getItem(int position) {
                return mOperationActionItems.get(position);
            }

            @Override
            public int getCount() {
                return mOperationActionItems.size();
            }
        });
    }

    //添加分享操作部分
    public void addShareAction(ShareActionItem action) {
        // Null actions are dropped, so the adapters never bind a null item.
        if (action != null) {
            mShareActionItems.add(action);
            mIsDirty = true;
        }
    }

    //添加其他操作部分
    public void addOPerationAction(ShareActionItem action) {
        if (action != null) {
            mOperationActionItems.add(action);
            mIsDirty = true;
        }
    }

    //清空分享操作部分
    public void cleanShareAction() {
        // Clearing an already empty list leaves the dirty flag untouched, so no rebuild is
        // triggered.
        if (!mShareActionItems.isEmpty()) {
            mShareActionItems.clear();
            mIsDirty = true;

        }
    }

    //清空其他操作部分
    public void cleanOperationAction() {
        if (!mOperationActionItems.isEmpty()) {
            mOperationActionItems.clear();
            mIsDirty = true;
        }
    }

    //相外提供get Item
    public ShareActionItem getShareAction(int position) {
        // Out-of-range positions, including any on an empty list, return null instead of throwing.
        if (position < 0 || position >= mShareActionItems.size()) return null;
        return mShareActionItems.get(position);
    }

    //相外提供get Item
    public ShareActionItem getOperationAction(int position) {
        if (position < 0 || position >= mOperationActionItems.size()) return null;
        return mOperationActionItems.get(position);
    }

    /**
     * 设置菜单项点击监听器
     *
     * @param listener
     */
    public void setShareItemOnClickListener(OnItemOnClickListener listener) {
        // A null listener is allowed; a click then only dismisses the popup.
        this.mShareItemOnClickListener = listener;
    }

    /**
     * 设置菜单项点击监听器
     *
     * @param listener
     */
    public void setOperationItemOnClickListener(OnItemOnClickListener listener) {
        this.mOperationItemOnClickListener = listener;
    }

    /***
     * 监听点击事件的监听器
     */
    public interface OnItemOnClickListener {

        /**
         * Receives the tapped item and its index within its own grid's list.
         */
        public void onItemClick(ShareActionItem item, int position);

    }

    /**
     * 选择弹出层后回调事件
     **/
    public interface MyPopupCallback {
        public void handleEvent();

        public void preShow();

    }


}
