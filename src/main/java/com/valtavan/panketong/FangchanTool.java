/*
 * Mortgage calculator screen with three loan modes, commercial, provident-fund and a mix of both,
 * each in its own panel. Tapping a tab in onClick makes one panel visible, and count() later picks
 * which loan to compute purely from which panel is visible. Year and rate rows open YearActivity
 * or RateActivity for a result, and onActivityResult writes the chosen text back into the row's
 * TextView, which count() then parses. The calculate button runs count(), which builds a LoanBean
 * and opens LoanActivity with it, while a NumberFormatException from bad input becomes a toast.
 */
package com.valtavan.panketong;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.valtavan.bean.LoanBean;
import com.valtavan.panketong.base.PKTBaseActivity;
import com.valtavan.util.MyLogger;
import com.valtavan.util.StringUtil;

public class FangchanTool extends PKTBaseActivity implements OnClickListener {
	private TextView tvBusiness;
	private TextView tvPublic;
	private LinearLayout llBusiness;
	private LinearLayout llPublic;

	private LinearLayout llPublicYear;
	private LinearLayout llBusinessYear;
	private LinearLayout llBusinessRate;

	private RadioGroup rdBusiRepayment;
	private RadioGroup rdPulicRepayment;
	private RadioGroup rdGroupRepayment;

	private TextView tvPublicYear;
	private TextView tvBusinessYear;

	private TextView tvBusinessRate;
	private LinearLayout llGroup;
	private LinearLayout llGroupRate;
	private LinearLayout llGroupYear;
	private LinearLayout llGroupType;
	private LinearLayout llPublicType;
	private LinearLayout llBusinessType;
	private TextView tvGroup;
	private TextView tvGroupYear;
	private TextView tvGroupRate;
	private TextView tvBusinessTip;
	private TextView tvPublicTip;
	private TextView tvGroupTip;
	private MyLogger mylogger = MyLogger.getLogger();
	/**
	 * Annual rates in percent. publicRate is the provident rate and is never reassigned in this
	 * class; businessRate feeds the tip texts and is the second argument passed to
	 * StringUtil.getRate.
	 */
	private double publicRate = 4.00;
	private double businessRate = 5.90;

	/**
	 * Request codes sent with startActivityForResult and matched in onActivityResult, so they must
	 * stay distinct. The three type codes start no activity here, so their cases in
	 * onActivityResult do nothing.
	 */
	final int requestCode_publicType = 0;
	final int requestCode_businessType = 1;
	final int requestCode_groupType = 2;
	final int requestCode_groupRate = 3;
	final int requestCode_businessRate = 4;
	final int requestCode_publicYear = 5;
	final int requestCode_businessYear = 6;
	final int requestCode_groupYear = 7;
	private View btnBack;

