/*
 * Checks whether a newer app version exists, downloads its APK with the system DownloadManager and
 * opens the installer once it arrives. The id of the enqueued download is kept in default
 * SharedPreferences under DL_ID, with 0 meaning none. Both queryDownloadStatus and
 * DownloadCompleteReceiver use that id to decide whether to enqueue, clear or install. download()
 * registers the receiver, and the receiver unregisters itself after a matching completion.
 */
package com.valtavan.util;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.util.Random;

public class UpgradeHelper {

	private static final String DL_ID = "downloadId";
	private SharedPreferences prefs;

	/**
	 * One name is used for both the download destination and the file update() opens, so the two
	 * paths match.
	 */
	String UPDATE_SAVENAME = "Xinpantong.apk";

	private Context mContext;
	DownloadManager manager;
	DownloadCompleteReceiver receiver;

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public UpgradeHelper(Context context) {
		this.mContext = context;
		this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
		this.manager = (DownloadManager) context
				.getSystemService(Context.DOWNLOAD_SERVICE);
	}

	/**
	 * 比较版本号判断是否可以升级
	 */
	public boolean isCanUpgrade(int newVersion) {
		boolean canUpgrade = false;
		try {
			PackageInfo info = mContext.getPackageManager().getPackageInfo(
					mContext.getPackageName(), 0);
			String versionName = info.versionName;
			int curVersionCode = info.versionCode;

			// Only the integer versionCode is compared, so installed 12 with newVersion 13 gives
			// true, while 12 gives false; a failed package lookup also leaves false.
			if (newVersion > curVersionCode)
				canUpgrade = true;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return canUpgrade;
	}

	/**
	 * 第一位和第二位变化将进行强制升级 往后方式比较不进行强制升级
	 */
	public boolean isForceUpgrade(String newVersionName) {
		boolean forceUpgrade = false;
		try {
			PackageInfo info = mContext.getPackageManager().getPackageInfo(
					mContext.getPackageName(), 0);
			String curVersionName = info.versionName;

			String[] curVersionNames = curVersionName.split("[.]");
			String[] newVersionNames = newVersionName.split("[.]");

			// Forces an upgrade only when the major part rises, or the major parts are equal and
			// the minor part rises: current "2.3.9" with new "2.4.0" gives true, new "2.3.10"
			// gives false. Both names need at least two numeric dot-separated parts, since only
			// the package lookup exception is caught.
			if (Integer.parseInt(newVersionNames[0]) > Integer.parseInt(curVersionNames[0])
					|| (Integer.parseInt(newVersionNames[0]) == Integer.parseInt(curVersionNames[0])
					&& Integer.parseInt(newVersionNames[1]) > Integer.parseInt(curVersionNames[1])))
				forceUpgrade = true;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return forceUpgrade;
	}

	public boolean isCanUpgrade(String newVersionName) {

		boolean canUpgrade = false;
		try {
			PackageInfo info = mContext.getPackageManager().getPackageInfo(
					mContext.getPackageName(), 0);

			String curVersionName = info.versionName;

			String[] curVersionNames = curVersionName.split("[.]");
			String[] newVersionNames = newVersionName.split("[.]");

			int versionCode = info.versionCode;

			// Only the parts both names share are compared, one by one from the left.
			int count = curVersionNames.length < newVersionNames.length ? curVersionNames.length
					: newVersionNames.length;
			int i = 0;
			for (; i < count; i++) {
				int compare = Integer.valueOf((curVersionNames[i]))
						.compareTo(Integer.valueOf((newVersionNames[i])));
				if (compare != 0) {
					// The first differing part decides: current "1.2.3" against new "1.10"
					// compares 2 with 10, so the result is true.
					canUpgrade = compare < 0;
					break;
				}
			}

			// When all shared parts match, a new name with extra parts counts as newer: "1.2"
			// against "1.2.1" gives true, while equal names give false.
			if (i == count && curVersionNames.length < newVersionNames.length)
				canUpgrade = true;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return canUpgrade;
	}

	Random rd = new Random();

	/**
	 * 下载apk
	 */
	public void download(String urlApk) {
		// A random number from 0 to 9999 is appended as a query parameter, so the requested URL
		// differs between calls.
		String url = urlApk + "?hackCache=" + rd.nextInt(10000);
		String downloadName = url;
		String state = Environment.getExternalStorageState();

		if (!Environment.MEDIA_MOUNTED.equals(state)) {
			Toast.makeText(mContext, "外部存储卡不存在!", Toast.LENGTH_LONG).show();
		} else {
			// A new download is enqueued only when the tracked one is not paused, pending, running
			// or finished. The query itself may start the install, or clear a failed id.
			if (!queryDownloadStatus()) {
				File uriFile = new File(Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
						UPDATE_SAVENAME);
				// Removes any earlier file at the path that update() later opens.
				if (uriFile.exists()) {
					Toast.makeText(mContext, "下载文件已经存在,正在删除之前下载的文件...",
							Toast.LENGTH_LONG).show();
					uriFile.delete();
				}

				DownloadManager.Request down = new DownloadManager.Request(Uri.parse(downloadName));
				down.setDestinationInExternalPublicDir(
						Environment.DIRECTORY_DOWNLOADS, UPDATE_SAVENAME);
				long downloadId = manager.enqueue(down);
				// Saving the id lets later download() calls and the receiver recognise this
				// particular download.
				prefs.edit().putLong(DL_ID, downloadId).commit();

				Toast.makeText(mContext, "开始下载新版本!", Toast.LENGTH_LONG).show();
			}

			// Runs whenever storage is mounted, including when nothing new was enqueued.
			receiver = new DownloadCompleteReceiver();
			registerReceiver();
		}
	}

	/**
	 * 查询下载状态
	 * 
	 * @return
	 */
	private boolean queryDownloadStatus() {
		boolean isDownload = false;
		DownloadManager.Query query = new DownloadManager.Query();

		// 0 is the default and means no download is being tracked.
		if (prefs.getLong(DL_ID, 0) != 0) {
			query.setFilterById(prefs.getLong(DL_ID, 0));

			Cursor c = manager.query(query);
			// An empty cursor means the system no longer knows this id, so the saved id is
			// dropped.
			if (c.moveToFirst()) {
				String filename = c.getString(c
						.getColumnIndex(DownloadManager.COLUMN_TITLE));
				int status = c.getInt(c
						.getColumnIndex(DownloadManager.COLUMN_STATUS));
				switch (status) {
				case DownloadManager.STATUS_PAUSED:
				case DownloadManager.STATUS_PENDING:
				case DownloadManager.STATUS_RUNNING:
					isDownload = true;
					break;
				case DownloadManager.STATUS_SUCCESSFUL:
					isDownload = true;
					Toast.makeText(mContext, "下载新版本完成,准备安装!",
							Toast.LENGTH_LONG).show();

					try {
						update();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case DownloadManager.STATUS_FAILED:
					// 清除已下载的内容，重新下载
					manager.remove(prefs.getLong(DL_ID, 0));
					prefs.edit().remove(DL_ID).commit();
					break;
				}
			} else {
				prefs.edit().remove(DL_ID).commit();
			}
		}
		return isDownload;
	}

	/**
	 * 安装新版本
	 */
	public void update() {
		// Opens the system downloads list, then the package installer for the saved APK. Both
		// intents need FLAG_ACTIVITY_NEW_TASK because mContext may not be an Activity.
		Intent i = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(i);

		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(
				Uri.fromFile(new File(Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
						UPDATE_SAVENAME)),
				"application/vnd.android.package-archive");
		mContext.startActivity(intent);
	}

	public void registerReceiver() {

		IntentFilter intentFilter = new IntentFilter(
				DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		mContext.registerReceiver(receiver, intentFilter);
	}

	public void unregisterReceiver() {
		// The null check covers calls made before download() registered the receiver, and calls
		// made after the receiver cleared itself.
		if (receiver != null)
			mContext.unregisterReceiver(receiver);

	}

	/**
	 * 下载完成广播接收器
	 * 
	 */
	public class DownloadCompleteReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
				long downId = intent.getLongExtra(
						DownloadManager.EXTRA_DOWNLOAD_ID, -1);

				long savedDownloadId = prefs.getLong(DL_ID, 0);
				// Completion broadcasts for any other download are ignored by matching against the
				// saved id.
				if (savedDownloadId != 0 && downId == savedDownloadId) {
					Log.v(DownloadCompleteReceiver.class.getSimpleName(),
							" download complete! id : " + downId);
					// 开始安装
					update();

					Toast.makeText(context, intent.getAction() + "id : " + downId,
							Toast.LENGTH_SHORT).show();
					
					// Unregistering and clearing the field are posted to run after onReceive
					// returns, not done inside it.
					new Handler().post(new Runnable() {
						
						@Override
						public void run() {
							unregisterReceiver();
							receiver = null;
						}
					});
					
				}
			}
		}

	}


	/**
	 * 检查SD卡并构造安装包路径
	 */
	private void createFile() {
		String path;
		// Shows a toast when external storage is not mounted; otherwise it builds a path from the
		// storage root, a fixed folder and UPDATE_SAVENAME.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			Toast.makeText(mContext.getApplicationContext(), "读取失败，SD存储卡不存在！",
					Toast.LENGTH_LONG).show();
		else {
			path = Environment.getExternalStorageDirectory().toString()
					+ File.separator + "genwoxue" + File.separator
					+ UPDATE_SAVENAME;
			new File(path);
		}
	}
}
