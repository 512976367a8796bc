/*
 * Main screen for a property agent. onCreate records the screen size, binds the dashboard views,
 * downloads new notifications into the local message table, asks whether the city has an activity,
 * registers two broadcast receivers, starts Baidu location and wires each tile to an animated
 * launch of another screen. Every onResume reloads the agent profile through GetMyInfoTask, and
 * initDatas copies it into the counters, name, package and avatar. The unread badge is filled by
 * LoadNotifyTask after each download or "notify_reached" broadcast, and hidden by "notify_readed".
 * Umeng update checking can mark an update as forced, after which declining it closes the screen.
 */
package com.valtavan.panketong;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.valtavan.bean.ModelWrapper.FlyModel;
import com.valtavan.bean.ModelWrapper.MessageItem;
import com.valtavan.bean.base.ReturnResult;
import com.valtavan.bean.jsonresult.AgentInfo2;
import com.valtavan.bean.jsonresult.PKTEnumInfoResult.PKTKEYValue;
import com.valtavan.constant.Constant;
import com.valtavan.constant.Urls;
import com.valtavan.db.MessageSQL;
import com.valtavan.helper.QFBaseVolleryRequset;
import com.valtavan.interfaces.MyLocationListener;
import com.valtavan.net.PKTJsonService;
import com.valtavan.panketong.base.MyApplication;
import com.valtavan.panketong.base.PKTBaseActivity;
import com.valtavan.panketong.base.QFApplication;
import com.valtavan.panketong.fly.MessageListActivity;
import com.valtavan.panketong.fly.SFFlyWebActivity;
import com.valtavan.panketong.receiver.NotifyReachReceiver;
import com.valtavan.panketong.receiver.NotifyReachReceiver.NotifyReachListener;
import com.valtavan.panketong.receiver.NotifyReadReceiver;
import com.valtavan.panketong.receiver.NotifyReadReceiver.ReadNotifyListener;
import com.valtavan.panketong.task.GetFlyIndexHelper;
import com.valtavan.panketong.task.GetFlyIndexHelper.GetFlyIndexListener;
import com.valtavan.util.ImageLoaderManager;
import com.valtavan.util.LoginUtil;
import com.valtavan.util.MyLogger;
import com.valtavan.util.SharedPreferencesUtils;
import com.valtavan.util.SystemUtil;
import com.valtavan.util.Utils;
import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.lang.reflect.Type;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
* 主界面
*/
public class MainActivity extends PKTBaseActivity{

	public static final String Item = "item";
	/**
	 * Request code checked in onActivityResult; a result carrying it restarts the location client.
	 */
	private static final int code = 3089;
	/**
	 * Shared static timestamp; this class only resets it to 0, on resume, on every touch and on
	 * any key other than back.
	 */
	public static long firstTime;
	
	private ImageView imgMyPic;
	private TextView tvRefleshCount; // 刷新次数
	private TextView tvRentCount; // 出租套数
	private TextView tvSaleCount; // 出售套数
	private TextView tvName; // 经纪人名字
	private TextView tvPackges; // 套餐名字
	private TextView msgCount;
	private Button btnUpgrade;// 升级
	private NotifyReadReceiver receiver;
	private NotifyReachReceiver notifyReachReceiver;
	private AgentInfo2 mAgentinfo;

	/**
	 * Set by the first startActivity call and cleared in onResume, so repeated taps before this
	 * screen is shown again launch at most one activity.
	 */
	private boolean isJumping;

	/**
	 * Every launch from this screen, including the login redirect in GetMyInfoTask, passes this
	 * guard; a call while isJumping is true is dropped silently.
	 */
	@Override
	public void startActivity(Intent intent) {
		if (!isJumping) {
			isJumping = true;
			super.startActivity(intent);
		}
	}
	
	private MyLogger mylogger = MyLogger.getLogger();

