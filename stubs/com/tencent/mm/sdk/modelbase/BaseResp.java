/* Stand-in for the WeChat SDK (billing, which can't be had here): WeChat's answer; errCode 0 is paid. */
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
    public static final int ERR_OK = 0;
    public static final int ERR_USER_CANCEL = -2;

    public int errCode;
}
