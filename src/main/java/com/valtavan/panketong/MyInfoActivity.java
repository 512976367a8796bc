/*
 * Shows a read-only profile for an AgentInfo2 passed in the launching Intent under "mAgentinfo".
 * onCreate reads that extra first, then looks up the views, attaches the click listener and fills
 * the views, so initData can rely on both the field and the views being set. When the extra is
 * absent, nothing is filled and the layout's own defaults stay.
 */
package com.valtavan.panketong;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtavan.bean.jsonresult.AgentInfo2;
import com.valtavan.panketong.base.PKTBaseActivity;
import com.valtavan.util.ImageLoaderManager;

public class MyInfoActivity extends PKTBaseActivity implements View.OnClickListener {

	private TextView tv_telephone;
	private TextView tv_company;
	private ImageView imgMyPic;
	private TextView tv_name;
	private Button btn_right;
	private AgentInfo2 agentinfo;
	private TextView tv_city;
	private TextView tv_shop;

	@Override
	public String getTopTitle(){
		return "个人资料";
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myinfo);
		
		// getSerializableExtra gives null when the extra is missing, which is the case initData
		// checks for.
		agentinfo = (AgentInfo2) getIntent().getSerializableExtra("mAgentinfo");

		initViews();
		initListeners();
		initData();
	}
	private void initViews(){
		btn_right = (Button) findViewById(R.id.btn_right);
		// The right-hand button gets its label here but starts as GONE, so it takes no space and
		// receives no clicks unless something makes it visible.
		btn_right.setVisibility(View.GONE);
		btn_right.setText("编辑");
		
		imgMyPic = (ImageView) findViewById(R.id.imgMyPic);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_telephone = (TextView) findViewById(R.id.tv_telephone);
		tv_city = (TextView) findViewById(R.id.tv_city);
		tv_company = (TextView) findViewById(R.id.tv_company);
		tv_shop = (TextView) findViewById(R.id.tv_shop);
	}
	private void initListeners(){
		btn_right.setOnClickListener(this);
	}	
	private void initData(){
		if (agentinfo != null) {
			tv_name.setText(agentinfo.getName());
			tv_telephone.setText(agentinfo.getPhone());
			tv_city.setText(agentinfo.getCity());
			tv_company.setText(agentinfo.getCompanyName());
			tv_shop.setText(agentinfo.getBranchName());
			// A null or empty header URL keeps only the default avatar background; otherwise the
			// default background is still set before ImageLoaderManager is asked to load the URL
			// into the same view.
			if ("".equals(agentinfo.getHeaderImage()) || agentinfo.getHeaderImage() == null) {
				imgMyPic.setBackgroundResource(R.drawable.icon_head_default);
			} else {
				imgMyPic.setBackgroundResource(R.drawable.icon_head_default);
				ImageLoaderManager.loadImage(agentinfo.getHeaderImage(), imgMyPic);
			}
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_right:
			break;
		default:
			break;
		}
	}

	
}
