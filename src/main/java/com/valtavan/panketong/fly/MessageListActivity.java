/*
 * Shows the logged-in user's stored notifications from a local database, lets a long press delete
 * one, and marks them read when the screen closes. Without a login id, onCreate sends the user to
 * the login screen. Otherwise a background task runs a raw query bound to that id and hands the
 * rows to the adapter. After a non-empty load, the unread count (fflag 0) is shown. The highest
 * notifyId, never lower than the one already kept in shared preferences, is saved and, unless its
 * per-id upload flag is set, sent to the server. finish() issues a raw update for the user and
 * broadcasts a read notice before closing.
 */
package com.valtavan.panketong.fly;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.RawRowMapper;
import com.valtavan.adapter.CustomerListAdapter;
import com.valtavan.bean.ModelWrapper.MessageItem;
import com.valtavan.bean.base.ReturnResult;
import com.valtavan.constant.Urls;
import com.valtavan.db.MessageSQL;
import com.valtavan.helper.QFBaseVolleryRequset;
import com.valtavan.panketong.LoginActivity;
import com.valtavan.panketong.R;
import com.valtavan.panketong.base.MyApplication;
import com.valtavan.panketong.base.PKTBaseActivity;
import com.valtavan.panketong.base.QFApplication;
import com.valtavan.util.DateTimeUtils;
import com.valtavan.util.LoginUtil;
import com.valtavan.util.MyLogger;
import com.valtavan.util.SystemUtil;
import com.valtavan.util.ToastHelper;

import java.lang.reflect.Type;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//通知列表
public class MessageListActivity extends PKTBaseActivity {

