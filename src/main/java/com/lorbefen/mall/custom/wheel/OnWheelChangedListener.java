package com.lorbefen.mall.custom.wheel;

/**
 * wheel滑动 监听协议
 * 
 */
public interface OnWheelChangedListener {

	/**
	 * Callback method to be invoked when current item changed回调执行
	 * 
	 * @param wheel
	 *            the wheel view whose state has changed
	 * @param oldValue
	 *            the old value of current item上一次
	 * @param newValue
	 *            the new value of current item下一次
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
