/*
 * Turns a JSON reply string into taskBase.handledResult using Gson and the type a subclass
 * supplies through getDefineType, then routes the outcome. parse runs on a worker thread. A
 * "C0000" code goes to the ResultStatusHandler, while a parse failure or any other code goes to
 * onJSONResultErrorInOtherThread. The isNetError hook can instead divert failures to
 * onNetErrorInUiThread. Error paths post to the UI thread through context cast to PKTBaseActivity
 * and show either the server message or "处理失败" via DialogHelper.
 */
package com.valtavan.net;

import android.content.Context;

import com.google.gson.Gson;
import com.valtavan.bean.base.ReturnResult;
import com.valtavan.bean.jsonresult.PKTEnumInfoResult;
import com.valtavan.bean.jsonresult.PKTRoomPagerResult;
import com.valtavan.panketong.base.PKTBaseActivity;
import com.valtavan.util.DialogHelper;
import com.valtavan.util.MyLogger;
import com.valtavan.util.TextHelper;

import java.lang.reflect.Type;

/**
 * 默认的json数据解析，这不是一个异步类，他只是一个逻辑结构
 * 
 */
public class QFJSONResultParser extends ResultParser {

	private MyLogger mylogger = MyLogger.getLogger();

	/**
	 * 定义对象的class
	 */
	public Type getDefineType() {

		return null;
	}

	public QFJSONResultParser(TaskBase taskBase) {
		super(taskBase);
	}

	/**
	 * 是否为网络异常，默认返回false
	 * 
	 * @return
	 */
	public boolean isNetError() {
		return false;
	}

	/**
	 * Replaced on every parse call and used by the error handler, so
	 * onJSONResultErrorInOtherThread needs parse to have run first.
	 */
	ResultStatusHandler resultStatusHandler;

	protected ResultStatusHandler getResultStutusHandler() {
		// Each call builds a new anonymous handler bound to the current context.
		return new ResultStatusHandler(context) {
		};
	}

	/**
	 * 判断是否返回正常，一般子类可以重写这个方法
	 * 
	 * @return
	 */
	public boolean isJSONResultSuccess() {

		// Class.toString gives "class " plus the name. substring(6) strips that prefix, so "class
		// com.valtavan.bean.jsonresult.PKTRoomPagerResult" becomes the name that getName()
		// returns.
		String typeName = getDefineType().toString();
		typeName = typeName.substring(6, typeName.length());
		// Only these two types are read through their own getCode. Any other defined type is cast
		// to QFJSONResult, so it must be one, or the cast throws.
		if (typeName.equals(PKTRoomPagerResult.class.getName()))
			return taskBase.handledResult != null
					&& "C0000".equals(((PKTRoomPagerResult) taskBase.handledResult)
							.getCode());
		if (typeName.equals(PKTEnumInfoResult.class.getName()))
			return taskBase.handledResult != null
					&& "C0000".equals(((ReturnResult)taskBase.handledResult)
							.getCode());
		
		return taskBase.handledResult != null
				&& "C0000".equals(((QFJSONResult) taskBase.handledResult)
						.getCode());
	}

	/**
	 * 在子线程中调用
	 */
	@Override
	public boolean parse(Context context, Object resultStr) {
		super.parse(context, resultStr);
		resultStatusHandler = getResultStutusHandler();
		boolean result = true;

		try {
			// Gson returns null for an empty string, which later fails the success check. If
			// fromJson throws, the assignment never happens and handledResult keeps its earlier
			// value.
			taskBase.handledResult = new Gson().fromJson((String) resultStr,
					getDefineType());

		} catch (Exception e) {
			onJSONResultErrorInOtherThread();
			e.printStackTrace();
			return false;
		}

		// Checked in order: success, then network error, then JSON error. isNetError defaults to
		// false, so the middle branch only runs when a subclass overrides it.
		if (isJSONResultSuccess()) {
			resultStatusHandler.onResultSuccessedInOtherThread();
			result = true;

		} else if (isNetError()) {
			resultStatusHandler.onResultErroredInOtherThread();
			result = false;

			// 回到UI线程，显示网络异常
			((PKTBaseActivity) context).runOnUiThread(new Runnable() {

				@Override
				public void run() {
					onNetErrorInUiThread();
				}
			});

		} else {
			onJSONResultErrorInOtherThread();
			result = false;
		}

		return result;
	}

