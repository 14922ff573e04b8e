/*
 * Holds one product as a Serializable bean: prices, sale window and quantity limits, images, SKUs,
 * properties, brand, labels, services, discounts and extra info, each with a getter and setter.
 * Besides that data it carries four boolean flags for editing and selecting the item in a
 * collection list and in browsing history, all false until a setter changes them. The ITEM_TYPE_*
 * constants give item_type codes, SUPPORT_STORE is a string code, and peekIsHigo derives a yes or
 * no answer from higo_mark. Getters hand back the stored arrays and lists themselves, so changes
 * made through them change the item.
 */
package com.brilelia.lib.business.item.get;

import com.brilelia.lib.business.shared.HigoExtraInfo;

import java.io.Serializable;
import java.util.List;

public class MKItem implements Serializable {

    private HigoExtraInfo higo_extra_info;

    /**
     * Item type codes 13 to 16; setItem_type tags its parameter with ItemTypeDef, but that
     * annotation lists none of these values, so any int is accepted.
     */
    public static final int ITEM_TYPE_GROUP_BUY = 14;
    public static final int ITEM_TYPE_SECKILL = 13;
    public static final int ITEM_TYPE_AUCTION = 15;
    public static final int ITEM_TYPE_AUCTION_DEPOSIT = 16;
    /**
     * Kept as a String, so comparisons against it must use equals rather than ==.
     */
    public static final String SUPPORT_STORE = "1";

    /**
     * Read only by peekIsHigo: the value 1 counts as Higo, while the default 0 and every other
     * number do not.
     */
    private int higo_mark;

    private int item_type;
    private String supply_base;
    private String item_uid;
    private String item_name;
    private long seller_id;
    private long category_id;
    private String icon_url;
    private String desc_url;
    private String delivery_type;
    private long market_price;
    private long wireless_price;
    private String sale_begin;
    private String sale_end;
    private long sale_min_num;
    private long sale_max_num;
    private int status;
    private MKItemImage[] item_image_list;
    private long promotion_price;

    /**
     * The lists start null when nothing sets them, so callers that iterate must handle null.
     */
    private List<MKItemLabel> item_label_list;

    public List<MKItemLabel> getItem_label_list() {
        return item_label_list;
    }

    public void setItem_label_list(List<MKItemLabel> item_label_list) {
        this.item_label_list = item_label_list;
    }

    private List<MKAddedServiceType> service_type_list;

    public List<MKAddedServiceType> getService_type_list() {
        return service_type_list;
    }

    public void setService_type_list(List<MKAddedServiceType> service_type_list) {
        this.service_type_list = service_type_list;
    }

    private MKItemExtraInfo item_extra_info;

    public MKItemExtraInfo getItem_extra_info() {
        return item_extra_info;
    }

    public void setItem_extra_info(MKItemExtraInfo item_extra_info) {
        this.item_extra_info = item_extra_info;
    }

    private MKItemDiscountInfo[] discount_info_list;

    public MKItemDiscountInfo[] getDiscount_info_list() {
        return discount_info_list;
    }

    public void setDiscount_info_list(MKItemDiscountInfo[] discount_info_list) {
        this.discount_info_list = discount_info_list;
    }

    /**
     * limit_buy_count is declared below its accessors, which Java permits; it stays 0 until set.
     */
    public int getLimit_buy_count() {
        return limit_buy_count;
    }

    public void setLimit_buy_count(int limit_buy_count) {
        this.limit_buy_count = limit_buy_count;
    }

    private int limit_buy_count; // 限购数量

    private String corner_icon_url;

    public String getCorner_icon_url() {
        return corner_icon_url;
    }

    public void setCorner_icon_url(String corner_icon_url) {
        this.corner_icon_url = corner_icon_url;
    }

    public String getSupply_base() {
        return supply_base;
    }

    public void setSupply_base(String supply_base) {
        this.supply_base = supply_base;
    }

