/* Stand-in for the WeChat SDK (billing, which can't be had here): receives the answer to a request. */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * No onReq here, unlike the SDK's handler, which also has it.
 */
public interface IWXAPIEventHandler {
    void onResp(BaseResp resp);
}
