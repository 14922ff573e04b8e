/*
 * Shows a payment-method chooser for one order and carries the chosen payment through to a result.
 * The order uid, amount and callback come either from the query of a VIEW intent's URI, where the
 * callback is a WapPayCallback built from decoded URLs, or from the extras that startForResult
 * puts in. A click first records the method on the order with updatePayment, then getPayment
 * fetches the server amount and parameters and hands them to the matching MKPay call. Alipay,
 * UnionPay, Sumpay and balance results all end in onEventMainThread, which passes them to
 * payCallback. The POST_EVENT storage flag stays true from onCreate until onDestroy.
 */
package com.lorbefen.mall.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velrivik.sumpay.plugin.activity.SumpayPaymentActivity;
import cn.velrivik.sumpay.plugin.util.Log;

import com.brilelia.lib.business.base.MKBaseObject;
import com.brilelia.lib.business.base.MKBusinessListener;
import com.brilelia.lib.business.order.MKOrderCenter;
import com.brilelia.lib.business.order.pay.MKPay;
import com.brilelia.lib.business.order.pay.MKPaymentResponse;
import com.brilelia.lib.business.user.MKUserCenter;
import com.brilelia.lib.business.user.wealth.MKWealth;
import com.brilelia.lib.business.user.wealth.MKWealthResponse;
import com.brilelia.lib.foundation.alipay.PayResult;
import com.brilelia.lib.foundation.storage.MKStorage;
import com.brilelia.lib.utils.UIUtil;
import com.lorbefen.mall.R;
import com.lorbefen.mall.annotation.ViewInject;
import com.lorbefen.mall.application.CompanyConfiguration;
import com.lorbefen.mall.listeners.PayCallback;
import com.lorbefen.mall.listeners.PayInfo;
import com.lorbefen.mall.listeners.WapPayCallback;
import com.lorbefen.mall.utils.InjectUtils;
import com.brilelia.lib.utils.L;
import com.lorbefen.mall.utils.NumberUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 营销系统专用支付中心
 *
 */
public class MarketingPayCenterActivity extends BaseFragmentActivity{
    /**
     * KEY_ORDER_UID and KEY_PAY_AMOUNT are read both as intent extras and as URI query parameters,
     * so the same names serve in-app and external launches.
     */
    private static final String KEY_ORDER_UID = "order_uid";
    private static final String KEY_PAY_CALLBACK = "payCallback";
    private static final String KEY_PAY_AMOUNT = "pay_amount";
    /**
     * Storage key set true in onCreate and false in onDestroy, so it reads true only while an
     * instance of this screen exists.
     */
    private static final String KEY_POST_EVENT= "POST_EVENT";
    /**
     * Query parameters for the external path only; their values are URL-decoded before being
     * stored in the WapPayCallback.
     */
    private static final String KEY_SUCCESS_URL = "success_url";
    private static final String KEY_FAIL_URL = "fail_url";

    /**
     * This and the following view fields are filled by InjectUtils.injectViews in onCreate and are
     * null before that call.
     */
    @ViewInject(R.id.payAmount)
    TextView payAmount;

    @ViewInject(R.id.alipay_layout)
    RelativeLayout alipay_layout;

    @ViewInject(R.id.weixin_layout)
    RelativeLayout weixin_layout;

    @ViewInject(R.id.union_pay_layout)
    RelativeLayout union_layout;

    @ViewInject(R.id.sumpay_layout)
    RelativeLayout sumpay_layout;

    @ViewInject(R.id.balance_layout)
    RelativeLayout balanceLay;
    @ViewInject(R.id.balance)
    TextView balance;

    /**
     * Copy of the account whose wealth type is 1, set by setupView; it stays null until the wealth
     * query succeeds, or if no such account is listed.
     */
    MKWealth balanceWealth;
    private String orderUid;
    /**
     * Starts from the extra or the URL (0 if missing or unparsable), is replaced by the server's
     * pay_amount in pay(), and is what the callback receives.
     */
    private long lPayAmount;
    private PayCallback payCallback;
    /**
     * Time in milliseconds of the last click accepted by updatePay, used for its 500 ms guard.
     */
    private long lastClick;
    /**
     * True for launches from an external URL; such launches never query the wallet.
     */
    private boolean isWap;

