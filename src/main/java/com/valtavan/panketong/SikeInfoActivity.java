/*
 * Shows one customer's details, follow-up history and locally stored reminder, with the customer
 * chosen by the "guestId" intent extra. Each onResume calls loadPersonInfo. That starts
 * GetRemindTask to read the local reminder and a network task to fetch the customer record, whose
 * success handler fills tkbGuest, followList and the text views on the UI thread. Popups let the
 * user call or text the customer, or post a follow-up that reloads the page once it succeeds.
 * Returning from the edit or reminder screens with a matching result code also reloads, and finish
 * may open MainActivity when the page was opened from a reminder.
 */
package com.valtavan.panketong;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.valtavan.bean.ActionItem;
import com.valtavan.bean.base.GuestRemind;
import com.valtavan.bean.jsonresult.PKTCustomerInfoResult;
import com.valtavan.bean.jsonresult.PKTCustomerPagerResult;
import com.valtavan.broadcast.RemindReceiver;
import com.valtavan.net.QFJSONResult;
import com.valtavan.net.QFJSONResultParser;
import com.valtavan.net.ResultParser;
import com.valtavan.net.ResultStatusHandler;
import com.valtavan.net.SinglerNetTask;
import com.valtavan.panketong.base.PKTBaseActivity;
import com.valtavan.ui.MyFollowUpPopup;
import com.valtavan.ui.MyPopup;
import com.valtavan.util.DateUtils;
import com.valtavan.util.DialogHelper;
import com.valtavan.util.MyLogger;
import com.valtavan.util.TextHelper;
import com.valtavan.util.Utils;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SikeInfoActivity extends PKTBaseActivity {

	/**
	 * The title bar's right button, relabelled as an edit button; it only gets a click listener
	 * after a customer load succeeds.
	 */
	private Button addBtn;
	/**
	 * 跟进内容
	 */
	private ListView followListView;
	/**
	 * 提醒内容
	 */
	private TextView tv_remindcontent;
	/**
	 * 提醒时间
	 */
	private TextView tv_remindtime;
	/**
	 * 删除提醒
	 */
	private Button btnDelremind;
	/**
	 * 客户提醒
	 */
	private View remindView;
	/**
	 * 线
	 */
	private View lineView;
	/**
	 * 跟进弹窗
	 */
	private MyFollowUpPopup followPopup;
	/**
	 * 联系弹窗
	 */
	private MyPopup concactPopup;
	/**
	 * 跟进数据集合
	 */
	private List<PKTCustomerPagerResult.FollowUp> followList = new ArrayList<PKTCustomerPagerResult.FollowUp>();

	/**
	 * 客户名字
	 */
	private TextView nameInput;
	/**
	 * 电话
	 */
	private TextView phoneInput;
	/**
	 * 来源
	 */
	private TextView originInput;
	/**
	 * 客户需求
	 */
	private TextView requestInput;
	/**
	 * 需求说明
	 */
	private TextView requirementInput;
	/**
	 * 跳转来源标志
	 */
	public static int code = 34378;
	/**
	 * Null until the first successful customer load; the call and SMS actions check for null
	 * before reading the phone number.
	 */
	private PKTCustomerPagerResult.PKTPrivateGuest tkbGuest;
	/**
	 * Set to true by onNewIntent and never set back to false in this class, so any redelivered
	 * intent stops finish from opening MainActivity.
	 */
	private boolean toNewIntent = false;
	private String guestId;
	private String guestName;
	private GuestRemind guestRemind;
	
	/**
	 * These three flags are read from intent extras by processExtraData, default to false, and are
	 * only consulted by finish.
	 */
	private boolean fromRemind = false;
	private boolean fromSikeManager = false;
	private boolean isRunningForeground = false;
	
	@Override
	public void finish() {
		MyLogger.getLogger().w("fromSikeManager == " + fromSikeManager + ",fromRemind == " + fromRemind + ",toNewIntent == " +  toNewIntent + ",isRunningForeground == " + isRunningForeground);
		// MainActivity is started only when all four conditions hold. For example, opening from a
		// reminder with no other extras gives fromRemind true and the other three false, so
		// closing the page opens MainActivity.
		if (!fromSikeManager && !isRunningForeground && fromRemind && !toNewIntent) {
			startActivity(new Intent(self,MainActivity.class));
		}
		super.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sike_info);
		// Extras are read before anything else so that guestId is set before any listener or load
		// uses it.
		processExtraData();
		// initView must run before initListener, because initListener attaches handlers to
		// remindView and btnDelremind, which are only looked up here.
		initView();
		initListener();
		setPupwin();
		
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent matters because loadPersonInfo and addGenjin read guestId
		// through getIntent(); the onResume that follows then loads the newly delivered customer.
		setIntent(intent);
		processExtraData();
		toNewIntent = true;
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// 加载个人客户信息
		loadPersonInfo();
	}

	/**
	 * A missing "guestId" extra leaves guestId null, and missing boolean extras fall back to
	 * false.
	 */
	private void processExtraData() {
		Intent intent = getIntent();
		// 客户ID
		guestId = intent.getStringExtra("guestId");
		
		fromRemind = intent.getBooleanExtra("fromRemind", false);
		
		fromSikeManager = intent.getBooleanExtra("fromSikeManager", false);
		
		isRunningForeground = intent.getBooleanExtra("isRunningForeground" , false);
	
	}

	private void initView() {
		addBtn = (Button) findViewById(R.id.btn_right);
		((Button) findViewById(R.id.btn_right)).setText("编辑");
		((Button) findViewById(R.id.btn_right)).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.title)).setText("客户详情");
		followListView = (ListView) findViewById(R.id.followListView);
		lineView = findViewById(R.id.lineView);
		remindView = findViewById(R.id.remindView);
		tv_remindcontent = (TextView) findViewById(R.id.tv_remindcontent);
		tv_remindtime = (TextView) findViewById(R.id.tv_remindtime);
		btnDelremind = (Button) findViewById(R.id.btnDelremind);

		nameInput = (TextView) findViewById(R.id.inputName);
		phoneInput = (TextView) findViewById(R.id.inputPhone);
		originInput = (TextView) findViewById(R.id.inputOrigin);
		requestInput = (TextView) findViewById(R.id.inputRequest);
		requirementInput = (TextView) findViewById(R.id.requirementInput);
		// The adapter reads the followList field on every call, so the list can be replaced
		// wholesale as long as notifyDataSetChanged follows.
		followListView.setAdapter(followAdapter);
	}

	private void initListener() {
		findViewById(R.id.btnBack).setVisibility(View.VISIBLE);
		findViewById(R.id.btnBack).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();

					}
				});
		findViewById(R.id.genjingBtn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						followPopup.showAtBottom(v);

					}
				});
		findViewById(R.id.concactBtn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						concactPopup.showAtBottom(v);
					}
				});
		findViewById(R.id.remindBtn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The remind button and the reminder row open RemindActivity the same way;
						// onActivityResult reloads when that screen returns RemindActivity.code as
						// its result code.
						Intent intent = new Intent(self, RemindActivity.class);
						intent.putExtra("guestId", guestId);
						intent.putExtra("guestName", guestName);
						startActivityForResult(intent, RemindActivity.code);
					}
				});
		remindView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(self, RemindActivity.class);
				intent.putExtra("guestId", guestId);
				intent.putExtra("guestName", guestName);
				startActivityForResult(intent, RemindActivity.code);
			}
		});
		btnDelremind.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(self);
				builder.setTitle("提示");
				builder.setMessage("您确定要删除提醒吗？");
				// Confirming starts DelRemindTask, which removes the reminder off the UI thread;
				// the other button only closes the dialog.
				builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						new DelRemindTask().execute();
					}
				}).setPositiveButton("取消", null);
				// 防止用户返回键取消弹窗
				builder.setCancelable(false);
				builder.create().show();
			}

		});
	}

	private void setPupwin() {
		// The three actions are told apart by their type strings "1", "2" and "3". The listener
		// has no branch for "3", so choosing it runs no code here.
		concactPopup = new MyPopup(self, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, getResources().getColor(
						android.R.color.black), R.layout.menu_popup, null);
		// 添加消息
		concactPopup.addAction(new ActionItem(self, "拨打电话", "1"));
		concactPopup.addAction(new ActionItem(self, "发短信", "2"));
		concactPopup.addAction(new ActionItem(self, "取消", "3"));
		concactPopup.setItemOnClickListener(new MyPopup.OnItemOnClickListener() {

			@Override
			public void onItemClick(ActionItem item, int position) {
				if ("1".equals(item.mType)) {
					// tkbGuest is only set once loadPersonInfo succeeds. Choosing an item before
					// that point, or after a failed load, shows the empty-phone tip.
					if (tkbGuest != null && tkbGuest.fphone != null
							&& tkbGuest.fphone.trim().length() != 0) {
						// ACTION_CALL places the call directly rather than opening the dialer,
						// using the trimmed number.
						Intent phoneIntent = new Intent(Intent.ACTION_CALL,
								Uri.parse("tel:" + tkbGuest.fphone.trim()));
						// um_contact_phone
						MobclickAgent.onEvent(self, "um_contact_phone");
						startActivity(phoneIntent);
					} else {
						DialogHelper.showTip(self, "电话为空,不能拔出电话!");

					}
				} else if ("2".equals(item.mType)) {
					if (tkbGuest != null && tkbGuest.fphone != null
							&& tkbGuest.fphone.trim().length() != 0) {
						// The smsto: URI with ACTION_SENDTO opens a message composer addressed to
						// the trimmed number.
						Uri uri = Uri.parse("smsto:" + tkbGuest.fphone.trim());
						Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
						// um_contact_sms
						MobclickAgent.onEvent(self, "um_contact_sms");
						startActivity(intent);

					} else {
						DialogHelper.showTip(self, "电话为空,不能拔出电话!");
					}

				}

			}
		});
		followPopup = new MyFollowUpPopup(self,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, getResources().getColor(
						android.R.color.black), null);
		followPopup
				.setOnChooseOnClickListener(new MyFollowUpPopup.OnChooseOnClickListener() {

					@Override
					public boolean onOKClick(String content) {
						// Returns true only when the text is non-null and non-empty and the post
						// has been started. Empty input shows a tip and returns false.
						boolean dismiss = false;
						if (content != null && !"".equals(content)) {
							addGenjin(content);
							dismiss = true;
						} else {

							DialogHelper.showTip(self, "请输入跟进内容!");

						}
						return dismiss;
					}
				});
	}

	BaseAdapter followAdapter = new BaseAdapter() {

		// Recycled rows are reused instead of inflated again. Each row shows the follow-up's
		// message and update date and is tagged with its position.
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = SikeInfoActivity.this.getLayoutInflater().inflate(
						R.layout.list_follow_item, parent, false);
			}
			PKTCustomerPagerResult.FollowUp follow = (PKTCustomerPagerResult.FollowUp) getItem(position);
			TextView tvmessage = (TextView) convertView.findViewById(R.id.tvMsg);
			tvmessage.setText(follow.fmessage);
			TextView tvFollowDate = (TextView) convertView
					.findViewById(R.id.tvTime);
			tvFollowDate.setText(follow.fupdateDate);
			convertView.setTag(Integer.valueOf(position));
			return convertView;
		}

		public long getItemId(int position) {
			return position;
		}

		public Object getItem(int position) {
			return followList.get(position);
		}

		public int getCount() {
			return followList.size();
		}
	};

	/**
	 * Posts a new follow-up for the guestId in the current intent. Success is recognised only when
	 * the parsed result's code is "C0000". A success shows a tip, logs an analytics event and
	 * calls loadPersonInfo so the new entry appears in the list.
	 */
	private void addGenjin(final String content) {
		new SinglerNetTask() {

			@Override
			public String onBuilderUrl(Context context) {
				return getXPTAPP().urlRes.addGenJing(
						getIntent().getStringExtra("guestId"), content);
			}

			@Override
			public boolean isPost() {
				return true;
			}

			public ResultParser getResultFormatParser() {
				return new QFJSONResultParser(this) {

					@Override
					public boolean isJSONResultSuccess() {

						if (taskBase.handledResult != null
								&& "C0000".equals(((QFJSONResult) taskBase.handledResult)
										.getCode())) {
							return true;
						}

						return false;

					}

					@Override
					public Type getDefineType() {
						Type type = new TypeToken<QFJSONResult<String>>() {
						}.getType();
						return type;
					}

					@Override
					protected ResultStatusHandler getResultStutusHandler() {
						return new ResultStatusHandler(context) {

							// Both callbacks run off the UI thread, which is why every view update
							// is wrapped in runOnUiThread.
							public void onResultSuccessedInOtherThread() {
								super.onResultSuccessedInOtherThread();
								runOnUiThread(new Runnable() {

									public void run() {
										DialogHelper.showTip(self,
												"跟进添加成功!");
										// um_follow-up
										MobclickAgent.onEvent(self,
												"um_follow-up");
										loadPersonInfo();

									}
								});

							};

						};
					}

					public void onJSONResultErrorInOtherThread() {
						super.onJSONResultErrorInOtherThread();
						runOnUiThread(new Runnable() {

							public void run() {
								DialogHelper
										.showTip(self,
												"跟进添加失败!");

							}
						});
					};
				};
			}
		}.execute(self, true);
	}

	@SuppressWarnings("unchecked")
	public void loadPersonInfo() {
		// This local guestId, read from the current intent, shadows the field. The reminder query
		// and the network request run concurrently, and either may finish first.
		final String guestId = getIntent().getStringExtra("guestId");
		new GetRemindTask().execute(guestId);
		new SinglerNetTask() {
			@Override
			public String onBuilderUrl(Context context) {
				return getXPTAPP().urlRes.getCustomerInfo(guestId);

			}

			public ResultParser getResultFormatParser() {
				return new QFJSONResultParser(this) {

					@Override
					public Type getDefineType() {
						Type type = new TypeToken<PKTCustomerInfoResult>() {
						}.getType();
						return type;
					}

					@Override
					protected ResultStatusHandler getResultStutusHandler() {
						return new ResultStatusHandler(context) {

							public void onResultSuccessedInOtherThread() {
								super.onResultSuccessedInOtherThread();
								PKTCustomerInfoResult customerInfo = (PKTCustomerInfoResult) handledResult;
								// tkbGuest is assigned on the background thread, and the UI work
								// below reads it inside the posted runnable.
								tkbGuest = customerInfo.getData();
								runOnUiThread(new Runnable() {

									public void run() {
										followList = tkbGuest.followList;
										followAdapter.notifyDataSetChanged();
										guestName = tkbGuest.fname;
										// The edit listener is attached again on every successful
										// load. It opens SikeAddActivity in edit mode, and
										// onActivityResult reloads when SikeAddActivity.code comes
										// back.
										addBtn.setOnClickListener(new View.OnClickListener() {
											
											@Override
											public void onClick(View v) {
												fixRepeatSubmit(v);
												Intent intent = new Intent(v.getContext(),SikeAddActivity.class);
												intent.putExtra("guestId", guestId);
												intent.putExtra("isEdit", true);
												startActivityForResult(intent , SikeAddActivity.code);
											}
										});
										// Missing nested objects are replaced with empty instances
										// so that the name lookups below can read their fields
										// without a null check.
										if (tkbGuest.fdatasource == null) {
											tkbGuest.fdatasource = new PKTCustomerPagerResult.PKTPrivateGuest.Fdatasource();
										}
										if (tkbGuest.fdemand == null) {
											tkbGuest.fdemand = new PKTCustomerPagerResult.PKTPrivateGuest.FDemand();
										}
										if (tkbGuest.fintention == null) {
											tkbGuest.fintention = new PKTCustomerPagerResult.PKTPrivateGuest.Fintention();
										}
										if (tkbGuest.froomtype == null) {
											tkbGuest.froomtype = new PKTCustomerPagerResult.PKTPrivateGuest.Froomtype();
										}
										// Shows the intention name and the demand name joined by
										// "-", each first passed through
										// TextHelper.replaceNullTOTarget with "不限" and "".
										requirementInput
												.setText(TextHelper
														.replaceNullTOTarget(
																tkbGuest.fintention.fintentionName,
																"不限", "")
														+ "-"
														+ TextHelper
																.replaceNullTOTarget(
																		tkbGuest.fdemand.fdemandName,
																		"不限", ""));
										originInput
												.setText("来源："
														+ TextHelper
																.replaceNullTOTarget(
																		tkbGuest.fdatasource.fdatasourceName,
																		"不限", ""));
										nameInput.setText(tkbGuest.getFname());
										phoneInput
												.setText(tkbGuest.getFphone());
										requestInput
												.setText(tkbGuest.guestMsg);

									}
								});

							};

						};

					}

					// A failed load shows nothing, and the fields keep whatever the previous load
					// put in them.
					public void onJSONResultErrorInOtherThread() {
						super.onJSONResultErrorInOtherThread();
						runOnUiThread(new Runnable() {

							public void run() {

							}
						});
					};
				};

			}
		}.execute(self, true);
	}

	/**
	 * 删除提醒并取消闹钟
	 */
	public boolean removeRemindAndAlarm(GuestRemind po) {
		// 设置Intent的接收类
		Intent mIntent = new Intent(self, RemindReceiver.class);
		// The receiver class, the action and the id parsed from the reminder's fid are handed to
		// Utils.cancelAlarm to identify the scheduled alarm.
		mIntent.setAction("com.valtavan.panketong.remind");
		int pid = 0;
		try {
			// If fid is not a number, the stack trace is printed and pid stays 0.
			pid = Integer.parseInt(po.getFid());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		Utils.cancelAlarm(self, mIntent, pid);
		
		// The stored reminder is removed by this page's guestId field, and that call's boolean
		// decides which message DelRemindTask shows.
		return Utils.removeGuestRemindById(self, guestId);
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultcode, Intent data) {
		super.onActivityResult(requestCode, resultcode, data);
		System.out.println("SikeAddActivity.onActivityResult()");
		// The check is on resultcode, not requestCode, so a reload happens only when the returning
		// screen sets SikeAddActivity.code or RemindActivity.code as its result code.
		if (resultcode == SikeAddActivity.code || RemindActivity.code == resultcode) {
			loadPersonInfo();
		}
	}

	/**
	 * Runs removeRemindAndAlarm in the background and then switches the views. On success the
	 * reminder row is hidden and the divider shown; on failure only the divider is hidden.
	 */
	class DelRemindTask extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// guestRemind is the reminder that GetRemindTask last found and stored.
			return removeRemindAndAlarm(guestRemind);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (result == true) {
				remindView.setVisibility(View.GONE);
				lineView.setVisibility(View.VISIBLE);
				DialogHelper.showTip(self, "取消提醒成功!");
			} else {
				DialogHelper.showTip(self, "取消提醒失败!");
				lineView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Looks up the locally stored reminder for a guest id in the background. The reminder row and
	 * the divider line are always toggled in opposite directions.
	 */
	class GetRemindTask extends AsyncTask<String, Void, GuestRemind> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected GuestRemind doInBackground(String... params) {
			return Utils.queryForId(self, params[0]);
		}

		@Override
		protected void onPostExecute(GuestRemind remind) {

			// A found reminder is kept in guestRemind for a later delete, and its content and time
			// are shown. With no reminder, the row is hidden and the divider is shown.
			if (remind != null) {
				guestRemind = remind;
				remindView.setVisibility(View.VISIBLE);
				lineView.setVisibility(View.GONE);
				tv_remindcontent.setText(guestRemind.getRemindContent());
				// The reminder time is shown to the minute in the pattern yyyy-MM-dd HH:mm.
				tv_remindtime.setText(DateUtils.getDateStr("yyyy-MM-dd HH:mm",
						guestRemind.getRemindDate()));
			} else {
				remindView.setVisibility(View.GONE);
				lineView.setVisibility(View.VISIBLE);
			}

		}
	}

}