	@Override
	protected void onResume() {
		// Re-arms startActivity now that the user is back on this screen.
		isJumping = false;
		firstTime = 0;
		// Resets the three stored filter choices to empty values each time this screen is shown
		// again.
		getXPTAPP().selChoise.tkbRequest = new PKTKEYValue();
		getXPTAPP().selChoise.tkbFangXing = new PKTKEYValue();
		getXPTAPP().selChoise.tkbOrigin = new PKTKEYValue();
		// Only the first resume after launch, with the "firstRun" extra true, shows the loading
		// dialog; later resumes refresh silently.
		new GetMyInfoTask(firstRun).execute();
		firstRun = false;
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mylogger.setTag(getString(R.string.app_name));
		 setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Read here, before onResume, so the first GetMyInfoTask sees the launch value.
		firstRun = getIntent().getBooleanExtra("firstRun", false);
		DisplayMetrics display = new DisplayMetrics();
		
		getWindowManager().getDefaultDisplay().getMetrics(display);
		mylogger.i("宽度  :: " + display.widthPixels);
		mylogger.i("高度  :: " + display.heightPixels);
		mylogger.i("displayDensity  :: " + display.density);
		mylogger.i("scaledDensity  :: " + display.scaledDensity);
		mylogger.i("densityDpi  :: " + display.densityDpi);

		// The screen size is published through static fields in Constant.
		Constant.widthPixels = display.widthPixels;
		Constant.heightPixels = display.heightPixels;

		imgMyPic = (ImageView) findViewById(R.id.imgMyPic);
		tvRefleshCount = (TextView) findViewById(R.id.tvRefleshCount);
		tvRentCount = (TextView) findViewById(R.id.tvRentCount);
		tvName = (TextView) findViewById(R.id.tvName);
		tvPackges = (TextView) findViewById(R.id.tvPackges);
		tvSaleCount = (TextView) findViewById(R.id.tvSaleCount);
		btnUpgrade = (Button) findViewById(R.id.btnUpgrade);
		msgCount = (TextView) findViewById(R.id.tv_msg_count);
		// Receivers must be registered here because onDestroy unregisters both without a check,
		// and unregisterReceiver throws for a receiver that was never registered.
		initNotifyData();
		requestFlyIndex();
		setRecevier();
		getLocation();
		

		// 活动点击动画及事件
		findViewById(R.id.ll_fly_activity).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SystemUtil.gotoActivity(MainActivity.this, SFFlyWebActivity.class, false);
			}
		});

		// 点击动画及事件
		findViewById(R.id.pktFabu).setOnTouchListener(getOnTouchListener(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(MainActivity.this, ReleaseHomesActivity.class);
				startActivity(intent);
			}
		}));
		fixRepeatSubmit(findViewById(R.id.pktFabu));
		// 出售房源
		findViewById(R.id.pktFangyuan).setOnTouchListener(getOnTouchListener(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(self, MyHousesActivity.class);
				// The same MyHousesActivity is opened with roomType "sale" here and "rent" from
				// the rental tile.
				intent.putExtra("roomType", "sale");
				startActivity(intent);
			}
		}));
		fixRepeatSubmit(findViewById(R.id.pktFangyuan));
		// 私客
		findViewById(R.id.pktSike).setOnTouchListener((getOnTouchListener(new Runnable() {
			@Override
			public void run() {
				startActivity(new Intent(MainActivity.this, SikeManager.class));
			}
		})));
		fixRepeatSubmit(findViewById(R.id.pktSike));
		// 房贷计算
		findViewById(R.id.pktFangdai).setOnTouchListener((getOnTouchListener(new Runnable() {
			@Override
			public void run() {
				startActivity(new Intent(MainActivity.this, FangchanTool.class));
			}
		})));
		fixRepeatSubmit(findViewById(R.id.pktFangdai));
		// 出租房源
		findViewById(R.id.pktRentFangyuan).setOnTouchListener(getOnTouchListener(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(self, MyHousesActivity.class);
				intent.putExtra("roomType", "rent");
				startActivity(intent);
			}
		}));
		fixRepeatSubmit(findViewById(R.id.pktRentFangyuan));
		// 个人
		imgMyPic.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, MyCenterActivity.class));
			}
		});
		fixRepeatSubmit(imgMyPic);
		// 设置
		findViewById(R.id.pktSeting).setOnTouchListener((getOnTouchListener(new Runnable() {
			@Override
			public void run() {
				startActivity(new Intent(MainActivity.this, MyCenterActivity.class));
			}
		})));
		fixRepeatSubmit(findViewById(R.id.pktSeting));
		
				
		// The update check is skipped when the screen was relaunched with the "themeChanged"
		// extra.
		if (!getIntent().getBooleanExtra("themeChanged", false)) {
			UmengUpdateAgent.setUpdateOnlyWifi(false); // 非Wi-Fi网络下也进行更新提醒
			// With auto-popup off, the listener below decides when to show the update dialog.
			UmengUpdateAgent.setUpdateAutoPopup(false);
			UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
				@Override
				public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
					switch (updateStatus) {
					// Status 0 means an update exists; every other status is ignored.
					case 0: // has update
						UmengUpdateAgent.showUpdateDialog(self, updateInfo);
						
						String localVersion = Utils.getLocalVersion(self);
						// Both versions drop their last dotted segment before comparing: local
						// "2.3.1" becomes "2.3" and server "2.4.0" becomes "2.4", which differ, so
						// the update is forced; server "2.3.5" gives "2.3" and stays optional.
						localVersion = localVersion.substring(0, localVersion.lastIndexOf("."));
						mylogger.i("友盟更新返回的数据 updateInfo == " + updateInfo.version);
						String serverVerion = updateInfo.version;
						serverVerion=serverVerion.substring(0, serverVerion.lastIndexOf("."));
						if (!serverVerion.equals(localVersion)) {
							
							// Read by the dialog listener below; nothing in this class sets it
							// back to false.
							setForcedUpdate(true);
						}
						
						break;
					default:
						break;
					}
				}
			});
			UmengUpdateAgent.update(this);

			// Status 5 (update now) does nothing here; every other status, including 6 and 7,
			// shows a blocking dialog that finishes this screen when the update is forced.
			UmengUpdateAgent.setDialogListener(new UmengDialogButtonListener() {
				@Override
				public void onClick(int status) {
					switch (status) {
					case 5: { // 立即更新
						break;
					}
					case 6: { // 忽略该版本
						if (isForcedUpdate()) {

							AlertDialog.Builder builder = new AlertDialog.Builder(self);
							builder.setTitle("提示");
							builder.setMessage("您需要更新才能继续使用.");
							builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									MainActivity.this.finish();

								}
							});
							// Not cancelable, so back cannot dismiss it; the only way out is the
							// button that finishes the activity.
							builder.setCancelable(false);
							builder.create().show();
						}
						break;
					}
					case 7: { // 以后再说

						if (isForcedUpdate()) {
							AlertDialog.Builder builder = new AlertDialog.Builder(self);
							builder.setTitle("提示");
							builder.setMessage("您需要更新才能继续使用.");
							builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									MainActivity.this.finish();

								}
							});
							builder.setCancelable(false);
							builder.create().show();
						}
						break;
					}
					default:
						if (isForcedUpdate()) {

							AlertDialog.Builder builder = new AlertDialog.Builder(self);
							builder.setTitle("提示");
							builder.setMessage("您需要更新才能继续使用.");
							builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									MainActivity.this.finish();

								}
							});
							builder.setCancelable(false);
							builder.create().show();
						}

					}
				}
			});

		}
		
		
	}
    
	/**
	 * Opens MyCenterActivity, the same screen the avatar and settings tile open.
	 */
	public void onUpgradeClick(View view) {
		startActivity(new Intent(this, MyCenterActivity.class));
	}
	/**
	 * Only request code 3089 is acted on; the result code and data are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultcode, Intent data) {
		if (requestCode == MainActivity.code) {
			mLocationClient.start();
		}
	}

	@Override
	public boolean isCanScroll() {
		return false;
	}

	@Override
    protected void onDestroy() {
        super.onDestroy();
        // Both receivers come from setRecevier in onCreate.
        unregisterReceiver(receiver);
		unregisterReceiver(notifyReachReceiver);
    }


	/**
	 * Set only by the update listener when the trimmed versions differ.
	 */
	private boolean isForcedUpdate= false;
	/**
	 * Holds the "firstRun" launch extra until the first onResume consumes it.
	 */
	private boolean firstRun = false;
	
	public boolean isForcedUpdate() {
		return isForcedUpdate;
	}

	public void setForcedUpdate(boolean isForcedUpdate) {
		this.isForcedUpdate = isForcedUpdate;
	}

	/**
	 * Time of the last back press that showed the exit toast; 0 means none yet.
	 */
	private long mExitTime = 0;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		firstTime = 0;
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Two back presses within 2000 ms exit. A first press at 10000 ms gives 10000 - 0 >
			// 2000, so it shows the toast and stores 10000; a second at 11500 gives 1500, so the
			// activity finishes and the process is killed. A press after 12000 only toasts again.
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				Toast.makeText(this, "再按一次退出系统!", Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			} else {

				finish();

				// Killing its own process ends the whole app, not just this screen.
				int p = android.os.Process.myPid();

				android.os.Process.killProcess(p);

			}

		} else {
			firstTime = 0;
			// Back is always consumed because flag stays true; other keys get the default
			// handling.
			flag = super.onKeyDown(keyCode, event);

		}

		return flag;
	}

	/**
	 * Wraps an action in a press effect: scale-in on down, scale-out on up, with the action run
	 * from the scale-out's onAnimationEnd.
	 */
	public OnTouchListener getOnTouchListener(final Runnable run) {
		return new OnTouchListener() {
			@Override
			public boolean onTouch(final View v, MotionEvent ev) {
				switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					v.startAnimation(AnimationUtils.loadAnimation(v.getContext(), R.anim.common_scale_in));
					break;
				case MotionEvent.ACTION_UP:
					boolean isCancel = false;
					// Event coordinates are relative to the view, so a release outside 0..width by
					// 0..height counts as cancelled: the animation still plays but run is skipped.
					if (ev.getX() < 0 || ev.getX() > v.getMeasuredWidth() || ev.getY() < 0 || ev.getY() > v.getMeasuredHeight()) {
						isCancel = true;
					}
					final boolean isCanceled = isCancel;
					Animation animation = AnimationUtils.loadAnimation(v.getContext(), R.anim.common_scale_out);
					animation.setAnimationListener(new AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							if (!isCanceled) {
								run.run();
							}
						}
					});
					v.startAnimation(animation);
					break;
				}
				// Returning true for the down event is what makes the later up event reach this
				// listener.
				return true;
			}
		};
	}

	/**
	 * Returns the root of the layout set by setContentView, which is the first child of the
	 * content frame.
	 */
	private static View getRootView(Activity context) {
		return ((ViewGroup) context.findViewById(android.R.id.content)).getChildAt(0);
	}


	// 刷新得到的数据
	private void initDatas() {
		mylogger.w("" + mAgentinfo);
		if (mAgentinfo != null) {
			tvRefleshCount.setText(mAgentinfo.getSurplusRefurbishCount() + "次");// 剩余刷新数
			tvRentCount.setText(mAgentinfo.getRentUpCount() + "套");
			tvSaleCount.setText(mAgentinfo.getSaleUpCount() + "套");
			tvName.setText(mAgentinfo.getName());
			// A charged agent ("1") shows its own set-meal name. Otherwise the current set meal's
			// name is shown, or an empty string when there is no current set meal.
			String packagesName = "";
			if ("1".equals(mAgentinfo.getIsCharge())) {
				packagesName = mAgentinfo.getSetMealName();
			} else {
				if (mAgentinfo.getCurrentSetMeal() != null)
					packagesName = mAgentinfo.getCurrentSetMeal().getSetMealName();
			}
			tvPackges.setText(packagesName);
			// Charged agents get no upgrade button.
			if ("1".equals(mAgentinfo.getIsCharge())) {
				
				btnUpgrade.setVisibility(View.GONE);
			} else {
				btnUpgrade.setVisibility(View.VISIBLE);
			}
			// The default avatar is set as background in both branches; only a non-null, non-empty
			// URL is passed to ImageLoaderManager.
			if (!"".equals(mAgentinfo.getHeaderImage()) && mAgentinfo.getHeaderImage() != null) {
			
				imgMyPic.setBackgroundResource(R.drawable.icon_head_default);
				ImageLoaderManager.loadImage(mAgentinfo.getHeaderImage(), imgMyPic);
			} else {
				imgMyPic.setBackgroundResource(R.drawable.icon_head_default);
			}
		
		}
		
	}

	/**
	 * 获取经纪人信息
	 */
	class GetMyInfoTask extends AsyncTask<String, Void, AgentInfo2> {

		/**
		 * The no-argument form leaves isFirst false, so no loading dialog is shown.
		 */
		public GetMyInfoTask() {
		}

		public GetMyInfoTask(boolean isFirst) {
			this.isFirst = isFirst;
		}

		private boolean isFirst;

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mylogger.w(" isFirst == "+isFirst);
			if (isFirst)
				showRequestDialog("数据加载中...");
		}

		@Override
		protected AgentInfo2 doInBackground(String... params) {
			// Runs the agent-info request off the main thread; a null result is reported as
			// failure in onPostExecute.
			AgentInfo2 data = new PKTJsonService().getAgentInfo();
			return data;
		}

		@Override
		protected void onPostExecute(AgentInfo2 data) {
			// Closes the dialog only when onPreExecute opened it.
			if (isFirst)
				canceRequestDialog();
			if (data != null) {
				// "C0000" is success: the profile is shown and stored on the app object, and a
				// non-empty howToUpgrade text is saved to shared preferences.
				if ("C0000".equals(data.getCode())) {
					mAgentinfo = data;
					initDatas();
					// 记录本地用户的状态,在跳转到各个页面读取
					getXPTAPP().setAgentInfo2(data);
					getXPTAPP().setStatus(data.getStatus());
				    if (!TextUtils.isEmpty(data.getHowToUpgrade())) {
						SharedPreferencesUtils.setParam(self, "howToUpgrade", data.getHowToUpgrade(), false);
					}

				}  else if ("e002".equals(data.getCode())) {// 用户token失效后调转登录页面
					// "e002" marks an expired token: the message is shown, login opens and this
					// screen finishes. Any other code only shows the server message.
					Toast.makeText(self, data.getMsg(), Toast.LENGTH_LONG).show();
					Intent intent = new Intent(self, LoginActivity.class);
					// Goes through the isJumping guard, so it is dropped if another launch from
					// this screen is still pending.
					startActivity(intent);
					MainActivity.this.finish();
				} else {
					Toast.makeText(self, data.getMsg(), Toast.LENGTH_LONG).show();
				}
			} else
				Toast.makeText(self, "操作失败", Toast.LENGTH_SHORT).show();

		}
	}

	protected static final int net_connected = 1;
	protected static final int net_disconnect = 2;
	/**
	 * Counts unread messages for the logged-in person in the local message table and shows the
	 * number on the badge.
	 */
	class LoadNotifyTask extends AsyncTask<Void, Void, Integer> {

		@Override
		protected Integer doInBackground(Void... params) {
			// Stays 0 when the query returns no rows or an empty first row, or when it throws
			// SQLException.
			Integer result = 0;
			try {
				Dao<MessageItem, String> dao = getHelper().getMessageDao();
				GenericRawResults<String[]> resutls = dao.queryRaw(MessageSQL.QUERY_NEW_MESSAGE_COUNT,
						LoginUtil.getLoinPersonId());
				List<String[]> retList = resutls.getResults();
				if (retList != null && retList.size() > 0 && retList.get(0) != null && retList.get(0).length != 0) {
					// Only the first column of the first row is used; for example, a row {"3"}
					// gives 3.
					result = Integer.parseInt(retList.get(0)[0]);
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// The badge shows for counts above 0 and hides for 0.
			if (result != null && result > 0) {
				msgCount.setText("" + result);
				msgCount.setVisibility(View.VISIBLE);
			} else {
				msgCount.setVisibility(View.GONE);
			}
		}

	}


	private void setRecevier() {
		// The read broadcast hides the badge without querying; the reach broadcast recounts from
		// the database.
		receiver = new NotifyReadReceiver(new ReadNotifyListener() {

			@Override
			public void onNotifyRead() {
				msgCount.setVisibility(View.GONE);
			}
		});
		
		notifyReachReceiver = new NotifyReachReceiver(new NotifyReachListener() {
			
			@Override
			public void onNotifyReach() {
				new LoadNotifyTask().execute();
			}
		});
		
		// Registered here and unregistered in onDestroy, so they live as long as this activity.
		registerReceiver(receiver, new IntentFilter("com.valtavan.panketong.notify_readed"));
		registerReceiver(notifyReachReceiver, new IntentFilter("com.valtavan.panketong.notify_reached"));
		
	}

	private void requestFlyIndex(){
		// Shows the activity entry only when the returned model says the city has one; on failure
		// or a null model, its visibility stays as the layout set it.
		new GetFlyIndexHelper(MainActivity.this,Request.Method.GET,new GetFlyIndexListener() {
			@Override
			public void onSuccess(FlyModel flyModel) {
				if(flyModel!=null){
					findViewById(R.id.ll_fly_activity).setVisibility(flyModel.cityHasActivity?View.VISIBLE:View.GONE);
				}
			}
			@Override
			public void onFail() {
				
			}
		}).doRequest();
	}
	
	private void initNotifyData() {
		findViewById(R.id.fl_msg).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				goToMessage();
			}
		});
		requestNotify();
	}
	/**
	 * Downloads notifications, stores each one in the message table, then recounts the badge.
	 */
	private void requestNotify() {
		QFBaseVolleryRequset<List<MessageItem>> request = 
				new QFBaseVolleryRequset<List<MessageItem>>(this, Request.Method.GET, Urls.GET_NEW_NOTIFY) {

					@Override
					public void onNormalResult(ReturnResult<List<MessageItem>> data) {
						try {
							// The recount runs after the inserts so it sees the new rows. If
							// getting the DAO or an insert throws SQLException, the recount is
							// skipped.
							Dao<MessageItem, String> dao = MainActivity.this.getHelper().getMessageDao();
							if(data !=null && data.getResult()!=null ){
								for(MessageItem item :data.getResult()){
									MessageSQL.addMesage(dao, item);
								}
							}
							
							new LoadNotifyTask().execute();
						} catch (SQLException e) {
							e.printStackTrace();
						}
						
					}

					@Override
					public Type getParseType() {
						// The anonymous TypeToken subclass keeps the full generic type, which a
						// class literal would lose to erasure, so the JSON is parsed into
						// MessageItem objects.
						return new TypeToken<ReturnResult<List<MessageItem>>>(){}.getType();
					}
					
					@Override
					public Map<java.lang.String, java.lang.String> genParams() {
						Map<String, String> params = new HashMap<String, String>();
						params.put("appsessionid", ((QFApplication)MyApplication.getInstance().getApplicationContext()).getXptapp().getAppsessionid());
						// notifyId is the highest read notification id kept in shared preferences
						// under MessageSQL's key, or 0 when none is stored.
						params.put("notifyId", String.valueOf(((QFApplication)MyApplication.getInstance().getApplicationContext()).getSp().getInt(MessageSQL.genMaxReadNotifyKey(), 0)));
						return params;
					}
				};
		request.execute();
		
	}

	/**
	 * Started in getLocation and restarted from onActivityResult for request code 3089.
	 */
	public LocationClient mLocationClient = null;
	/**
	 * Registered on the client to receive fixes; this class never reads them itself.
	 */
	public BDLocationListener myListener = new MyLocationListener();
	// 初始化并启动百度定位
	private void getLocation() {
		  // 声明LocationClient类  
	        mLocationClient = new LocationClient(getApplicationContext());  
	        // 注册监听函数  
		
						mLocationClient.registerLocationListener(myListener);
	       
		
	        // GPS is turned off after createOption builds the rest of the options.
	        LocationClientOption option = createOption();
	        option.setOpenGps(false);
	        mLocationClient.setLocOption(option);
	        
	        // 定位初始化  

	        mLocationClient.start();
	        // Right after start, a fix is requested if the client reports that it has started.
	        if (mLocationClient != null && mLocationClient.isStarted()) {
				mLocationClient.requestLocation();
			}
	}
	/**
	 * 百度定位参数
	 */
	private LocationClientOption createOption() {
		LocationClientOption option = new LocationClientOption();
		// Asks for gcj02 coordinates, full address text and no cached fixes, with at most one POI
		// within a distance setting of 1000 and no extra POI info.
		option.setCoorType("gcj02");
		option.setAddrType("all");
		option.disableCache(true);// 禁止启用缓存定位
		option.setPoiNumber(1); // 最多返回1个POI
		option.setPoiDistance(1000);
		option.setPoiExtraInfo(false);
		return option;
	}
	
	private void goToMessage() {
		SystemUtil.gotoActivity(this, MessageListActivity.class, false);
	}
}