    /**
     * Starts the screen from a fragment with request code 9527, so the result goes to that
     * fragment; the callback is read back with getSerializableExtra.
     */
    public static void startForResult(Fragment fragment, String orderUid, long payAmount, PayCallback payCallback) {
        Intent intent = new Intent(fragment.getActivity(), MarketingPayCenterActivity.class);
        intent.putExtra(KEY_ORDER_UID, orderUid);
        intent.putExtra(KEY_PAY_AMOUNT, payAmount);
        intent.putExtra(KEY_PAY_CALLBACK, payCallback);
        fragment.startActivityForResult(intent, 9527);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marketing_pay_center);

        // Must run before any injected view field below is touched.
        InjectUtils.injectViews(this);

        MKStorage.setBooleanValue(KEY_POST_EVENT, true);
        initEventBus(this);
        Intent intent = getIntent();
        // An external link carries the order data in its URI query instead of extras.
        if(TextUtils.equals(intent.getAction(), Intent.ACTION_VIEW)) { // 处理外部来源Url
            Uri uri = intent.getData();
            if(uri != null) {
                isWap = true;
                orderUid = uri.getQueryParameter(KEY_ORDER_UID);
                WapPayCallback callback = new WapPayCallback();
                try {
                    // Each URL is set only when present and is decoded as UTF-8; an encoding
                    // exception is only printed, leaving the callback with whatever was set before
                    // it.
                    if (uri.getQueryParameter(KEY_SUCCESS_URL) != null) callback.setSuccessUrl(URLDecoder.decode(uri.getQueryParameter(KEY_SUCCESS_URL), "utf-8"));
                    if (uri.getQueryParameter(KEY_FAIL_URL) != null) callback.setFailUrl(URLDecoder.decode(uri.getQueryParameter(KEY_FAIL_URL), "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                payCallback = callback;
                try{
                    // Long.parseLong also throws NumberFormatException on null, so a missing or
                    // bad pay_amount only logs and leaves lPayAmount at 0; "pay_amount=1990" gives
                    // 1990.
                    lPayAmount = Long.parseLong(uri.getQueryParameter(KEY_PAY_AMOUNT));
                }catch(NumberFormatException e){
                    L.e(getClass(), "查询Url携带参数失败---payAmount---" + e.getMessage());
                }
            }
        } else { // 程序内部调用处理
            isWap = false;
            orderUid = intent.getStringExtra(KEY_ORDER_UID);
            lPayAmount = intent.getLongExtra(KEY_PAY_AMOUNT, 0);
            // If the extra is absent the cast yields null, and onEventMainThread then drops every
            // result.
            payCallback = (PayCallback)intent.getSerializableExtra(KEY_PAY_CALLBACK);
        }

        // Alipay, WeChat and UnionPay visibility come from the company configuration; Sumpay comes
        // from a boolean resource.
        alipay_layout.setVisibility(CompanyConfiguration.getInstance().isAlipaySupport() ? View.VISIBLE : View.GONE);
        weixin_layout.setVisibility(CompanyConfiguration.getInstance().isWxpaySupport() ? View.VISIBLE : View.GONE);
        union_layout.setVisibility(CompanyConfiguration.getInstance().isUnionpaySupport() ? View.VISIBLE : View.GONE);
        sumpay_layout.setVisibility(getResources().getBoolean(R.bool.sumPaySupport) ? View.VISIBLE : View.GONE);


        // One shared listener tells the methods apart by view id.
        OnPayClickListener listener = new OnPayClickListener();
        alipay_layout.setOnClickListener(listener);
        weixin_layout.setOnClickListener(listener);
        sumpay_layout.setOnClickListener(listener);
        union_layout.setOnClickListener(listener);

        balanceLay.setOnClickListener(listener);
        // Shows the starting amount; pay() overwrites it with the server's amount.
        payAmount.setText(NumberUtil.getFormatPrice(lPayAmount));

        if(!isWap) wealthEnable();
    }
    /**
     * Queries the wallet with argument 1 and hands the response to setupView; a business failure
     * is silent, while a network error shows a toast.
     */
    private void wealthEnable(){
        MKUserCenter.getMyWealth(1, new MKBusinessListener() {
            @Override
            public void onSuccess(MKBaseObject mkBaseObject) {
                MKWealthResponse mkWealthResponse = (MKWealthResponse) mkBaseObject;
                setupView(mkWealthResponse);
            }

            @Override
            public void onFail(MKBaseObject mkBaseObject) {

            }

            @Override
            public void onError() {
                UIUtil.toast(MarketingPayCenterActivity.this, getString(R.string.http_error));
            }
        });
    }
    /**
     * Ignores clicks within 500 ms of the last accepted one (accepted at 1000, then 1300 is
     * dropped and 1600 goes through), records payType on the order, and only on success calls
     * pay(); failures hide the loading view and show a toast.
     */
    private void updatePay(final int payType){

        long thisClick = System.currentTimeMillis();
        if (thisClick - lastClick < 500) {
            return;
        }
        lastClick = thisClick;
        showLoading(false);
        MKOrderCenter.updatePayment(orderUid, String.valueOf(payType), new MKBusinessListener() {
            @Override
            public void onSuccess(MKBaseObject mkBaseObject) {
                pay(payType);
            }
            @Override
            public void onFail(MKBaseObject mkBaseObject) {
                hideLoading();
                UIUtil.toast(MarketingPayCenterActivity.this, mkBaseObject.getMsg());
            }

            @Override
            public void onError() {
                hideLoading();
                UIUtil.toast(MarketingPayCenterActivity.this, getString(R.string.http_error));

            }
        });
    }

    /**
     * Fetches payment data for the recorded method; the server's pay_amount replaces lPayAmount
     * and the display before the switch dispatches on payType.
     */
    private void pay(final int payType){

        showLoading(false);
        MKOrderCenter.getPayment(orderUid, String.valueOf(payType), new MKBusinessListener() {
            @Override
            public void onSuccess(MKBaseObject baseObject) {
                MKPaymentResponse response = (MKPaymentResponse)baseObject;
                lPayAmount = response.getData().getPay_amount();
                payAmount.setText(NumberUtil.getFormatPrice(lPayAmount));

                hideLoading();
                switch (payType) {
                    case MKPay.ALIPAY:
                        // Alipay is started only when both params and its param string are
                        // present; otherwise this branch does nothing.
                        if(response.getData().getParams() != null && response.getData().getParams().getParam() != null) {
                            MKPay.aliPay(MarketingPayCenterActivity.this, response.getData().getParams().getParam(),
                                    new MKPay.PayServiceListener() {
                                        @Override
                                        public void onSuccess(PayResult payResult) {
                                            // Alipay reports through its listener, and both
                                            // outcomes are forwarded with payType 1.
                                            onEventMainThread(PayInfo.success().payType(1).build());
                                        }

                                        @Override
                                        public void onFail(PayResult payResult) {
                                            onEventMainThread(PayInfo.fail().payType(1).build());
                                        }
                                    });
                        }
                        break;

                    case MKPay.WEIXIN:
                        MKPay.weixinPay(MarketingPayCenterActivity.this, response.getData().getParams(), getString(R.string.wx_app_id));
                        break;

                    case MKPay.UNIONPAY:
                        // UnionPay receives only the tn from params; its outcome returns through
                        // onActivityResult as the pay_result extra.
                        MKPay.unionPay(MarketingPayCenterActivity.this, response.getData().getParams().getTn(), "00");
                        break;
                    case MKPay.SUMPAY:
                        MKPay.sumPay(MarketingPayCenterActivity.this, response.getData().getParams());
                        break;
                    case MKPay.BALANCE:
                        // Balance uses no external SDK: a successful getPayment is itself reported
                        // as success with payType 9.
                        onEventMainThread(PayInfo.success().payType(9).build());
                        break;

                }
            }

            @Override
            public void onFail(MKBaseObject baseObject) {

                hideLoading();
                UIUtil.toast(MarketingPayCenterActivity.this, baseObject.getMsg());
            }

            @Override
            public void onError() {

                hideLoading();
                UIUtil.toast(MarketingPayCenterActivity.this, getString(R.string.http_error));
            }
        });
    }

    /**
     * Maps the clicked row to an MKPay type; an id matching no case keeps the ALIPAY default.
     */
    class OnPayClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            int payType = MKPay.ALIPAY;

            switch (v.getId()){
                case R.id.weixin_layout:
                    payType = MKPay.WEIXIN;
                    break;
                case R.id.alipay_layout:
                    payType = MKPay.ALIPAY;
                    break;
                case R.id.sumpay_layout:
                    payType = MKPay.SUMPAY;
                    break;
                case R.id.union_pay_layout:
                    payType = MKPay.UNIONPAY;
                    break;
                case R.id.balance_layout:
                    // When the balance row is in the selected state, a "余额不足" toast is shown and
                    // no request is made.
                    if(v.isSelected()){
                        UIUtil.toast(MarketingPayCenterActivity.this, "余额不足");
                        return;
                    }
                    payType = MKPay.BALANCE;
                    break;
            }

            updatePay(payType);
        }
    }

