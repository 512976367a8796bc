/*
 * Downloads an update APK from the URL passed in the "update_url" intent extra into the app's file
 * cache, shows the download progress in a notification, and accepts the file only when it carries
 * this app's package name and exactly the same signature set as the installed app. onStartCommand
 * must run first: it sets the static URL and the apkFile target, deletes any earlier copy, and
 * then showNotification posts the notification and starts DownloadTask. DownloadTask writes the
 * file on a worker thread and publishes percentages in steps of 5, which onProgressUpdate draws
 * into the RemoteViews. onPostExecute then reuses the same notification id to turn the entry into
 * either a tap-to-install entry, followed by the application callback, or a failure entry.
 */
package com.valtavan.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.edmodo.cropper.R;
import com.valtavan.interfaces.UpdateCompleteTip;
import com.valtavan.panketong.base.MyApplication;
import com.valtavan.util.FileCache;
import com.valtavan.util.ValtavanPalmLog;
import com.valtavan.util.WapProxy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;

public class VersionUpdateService extends Service{

	private final static String tag = VersionUpdateService.class.getSimpleName();
	private String app_name;
	/**
	 * Static, so every start of the service overwrites the one URL that the running DownloadTask
	 * reads when it builds its request.
	 */
	private static String down_url;
	
	private NotificationManager notificationManager;
	private Notification notification;
	/**
	 * Every notify call uses this id, so each progress or result update replaces the single entry
	 * rather than adding a new one.
	 */
	private int notification_id = 2313;
	private PendingIntent pendingIntent;
	
	
	MyApplication application;//全局回调接口
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	/**
	 * Clears the cached APK before the download starts, so a failed download never leaves an
	 * earlier file that the install notification could point to.
	 */
	public int onStartCommand(Intent intent, int flags, int startId) {
		ValtavanPalmLog.i(tag, "-----onStartCommand");
		down_url=intent.getStringExtra("update_url");
		app_name=getResources().getString(R.string.app_name)+".apk";
		FileCache fileCache=new FileCache(this);
		File cacheDir=fileCache.getFileDirCache();
		// apkFile has to be assigned before showNotification, because the task that
		// showNotification starts writes to this file and later verifies it.
		apkFile=new File(cacheDir,app_name);
		if(apkFile!=null&&apkFile.exists()){
			apkFile.delete();
		}
		
		application=(MyApplication)getApplication();
		
		notificationManager = (NotificationManager) this
				.getSystemService(NOTIFICATION_SERVICE);
		showNotification();
		
		// START_NOT_STICKY: if the process is killed, the system does not restart the service, so
		// an interrupted download is not resumed.
		return START_NOT_STICKY;
	}
	
	@SuppressLint("NewApi")
	private void showNotification() {
		notificationManager = (NotificationManager) this
				.getSystemService(NOTIFICATION_SERVICE);
		notification = new Notification(com.valtavan.panketong.R.drawable.ic_launcher, app_name+"下载",
				System.currentTimeMillis());
		notification.contentView = new RemoteViews(getPackageName(),
				com.valtavan.panketong.R.layout.notification_item);
		// The entry cannot be swiped away while the download runs; onPostExecute later adds
		// FLAG_AUTO_CANCEL so the result entry can be dismissed.
		notification.flags |= Notification.FLAG_NO_CLEAR;
		notification.icon=com.valtavan.panketong.R.drawable.q;
		
		// The intent has no action or component, so tapping the entry during the download opens
		// nothing specific.
		Intent notificationIntent = new Intent();
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				notificationIntent, 0);
		notification.contentIntent = contentIntent;
		notificationManager.notify(notification_id, notification);
		
