package com.valtavan.panketong.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.valtavan.util.FileCache;
import com.valtavan.util.Utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Images by URL: memory cache, then the FileCache file, then a download that fills both.
 * getBitmap blocks, so call it off the UI thread.
 */
public class ImageCacheHelper {
	/**
	 * The limit is in bytes because sizeOf counts bytes. 4 MB holds, for example, four 1024x256
	 * ARGB_8888 bitmaps.
	 */
	private final LruCache<String, Bitmap> memory = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	private final FileCache fileCache;

	public ImageCacheHelper(Context context) {
		fileCache = new FileCache(context);
	}

	/** The bitmap for url, or null when it can be neither found nor downloaded. */
	public Bitmap getBitmap(String url) {
		Bitmap bitmap = memory.get(url);
		if (bitmap != null) return bitmap;
		File f = fileCache.getFile(Utils.getMD5NameFromUrl(url));
		// A file that fails to decode falls through to a download.
		if (f != null) bitmap = BitmapFactory.decodeFile(f.getPath());
		if (bitmap == null) {
			try {
				InputStream in = new URL(url).openStream();
				bitmap = BitmapFactory.decodeStream(in);
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Only a decoded bitmap is written to disk.
			if (bitmap != null) fileCache.put(url, bitmap);
		}
		// Disk and network hits both go into memory for the next call.
		if (bitmap != null) memory.put(url, bitmap);
		return bitmap;
	}
}