	/**
	 * Extra keys shared with YearActivity and RateActivity, which get the row's current text under
	 * these keys; onActivityResult reads the choice back under the same key. EXTR_LOAN carries the
	 * LoanBean to LoanActivity.
	 */
	public static String EXTRA_TYPE = "type";
	public static String EXTRA_RATE = "rate";
	public static String EXTRA_YEAR = "year";
	public static String EXTR_LOAN = "loan";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fangchan);
		initViews();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		TextView tvTitle = (TextView) findViewById(R.id.title);
		tvTitle.setText(getString(R.string.str_fangchan_tab));

		btnBack = findViewById(R.id.btnBack);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(this);
		rdBusiRepayment = (RadioGroup) findViewById(R.id.rdBusiRepayment);
		rdPulicRepayment = (RadioGroup) findViewById(R.id.rdPulicRepayment);
		rdGroupRepayment = (RadioGroup) findViewById(R.id.rdGroupRepayment);

		tvBusinessTip = (TextView) findViewById(R.id.tvBusinessTip);
		tvBusinessTip.setText("基准利率  " + businessRate + "%");

		tvPublicTip = (TextView) findViewById(R.id.tvPublicTip);
		tvPublicTip.setText("公积金贷款利率  " + publicRate + "%");

		tvGroupTip = (TextView) findViewById(R.id.tvGroupTip);
		tvGroupTip.setText("基准利率  " + businessRate + "%\n公积金贷款利率：" + publicRate
				+ "%");

		tvPublic = (TextView) findViewById(R.id.tvPublic);
		tvBusiness = (TextView) findViewById(R.id.tvBusiness);
		// The commercial tab starts selected to match its panel being the only visible one below;
		// onClick keeps the selected tab and the visible panel in step.
		tvBusiness.setSelected(true);
		tvGroup = (TextView) findViewById(R.id.tvGroup);
		tvPublic.requestFocus();
		tvGroup.setOnClickListener(this);
		tvBusiness.setOnClickListener(this);
		tvPublic.setOnClickListener(this);
		tvPublicYear = (TextView) findViewById(R.id.tvPublicYear);
		tvBusinessYear = (TextView) findViewById(R.id.tvBusinessYear);

		tvGroupYear = (TextView) findViewById(R.id.tvGroupYear);
		tvGroupRate = (TextView) findViewById(R.id.tvGroupRate);

		tvBusinessRate = (TextView) findViewById(R.id.tvBusinessRate);

		llGroup = (LinearLayout) findViewById(R.id.llGroup);
		llBusiness = (LinearLayout) findViewById(R.id.llBusiness);
		llPublic = (LinearLayout) findViewById(R.id.llPublic);
		llPublicType = (LinearLayout) findViewById(R.id.llPublicType);
		llPublicYear = (LinearLayout) findViewById(R.id.llPublicYear);

		llBusinessType = (LinearLayout) findViewById(R.id.llBusinessType);
		llBusinessYear = (LinearLayout) findViewById(R.id.llBusinessYear);
		llBusinessRate = (LinearLayout) findViewById(R.id.llBusinessRate);

		llGroupType = (LinearLayout) findViewById(R.id.llGroupType);
		llGroupYear = (LinearLayout) findViewById(R.id.llGroupYear);
		llGroupRate = (LinearLayout) findViewById(R.id.llGroupRate);

		llPublicYear.setOnClickListener(this);
		llBusinessYear.setOnClickListener(this);
		llBusinessRate.setOnClickListener(this);
		llGroupYear.setOnClickListener(this);
		llGroupRate.setOnClickListener(this);

		// The screen starts in commercial mode. count() tests the provident panel, then the
		// combination panel, and treats anything else as commercial, so this visibility is the
		// only record of the mode.
		llGroup.setVisibility(View.GONE);
		llBusiness.setVisibility(View.VISIBLE);
		llPublic.setVisibility(View.GONE);

		etBusinessNum = (EditText) findViewById(R.id.etBusinessNum);
		etGroupNum = (EditText) findViewById(R.id.etGroupNum);
		etPublicNum = (EditText) findViewById(R.id.etPublicNum);
		etGroupPublicNum = (EditText) findViewById(R.id.etGroupPublicNum);
		// btn_right is the header's right-hand button, reused here as the calculate button.
		btnCount = (Button) findViewById(R.id.btn_right);
		btnCount.setVisibility(View.VISIBLE);
		btnCount.setText("计算");
		btnCount.setOnClickListener(this);
	}

	private Button btnCount;
	private EditText etBusinessNum;
	private EditText etGroupPublicNum;
	private EditText etGroupNum;
	private EditText etPublicNum;

	@Override
	public void onClick(View v) {
		// Each tab case makes its own panel the only visible one and marks only its own tab
		// selected, which is the state count() reads later.
		switch (v.getId()) {
		case R.id.tvBusiness:
			llGroup.setVisibility(View.GONE);
			llBusiness.setVisibility(View.VISIBLE);
			llPublic.setVisibility(View.GONE);
			tvPublic.setSelected(false);
			tvBusiness.setSelected(true);
			tvGroup.setSelected(false);
			break;
		case R.id.tvPublic:
			llGroup.setVisibility(View.GONE);
			llBusiness.setVisibility(View.GONE);
			llPublic.setVisibility(View.VISIBLE);
			tvPublic.setSelected(true);
			tvBusiness.setSelected(false);
			tvGroup.setSelected(false);
			break;
		case R.id.tvGroup:
			llGroup.setVisibility(View.VISIBLE);
			llBusiness.setVisibility(View.GONE);
			llPublic.setVisibility(View.GONE);
			tvPublic.setSelected(false);
			tvBusiness.setSelected(false);
			tvGroup.setSelected(true);
			break;

		case R.id.llPublicYear:
			// The row's current text, such as "3年", is passed under EXTRA_YEAR; the reply arrives
			// in onActivityResult with requestCode_publicYear.
			Intent intent5 = new Intent(self, YearActivity.class);
			intent5.putExtra(FangchanTool.EXTRA_YEAR, tvPublicYear.getText()
					.toString());
			startActivityForResult(intent5, requestCode_publicYear);
			break;
		case R.id.llBusinessYear:
			Intent intent6 = new Intent(self, YearActivity.class);
			intent6.putExtra(FangchanTool.EXTRA_YEAR, tvBusinessYear.getText()
					.toString());
			startActivityForResult(intent6, requestCode_businessYear);
			break;
		// Only the commercial and combination panels have a rate row; the provident loan always
		// uses publicRate.
		case R.id.llBusinessRate:
			Intent intent4 = new Intent(self, RateActivity.class);
			intent4.putExtra(FangchanTool.EXTRA_RATE, tvBusinessRate.getText()
					.toString());
			startActivityForResult(intent4, requestCode_businessRate);
			break;
		case R.id.llGroupYear:
			Intent intent7 = new Intent(self, YearActivity.class);
			intent7.putExtra(FangchanTool.EXTRA_YEAR, tvGroupYear.getText()
					.toString());
			startActivityForResult(intent7, requestCode_groupYear);
			break;
		case R.id.llGroupRate:
			Intent intent3 = new Intent(self, RateActivity.class);
			intent3.putExtra(FangchanTool.EXTRA_RATE, tvGroupRate.getText()
					.toString());
			startActivityForResult(intent3, requestCode_groupRate);
			break;
		case R.id.btn_right:
			// count() parses the amount fields and the year text with Integer.parseInt, so an
			// empty or non-numeric entry throws here and shows a toast instead of opening the
			// result screen.
			try {
				count();
			} catch (NumberFormatException e) {
				Toast.makeText(self, "请输入正确的贷款金额", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btnBack:
			finish();
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker leaves its row untouched. A successful result is expected to carry
		// data holding the matching extra, because data is read without a null check.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// 公积金类型
			case requestCode_publicType:
				break;
			// 公积金年限
			case requestCode_publicYear:
				String publicYear = (data.getStringExtra(FangchanTool.EXTRA_YEAR));
				tvPublicYear.setText(publicYear);
				break;
			// 商业类型
			case requestCode_businessType:
				break;
			// 组合贷款利率
			case requestCode_groupRate:
				String groupRate = (data.getStringExtra(FangchanTool.EXTRA_RATE));
				tvGroupRate.setText(groupRate);
				break;
			// 商业贷款利率
			case requestCode_businessRate:
				// This local String shadows the businessRate field: the field stays 5.90 and only
				// the row text changes, which count() reads later.
				String businessRate = (data
						.getStringExtra(FangchanTool.EXTRA_RATE));
				tvBusinessRate.setText(businessRate);
				break;
			// 商业贷款年限
			case requestCode_businessYear:
				String businessYear = (data
						.getStringExtra(FangchanTool.EXTRA_YEAR));
				tvBusinessYear.setText(businessYear);
				break;
			// 组合贷款类型
			case requestCode_groupType:
				break;
			// 组合贷款年限
			case requestCode_groupYear:
				String groupYear = (data.getStringExtra(FangchanTool.EXTRA_YEAR));
				tvGroupYear.setText(groupYear);
				break;
			}
		}
	}

	private void count() {
		int loanCount;
		int month;
		double rate;
		double count = 0.0;
		double firstMonthPay = 0.0;
		double lastMonthPay = 0.0;
		double monthPay = 0.0;
		// The provident panel is tested first, then the combination panel, and anything else falls
		// through to commercial.
		if (llPublic.getVisibility() == View.VISIBLE) {
			String type = "等额本金";
			// Amounts are entered in units of ten thousand, so an entry of 100 becomes 1,000,000.
			loanCount = Integer.parseInt(etPublicNum.getText().toString())
					* 10000;
			month = getMonthNum(tvPublicYear.getText().toString());
			// Converts the annual percent to a monthly fraction: 4.00 / 12 / 100 = 0.003333.
			rate = publicRate / 12 / 100;
			// The loop adds every month's payment into count and keeps the first and last months;
			// when it ends, monthPay holds the last month's payment, which is what goes into the
			// bean.
			if (rdPulicRepayment.getCheckedRadioButtonId() == R.id.rdBenjin) {
				for (int i = 1; i <= month; i++) {
					// Equal-principal repayment divides as a double, so the whole principal is
					// repaid. For example, 1,000,000 over 240 months gives 4166.67 principal per
					// month. The first month adds 1,000,000 × 0.003333 ≈ 3333.33 interest, for
					// about 7500.00.
					monthPay = ((double) loanCount / month)
							+ (loanCount - ((double) loanCount / month) * (i - 1))
							* rate;
					if (i == 1) {
						firstMonthPay = monthPay;
					}
					if (i == month) {
						lastMonthPay = monthPay;
					}
					count = count + monthPay;
				}
				mylogger.i("每个月还款额为：" + count + "首月还款额为：" + firstMonthPay
						+ "末月还款额为：" + lastMonthPay);
			} else {
				type = "等额本息";
				// Equal-installment formula P·r·(1+r)^n / ((1+r)^n − 1). For 1,000,000 at 0.003333
				// over 240 months, (1+r)^240 ≈ 2.2226, giving about 6059.80 a month and 1,454,352
				// in total; firstMonthPay and lastMonthPay stay 0.0 on this path.
				monthPay = (loanCount * rate * Math.pow((1 + rate), month))
						/ (Math.pow((1 + rate), month) - 1);
				count = monthPay * month;
				mylogger.i("每个月还款额为：" + monthPay);
			}
			// The provident bean passes rate in the third argument and 0 in the fourth; the
			// combination bean below fills both rate slots.
			LoanBean bean = new LoanBean("公积金贷款", loanCount, rate, 0, count,
					month, firstMonthPay, lastMonthPay, monthPay, type);
			Intent intent = new Intent(self, LoanActivity.class);
			Bundle mBundle = new Bundle();
			mBundle.putSerializable(EXTR_LOAN, bean);
			intent.putExtras(mBundle);
			startActivity(intent);
		} else if (llGroup.getVisibility() == View.VISIBLE) {
			String type = "等额本金";
			int loanCount1 = Integer.parseInt(etGroupNum.getText().toString())
					* 10000;
			int loanCount2 = Integer.parseInt(etGroupPublicNum.getText()
					.toString()) * 10000;
			// Both parts of the combined loan share the one term read from tvGroupYear.
			month = getMonthNum(tvGroupYear.getText().toString());

			// The commercial part takes its rate from the group rate row through
			// StringUtil.getRate, while the provident part always uses the monthly publicRate.
			double rate1 = StringUtil.getRate(tvGroupRate.getText().toString(),
					businessRate);
			double rate2 = publicRate / 12 / 100;

			double count1 = 0.0;
			double count2 = 0.0;
			double monthPay1 = 0.0;
			double monthPay2 = 0.0;
			double firstMonthPay1 = 0.0;
			double lastMonthPay1 = 0.0;
			double firstMonthPay2 = 0.0;
			double lastMonthPay2 = 0.0;
			// Each part follows the same equal-principal schedule as the single loans, side by
			// side; first, last and total payments are the sums of the two parts.
			if (rdGroupRepayment.getCheckedRadioButtonId() == R.id.rdGroupBenjin) {
				for (int i = 1; i <= month; i++) {
					monthPay1 = (double) loanCount1
							/ month
							+ (loanCount1 - (double) loanCount1 / month * (i - 1))
							* rate1;
					monthPay2 = (double) loanCount2
							/ month
							+ (loanCount2 - (double) loanCount2 / month * (i - 1))
							* rate2;
					if (i == 1) {
						firstMonthPay1 = monthPay1;
						firstMonthPay2 = monthPay2;
					}
					if (i == month) {
						lastMonthPay1 = monthPay1;
						lastMonthPay2 = monthPay2;
					}
					count1 = count1 + monthPay1;
					count2 = count2 + monthPay2;
				}
				mylogger.i("每个月还款额为：" + (count1 + count2) + "首月还款额为："
						+ (firstMonthPay1 + firstMonthPay2) + "末月还款额为："
						+ (lastMonthPay1 + lastMonthPay2));
			} else {
				type = "等额本息";
				// Each part gets its own installment from its own rate, and the monthly figure
				// sent on is their sum. The first and last month values are still 0.0 here, so the
				// log prints zeros for them.
				monthPay1 = (loanCount1 * rate1 * Math.pow((1 + rate1), month))
						/ (Math.pow((1 + rate1), month) - 1);
				monthPay2 = (loanCount2 * rate2 * Math.pow((1 + rate2), month))
						/ (Math.pow((1 + rate2), month) - 1);
				mylogger.i("每个月还款额为：" + (monthPay1 + monthPay2) + "首月还款额为："
						+ (firstMonthPay1 + firstMonthPay2) + "末月还款额为："
						+ (lastMonthPay1 + lastMonthPay2));
				count1 = monthPay1 * month;
				count2 = monthPay2 * month;
			}
			// The combined bean carries the summed principal, with rate2 (provident) before rate1
			// (commercial) in the rate arguments.
			LoanBean bean = new LoanBean("组合贷款", loanCount1 + loanCount2, rate2,
					rate1, count1 + count2, month, firstMonthPay1
							+ firstMonthPay2, lastMonthPay2 + lastMonthPay1,
					monthPay1 + monthPay2, type);
			Intent intent = new Intent(self, LoanActivity.class);
			Bundle mBundle = new Bundle();
			mBundle.putSerializable(EXTR_LOAN, bean);
			intent.putExtras(mBundle);
			startActivity(intent);
		} else {
			String type = "等额本金";
			loanCount = Integer.parseInt(etBusinessNum.getText().toString())
					* 10000;
			month = getMonthNum(tvBusinessYear.getText().toString());
			// The commercial rate comes from the rate row text through StringUtil.getRate, and the
			// result is used as-is in the formulas below, with no division by 12 or 100 here.
			rate = StringUtil.getRate(tvBusinessRate.getText().toString(),
					businessRate);
			if (rdBusiRepayment.getCheckedRadioButtonId() == R.id.rdBusiBenjin) {
				for (int i = 1; i <= month; i++) {
					monthPay = ((double) loanCount / month)
							+ (loanCount - ((double) loanCount / month) * (i - 1))
							* rate;
					if (i == 1) {
						firstMonthPay = monthPay;
					}
					if (i == month) {
						lastMonthPay = monthPay;
					}
					count = count + monthPay;
				}
				mylogger.i("每个月还款额为：" + count + "首月还款额为：" + firstMonthPay
						+ "末月还款额为：" + lastMonthPay);
			} else {
				type = "等额本息";
				monthPay = (loanCount * rate * Math.pow((1 + rate), month))
						/ (Math.pow((1 + rate), month) - 1);
				mylogger.i("每个月还款额为：" + monthPay + "首月还款额为：" + firstMonthPay
						+ "末月还款额为：" + lastMonthPay);
				count = monthPay * month;
			}
			// Both rate arguments receive the same commercial rate.
			LoanBean bean = new LoanBean("商业贷款", loanCount, rate, rate, count,
					month, firstMonthPay, lastMonthPay, monthPay, type);
			Intent intent = new Intent(self, LoanActivity.class);
			Bundle mBundle = new Bundle();
			mBundle.putSerializable(EXTR_LOAN, bean);
			intent.putExtras(mBundle);
			startActivity(intent);
		}
	}

	/**
	 * 获取月 数
	 * 
	 * @param str
	 *            有效 的格式 ：3年、6年、1年 类似
	 * @return 月数，无法识别时为 1
	 */
	private int getMonthNum(String str) {

		// Returns 1 for null or for text without "年"; otherwise the digits before "年" are
		// multiplied by 12, so "3年" gives 36 and "30年" gives 360. Text such as "年" alone or "三年"
		// makes parseInt throw NumberFormatException, which onClick catches and shows as the
		// loan-amount toast.
		int num = 1;
		if (str != null) {
			if (str.contains("年")) {
				num = Integer.parseInt(str.substring(0, str.indexOf("年"))) * 12;
			}
		}
		return num;
	}
}
