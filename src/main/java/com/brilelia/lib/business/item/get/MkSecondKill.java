package com.brilelia.lib.business.item.get;

/**
 * A second-kill (flash sale) activity; lifecycle 1 not started, 2 running, 4 ended. Times are ms.
 */
public class MkSecondKill {

    private String seckill_uid;
    /**
     * Only 1, 2 and 4 are named; treat other values as none of those states.
     */
    private int lifecycle;
    private long start_time;
    private long end_time;

    public String getSeckill_uid() {
        return seckill_uid;
    }

    public int getLifecycle() {
        return lifecycle;
    }

    public long getStart_time() {
        return start_time;
    }

    public long getEnd_time() {
        return end_time;
    }
}
