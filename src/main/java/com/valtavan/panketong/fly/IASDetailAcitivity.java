/*
 * Shows one income or expense record, passed in the intent as a serializable TradeDeatilItem under
 * "tradeDetailData". initViews fills the labels from its type, detail, dealNo, dealTime and money
 * fields. A record whose type is exactly "提现" is shown as expenditure, with the ic_expenditure
 * icon and an unsigned amount. Any other type is shown as income, with ic_income and a "+" before
 * the amount. Without the extra, the views keep their layout defaults.
 */
package com.valtavan.panketong.fly;

import android.os.Bundle;
import android.widget.TextView;

import com.valtavan.bean.ModelWrapper.TradeDeatilItem;
import com.valtavan.panketong.R;
import com.valtavan.panketong.base.PKTBaseActivity;

public class IASDetailAcitivity extends PKTBaseActivity {

    private TradeDeatilItem tradeDetai;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ias_detail);

        // initViews looks up views by id, so it must follow setContentView.
        initViews();
    }

    @Override
    public String getTopTitle() {
        return "收支明细";
    }

    @Override
    public boolean isCanScroll() {
        return false;
    }

    private void initViews() {
        tradeDetai = (TradeDeatilItem) getIntent().getSerializableExtra(
                "tradeDetailData");
        // A missing or differently keyed extra gives null here, and then no view is filled in.
        if (tradeDetai != null) {
            TextView tradeDetailText = (TextView) findViewById(R.id.tv_trade_detail);
            tradeDetailText.setText(getString(R.string.trade_detail_format,
                    tradeDetai.type));
            // Only an exact, case-sensitive match on "提现" selects the expenditure branch; every
            // other value, including an empty one, is shown as income.
            if (tradeDetai.type.equals("提现")) {// 表示支出
                tradeDetailText
                        .setCompoundDrawablesWithIntrinsicBounds(
                                getResources().getDrawable(
                                        R.drawable.ic_expenditure), null,
                                null, null);
                ((TextView) findViewById(R.id.tv_trade_style))
                        .setText(R.string.expenditure);
                ((TextView) findViewById(R.id.tv_trade_money)).setText(getString(R.string.yuan_format, tradeDetai.money));
            } else {
                // The icon is drawn at its intrinsic size on the left of the detail text, with no
                // top, right or bottom drawables.
                tradeDetailText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_income), null, null, null);
                ((TextView) findViewById(R.id.tv_trade_style))
                        .setText(R.string.income);
                ((TextView) findViewById(R.id.tv_trade_money))
                        .setText("+" + getString(R.string.yuan_format, tradeDetai.money));
            }
            ((TextView) findViewById(R.id.tv_trade_type))
                    .setText(tradeDetai.type);
            ((TextView) findViewById(R.id.tv_trade_desc))
                    .setText(tradeDetai.detail);
            ((TextView) findViewById(R.id.tv_trade_no))
                    .setText(tradeDetai.dealNo);
            ((TextView) findViewById(R.id.tv_trade_date))
                    .setText(tradeDetai.dealTime);
        }
    }
}
