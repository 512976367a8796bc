/*
 * Keeps a flat directory of cached files. The constructor picks a folder named after the app
 * package on external storage when that is mounted, otherwise the app's internal cache dir, and
 * creates it if needed. put writes a bitmap through BitmapHelper under a name from
 * Utils.getMD5NameFromUrl. getFile looks a name up in the same folder, and clear deletes the
 * folder's files.
 */
package com.valtavan.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class FileCache {
	private static final String tag = FileCache.class.getSimpleName();
	
	private File cacheDir;

	private Context mContext;

	public FileCache(Context context) {
		mContext = context;
		// 如果有SD卡则在SD卡中建一个以包名命名的目录存放缓存
		// 没有SD卡就放在系统的缓存目录中
		if (android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED))

		{
			cacheDir = new File(android.os.Environment
					.getExternalStorageDirectory(), mContext.getPackageName());
		} else
			cacheDir = mContext.getCacheDir();

		if (!cacheDir.exists())

			cacheDir.mkdirs();// 目录不存在则建立目录
		ValtavanPalmLog.i(tag, "cache dir: " + cacheDir.getAbsolutePath());
	}

	public String getFilePath(String key) {
		return android.os.Environment.getExternalStorageDirectory() + "/"
				+ mContext.getPackageName() + "/" + key;
	}

	/**
	 * 
	 * <p>
	 * Title: getFile
	 * <p>
	 * Description: 根据key获取缓存目录中的文件，不存在则返回null
	 * 
	 * @param key
	 * @return File
	 */
	public File getFile(String key) {
		 // The key is used as the file name unchanged, so finding a file stored by put requires
		 // passing the same derived name that put used, not the raw key.
		 File f = new File(cacheDir, key);
		 ValtavanPalmLog.i(tag, "key："+key);
		 if(f.exists()) {
			 ValtavanPalmLog.i(tag, "the file you wanted exists "+f.getAbsolutePath());
		 }
		 else {
			 ValtavanPalmLog.i(tag, "the file you wanted does not exists: "+f.getAbsolutePath());
			 // A missing file yields null, so callers must check the result before use.
			 f = null;
		 }
		 return f;
	}
	
	public File getFileDirCache() {
		return cacheDir;
	}

	public void put(String key, Bitmap value) {
		String name = Utils.getMD5NameFromUrl(key);
		File f = new File(cacheDir, name);
		
		ValtavanPalmLog.i(tag, "name:" + f.getName() + "absolute:"
				+ f.getAbsolutePath());
		// A failed createNewFile is only printed, and the save is still attempted below.
		if (!f.exists()) {
			try {
				f.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		ValtavanPalmLog.i(tag, "name:" + f.getName() + "absolute:"
				+ f.getAbsolutePath());
		if(BitmapHelper.saveBitmap(f, value)) {
			ValtavanPalmLog.i(tag, "Save file to sdcard successfully!");
		}
		else {
			ValtavanPalmLog.i(tag, "Save file to sdcard failed!");
		}
	}

	public void clear() {
		// listFiles returns null when the directory is missing or unreadable; there is then
		// nothing to clear.
		File[] files = cacheDir.listFiles();
		if (files == null)
			return;
		for (File f : files) {
			f.delete();
		}
	}

}
