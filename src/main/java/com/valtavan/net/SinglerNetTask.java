/*
 * Runs a GET or POST whose address comes from the subclass's onBuilderUrl, optionally answered
 * from a database cache. execute builds url before handing off to SingleTask. onRun then checks
 * the HttpCache table keyed by that url. On a miss, it fetches through HttpHelper.getData and
 * parses with getResultFormatParser, storing the reply only when parsing succeeds.
 */
package com.valtavan.net;

import android.content.Context;

import com.valtavan.bean.Config;
import com.valtavan.panketong.base.PKTBaseActivity;
import com.valtavan.panketong.cache.HttpCache;

import java.sql.SQLException;

/**
 * 这是无统一url的网络请求，url由onBuilderUrl提供
 * 
 */
public abstract class SinglerNetTask extends SingleTask {

	protected String url;

	public abstract String onBuilderUrl(Context context);

	/**
	 * 是否是post请求
	 * 
	 * @return
	 */
	public boolean isPost() {
		return false;
	}

	/**
	 * 在子线程中执行网络请求，开启缓存时先查缓存
	 */
	public void onRun(Context context) {
		super.onRun(context);
		
		// 走缓存,也就是看看数据库里面是否有这条数据了
		if (Config.isCache) {
			HttpCache entity;
			try {
				entity = ((PKTBaseActivity) context).getHelper().getHttpCacheDao().queryForId(url);
				// Entries are fresh for 5 * 60 * 1000 = 300 000 ms: a 4-minute-old entry is
				// reused, a 6-minute-old one is fetched again. A SQLException falls through to the
				// network.
				if (entity != null && System.currentTimeMillis() - entity.getDate() < 5 * 60 * 1000) {
					System.out.println("从缓存获取网络内容!");
					getResultFormatParser().parse(context, entity.getValue());
					return;
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

		String result = HttpHelper.getData(context, isPost(), url);

		if (getResultFormatParser().parse(context, result)) {
			if (Config.isCache) {
				// Only replies the parser accepted are cached, overwriting any older entry for the
				// same url.
				HttpCache cache = new HttpCache();
				cache.setKey(url);
				cache.setValue(result);
				cache.setDate(System.currentTimeMillis());
				try {
					((PKTBaseActivity) context).getHelper().getHttpCacheDao().createOrUpdate(cache);
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 这才是真正的请求
	 */
	@Override
	public void execute(Context context, boolean isShowDialog) {
		// onRun reads url, so it is built here before SingleTask takes over.
		this.url = onBuilderUrl(context);
		super.execute(context, isShowDialog);
	}

}
