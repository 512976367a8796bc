/*
 * Lets the user crop a picture that arrives as encoded bytes under the "bitmap" extra, and sends
 * the crop back the same way. initViews decodes the bytes, widens narrow images through
 * stretchBitmap and locks the crop frame to 3:4. hasPic records whether decoding worked and gates
 * the rotate and confirm buttons. Confirm compresses the crop to JPEG and returns it with result
 * code 4024.
 */
package com.valtavan.panketong;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;

import com.edmodo.cropper.CropImageView;
import com.valtavan.constant.Constant;
import com.valtavan.panketong.base.PKTBaseActivity;
import com.valtavan.util.MyLogger;
import com.valtavan.util.ToastHelper;

import java.io.ByteArrayOutputStream;

public class CropPicActivity extends PKTBaseActivity {
	private MyLogger mylogger = MyLogger.getLogger();
	private CropImageView cropImageView; 
	/**
	 * True only after a bitmap was decoded from the intent; otherwise the crop view holds no
	 * image, so rotate and confirm show a toast instead.
	 */
	private boolean hasPic = false;
	private static final int ROTATE_NINETY_DEGREES = 90;
	@Override
	public String getTopTitle() {
		return "图片裁切";
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crop_pic);
		initViews();

	}
	public void initViews(){
		Intent i = getIntent();
		Bitmap bitmap = null;
		if(i != null){
			byte[] bis = i.getByteArrayExtra("bitmap");
			if(bis != null){
				mylogger.d("-------得到的图片大小   bis length="+bis.length);
				// decodeByteArray returns null for bytes it cannot decode, which sends this path
				// into the no-picture branch below.
				bitmap = BitmapFactory.decodeByteArray(bis, 0, bis.length);
			}
		}

		cropImageView = (CropImageView)findViewById(R.id.cropImageView);
		if(bitmap != null){
			hasPic = true;
			bitmap = stretchBitmap(bitmap);
			cropImageView.setImageBitmap(bitmap);
		}else{
			hasPic = false;
			ToastHelper.ToastSht("没有图片",CropPicActivity.this);
		}
		
		// The 3:4 ratio is set whether or not a picture loaded, so every crop keeps width to
		// height at 3 to 4.
		cropImageView.setFixedAspectRatio(true);
		cropImageView.setAspectRatio(3, 4);
	}
	/**
	 *  按下取消按钮
	 * @param v
	 */
	public void cancel_Event(View v){
		finish();
	}

	
	public void rotate_Event(View v){
		if(hasPic)
			cropImageView.rotateImage(ROTATE_NINETY_DEGREES);
		else{
			hasPic = false;
			ToastHelper.ToastSht("没有图片",CropPicActivity.this);
		}
	}
	
	public void confirm_Event(View v){
		if(hasPic)
			handleBitmap(cropImageView.getCroppedImage());
		else{
			ToastHelper.ToastSht("没有图片",CropPicActivity.this);
			finish();
		}
	}

	private void handleBitmap(Bitmap bm) {
		Bitmap bitmap = bm;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
		byte[] bitmapByte = baos.toByteArray();
		Intent returnIntent=new Intent();
		returnIntent.putExtra("bitmap", bitmapByte);
		// A caller must check for 4024, not RESULT_OK, and read the JPEG bytes back under the same
		// "bitmap" key used for input.
		CropPicActivity.this.setResult(4024, returnIntent);
		finish();
		bm.recycle();
		bitmap.recycle();
	}
	
	public Bitmap stretchBitmap(Bitmap bitmap){
		int disWidth = Constant.widthPixels;
		mylogger.d("disWidth == "+disWidth+",bitmap.getWidth() == "+bitmap.getWidth());
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		float scaleWidth = 1;
		float scaleHeight = 1;
		// Only images narrower than Constant.widthPixels are enlarged, and both axes get one
		// factor to keep proportions: a 540×720 image with a width of 1080 scales by 2.0 to
		// 1080×1440, while a 1200-wide image comes back unchanged.
		if(width < disWidth){
			scaleWidth = (float) disWidth / width;
			scaleHeight = scaleWidth;
			mylogger.d("scaleWidth == "+scaleWidth);
			// 取得想要缩放的matrix参数
			Matrix matrix = new Matrix();
			matrix.postScale(scaleWidth, scaleHeight);
			// 得到新的图片
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix,true);
		}
		return bitmap;
	}
	
}
