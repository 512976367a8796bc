/*
 * Pulls new notices from the server in the background and stores them locally. It posts the
 * highest read notify id to "appnotify/newnotify" and parses the JSON reply as a list of
 * MessageItem. On code "C0000" it saves each item through MessageSQL into the ORMLite message DAO.
 * When the background work finishes without an exception, onPostExecute sends the notify_reached
 * broadcast.
 */
package com.valtavan.service;

import android.content.Intent;
import android.os.AsyncTask;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.valtavan.bean.ModelWrapper;
import com.valtavan.bean.base.ReturnResult;
import com.valtavan.db.DataHelper;
import com.valtavan.db.MessageSQL;
import com.valtavan.net.MyData;
import com.valtavan.net.PKTNetHelper;
import com.valtavan.panketong.base.MyApplication;
import com.valtavan.panketong.base.QFApplication;
import com.valtavan.util.MyLogger;

import java.util.ArrayList;
import java.util.List;

public class LoadNotifyTask extends AsyncTask<Void, Void, Boolean> {

	@Override
	protected Boolean doInBackground(Void... params) {
		DataHelper databaseHelper = null;
		try {
			String action="appnotify/newnotify";
			PKTNetHelper newNotifyRequest = new PKTNetHelper(null, action);

		    /** 构造请求参数 **/
		    List<MyData> mParams = new ArrayList<MyData>();
		    // The key comes from MessageSQL.genMaxReadNotifyKey(); if nothing is stored, the value
		    // is 0 and is sent as the string "0".
		    mParams.add(new MyData("notifyId",String.valueOf(((QFApplication)MyApplication.getInstance().getApplicationContext()).getSp().getInt(MessageSQL.genMaxReadNotifyKey(),0))));
		    
		    
		    String josnResult= newNotifyRequest.httpPost(mParams);

			MyLogger.getLogger().i("get new notify ->  "+josnResult);
			ReturnResult<List<ModelWrapper.MessageItem>> data = new GsonBuilder().create()
					.fromJson(josnResult,
							new TypeToken<ReturnResult<List<ModelWrapper.MessageItem>>>() {
							}.getType());

			// A reply whose code is null throws here; the catch then returns false and no
			// broadcast is sent.
			if (data != null && data.code.equals("C0000")) {
				if (data.getResult() != null && data.getResult().size()>0){
				    // The database helper is taken only when there are items to store, so the
				    // finally block releases only a helper that was actually taken.
				    databaseHelper = OpenHelperManager.getHelper(MyApplication
							.getInstance(), DataHelper.class);
					Dao<ModelWrapper.MessageItem, String> dao = databaseHelper
							.getMessageDao();
					for (ModelWrapper.MessageItem msgItem : data.getResult()){
						MessageSQL.addMesage(dao, msgItem);
					}
				}
			}
			
			// This also runs for replies whose code is not "C0000", so the broadcast fires even
			// when nothing was stored.
			return true;
		} catch (Exception e) {
			MyLogger.getLogger().error(e);
			return false;
		} finally {
			// Each OpenHelperManager.getHelper must be matched by one releaseHelper. The null
			// check ensures that happens here only after a successful get.
			if (databaseHelper != null) {
				OpenHelperManager.releaseHelper();
			}
		}
	}
	
	@Override
	 protected void onPostExecute(Boolean result)
	 {
	  
		 super.onPostExecute(result);
		 if (result){
			 // Runs on the main thread after doInBackground has returned true.
			 MyApplication.getInstance().sendBroadcast(new Intent("com.valtavan.panketong.notify_reached"));
		 }
	 }

}
