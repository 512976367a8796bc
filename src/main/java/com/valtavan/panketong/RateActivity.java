/*
 * Lets the user pick one of nine fixed interest-rate labels and returns it to the caller. The
 * caller's current label arrives under FangchanTool.EXTRA_RATE and is used only to tick the
 * matching row. A tap returns that row's label under the same key with RESULT_OK, while back
 * returns RESULT_CANCELED. RateAdapter shows rateTexts in order, so a list position is also an
 * index into that array.
 */
package com.valtavan.panketong;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.valtavan.panketong.base.PKTBaseActivity;
import com.valtavan.util.Utils;

import java.util.Arrays;
import java.util.List;

/**
 * @Description 类描述：利率选择
 */
public class RateActivity extends PKTBaseActivity implements AdapterView.OnItemClickListener {

	private ListView lvRate;
	private LayoutInflater mLayoutInflater;
	private String currentRateText;

	/**
	 * Read by both the adapter and onItemClick; their indexes line up only because both use this
	 * same array in the same order.
	 */
	static String[] rateTexts = null;
	static {
		rateTexts = new String[]{"基准利率7折","基准利率8折","基准利率8.5折","基准利率9折","基准利率9.5折","基准利率","基准利率1.1倍","基准利率1.2倍","基准利率1.3倍"};
	};
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rate);
		init();

	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		((TextView)findViewById(R.id.title)).setText("利率");
		View btnBack = findViewById(R.id.btnBack);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		lvRate = (ListView) findViewById(R.id.lvRate);
		lvRate.setOnItemClickListener(this);
		
	}

	/**
	 * 初始化数据
	 */
	private void init() {
		initView();
		// This label may be absent; getView checks it with Utils.isValidString before comparing it
		// to any row.
		currentRateText = getIntent().getStringExtra(FangchanTool.EXTRA_RATE);
		RateAdapter rateAdapter = new RateAdapter(this, rateTexts);
		lvRate.setAdapter(rateAdapter);
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		// The result is set before super.onBackPressed, which finishes the activity; a result set
		// after finishing would not reach the caller.
		setResult(RESULT_CANCELED, intent);
		super.onBackPressed();
	}
	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		Intent intent = new Intent();
		// position indexes rateTexts directly, so tapping the third row returns rateTexts[2].
		intent.putExtra(FangchanTool.EXTRA_RATE, rateTexts[position]);
		setResult(RESULT_OK,intent);
		finish();
	}

	class RateAdapter extends BaseAdapter {

		private List<String> ratesList = null;

		public RateAdapter(Context context, String[] rates) {
			// This constructor sets the activity's mLayoutInflater field, which getView then uses;
			// Arrays.asList wraps the array rather than copying it.
			mLayoutInflater = LayoutInflater.from(context);
			ratesList = Arrays.asList(rates);
		}

		@Override
		public int getCount() {
			return ratesList.size();
		}

		@Override
		public Object getItem(int position) {
			return ratesList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call and convertView is ignored, so no checkbox
			// state carries over from another row; only a row whose text equals currentRateText is
			// ticked.
			View view = mLayoutInflater.inflate(R.layout.list_year_item, null);
			HoldView holdView = new HoldView();

			holdView.tvRateText = (TextView) view.findViewById(R.id.tvYear);
			holdView.ckRate = (CheckBox) view.findViewById(R.id.cb);

			holdView.tvRateText.setText((String) getItem(position));
			if (Utils.isValidString(currentRateText)
					&& currentRateText.equals((String) getItem(position))) {
					holdView.ckRate.setChecked(true);
			}
			return view;
		}

		class HoldView {
			TextView tvRateText;
			CheckBox ckRate;

		}
	}
}
