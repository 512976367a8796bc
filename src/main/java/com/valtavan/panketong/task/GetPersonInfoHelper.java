/*
 * Requests the signed-in agent's details from Urls.GET_PERSON_INFO and passes them to a listener
 * as an AgentInfo2. doRequest sends the current "appsessionid" taken from the application.
 * getParseType tells the request to parse the reply as ReturnResult<AgentInfo2>. The outcome
 * arrives through onSuccess or onFail.
 */
package com.valtavan.panketong.task;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.valtavan.bean.base.ReturnResult;
import com.valtavan.bean.jsonresult.AgentInfo2;
import com.valtavan.constant.Urls;
import com.valtavan.helper.QFBaseVolleryRequset;
import com.valtavan.panketong.base.MyApplication;
import com.valtavan.panketong.base.PKTBaseActivity;
import com.valtavan.panketong.base.QFApplication;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class GetPersonInfoHelper {
	private GetPersonInfoListener listener;
	private int loadingResid;
	private PKTBaseActivity context;

	public interface GetPersonInfoListener {
		void onSuccess(AgentInfo2 aInfo);

		void onFail();
	}

	public GetPersonInfoHelper(PKTBaseActivity context, int loadingResid,
			GetPersonInfoListener listener) {
		this.context = context;
		this.loadingResid = loadingResid;
		this.listener = listener;
	}

	public void doRequest() {
		QFBaseVolleryRequset<AgentInfo2> request = new QFBaseVolleryRequset<AgentInfo2>(
				context, loadingResid, Urls.GET_PERSON_INFO) {
			@Override
			public void onNormalResult(ReturnResult<AgentInfo2> data) {
				// The result and the listener must both be non-null; a reply without a result ends
				// silently, with no onFail call.
				if (data.result != null && listener != null) {
					listener.onSuccess(data.getResult());
				}
			}

			@Override
			public Type getParseType() {
				return new TypeToken<ReturnResult<AgentInfo2>>() {
				}.getType();
			}

			@Override
			protected void onError(VolleyError error) {
				// The base request's error handling runs before the listener's onFail.
				super.onError(error);
				if (listener != null) {
					listener.onFail();
				}
			}

			@Override
			public Map<String, String> genParams() {
				Map<String, String> params = new HashMap<String, String>();
				// The session id comes from the application object each time the parameters are
				// built, not when the helper is constructed.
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
