/*
 * Fetches one string value from the Urls.GET_MONEY_BLANCE endpoint and passes it to a listener.
 * The caller builds the helper with an activity, a loading resource id and a listener, then calls
 * doRequest. doRequest builds a one-off QFBaseVolleryRequset that sends the current app session id
 * and parses the reply as ReturnResult<String>. It then reports through onSuccess or onFail.
 */
package com.valtavan.panketong.task;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.valtavan.bean.base.ReturnResult;
import com.valtavan.constant.Urls;
import com.valtavan.helper.QFBaseVolleryRequset;
import com.valtavan.panketong.base.MyApplication;
import com.valtavan.panketong.base.PKTBaseActivity;
import com.valtavan.panketong.base.QFApplication;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class GetBalanceHelper {
	private GetBalanceListener listener;
	private int loadingResid;
	private PKTBaseActivity context;

	public interface GetBalanceListener {
		void onSuccess(String blance);

		void onFail();
	}

	public GetBalanceHelper(PKTBaseActivity context, int loadingResid,
			GetBalanceListener listener) {
		this.context = context;
		this.loadingResid = loadingResid;
		this.listener = listener;
	}

	public void doRequest() {
		QFBaseVolleryRequset<String> request = new QFBaseVolleryRequset<String>(
				context, loadingResid, Urls.GET_MONEY_BLANCE) {
			@Override
			public void onNormalResult(ReturnResult<String> data) {
				// Unlike the fly-index and person-info helpers, the result is not checked for
				// null, so onSuccess can receive null.
				if (listener != null) {
					listener.onSuccess(data.getResult());
				}
			}

			@Override
			public Type getParseType() {
				return new TypeToken<ReturnResult<String>>() {
				}.getType();
			}

			@Override
			protected void onError(VolleyError error) {
				// The base error handling runs before the listener's onFail.
				super.onError(error);
				if (listener != null) {
					listener.onFail();
				}
			}

			@Override
			public Map<String, String> genParams() {
				Map<String, String> params = new HashMap<String, String>();
				// The session id is read from the application when the parameters are built, so
				// the request uses whichever session is current at that moment.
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