		// Each call creates a fresh pool of seven threads. On API 11 and above the task runs there
		// instead of through plain execute().
		ExecutorService LIMITED_TASK_EXECUTOR = Executors.newFixedThreadPool(7);
		if (android.os.Build.VERSION.SDK_INT >= 11) {
			new DownloadTask().executeOnExecutor(LIMITED_TASK_EXECUTOR);
		} else {
			new DownloadTask().execute();
		}
	}
	
	 File apkFile;

	/**
	 * Returns true only when the archive parses, declares this app's package name, and both
	 * signature arrays are non-empty and equal as sets, so order and duplicates are ignored. Any
	 * exception, such as an unparsable file, yields false.
	 */
	private boolean isSignedLikeThisApp(File apk) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
			if (archive == null || !getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			if (archive.signatures == null || archive.signatures.length == 0
					|| installed.signatures == null || installed.signatures.length == 0) {
				return false;
			}
			return new HashSet<Signature>(Arrays.asList(archive.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * The Integer params are unused. Progress values are percentages for the bar, and the Boolean
	 * result means downloaded and signature-checked.
	 */
	class DownloadTask extends AsyncTask<Integer, Integer, Boolean> {
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@SuppressLint("NewApi")
		@Override
		protected Boolean doInBackground(Integer... params) {
			boolean succ=false;
			
			int down_step=5;//提示step
			int downloadCount=0;//已经下载好的大小
			int updateCount=0;//已通知的进度百分比
			
			HttpClient client = new DefaultHttpClient();
			try {
				// When offline the task returns false at once, and onPostExecute shows the failure
				// entry.
				if(!WapProxy.getInstance(VersionUpdateService.this).isOnline()) return succ;
				// If WapProxy says a WAP proxy is needed, all requests from this client are routed
				// through it.
				if(WapProxy.getInstance(VersionUpdateService.this).needWapProxy()){
					HttpHost proxy = WapProxy.getInstance(VersionUpdateService.this).getNewWapProxy();
					client.getParams().setParameter(
							ConnRoutePNames.DEFAULT_PROXY, proxy);
				}
				HttpGet get = new HttpGet(down_url);
				HttpResponse response = client.execute(get);
				ValtavanPalmLog.i(tag,"GetString--getStatusCode："+response.getStatusLine().getStatusCode());
				// Any status other than 200 skips the write, so succ stays false and the failure
				// entry is shown.
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					HttpEntity httpentity = response.getEntity();				
					long totalsize = response.getEntity().getContentLength();
					byte buf[] = new byte[4096];
					int readsize = 0;		
					InputStream is = httpentity.getContent();
					OutputStream os = new FileOutputStream(apkFile, false);
					while ((readsize = is.read(buf)) != -1 ) {					
						os.write(buf, 0, readsize);
						downloadCount+=readsize;
						ValtavanPalmLog.i(tag, "downloadCount:"+downloadCount);
						// The first chunk always publishes 5. After that, the next step is
						// published once the real percentage reaches updateCount + 5. Example with
						// totalsize 1,000,000: at 100,000 bytes, 10 − 5 ≥ 5, so 10 is published;
						// at 150,000 bytes, 15 is published.
						if(updateCount==0||(downloadCount*100/totalsize-down_step)>=updateCount){
							updateCount+=down_step;
							publishProgress(updateCount);
						}
					}
					is.close();
					os.close();
					// The file is written in full before verification, and a mismatching archive
					// is deleted so no unverified APK stays in the cache.
					succ=isSignedLikeThisApp(apkFile);
					if(!succ){
						apkFile.delete();
					}
				}		
			} catch (ConnectTimeoutException e) {
	 			e.printStackTrace();
	 			ValtavanPalmLog.i(tag, "1:");
	 		} catch (SocketTimeoutException e) {
	 			e.printStackTrace();
	 			ValtavanPalmLog.i(tag, "2:");
	 		} catch (Exception e) {
	 			e.printStackTrace();
	 			ValtavanPalmLog.i(tag, "3:");
	 		} finally{		
	 			// Runs on every path, including exceptions, and releases the client's connections.
	 			if(client!=null)client.getConnectionManager().shutdown();
	 		}
			
			return succ;
		}
		
		@Override
		protected void onProgressUpdate(Integer... values) {
			// Runs on the UI thread and sets the title, the "N%" text and a bar with a maximum of
			// 100, then re-posts under the same id.
			notification.contentView.setTextViewText(com.valtavan.panketong.R.id.notificationTitle,app_name+"正在下载...");
			notification.contentView.setTextViewText(com.valtavan.panketong.R.id.notificationPercent, values[0] + "%");
			notification.contentView.setProgressBar(com.valtavan.panketong.R.id.notificationProgress, 100, values[0], false);
			// 更新通知栏显示状态
			notificationManager.notify(notification_id, notification);
			super.onProgressUpdate(values);
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			if(result){//下载成功
				// On success, tapping the entry launches an ACTION_VIEW of the file with the APK
				// MIME type, which hands the file to the system installer.
				Uri uri = Uri.fromFile(apkFile);
				Intent intent = new Intent(Intent.ACTION_VIEW);  
				intent.setDataAndType(uri, "application/vnd.android.package-archive");
				pendingIntent = PendingIntent.getActivity(VersionUpdateService.this, 0,
						intent, 0);
				
				notification.flags |= Notification.FLAG_AUTO_CANCEL; 
				notification.setLatestEventInfo(VersionUpdateService.this,
						app_name, "下载成功，点击安装",
						pendingIntent);
				notificationManager.notify(notification_id, notification);
				//通知完成下载
				UpdateCompleteTip callback=application.getCallback();
				if(callback!=null){
					callback.showTip();
				}
			}else{//下载失败
				// Failure covers being offline, a non-200 status, any exception and a signature
				// mismatch. The entry opens nothing and can be dismissed.
				notification.flags |= Notification.FLAG_AUTO_CANCEL; 
				
				Intent intent = new Intent();
				pendingIntent = PendingIntent.getActivity(VersionUpdateService.this, 0,
						intent, 0);
				notification.setLatestEventInfo(VersionUpdateService.this,
						app_name, "下载失败",
						pendingIntent);
				notificationManager.notify(notification_id, notification);
			}
			super.onPostExecute(result);
		}
		
	}
}
