package com.valtavan.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Scaled decoding and size-bounded JPEG compression of images.
 */
public class BitmapHelper2 {
	/** Largest upload image, in KB. */
	public static final int MAX_IMG_LEN = 200;

	/** Decodes imgPath sub-sampled so that it fits about pixelW x pixelH. */
	public static Bitmap ratio(String imgPath, float pixelW, float pixelH) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imgPath, opts);
		opts.inJustDecodeBounds = false;
		// Integer ratio of the larger overshoot. E.g. 1920x3200 into 480x800 gives 4. The decoder
		// rounds values that are not powers of two down to one.
		opts.inSampleSize = Math.max(1, (int) Math.max(opts.outWidth / pixelW, opts.outHeight / pixelH));
		return BitmapFactory.decodeFile(imgPath, opts);
	}

	/** JPEG bytes, lowering the quality in steps of 10 until at most maxKb (or quality 10). */
	static byte[] toJpeg(Bitmap image, int maxKb) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 100;
		image.compress(Bitmap.CompressFormat.JPEG, quality, out);
		// Size is counted in whole KB, so 100.9 KB counts as 100 and passes a limit of 100.
		while (out.size() / 1024 > maxKb && quality > 10) {
			out.reset();
			quality -= 10;
			image.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		return out.toByteArray();
	}

	/** Scales srcPath down, compresses it to at most maxKb and writes it to outPath (may be srcPath). */
	public static void compressAndGenImage(String srcPath, String outPath, int maxKb) throws IOException {
		Bitmap image = ratio(srcPath, 480F, 800F);
		if (image == null) throw new IOException("cannot decode " + srcPath);
		byte[] data = toJpeg(image, maxKb);
		// The file is opened only after decoding has finished, which is why outPath may equal
		// srcPath.
		FileOutputStream out = new FileOutputStream(outPath);
		out.write(data);
		out.close();
	}
}
