/*
 * Shows the wallet: the current balance and a paged list of trade records, with withdrawal gated
 * on the audit status passed in the starting intent. onCreate reads that status, registers a
 * withdraw-success receiver, and then calls doRequest, which fetches the balance and builds a new
 * trade list helper. The receiver calls doRequest again after a withdrawal, and onDestroy
 * unregisters it. Tapping a trade opens a detail screen with that item.
 */
package com.valtavan.panketong.fly;

import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.valtavan.bean.ModelWrapper;
import com.valtavan.bean.ModelWrapper.TradeDeatilItem;
import com.valtavan.bean.base.ReturnResult;
import com.valtavan.constant.Urls;
import com.valtavan.helper.XListViewHelper;
import com.valtavan.panketong.R;
import com.valtavan.panketong.base.PKTBaseActivity;
import com.valtavan.panketong.receiver.WithdrawSuccessReceiver;
import com.valtavan.panketong.task.GetBalanceHelper;
import com.valtavan.util.SystemUtil;
import com.valtavan.util.ToastHelper;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

public class MoneyBalanceActivity extends PKTBaseActivity implements View.OnClickListener {

	private TextView balanceText; // 当前余额
	/**
	 * Read once from the starting intent; it stays null when the extra is absent, which leads to
	 * the retry toast in gotoWithdrawActivity.
	 */
	private String auditStatus; // 资料审核状态
	
	private WithdrawSuccessReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_money_balance);
		initViews();
		// Registered in onCreate and unregistered in onDestroy, so the two calls stay paired over
		// the activity's life.
		setRecevier();
		
		doRequest();
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}


    @Override
    public boolean isCanScroll() {
        return false;
    }

    @Override
	public String getTopTitle() {
		return getString(R.string.my_wallet);
	}

	private void initViews() {
		auditStatus = (String) getIntent().getSerializableExtra("auditStatus");
		
		findViewById(R.id.btn_withdraw).setOnClickListener(this);
		balanceText = (TextView) findViewById(R.id.tv_account_blance);
	}
	
	private void setRecevier(){
		receiver = new WithdrawSuccessReceiver(new WithdrawSuccessReceiver.WithdrawSuccessListener() {
			
			@Override
			public void onWithdrawSuccess() {
				// Refreshes both the balance and the trade list after a successful withdrawal.
				doRequest();
			}
		});
		registerReceiver(receiver, new IntentFilter("com.valtavan.panketong.withdraw_sucess"));
	}
	
	/**
	 * Each call builds a new list helper and attaches it to the same list view, so a refresh
	 * reloads the trades.
	 */
	private void doRequest(){
		requestBalance();
		reqestTradeDetail();
	}

	// 请求账户余额
	private void requestBalance() {
		GetBalanceHelper helper = new GetBalanceHelper(this, Request.Method.GET, new GetBalanceHelper.GetBalanceListener() {
			@Override
			public void onSuccess(String money) {
				// The money string is inserted into the yuan_format resource.
				balanceText.setText(getString(R.string.yuan_format, money + ""));
			}

			@Override
			public void onFail() {

			}

		});
		helper.doRequest();
	}
	
	private void gotoWithdrawActivity(){
		// Only status "2" opens the withdraw screen. The other values show a toast, and any
		// unlisted value gets the same message as "1".
		if (!TextUtils.isEmpty(auditStatus)) {
			if (auditStatus.equals("2")) { // 审核通过
				SystemUtil.gotoActivity(this, WithdrawMoneyActivity.class, false);
			} else if (auditStatus.equals("99") || auditStatus.equals("3")){ // 未审核
				ToastHelper.ToastSht("请先完善资料，再提现", getApplicationContext());
			} else if (auditStatus.equals("1")) { // 审核中
				ToastHelper.ToastSht("您的个人资料正在审核中，审核通过后才可提现款", getApplicationContext());
			} else {
				ToastHelper.ToastSht("您的个人资料正在审核中，审核通过后才可提现款", getApplicationContext());
			}
		} else {
			ToastHelper.ToastSht("获取状态失败, 请稍候重试", getApplicationContext());
		}
	}
	
	// 请求交易明细
	private void reqestTradeDetail() {
		XListView listView = (XListView)findViewById(R.id.lv_trade);
		final XListViewHelper<TradeDeatilItem> listHelper = new XListViewHelper<ModelWrapper.TradeDeatilItem>(this, mQueue) {

			@Override
			public String getUrl() {
				return Urls.GET_TRADE_DETAIL;
			}

			@Override
			public Map<String, String> getParam() {
				Map<String, String> map = new HashMap<String, String>();
				// The page number comes from the helper's getPage, so each load requests the
				// helper's current page.
				map.put("currentPage", String.valueOf(getPage()));
				return map;
			}

			@Override
			public int getMethod() {
				return Request.Method.POST;
			}
			
			@Override
			protected void onEmptyViewCreate(View emptyView) {
				emptyView.setBackgroundColor(getResources().getColor(R.color.white));
			}

			@Override
			public View getItemView(int position, View convertView, ViewGroup parent) {
				ViewHolder holder;
				if (convertView == null) {
					holder = new ViewHolder();
					convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_trade_detail, null);
					holder.tradeType = (TextView)convertView.findViewById(R.id.tv_trade_type);
					holder.tradeDate = (TextView)convertView.findViewById(R.id.tv_trade_date);
					holder.tradeMoney = (TextView)convertView.findViewById(R.id.tv_trade_money);
					holder.tradeMsg = (TextView)convertView.findViewById(R.id.tv_trade_msg);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				final TradeDeatilItem item = getItem(position);
				// A "+" is prefixed unless the amount contains "-": "-20" stays as it is, while
				// "20" becomes "+20".
				holder.tradeMoney.setText(item.money.indexOf("-") != -1 ? item.money : "+" + item.money);
				holder.tradeType.setText(item.type);
				holder.tradeDate.setText(item.dealTime);
				// A status line appears only for withdrawal rows. INVISIBLE rather than GONE keeps
				// every row the same height.
				if (item.type.equals("提现")) {
					holder.tradeMsg.setVisibility(View.VISIBLE);
					holder.tradeMsg.setText(item.status);
				} else {
					holder.tradeMsg.setVisibility(View.INVISIBLE);
				}
				return convertView;
			}

			@Override
			public Type getDefineType() {
				return new TypeToken<ReturnResult<List<TradeDeatilItem>>>() {}.getType();
			}

			@Override
			public void finishParse() {
			}

			@Override
			public boolean isShowOtherItem() {
				return false;
			}

			
		};
		listHelper.setListView(listView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The clicked position is one higher than the item index, so position 1 maps to
				// the first loaded trade.
				final TradeDeatilItem item = listHelper.getItems().get(position -1);
				Map<String, Serializable> param = new HashMap<String, Serializable>();
				param.put("tradeDetailData", item);
				SystemUtil.gotoActivity(MoneyBalanceActivity.this, IASDetailAcitivity.class, false, param);
			}
		});
	}

	@Override
	public void onClick(View v) {
        switch (v.getId()) {
		case R.id.btn_withdraw:
			gotoWithdrawActivity();
			break;
		}
	}

	/**
	 * Caches the four row TextViews in the row's tag so recycled rows skip findViewById.
	 */
	class ViewHolder {
		private TextView tradeDate;
		private TextView tradeMoney;
		private TextView tradeType;
		private TextView tradeMsg;
	}

}
