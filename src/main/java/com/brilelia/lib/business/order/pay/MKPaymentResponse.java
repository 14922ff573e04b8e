/*
 * Carries the backend's reply to a payment request, read by Gson: getData returns the MKPayment
 * under data, which holds the amount as a long and one MKParam of string fields. No field has a
 * setter, so only deserialization fills them. Any key the reply lacks leaves its field null, or
 * pay_amount at 0. The getters return the stored values as they are, so the caller picks the
 * fields of its channel and checks them for null itself.
 */
package com.brilelia.lib.business.order.pay;

import com.brilelia.lib.business.base.MKBaseResponse;
import com.google.gson.annotations.SerializedName;

/**
 * What the app needs to pay an order: the amount (cents) and the parameters of the chosen payment
 * channel (Alipay param, UnionPay tn, WeChat pay request, Sumpay order).
 */
public class MKPaymentResponse extends MKBaseResponse {

    /**
     * Null when the reply has no data object, so callers check it before reading the amount or
     * params.
     */
    private MKPayment data;

    /**
     * Narrows the base class's return type to MKPayment, so callers need no cast.
     */
    @Override
    public MKPayment getData() {
        return data;
    }

    public static class MKPayment {

        /**
         * Whole cents as a long, e.g. 1999 is 19.99; a missing key gives 0.
         */
        private long pay_amount;
        /**
         * Null when the reply carries no params object.
         */
        private MKParam params;

        public long getPay_amount() {
            return pay_amount;
        }

        public MKParam getParams() {
            return params;
        }

        /**
         * One flat holder for the fields of every channel; each field except mPackage maps to the
         * JSON key of the same name.
         */
        public static class MKParam {

            private String param;
            private String tn;
            /**
             * Kept as strings exactly as the reply sends them, timestamp included, so nothing here
             * parses or reformats them.
             */
            private String appid;
            private String partnerid;
            private String prepayid;
            private String timestamp;
            /**
             * package is a Java keyword, so this annotation maps that JSON key onto mPackage; the
             * field may be renamed, but without the annotation it would stay null.
             */
            @SerializedName("package")
            private String mPackage;
            private String noncestr;
            private String sign;
            /**
             * app_id is a separate key from appid above; each is read only from its own JSON name.
             */
            private String app_id;
            private String mch_private_key;
            private String version;
            private String service;
            private String format;
            private String terminal_type;
            private String sign_type;
            private String mer_id;
            private String rec_cstno;
            private String cstno;
            private String card_holder_name;
            private String cre_no;
            private String order_no;
            private String order_time;
            private String cur_type;
            /**
             * order_amt is text, unlike pay_amount, so it keeps whatever format the reply uses.
             */
            private String order_amt;
            private String notify_url;
            private String goods_name;
            private String goods_type;
            private String logistics;
            private String address;
            private String remark;

            public String getParam() {
                return param;
            }

            public String getTn() {
                return tn;
            }

            public String getAppid() {
                return appid;
            }

            public String getPartnerid() {
                return partnerid;
            }

            public String getPrepayid() {
                return prepayid;
            }

            public String getTimestamp() {
                return timestamp;
            }

            /**
             * The getter's name follows the field mPackage, not the JSON key.
             */
            public String getmPackage() {
                return mPackage;
            }

            public String getNoncestr() {
                return noncestr;
            }

            public String getSign() {
                return sign;
            }

            public String getApp_id() {
                return app_id;
            }

            public String getMch_private_key() {
                return mch_private_key;
            }

            public String getVersion() {
                return version;
            }

            public String getService() {
                return service;
            }

            public String getFormat() {
                return format;
            }

            public String getTerminal_type() {
                return terminal_type;
            }

            public String getSign_type() {
                return sign_type;
            }

            public String getMer_id() {
                return mer_id;
            }

            public String getRec_cstno() {
                return rec_cstno;
            }

            public String getCstno() {
                return cstno;
            }

            public String getCard_holder_name() {
                return card_holder_name;
            }

            public String getCre_no() {
                return cre_no;
            }

            public String getOrder_no() {
                return order_no;
            }

            public String getOrder_time() {
                return order_time;
            }

            public String getCur_type() {
                return cur_type;
            }

            public String getOrder_amt() {
                return order_amt;
            }

            public String getNotify_url() {
                return notify_url;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getGoods_type() {
                return goods_type;
            }

            public String getLogistics() {
                return logistics;
            }

            public String getAddress() {
                return address;
            }

            public String getRemark() {
                return remark;
            }
        }
    }
}
