/*
 * Shows a ranked list of earners fetched by POST from Urls.GET_SF_LIST, with a header row for the
 * current agent. An anonymous ListViewHelper supplies the URL, the method, the Gson response type
 * and the row views. Once the response parses to an SFRankList, onParseComplete fills the header
 * from the application's agent info and from the list's myMoney and myRank. setRankDrawableText
 * styles rank cells for both list rows and the header: ranks 1 to 3 get their own background with
 * no text, and any other rank gets a shared background showing its number.
 */
package com.valtavan.panketong.fly;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.valtavan.bean.ModelWrapper;
import com.valtavan.bean.base.ReturnResult;
import com.valtavan.constant.Urls;
import com.valtavan.helper.ListViewHelper;
import com.valtavan.panketong.R;
import com.valtavan.panketong.base.MyApplication;
import com.valtavan.panketong.base.PKTBaseActivity;
import com.valtavan.panketong.base.QFApplication;
import com.valtavan.util.ImageLoaderManager;

import java.lang.reflect.Type;
import java.util.Map;

public class SFRankActivity extends PKTBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_sf_rank);

		initViews();
	}

	@Override
	public boolean isCanScroll() {
		return false;
	}

	@Override
	public String getTopTitle() {
		return getString(R.string.sf_rank_dname);
	}

	/**
	 * Checks each step of the chain, so a missing Xptapp or missing agent info returns null
	 * instead of throwing.
	 */
	private String getMyHeadUrl() {

		if (((QFApplication) MyApplication.getInstance()).getXptapp() != null) {
			if (((QFApplication) MyApplication.getInstance()).getXptapp()
					.getAgentInfo2() == null) {
				return null;
			}
			return ((QFApplication) MyApplication.getInstance()).getXptapp()
					.getAgentInfo2().getHeaderImage();
		}
		return null;
	}

	private void initViews() {

		ListViewHelper<ModelWrapper.SFRankItem> listHelper = new ListViewHelper<ModelWrapper.SFRankItem>(
				this, mQueue) {

			@Override
			public String getUrl() {
				return Urls.GET_SF_LIST;
			}

			@Override
			public int getMethod() {
				// POST, as the apprentice list uses.
				return Request.Method.POST;
			}

			

			@Override
			public Map<String, String> getParam() {

				// Returns null, so this screen supplies no form parameters of its own.
				return null;
			}

			@Override
			public Type getDefineType() {

				// The envelope wraps a single SFRankList, the same type that onParseComplete
				// checks with instanceof.
				return new TypeToken<ReturnResult<ModelWrapper.SFRankList>>() {
				}.getType();
			}

			class ViewHolder {
				ImageView headImg;
				TextView tv_rank;
				TextView tv_name;
				TextView tv_money;
			}

			@Override
			public View getItemView(int position, View convertView,
					ViewGroup parent) {
				// A new row is inflated and its views cached in the tag only when convertView is
				// null; recycled rows reuse the cached holder.
				ViewHolder holder = null;
				if (convertView == null) {
					holder = new ViewHolder();

					convertView = LayoutInflater.from(
							getApplicationContext()).inflate(
							R.layout.item_master_rank_row, null);

					holder.headImg = (ImageView) convertView
							.findViewById(R.id.im_head);
					holder.tv_rank = (TextView) convertView
							.findViewById(R.id.tv_master_rank);
					holder.tv_name = (TextView) convertView
							.findViewById(R.id.tv_name);
					holder.tv_money = (TextView) convertView
							.findViewById(R.id.tv_money);

					convertView.setTag(holder);
				} else {

					holder = (ViewHolder) convertView.getTag();
				}

				ModelWrapper.SFRankItem item = getItem(position);

				ImageLoaderManager.loadImage(item.picUrl, holder.headImg,
						ImageLoaderManager
								.emptyImageOpiton(R.drawable.icon_head_default));

				// position is zero-based, so the first row becomes rank 1 and gets the first-place
				// background.
				setRankDrawableText(position + 1, holder.tv_rank);

				holder.tv_name.setText(item.name);
				holder.tv_money.setText(getString(R.string.yuan_format,
						item.money));

				return convertView;
			}

			@Override
			public void finishParse() {

			}

			@Override
			public void onParseComplete(Object obj) {
				// Null or any other object type leaves the header row untouched.
				if (obj != null && obj instanceof ModelWrapper.SFRankList) {
					ModelWrapper.SFRankList rankList = (ModelWrapper.SFRankList) obj;
					// 显示我的信息
					findViewById(R.id.ll_my_rank).setVisibility(View.VISIBLE);

					// 头像信息
					ImageLoaderManager.loadImage(getMyHeadUrl(),
							((ImageView) findViewById(R.id.im_head)),
							ImageLoaderManager
									.emptyImageOpiton(R.drawable.icon_head_default));

					// The name is set only when Xptapp, agent info and a non-empty name all exist;
					// otherwise the layout's current text stays.
					if (((QFApplication) MyApplication.getInstance())
							.getXptapp() != null
							&& ((QFApplication) MyApplication.getInstance())
									.getXptapp().getAgentInfo2() != null
							&& !TextUtils
									.isEmpty(((QFApplication) MyApplication
											.getInstance()).getXptapp()
											.getAgentInfo2().getName())) {
						((TextView) findViewById(R.id.tv_name))
								.setText(((QFApplication) MyApplication
										.getInstance()).getXptapp()
										.getAgentInfo2().getName());
					}

					((TextView) findViewById(R.id.tv_money)).setText(getString(
							R.string.yuan_format, rankList.myMoney));
					// An empty myRank shows the no_rank string. Otherwise the rank is parsed and
					// styled like a list row; for example, "2" gets the second-place background
					// and no text.
					if (TextUtils.isEmpty(rankList.myRank)) {
						((TextView) findViewById(R.id.tv_master_rank))
								.setText(R.string.no_rank);
					} else {
						setRankDrawableText(Integer.parseInt(rankList.myRank),
								(TextView) findViewById(R.id.tv_master_rank));
					}

				}
			}
		};

		listHelper.setListView((ListView) findViewById(R.id.lv_master_rank));
	}

	/** 设置textview的信息 及背景 */
	public void setRankDrawableText(int rank, TextView tvView) {
		// The top three clear the text because their background marks the place. Any other value,
		// including 0 or a negative, gets the generic background plus the number as text; for
		// example, 7 shows "7".
		switch (rank) {
		case 1:
			tvView.setBackgroundResource(R.drawable.ic_rank_1);
			tvView.setText("");
			break;
		case 2:
			tvView.setBackgroundResource(R.drawable.ic_rank_2);
			tvView.setText("");
			break;
		case 3:
			tvView.setBackgroundResource(R.drawable.ic_rank_3);
			tvView.setText("");
			break;
		default:
			tvView.setBackgroundResource(R.drawable.ic_rank_other);
			tvView.setText(rank + "");
			break;

		}
	}
}
