/*
 * Reads a task's result as a list when constructed and, in parse, reports success to a new status
 * handler when the list is non-empty, otherwise error.
 */
package com.valtavan.net;

import android.content.Context;

import java.util.List;

/**
 * 纯数据库缓存的解析
 * 
 */
public class QFDatabaseResultParser extends ResultParser {

	/**
	 * 实体对象
	 */
	protected List datas;

	public QFDatabaseResultParser(TaskBase taskBase) {
		super(taskBase);
		// A result that is not a List throws ClassCastException here, while a null result is kept
		// and later counts as failure.
		datas = (List) taskBase.getResult();
	}

	ResultStatusHandler resultStatusHandler;

	protected ResultStatusHandler getResultStutusHandler() {
		return new ResultStatusHandler(context) {
		};
	}

	/**
	 * 是否解析成功，默认是data不为空就是成功
	 * 
	 * @return
	 */
	protected boolean isSuccess() {
		return datas != null && datas.size() > 0;
	}

	/**
	 * 在子线程中调用
	 */
	@Override
	public boolean parse(Context context, Object resultStr) {
		super.parse(context, resultStr);
		// The handler is created after super.parse, so it receives the context just stored.
		resultStatusHandler = getResultStutusHandler();

		boolean result = true;
		if (isSuccess()) {
			resultStatusHandler.onResultSuccessedInOtherThread();
			result = true;
		} else {
			getResultStutusHandler().onResultErroredInOtherThread();
			result = false;
		}
		return result;
	}

}
