package com.valtavan.net;

import android.content.Context;

/**
 *
 *	异步线程执行接口.
 */
public interface ITask {  
	/**
	 * 
	 *
	 * @param context 上下文
	 * @param isShowDialog 是否显示等待Dialog
	 */
	public void execute(Context context,boolean isShowDialog); 
	
	

}
