/*
 * Count-down message carrying a tag, a finished flag and a time array, all final; the int
 * constants label marketing kinds and are not read inside this class.
 */
package com.lorbefen.mall.event;

public class MarketingCountDownEvent {
    public static final int SECOND_KILL = 269;//秒杀
    public static final int AUCTION_UP = 307;//竞拍升级
    public static final int AUCTION_DOWN = 880;//竞拍降级
    public static final int GROUP_BUY = 855;//拼团

    public final boolean isFinish;
    public final long[] time;
    public final String tag;
    //距离时间
    public MarketingCountDownEvent(String tag,boolean isFinish, long[] time) {
        this.tag = tag;
        this.time = time;
        this.isFinish = isFinish;
    }

}
