/*
 * Application class that restores the shared CommonAPP state from ObjectSharedPreferences at
 * startup and saves it again in onTerminate. onCreate also sets up the crash handler and sends
 * earlier reports, and it initialises the Baidu map engine with a permission listener that clears
 * m_bKeyRight on error 300. It then configures the global ImageLoader. Activities reach this state
 * by casting getApplication.
 */
package com.valtavan.panketong.base;

import android.content.Context;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.valtavan.bean.CommonAPP;
import com.valtavan.panketong.cache.ImageCacheHelper;
import com.valtavan.panketong.cache.ObjectSharedPreferences;
import com.valtavan.util.CrashHandler;
import com.valtavan.util.DialogHelper;

public class QFApplication extends MyApplication {

	private ImageCacheHelper imageCacheHelper;

	// 百度地图
	public static final String strKey = "YOUR_BAIDU_MAP_KEY";

	public BMapManager mBMapManager = null;

	/**
	 * Static nested class that reaches the application only through the context passed to its
	 * constructor.
	 */
	public static class MyGeneralListener implements MKGeneralListener {
		private Context context;

		public MyGeneralListener(Context context) {
			this.context = context;
		}

		@Override
		public void onGetNetworkState(int iError) {
		}

		/**
		 * Sets m_bKeyRight to false on code 300. Any other code leaves it unchanged, and nothing
		 * here sets it back to true.
		 */
		@Override
		public void onGetPermissionState(int iError) {
			// 300 表示key验证未通过
			if (iError == 300) {
				// 授权Key错误
				((QFApplication) context.getApplicationContext()).m_bKeyRight = false;
			}
		}
	}

	/**
	 * Starts true, and in this class only MyGeneralListener changes it.
	 */
	public boolean m_bKeyRight = true;

	/**
	 * Default empty instance, replaced in onCreate when a saved one exists.
	 */
	private CommonAPP xptapp = new CommonAPP();

	public CommonAPP getXptapp() {
		return xptapp;
	}

	public void setXptapp(CommonAPP xptapp) {
		this.xptapp = xptapp;
	}

	@Override
	public void onTerminate() {
		System.out.println("yao:app stop!");
		System.out.println("保存xptapp");
		// Stored under the key "xptapp", the same key onCreate reads.
		ObjectSharedPreferences.saveObject(getApplicationContext(), "xptapp", getXptapp());
		super.onTerminate();
	}

	public ImageCacheHelper getImageCacheHelper() {
		return imageCacheHelper;
	}

	@Override

	public void onCreate() {
		super.onCreate();
		System.out.println("yao:app start!");
		// Null means nothing has been saved yet, so the default instance stays.
		CommonAPP localCommonAPP = (CommonAPP) ObjectSharedPreferences.getObject(getApplicationContext(), "xptapp");
		if (localCommonAPP != null) {
			setXptapp(localCommonAPP);
			System.out.println("从持久获取xptapp!");
		}
		CrashHandler crashHandler = CrashHandler.getInstance();
		// 注册crashHandler
		crashHandler.init(getApplicationContext());
		// 发送以前没发送的报告
		crashHandler.sendPreviousReportsToServer();

		// 百度地图
		initEngineManager(this);

		imageCacheHelper = new ImageCacheHelper(getApplicationContext());

		// Memory cache is an LRU of 2 MB (2 * 1024 * 1024 = 2,097,152 bytes). The disc cache is
		// capped at 50 MB and 100 files, with MD5-generated file names. LIFO order serves the most
		// recently requested images first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
				.denyCacheImageMultipleSizesInMemory().memoryCache(new LruMemoryCache(2 * 1024 * 1024))
				.memoryCacheSize(2 * 1024 * 1024).discCacheSize(50 * 1024 * 1024).denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO)
				.discCacheFileCount(100).writeDebugLogs().build();
		ImageLoader.getInstance().init(config);

	}

	// 初始化百度地图引擎，并注册授权验证监听
	public void initEngineManager(Context context) {
		// The manager is created once and reused, but init runs on every call.
		if (mBMapManager == null) {
			mBMapManager = new BMapManager(context);
		}

		// A false result only shows a tip, and startup continues.
		if (!mBMapManager.init(strKey, new MyGeneralListener(context))) {
			DialogHelper.showTip(getApplicationContext(), "BMapManager  初始化错?");
		}
	}

}
