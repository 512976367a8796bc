/*
 * Gives static shortcuts to Universal Image Loader's singleton. The shorter loadImage overloads
 * fill in null for options and listener and pass down to the four-argument form. emptyImageOpiton
 * builds options that show one drawable both when loading fails and when the URI is empty.
 */
package com.valtavan.util;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

/**
 * 
 * @ClassName: ImageLoaderManager
 * @Description: ImageLoader代理
 */
public class ImageLoaderManager {
    public static void loadImage(String imgUrl, ImageView imageView) {
        loadImage(imgUrl, imageView, null);
    }

    public static void loadImage(String imgUrl, ImageView imageView, DisplayImageOptions option) {
        loadImage(imgUrl, imageView, option, null);
    }

    public static void loadImage(String imgUrl, ImageView imageView, DisplayImageOptions option,
            SimpleImageLoadingListener listener) {
        // With null options the loader falls back to the display options from its configuration.
        ImageLoader.getInstance().displayImage(imgUrl, imageView, option, listener);
    }
    
    public static DisplayImageOptions emptyImageOpiton(int imageResId) {
    	DisplayImageOptions options = new DisplayImageOptions.Builder()
        .showImageOnFail(imageResId)
        .showImageForEmptyUri(imageResId)
        .build();
    	return options;
    }

}
