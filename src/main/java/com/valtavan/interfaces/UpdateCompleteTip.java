package com.valtavan.interfaces;

/**
 *
 *	更新完成提示接口.
 */
public interface UpdateCompleteTip {
	
	/**
	 * 更新完成提示
	 */
	void showTip();

}
