/*
 * Volley request that logs its URL, decodes the reply body in the charset named by the response
 * headers and maps it with Gson into the type a subclass names in getDefineType. Parsed objects go
 * to the listener. Failures are logged, shown as a toast through mContext and then passed to the
 * error listener.
 */
package com.valtavan.helper;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.valtavan.util.MyLogger;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 用gson来解析
 *
 */
public abstract class GsonRequest<T> extends Request<T> {

    private MyLogger mylogger = MyLogger.getLogger();
    private Gson mGson;
    private Context mContext;
    private final Response.Listener<T> mListener;
    private final Response.ErrorListener mErrorListener;

    public GsonRequest(Context context, int method, String url, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mGson = new Gson();
        mContext = context;
        mListener = listener;
        mErrorListener = errorListener;
        mylogger.d("请求url :: " + url);
    }

    /**
     * Convenience constructor that sends a GET.
     */
    public GsonRequest(Context context, String url, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        this(context, Method.GET, url, listener, errorListener);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        Response<T> mResultResponse;
        try {
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            mylogger.d("返回json数据 :: " + jsonString);
            // The cache entry is built from the reply's cache headers; only
            // UnsupportedEncodingException is turned into a ParseError here.
            mResultResponse = Response.success(mGson.fromJson(jsonString, getDefineType()), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            mResultResponse = Response.error(new ParseError(e));
        }
        return mResultResponse;
    }


    /**
     * 每个子类实现需要的数据类型
     *
     * @return
     */
    public abstract Type getDefineType();


    @Override
    protected void deliverResponse(T response) {
        // mListener is not null-checked, unlike mErrorListener in deliverError.
        mListener.onResponse(response);
    }

    @Override
    public void deliverError(VolleyError error) {
        // The raw error body is logged only when the error carried a network response.
        if (error != null && error.networkResponse != null) {
            byte[] htmlBodyBytes = error.networkResponse.data;
            mylogger.e("返回错误信息  :: " + new String(htmlBodyBytes));
        }
        // The toast text tells a timeout apart from every other Volley error.
        if (TimeoutError.class.isInstance(error)) {
            Toast.makeText(mContext, "读取数据超时", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(mContext, "网络连接出错，请稍后重试", Toast.LENGTH_SHORT).show();
        }
        // Because deliverError is overridden, forwarding to the error listener happens here; a
        // null listener just skips it.
        if (mErrorListener != null) {
            mErrorListener.onErrorResponse(error);
        }
    }

    /**
     * 封装请求参数
     */
    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Sends no form fields; subclasses override this method to add them.
        Map<String, String> mParams = new HashMap<String, String>();
        return mParams;
    }

}
