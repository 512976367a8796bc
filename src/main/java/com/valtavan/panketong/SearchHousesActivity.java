/*
 * Searches the user's own rent or sale listings by keyword and shows the results in a paged
 * XListView. A debounced text watcher calls filterData, which stores keyWord and attaches the list
 * to an XListViewHelper; the helper's getUrl reads roomType, keyWord and the page. Each parsed
 * page also updates the refresh counters that the item dialogs read. Item buttons branch on
 * roomStatusId: ENABLED confirms and runs RefreshRoomTask, NEW runs UpRoomTask, and OVERDUE or
 * EDIT opens ReleaseHomesActivity. Both tasks reload the helper when the server returns code
 * "C0000".
 */
package com.valtavan.panketong;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.valtavan.bean.jsonresult.PKTBaseResult;
import com.valtavan.bean.jsonresult.PKTRoomPagerResult;
import com.valtavan.helper.XListViewHelper;
import com.valtavan.net.PKTJsonService;
import com.valtavan.panketong.base.PKTBaseActivity;
import com.valtavan.ui.ClearEditText;
import com.valtavan.util.MyLogger;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

/**
 * 
 * 此类描述的是：房源搜索列表界面
 * 
 */
public class SearchHousesActivity extends PKTBaseActivity {

	private View backBtn;
	private ClearEditText editText1;
	private XListView listView;
	private XListViewHelper<PKTRoomPagerResult.RoomItem> searchRoomListViewHelper;
	private MyLogger mylogger = MyLogger.getLogger();

	private View loadMoreFootView;

	/**
	 * Page size string sent in every search URL that getUrl builds.
	 */
	private String pagesize = "15";

	private String searchPage = "1";

	private final int STATISTIC_TYPE = 0;// 查询统计接口type

	private final int REFRESH_TYPE = 1;// 刷新接口type

	private int currentPage = 1;

	private int pageSize = 20;

	private int lastItem = 0;

	private int totalCount = 0;

	private int totalPage = 0;
	private boolean isLastRow = false;

	/** 当前的房源类型 */
	private String roomType;

	/** 刷新的房源类型 */
	private String bizType = "SALE";

	/** 已刷新次数 */
	private String refreshedCount = "0";

	/** 剩余刷新次数 */
	private String leftRefreshCount = "0";

	/** 输入关键字 */
	public String keyWord;

