/*
 * Serves one shape for both directions: setters fill what the app sends to addOrder, getters
 * expose what the server fills on order reads, and the object is turned to JSON in one piece.
 * Nested types cover order lines, the activity that groups lines, parcels with their tracking
 * steps, the pick-up store, and a bare sku and number pair for multi-shop settlement. Each type is
 * Serializable, so an order can also pass through Java serialization.
 */
package com.brilelia.lib.business.order.get;

import com.brilelia.lib.business.consignee.MKConsignee;
import com.brilelia.lib.business.shared.ItemService;

import java.io.Serializable;
import java.util.List;

/**
 * An order: what the app sends to create one (invoice, source, payment, consignee or store, items)
 * and what it reads back. Amounts are cents.
 */
public class MKOrder implements Serializable {

    private String order_uid;
    /**
     * order_status is an int here, while MKAddOrderResponse gives the status as a String such as
     * "30", so comparing the two needs a conversion.
     */
    private int order_status;
    private boolean is_invoice;
    private int source_type;
    private String attach_info;
    private int payment_id;
    /**
     * An address can be given as a whole MKConsignee or by consignee_uid, with store_uid for an
     * order tied to a store.
     */
    private MKConsignee consignee;
    private String consignee_uid;
    private String store_uid;
    /**
     * The setter stores the caller's array itself, not a copy, so later changes to its elements
     * show in this order.
     */
    private OrderItem[] order_item_list;
    /** Checkout's coupon, points and balance (cents) put toward the order. */
    private String coupon_uid;
    private long use_point_amount;
    private long use_balance_amount;
    /** Read back with the order's detail: the amount to pay and the pick-up or delivering store. */
    private long pay_amount;
    private OrderStore store;

    /**
     * One line of the order.
     */
    public class OrderItem implements Serializable {

        /**
         * OrderItem is an inner class, so each one needs an enclosing MKOrder, built as order.new
         * OrderItem(). It holds a hidden reference to that order, which Java serialization also
         * writes.
         */
        private String sku_uid;
        private String item_uid;
        private String item_name;
        private String icon_url;
        private String item_image_url;
        private String sku_snapshot;
        private String item_sku_desc;
        private long seller_id;
        private int item_type;
        private int number;
        /**
         * Of the amounts only price has a setter. unit_price, payment_amount, discount_amount and
         * point_amount come only from server replies and read 0 on a line built in code.
         */
        private long price;
        private long unit_price;
        private long payment_amount;
        private long discount_amount;
        private long point_amount;
        /**
         * refund_status and delivery_mark are read-only ints filled by the server.
         */
        private int refund_status;
        private int delivery_mark;
        /**
         * setService_list stores the given list itself, so the same services go out with the line
         * when the order is serialized.
         */
        private List<ItemService> service_list;
        private ActivityInfo activity_info;

        public String getSku_uid() {
            return sku_uid;
        }

        public void setSku_uid(String sku_uid) {
            this.sku_uid = sku_uid;
        }

        public void setItem_uid(String item_uid) {
            this.item_uid = item_uid;
        }

        public String getItem_name() {
            return item_name;
        }

        public void setItem_name(String item_name) {
            this.item_name = item_name;
        }

        public String getIcon_url() {
            return icon_url;
        }

        public void setIcon_url(String icon_url) {
            this.icon_url = icon_url;
        }

        public String getItem_image_url() {
            return item_image_url;
        }

        public String getSku_snapshot() {
            return sku_snapshot;
        }

        public void setSku_snapshot(String sku_snapshot) {
            this.sku_snapshot = sku_snapshot;
        }

        public String getItem_sku_desc() {
            return item_sku_desc;
        }

        public void setSeller_id(long seller_id) {
            this.seller_id = seller_id;
        }

        public void setItem_type(int item_type) {
            this.item_type = item_type;
        }

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public long getPrice() {
            return price;
        }

        public void setPrice(long price) {
            this.price = price;
        }

        public long getUnit_price() {
            return unit_price;
        }

        public long getPayment_amount() {
            return payment_amount;
        }

        public long getDiscount_amount() {
            return discount_amount;
        }

        public long getPoint_amount() {
            return point_amount;
        }

        public int getRefund_status() {
            return refund_status;
        }

        public int getDelivery_mark() {
            return delivery_mark;
        }

        public void setService_list(List<ItemService> service_list) {
            this.service_list = service_list;
        }

