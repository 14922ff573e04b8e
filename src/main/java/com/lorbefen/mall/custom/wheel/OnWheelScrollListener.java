package com.lorbefen.mall.custom.wheel;

/**
 * Wheel scrolled listener interface.
 * 滑轮滑动的监听
 */
public interface OnWheelScrollListener {
    /**
     * 触屏拖滚开始
     * @param wheel the wheel view
     */
    void onScrollingStarted(WheelView wheel);
    
    /**
     * 自由停止，滚动 动画结束
     * @param wheel the wheel view
     */
    void onScrollingFinished(WheelView wheel);
}
