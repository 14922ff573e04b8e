/*
 * Stand-in for the WeChat SDK (billing, which can't be had here). As the SDK does, a sent payment
 * request is answered by starting the app's own <package>.wxapi.WXPayEntryActivity, whose
 * handleIntent hands the answer on. It answers unpaid (the buyer cancelled) unless a test's own
 * call to answerNextPaid() made the next payment answer paid; a paid answer is first told to the
 * shop's server at the notice address that the shop's prepay id is.
 */
package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

import java.io.IOException;
import java.net.URL;

public class WXAPIFactory {

    private static final String KEY_ERR_CODE = "_wxapi_baseresp_errcode";
    private static boolean nextPaid;

    public static synchronized void answerNextPaid() {
        nextPaid = true;
    }

    private static synchronized boolean takePaid() {
        boolean paid = nextPaid;
        nextPaid = false;
        return paid;
    }

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            private boolean registered;

            @Override
            public boolean registerApp(String appId) {
                registered = appId != null;
                return registered;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (!registered || !(req instanceof PayReq)) {
                    return false;
                }
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(context.getPackageName(),
                        context.getPackageName() + ".wxapi.WXPayEntryActivity"));
                boolean paid = takePaid();
                if (paid) {
                    try {
                        // WeChat's prepay id is a token, not an address, and WeChat's servers send
                        // the payment notice; here, opening the id as a URL does that.
                        new URL(((PayReq) req).prepayId).openStream().close();
                    } catch (IOException e) {
                        // The shop is not reached: the order stays unpaid there.
                    }
                }
                intent.putExtra(KEY_ERR_CODE, paid ? BaseResp.ERR_OK : BaseResp.ERR_USER_CANCEL);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(KEY_ERR_CODE)) {
                    return false;
                }
                BaseResp resp = new BaseResp();
                resp.errCode = intent.getIntExtra(KEY_ERR_CODE, BaseResp.ERR_USER_CANCEL);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
