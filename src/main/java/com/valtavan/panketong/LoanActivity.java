/*
 * Shows the result of a loan calculation received as a serialized LoanBean under
 * FangchanTool.EXTR_LOAN. init binds every view through initView first, then formats the amounts
 * and rates. It then hides row groups according to the loan-type and repayment-type strings. With
 * no bean in the Intent, every view keeps its layout default.
 */
package com.valtavan.panketong;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtavan.bean.LoanBean;
import com.valtavan.panketong.base.PKTBaseActivity;

import java.text.DecimalFormat;

/**
 * 计算结果页面
 * 
 */
public class LoanActivity extends PKTBaseActivity {

	/**
	 * Row containers toggled in init: view4 and view5 by loan type, view1 and view2 by repayment
	 * type.
	 */
	private LinearLayout view1, view2, view4, view5, llMonthPay, llFirst,
			llLast, llPublicRate, llBusinessRate;
	private TextView tvLoanCount, tvPayCount, tvMonth, tvInterest, tvPublicRate,
			tvFirstPay, tvLastPay, tvMonthPay, title, tvstye;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loan);
		init();
	}

	private void initView() {
		title = (TextView) findViewById(R.id.title);
		title.setText("计算结果");
		View btnBack = findViewById(R.id.btnBack);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		tvLoanCount = (TextView) findViewById(R.id.tvLoanCount);
		tvPublicRate = (TextView) findViewById(R.id.tvPublicRate);
		tvRate = (TextView) findViewById(R.id.tvRate);
		tvPayCount = (TextView) findViewById(R.id.tvPayCount);
		tvInterest = (TextView) findViewById(R.id.tvInterest);
		tvMonth = (TextView) findViewById(R.id.tvMonth);
		tvFirstPay = (TextView) findViewById(R.id.tvFirstPay);
		tvLastPay = (TextView) findViewById(R.id.tvLastPay);
		tvMonthPay = (TextView) findViewById(R.id.tvMonthPay);
		tvstye = (TextView) findViewById(R.id.tvstye);
		llMonthPay = (LinearLayout) findViewById(R.id.llMonthPay);
		llLast = (LinearLayout) findViewById(R.id.llLast);
		llFirst = (LinearLayout) findViewById(R.id.llFirst);
		llPublicRate = (LinearLayout) findViewById(R.id.llPublicRate);
		llBusinessRate = (LinearLayout) findViewById(R.id.llBusinessRate);
		view1 = (LinearLayout) findViewById(R.id.view1);
		view2 = (LinearLayout) findViewById(R.id.view2);
		view4 = (LinearLayout) findViewById(R.id.view4);
		view5 = (LinearLayout) findViewById(R.id.view5);
	}

	/**
	 * Displays the business rate; it is bound in initView together with the other fields.
	 */
	private TextView tvRate;

	private void init() {
		initView();
		Intent intent = getIntent();
		LoanBean bean = (LoanBean) intent
				.getSerializableExtra(FangchanTool.EXTR_LOAN);
		if (null != bean) {

			DecimalFormat df = new DecimalFormat();
			// Yuan amounts are shown in units of 10,000. The loan count uses default double text,
			// so 500000 shows as "50.0", not the 0.000 pattern applied below.
			tvLoanCount.setText(bean.getLoanCount() / 10000.0 + "（万元）");
			String style = "0.000";
			// With three decimals, a total repayment of 623456 becomes 62.3456 and is shown as
			// 62.346.
			df.applyPattern(style);
			tvPayCount.setText(df.format(bean.getPayLoanCount() / 10000.0)
					+ "（万元）");

			// Interest is total repaid minus principal: 623456 - 500000 = 123456, shown as 12.346.
			tvInterest.setText(df.format((bean.getPayLoanCount() - bean
					.getLoanCount()) / 10000.0)
					+ "（万元）");
			tvMonth.setText(bean.getMonth() + "月");
			String styleRate = "0.00";
			df.applyPattern(styleRate);
			// Multiplying by 12 and 100 turns a per-month fraction into an annual percentage, e.g.
			// 0.0040833 gives 4.89996, shown as 4.90%.
			tvPublicRate.setText(df
					.format(bean.getPublicRate() * 12 * 100)
					+ "%");
			tvRate.setText(df
					.format(bean.getBusinessRate() * 12 * 100)
					+ "%");
			tvFirstPay.setText(df.format(bean.getFirstPay()) + "元");
			tvLastPay.setText(df.format(bean.getLastPay()) + "元");
			tvMonthPay.setText(df.format(bean.getMonthPay()) + "元");
			tvstye.setText(bean.getType());

			// Exact string matches; any other loan type leaves both rate rows and view4/view5 as
			// laid out. getLoanType must not be null.
			if (bean.getLoanType().equals("公积金贷款")) {
				view5.setVisibility(View.GONE);
				llPublicRate.setVisibility(View.VISIBLE);
				llBusinessRate.setVisibility(View.GONE);
			} else if (bean.getLoanType().equals("商业贷款")) {
				view4.setVisibility(View.GONE);
				llPublicRate.setVisibility(View.GONE);
				llBusinessRate.setVisibility(View.VISIBLE);
			}

			// Equal-principal repayment keeps the first and last payment rows and hides the fixed
			// monthly row. Every other type hides the first and last rows instead. getType must
			// not be null.
			if (bean.getType().equals("等额本金")) {
				llMonthPay.setVisibility(View.GONE);
				view1.setVisibility(View.GONE);
			} else {
				view2.setVisibility(View.GONE);
				llLast.setVisibility(View.GONE);
				llFirst.setVisibility(View.GONE);

			}
		}

	}
}