	/**
	 * 是否显示错误提示？这个方法目的是如果你不想显示错误，你可以继承父类然后复写这个方法就可以了
	 * 
	 * @return
	 */
	public boolean isShowErrorTip() {
		return true;
	}

	/**
	 * 是否执行完毕后，关闭活动？一般用于数据填充成功后，finish了，但是如果出错了，就需要弹出错误提示，然后手动关闭activity
	 * 
	 * @return
	 */
	public boolean isErrorFinishActivity() {
		return false;
	}

	/**
	 * 默认的json错误处理方法，弹出错误提示
	 */
	public void onJSONResultErrorInOtherThread() {
		// The handler is notified on the calling thread before the tip is posted to the UI thread.
		resultStatusHandler.onResultErroredInOtherThread();
		((PKTBaseActivity) context).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				String typeName = getDefineType().toString();
				typeName = typeName.substring(6, typeName.length());
				if (typeName.equals(PKTRoomPagerResult.class.getName())) {
					if (taskBase.handledResult == null
							|| TextHelper
									.isEmpty(((PKTRoomPagerResult) taskBase.handledResult)
											.getMsg())) {
						// isShowErrorTip suppresses only the generic "处理失败" tip. A non-empty
						// server message is always shown.
						if (isShowErrorTip()) {
							DialogHelper.showTip(
									context.getApplicationContext(),
									"处理失败");
						}
					} else {
						DialogHelper.showTip(
								context.getApplicationContext(),
								((PKTRoomPagerResult) taskBase.handledResult).getMsg());
					}
				}else if(typeName.equals(PKTEnumInfoResult.class.getName())){
					if (taskBase.handledResult == null
							|| TextHelper
									.isEmpty(((PKTEnumInfoResult) taskBase.handledResult)
											.getMsg())) {
						if (isShowErrorTip()) {
							DialogHelper.showTip(
									context.getApplicationContext(),
									"处理失败");
						}
					} else {
						DialogHelper.showTip(
								context.getApplicationContext(),
								((PKTEnumInfoResult) taskBase.handledResult).getMsg());
					}
				}
				else {
					// QFJSONResult exposes its text through getMessage, while the two special
					// types use getMsg.
					if (taskBase.handledResult == null
							|| TextHelper
									.isEmpty(((QFJSONResult) taskBase.handledResult)
											.getMessage())) {
						if (isShowErrorTip()) {
							DialogHelper.showTip(
									context.getApplicationContext(),
									"处理失败");
						}
					} else {
						DialogHelper.showTip(
								context.getApplicationContext(),
								((QFJSONResult) taskBase.handledResult).getMessage());
					}
				}
				if (isErrorFinishActivity()) {
					((PKTBaseActivity) context).finish();
				}
			}
		});
	}

	/**
	 * 网络错误
	 */
	public void onNetErrorInUiThread() {
		System.out.println("网络错误！");
		// Shows the QFJSONResult message when handledResult is one, otherwise "处理失败".
		// isCanShowErrorDialog is called last and its result is ignored.
		if (isShowErrorTip())
			DialogHelper.showTip(context.getApplicationContext(),
					taskBase.handledResult instanceof QFJSONResult
							? ((QFJSONResult) taskBase.handledResult).getMessage()
							: "处理失败");
		if (isErrorFinishActivity()) {
			((PKTBaseActivity) context).finish();
		}
		((PKTBaseActivity) context).isCanShowErrorDialog();

	}

}