	/**
	 * Number of delayed search runnables still pending; a delayed run searches only when it is the
	 * last one left.
	 */
	private int dedayRunCount;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_house);
		// roomType selects the search type, and bizType is what the refresh and list tasks send; a
		// null or empty extra falls back to sale/"SALE", while any other value keeps roomType and
		// leaves bizType at its "SALE" default.
		roomType = getIntent().getExtras().getString("roomType");// 租房：rent，卖房：sale
		if (roomType == null || "".equals(roomType)) {
			bizType = "SALE";
			roomType = "sale";
		} else if ("rent".equals(roomType)) {
			bizType = "RENT";
		} else if ("sale".equals(roomType)) {
			bizType = "SALE";
		}
		mylogger.w("roomType == " + roomType);
		initViews();

	}

	

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public boolean isCanScroll() {
		return false;
	}

	public void initViews() {
		backBtn = findViewById(R.id.backBtn);
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView = (XListView) findViewById(R.id.listView);
		editText1 = (ClearEditText) findViewById(R.id.editText1);

		editText1.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(final CharSequence s, int start,
					int before, final int count) {
			
				// 延迟搜索，只在最后一次输入800ms后执行
				backBtn.post(new Runnable() {
					
					public void run() {
						
						
						
						// Debounce example: typing "a" then "ab" within 800 ms raises the count to
						// 1, then 2. The first delayed run sees 2, skips, and drops it to 1. The
						// second sees 1 and searches "ab". Both the increment and the check run on
						// the UI thread through post/postDelayed, so they never interleave.
						dedayRunCount++;
						
						backBtn.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								if (dedayRunCount==1) {
									filterData(s.toString());
								}
								dedayRunCount--;
								
							}
						}, 800);
					
						
					}
				});
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// No body parameters are supplied (getParam returns null); type, keyword, page and page
		// size all travel in the URL from getUrl.
		searchRoomListViewHelper = new XListViewHelper<PKTRoomPagerResult.RoomItem>(
				self, mQueue) {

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
			public String getUrl() {
				// keyWord is read here when each request is built, so filterData must set it
				// before handing the list to the helper; paging uses the helper's current
				// getPage().
				return getXPTAPP().urlRes.searchRoomList(roomType, keyWord, "",
						String.valueOf(getPage()), pagesize);// 搜索房源列表
			}

			@Override
			public void finishParse() {

				List<PKTRoomPagerResult.RoomItem> dataList = ((PKTRoomPagerResult) handledResult)
						.getValueMap().roomCommentList;

				// The counters are assigned inside runOnUiThread, so the item click handlers,
				// which also run on the UI thread, read them from the same thread.
				final PKTRoomPagerResult statistic = (PKTRoomPagerResult) handledResult;
				self.runOnUiThread(new Runnable() {
					public void run() {

						// These two strings feed the refresh confirmation dialog.
						// leftRefreshCount keeps its initial "0" until the first page parses.
						refreshedCount = statistic.refreshedCount;
						leftRefreshCount = statistic.leftRefreshCount;// 剩余刷新次数

					}
				});
			}

			@Override
			public boolean isShowOtherItem() {
				return false;
			}

			@Override
			public View getItemView(
					final int position,
					final View convertView,
					final ViewGroup parent) {
				// Listeners are attached only when a row is first inflated. They resolve their
				// item through the view's tag, which is set at the end of each bind, so a recycled
				// row acts on whatever item it currently shows.
				View convertViewItem = convertView;
				if (convertViewItem==null) {
					convertViewItem = LayoutInflater.from(self).inflate(
							R.layout.list_fangyuan_item, parent, false);
					convertViewItem.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent detailIntent = new Intent(v.getContext(),
									FangyuanDetailActivity.class);
							
							// The tag holds the adapter position stored by setTag below.
							Integer intValue = (Integer)v.getTag();
							detailIntent.putExtra("roomCommentId", getItem((int) intValue).roomCommentId);

							detailIntent.putExtra("bizType", roomType);// 租房/卖房

							mylogger.i("bizType=="+roomType+",roomCommentId=="+getItem((Integer)v.getTag()).roomCommentId);
							startActivity(detailIntent);
						}
					});
					
					final View itemView = convertViewItem;
					convertViewItem.findViewById(R.id.tv_refresh).setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							int positionTag = (Integer)itemView.getTag();
							final PKTRoomPagerResult.RoomItem room = getItem(positionTag);

							if ("ENABLED".equals(room.roomStatusId)) {
								// The remaining count comes from the most recently parsed page.
								// Zero or less shows the used-up message with only an OK button.
								// For example, "3" asks for confirmation and mentions 3 chances.
								final int canRefreshedCount = Integer.parseInt(leftRefreshCount);

								AlertDialog.Builder builder = new AlertDialog.Builder(
										self);
								builder.setTitle("提示");

								if (canRefreshedCount <= 0) {
									builder.setMessage("您今天的刷新机会已用完，谢谢。");
									builder.setNegativeButton("确定", null);
								} else {
									builder.setMessage("您今天还有" + canRefreshedCount
											+ "次刷新机会，是否确认刷新？");

									// The negative button is the one labelled confirm and starts
									// the refresh; the positive button is labelled cancel and only
									// closes the dialog. The room id and bizType become p[0] and
									// p[1] of the task.
									builder.setNegativeButton("确定",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {
													new RefreshRoomTask(
															REFRESH_TYPE)// 刷新房源
															.execute(
																	room.roomCommentId,
																	bizType);

												}
											}).setPositiveButton("取消", null);
								}

								builder.setCancelable(false);
								builder.create().show();
							} else if ("NEW".equals(room.roomStatusId)) {// 上架
								// 上架房源
								new UpRoomTask().execute(room.roomCommentId,
										bizType);
							} else if ("OVERDUE".equals(room.roomStatusId)
									|| "EDIT".equals(room.roomStatusId)) {// 编辑

								// 编辑房源
								Intent iEdit = new Intent(self,
										ReleaseHomesActivity.class);
								iEdit.putExtra("Edit", true);
								iEdit.putExtra("roomId", room.roomCommentId);
								startActivity(iEdit);

							}

						}
					});
					
					
				}
				

				// Button label, status text and which counters are visible all follow
				// roomStatusId. A status outside ENABLED, NEW, OVERDUE and EDIT sets none of these
				// fields, so the row keeps what it already had.
				final PKTRoomPagerResult.RoomItem roomItem = getItem(position);
				TextView tv_refresh = (TextView) convertViewItem
						.findViewById(R.id.tv_refresh);
				if ("ENABLED".equals(roomItem.roomStatusId)) {//可用
					tv_refresh.setText("刷新");//

				} else if ("NEW".equals(roomItem.roomStatusId)) {//新发布
					tv_refresh.setText("上架");//
				} else if ("OVERDUE".equals(roomItem.roomStatusId)|| "EDIT".equals(roomItem.roomStatusId)) {//过期
					tv_refresh.setText("编辑");
				}
				TextView tv_title = (TextView) convertViewItem.findViewById(R.id.tv_title);//标题
				tv_title.setText(roomItem.gradenName);
				// The unit depends on the listing type: rent prices are shown per month, sale
				// prices in units of ten thousand yuan.
				if ("rent".equals(roomType)) {//价格
					TextView tv_price = (TextView) convertViewItem.findViewById(R.id.tv_price);
					tv_price.setText(String.valueOf(roomItem.roomPrice) + "元/月");
				} else {
					TextView tv_price = (TextView) convertViewItem.findViewById(R.id.tv_price);
					tv_price.setText(String.valueOf(roomItem.roomPrice) + "万元");
				}
				// 房源楼层、户型、面积
				TextView tv_floor = (TextView) convertViewItem.findViewById(R.id.tv_floor);
				tv_floor.setText(String.valueOf(roomItem.roomFloor) + "/"
						+ roomItem.roomTotalFloor + "层，");
				TextView tv_roomnum = (TextView) convertViewItem.findViewById(R.id.tv_roomnum);
				tv_roomnum.setText(String.valueOf(roomItem.roomBedRoom) + "室"
						+ roomItem.roomLivingRoom + "厅");
				TextView tv_area = (TextView) convertViewItem.findViewById(R.id.tv_area);
				tv_area.setText(String.valueOf(roomItem.roomArea) + "平米");

				// 房源状态、刷新、发布/更新时间
				if ("ENABLED".equals(roomItem.roomStatusId)) {//可用
					convertViewItem.findViewById(R.id.tv_valid).setVisibility(View.GONE);
					convertViewItem.findViewById(R.id.tv_yesterdayCount).setVisibility(View.VISIBLE);
					((TextView) convertViewItem.findViewById(R.id.tv_yesterdayCount)).setText("昨日点击：" + roomItem.yesterdayCount);
					((TextView) convertViewItem.findViewById(R.id.tv_updated)).setText("刷新：" + roomItem.roomRefreshTime);
				} else if ("NEW".equals(roomItem.roomStatusId)) {//新发布
					convertViewItem.findViewById(R.id.tv_valid).setVisibility(View.VISIBLE);
					convertViewItem.findViewById(R.id.tv_yesterdayCount).setVisibility(View.GONE);
					((TextView) convertViewItem.findViewById(R.id.tv_valid)).setText(roomItem.roomStatus);
					((TextView) convertViewItem.findViewById(R.id.tv_updated)).setText("更新：" + roomItem.roomUpdateTime);
				} else if ("OVERDUE".equals(roomItem.roomStatusId)|| "EDIT".equals(roomItem.roomStatusId)) {//过期
					convertViewItem.findViewById(R.id.tv_valid).setVisibility(View.VISIBLE);
					convertViewItem.findViewById(R.id.tv_yesterdayCount).setVisibility(View.GONE);
					((TextView) convertViewItem.findViewById(R.id.tv_valid)).setText(roomItem.roomStatus);
					((TextView) convertViewItem.findViewById(R.id.tv_updated)).setText("更新：" + roomItem.roomUpdateTime);
				}

				// Setting the position tag on every bind is what keeps the click handlers above
				// pointing at the right item.
				convertViewItem.setTag(position);
				return convertViewItem;
			}

		};
	}


	/**
	 * keyWord is stored before anything else because getUrl reads it. An empty query only hides
	 * the list and starts no request.
	 */
	protected void filterData(String query) {
		keyWord = query;
		
		if (TextUtils.isEmpty(query)) {
			listView.setVisibility(View.GONE);
		} else {
			listView.setVisibility(View.VISIBLE);
			searchRoomListViewHelper.setListView(listView);
		}
	}

	/**
	 * 
	 * 此类描述的是：刷新房源
	 * 
	 */
	class RefreshRoomTask extends AsyncTask<String, Void, PKTBaseResult> {

		/**
		 * refreshType = 0统计接口，= 1刷新接口
		 */
		private int refreshType = STATISTIC_TYPE;

		/**
		 * Without an argument the task uses STATISTIC_TYPE, so success shows the toast but does
		 * not reload the list.
		 */
		public RefreshRoomTask() {
			super();
		}

		public RefreshRoomTask(int refreshType) {
			super();
			this.refreshType = refreshType;
		}

		@Override
		protected void onCancelled() {

			super.onCancelled();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showRequestDialog("正在刷新...");
		}

		@Override
		protected PKTBaseResult doInBackground(String... p) {
			// Runs off the UI thread. p[0] is the room id and p[1] is bizType; a null result is
			// reported as a failure in onPostExecute.
			return new PKTJsonService().refreshRoom(p[0], p[1]);
		}

		@Override
		protected void onPostExecute(PKTBaseResult data) {
			// The progress dialog is dismissed before the result is checked, so it closes on every
			// outcome.
			canceRequestDialog();
			if (data != null) {
				if ("C0000".equals(data.getCode())) {
					mylogger.w("刷新类型 refreshType==" + refreshType);
					// Only STATISTIC_TYPE skips the reload; REFRESH_TYPE and any other value
					// reload the list so the new refresh time and counters appear.
					switch (refreshType) {
					case STATISTIC_TYPE:

						break;

					case REFRESH_TYPE:
						searchRoomListViewHelper.reLoad();
						break;

					default:
						searchRoomListViewHelper.reLoad();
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

	/**
	 * 
	 * 此类描述的是：上架房源
	 * 
	 */
	class UpRoomTask extends AsyncTask<String, Void, PKTBaseResult> {

		@Override
		protected void onCancelled() {

			super.onCancelled();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showRequestDialog("房源上架中...");
		}

		@Override
		protected PKTBaseResult doInBackground(String... p) {
			// Same argument order as the refresh task: room id first, then bizType.
			return new PKTJsonService().upRoom(p[0], p[1]);
		}

		@Override
		protected void onPostExecute(PKTBaseResult data) {
			canceRequestDialog();
			if (data != null) {
				// On success the server's message is shown and the list reloads so the row's
				// button switches from listing to refresh. Any other code only shows the message,
				// and a null result shows a local failure text.
				if ("C0000".equals(data.getCode())) {
					Toast.makeText(self, data.getMsg(), Toast.LENGTH_LONG)
							.show();
					searchRoomListViewHelper.reLoad();
				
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
