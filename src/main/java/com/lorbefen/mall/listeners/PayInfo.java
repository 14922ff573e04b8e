/*
 * Carries one payment outcome: the success flag, pay type, amount, order id and a description.
 * Instances come from Builder, usually started by success() or fail(), which preset the flag and a
 * default description; the setters still allow changes afterwards. The pay callbacks read it to
 * decide where to navigate.
 */
package com.lorbefen.mall.listeners;

import com.brilelia.lib.business.order.pay.MKPay;

import java.io.Serializable;

public class PayInfo implements Serializable {
    private boolean success;
    private int payType;
    private long amount;
    public String errDesc;
    public String orderUid;

    /**
     * Copies every Builder field; anything never set keeps its default, so payType and amount are
     * 0 and orderUid is null.
     */
    public PayInfo(Builder builder) {
        this.success = builder.success;
        this.payType = builder.payType;
        this.amount = builder.amount;
        this.orderUid = builder.orderUid;
        this.errDesc = builder.errDesc;
    }

    public String getOrderUid() {
        return orderUid;
    }

    public void setOrderUid(String orderUid) {
        this.orderUid = orderUid;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(@MKPay.MKPayTypeDef int payType) {
        this.payType = payType;
    }

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getErrDesc() {
        return errDesc;
    }

    public void setErrDesc(String errDesc) {
        this.errDesc = errDesc;
    }

    public static Builder success() {
        // Either preset can be overridden, since a later errDesc call on the returned Builder
        // replaces the default text.
        return new Builder().success(true).errDesc("支付成功");
    }

    public static Builder fail() {
        return new Builder().success(false).errDesc("支付失败");
    }

    /**
     * Each setter returns this so calls chain; build can run more than once, giving separate
     * PayInfo objects with the same values.
     */
    public static class Builder {
        private boolean success;
        private int payType;
        public String orderUid;
        private long amount;
        public String errDesc;

        public Builder success(boolean success) {
            this.success = success;
            return this;
        }

        public Builder payType(@MKPay.MKPayTypeDef int payType) {
            this.payType = payType;
            return this;
        }

        public Builder orderUid(String orderUid) {
            this.orderUid = orderUid;
            return this;
        }

        public Builder amount(long amount) {
            this.amount = amount;
            return this;
        }

        public Builder errDesc(String errDesc) {
            this.errDesc = errDesc;
            return this;
        }

        public PayInfo build() {
            return new PayInfo(this);
        }
    }
}
