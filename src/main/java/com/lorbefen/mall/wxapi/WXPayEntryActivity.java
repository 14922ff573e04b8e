package com.lorbefen.mall.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.brilelia.lib.business.order.pay.MKPay;
import com.brilelia.lib.foundation.event.EventBus;
import com.brilelia.lib.foundation.storage.MKStorage;
import com.lorbefen.mall.R;
import com.lorbefen.mall.activity.OrderDetailActivity;
import com.lorbefen.mall.activity.PaySuccessActivity;
import com.lorbefen.mall.listeners.PayInfo;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Where WeChat pay answers. The pay screens stored the order ("order_uid", "sum_money"); while
 * the marketing pay center is open ("POST_EVENT") the answer goes to it as a PayInfo, otherwise
 * a paid order leads to the success screen and an unpaid one to the order's detail.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The app id must be the one registered with WeChat, or the SDK does not deliver the
        // answer.
        WXAPIFactory.createWXAPI(this, getString(R.string.wx_app_id)).handleIntent(getIntent(), this);
        // This activity only relays the answer and shows nothing; it closes once the intent is
        // handled.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only ERR_OK counts as paid. Cancelling and every error take the unpaid path.
        boolean paid = resp.errCode == BaseResp.ERR_OK;
        // The pay-center flag is checked first; while it is set, no screen is started from here.
        if (MKStorage.getBooleanValue("POST_EVENT", false)) {
            EventBus.getDefault().post((paid ? PayInfo.success() : PayInfo.fail()).payType(MKPay.WEIXIN).build());
            return;
        }
        // The UID is null when no pay screen stored one; it is passed on as is.
        String orderUid = MKStorage.getStringValue("order_uid", null);
        Intent intent;
        if (paid) {
            intent = new Intent(this, PaySuccessActivity.class);
            // The amount shows as "0" when none was stored.
            intent.putExtra("sum_money", MKStorage.getStringValue("sum_money", "0"));
            intent.putExtra("pay_type", MKPay.getPayName(MKPay.WEIXIN));
        } else {
            intent = new Intent(this, OrderDetailActivity.class);
            intent.putExtra("fragmentTag", 1);
        }
        intent.putExtra("order_uid", orderUid);
        startActivity(intent);
    }
}
