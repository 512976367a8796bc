/*
 * Lets the user pick a residential garden and hands the chosen GardenItem back to the caller under
 * the extra "result" with result code `code`. When the search text is empty, one request loads the
 * "use" and nearby lists using the stored coordinates. Otherwise a paged keyword search fills a
 * third list. Typing is debounced through the shared counter dedayRunCount, so a request starts
 * only after a second with no new input. GetGardensTask runs the service call off the UI thread,
 * and its onPostExecute updates the backing lists, the paging fields and the visibility of the
 * loading, data and no-data views. The scroll listener on the search list calls loadMore when an
 * idle scroll ends on the last row and another page exists.
 */
package com.valtavan.panketong;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.valtavan.bean.jsonresult.GardenResult;
import com.valtavan.bean.jsonresult.GardenResult.GardenItem;
import com.valtavan.constant.Constant;
import com.valtavan.helper.XListViewHelper;
import com.valtavan.net.PKTJsonService;
import com.valtavan.panketong.base.PKTBaseActivity;
import com.valtavan.util.MyLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择小区信息
 */
public class ChooseXiaoquActivity extends PKTBaseActivity {
	/**
	 * Result code passed to setResult by every row click. It is static and non-final, so all
	 * instances share one value.
	 */
	public static int code = 111;
	private MyLogger mylogger = MyLogger.getLogger();

	View backBtn;
	
	private View llayUseGardens;
	private View llayNearbyGardens;
	private View llaySearchGardens;
	private View loadingView;
	private View dataView;

	EditText editText1;

	private ListView listView1;
	private ListView listView2;
	private ListView listView3;

	XListViewHelper<GardenItem> listViewHelper;
	XListViewHelper<GardenItem> searchListViewHelper;

	TextView searchHistoryTitle;
	View clearHistory;
	
	String currentCity;

	/** 尚未执行的延迟过滤任务数，只有最后一次输入才触发数据过滤 */
	private int dedayRunCount;
	
	private ProgressBar progressBarLoading;
	private ImageView imgNoData;
	private TextView tvMsg;

	/**
	 * Sent to the service as text and also parsed with Integer.parseInt in onPostExecute, so it
	 * must stay a plain integer string.
	 */
	private String pagesize="15";
	/**
	 * Zero-based index of the last requested search page; requests send searchPage + 1. It is
	 * reset to 0 for each new keyword and incremented only by loadMore.
	 */
	private int searchPage = 0;
	/**
	 * Position just past the last visible row. It is compared with totalCount to decide when to
	 * show the end-of-data toast.
	 */
	private int lastItem = 0;
	/**
	 * Total search hits reported by the server; totalPage is its ceiling division by pagesize.
	 */
	private int totalCount = 0;
	private int totalPage = 0;
	
	/**
	 * Set when a scroll reaches the bottom of the search list and cleared only when a new touch
	 * scroll starts.
	 */
	private boolean isLastRow = false;
	
	//底部加载更多view
	private View loadMoreFootView;
	public String keyWord;// 搜索关键字
	
