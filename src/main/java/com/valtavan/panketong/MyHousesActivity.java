/*
 * Shows the user's own property listings, for sale or for rent, in three tabs: on shelf, off shelf
 * and drafts. The first tab can also switch into a checkbox mode for batch refreshing. Each list
 * is an XListViewHelper subclass that requests one page of 15 items by POST, with the status
 * filter in its URL, and parses the reply into PKTRoomPagerResult. Its finishParse copies the
 * quota or count figures into that tab's header on the UI thread. statusType, btn_right_type,
 * roomType and bizType are shared by the tab callback, the header buttons and the sale/rent popup,
 * so that a reload goes to the list now on screen. Refresh and shelve actions run as AsyncTasks
 * that call PKTJsonService and reload a list when the server reports success.
 */
package com.valtavan.panketong;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.valtavan.bean.ActionItem;
import com.valtavan.bean.jsonresult.PKTBaseResult;
import com.valtavan.bean.jsonresult.PKTRoomPagerResult;
import com.valtavan.bean.jsonresult.PKTRoomPagerResult.RoomItem;
import com.valtavan.helper.XListViewHelper;
import com.valtavan.net.PKTJsonService;
import com.valtavan.panketong.base.PKTBaseActivity;
import com.valtavan.ui.MyPageTab;
import com.valtavan.ui.MyPopup;
import com.valtavan.ui.MyPopup.OnItemOnClickListener;
import com.valtavan.util.MyLogger;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

