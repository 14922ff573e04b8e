/*
 * Builds one signed request per order step and passes it to the MKNetworkWrap singleton. Objects
 * and lists such as the order, refund lines and comments travel as JSON text in a single string
 * param. The order_uid from addOrder's reply is what getOrderDetail, getPayment, updatePayment,
 * refundOrder and commentOrder take. Only addOrder, getOrderDetail, getPayment and the refund
 * reason list parse into a typed reply; the others parse into the common MKBaseResponse.
 */
package com.brilelia.lib.business.order;

import com.brilelia.lib.business.base.MKBaseResponse;
import com.brilelia.lib.business.base.MKBusinessListener;
import com.brilelia.lib.business.base.MKUrl;
import com.brilelia.lib.business.order.add.MKAddOrderResponse;
import com.brilelia.lib.business.order.comment.MKOrderComment;
import com.brilelia.lib.business.order.get.MKOrder;
import com.brilelia.lib.business.order.get.MKOrderDetailResponse;
import com.brilelia.lib.business.order.pay.MKPaymentResponse;
import com.brilelia.lib.business.order.refund.MKGetOrderRefundReasonListResponse;
import com.brilelia.lib.business.order.refund.MKOrderRefund;
import com.brilelia.lib.business.wrap.MKNetworkWrap;
import com.brilelia.lib.utils.ApiUtils;
import com.brilelia.lib.utils.JSONUtil;

import java.util.HashMap;
import java.util.List;

/**
 * Static entry points for orders: creating one, the parameters to pay it, its payment type,
 * refunds and comments.
 */
public class MKOrderCenter {

    public static void addOrder(MKOrder order, MKBusinessListener listener) {
        HashMap<String, String> param = ApiUtils.getCommonParams();
        // The order is serialized as it stands, so every field set on it, including a nested
        // consignee and its lines, goes out in this one value.
        param.put("order", JSONUtil.objectToJson(order));
        param.put("api_sign", ApiUtils.getApiSign(param));
        MKNetworkWrap.getInstance().post(MKUrl.ORDER_ADD, param, MKAddOrderResponse.class, listener);
    }

    /**
     * pay_type: "1" Alipay, "2" WeChat pay, "3" UnionPay, "7" Sumpay, "9" the user's balance.
     */
    public static void getOrderDetail(String order_uid, MKBusinessListener listener) {
        HashMap<String, String> param = ApiUtils.getCommonParams();
        param.put("order_uid", order_uid);
        param.put("api_sign", ApiUtils.getApiSign(param));
        MKNetworkWrap.getInstance().get(MKUrl.ORDER_DETAIL, param, MKOrderDetailResponse.class, listener);
    }

    /**
     * getPayment posts to get the data to pay with and parses MKPaymentResponse. updatePayment
     * sends the same two keys to another URL and parses only the base reply.
     */
    public static void getPayment(String order_uid, String pay_type, MKBusinessListener listener) {
        HashMap<String, String> param = ApiUtils.getCommonParams();
        param.put("order_uid", order_uid);
        param.put("pay_type", pay_type);
        param.put("api_sign", ApiUtils.getApiSign(param));
        MKNetworkWrap.getInstance().post(MKUrl.ORDER_PAYMENT, param, MKPaymentResponse.class, listener);
    }

    public static void updatePayment(String order_uid, String pay_type, MKBusinessListener listener) {
        HashMap<String, String> param = ApiUtils.getCommonParams();
        param.put("order_uid", order_uid);
        param.put("pay_type", pay_type);
        param.put("api_sign", ApiUtils.getApiSign(param));
        MKNetworkWrap.getInstance().post(MKUrl.ORDER_UPDATE_PAYMENT, param, MKBaseResponse.class, listener);
    }

    public static void getOrderRefundReasonList(MKBusinessListener listener) {
        // This call adds no param of its own, so the signature covers only the common params.
        HashMap<String, String> param = ApiUtils.getCommonParams();
        param.put("api_sign", ApiUtils.getApiSign(param));
        MKNetworkWrap.getInstance().get(MKUrl.ORDER_REFUND_REASON_LIST, param, MKGetOrderRefundReasonListResponse.class, listener);
    }

    public static void refundOrder(String order_uid, List<MKOrderRefund> refund_list, MKBusinessListener listener) {
        HashMap<String, String> param = ApiUtils.getCommonParams();
        param.put("order_uid", order_uid);
        // The whole list becomes one JSON array, so every refunded line of the order goes in a
        // single call.
        param.put("refund_list", JSONUtil.objectToJson(refund_list));
        param.put("api_sign", ApiUtils.getApiSign(param));
        MKNetworkWrap.getInstance().post(MKUrl.ORDER_REFUND, param, MKBaseResponse.class, listener);
    }

    public static void commentOrder(String order_uid, List<MKOrderComment> comment_list, MKBusinessListener listener) {
        HashMap<String, String> param = ApiUtils.getCommonParams();
        param.put("order_uid", order_uid);
        // Each comment's image_list must already hold uploaded URLs, since the local photo paths
        // are transient and are not what this request sends.
        param.put("comment_list", JSONUtil.objectToJson(comment_list));
        param.put("api_sign", ApiUtils.getApiSign(param));
        MKNetworkWrap.getInstance().post(MKUrl.ORDER_COMMENT, param, MKBaseResponse.class, listener);
    }
}
