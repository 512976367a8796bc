/*
 * Handles Baidu Frontia push callbacks. On a bind it records the bind state and starts a
 * RegisterPushAsyncTask with the push channel and user ids and the app's person id. A pass-through
 * message is read as JSON with optional "title" and "msg". When someone is logged in, it also
 * starts a LoadNotifyTask, and it always posts a custom status-bar notice that opens
 * MessageListActivity, under a new id counted in TinyDb. A notice click opens CustomActivity. Each
 * tag callback appends a timed line to PushUtils.logStringCache and brings MainActivity forward.
 */
package com.valtavan.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.valtavan.bean.CommonAPP;
import com.valtavan.panketong.CustomActivity;
import com.valtavan.panketong.MainActivity;
import com.valtavan.panketong.R;
import com.valtavan.panketong.base.MyApplication;
import com.valtavan.panketong.base.QFApplication;
import com.valtavan.panketong.fly.MessageListActivity;
import com.valtavan.util.LoginUtil;
import com.valtavan.util.MyLogger;
import com.valtavan.util.PushUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Push消息处理receiver： onBind处理绑定结果；
 * onMessage用来接收透传消息； onSetTags、onDelTags、onListTags是tag相关操作的回调；
 * onNotificationClicked在通知被点击时回调； onUnbind是解绑定的回调
 */

public class MyPushMessageReceiver extends FrontiaPushMessageReceiver {
	public static final int NOTIFY_ID = 0x0002;
	/** TAG to Log */
	public static final String TAG = MyPushMessageReceiver.class.getSimpleName();

	private MyLogger mylogger =MyLogger.getLogger();

	/**
	 * 绑定请求的结果回调。绑定后把获取的channel id和user id上传到应用server中。
	 * 
	 * @param context
	 *            BroadcastReceiver的执行Context
	 * @param errorCode
	 *            绑定接口返回值，0 - 成功
	 * @param appid
	 *            应用id
	 * @param userId
	 *            应用user id
	 * @param channelId
	 *            应用channel id
	 * @param requestId
	 *            向服务端发起的请求id
	 */
	@Override
	public void onBind(Context context, int errorCode, String appid,
			String userId, String channelId, String requestId) {
		String responseString = "============ 百度推送相关数据    ：： onBind errorCode=" + errorCode
				+ " appid=" + appid + " userId=" + userId + " channelId="
				+ channelId + " requestId=" + requestId;
		mylogger.d( responseString);

		// The bind flag is set only on success, but bindUser is still called for every error code.
		// It stops early only when an id is null.
		if (errorCode == 0) {
			// 绑定成功
			PushUtils.setBind(context, true);
			
		}

		bindUser(context, channelId, userId);
		
	}

	/**
	 * 异步注册百度推送的全局唯一标示
	 */
	private void bindUser(Context context, String yunChannelId, String yunUserId) {
		// A failed bind can deliver null ids, and in that case nothing is registered.
		if (yunChannelId == null || yunUserId == null) {
			return;
		}
		CommonAPP myapp = ((QFApplication) MyApplication.getInstance()
				.getApplicationContext()).getXptapp();
		// The person id is passed on as is, whether or not anyone is logged in.
		String personId = myapp.getPersionId();

		// A new cached pool is made on every bind, so the registration runs on its own thread
		// instead of waiting behind other AsyncTasks.
		ExecutorService FULL_TASK_EXECUTOR = Executors.newCachedThreadPool();

		// executeOnExecutor exists only from API 11; older systems fall back to plain execute.
		if (Build.VERSION.SDK_INT >= 11) {// 如果安卓版本支持多线程的时候
			new RegisterPushAsyncTask(context, personId, yunChannelId,
					yunUserId).executeOnExecutor(
					FULL_TASK_EXECUTOR, new Void[0]);
		} else {
			new RegisterPushAsyncTask(context, personId, yunChannelId,
					yunUserId).execute(new Void[0]);

		}
	}
	
	
 

