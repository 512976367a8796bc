/*
 * Popup with a text field and OK/Cancel buttons, shown either as a drop-down under a view or slid
 * up from the bottom of the screen. The show methods record the chosen style in pupType. The
 * overridden dismiss() plays the matching exit animation before dismissTrue() removes the window.
 * OK hands the text to an OnChooseOnClickListener, which decides whether the popup closes.
 * MyPopupCallback is told each time a dismiss starts.
 */
package com.valtavan.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.valtavan.panketong.R;
import com.valtavan.util.DisplayUtil;
import com.valtavan.util.MyLogger;

public class MyFollowUpPopup extends PopupWindow{
	private MyLogger mylogger = MyLogger.getLogger();

	/**
	 * Raw pixel offset, not converted from dp, subtracted from x in show().
	 */
	protected final int LIST_PADDING = 10;

	private Rect mRect = new Rect();
	private final int[] mLocation = new int[2];
	private int popupGravity = Gravity.NO_GRAVITY;
	private boolean mIsDirty;
	private int textColor;

	MyPopupCallback callback;

	private OnChooseOnClickListener mOnChooseOnClickListener;
	private Context mContext;
	private Handler handler;
	private Button btnCancel, btnOk;
	private EditText et_followup;
	/**
	 * 0 for the drop-down style, 1 for the bottom style; dismiss() picks its exit animation from
	 * it.
	 */
	private int pupType = 0;

	/**
	 * Instantiates a new MyFollowUpPopup
	 * 
	 * @param context
	 * @param width
	 * @param height
	 */
	@SuppressLint("ResourceAsColor")
	public MyFollowUpPopup(Context context, int width, int height,
			int textColor, MyPopupCallback callback) {
		super(
				LayoutInflater.from(context).inflate(
						R.layout.followup_pop, null),
				width, height);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		mContext = context;
		this.textColor = textColor;
		this.callback = callback;
		// The Handler binds to the looper of the constructing thread, so the popup must be built
		// on a thread with a Looper, normally the UI thread.
		handler = new Handler();
		// Focusable so the EditText can receive keyboard input; outside taps close the popup
		// through the overridden dismiss().
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);
		setWidth(width);
		setHeight(height);
		setBackgroundDrawable(new BitmapDrawable());
		initUI();
	}

	public MyFollowUpPopup(Context context, MyPopupCallback callback) {
		this(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				Color.WHITE, callback);
	}

	private void initUI() {
		btnCancel = (Button) getContentView().findViewById(R.id.btnCancel);
		btnOk = (Button) getContentView().findViewById(R.id.btnOk);
		et_followup = (EditText) getContentView().findViewById(R.id.et_followup);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnChooseOnClickListener != null) {
					// 回调房源跟进内容
					String followupContent = et_followup.getText().toString();
					mylogger.i("跟进内容 == "+followupContent);
					// A false return keeps the popup open with the text intact, so the listener
					// can reject the input.
					boolean flag = mOnChooseOnClickListener.onOKClick(followupContent);
					if(flag){
						dismiss();
					}
				} else{
					// Without a listener, OK acts like Cancel.
					dismiss();
				}

			}
		});
	}

	public void show(View view) {
		view.getLocationOnScreen(mLocation);
		mRect.set(mLocation[0], mLocation[1], mLocation[0] + view.getWidth(),
				mLocation[1] + view.getHeight());

		if (mIsDirty) {
			populateActions();
		}

		int[] location = new int[2];
		view.getLocationInWindow(location);
		getContentView().clearAnimation();
		// show() leaves pupType unchanged, so dismiss uses the exit animation chosen by the last
		// show method (0 initially).
		showAtLocation(view, popupGravity, location[0] - LIST_PADDING, mRect.bottom
				+ view.getTop());
	}

	public void showBellowTitleBar(View view) {
		pupType = 0;
		view.getLocationOnScreen(mLocation);
		mRect.set(mLocation[0], mLocation[1], mLocation[0] + view.getWidth(),
				mLocation[1] + view.getHeight());

		if (mIsDirty) {
			populateActions();
		}

		int[] location = new int[2];
		view.getLocationInWindow(location);
		// Centers the popup against a 50 dp bar: at density 2, a 60 px view gives (100 − 60) / 2 =
		// 20 px downward offset.
		showAsDropDown(view, 0, (DisplayUtil.dip2px(mContext, 50) - view.getHeight())/2);
		Animation exposionAnim = AnimationUtils.loadAnimation(mContext,
				R.anim.common_slide_down_in);
		exposionAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
			}
		});
		getContentView().startAnimation(exposionAnim);
	}

	public void showAtBottom(View view) {
		// Cleared on every bottom opening so earlier text does not reappear.
		et_followup.setText("");
		pupType = 1;
		view.getLocationOnScreen(mLocation);

		if (mIsDirty) {
			populateActions();
		}

		int[] location = new int[2];
		view.getLocationInWindow(location);
		showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		Animation exposionAnim = AnimationUtils.loadAnimation(mContext,
				R.anim.common_slide_up_in);
		exposionAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				// The dim background fades in only after the slide-in ends, and it is hidden again
				// when the exit animation starts.
				View bg = getContentView().findViewById(R.id.alphaBg);
				bg.setVisibility(View.VISIBLE);
				Animation animation = AnimationUtils.loadAnimation(mContext,
						R.anim.common_fade_in);
				bg.startAnimation(animation);
			}
		});
		getContentView().startAnimation(exposionAnim);
	}

	@Override
	public void dismiss() {
		// Fires at the start of every dismiss call, before the exit animation runs.
		if(callback!=null){
			callback.handleEvent();
		}
		Animation animationTmp = null;
		if(pupType==0){
			animationTmp= AnimationUtils.loadAnimation(mContext,
					R.anim.common_slide_up_out);
		}else{
			animationTmp = AnimationUtils.loadAnimation(mContext,
					R.anim.common_slide_down_out);
		}
		final Animation animation = animationTmp;
		// fillAfter holds the last frame so the content does not snap back before the real
		// dismiss.
		animation.setFillAfter(true);

		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
				if(pupType!=0){
					View bg = getContentView().findViewById(R.id.alphaBg);
					bg.setAnimation(null);
					bg.setVisibility(View.GONE);
				}
				
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}
			
			@Override
			public void onAnimationEnd(Animation arg0) {
				// The real dismiss is posted 20 ms after the animation ends rather than called
				// inside the animation callback.
				postDelayed(new Runnable() {
					@Override
					public void run() {
						dismissTrue();
					}
				}, 20);
			}
		});
		getContentView().startAnimation(animation);
	}

	/**
	 * Removes the window at once, with no animation and no callback.
	 */
	public void dismissTrue() {
		super.dismiss();
	}

	public void postDelayed(Runnable runnable, int delayMillis) {
		handler.postDelayed(runnable, delayMillis);
	}

	private void populateActions() {

		mIsDirty = false;
	}

	 public interface OnChooseOnClickListener {
	 
	 boolean onOKClick(String content);
	 }

	public interface MyPopupCallback {
		public void handleEvent();
	}

	public void setOnChooseOnClickListener(
			OnChooseOnClickListener onWheelChooseOnClickListener) {
		mOnChooseOnClickListener = onWheelChooseOnClickListener;
	}

}