    public String getItem_uid() {
        return item_uid;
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

    public long getSeller_id() {
        return seller_id;
    }

    public void setSeller_id(long seller_id) {
        this.seller_id = seller_id;
    }

    public long getCategory_id() {
        return category_id;
    }

    public void setCategory_id(long category_id) {
        this.category_id = category_id;
    }

    public int getItem_type() {
        return item_type;
    }

    /**
     * ItemTypeDef has no members, so it restricts nothing at compile time or at run time.
     */
    public void setItem_type(@ItemTypeDef int item_type) {
        this.item_type = item_type;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public String getDesc_url() {
        return desc_url;
    }

    public void setDesc_url(String desc_url) {
        this.desc_url = desc_url;
    }

    public String getDelivery_type() {
        return delivery_type;
    }

    public void setDelivery_type(String delivery_type) {
        this.delivery_type = delivery_type;
    }

    /**
     * Prices are long values kept per field; nothing in this class relates market, wireless and
     * promotion prices to one another.
     */
    public long getMarket_price() {
        return market_price;
    }

    public void setMarket_price(long market_price) {
        this.market_price = market_price;
    }

    public long getWireless_price() {
        return wireless_price;
    }

    public void setWireless_price(long wireless_price) {
        this.wireless_price = wireless_price;
    }

    /**
     * Sale begin and end are plain strings, so this class neither parses nor checks their order.
     */
    public String getSale_begin() {
        return sale_begin;
    }

    public void setSale_begin(String sale_begin) {
        this.sale_begin = sale_begin;
    }

    public String getSale_end() {
        return sale_end;
    }

    public void setSale_end(String sale_end) {
        this.sale_end = sale_end;
    }

    /**
     * Minimum and maximum sale counts are stored independently; nothing here enforces min not
     * above max.
     */
    public long getSale_min_num() {
        return sale_min_num;
    }

    public void setSale_min_num(long sale_min_num) {
        this.sale_min_num = sale_min_num;
    }

    public long getSale_max_num() {
        return sale_max_num;
    }

    public void setSale_max_num(long sale_max_num) {
        this.sale_max_num = sale_max_num;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returns the stored array itself, not a copy, so writing into it changes this item's images.
     */
    public MKItemImage[] getItem_image_list() {
        return item_image_list;
    }

    public void setItem_image_list(MKItemImage[] item_image_list) {
        this.item_image_list = item_image_list;
    }

    public long getPromotion_price() {
        return promotion_price;
    }

    public void setPromotion_price(long promotion_price) {
        this.promotion_price = promotion_price;
    }

    /**
     * Returns the stored SKU array directly; edits to its elements change this item's SKUs.
     */
    public MKItemSku[] getItem_sku_list() {
        return item_sku_list;
    }

    public void setItem_sku_list(MKItemSku[] item_sku_list) {
        this.item_sku_list = item_sku_list;
    }

    private MKItemSku[] item_sku_list;

    // 收藏：是否可编辑
    private boolean isCollectionAllowEdit = false;

    /**
     * The field is named isCollectionAllowEdit but the setter drops the is prefix, so under
     * JavaBeans naming the property reads as collectionAllowEdit.
     */
    public boolean isCollectionAllowEdit() {
        return isCollectionAllowEdit;
    }

    public void setCollectionAllowEdit(boolean isCollectionAllowEdit) {
        this.isCollectionAllowEdit = isCollectionAllowEdit;
    }

    private MKItemSkuProperty[] sku_property_list;

    /**
     * Item-level SKU property list, separate from the list each MKItemSku carries; nothing here
     * keeps the two in step.
     */
    public MKItemSkuProperty[] getSku_property_list() {
        return sku_property_list;
    }

    public void setSku_property_list(MKItemSkuProperty[] sku_property_list) {
        this.sku_property_list = sku_property_list;
    }

    private MKItemProperty[] item_property_list;
    private MKItemBizProperty[] biz_property_list;

    public MKItemProperty[] getItem_property_list() {
        return item_property_list;
    }

    public void setItem_property_list(MKItemProperty[] item_property_list) {
        this.item_property_list = item_property_list;
    }

    public MKItemBizProperty[] getBiz_property_list() {
        return biz_property_list;
    }

    public void setBiz_property_list(MKItemBizProperty[] biz_property_list) {
        this.biz_property_list = biz_property_list;
    }

    private MKItemBrand item_brand;

    public MKItemBrand getItem_brand() {
        return item_brand;
    }

    public void setItem_brand(MKItemBrand item_brand) {
        this.item_brand = item_brand;
    }

    // 收藏：是否被选中
    private boolean isCollectionSelect = false;

    /**
     * Selection flag for the collection list; it starts false and changes only through
     * setCollectionSelect.
     */
    public boolean isCollectionSelect() {
        return isCollectionSelect;
    }

    public void setCollectionSelect(boolean isCollectionSelect) {
        this.isCollectionSelect = isCollectionSelect;
    }

    // 浏览历史是否可编辑
    private boolean isHistoryAllowEdit = false;

    /**
     * Edit flag for browsing history, independent of the collection flags above; setting one does
     * not affect the other.
     */
    public boolean isHistoryAllowEdit() {
        return isHistoryAllowEdit;
    }

    public void setHistoryAllowEdit(boolean isHistoryAllowEdit) {
        this.isHistoryAllowEdit = isHistoryAllowEdit;
    }

    // 浏览历史是否被选中
    private boolean isHistorySelect = false;

    public boolean isHistorySelect() {
        return isHistorySelect;
    }

    public void setHistorySelect(boolean isHistorySelect) {
        this.isHistorySelect = isHistorySelect;
    }

    private long sales_remain_time; // 限购剩余时间

    public long getSales_remain_time() {
        return sales_remain_time;
    }

    public void setSales_remain_time(long sales_remain_time) {
        this.sales_remain_time = sales_remain_time;
    }

    public int getHigo_mark() {
        return higo_mark;
    }

    public void setHigo_mark(int higo_mark) {
        this.higo_mark = higo_mark;
    }

    public HigoExtraInfo getHigo_extra_info() {
        return higo_extra_info;
    }

    public void setHigo_extra_info(HigoExtraInfo higo_extra_info) {
        this.higo_extra_info = higo_extra_info;
    }

    /**
     * Returns true only when higo_mark equals 1. For example, higo_mark 1 gives true, while 0 or 2
     * gives false.
     */
    public boolean peekIsHigo() {
        return 1 == this.higo_mark;
    }

    @interface ItemTypeDef {
    }

}
