/*
 * Loads a ModelWrapper.FlyModel from the Urls.GET_FLY_INDEX endpoint and passes it to a listener.
 * doRequest sends the current app session id as "appsessionid", and Gson parses the reply through
 * the TypeToken from getParseType. The outcome reaches the caller through onSuccess or onFail. The
 * helper keeps no state between calls, so each doRequest starts an independent request.
 */
package com.valtavan.panketong.task;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.valtavan.bean.ModelWrapper;
import com.valtavan.bean.base.ReturnResult;
import com.valtavan.constant.Urls;
import com.valtavan.helper.QFBaseVolleryRequset;
import com.valtavan.panketong.base.MyApplication;
import com.valtavan.panketong.base.PKTBaseActivity;
import com.valtavan.panketong.base.QFApplication;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class GetFlyIndexHelper {
	private GetFlyIndexListener listener;
	private int loadingResid;
	private PKTBaseActivity context;

	public interface GetFlyIndexListener {
		void onSuccess(ModelWrapper.FlyModel flyModel);

		void onFail();
	}

	public GetFlyIndexHelper(PKTBaseActivity context, int loadingResid,
			GetFlyIndexListener listener) {
		this.context = context;
		this.loadingResid = loadingResid;
		this.listener = listener;
	}

	public void doRequest() {
		QFBaseVolleryRequset<ModelWrapper.FlyModel> request = new QFBaseVolleryRequset<ModelWrapper.FlyModel>(
				context, loadingResid, Urls.GET_FLY_INDEX) {
			@Override
			public void onNormalResult(ReturnResult<ModelWrapper.FlyModel> data) {
				// If the server returns a null result, neither onSuccess nor onFail is called, so
				// the caller gets no callback for that case.
				if (data.result != null && listener != null) {
					listener.onSuccess(data.getResult());
				}
			}

			@Override
			public Type getParseType() {
				// The anonymous TypeToken subclass keeps the generic type, so Gson builds a
				// FlyModel inside the ReturnResult rather than a plain map.
				return new TypeToken<ReturnResult<ModelWrapper.FlyModel>>() {
				}.getType();
			}

			@Override
			protected void onError(VolleyError error) {
				// The base class handles the error first, and then the listener is told the
				// request failed.
				super.onError(error);
				if (listener != null) {
					listener.onFail();
				}
			}

			@Override
			public Map<String, String> genParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put(
						"appsessionid",
						((QFApplication) MyApplication.getInstance()
								.getApplicationContext()).getXptapp()
								.getAppsessionid());
				return params;
			};

		};
		request.execute();
	}
}
