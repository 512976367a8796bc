/*
 * Lists the user's apprentices in a paged XListView, requesting each page by POST to
 * Urls.GET_TD_LIST with the helper's current page number. An anonymous XListViewHelper supplies
 * the URL, the parameters, the method, the Gson type of a plain TDItem list and the row views.
 * setListView then binds the helper to the list. Each row shows a head image, name, phone, release
 * count, the creation time as an interval, and the money amount when it is non-zero.
 */
package com.valtavan.panketong.fly;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.valtavan.bean.ModelWrapper;
import com.valtavan.bean.base.ReturnResult;
import com.valtavan.constant.Urls;
import com.valtavan.helper.XListViewHelper;
import com.valtavan.panketong.R;
import com.valtavan.panketong.base.PKTBaseActivity;
import com.valtavan.util.DateTimeUtils;
import com.valtavan.util.ImageLoaderManager;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

/**
 * 我的徒弟
 * 
 */
public class TDListActivity extends PKTBaseActivity {

	/**
	 * Looked up from the layout in initViews and bound to the helper at the end of that method.
	 */
	private XListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_td_list);

		initViews();
	}

	@Override
	public boolean isCanScroll() {
		return false;
	}
	
	@Override
	public String getTopTitle() {
		return getString(R.string.my_td);
	}

	private void initViews() {
		listView = (XListView) findViewById(R.id.lv_td);

		XListViewHelper<ModelWrapper.TDItem> listHelper = new XListViewHelper<ModelWrapper.TDItem>(
				this, mQueue) {

			@Override
			public String getUrl() {

				return Urls.GET_TD_LIST;
			}

			@Override
			public Map<String, String> getParam() {
				Map<String, String> params = new HashMap<String, String>();

				// The page number comes from the helper's getPage, so every request asks for
				// whichever page the helper is currently on.
				params.put("currentPage", String.valueOf(getPage()));

				return params;
			}

			@Override
			public int getMethod() {
				return Request.Method.POST;
			}

			@Override
			public boolean isShowOtherItem() {
				return false;
			}

			class ViewHolder {
				ImageView headImg;
				TextView tv_name;
				TextView tv_phone;
				TextView tv_realse_count;
				TextView tv_money;
				TextView tv_date;
			}

			@Override
			public View getItemView(int position, View convertView,
					ViewGroup parent) {
				// A new row is inflated and its six views cached in the tag only when convertView
				// is null; recycled rows reuse that holder.
				ViewHolder holder = null;
				if (convertView == null) {
					holder = new ViewHolder();

					convertView = LayoutInflater.from(
							getApplicationContext()).inflate(
							R.layout.item_td_row, null);

					holder.headImg = (ImageView) convertView
							.findViewById(R.id.im_head);
					holder.tv_date = (TextView) convertView
							.findViewById(R.id.tv_date);
					holder.tv_money = (TextView) convertView
							.findViewById(R.id.tv_money);
					holder.tv_name = (TextView) convertView
							.findViewById(R.id.tv_name);

					holder.tv_phone = (TextView) convertView
							.findViewById(R.id.tv_phone);
					holder.tv_realse_count = (TextView) convertView
							.findViewById(R.id.tv_realse_count);

					convertView.setTag(holder);
				} else {

					holder = (ViewHolder) convertView.getTag();
				}

				ModelWrapper.TDItem item = getItem(position);

				ImageLoaderManager.loadImage(item.url, holder.headImg,
						ImageLoaderManager
								.emptyImageOpiton(R.drawable.icon_head_default));

				// createTime is parsed with the pattern yyyy-MM-dd HH:mm:ss and then shown as the
				// interval that getInterval returns.
				holder.tv_date
						.setText(DateTimeUtils.getInterval(DateTimeUtils
								.covertStr2Date(item.createTime,
										"yyyy-MM-dd HH:mm:ss", true)));
				// Null, empty or "0" money hides the field with INVISIBLE, which keeps its space
				// in the row. The else branch resets VISIBLE because rows are recycled, and a view
				// hidden for one item would otherwise stay hidden for the next.
				if(TextUtils.isEmpty(item.money) || "0".equals(item.money)){
					holder.tv_money
					.setVisibility(View.INVISIBLE);
				}
				else {
					holder.tv_money
					.setVisibility(View.VISIBLE);
					holder.tv_money
					.setText(getString(R.string.money_format, item.money));
				}
				
				holder.tv_name.setText(item.name);
				// Phone and release count go through format strings, so the raw values appear
				// inside the text those resources define.
				holder.tv_phone.setText(getString(R.string.phone_format,
						item.phone));
				holder.tv_realse_count.setText(getString(
						R.string.realse_count_format, item.count));

				return convertView;
			}

			@Override
			public void finishParse() {
			}

			@Override
			public Type getDefineType() {

				// The response carries a plain list of TDItem, unlike the rank screen, whose
				// envelope wraps a single object.
				return new TypeToken<ReturnResult<List<ModelWrapper.TDItem>>>() {
				}.getType();
			}

		};

		listHelper.setListView(listView);
	}

}