    /**
     * Single exit for results: stamps the order uid and the current amount (server-updated once
     * pay() has run), toasts errDesc, then calls the callback; with a null callback nothing
     * happens at all.
     */
    public void onEventMainThread(PayInfo payInfo) {
        if(payCallback != null) {
            payInfo.setOrderUid(orderUid);
            payInfo.setAmount(lPayAmount);
            UIUtil.toast(this, payInfo.errDesc);
            payCallback.callBack(this, payInfo);
        }
    }
    /**
     * The UnionPay pay_result extra is checked for any request code and matched ignoring case;
     * values other than success, fail and cancel produce no callback.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(data != null) {
            //处理银联支付回调结果
            String union_result = data.getExtras().getString("pay_result");
            if (!TextUtils.isEmpty(union_result)) {
                if (union_result.equalsIgnoreCase("success")) {
                    onEventMainThread(PayInfo.success().payType(3).build());
                } else if (union_result.equalsIgnoreCase("fail")) {
                    onEventMainThread(PayInfo.fail().payType(3).build());
                } else if (union_result.equalsIgnoreCase("cancel")) {
                    onEventMainThread(PayInfo.fail().payType(3).errDesc("支付取消").build());
                }
            }
        }
        //处理sumpay支付的回调结果
        if (requestCode == SumpayPaymentActivity.SUMPAY_PAYMENT_REQUEST_CODE) {
            // Sumpay codes are compared only under Sumpay's request code; 34952 is the only one
            // reported as success, each other listed code reports failure with its own errDesc,
            // and codes not listed produce nothing.
            if (34953 == resultCode){
                Log.LogI("取消支付！");
                onEventMainThread(PayInfo.fail().payType(7).errDesc("支付取消").build());
            }else if (39321 == resultCode){
                Log.LogI("支付失败！");
                onEventMainThread(PayInfo.fail().payType(7).errDesc("支付失败").build());
            }else if (34952 == resultCode){
                Log.LogI("支付成功！");
                onEventMainThread(PayInfo.success().payType(7).build());
            }else if (39320 == resultCode){
                Log.LogI("支付结果未知！");
                onEventMainThread(PayInfo.fail().payType(7).errDesc("支付结果未知").build());
            }else if (34960 == resultCode){
                Log.LogI("错误的参数调用");
                onEventMainThread(PayInfo.fail().payType(7).errDesc("错误的参数调用").build());
            }else if (34962 == resultCode){
                Log.LogI("商户签名验签失败");
                onEventMainThread(PayInfo.fail().payType(7).errDesc("商户签名验签失败").build());
            }else if (34963 == resultCode){
                Log.LogI("系统错误");
                onEventMainThread(PayInfo.fail().payType(7).errDesc("系统错误").build());
            }
        }
    }
    /**
     * Takes the last listed account with wealth type 1. The balance row is visible only when the
     * launch is in-app, an account was found, and its amount is at least lPayAmount, e.g. 5000
     * against 4990 shows it and 4980 hides it.
     */
    private void setupView(MKWealthResponse response) {
        for(MKWealth wealth : response.getData().getWealth_account_list()) {
            if(wealth.getWealth_type() == 1) {
                balanceWealth = wealth.clone();
            }
        }

        balanceLay.setVisibility(!isWap && balanceWealth != null && balanceWealth.getAmount() >= lPayAmount ? View.VISIBLE : View.GONE);

        // The balance text is filled whenever an account was found, even when the row stays
        // hidden.
        if(balanceWealth != null) {
            balance.setText(NumberUtil.getFormatPrice(balanceWealth.getAmount()));
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the flag before tearing down the event bus, reversing the order used in onCreate.
        MKStorage.setBooleanValue(KEY_POST_EVENT, false);
        destroyEventBus(this);
        super.onDestroy();
    }
}
