/*
 * A popup for picking a value with one or more WheelView children, plus Cancel and OK buttons and
 * a text line that summarises the current choice. addWheelView appends a wheel together with a
 * unit suffix and a base number at the same index. setWheelListener hooks a shared change listener
 * into each wheel, and every change rebuilds the summary as dayStr followed by (base + current
 * index) and the suffix for each wheel. OK asks an optional listener whether to close. Closing
 * follows the same pattern as the share popup: an exit animation chosen by pupType, then the real
 * dismissal 20 ms after it ends.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valtavan.bean.ActionItem;
import com.valtavan.panketong.R;
import com.valtavan.util.DisplayUtil;
import com.valtavan.util.MyLogger;

import java.util.ArrayList;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

/**
 * popupWindow 滚轮选择弹出框
 *
 */
public class MyWheelPopup extends PopupWindow {
    private MyLogger mylogger = MyLogger.getLogger();
    private Button btnCancel,btnOk;
    private TextView tvValue;
    private LinearLayout llayContent;
    protected final int LIST_PADDING = 10;
    private Rect mRect = new Rect();
    private final int[] mLocation = new int[2];
    private int popupGravity = Gravity.NO_GRAVITY;
    private ArrayList<ActionItem> mActionItems =new ArrayList<ActionItem>();
    /**
     * displayItems and beginValItems run parallel to the children of llayContent: index i holds
     * the suffix and the base number for wheel i.
     */
    private ArrayList<String> displayItems = new ArrayList<String>();
    private ArrayList<Integer> beginValItems = new ArrayList<Integer>();
    private boolean mIsDirty;
    private int textColor;
    MyPopupCallback callback;
    private Context mContext;
    private Handler handler;
    /**
     * An optional prefix for the summary text; null or empty adds nothing.
     */
    private String dayStr;//日期

    public MyWheelPopup(Context context, int width, int height, int textColor, MyPopupCallback callback) {
        super(LayoutInflater.from(context).inflate(R.layout.wheel_pop,null),width,height);
        mContext = context;
        this.textColor = textColor;
        this.callback = callback;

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
        initUI();


    }

    public MyWheelPopup(Context context, MyPopupCallback callback) {
        this(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Color.WHITE, callback);
    }

    public String getDayStr() {
        return dayStr;
    }

    public void setDayStr(String dayStr) {
        this.dayStr = dayStr;
    }

