package com.valtavan.util;

import android.content.Context;
import android.net.Uri;

public class PathUtils {
	/** File path of a picked image: a file Uri's own path, else the MediaStore DATA column. */
	public static String getPath(Context context, Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		// Every other scheme, including content, goes to the Utils lookup.
		return Utils.getAbsoluteImagePath(context, uri);
	}
}