	private ListView listView;
	private MessageAdapter adapter;
	/**
	 * Shown only when there are no messages; initViews hides its progress bar and second state
	 * text, so only the empty message remains.
	 */
	private View emptyView;
	private View msgCountView; //消息条数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_list);
		initViews();
		// An empty login id means the query could not be scoped to a user, so no loading task
		// starts on that path.
		if (TextUtils.isEmpty(LoginUtil.getLoinPersonId())) {
			SystemUtil.gotoActivity(this, LoginActivity.class, true);
		} else {
			new LoadDataTask().execute();
		}
	}


    @Override
    public boolean isCanScroll() {
        return false;
    }

    @Override
	public void finish() {
		updateData(); // 设置flag为已经读
		// The update is issued before this broadcast and before super.finish(), so receivers are
		// notified after the raw update has been attempted.
		sendBroadcast(new Intent("com.valtavan.panketong.notify_readed"));
		super.finish();
	}

	@Override
	public String getTopTitle() {
		return getString(R.string.message);
	}

	private void initViews() {
		listView = (ListView)findViewById(R.id.lv_message);
		msgCountView = (View)findViewById(R.id.ll_msg_count);
		emptyView = findViewById(R.id.ll_empty_view);
		emptyView.findViewById(R.id.progressBar1).setVisibility(View.GONE);
		emptyView.findViewById(R.id.tvState2).setVisibility(View.GONE);
		adapter = new MessageAdapter(getApplicationContext(), R.layout.item_message_row);
		listView.setAdapter(adapter);
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView parant, View view,
                                           final int position, long id) {
            	// The dialog has a single entry, so only index 0 leads to a delete.
            	new AlertDialog.Builder(MessageListActivity.this).setItems(new CharSequence[]{"删除"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        // 进行删除操作，删除该条消息
                        if (item == 0) {
                        	// The list position is captured at long-press time, and DelDataTask
                        	// turns it into a messageId later.
                        	new DelDataTask(position).execute();
                        }
                    }
                })
                        .create()
                        .show();
            	return true;
            }});

	}
	
	/**
	 * Keeps list order and turns each notifyId into an Integer for Collections.max; an empty input
	 * gives an empty list.
	 */
	private List<Integer> covertIntArray(List<MessageItem> list) {
		List<Integer> retList = new ArrayList<Integer>();
		for (int i = 0; i < list.size(); i++) {
			retList.add(Integer.valueOf(list.get(i).notifyId));
		}
		return retList;
	}

	
	/**
	 * 数据库查出所有推送消息
	 * @return
	 */
	private List<MessageItem> loadData() {
		// The login id is the only bound argument of the raw query. The mapper reads columns by
		// index 0 to 6 and parses columns 2 and 6 as integers. A SQLException yields an empty list
		// rather than null, so onPostExecute can call size() directly.
		List<MessageItem> results = null;
		try {
			Dao<MessageItem, String> dao = getHelper().getMessageDao();
			String sql = MessageSQL.QUERY_ALL_NEW_MESSAGE;
			 GenericRawResults<MessageItem> resultList = dao
				 .queryRaw(sql, new RawRowMapper<MessageItem>() {
			      	@Override
			        public MessageItem mapRow(String[] columnNames, String[] resultColumns) throws SQLException {
			            return new MessageItem(resultColumns[0],resultColumns[1],
			            		Integer.parseInt(resultColumns[2]), resultColumns[3], 
			            		resultColumns[4], resultColumns[5], Integer.valueOf(resultColumns[6]));
			        }
			 }, LoginUtil.getLoinPersonId());
			 results = resultList.getResults();
		} catch (SQLException e) {
			e.printStackTrace();
			results = new ArrayList<MessageItem>();
		}
		return results;
	}
	
	/**
	 * deleteById returns the number of rows removed, and only exactly one counts as success. A row
	 * that is already gone (0) is reported as a failure.
	 */
	private boolean deleteData(String messageId) {
		boolean flag = false;
		try {
			Dao<MessageItem, String> dao = getHelper().getMessageDao();
			int result = dao.deleteById(messageId);
			if (result == 1) {
				flag = true;
			} else {
				flag = false;
			}
		} catch (SQLException e) {
			e.printStackTrace();
			flag = false;
		}
		return flag;
	}
	
	/**
	 * Errors are only printed, so finish() goes on closing the screen even if marking messages
	 * read fails.
	 */
	private void updateData() {
		try {
			Dao<MessageItem, String> dao = getHelper().getMessageDao();
			 dao.updateRaw(MessageSQL.QUERY_UPDATE_MESSAGE,  LoginUtil.getLoinPersonId());
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	class MessageAdapter extends CustomerListAdapter<MessageItem> {

		public MessageAdapter(Context context, int itemLayoutId) {
			super(context, itemLayoutId);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates a row and caches its three TextViews in a ViewHolder tag only on first use;
			// recycled rows reuse the cached views.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.item_message_row, null);
				holder.titleText = (TextView)convertView.findViewById(R.id.tv_msg_title);
				holder.messageText = (TextView)convertView.findViewById(R.id.tv_msg_text);
				holder.dateText = (TextView)convertView.findViewById(R.id.tv_msg_date);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder)convertView.getTag();
			}
			MessageItem item = getItem(position);
			holder.titleText.setText(item.title);
			// Unread rows get darker colours and an alarm icon. Read rows are greyed and their
			// icon is cleared, which matters because recycled views may still carry the old
			// styling.
			if (item.fflag == 0) { // 未读
				holder.titleText.setTextColor(getResources().getColor(R.color.color_47));
				holder.messageText.setTextColor(getResources().getColor(R.color.color_47));
				holder.dateText.setTextColor(getResources().getColor(R.color.color_87));
				holder.titleText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_msg_small_alarm, 0, 0, 0);
			} else {
				holder.titleText.setTextColor(getResources().getColor(R.color.color_AA));
				holder.messageText.setTextColor(getResources().getColor(R.color.color_AA));
				holder.dateText.setTextColor(getResources().getColor(R.color.color_AA));
				holder.titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}
			holder.messageText.setText(item.msg);
			// The stored time string is parsed with the given pattern and then shown as an
			// interval relative to now.
			holder.dateText.setText(DateTimeUtils.getInterval(DateTimeUtils.covertStr2Date(item.time, "yyyy-MM-dd HH:mm:ss", true)));
			return convertView;
		}
		
	}
	
	class ViewHolder {
		TextView titleText;
		TextView dateText;
		TextView messageText;
	}
	
	class LoadDataTask extends AsyncTask<Void, Void, List<MessageItem>> {

		@Override
		protected List<MessageItem> doInBackground(Void... params) {
			return loadData();
		}

		@Override
		protected void onPostExecute(List<MessageItem> result) {
			// The adapter is filled before counting, because readNotify reads its ids back from
			// the adapter.
			adapter.setmObjects(result);
			if (result.size() != 0) {
				int msgCount = 0;
				for (MessageItem item : result) {
					if (item.fflag == 0) // 未读
						msgCount ++;
				}
				if (msgCount > 0) {
					msgCountView.setVisibility(View.VISIBLE);
					((TextView)findViewById(R.id.tv_msg_count)).setText(getString(R.string.msg_count_format, msgCount));;
				}
				// Called only for a non-empty result, since Collections.max throws on an empty
				// list.
				readNotify();
			} else {
				emptyView.setVisibility(View.VISIBLE);
			}
		}	
	}
	
	class DelDataTask extends AsyncTask<Void, Void, Boolean> {

		int position;
		public DelDataTask(int position) {
			this.position = position;
		}
		
		@Override
		protected Boolean doInBackground(Void... param) {
			return deleteData(adapter.getmObjects().get(position).messageId);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (result) {
				ToastHelper.ToastSht("删除成功", getApplicationContext());
				// The row is removed from the adapter only after the database delete succeeded,
				// and the empty view is then re-evaluated.
				adapter.remove(adapter.getItem(position));
				refreshEmptyView(adapter.getmObjects());
			} else {
				ToastHelper.ToastSht("删除失败", getApplicationContext());
			}
		}
	}
	
	/**
	 * Builds a per-id upload flag key: if genMaxReadNotifyKey gives K and maxId is 42, the key is
	 * "K_42_needUpload".
	 */
	private String genReadMsgKey(int maxId){
		return new StringBuilder().append(
				MessageSQL.genMaxReadNotifyKey()).append("_")
				.append(maxId).append("_needUpload").toString();
	}
	
	/**
	 * Example: loaded ids 5, 9 and 7 give 9. If 12 is already stored, maxId becomes 12, so the
	 * stored maximum never decreases. commit() writes synchronously before the upload flag is
	 * checked.
	 */
	private void readNotify() {
		List<Integer> idArray = covertIntArray(adapter.getmObjects());
		int maxId = Collections.max(idArray).intValue();
		int oldMaxId = ((QFApplication) MyApplication.getInstance().getApplicationContext()).getSp().getInt(MessageSQL.genMaxReadNotifyKey(), 0);
		if (maxId < oldMaxId) {
			maxId = oldMaxId;
		}
		((QFApplication) MyApplication.getInstance().getApplicationContext()).getSp().edit().putInt(MessageSQL.genMaxReadNotifyKey(), maxId).commit();
		// 上传读取最大的消息id到服务器
		boolean uploaded = ((QFApplication) MyApplication.getInstance().getApplicationContext()).getSp().getBoolean(genReadMsgKey(maxId), false);
		// Once the flag for this maxId is true, later openings with the same maximum skip the
		// request.
		if (!uploaded){
			doReadNotify(maxId);
		}
	}
	
	private void refreshEmptyView(List<MessageItem> result) {
		if (result == null || result.size() <= 0) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Sends appsessionid and notifyId with a GET request. The flag is set only in onNormalResult;
	 * error and no-network callbacks do nothing, so the next opening retries.
	 */
	private void doReadNotify(final int maxId) {
		QFBaseVolleryRequset<String> reuqset = new QFBaseVolleryRequset<String>(this, Request.Method.GET, Urls.READ_NOTIFY){
			@Override
			public void onNormalResult(ReturnResult<String> data) {
				((QFApplication) MyApplication.getInstance().getApplicationContext()).getSp().edit().putBoolean(genReadMsgKey(maxId), true).commit();
				MyLogger.getLogger().i("上传最大消息id " + maxId + "成功");
			}
			@Override
			protected void onNetUnavailable() {
			}
			@Override
			protected void onError(VolleyError error) {
			}
			@Override
			public Map<String, String> genParams() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("appsessionid", ((QFApplication) MyApplication.getInstance().getApplicationContext()).getXptapp().getAppsessionid());
				map.put("notifyId", String.valueOf(maxId));
				return map;
			}
			@Override
			public Type getParseType() {
				return new TypeToken<ReturnResult<String>>() {}.getType();
			}
		};
		reuqset.execute();
	}
	
	

}