    private void initUI(){
        btnCancel=(Button) getContentView().findViewById(R.id.btnCancel);
        btnOk=(Button) getContentView().findViewById(R.id.btnOk);

        tvValue=(TextView) getContentView().findViewById(R.id.tvValue);
        llayContent=(LinearLayout) getContentView().findViewById(R.id.llayContent);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a listener set, the popup closes only if onOKClick returns true, so the
                // listener can keep it open; with no listener, OK simply closes it.
                if(mOnWheelChooseOnClickListener!=null){
                    boolean flag= mOnWheelChooseOnClickListener.onOKClick();
                    if(flag){
                        dismiss();
                    }
                }else{
                    dismiss();
                }

            }
        });
    }

    /**
     * Loops over displayItems.size() and casts the child at each index to WheelView, so every
     * child must come from addWheelView. For example, bases 0 and 0 with current indexes 8 and 30
     * and suffixes "h" and "min" produce "8h30min".
     */
    private void setDislayMsg(){
        int count=displayItems.size();
        StringBuffer sbf =new StringBuffer();
        if(dayStr!=null&&!"".equals(dayStr)){
            sbf.append(dayStr);
        }
        for(int i=0;i<count;i++){
            WheelView view= (WheelView) llayContent.getChildAt(i);
            int currentItem=view.getCurrentItem();
            String s=String.valueOf(beginValItems.get(i)+currentItem);
            sbf.append(s+displayItems.get(i));
        }
        tvValue.setText(sbf);
    }

    /**
     * Only wheels present at the time of the call get the listener, so call this after the last
     * addWheelView; it also writes the initial summary.
     */
    public void setWheelListener(){
        int count=llayContent.getChildCount();
        StringBuffer sbf =new StringBuffer();
        if(dayStr!=null&&!"".equals(dayStr)){
            sbf.append(dayStr);
        }
        for(int i=0;i<count;i++){
            WheelView view= (WheelView) llayContent.getChildAt(i);
            view.addChangingListener(listener);
            int currentItem=view.getCurrentItem();
            String s=String.valueOf(beginValItems.get(i)+currentItem);
            sbf.append(s+displayItems.get(i));
        }
        tvValue.setText(sbf);
    }

    /**
     * One listener shared by all wheels; any change recomputes the whole summary rather than just
     * the changed wheel's part.
     */
    OnWheelChangedListener listener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            setDislayMsg();
        }
    };

    /**
     * Same anchor placement as the share popup: x = window x minus LIST_PADDING, y = screen bottom
     * plus anchor.getTop(). It sets neither pupType nor shows the background.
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
        this.showAtLocation(anchor,
                popupGravity, outLocation[0] - LIST_PADDING, mRect.bottom + anchor.getTop()
        );
    }

    private int pupType=0;

    /**
     * 显示在ActionBar下面,根据ActionBar和显示的view大小来计算显示的位置
     * @param anchor
     */
    public void showBellowTitleBar(View anchor) {
        // Top mode: the background is never shown here, and dismiss leaves it untouched for
        // pupType 0.
        pupType=0;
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
        // Centres the anchor within a bar of DisplayUtil.dip2px(mContext, 50) pixels, using the
        // same arithmetic as the share popup.
        this.showAsDropDown(anchor, 0,
                (DisplayUtil.dip2px(mContext, 50) - anchor.getHeight()) / 2
        );

        Animation animation = AnimationUtils.loadAnimation(mContext,R.anim.common_slide_down_in);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }
        });
        getContentView().startAnimation(animation);
    }

    /**
     * 显示在屏幕底部
     * @param anchor
     */
    public void showAtBottom(View anchor) {
        pupType=1;
        anchor.getLocationOnScreen(mLocation);
        if (mIsDirty) {
            populateActions();
        }
        int[] outLocation = new int[2];
        anchor.getLocationInWindow(outLocation);
        this.showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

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
                // The background view is looked up on each use rather than kept in a field.
                View bgView= getContentView().findViewById(R.id.alphaBg);
                bgView.setVisibility(View.VISIBLE);
                bgView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.common_fade_in));
            }
        });
        getContentView().startAnimation(animation);
    }

    @Override
    public void dismiss() {
        if(callback!=null){
            callback.handleEvent();
        }

        Animation animationTmp;
        if(pupType==0){
            animationTmp= AnimationUtils
                    .loadAnimation(mContext, R.anim.common_slide_up_out);
        }else {
            animationTmp= AnimationUtils.loadAnimation(mContext, R.anim.common_slide_down_out);
        }

        animationTmp.setFillAfter(true);
        animationTmp.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
                // Only bottom mode shows the background, so only bottom mode hides it at the start
                // of the exit.
                if(pupType!=0){
                    View bgView= getContentView().findViewById(R.id.alphaBg);
                    bgView.setAnimation(null);
                    bgView.setVisibility(View.GONE);
                }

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
        getContentView().startAnimation(animationTmp);

    }

    public void dismissTrue() {

        super.dismiss();

    }

    public void postDelayed(Runnable r, int delayMillis) {
        handler.postDelayed(r, delayMillis);
    }

    private void populateActions() {
        // Wheels go into the layout directly in addWheelView, so there is nothing to rebuild; only
        // the flag is reset.
        mIsDirty = false;
    }

    public void addWheelView(WheelView view, String um, Integer beginVal){
        if(view!=null){
            // The view, suffix and base are added together so their indexes stay aligned; a null
            // view adds nothing.
            llayContent.addView(view);
            displayItems.add(um);
            beginValItems.add(beginVal);
            mIsDirty=true;
        }
    }

    //清空所有滚轮
    public void cleanAction(){

        llayContent.removeAllViews();
        displayItems.clear();
        beginValItems.clear();

        // Resetting to "" makes the summary start with no prefix, since empty is treated like
        // null.
        setDayStr("");
        mIsDirty = true;
    }

    //从外层获取wheelView
    public WheelView getChildWheel(int position){
        int count=llayContent.getChildCount();
        // Negative positions return null; otherwise the child at that index is cast to WheelView.
        if(position<0||position>count) return null;

        return (WheelView) llayContent.getChildAt(position);
    }

    private OnWheelChooseOnClickListener mOnWheelChooseOnClickListener;

    public void setOnWheelChooseOnClickListener(OnWheelChooseOnClickListener listener){

        this.mOnWheelChooseOnClickListener = listener;

    }

    /**
     * 选择弹出层后回调事件
     * **/
    public interface MyPopupCallback{
        /**
         * Called at the start of every dismiss, before the exit animation.
         */
        public void handleEvent();
    }


    /**
     * 点击确定按钮的回调,返回true时关闭弹出层
     * **/
    public interface OnWheelChooseOnClickListener{
        /**
         * Returning true closes the popup; returning false leaves it open.
         */
        public boolean onOKClick();
    }

}
