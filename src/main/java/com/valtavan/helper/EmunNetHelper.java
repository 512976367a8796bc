/*
 * Fetches three enum lists (origin, intention and request) from separate URLs taken from
 * getXPTAPP().urlRes and keeps each list in its own field after the first successful reply. Each
 * loadTKB method first checks its field. If the field is set, it hands the cached list to the
 * caller's ASYNResultHandler with setResult and then run, and returns without a request. Otherwise
 * it builds a SinglerNetTask whose parser reads the reply as PKTEnumInfoResult and takes getData()
 * in onResultSuccessedInOtherThread. It then posts to runOnUiThread, where the field is stored,
 * the handler is run and the onDataLoaded hook fires.
 */
package com.valtavan.helper;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.valtavan.bean.jsonresult.PKTEnumInfoResult;
import com.valtavan.net.ASYNResultHandler;
import com.valtavan.net.QFJSONResultParser;
import com.valtavan.net.ResultStatusHandler;
import com.valtavan.net.SinglerNetTask;
import com.valtavan.panketong.base.PKTBaseActivity;
import com.valtavan.ui.MyView;

import java.lang.reflect.Type;
import java.util.List;

public class EmunNetHelper extends MyView {

    /**
     * Cached origin list; null means not loaded yet, so a reply whose getData() is null leaves it
     * null and the next loadTKBOrigin call requests again.
     */
    List<PKTEnumInfoResult.PKTKEYValue> tkbOrigin;
    /**
     * Cached intention list, filled only by the success path of loadTKBIntention and read by its
     * cache check.
     */
    List<PKTEnumInfoResult.PKTKEYValue> tkbIntention;
    /**
     * Cached request list, filled only by the success path of loadTKBRequest and read by its cache
     * check.
     */
    List<PKTEnumInfoResult.PKTKEYValue> tkbRequests;

    public EmunNetHelper(PKTBaseActivity activity) {
        super(activity);
    }

    public void loadEnumInfo() {

    }


    /**
     * Delivers the origin list to asynResultHandler, from the field when it is already set and
     * otherwise from a network request; two calls made before the first reply arrives each start
     * their own request, and the later reply overwrites the field.
     */
    public void loadTKBOrigin(final ASYNResultHandler asynResultHandler) {
        // On a cache hit the handler is run at once on the caller's thread, with the same
        // setResult-then-run order as the network path.
        if (tkbOrigin != null) {
            asynResultHandler.setResult(tkbOrigin);
            asynResultHandler.run();
            return;
        }
        new SinglerNetTask() {
            @Override
            public QFJSONResultParser getResultFormatParser() {
                return new QFJSONResultParser(this) {
                    @Override
                    public Type getDefineType() {
                        // The anonymous TypeToken subclass keeps PKTEnumInfoResult as the type the
                        // parser reads the reply into.
                        return new TypeToken<PKTEnumInfoResult>() {
                        }.getType();
                    }

                    @Override
                    protected ResultStatusHandler getResultStutusHandler() {
                        return new ResultStatusHandler(context) {
                            @Override
                            public void onResultSuccessedInOtherThread() {
                                // handledResult is expected to be the PKTEnumInfoResult chosen by
                                // getDefineType, which is why this cast holds.
                                final List<PKTEnumInfoResult.PKTKEYValue> data = ((PKTEnumInfoResult) handledResult).getData();

                                // Storing the field, running the handler and calling onDataLoaded
                                // all happen inside this Runnable, so the cache is filled before
                                // the caller's handler runs.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        tkbOrigin = data;
                                        asynResultHandler.setResult(tkbOrigin);
                                        asynResultHandler.run();
                                        onDataLoaded();
                                    }
                                });
                            }
                        };
                    }
                };
            }

            @Override
            public String onBuilderUrl(Context context) {
                // Only this URL and the target field differ between the three loaders.
                return getXPTAPP().urlRes.getOriginEnumInfo();
            }
        }.execute(self, false);

    }

    /**
     * Hook called after each network load, following the caller's handler; it is not called on a
     * cache hit. It is empty here, for subclasses to override.
     */
    public void onDataLoaded() {

    }

    /**
     * Same flow as loadTKBOrigin, for the intention list and its own URL.
     */
    public void loadTKBIntention(final ASYNResultHandler asynResultHandler) {
        if (tkbIntention != null) {
            asynResultHandler.setResult(tkbIntention);
            asynResultHandler.run();
            return;
        }
        new SinglerNetTask() {
            @Override
            public QFJSONResultParser getResultFormatParser() {
                return new QFJSONResultParser(this) {
                    @Override
                    public Type getDefineType() {
                        return new TypeToken<PKTEnumInfoResult>() {
                        }.getType();
                    }

                    @Override
                    protected ResultStatusHandler getResultStutusHandler() {
                        return new ResultStatusHandler(context) {
                            @Override
                            public void onResultSuccessedInOtherThread() {
                                final List<PKTEnumInfoResult.PKTKEYValue> data = ((PKTEnumInfoResult) handledResult).getData();

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        tkbIntention = data;
                                        asynResultHandler.setResult(tkbIntention);
                                        asynResultHandler.run();
                                        onDataLoaded();
                                    }
                                });
                            }
                        };
                    }
                };
            }

            @Override
            public String onBuilderUrl(Context context) {
                return getXPTAPP().urlRes.getIntentionEnumInfo();
            }
        }.execute(self, false);


    }

    /**
     * Same flow as loadTKBOrigin, for the request list; the two extra overrides below only call
     * their parent methods.
     */
    public void loadTKBRequest(final ASYNResultHandler asynResultHandler) {
        if (tkbRequests != null) {
            asynResultHandler.setResult(tkbRequests);
            asynResultHandler.run();
            return;
        }
        new SinglerNetTask() {
            @Override
            public QFJSONResultParser getResultFormatParser() {
                return new QFJSONResultParser(this) {
                    @Override
                    public Type getDefineType() {
                        return new TypeToken<PKTEnumInfoResult>() {
                        }.getType();
                    }

                    @Override
                    public boolean isJSONResultSuccess() {
                        return super.isJSONResultSuccess();
                    }

                    @Override
                    protected ResultStatusHandler getResultStutusHandler() {
                        return new ResultStatusHandler(context) {

                            @Override
                            public void onResultSuccessedInOtherThread() {
                                final List<PKTEnumInfoResult.PKTKEYValue> data = ((PKTEnumInfoResult) handledResult).getData();
                                runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        tkbRequests = data;
                                        asynResultHandler.setResult(tkbRequests);
                                        asynResultHandler.run();
                                        onDataLoaded();
                                    }


                                });
                            }

                            @Override
                            public void onResultErroredInOtherThread() {
                                super.onResultErroredInOtherThread();
                            }

                        };
                    }
                };
            }

            @Override
            public String onBuilderUrl(Context context) {
                return getXPTAPP().urlRes.getRequestEnumInfo();
            }
        }.execute(self, false);


    }
}