        public ActivityInfo getActivity_info() {
            return activity_info;
        }

        public void setActivity_info(ActivityInfo activity_info) {
            this.activity_info = activity_info;
        }
    }

    /**
     * The activity (sale set, barter) an order line belongs to, with its lines.
     */
    public static class ActivityInfo implements Serializable {

        /**
         * ActivityInfo is static, but its item_list holds inner OrderItem objects, each still
         * bound to some MKOrder.
         */
        private String activity_uid;
        private List<OrderItem> item_list;

        public String getActivity_uid() {
            return activity_uid;
        }

        public void setActivity_uid(String activity_uid) {
            this.activity_uid = activity_uid;
        }

        public List<OrderItem> getItem_list() {
            return item_list;
        }

        public void setItem_list(List<OrderItem> item_list) {
            this.item_list = item_list;
        }
    }

    /**
     * One parcel of the order, with the carrier's tracking steps.
     */
    public static class Delivery_info implements Serializable {

        private String delivery_code;
        private String delivery_company;
        /**
         * Tracking steps are pairs of op_time and content strings; op_time stays text and is never
         * parsed into a time here.
         */
        private Delivery_detail[] delivery_detail_list;

        public String getDelivery_code() {
            return delivery_code;
        }

        public String getDelivery_company() {
            return delivery_company;
        }

        public Delivery_detail[] getDelivery_detail_list() {
            return delivery_detail_list;
        }

        public static class Delivery_detail implements Serializable {

            private String op_time;
            private String content;

            public String getOp_time() {
                return op_time;
            }

            public String getContent() {
                return content;
            }
        }
    }

    /**
     * The store an order is picked up at.
     */
    public static class OrderStore implements Serializable {

        private String store_name;
        private String store_mobile;
        private String store_address;

        public String getStore_name() {
            return store_name;
        }

        public String getStore_mobile() {
            return store_mobile;
        }

        public String getStore_address() {
            return store_address;
        }
    }

    /**
     * An item of a shop's order in a multi-shop settlement.
     */
    public static class MultiOrderItem implements Serializable {

        /**
         * Setters only: the app builds these to send, and sku_uid with number is all a line
         * carries.
         */
        private String sku_uid;
        private int number;

        public void setSku_uid(String sku_uid) {
            this.sku_uid = sku_uid;
        }

        public void setNumber(int number) {
            this.number = number;
        }
    }

    public String getOrder_uid() {
        return order_uid;
    }

    public int getOrder_status() {
        return order_status;
    }

    /**
     * These setters take values as given; is_invoice, source_type, attach_info and payment_id
     * reach the server only as part of the order's JSON.
     */
    public void setIs_invoice(boolean is_invoice) {
        this.is_invoice = is_invoice;
    }

    public void setSource_type(int source_type) {
        this.source_type = source_type;
    }

    public void setAttach_info(String attach_info) {
        this.attach_info = attach_info;
    }

    public void setPayment_id(int payment_id) {
        this.payment_id = payment_id;
    }

    public void setConsignee(MKConsignee consignee) {
        this.consignee = consignee;
    }

    public void setConsignee_uid(String consignee_uid) {
        this.consignee_uid = consignee_uid;
    }

    public void setStore_uid(String store_uid) {
        this.store_uid = store_uid;
    }

    public void setOrder_item_list(OrderItem[] order_item_list) {
        this.order_item_list = order_item_list;
    }

    /**
     * Returns the stored array itself, so a caller that edits an element edits this order.
     */
    public OrderItem[] getOrder_item_list() {
        return order_item_list;
    }

    public MKConsignee getConsignee() {
        return consignee;
    }

    /**
     * Nothing here sets store, so this returns null on an order built in code; only a parsed reply
     * fills it.
     */
    public OrderStore getStore() {
        return store;
    }

    /**
     * pay_amount also has no setter, so it reads 0 on an order built for addOrder.
     */
    public long getPay_amount() {
        return pay_amount;
    }

    public void setCoupon_uid(String coupon_uid) {
        this.coupon_uid = coupon_uid;
    }

    /**
     * Points and balance default to 0, and the coupon to null, until checkout sets them.
     */
    public void setUse_point_amount(long use_point_amount) {
        this.use_point_amount = use_point_amount;
    }

    public void setUse_balance_amount(long use_balance_amount) {
        this.use_balance_amount = use_balance_amount;
    }
}
