package com.valtavan.bean.base;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.valtavan.panketong.MainActivity;

import java.io.Serializable;

/**
 * Server reply: code and msg, the payload under "result" (newer endpoints) or "data" (older
 * ones), and the total row count as text.
 */
public class ReturnResult<T> implements Serializable {

	public String code;
	public String msg;
	/**
	 * An endpoint fills only one of result and data. Read the one it uses, since the other stays
	 * null.
	 */
	public T result;
	T data;
	/**
	 * This is text, so parse it before use.
	 */
	public String recordCount;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public T getResult() {
		return result;
	}

	public T getData() {
		return data;
	}

	public boolean isSucceed() {
		// Only "C0000" counts as success. A null code is simply a failure, because the literal is
		// the receiver.
		return "C0000".equals(getCode());
	}

	/**
	 * Shows msg; on "C0001" (not logged in) goes back to MainActivity, clearing the activities
	 * above it.
	 */
	public void showPromptAndSkip(Context context) {
		Toast.makeText(context, getMsg(), Toast.LENGTH_SHORT).show();
		if ("C0001".equals(getCode())) {
			Intent intent = new Intent(context, MainActivity.class);
			// CLEAR_TOP finishes the activities above an existing MainActivity instead of stacking
			// a new one on top.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The context should be an Activity: started from another context without
			// FLAG_ACTIVITY_NEW_TASK, this call throws.
			context.startActivity(intent);
		}
	}
}
