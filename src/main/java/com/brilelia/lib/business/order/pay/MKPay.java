/*
 * Starts payments through four external channels and maps channel codes to display names. aliPay
 * runs the blocking PayTask call on a worker thread and hands its result string back through a
 * Handler to a PayServiceListener. weixinPay and unionPay pass a prepared request to their SDKs
 * and return at once. sumPay fills the plugin's shared Config singleton, builds and RSA-signs a
 * TransApplyParam, then launches SumpayPaymentActivity for a result. Results from the WeChat,
 * UnionPay and Sumpay paths are not reported through this class; they come back through the SDKs'
 * own callbacks or through onActivityResult.
 */
package com.brilelia.lib.business.order.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.IntDef;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import cn.velrivik.sumpay.plugin.activity.SumpayPaymentActivity;
import cn.velrivik.sumpay.plugin.config.Config;
import cn.velrivik.sumpay.plugin.data.param.TransApplyParam;
import cn.velrivik.sumpay.plugin.util.RSAUtil;

import com.alipay.sdk.app.PayTask;
import com.brilelia.lib.foundation.alipay.PayResult;
import com.brilelia.lib.utils.UIUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public class MKPay {
    /**
     * These are the channel codes, and the PAY_TYPE_ constants below repeat the same values.
     * BALANCE has a display name but no pay method in this class.
     */
    public static final int ALIPAY = 1;
    public static final int WEIXIN = 2;
    public static final int UNIONPAY = 3;
    public static final int SUMPAY = 7;
    public static final int BALANCE = 9;

    /*支付方式*/
    public static final int PAY_TYPE_ALIPAY = 1;
    public static final int PAY_TYPE_WEIXIN = 2;
    public static final int PAY_TYPE_UNIONPAY = 3;
    public static final int PAY_TYPE_SUMPAY = 7;

    /**
     * Limits annotated ints to the four PAY_TYPE_ codes at lint time; BALANCE (9) is outside this
     * set.
     */
    @IntDef({PAY_TYPE_ALIPAY, PAY_TYPE_WEIXIN, PAY_TYPE_UNIONPAY, PAY_TYPE_SUMPAY})
    public @interface MKPayTypeDef {
    }

    /**
     * Returns the Chinese label for a channel code, or an empty string for any other code. SUMPAY
     * has no case, so getPayName(7) returns "", while getPayName(9) returns the balance label.
     */
    public static String getPayName(int type) {
        String payName = "";

        switch (type) {
            case PAY_TYPE_ALIPAY:
                payName = "支付宝支付";
                break;
            case PAY_TYPE_WEIXIN:
                payName = "微信支付";
                break;
            case PAY_TYPE_UNIONPAY:
                payName = "银联支付";
                break;
            case BALANCE:
                payName = "余额支付";
                break;
        }

        return payName;
    }

    // 支付异常
    public static class MKPayIllegalArgumentException extends Exception {
        public MKPayIllegalArgumentException(String detailMessage) {
            super(detailMessage);
        }
    }

    /**
     * These are the what codes for Handler messages; the pay thread only ever posts SDK_PAY_FLAG.
     */
    private static final int SDK_PAY_FLAG = 1;

    private static final int SDK_CHECK_FLAG = 2;

    /**
     * Call this on a thread with a Looper, usually the UI thread, because new Handler() binds to
     * the calling thread's Looper and the listener callbacks run there. payInfo is the signed
     * order string and goes to PayTask.pay unchanged; with a null listener the result is dropped.
     */
    public static void aliPay(final Activity activity, final String payInfo, final PayServiceListener payListener) {
        try {
            Handler mHandler = new Handler() {
                @SuppressWarnings("unused")
                public void handleMessage(Message msg) {
                    // The raw result string is parsed first, and its resultStatus decides between
                    // success and failure.
                    PayResult payResult = new PayResult((String) msg.obj);
                    final String resultStatus = payResult.getResultStatus();
                    if (payListener == null) {
                        return;
                    }
                    if (msg == null || msg.obj == null) {
                        payListener.onFail(payResult);
                    } else {
                        switch (msg.what) {
                            case SDK_PAY_FLAG:
                                // 判断resultStatus 为“9000”则代表 支付成功，具体状态码代表含义可参考接口文档
                                if (TextUtils.equals(resultStatus, "9000")) {
                                    payListener.onSuccess(payResult);
                                } else {
                                    payListener.onFail(payResult);
                                }
                                break;
                            // Shows the raw result in a toast and calls neither listener method.
                            case SDK_CHECK_FLAG:
                                UIUtil.toast(activity, "检查结果为：" + msg.obj);
                                break;
                            default:
                                payListener.onFail(payResult);
                                break;
                        }
                    }
                }
            };

            // PayTask.pay blocks until the user leaves the Alipay SDK screen, so it runs off the
            // calling thread. The result string goes back as msg.obj under SDK_PAY_FLAG.
            final Thread payThread = new Thread() {
                public void run() {
                    PayTask alipay = new PayTask(activity);
                    String result = alipay.pay(payInfo);

                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };
            payThread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers wx_app_id with the WeChat API and sends a PayReq built from the server-supplied
     * parameters; no result comes back to the caller here. If payInfo is null, an empty PayReq is
     * sent.
     */
    public static void weixinPay(final Activity context, MKPaymentResponse.MKPayment.MKParam payInfo, final String wx_app_id) {
        IWXAPI msgApi;
        msgApi = WXAPIFactory.createWXAPI(context, wx_app_id);
        msgApi.registerApp(wx_app_id);
        PayReq request = new PayReq();

        if (null != payInfo) {
            // Each null or empty field is replaced with "0", so a reply that lacks prepayid sends
            // prepayId "0" instead of null.
            request.appId = TextUtils.isEmpty(payInfo.getAppid()) ? "0" : payInfo.getAppid();
            request.partnerId = TextUtils.isEmpty(payInfo.getPartnerid()) ? "0" : payInfo.getPartnerid();
            request.prepayId = TextUtils.isEmpty(payInfo.getPrepayid()) ? "0" : payInfo.getPrepayid();
            request.timeStamp = TextUtils.isEmpty(payInfo.getTimestamp()) ? "0" : payInfo.getTimestamp();
            request.packageValue = TextUtils.isEmpty(payInfo.getmPackage()) ? "0" : payInfo.getmPackage();
            request.nonceStr = TextUtils.isEmpty(payInfo.getNoncestr()) ? "0" : payInfo.getNoncestr();
            request.sign = TextUtils.isEmpty(payInfo.getSign()) ? "0" : payInfo.getSign();
        }

        msgApi.sendReq(request);
    }

    /**
     * @param tn      流水号
     * @param mMode   环境模式
     */
    public static void unionPay(Activity context, String tn, String mMode) {
        // Opens the UnionPay payment activity for transaction number tn in environment mMode; the
        // two null arguments are passed through as they are.
        UPPayAssistEx.startPayByJAR(context, com.unionpay.uppay.PayActivity.class, null, null, tn, mMode);
    }

    /**
     * Requires a non-null mkParam. It writes into the process-wide Config singleton, so values set
     * by an earlier call stay in effect when app_id or mch_private_key is missing this time; those
     * cases are only logged.
     */
    public static void sumPay(final Activity context, MKPaymentResponse.MKPayment.MKParam mkParam) {
        Config confign = Config.getInstabce();
        // The plugin is always switched to its release environment, whatever the parameters say.
        confign.setIsRelease(true);
        String app_id = mkParam.getApp_id();
        if (TextUtils.isEmpty(app_id)) {
            Log.e("Mkpay---SumPay", "app_id缺失！！！");
        } else {
            confign.setPLUG_IN_APP_ID(TextUtils.isEmpty(app_id) ? "" : app_id);
        }
        String mch_private_key = mkParam.getMch_private_key();
        if (TextUtils.isEmpty(mch_private_key)) {
            Log.e("Mkpay---SumPay", "mch_private_key密钥缺失！！！");
        } else {
            confign.setSUMPAY_PAYMENT_PRIVATE_KEY(mch_private_key);
        }

        // The request timestamp is the current local time as 14 digits, year through second,
        // formatted with the device default locale.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        String str = formatter.format(curDate);
        TransApplyParam param = new TransApplyParam();
        // Optional protocol fields fall back to defaults when the server leaves them empty:
        // version 1.0, the order-apply service name, JSON format, mobile terminal and RSA signing.
        param.setVersion(TextUtils.isEmpty(mkParam.getVersion()) ? "1.0" : mkParam.getVersion());
        param.setService(TextUtils.isEmpty(mkParam.getService()) ? "sumpay.mobile.trade.order.apply" : mkParam.getService());
        param.setFormat(TextUtils.isEmpty(mkParam.getFormat()) ? "JSON" : mkParam.getFormat());
        param.setTimestamp(str);
        param.setTerminal_type(TextUtils.isEmpty(mkParam.getTerminal_type()) ? "mobile" : mkParam.getTerminal_type());
        param.setSign_type(TextUtils.isEmpty(mkParam.getSign_type()) ? "RSA" : mkParam.getSign_type());
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // terminal_info is a one-entry JSON object whose imei value is the UUID derived by
        // getIMEI, not the raw device ID.
        param.setTerminal_info("{\"imei\":\"" + getIMEI(context, tm) + "\"}");

        param.setMer_id(mkParam.getMer_id()); // 商户ID
        param.setRec_cstno(mkParam.getRec_cstno()); // 收款电子账户号
        param.setCst_no(mkParam.getCstno());
        param.setCard_holder_name(mkParam.getCard_holder_name());
        param.setCre_no(mkParam.getCre_no());
        param.setOrder_no(mkParam.getOrder_no()); // 商户订单号
        param.setOrder_time(mkParam.getOrder_time()); // 订单时间
        param.setCur_type(mkParam.getCur_type()); // 币种
        param.setOrder_amt(mkParam.getOrder_amt()); // 订单金额
        param.setNotify_url(mkParam.getNotify_url()); // 后台异步通知地址

        param.setGoods_name(mkParam.getGoods_name());
        // The goods quantity is always sent as "1".
        param.setGoods_num(String.valueOf(1));
        param.setGoods_type(mkParam.getGoods_type());
        param.setLogistics(mkParam.getLogistics());
        param.setAddress(mkParam.getAddress()); // 收货地址
        param.setRemark(mkParam.getRemark()); // 备注信息

        Log.d("统统付——>>>", param.toString());
        // The signature covers param.toString() as it stands at this point, so every field must be
        // set before this line. The sign field is set afterwards and is not part of the signed
        // text.
        String sign = RSAUtil.sign(param.toString(), "utf-8");
        param.setSign(sign);

        Intent intent = new Intent(context, SumpayPaymentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("sumpayPaymentOrderInfo", param);
        intent.putExtras(bundle);
        // The outcome arrives in the caller's onActivityResult under SUMPAY_PAYMENT_REQUEST_CODE;
        // the order travels in the extras under the key sumpayPaymentOrderInfo.
        context.startActivityForResult(intent, SumpayPaymentActivity.SUMPAY_PAYMENT_REQUEST_CODE);
    }

    /**
     * Builds a per-device UUID from the device ID, SIM serial and ANDROID_ID instead of returning
     * the IMEI itself. The TelephonyManager calls need phone-state permission. Each value is
     * prefixed with "", so a null identifier becomes the text "null" and still hashes.
     */
    private static String getIMEI(Context context, TelephonyManager tm) {
        String tmDevice, tmSerial, androidId;
        tmDevice = "" + tm.getDeviceId();

        tmSerial = "" + tm.getSimSerialNumber();

        androidId = "" + Settings.Secure.getString(
                context.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // The high 64 bits are androidId.hashCode() sign-extended. The low 64 bits put the device
        // hash in the top half and OR in the serial hash. For example, a device hash of 1 and a
        // serial hash of 2 give low bits 0x0000000100000002. A negative serial hash sign-extends
        // and sets all top 32 bits.
        UUID deviceUuid = new UUID(
                androidId.hashCode(),
                ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
        String deviceId = deviceUuid.toString();
        return deviceId;
    }

    /**
     * 支付监听器
     */
    public interface PayServiceListener {
        /**
         * Called only for an SDK_PAY_FLAG result whose status is "9000", and on the Handler's
         * thread.
         */
        void onSuccess(PayResult result);

        /**
         * Called for any other status, an unexpected what code, or a null result object; in those
         * cases the PayResult may have an empty status.
         */
        void onFail(PayResult result);
    }
}