	/**
	 * 接收透传消息的方法。
	 * 
	 * @param context
	 *            上下文
	 * @param message
	 *            推送的消息
	 * @param customContentString
	 *            自定义内容,为空或者json字符串
	 */
	@Override
	public void onMessage(Context context, String message,
			String customContentString) {
		String messageString = "透传消息 message=\"" + message
				+ "\" customContentString=" + customContentString;
		mylogger.i(messageString);

		// 自定义内容获取方式，mykey和myvalue对应透传消息推送时自定义内容中设置的键和值
		if (!TextUtils.isEmpty(customContentString)) {
			JSONObject customJson = null;
			try {
				customJson = new JSONObject(customContentString);
				String myvalue = null;
				if (customJson.isNull("mykey")) {
					myvalue = customJson.getString("mykey");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		if (!TextUtils.isEmpty(message)) {
			JSONObject msgJson=null;
			try {
				// The message must be a JSON object. If parsing fails, the stack trace is printed
				// and neither the fetch nor the notice happens.
				msgJson = new JSONObject(message);
				// Title and text stay empty strings when the keys are missing or null, so the
				// notice still shows.
				String title="";
				String msg="";
				if (!msgJson.isNull("title")) {
					title = msgJson.getString("title");
				}
				if (!msgJson.isNull("msg")) {
					msg = msgJson.getString("msg");
				}
				
				// New notices are fetched only when a login person id is present; the notice below
				// is shown either way.
				if (!TextUtils.isEmpty(LoginUtil.getLoinPersonId())){
					//异步拿取消息
					new LoadNotifyTask().execute(new Void[0]);
				}
				showNotify(title,msg,context);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		

	}

	/**
	 * 接收通知点击的函数。
	 * 
	 * @param context
	 *            上下文
	 * @param title
	 *            推送的通知的标题
	 * @param description
	 *            推送的通知的描述
	 * @param customContentString
	 *            自定义内容，为空或者json字符串
	 */
	@Override
	public void onNotificationClicked(Context context, String title,
			String description, String customContentString) {
		String notifyString = "通知点击 title=\"" + title + "\" description=\""
				+ description + "\" customContent=" + customContentString;
		mylogger.d( notifyString);

		// 自定义内容获取方式，mykey和myvalue对应通知推送时自定义内容中设置的键和值
		if (!TextUtils.isEmpty(customContentString)) {
			JSONObject customJson = null;
			try {
				customJson = new JSONObject(customContentString);
				String myvalue = null;
				if (customJson.isNull("mykey")) {
					myvalue = customJson.getString("mykey");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		Intent intent = new Intent(context, CustomActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// NEW_TASK is required because the activity is started from a receiver context rather than
		// from an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// CustomActivity receives the description under the extra key "content", not
		// "description".
		intent.putExtra("title", title);
		intent.putExtra("content", description);
		context.getApplicationContext().startActivity(intent);

	}

	/**
	 * setTags() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码。0表示某些tag已经设置成功；非0表示所有tag的设置均失败。
	 * @param sucessTags
	 *            设置成功的tag
	 * @param failTags
	 *            设置失败的tag
	 * @param requestId
	 *            分配给对云推送的请求的id
	 */
	@Override
	public void onSetTags(Context context, int errorCode,
			List<String> sucessTags, List<String> failTags, String requestId) {
		String responseString = "onSetTags errorCode=" + errorCode
				+ " sucessTags=" + sucessTags + " failTags=" + failTags
				+ " requestId=" + requestId;
		mylogger.d( responseString);
		// Every tag callback logs through updateContent, which also opens MainActivity.
		updateContent(context, responseString);

	}

	/**
	 * delTags() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码。0表示某些tag已经删除成功；非0表示所有tag均删除失败。
	 * @param sucessTags
	 *            成功删除的tag
	 * @param failTags
	 *            删除失败的tag
	 * @param requestId
	 *            分配给对云推送的请求的id
	 */
	@Override
	public void onDelTags(Context context, int errorCode,
			List<String> sucessTags, List<String> failTags, String requestId) {
		String responseString = "onDelTags errorCode=" + errorCode
				+ " sucessTags=" + sucessTags + " failTags=" + failTags
				+ " requestId=" + requestId;
		mylogger.d( responseString);
		updateContent(context, responseString);
	}

	/**
	 * listTags() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码。0表示列举tag成功；非0表示失败。
	 * @param tags
	 *            当前应用设置的所有tag。
	 * @param requestId
	 *            分配给对云推送的请求的id
	 */
	@Override
	public void onListTags(Context context, int errorCode, List<String> tags,
			String requestId) {
		String responseString = "onListTags errorCode=" + errorCode + " tags="
				+ tags;
		mylogger.d( responseString);
		updateContent(context, responseString);
	}

	/**
	 * 解绑定的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码。0表示从云推送解绑定成功；非0表示失败。
	 * @param requestId
	 *            分配给对云推送的请求的id
	 */
	@Override
	public void onUnbind(Context context, int errorCode, String requestId) {
		String responseString = "onUnbind errorCode=" + errorCode
				+ " requestId = " + requestId;
		mylogger.d( responseString);
		// Only a successful unbind clears the stored bind flag; on failure the flag keeps its
		// previous value.
		if (errorCode == 0) {
			// 解绑定成功
			PushUtils.setBind(context, false);
		}
		
	}

	private void updateContent(Context context, String content) {
        mylogger.d( "updateContent");
        // Prefixing with an empty string makes logText a non-null String, so the equals check
        // below cannot throw.
        String logText = "" + PushUtils.logStringCache;

        // A newline goes only between entries, so the first entry has no leading blank line.
        if (!logText.equals("")) {
            logText += "\n";
        }

        SimpleDateFormat sdf = new SimpleDateFormat("HH-mm-ss");
        // For example, at 14:05:09 the appended line reads "14-05-09: onSetTags errorCode=0 ...".
        logText += sdf.format(new Date());
        logText += ": ";
        logText += content;

        // The cache only grows: each call appends one line and nothing here trims it.
        PushUtils.logStringCache = logText;

        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.getApplicationContext().startActivity(intent);
        
	}
	
	
	@SuppressWarnings("deprecation")
	private void showNotify(String title,String message,Context context) {
		// 定义Notification的各种属性
		Notification notification = new Notification();
		
		// 设置通知在状态栏显示的notification图标
		notification.icon = R.drawable.ic_launcher;
		// 通知产生的时间，会在通知信息里显示
		notification.when = System.currentTimeMillis();

		notification.ledARGB = Color.GREEN;// 控制LED灯
		notification.ledOnMS = 0;
		notification.ledOffMS = 1;
		// AUTO_CANCEL removes the notice from the status bar once it is tapped.
		notification.flags |= Notification.FLAG_SHOW_LIGHTS; // 允许LED灯闪
		notification.flags |= Notification.FLAG_AUTO_CANCEL; // 点击后自动清除

		notification.defaults |= Notification.DEFAULT_SOUND;// 当前默认铃声
		notification.defaults |= Notification.DEFAULT_VIBRATE;// 默认震动
		notification.defaults |= Notification.DEFAULT_LIGHTS;// 默认灯光
		// 创建视图对象
		RemoteViews contentView = new RemoteViews(
				context.getPackageName(),
				R.layout.notification_push);
		// The notice uses the notification_push layout, filled through its tvTitle and tvContent
		// views.
		notification.contentView = contentView;
		
		contentView.setTextViewText(R.id.tvTitle, title);
		contentView.setTextViewText(R.id.tvContent, message);
		// 指定intent跳转
		Intent notificationIntent = new Intent(context, MessageListActivity.class);

		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP );
		// Request code 0 with FLAG_UPDATE_CURRENT makes all these notices share one PendingIntent,
		// which is updated each time. Since the intent carries no extras, every tap simply opens
		// MessageListActivity.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.contentIntent = contentIntent;
		// 发出通知
		NotificationManager mana = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		
		// The id starts at 100 when nothing is stored and goes up by one after each post. For
		// example, the first notice is 100 and the next is 101, so a new notice does not replace
		// an older one.
		int notfityId=MyApplication.getInstance().getTinyDb().getInt("messageNotifyId",100);
		
		mana.notify( notfityId, notification);
		// The counter is saved after notify, so the next message gets the following id.
		MyApplication.getInstance().getTinyDb().putInt("messageNotifyId",notfityId+1);
		
		
	}

}
