/*
 * Base fragment that takes its host activity and request queue on creation and, on every resume,
 * sets up an optional title bar through hooks that subclasses override. Subclasses supply the bar
 * view through getTopView and can change the title, hide the bar or turn off back handling. The
 * defaults return an empty title and no bar view, so nothing is set up unless getTopView is
 * overridden.
 */
package com.valtavan.panketong.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.valtavan.panketong.R;
import com.valtavan.panketong.base.BaseActivity;
import com.valtavan.panketong.base.PKTBaseActivity;
import com.valtavan.util.MyLogger;

import java.io.Serializable;

/**
 * 针对事务，进行统一处理的Fragment
 * 
 */
public class GeneralFragment extends Fragment implements Serializable

{
	private static final long serialVersionUID = 8831002747925754390L;
	protected Context mContext;
	public PKTBaseActivity baseActivity;
	private MyLogger mylogger = MyLogger.getLogger();
	protected TextView tvTopTitle;
	protected View btnBack;
	protected View rlay_top;

	public RequestQueue mQueue;
	public boolean showTopBar() {
		return true;
	}

	public boolean handleBackInBase() {
		return true;
	}

	public String getTopTitle() {
		return "";
	}

	protected View getTopView(){
		return null;
	}
	
	protected void dealWithBackView(){};


	public GeneralFragment() {
		super();
	}

	public BaseActivity getBaseActivity() {
		return (BaseActivity) getActivity();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host must be a PKTBaseActivity; its mQueue is shared, so requests from the fragment
		// go into the activity's queue.
		baseActivity = (PKTBaseActivity) this.getActivity();
		this.mQueue = baseActivity.mQueue;
		mContext=getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mylogger.w("onCreateView执行");
		return null;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on each resume, after onCreateView has produced the views that getTopView searches.
		initTopLayout();
	}

	private void initTopLayout() {
		rlay_top= getTopView();
		if (showTopBar()&&rlay_top!=null) {
			btnBack=rlay_top.findViewById(R.id.btnBack);
			tvTopTitle = (TextView) rlay_top.findViewById(R.id.title);
			if (tvTopTitle != null) {
				tvTopTitle.setVisibility(View.VISIBLE);
				// A null or empty title leaves whatever text the layout already shows.
				if (getTopTitle() != null && !"".equals(getTopTitle())) {
					tvTopTitle.setText(getTopTitle());
				}
			}
			// The back click calls dealWithBackView, which does nothing here unless a subclass
			// overrides it.
			if (btnBack!=null&&handleBackInBase()) {
				btnBack.setVisibility(View.VISIBLE);
				btnBack.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dealWithBackView();
					}
				});
			}

		}
	}

}
