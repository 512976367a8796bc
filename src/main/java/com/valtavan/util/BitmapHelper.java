package com.valtavan.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapHelper {
	/** Writes the bitmap to file as JPEG; true on success. */
	public static boolean saveBitmap(File file, Bitmap bitmap) {
		try {
			FileOutputStream out = new FileOutputStream(file);
			boolean ok = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
			return ok;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Same as saveBitmap(file, bitmap), with the arguments swapped.
	 */
	public static boolean saveBitmap(Bitmap bitmap, File file) {
		return saveBitmap(file, bitmap);
	}

	/** Shrinks the bitmap in memory to fit about 480x800 and about 100 KB. */
	public static Bitmap comp(Bitmap image) {
		// Never scales up. E.g. 960x1600 gives a scale of 0.5, so the result is 480x800.
		float scale = Math.min(1F, Math.min(480F / image.getWidth(), 800F / image.getHeight()));
		return compressImage(Bitmap.createScaledBitmap(image, Math.round(image.getWidth() * scale),
				Math.round(image.getHeight() * scale), true));
	}

	/** Decodes the file sub-sampled to about 480x800, then compresses it to about 100 KB. */
	public static Bitmap getimage(String path) {
		Bitmap image = BitmapHelper2.ratio(path, 480F, 800F);
		return image == null ? null : compressImage(image);
	}

	private static Bitmap compressImage(Bitmap image) {
		// At most about 100 KB, unless quality 10 is reached first.
		byte[] data = BitmapHelper2.toJpeg(image, 100);
		// Decoded again so the result carries the JPEG loss; its pixel size does not change.
		return android.graphics.BitmapFactory.decodeByteArray(data, 0, data.length);
	}
}
