/*
 * Fetches the option lists for a housing search filter through SinglerNetTask: property types,
 * old-house and new-house price ranges, parent areas, child areas, layout types and size ranges.
 * Each loader parses the JSON into the type given by a TypeToken, leaves the worker thread through
 * runOnUiThread, and puts an empty placeholder item at index 0. It then stores the list where a
 * cache field exists, passes it to the caller's ASYNResultHandler, runs that handler, and finally
 * calls the onDataLoaded hook. The property-type, old-house price, layout and size loaders return
 * their cached list without a request once it is filled. New-house prices and both area lists are
 * fetched on every call. Each URL is built from the "dataSource" extra of the starting Activity's
 * intent.
 */
package com.valtavan.ui;

import android.app.Activity;
import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.valtavan.bean.QFArea;
import com.valtavan.bean.QFAreaEnum;
import com.valtavan.bean.QFPropertyType;
import com.valtavan.bean.jsonresult.QFAreaEnumSResult;
import com.valtavan.bean.jsonresult.QFAreaResult;
import com.valtavan.bean.jsonresult.QFHuXinEnumsResult;
import com.valtavan.bean.jsonresult.QFPriceEnumSResult;
import com.valtavan.bean.jsonresult.QFPriceEnumSResultForNewhouse;
import com.valtavan.net.ASYNResultHandler;
import com.valtavan.net.QFJSONResult;
import com.valtavan.net.QFJSONResultParser;
import com.valtavan.net.ResultParser;
import com.valtavan.net.ResultStatusHandler;
import com.valtavan.net.SinglerNetTask;
import com.valtavan.panketong.base.PKTBaseActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CityFilterNetHelper2 extends MyView {
	/**
	 * Only the old-house price URL uses this value.
	 */
	public String SaleOrRent;


	public CityFilterNetHelper2(PKTBaseActivity context, String saleOrRent) {
		super(context);
		this.SaleOrRent = saleOrRent;
	}

	/**
	 * Null until the first successful load, then reused for every later call. Nothing in this
	 * class clears it.
	 */
	List<QFPropertyType> qfPropertyTypes;

	/**
	 * On a cache hit the handler runs synchronously on the caller's thread, and onDataLoaded is
	 * not called. Otherwise the handler runs later on the UI thread, and only from the success
	 * callback.
	 */
	public void loadPropertyTypes(final ASYNResultHandler asynResultHandler) {
		if (qfPropertyTypes != null) {
			asynResultHandler.setResult(qfPropertyTypes);
			asynResultHandler.run();
		} else {
			new SinglerNetTask() {

				@Override
				public ResultParser getResultFormatParser() {
					return new QFJSONResultParser(this) {

						@Override
						public Type getDefineType() {
							// The anonymous TypeToken subclass keeps the nested generic type
							// QFJSONResult<List<QFPropertyType>>, which Gson needs in order to
							// deserialize the list items.
							return new TypeToken<QFJSONResult<List<QFPropertyType>>>() {
							}.getType();
						}

						@Override
						protected ResultStatusHandler getResultStutusHandler() {
							return new ResultStatusHandler(context) {
								@Override
								public void onResultSuccessedInOtherThread() {
									// This callback runs off the UI thread. Only the data is read
									// here; building the list, writing the cache and calling the
									// handler happen on the UI thread.
									final List<QFPropertyType> data = ((QFJSONResult<List<QFPropertyType>>) handledResult)
											.getData();
									runOnUiThread(new Runnable() {

										@Override
										public void run() {
											List<QFPropertyType> result = new ArrayList<QFPropertyType>();
											{
												QFPropertyType qfPropertyTypeTmp = new QFPropertyType();// 增加 "不限"项
												// Because the placeholder sits at index 0, the
												// server's item n ends up at index n + 1 in every
												// list passed to the handler.
												result.add(qfPropertyTypeTmp);
											}
											result.addAll(data);
											CityFilterNetHelper2.this.qfPropertyTypes = result;
											asynResultHandler
													.setResult(CityFilterNetHelper2.this.qfPropertyTypes);
											asynResultHandler.run();
											// Called after the handler has run, so a subclass sees
											// the cache field already filled.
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
					// The Context passed in is cast to Activity, so this task must be executed
					// with an Activity.
					return getXPTAPP().urlRes
							.getPropertyType(((Activity) context).getIntent()
									.getStringExtra("dataSource"));
				}
			}.execute(self, false);
		}
	}

	/**
	 * Cache for the old-house price ranges. It is null until the first successful load and then
	 * reused without any further request.
	 */
	List<QFPriceEnumSResult.QFPriceEnum> qfPriceEnums;

	public void loadPriceEnumsForOldLouPan(
			final ASYNResultHandler asynResultHandler) {
		if (qfPriceEnums != null) {
			asynResultHandler.setResult(qfPriceEnums);
			asynResultHandler.run();
		} else {
			new SinglerNetTask() {
				@Override
				public ResultParser getResultFormatParser() {
					return new QFJSONResultParser(this) {

						@Override
						public Type getDefineType() {
							return new TypeToken<QFPriceEnumSResult>() {
							}.getType();
						}

						@Override
						protected ResultStatusHandler getResultStutusHandler() {
							return new ResultStatusHandler(context) {
								@Override
								public void onResultSuccessedInOtherThread() {
									final List<QFPriceEnumSResult.QFPriceEnum> data = ((QFPriceEnumSResult) handledResult)
											.getData();
									runOnUiThread(new Runnable() {

										@Override
										public void run() {
											List<QFPriceEnumSResult.QFPriceEnum> result = new ArrayList<QFPriceEnumSResult.QFPriceEnum>();
											{
												QFPriceEnumSResult.QFPriceEnum qfPropertyTypeTmp = new QFPriceEnumSResult.QFPriceEnum();// 增加 "不限"项
												result.add(qfPropertyTypeTmp);
											}
											result.addAll(data);
											CityFilterNetHelper2.this.qfPriceEnums = result;
											asynResultHandler
													.setResult(CityFilterNetHelper2.this.qfPriceEnums);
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
					return getXPTAPP().urlRes
							.getPriceTypes(SaleOrRent, ((Activity) context)
									.getIntent().getStringExtra("dataSource"));
				}
			}.execute(self, false);
		}
	}

	/**
	 * This list is never cached. Every call makes a request and hands the caller a new list with
	 * its own placeholder.
	 */
	public void loadPriceEnumsForNewHouse(
			final ASYNResultHandler asynResultHandler) {
		new SinglerNetTask() {
			@Override
			public ResultParser getResultFormatParser() {
				return new QFJSONResultParser(this) {

					@Override
					public Type getDefineType() {
						return new TypeToken<QFPriceEnumSResultForNewhouse>() {
						}.getType();
					}

					@Override
					protected ResultStatusHandler getResultStutusHandler() {
						return new ResultStatusHandler(context) {
							@Override
							public void onResultSuccessedInOtherThread() {
								final List<QFPriceEnumSResultForNewhouse.QFPriceEnum> data = ((QFPriceEnumSResultForNewhouse) handledResult)
										.getData();
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										List<QFPriceEnumSResultForNewhouse.QFPriceEnum> result = new ArrayList<QFPriceEnumSResultForNewhouse.QFPriceEnum>();
										{
											QFPriceEnumSResultForNewhouse.QFPriceEnum qfPropertyTypeTmp = new QFPriceEnumSResultForNewhouse.QFPriceEnum();// 增加 "不限"项
											result.add(qfPropertyTypeTmp);
										}
										result.addAll(data);
										asynResultHandler.setResult(result);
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
				return getXPTAPP().urlRes
						.getPriceTypesForNewHouse(((Activity) context)
								.getIntent().getStringExtra("dataSource"));
			}
		}.execute(self, false);
	}

	public void loadParentArea(final String cityId,
			final ASYNResultHandler asynResultHandler) {
		new SinglerNetTask() {

			@Override
			public ResultParser getResultFormatParser() {
				return new QFJSONResultParser(this) {

					@Override
					public Type getDefineType() {
						return new TypeToken<QFAreaResult>() {
						}.getType();
					}

					@Override
					public boolean isJSONResultSuccess() {
						return handledResult != null
								&& "true".equals(((QFAreaResult) handledResult)
										.getStatus());
					}

					@Override
					protected ResultStatusHandler getResultStutusHandler() {
						return new ResultStatusHandler(context) {
							@Override
							public void onResultSuccessedInOtherThread() {
								final List<QFArea> data = ((QFAreaResult) handledResult)
										.getData();
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										List<QFArea> result = new ArrayList<QFArea>();
										{
											QFArea qfAreaTmp = new QFArea();
											result.add(qfAreaTmp);
										}
										result.addAll(data);
										CityFilterNetHelper2.this.qfAreas = result;
										// Child areas belong to a particular parent list, so
										// loading a new parent list drops them until loadChildArea
										// runs again.
										CityFilterNetHelper2.this.qfChildAreas = null;
										asynResultHandler
												.setResult(CityFilterNetHelper2.this.qfAreas);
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
				return getXPTAPP().urlRes
						.getAreaParent(((Activity) context).getIntent()
								.getStringExtra("dataSource"));
			}

		}.execute(self, false);
	}

	List<QFArea> qfAreas;// 大区域（丰台，朝阳等等）列表，初始为null
	List<QFArea> qfChildAreas;// 小区域（七里庄，酒仙桥..等等）列表，初始为null
	/**
	 * Cache for the size ranges loaded by loadProportionTypes.
	 */
	List<QFAreaEnum> qfAreaEnums;
	/**
	 * Cache for the layout types loaded by loadHuXinTypes.
	 */
	List<QFHuXinEnumsResult.QFHuxinEnum> qfHuxinEnums;

	/**
	 * Not cached: each successful call replaces qfChildAreas for the given parent id.
	 */
	public void loadChildArea(final String parentAreaId,
			final ASYNResultHandler asynResultHandler) {
		new SinglerNetTask() {

			@Override
			public String onBuilderUrl(Context context) {
				return getXPTAPP().urlRes.getAreaChild(
						((Activity) context).getIntent().getStringExtra(
								"dataSource"), parentAreaId);
			}

			@Override
			public ResultParser getResultFormatParser() {
				return new QFJSONResultParser(this) {

					@Override
					public Type getDefineType() {
						return new TypeToken<QFAreaResult>() {
						}.getType();
					}

					@Override
					public boolean isJSONResultSuccess() {
						return handledResult != null
								&& "true".equals(((QFAreaResult) handledResult)
										.getStatus());
					}

					@Override
					protected ResultStatusHandler getResultStutusHandler() {
						return new ResultStatusHandler(context) {
							@Override
							public void onResultSuccessedInOtherThread() {
								// This is the only loader whose success callback first runs the
								// base ResultStatusHandler implementation.
								super.onResultSuccessedInOtherThread();
								final List<QFArea> data = ((QFAreaResult) handledResult)
										.getData();
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										List<QFArea> result = new ArrayList<QFArea>();
										{
											QFArea qfAreaTmp = new QFArea(); // 增加"不限"项
											result.add(qfAreaTmp);
										}
										result.addAll(data);
										CityFilterNetHelper2.this.qfChildAreas = result;
										asynResultHandler
												.setResult(CityFilterNetHelper2.this.qfChildAreas);
										asynResultHandler.run();
										onDataLoaded();
									}
								});
							}
						};
					}
				};
			}

		}.execute(self, false);
	}

	public void loadHuXinTypes(String cityId,
			final ASYNResultHandler asynResultHandler) {
		// A filled cache answers at once on the caller's thread, without onDataLoaded.
		if (qfHuxinEnums != null) {
			asynResultHandler.setResult(qfHuxinEnums);
			asynResultHandler.run();
		} else {
			new SinglerNetTask() {
				@Override
				public ResultParser getResultFormatParser() {
					return new QFJSONResultParser(this) {

						@Override
						public Type getDefineType() {
							return new TypeToken<QFHuXinEnumsResult>() {
							}.getType();
						}

						@Override
						protected ResultStatusHandler getResultStutusHandler() {
							return new ResultStatusHandler(context) {
								@Override
								public void onResultSuccessedInOtherThread() {
									final List<QFHuXinEnumsResult.QFHuxinEnum> data = ((QFHuXinEnumsResult) handledResult)
											.getData();
									runOnUiThread(new Runnable() {

										@Override
										public void run() {
											List<QFHuXinEnumsResult.QFHuxinEnum> result = new ArrayList<QFHuXinEnumsResult.QFHuxinEnum>();
											{
												QFHuXinEnumsResult.QFHuxinEnum qfHuxinEnumTmp = new QFHuXinEnumsResult.QFHuxinEnum();// 增加 不限 项
												result.add(qfHuxinEnumTmp);
											}
											result.addAll(data);
											CityFilterNetHelper2.this.qfHuxinEnums = result;
											asynResultHandler
													.setResult(CityFilterNetHelper2.this.qfHuxinEnums);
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
					return getXPTAPP().urlRes
							.getHuxinTypes(((Activity) context).getIntent()
									.getStringExtra("dataSource"));
				}
			}.execute(self, false);
		}

	}

	public void loadProportionTypes(String cityId,
			final ASYNResultHandler asynResultHandler) {
		// Same cache-or-fetch pattern as loadHuXinTypes, keyed only on whether qfAreaEnums is set.
		if (qfAreaEnums != null) {
			asynResultHandler.setResult(qfAreaEnums);
			asynResultHandler.run();
		} else {
			new SinglerNetTask() {
				@Override
				public ResultParser getResultFormatParser() {
					return new QFJSONResultParser(this) {
						@Override
						public Type getDefineType() {
							return new TypeToken<QFAreaEnumSResult>() {
							}.getType();
						}

						@Override
						protected ResultStatusHandler getResultStutusHandler() {
							return new ResultStatusHandler(context) {
								@Override
								public void onResultSuccessedInOtherThread() {
									final List<QFAreaEnum> data = ((QFAreaEnumSResult) handledResult)
											.getData();
									runOnUiThread(new Runnable() {

										@Override
										public void run() {
											List<QFAreaEnum> result = new ArrayList<QFAreaEnum>();
											{
												QFAreaEnum qfAreaEnumTemp = new QFAreaEnum(); // 增加`不限`项
												result.add(qfAreaEnumTemp);
											}
											result.addAll(data);
											CityFilterNetHelper2.this.qfAreaEnums = result;
											asynResultHandler
													.setResult(CityFilterNetHelper2.this.qfAreaEnums);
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
					return getXPTAPP().urlRes
							.getProportionTypes(((Activity) context)
									.getIntent().getStringExtra("dataSource"));
				}
			}.execute(self, false);
		}
	}

	/**
	 * An empty hook for subclasses. It is called on the UI thread after each network load, but not
	 * when a cached list is returned.
	 */
	public void onDataLoaded() {
	}
}