	/**
	 * The three lists below back the three adapters. onPostExecute may replace them, and because
	 * the adapters read the fields on every call, a replaced list shows after
	 * notifyDataSetChanged.
	 */
	private List<GardenItem> mUseGardensList = new ArrayList<GardenItem>();
	private List<GardenItem> mNearbyGardensList = new ArrayList<GardenItem>();
	private List<GardenItem> mSearchGardensList = new ArrayList<GardenItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_choose_xiaoqu);

		backBtn = findViewById(R.id.backBtn);
		searchHistoryTitle = (TextView) findViewById(R.id.searchHistoryTitle);
		
		backBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		
		llayUseGardens = findViewById(R.id.llayUseGardens);
		llayNearbyGardens = findViewById(R.id.llayNearbyGardens);
		llaySearchGardens = findViewById(R.id.llaySearchGardens);
		loadingView = findViewById(R.id.loadingView);
		dataView = findViewById(R.id.dataView);
		
		progressBarLoading = (ProgressBar) findViewById(R.id.progressBarLoading);
		imgNoData= (ImageView) findViewById(R.id.imgNoData);
		tvMsg=(TextView) findViewById(R.id.tvMsg);

		listView1 = (ListView) findViewById(R.id.listView1);
		listView2 = (ListView) findViewById(R.id.listView2);
		listView3 = (ListView) findViewById(R.id.listView3);
		// Inflated once and reused, because removeFooterView needs the same instance that
		// addFooterView was given.
		loadMoreFootView = getLayoutInflater().inflate(R.layout.load_more_footview, null);
		
		initListView();
		
		// Starts the first load of the "use" and nearby gardens before any text is typed.
		filterData("");

		editText1 = (EditText) findViewById(R.id.editText1);
		editText1.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Trimming makes whitespace-only input behave like empty input, which brings back
				// the default lists.
				final String searchStr = s.toString().trim();
				// The increment and the delayed decrement both run as runnables on the main
				// looper, so the counter is only touched from that thread.
				backBtn.post(new Runnable() {
					@Override
					public void run() {
						dedayRunCount++;
						backBtn.postDelayed(new Runnable() {
							@Override
							public void run() {
								// Only a runnable that finds itself the sole pending one filters.
								// Example: typing "a" then "ab" within a second raises the counter
								// to 2; the first runnable sees 2, skips and drops it to 1; the
								// second sees 1 and filters "ab".
								if (dedayRunCount == 1) {
									filterData(searchStr);
								}
								dedayRunCount--;
							}
						}, 1000);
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
	}

	protected void initListView() {
		listView1.setAdapter(useGardenAdapter);
		listView2.setAdapter(nearbyGardenAdapter);
		listView3.setAdapter(searchGardenAdapter);
		listView3.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				lastItem = firstVisibleItem + visibleItemCount; //最后一个可见项之后的位置
				// totalItemCount includes the footer view while it is attached, so reaching the
				// bottom means the footer has been scrolled into view.
				if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
					isLastRow = true;
				}
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				// 当不滚动时
				case OnScrollListener.SCROLL_STATE_IDLE:
					// searchPage is zero-based while totalPage is a count, so a further page
					// exists while searchPage + 1 < totalPage.
					if (searchPage + 1 < totalPage) {
						// Loads the next page only when the list stops after reaching its last
						// row, not on every idle state.
						if (isLastRow) {
							loadMore();
						}
					} else if(searchPage + 1 == totalPage && listView3.getFooterViewsCount() != 0){
						listView3.removeFooterView(loadMoreFootView);
					}
					
					// Example: 31 hits with pagesize 15 give 3 pages. With searchPage 2 and
					// lastItem 31, the toast shows. A single page never triggers it.
					if(searchPage + 1 == totalPage && lastItem == totalCount && totalPage > 1){
						Toast.makeText(self, "已是最后一条数据", Toast.LENGTH_SHORT).show();
					}
					break;
		        // 滚动时
		        case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
		          // Resets the flag, so a new drag must reach the bottom again before more data is
		          // loaded.
		          isLastRow = false;
		          break;
		        // 滑翔
		        case OnScrollListener.SCROLL_STATE_FLING:
				default:
					break;
				}
			}
		});
	}

	/**
	 * doInBackground reads keyWord when the task runs. For a non-empty key, searchPage is reset
	 * first so the request asks for page 1.
	 */
	protected void filterData(String searchKey) {
		keyWord = searchKey;
		if(TextUtils.isEmpty(searchKey)){
			new GetGardensTask().execute();
			llaySearchGardens.setVisibility(View.GONE);
			llayUseGardens.setVisibility(View.VISIBLE);
			llayNearbyGardens.setVisibility(View.VISIBLE);
		}else{
			searchPage = 0;
			new GetGardensTask(0,1).execute();
			llaySearchGardens.setVisibility(View.VISIBLE);
			llayUseGardens.setVisibility(View.GONE);
			llayNearbyGardens.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The increment comes before the task starts because doInBackground builds the page number
	 * from searchPage. Example: after the first page, searchPage goes from 0 to 1 and page "2" is
	 * requested.
	 */
	private void loadMore() {
		searchPage++;
        new GetGardensTask(1,1).execute();
	}

	/**
	 * `index` 0 replaces the lists and 1 appends to them; `type` 0 loads the "use" and nearby
	 * lists and 1 loads search results. The no-argument constructor leaves type 0.
	 */
	class GetGardensTask extends AsyncTask<String, Void, GardenResult> {
		/**0代表第一次加载数据，1代表加载更多*/
		private int index = 0;
		/**0代表推荐及周边，1代表表示搜索*/
		private int type = 0;

		public GetGardensTask() {
			this.index = 0;
		}

		public GetGardensTask(int index) {
			this.index = index;
		}
		
		public GetGardensTask(int index,int type) {
			this.index = index;
			this.type = type;
		}

		protected void onCancelled() {
			super.onCancelled();
		}

		/**
		 * A first load of either type hides the data and shows the spinner. A load-more keeps the
		 * data view visible so the existing rows stay on screen.
		 */
		protected void onPreExecute() {
			super.onPreExecute();
			tvMsg.setText("正在努力加载");
			if(type==0){
				loadingView.setVisibility(View.VISIBLE);
				progressBarLoading.setVisibility(View.VISIBLE);
				dataView.setVisibility(View.GONE);
				imgNoData.setVisibility(View.GONE);
			}else if(type==1){
				if(index==0){
					loadingView.setVisibility(View.VISIBLE);
					progressBarLoading.setVisibility(View.VISIBLE);
					dataView.setVisibility(View.GONE);
					imgNoData.setVisibility(View.GONE);
				}else{
					loadingView.setVisibility(View.GONE);
					progressBarLoading.setVisibility(View.GONE);
					dataView.setVisibility(View.VISIBLE);
					imgNoData.setVisibility(View.GONE);
				}
			}
		}

		/**
		 * The default load sends an empty page with the stored coordinates. A search sends the
		 * page number with empty coordinates.
		 */
		protected GardenResult doInBackground(String... params) {
			GardenResult response = null;
			//推荐及附近
			if(type==0){
				response = new PKTJsonService().getGardenList(
						keyWord, 
						pagesize, 
						"", 
						Constant.longitude, 
						Constant.latitude,
						"3");
			}else{
			//搜索
				response = new PKTJsonService().getGardenList(
						keyWord, 
						pagesize, 
						String.valueOf(searchPage + 1), 
						"", 
						"",
						"3");
			}
			return response;
		}

		@Override
		protected void onPostExecute(GardenResult baseresponse) {

			if (baseresponse != null) {
				// Any other code shows the server message through setResultTip. A null response
				// only shows a toast and leaves the views as they were.
				if ("C0000".equals(baseresponse.getCode())) {
					loadingView.setVisibility(View.GONE);
					dataView.setVisibility(View.VISIBLE);
					
					if(type==0){
						if(index==0){
							mUseGardensList = baseresponse.getUseGardens();
							mNearbyGardensList = baseresponse.getNearbyGardens();
						}else{
							mUseGardensList.addAll(baseresponse.getUseGardens());
							mNearbyGardensList.addAll(baseresponse.getNearbyGardens());
						}						
						useGardenAdapter.notifyDataSetChanged();
						nearbyGardenAdapter.notifyDataSetChanged();			
					}
					else{
						// parseInt throws if the count is missing or not numeric.
						totalCount = Integer.parseInt(baseresponse.getSearchGardenCount());
						int pageSizeInt = Integer.parseInt(pagesize);
						// Ceiling division: 30 hits give 2 pages, 31 give 3, and 0 gives 0.
						if((totalCount%pageSizeInt) == 0){
							totalPage = totalCount/pageSizeInt;
						}else{
							totalPage = totalCount/pageSizeInt + 1;;
						}
						
						//如果当前页数小于总页数  并且  放不下，则加载更多按钮并不显示所有数据
						if (searchPage < totalPage && totalCount > pageSizeInt && listView3.getFooterViewsCount() == 0) {
							listView3.addFooterView(loadMoreFootView);
						}
						
						//如果当前页数等于总页数，则隐藏加载更多Button
						if(searchPage + 1 == totalPage && listView3.getFooterViewsCount() != 0){
							listView3.removeFooterView(loadMoreFootView);
						}
						
						if(index==0){
							mSearchGardensList = baseresponse.getSearchGardens();
							// An empty first page still leaves a non-null list, so getCount works,
							// and replaces the data view with the no-data tip.
							if(baseresponse.getSearchGardens()==null || baseresponse.getSearchGardens().size()<1){
								if (mSearchGardensList == null) {
									mSearchGardensList = new ArrayList<GardenItem>();
								}
								setResultTip("没有数据，换个搜索条件试试吧.");
							}
						}else{
							// Appends the next page to the list already shown.
							mSearchGardensList.addAll(baseresponse.getSearchGardens());
						}
						searchGardenAdapter.notifyDataSetChanged();					
					}

				} else {
					setResultTip(baseresponse.getMsg());
				}
			} else {
				Toast.makeText(self, "数据加载失败", Toast.LENGTH_SHORT).show();
			}
		}

		/**
		 * Reuses the loading container as a message area: the spinner is hidden and the no-data
		 * image and text are shown.
		 */
		private void setResultTip(String tip) {
			dataView.setVisibility(View.GONE);
			progressBarLoading.setVisibility(View.GONE);
			imgNoData.setVisibility(View.VISIBLE);
			tvMsg.setText(tip);
			loadingView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The click listener is attached only when a row view is first inflated, so it reads the
	 * position from the tag that getView rewrites on every bind. Otherwise a recycled row would
	 * return a stale item.
	 */
	BaseAdapter useGardenAdapter = new BaseAdapter() {
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.common_item_text2, parent, false);

				convertView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						fixRepeatSubmit(view);
						int position = (Integer) view.getTag();
						GardenItem itemData = (GardenItem) getItem(position);
						Intent intent = new Intent();
						intent.putExtra("result", itemData);
						setResult(code, intent);
						finish();

						mylogger.i("选择的小区:" + itemData.gardenName	+ "," + itemData.gardenId);
					}
				});
			}
			GardenItem itemData = (GardenItem) getItem(position);
			((TextView) convertView).setText(itemData.gardenName);
			convertView.setTag(position);
			return convertView;
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			return mUseGardensList.get(position);
		}

		@Override
		public int getCount() {
			return mUseGardensList.size();
		}
	};
	
	/**
	 * Same selection flow as the adapter above, but each row shows both the garden name and its
	 * address.
	 */
	BaseAdapter nearbyGardenAdapter = new BaseAdapter() {
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.common_item_text3, parent,false);

				convertView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						fixRepeatSubmit(view);
						int position = (Integer) view.getTag();
						GardenItem itemData = (GardenItem) getItem(position);
						Intent intent = new Intent();
						intent.putExtra("result", itemData);
						setResult(code, intent);
						finish();

						mylogger.i("选择的小区:" + itemData.gardenName	+ "," + itemData.gardenId);
					}
				});
			}
			GardenItem itemData = (GardenItem) getItem(position);
			TextView textView = (TextView) convertView.findViewById(R.id.tvGardenName);
			textView.setText(itemData.gardenName);
			textView = (TextView) convertView.findViewById(R.id.tvGardenAddress);
			textView.setText(itemData.address);

			convertView.setTag(position);
			return convertView;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			return mNearbyGardensList.get(position);
		}

		@Override
		public int getCount() {
			return mNearbyGardensList.size();
		}
	};

	

	/**
	 * Same row handling as the "use" adapter, backed by the paged search list.
	 */
	BaseAdapter searchGardenAdapter = new BaseAdapter() {
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.common_item_text2, parent,false);

				convertView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						fixRepeatSubmit(view);
						int position = (Integer) view.getTag();
						GardenItem itemData = (GardenItem) getItem(position);
						Intent intent = new Intent();
						intent.putExtra("result", itemData);
						setResult(code, intent);
						finish();

						mylogger.i("选择的小区:" + itemData.gardenName	+ "," + itemData.gardenId);
					}
				});
			}
			GardenItem itemData = (GardenItem) getItem(position);
			((TextView) convertView).setText(itemData.gardenName);

			convertView.setTag(position);
			return convertView;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			return mSearchGardensList.get(position);
		}

		@Override
		public int getCount() {
			return mSearchGardensList.size();
		}
	};

}