public class MyHousesActivity extends PKTBaseActivity implements
		OnClickListener {

	/**
	 * Paged tab container; onResume reads its current index to decide which list views to rebind.
	 */
	private MyPageTab myTab;
	private MyLogger mylogger = MyLogger.getLogger();
	private List<View> listTabViews; // Tab页面列表
	private List<String> titles; // Tab名称列表
	private TextView title;
	private View btnBack;
	private Button btn_right;
	/**
	 * 0 while the first tab shows the plain on-shelf page, 1 while it shows the checkbox page;
	 * only the btn_right branch of onClick changes it.
	 */
	private int btn_right_type = 0;
	private ImageButton btn_search;
	private View llayTop, llayBottom;
	private LinearLayout llay_title_pop;
	private ImageView imgNvg;
	/**
	 * Four pages are inflated, but only three are tabs: shangjia_view and shangjia_view2 take
	 * turns in tab slot 0.
	 */
	private View shangjia_view, shangjia_view2, xiajia_view, draft_View; // 四个子页面内容
	private List<Integer> drawLefts;
	private XListView listViewShangjia, listViewXiajia, listViewCaogao,
			listViewShangjia2;
	private TextView tvRefreshedTimes, tvCanRefreshTimes, tvRefreshedTimes2,
			tvCanRefreshTimes2;
	private TextView tvShangjiaNum, tvCanShangjiaNum, tvShangjiaNum2,
			tvCanShangjiaNum2;
	private TextView tv_check_all, tv_refresh_all;
	/**
	 * One helper per list; each owns its list's paging, adapter rows and header figures.
	 */
	private XListViewHelper<PKTRoomPagerResult.RoomItem> shangjiaListViewHelper,
			shangjiaListViewHelper2, xiajiaListViewHelper, caogaoListViewHelper;
	private LinearLayout tabOvalLayout;
	private MyPopup titlePopup;
	private TextView tv_pop_title;
	/**
	 * Points at the checkbox helper's item list and is assigned in onResume; row taps and
	 * select-all change the checked flags of these same objects.
	 */
	private List<PKTRoomPagerResult.RoomItem> mList4check; // 批量操作
	/**
	 * True means the next tap on select-all checks every item; false means it unchecks them.
	 */
	private boolean checkall_type = true;// 全选标识
	/**
	 * Ids of the checked items, rebuilt from scratch by dataChange and joined with commas for a
	 * batch refresh.
	 */
	private List<String> checkedData = new ArrayList<String>();
	/**
	 * The lowercase value goes into list URLs and intents, while bizType goes to the refresh and
	 * shelve services; onCreate and changePopEvent set the two together.
	 */
	private String roomType = "sale"; // sale 出售，rent 出租
	/**
	 * changePopEvent reads this to choose which helper to reload after the sale/rent switch.
	 */
	private int statusType = 1; // 1 已上架 2 已下架 3 草稿箱 4 批量刷新
	private String bizType = "SALE"; // SALE 出售，RENT 出租
	/**
	 * Holds the server's text verbatim; only leftRefreshCount is parsed, in the refresh dialogs.
	 */
	private String refreshedCount = "0"; // 今日已刷新次数
	/**
	 * Integer.parseInt throws NumberFormatException if the server sends non-numeric text here.
	 */
	private String leftRefreshCount = "0"; // 今日剩余刷新次数

	/*** Tab切换回调 ***/
	private MyPageTab.MyTabCallback mytabCallback = new MyPageTab.MyTabCallback() {

		@Override
		public void handleTabEvent(int id) {
			// Tab 0 reloads whichever first-tab list sits in the pager; tab 1 only rebinds its
			// list; tab 2 rebinds and reloads. Each case also sets statusType to match.
			switch (id) {
			case 0:
				btn_right.setVisibility(View.VISIBLE);
				llayTop.setVisibility(View.VISIBLE);
				btn_search.setVisibility(View.VISIBLE);
				// Keeps statusType in step with batch mode, so a later sale/rent switch reloads
				// the checkbox list (4) rather than the plain one (1).
				if (btn_right_type == 1) {
					shangjiaListViewHelper2.reLoad();
					statusType = 4;
				} else {
					shangjiaListViewHelper.reLoad();
					statusType = 1;
				}
				break;
			case 1:
				btn_right.setVisibility(View.GONE);
				btn_search.setVisibility(View.VISIBLE);
				xiajiaListViewHelper.setListView(listViewXiajia);
				statusType = 2;
				break;
			case 2:
				btn_right.setVisibility(View.GONE);
				btn_search.setVisibility(View.VISIBLE);
				caogaoListViewHelper.setListView(listViewCaogao);
				statusType = 3;
				caogaoListViewHelper.reLoad();
				break;
			default:
				btn_right.setVisibility(View.GONE);
				btn_search.setVisibility(View.VISIBLE);
				statusType = 1;
			}
		}
	};

	@Override
	public boolean isCanScroll() {
		return false;
	}

	@Override
	public View getNetErrView() {
		// Hands the base activity the layout's network error panel.
		return findViewById(R.id.rlay_neterr);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myhouse);
		// 获取传递参数
		roomType = getIntent().getExtras().getString("roomType");
		// A missing or empty value falls back to sale. An unknown value such as "lease" keeps its
		// text, while bizType stays at its default "SALE".
		if (null == roomType || "".equals(roomType)) {
			roomType = "sale";
			bizType = "SALE";
		} else if ("rent".equals(roomType)) {
			bizType = "RENT";
		} else if ("sale".equals(roomType)) {
			bizType = "SALE";
		}

		// Views must be looked up before listeners are attached to them, so initViews has to come
		// first.
		initViews();
		initListeners();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rebinds only the current tab's list views to their helpers. On tab 0 both first-tab
		// helpers are bound, and mList4check is re-pointed at the checkbox helper's items.
		int curIndex = myTab.getCurIndex();
		switch (curIndex) {
		case 0:
			shangjiaListViewHelper.setListView(listViewShangjia);
			shangjiaListViewHelper2.setListView(listViewShangjia2);
			mList4check = shangjiaListViewHelper2.getItems();
			break;
		case 1:
			xiajiaListViewHelper.setListView(listViewXiajia);
			break;
		case 2:
			caogaoListViewHelper.setListView(listViewCaogao);
			break;
		default:
			shangjiaListViewHelper.setListView(listViewShangjia);
			shangjiaListViewHelper2.setListView(listViewShangjia2);
			break;
		}
	}

	/**
	 * Sets the title from roomType, builds the sale/rent popup and the tab pages, then creates the
	 * four list helpers. The helpers differ in status filter, row layout and the action on each
	 * row.
	 */
	public void initViews() {
		title = (TextView) findViewById(R.id.title);
		// 根据类型设置标题
		if ("sale".equals(roomType)) {
			title.setText("二手房");
		} else if ("rent".equals(roomType)) {
			title.setText("出租房");
		}
		title.setVisibility(View.VISIBLE);

		btnBack = (View) findViewById(R.id.btnBack);
		btnBack.setVisibility(View.VISIBLE);

		btn_right = (Button) findViewById(R.id.btn_right);
		btn_right.setVisibility(View.VISIBLE);
		// The right button starts as the batch-refresh toggle; onClick relabels it while in batch
		// mode.
		btn_right.setText("批量刷新");

		btn_search = (ImageButton) findViewById(R.id.btn_search);
		btn_search.setVisibility(View.VISIBLE);

		llay_title_pop = (LinearLayout) findViewById(R.id.llay_title_pop);
		// The sale/rent popup row starts hidden, and both branches of the batch toggle hide it
		// again.
		llay_title_pop.setVisibility(View.GONE);
		imgNvg = (ImageView) findViewById(R.id.imgNvg);
		imgNvg.setBackgroundResource(R.drawable.pkt_title_down);
		// 二手房/租房
		setPupwin();

		myTab = (MyPageTab) findViewById(R.id.myhouse_tab);
		tabOvalLayout = (LinearLayout) findViewById(R.id.myhouse_title_llay);
		// Must run before initTabViewWithDrawLeft, because it fills listTabViews, titles and
		// drawLefts.
		initTabView();

		// The three pages, titles and icons are matched by index, and mytabCallback receives that
		// index when tabs switch.
		myTab.initTabViewWithDrawLeft(self, listTabViews, titles, drawLefts,
				tabOvalLayout, R.id.tab_button,
				R.drawable.qf_area_menu_bg_normal,
				R.drawable.qf_area_menu_bg_normal, R.color.text_color_normal,
				R.color.my_deep_green, mytabCallback);
		myTab.setScanScroll(true);

		// 已上架
		shangjiaListViewHelper = new XListViewHelper<PKTRoomPagerResult.RoomItem>(
				self, mQueue) {

			@Override
			public String getUrl() {
				// "ENABLED" selects on-shelf listings. roomType is read on every call, so after a
				// sale/rent switch the next reload fetches the other kind.
				String status = "ENABLED";
				return getXPTAPP().urlRes.getRoomList(roomType, status,
						String.valueOf(getPage()), "15");
			}

			@Override
			public int getMethod() {
				// All filters travel in the URL built by getUrl, and getParam supplies no body
				// parameters.
				return Request.Method.POST;
			}

			@Override
			public Map<String, String> getParam() {
				return null;
			}

			@Override
			public Type getDefineType() {
				// The anonymous TypeToken subclass captures the full type for Gson to parse the
				// reply into.
				return new TypeToken<PKTRoomPagerResult>() {
				}.getType();
			}

			@Override
			public void finishParse() {
				// handledResult holds the parsed reply set by the helper before this call.
				List<RoomItem> list = ((PKTRoomPagerResult) handledResult)
						.getValueMap().roomCommentList;
				final PKTRoomPagerResult statistic = (PKTRoomPagerResult) handledResult;
				// Posted to the UI thread so the header TextViews are only touched on the main
				// thread.
				self.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// Both first-tab headers get the same figures, so the plain page and the
						// checkbox page show the same quota whichever one is loaded.
						tvRefreshedTimes.setText(statistic.refreshedCount);
						tvRefreshedTimes2.setText(statistic.refreshedCount);
						tvCanRefreshTimes.setText(statistic.leftRefreshCount);
						tvCanRefreshTimes2.setText(statistic.leftRefreshCount);
						refreshedCount = statistic.refreshedCount;
						// The single and batch refresh dialogs parse this value at click time.
						leftRefreshCount = statistic.leftRefreshCount;
					}
				});

			}

			@Override
			public View getItemView(int position, View convertView,
					ViewGroup parent) {
				// Inflation and listener setup happen once per new row. Recycled rows keep their
				// listeners, which read the position from the row's tag and so act on the row's
				// current item.
				if (convertView == null) {
					convertView = LayoutInflater.from(self).inflate(
							R.layout.list_fangyuan_item, parent, false);

					convertView.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							Intent intent = new Intent(v.getContext(),
									FangyuanDetailActivity.class);
							// The tag is the Integer position set at the end of each bind.
							int pos = (Integer) v.getTag();
							intent.putExtra("roomCommentId",
									getItem(pos).roomCommentId);
							intent.putExtra("bizType", roomType);
							mylogger.i("bizType==" + roomType
									+ ",roomCommentId=="
									+ getItem((Integer) v.getTag()).roomCommentId);
							startActivity(intent);
						}
					});

					final View convertViewItem = convertView;
					TextView tv_refresh = (TextView) convertView
							.findViewById(R.id.tv_refresh);
					View llay_refresh = (View) convertView
							.findViewById(R.id.llay_refresh);
					tv_refresh.setText("刷新");
					llay_refresh.setVisibility(View.VISIBLE);
					tv_refresh.setVisibility(View.VISIBLE);

					tv_refresh
							.setOnClickListener(new OnClickListener() {
								// 列表刷新
								@Override
								public void onClick(View v) {
									int pos = (Integer) convertViewItem
											.getTag();
									final RoomItem item4refresh = getItem(pos);
									// Parsed at click time. For example, "3" gives a dialog
									// offering 3 refreshes with a confirm button, and "0" gives
									// only an OK button.
									int canRefreshedCount = Integer
											.parseInt(leftRefreshCount);
									AlertDialog.Builder builder = new Builder(
											self);
									builder.setTitle("提示");
									if (canRefreshedCount <= 0) {
										builder.setMessage("您今天的刷新机会已用完，谢谢。");
										builder.setNegativeButton("确定", null);
									} else {
										builder.setMessage("您今天还有"
												+ canRefreshedCount
												+ "次刷新机会，是否确认刷新？");
										// The confirming action sits in the negative-button slot
										// and cancel in the positive slot, so their on-screen
										// placement follows those slots.
										builder.setNegativeButton(
												"确定",
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														// Type 1 is a single refresh of this listing; on
														// success the task reloads the plain on-shelf list.
														new RefreshRoomTask(1)
																.execute(item4refresh.roomCommentId,
																		bizType);
													}
												})
												.setPositiveButton("取消", null);
									}
									// Not cancelable, so the user has to press one of the buttons.
									builder.setCancelable(false);
									builder.create().show();

								}
							});
				}
				RoomItem item = getItem(position);
				((TextView) convertView.findViewById(R.id.tv_title))
						.setText(item.gradenName);

				// Rent prices get a per-month suffix, and sale prices are shown in units of ten
				// thousand yuan.
				if ("rent".equals(roomType)) {
					((TextView) convertView.findViewById(R.id.tv_price))
							.setText(item.roomPrice + "元/月");
				} else {
					((TextView) convertView.findViewById(R.id.tv_price))
							.setText(item.roomPrice + "万元");
				}
				((TextView) convertView.findViewById(R.id.tv_floor))
						.setText(item.roomFloor + "/" + item.roomTotalFloor
								+ "层，");
				((TextView) convertView.findViewById(R.id.tv_roomnum))
						.setText(item.roomBedRoom + "室" + item.roomLivingRoom
								+ "厅");
				((TextView) convertView.findViewById(R.id.tv_area))
						.setText(item.roomArea + "平米");

				// 隐藏
				convertView.findViewById(R.id.tv_valid).setVisibility(
						View.GONE);

				// 显示昨日点击
				convertView.findViewById(R.id.tv_yesterdayCount)
						.setVisibility(View.VISIBLE);
				((TextView) convertView.findViewById(R.id.tv_yesterdayCount))
						.setText("昨日点击：" + item.yesterdayCount);

				// Rentals show their update time and sales their refresh time.
				if ("rent".equals(roomType)) {
					((TextView) convertView.findViewById(R.id.tv_updated))
							.setText("更新：" + item.roomUpdateTime);
				} else {
					((TextView) convertView.findViewById(R.id.tv_updated))
							.setText("刷新：" + item.roomRefreshTime);
				}
				// Set on every bind, including recycled rows, so the click listeners always find
				// the current position.
				convertView.setTag(Integer.valueOf(position));

				return convertView;
			}
		};

		// 已上架 带选择框
		shangjiaListViewHelper2 = new XListViewHelper<PKTRoomPagerResult.RoomItem>(
				self, mQueue) {

			@Override
			public String getUrl() {
				String status = "ENABLED";
				// Same ENABLED query as the plain helper, so both first-tab pages list the same
				// on-shelf items.
				return getXPTAPP().urlRes.getRoomList(roomType, status,
						String.valueOf(getPage()), "15");
			}

			@Override
			public int getMethod() {
				return Request.Method.POST;
			}

			@Override
			public Map<String, String> getParam() {
				return null;
			}

			@Override
			public Type getDefineType() {
				return new TypeToken<PKTRoomPagerResult>() {
				}.getType();
			}

			@Override
			public void finishParse() {
				List<RoomItem> list = ((PKTRoomPagerResult) handledResult)
						.getValueMap().roomCommentList;
				final PKTRoomPagerResult statistic = (PKTRoomPagerResult) handledResult;
				self.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						tvRefreshedTimes.setText(statistic.refreshedCount);
						tvRefreshedTimes2.setText(statistic.refreshedCount);
						tvCanRefreshTimes.setText(statistic.leftRefreshCount);
						tvCanRefreshTimes2.setText(statistic.leftRefreshCount);
						refreshedCount = statistic.refreshedCount;
						leftRefreshCount = statistic.leftRefreshCount;
					}
				});

			}

			@Override
			public View getItemView(int position, View convertView,
					ViewGroup parent) {
				if (convertView == null) {
					convertView = LayoutInflater.from(self).inflate(
							R.layout.list_fangyuan_withcheckbox_item, parent,
							false);
					// 点击选择
					convertView.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							int pos = (Integer) v.getTag();
							RoomItem mitem = mList4check.get(pos);
							if (mitem.checked) {
								mitem.checked = false;
							} else {
								mitem.checked = true;
							}
							// Rebuilds checkedData from the flags and redraws the checkboxes.
							dataChange();
						}
					});
					final View convertViewItem = convertView;
					((TextView) convertView.findViewById(R.id.tv_refresh))
							.setText("刷新");
					View tv_refresh = convertView
							.findViewById(R.id.tv_refresh);
					View llay_refresh = (View) convertView
							.findViewById(R.id.llay_refresh);
					// For rentals the per-row refresh is hidden; this is decided when the row is
					// inflated.
					if("rent".equals(roomType)){
						tv_refresh.setVisibility(View.GONE);
						llay_refresh.setVisibility(View.GONE);
					}else{
						llay_refresh.setVisibility(View.VISIBLE);
						tv_refresh.setVisibility(View.VISIBLE);
					}
					tv_refresh
							.setOnClickListener(new OnClickListener() {
								// 单项刷新
								@Override
								public void onClick(View v) {
									int pos = (Integer) convertViewItem
											.getTag();
									final RoomItem item4refresh = getItem(pos);
									int canRefreshedCount = Integer
											.parseInt(leftRefreshCount);
									AlertDialog.Builder builder = new Builder(
											self);
									builder.setTitle("提示");
									if (canRefreshedCount <= 0) {
										builder.setMessage("您今天的刷新机会已用完，谢谢。");
										builder.setNegativeButton("确定", null);
									} else {
										builder.setMessage("您今天还有"
												+ canRefreshedCount
												+ "次刷新机会，是否确认刷新？");
										builder.setNegativeButton(
												"确定",
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														// Same single refresh as the plain list; on success
														// the task reloads shangjiaListViewHelper, not this
														// checkbox list.
														new RefreshRoomTask(1)
																.execute(item4refresh.roomCommentId,
																		bizType);
													}
												})
												.setPositiveButton("取消", null);
									}
									builder.setCancelable(false);
									builder.create().show();
								}
							});
				}
				CheckBox ckb_item = (CheckBox) convertView
						.findViewById(R.id.ckb_item);
				RoomItem item = getItem(position);
				// Set on every bind because recycled rows would otherwise show another item's
				// checkbox state.
				ckb_item.setChecked(item.isChecked());
				((TextView) convertView.findViewById(R.id.tv_title))
						.setText(item.gradenName);

				if ("rent".equals(roomType)) {
					((TextView) convertView.findViewById(R.id.tv_price))
							.setText(item.roomPrice + "元/月");
				} else {
					((TextView) convertView.findViewById(R.id.tv_price))
							.setText(item.roomPrice + "万元");
				}
				((TextView) convertView.findViewById(R.id.tv_floor))
						.setText(item.roomFloor + "/" + item.roomTotalFloor
								+ "层，");
				((TextView) convertView.findViewById(R.id.tv_roomnum))
						.setText(item.roomBedRoom + "室" + item.roomLivingRoom
								+ "厅");
				((TextView) convertView.findViewById(R.id.tv_area))
						.setText(item.roomArea + "平米");

				// 隐藏
				convertView.findViewById(R.id.tv_valid).setVisibility(
						View.GONE);

				// 显示昨日点击
				convertView.findViewById(R.id.tv_yesterdayCount)
						.setVisibility(View.VISIBLE);
				((TextView) convertView.findViewById(R.id.tv_yesterdayCount))
						.setText("昨日点击：" + item.yesterdayCount);

				if ("rent".equals(roomType)) {
					((TextView) convertView.findViewById(R.id.tv_updated))
							.setText("更新：" + item.roomUpdateTime);
				} else {
					((TextView) convertView.findViewById(R.id.tv_updated))
							.setText("刷新：" + item.roomRefreshTime);
				}
				convertView.setTag(Integer.valueOf(position));

				return convertView;
			}

		};

		// 已下架
		xiajiaListViewHelper = new XListViewHelper<PKTRoomPagerResult.RoomItem>(
				self, mQueue) {

			@Override
			public String getUrl() {
				// "NEW" is the status filter for the off-shelf tab.
				String status = "NEW";
				return getXPTAPP().urlRes.getRoomList(roomType, status,
						String.valueOf(getPage()), "15");
			}

			@Override
			public int getMethod() {
				return Request.Method.POST;
			}

			@Override
			public Map<String, String> getParam() {
				return null;
			}

			@Override
			public Type getDefineType() {
				return new TypeToken<PKTRoomPagerResult>() {
				}.getType();
			}

			@Override
			public void finishParse() {
				List<RoomItem> list = ((PKTRoomPagerResult) handledResult)
						.getValueMap().roomCommentList;
				final PKTRoomPagerResult statistic = (PKTRoomPagerResult) handledResult;
				self.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// Puts the server's upRoomCount and surplusCount into the off-shelf
						// header.
						if ("SALE".equals(statistic.bizType)) {
							tvShangjiaNum.setText(statistic.upRoomCount);
						} else {
							tvShangjiaNum.setText(statistic.upRoomCount);
						}
						tvCanShangjiaNum.setText(statistic.surplusCount);
					}
				});

			}

			@Override
			public View getItemView(int position, View convertView,
					ViewGroup parent) {
				if (convertView == null) {
					convertView = LayoutInflater.from(self).inflate(
							R.layout.list_fangyuan_item, parent, false);
					convertView.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							Intent intent = new Intent(v.getContext(),
									FangyuanDetailActivity.class);
							int pos = (Integer) v.getTag();
							intent.putExtra("roomCommentId",
									getItem(pos).roomCommentId);
							intent.putExtra("bizType", roomType);
							mylogger.i("bizType==" + roomType
									+ ",roomCommentId=="
									+ getItem((Integer) v.getTag()).roomCommentId);
							startActivity(intent);
						}
					});
					final View convertViewItem = convertView;
					TextView tv_refresh = (TextView) convertView
							.findViewById(R.id.tv_refresh);
					// Here the row action puts the listing back on shelf.
					tv_refresh.setText("上架");
					tv_refresh
							.setOnClickListener(new OnClickListener() {
								// 列表中上架
								@Override
								public void onClick(View v) {
									int pos = (Integer) convertViewItem
											.getTag();
									RoomItem item4up = getItem(pos);
									// Runs straight away with no confirmation dialog; on success
									// UpRoomTask reloads this list.
									new UpRoomTask().execute(
											item4up.roomCommentId, bizType);
								}
							});
				}
				RoomItem item = getItem(position);
				((TextView) convertView.findViewById(R.id.tv_title))
						.setText(item.gradenName);

				if ("rent".equals(roomType)) {
					((TextView) convertView.findViewById(R.id.tv_price))
							.setText(item.roomPrice + "元/月");
				} else {
					((TextView) convertView.findViewById(R.id.tv_price))
							.setText(item.roomPrice + "万元");
				}
				((TextView) convertView.findViewById(R.id.tv_floor))
						.setText(item.roomFloor + "/" + item.roomTotalFloor
								+ "层，");
				((TextView) convertView.findViewById(R.id.tv_roomnum))
						.setText(item.roomBedRoom + "室" + item.roomLivingRoom
								+ "厅");
				((TextView) convertView.findViewById(R.id.tv_area))
						.setText(item.roomArea + "平米");
				((TextView) convertView.findViewById(R.id.tv_valid))
						.setText(item.roomStatus);
				((TextView) convertView.findViewById(R.id.tv_updated))
						.setText("更新：" + item.roomUpdateTime);
				convertView.setTag(Integer.valueOf(position));

				return convertView;
			}

		};

		// 草稿箱
		caogaoListViewHelper = new XListViewHelper<PKTRoomPagerResult.RoomItem>(
				self, mQueue) {

			@Override
			public String getUrl() {
				// Two statuses go as one comma-separated value, so drafts and overdue listings
				// share this tab.
				String status = "EDIT,OVERDUE";
				return getXPTAPP().urlRes.getRoomList(roomType, status,
						String.valueOf(getPage()), "15");
			}

			@Override
			public int getMethod() {
				return Request.Method.POST;
			}

			@Override
			public Map<String, String> getParam() {
				return null;
			}

			@Override
			public Type getDefineType() {
				return new TypeToken<PKTRoomPagerResult>() {
				}.getType();
			}

			@Override
			public void finishParse() {
				List<RoomItem> list = ((PKTRoomPagerResult) handledResult)
						.getValueMap().roomCommentList;
				final PKTRoomPagerResult statistic = (PKTRoomPagerResult) handledResult;
				self.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// Writes the same two counts into the drafts tab's header.
						if ("SALE".equals(statistic.bizType)) {
							tvShangjiaNum2.setText(statistic.upRoomCount);
						} else {
							tvShangjiaNum2.setText(statistic.upRoomCount);
						}
						tvCanShangjiaNum2.setText(statistic.surplusCount);
					}
				});

			}

			@Override
			public View getItemView(int position, View convertView,
					ViewGroup parent) {
				if (convertView == null) {
					convertView = LayoutInflater.from(self).inflate(
							R.layout.list_fangyuan_item, parent, false);

					convertView.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							Intent intent = new Intent(v.getContext(),
									FangyuanDetailActivity.class);
							int pos = (Integer) v.getTag();
							intent.putExtra("roomCommentId",
									getItem(pos).roomCommentId);
							intent.putExtra("bizType", roomType);
							mylogger.i("bizType==" + roomType
									+ ",roomCommentId=="
									+ getItem((Integer) v.getTag()).roomCommentId);
							startActivity(intent);
						}
					});

					final View convertViewItem = convertView;
					TextView tv_refresh = (TextView) convertView
							.findViewById(R.id.tv_refresh);
					// Here the row action opens the listing in the editor.
					tv_refresh.setText("编辑");
					tv_refresh
							.setOnClickListener(new OnClickListener() {
								// 草稿箱编辑
								@Override
								public void onClick(View v) {
									int pos = (Integer) convertViewItem
											.getTag();
									RoomItem item4edit = getItem(pos);
									// The editor gets the Edit flag and the listing id; roomType
									// is not passed.
									Intent intent = new Intent(self,
											ReleaseHomesActivity.class);
									intent.putExtra("Edit", true);// 编辑
									intent.putExtra("roomId",
											item4edit.roomCommentId);
									startActivity(intent);
								}
							});
				}
				RoomItem item = getItem(position);
				((TextView) convertView.findViewById(R.id.tv_title))
						.setText(item.gradenName);

				if ("rent".equals(roomType)) {
					((TextView) convertView.findViewById(R.id.tv_price))
							.setText(item.roomPrice + "元/月");
				} else {
					((TextView) convertView.findViewById(R.id.tv_price))
							.setText(item.roomPrice + "万元");
				}
				((TextView) convertView.findViewById(R.id.tv_floor))
						.setText(item.roomFloor + "/" + item.roomTotalFloor
								+ "层，");
				((TextView) convertView.findViewById(R.id.tv_roomnum))
						.setText(item.roomBedRoom + "室" + item.roomLivingRoom
								+ "厅");
				((TextView) convertView.findViewById(R.id.tv_area))
						.setText(item.roomArea + "平米");
				((TextView) convertView.findViewById(R.id.tv_valid))
						.setText(item.roomStatus);
				((TextView) convertView.findViewById(R.id.tv_updated))
						.setText("更新：" + item.roomUpdateTime);
				convertView.setTag(Integer.valueOf(position));

				return convertView;
			}

		};

	}

	// 初始化Tab内容
	private void initTabView() {
		// Only three pages go into the pager. Their order must match titles, drawLefts and the
		// indices used in handleTabEvent and onResume: 0 on shelf, 1 off shelf, 2 drafts.
		listTabViews = new ArrayList<View>();

		LayoutInflater mInflater = getLayoutInflater();
		shangjia_view = mInflater.inflate(R.layout.mytab_houses_shangjia, null);
		shangjia_view2 = mInflater.inflate(R.layout.mytab_houses_shangjia2,
				null);xiajia_view = mInflater.inflate(
				R.layout.mytab_houses_xiajia, null);
		draft_View = mInflater.inflate(R.layout.mytab_houses_caogao, null);

		llayTop = (View) shangjia_view.findViewById(R.id.llayTop);
		// Header views written by the helpers' finishParse methods, found inside each inflated
		// page rather than the activity layout.
		tvRefreshedTimes = (TextView) shangjia_view
				.findViewById(R.id.tvRefreshedTimes);
		tvCanRefreshTimes = (TextView) shangjia_view
				.findViewById(R.id.tvCanRefreshTimes);
		tvRefreshedTimes2 = (TextView) shangjia_view2
				.findViewById(R.id.tvRefreshedTimes2);
		tvCanRefreshTimes2 = (TextView) shangjia_view2
				.findViewById(R.id.tvCanRefreshTimes2);
		tvShangjiaNum = (TextView) xiajia_view
				.findViewById(R.id.tvShangjiaNum);
		tvCanShangjiaNum = (TextView) xiajia_view
				.findViewById(R.id.tvCanShangjiaNum);
		tvShangjiaNum2 = (TextView) draft_View
				.findViewById(R.id.tvShangjiaNum2);
		tvCanShangjiaNum2 = (TextView) draft_View
				.findViewById(R.id.tvCanShangjiaNum2);

		listViewShangjia = (XListView) shangjia_view
				.findViewById(R.id.listViewShangjia);
		listViewShangjia2 = (XListView) shangjia_view2
				.findViewById(R.id.listViewShangjia2);
		listViewXiajia = (XListView) xiajia_view
				.findViewById(R.id.listViewXiajia);
		listViewCaogao = (XListView) draft_View
				.findViewById(R.id.listViewCaogao);

		// The batch action bar with select-all and refresh-all exists only on the checkbox page.
		llayBottom = (View) shangjia_view2.findViewById(R.id.llayBottom);
		tv_check_all = (TextView) shangjia_view2
				.findViewById(R.id.tv_check_all);
		tv_refresh_all = (TextView) shangjia_view2
				.findViewById(R.id.tv_refresh_all);

		// 已上架
		listTabViews.add(shangjia_view);
		// 已下架
		listTabViews.add(xiajia_view);
		// 草稿箱
		listTabViews.add(draft_View);

		// Tab 初始化
		titles = new ArrayList<String>();

		titles.add("已上架");
		titles.add("已下架");
		titles.add("草稿箱");

		// Tab 的图标
		drawLefts = new ArrayList<Integer>();

		drawLefts.add(R.drawable.icon_shangjia);
		drawLefts.add(R.drawable.icon_xiajia);
		drawLefts.add(R.drawable.icon_caogao);

	}

	public void initListeners() {
		// Every header and batch button routes to onClick below.
		btnBack.setOnClickListener(this);
		btn_right.setOnClickListener(this);
		tv_check_all.setOnClickListener(this);
		tv_refresh_all.setOnClickListener(this);
		btn_search.setOnClickListener(this);
	}

	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// 批量刷新/取消
		case R.id.btn_right:
			// Entering batch mode swaps the checkbox page into slot 0, reloads it and sets
			// statusType to 4. Leaving it swaps the plain page back in, reloads it and sets
			// statusType to 1.
			if (btn_right_type == 0) {
				btn_right.setText("取消");
				btn_search.setVisibility(View.GONE);
				myTab.updateViewPagerItem(shangjia_view2, 0);
				shangjiaListViewHelper2.reLoad();
				statusType = 4;
				btn_right_type = 1;
				title.setVisibility(View.VISIBLE);
				llay_title_pop.setVisibility(View.GONE);
			} else if (btn_right_type == 1) {
				btn_right.setText("批量刷新");
				btn_right_type = 0;
				statusType = 1;
				title.setVisibility(View.VISIBLE);
				btn_search.setVisibility(View.VISIBLE);
				llay_title_pop.setVisibility(View.GONE);
				myTab.updateViewPagerItem(shangjia_view, 0);
				shangjiaListViewHelper.reLoad();
			}
			break;
		case R.id.tv_check_all:
			// Select-all alternates between checking and unchecking every item. Single row taps do
			// not reset checkall_type, so after select-all and one manual uncheck, the next tap
			// unchecks all.
			int cSize = mList4check.size();
			mylogger.i("全选 :: " + checkall_type);
			if (checkall_type) {
				for (int i = 0; i < cSize; i++) {
					mList4check.get(i).checked = true;
				}
				checkall_type = false;
			} else {
				for (int i = 0; i < cSize; i++) {
					mList4check.get(i).checked = false;
				}
				checkall_type = true;
			}
			dataChange();
			break;
		case R.id.tv_refresh_all:
			// leftRefreshCount holds the remaining refresh quota as the server text. It stays
			// "0" until the first on-shelf page has loaded, so the dialogs report no refreshes
			// left before then.
			final int canRefreshedCount = Integer.parseInt(leftRefreshCount);
			// With nothing checked only a toast is shown.
			if (checkedData != null && checkedData.size() > 0) {
				// More checked than the quota blocks the request. For example, quota "2" with
				// three checked shows the warning and sends nothing.
				if (checkedData.size() > canRefreshedCount) {
					AlertDialog.Builder builder = new Builder(self);
					builder.setTitle("提示");
					builder.setMessage("挑选的房源已超过最大刷新量，请重新选择。");
					builder.setNegativeButton("确定", null);
					builder.setCancelable(false);
					builder.create().show();
				} else {
					// For ids "a" and "b" this builds "a,b,", and the substring drops the final
					// comma to give "a,b". The size check above guarantees there is at least one
					// character to drop.
					StringBuffer idsbuf = new StringBuffer("");
					for (String id1 : checkedData) {
						idsbuf.append(id1);
						idsbuf.append(",");
					}
					String t_ids = idsbuf.toString();
					t_ids = t_ids.substring(0, t_ids.length() - 1);
					mylogger.i("批量刷新ids :: " + t_ids);
					final String ids = t_ids;

					AlertDialog.Builder builder = new Builder(self);
					builder.setTitle("提示");
					if (canRefreshedCount <= 0) {
						builder.setMessage("您今天的刷新机会已用完，谢谢。");
						builder.setNegativeButton("确定", null);
					} else {
						builder.setMessage("您今天还有" + canRefreshedCount
								+ "次刷新机会，是否确认刷新？");
						builder.setNegativeButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										// Type 0 is a batch refresh; on success the task clears
										// checkedData and reloads the checkbox list.
										new RefreshRoomTask(0).execute(ids,
												bizType);
									}
								}).setPositiveButton("取消", null);
					}
					builder.setCancelable(false);
					builder.create().show();
				}
			} else {
				Toast.makeText(self, "请选择房源", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btnBack:
			finish();
			break;
		// 搜索
		case R.id.btn_search:
			// The search screen receives the current sale/rent type.
			Intent intent = new Intent(self, SearchHousesActivity.class);
			intent.putExtra("roomType", roomType);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	// 初始化pupwindow，Title改变为弹出菜单
	private void setPupwin() {

		// The two popup items carry the types "sell" and "rental", which changePopEvent matches.
		titlePopup = new MyPopup(self, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, getResources().getColor(
						android.R.color.white), R.layout.title_popup,
				popcallback);
		titlePopup.addAction(new ActionItem(self, "    二手房", "sell"));
		titlePopup.addAction(new ActionItem(self, "        租房", "rental"));

		llay_title_pop = (LinearLayout) findViewById(R.id.llay_title_pop);
		tv_pop_title = (TextView) findViewById(R.id.tv_pop_title);

		tv_pop_title.setText("    二手房");

		llay_title_pop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The arrow turns up while the popup is open; an item click or popcallback turns
				// it down again.
				titlePopup.showBellowTitleBar(v);
				imgNvg.setBackgroundResource(R.drawable.pkt_title_up);
			}

		});

		titlePopup.setItemOnClickListener(new OnItemOnClickListener() {
			@Override
			public void onItemClick(ActionItem item, int position) {
				changePopEvent(item);
				imgNvg.setBackgroundResource(R.drawable.pkt_title_down);
			}
		});
	}

	// pop回调，箭头复位
	MyPopup.MyPopupCallback popcallback = new MyPopup.MyPopupCallback() {

		// MyPopup calls this back, and it puts the title arrow back in its down state.
		@Override
		public void handleEvent() {
			imgNvg.setBackgroundResource(R.drawable.pkt_title_down);

		}
	};

	// 二手房/出租房 切换 事件处理
	private void changePopEvent(ActionItem item) {
		mylogger.i("type==" + item.mType);
		// The right button is shown again for sale only when the plain on-shelf list is current
		// (statusType 1). The rent branch hides it.
		if ("sell".equals(item.mType)) {
			roomType = "sale";
			bizType = "SALE";
			tv_pop_title.setText(item.mTitle);

			if (statusType == 1) {
				btn_right.setVisibility(View.VISIBLE);
			}
			llayTop.setVisibility(View.VISIBLE);
		} else if ("rental".equals(item.mType)) {
			roomType = "rent";
			bizType = "RENT";
			tv_pop_title.setText(item.mTitle);

			btn_right.setVisibility(View.GONE);
			llayTop.setVisibility(View.VISIBLE);
		}
		mylogger.i("列表状态  :: " + statusType);
		// Reloads the list matching statusType so the visible page switches to the new kind. For
		// example, with statusType 4 a switch to rent reloads the checkbox list with rental
		// listings.
		switch (statusType) {
		case 1:
			shangjiaListViewHelper.reLoad();
			break;
		case 2:
			xiajiaListViewHelper.reLoad();
			break;
		case 3:
			caogaoListViewHelper.reLoad();
			break;
		case 4:
			shangjiaListViewHelper2.reLoad();
			break;
		default:
			shangjiaListViewHelper.reLoad();
			break;
		}
	}

	/*** 切换时，数据更新 ***/
	private void dataChange() {
		// 重新收集选中的记录
		checkedData.clear();
		// Rebuilding from the flags, rather than adding and removing ids, keeps checkedData free
		// of duplicates and in list order.
		for (RoomItem cItem1 : mList4check) {
			if (cItem1.checked) {
				checkedData.add(cItem1.roomCommentId);
			}
		}

		// Redraws the checkbox list so each row's checkbox shows its item's flag.
		shangjiaListViewHelper2.notifyDataSetChanged();
	}

	// 列表刷新
	class RefreshRoomTask extends AsyncTask<String, Void, PKTBaseResult> {
		private int refreshType = 0; // 0 批量刷新 1 单项刷新

		/**
		 * Leaves refreshType at 0, so a task built this way counts as a batch refresh.
		 */
		public RefreshRoomTask() {

		}

		public RefreshRoomTask(int refreshType) {
			this.refreshType = refreshType;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		};

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shows the base activity's progress dialog; onPostExecute closes it before looking at
			// the result.
			showRequestDialog("正在刷新...");
		};

		protected PKTBaseResult doInBackground(String... params) {
			PKTJsonService pktJsonService = new PKTJsonService();
			// Runs on AsyncTask's background thread, so the network call stays off the main
			// thread.
			return pktJsonService.refreshRoom(params[0], params[1]);
		}

		@Override
		protected void onPostExecute(PKTBaseResult data) {
			canceRequestDialog();
			if (data != null) {
				// "C0000" is treated as success. Any other code shows the server's message, and a
				// null result shows a generic failure toast.
				if ("C0000".equals(data.getCode())) {
					mylogger.w("刷新类型 refreshType==" + refreshType);
					switch (refreshType) {
					// 批量刷新
					case 0:
						// Drops the old selection before the checkbox list reloads.
						checkedData.clear();
						shangjiaListViewHelper2.reLoad();
						// Logs an analytics event chosen by business type; a bizType other than
						// SALE or RENT logs nothing.
						if (bizType.equals("SALE"))
							MobclickAgent.onEvent(self,
									"um_batch_sale_refresh"); // 批量刷新
						else if (bizType.equals("RENT"))
							MobclickAgent.onEvent(self,
									"um_batch_rent_refresh"); // 批量刷新
						break;
					// 单项刷新
					case 1:
						shangjiaListViewHelper.reLoad();
						if (bizType.equals("SALE"))
							MobclickAgent
									.onEvent(self, "um_sale_refresh"); // 单项刷新
						else if (bizType.equals("RENT"))
							MobclickAgent
									.onEvent(self, "um_rent_refresh"); // 单项刷新
						break;
					default:
						shangjiaListViewHelper.reLoad();
						break;
					}
					Toast.makeText(self, "刷新成功", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(self, data.getMsg(), Toast.LENGTH_LONG)
							.show();
				}
			} else {
				Toast.makeText(self, "刷新失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	// 列表上架
	class UpRoomTask extends AsyncTask<String, Void, PKTBaseResult> {
		@Override
		protected void onCancelled() {
			super.onCancelled();
		};

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showRequestDialog("房源上架中...");
		};

		protected PKTBaseResult doInBackground(String... params) {
			PKTJsonService pktJsonService = new PKTJsonService();
			return pktJsonService.upRoom(params[0], params[1]);
		}

		@Override
		protected void onPostExecute(PKTBaseResult data) {
			canceRequestDialog();
			if (data != null) {
				if ("C0000".equals(data.getCode())) {
					// On success the off-shelf list reloads so the shelved listing drops out. Both
					// outcomes show the server's message.
					xiajiaListViewHelper.reLoad();
					Toast.makeText(self, data.getMsg(), Toast.LENGTH_LONG)
							.show();
				} else {
					Toast.makeText(self, data.getMsg(), Toast.LENGTH_LONG)
							.show();
				}
			} else {
				Toast.makeText(self, "上架失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

}
