/*
 * Builds the order-confirmation rows from cart items and shows each row's image, name, price,
 * quantity, services and SKU text. The constructor first flattens package items with unPackage and
 * then inserts one gift row for each discount that carries gifts, all into the adapter's own list.
 * getView binds from that list, reusing holders stored in each row view's tag. The four-argument
 * constructor only adds the auction flag that changes the price text.
 */
package com.lorbefen.mall.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilelia.lib.business.item.get.MKItem;
import com.brilelia.lib.business.item.get.MKItemDiscountInfo;
import com.brilelia.lib.business.item.get.MKItemMarketItem;
import com.brilelia.lib.business.shared.ItemService;
import com.brilelia.lib.business.trade.cart.MKCartItem;
import com.brilelia.lib.foundation.network.MKImage;
import com.lorbefen.mall.R;
import com.brilelia.lib.utils.AndroidUtil;
import com.lorbefen.mall.utils.NumberUtil;

import java.util.ArrayList;
import java.util.List;

public class CartOrderAdapter extends BaseAdapter {
    private List<MKCartItem> list = new ArrayList<MKCartItem>();
    private LayoutInflater mInflater;
    private Context context;
    /**
     * Shared field that is reassigned on every getView call; it only holds the holder of the row
     * being bound.
     */
    private ViewHolder holder;
    /**
     * Stays false when the three-argument constructor is used.
     */
    private boolean isAuctionUp;

    public CartOrderAdapter(Context context, List<MKCartItem> cartItems, MKItemDiscountInfo[] directDiscountList) {
        // Packages must be flattened before gifts are placed, because the gift search matches
        // item_uid on the flattened rows. A null cartItems throws inside unPackage.
        this.list.addAll(unPackage(cartItems));
        this.context = context;
        if (directDiscountList != null && directDiscountList.length > 0) {
            for (MKItemDiscountInfo item : directDiscountList) {
                // Discounts without gifts add nothing; when gifts exist, only the first one
                // becomes a row.
                if (item.getGift_list() == null || item.getGift_list().length <= 0) {
                    continue;
                }
                if (item.getItem_list() != null && item.getItem_list().size() > 0) {
                    // 通过该商品的第一个main goods_uid查到父商品位置position
                    MKItemMarketItem itemMarketItem = item.getItem_list().get(0);
                    // Only the first row with that item_uid gets the gift, and a discount whose
                    // main item is not in the list adds no row. Example: rows [A, B] and a
                    // discount on B with gift G give [A, B, G]; a later discount on A with gift H
                    // then gives [A, H, B, G].
                    for (int i = 0; i < this.list.size(); i++) {
                        MKCartItem orderItem = this.list.get(i);
                        if (itemMarketItem.getItem_uid().equals(orderItem.getItem_uid())) {
                            // Gift rows set only icon, name, price, quantity 1 and the gift flag,
                            // and no item_uid.
                            MKCartItem cartItem = new MKCartItem();
                            MKItem item1 = item.getGift_list()[0];
                            cartItem.setIcon_url(item1.getIcon_url());
                            cartItem.setItem_name(item1.getItem_name());
                            cartItem.setWireless_price(String.valueOf(item1.getWireless_price()));
                            cartItem.setNumber(1);
                            cartItem.setGift(true);
                            // 保证出现在父商品后面
                            this.list.add(i + 1, cartItem);
                            break;
                        }
                    }
                } else {
                    // A gift whose discount names no main item is appended after all rows.
                    MKCartItem cartItem = new MKCartItem();
                    MKItem item1 = item.getGift_list()[0];
                    cartItem.setIcon_url(item1.getIcon_url());
                    cartItem.setItem_name(item1.getItem_name());
                    cartItem.setWireless_price(String.valueOf(item1.getWireless_price()));
                    cartItem.setNumber(1);
                    cartItem.setGift(true);
                    this.list.add(this.list.size() , cartItem);
                }
            }
        }
        mInflater = LayoutInflater.from(context);
    }

    public CartOrderAdapter(Context context, List<MKCartItem> cartItems, MKItemDiscountInfo[] directDiscountList, boolean isAuctionUp) {
        this(context, cartItems, directDiscountList);
        this.isAuctionUp = isAuctionUp;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MKCartItem cartItem = list.get(position);
        // A fresh holder is built on every call, but when convertView is recycled it is replaced
        // by the holder stored in the row's tag.
        holder = new ViewHolder();
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_cart_order_product2,null);
            holder.orderProductTopLine = convertView.findViewById(R.id.order_product_top_line);
            holder.orderProductImage = (ImageView)convertView.findViewById(R.id.order_product_image);
            holder.orderProductName = (TextView)convertView.findViewById(R.id.order_product_name);
            holder.orderProductPrice = (TextView)convertView.findViewById(R.id.order_product_price);
            holder.orderProductNum = (TextView)convertView.findViewById(R.id.order_product_num);
            holder.skuDesc = (TextView) convertView.findViewById(R.id.skuDesc);
            holder.mServiceContainer = (ViewGroup) convertView.findViewById(R.id.service_container);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.orderProductImage.setImageResource(R.drawable.loading_default_img);
        // The placeholder and tag are reset before any load, so a recycled row never keeps the
        // previous row's picture or URL tag when the new item has no icon.
        holder.orderProductImage.setTag(null);
        holder.orderProductImage.setImageResource(R.drawable.loading_default_img);
        if (!TextUtils.isEmpty(cartItem.getIcon_url())) {
            holder.orderProductImage.setTag(cartItem.getIcon_url());
            MKImage.getInstance().getImage(cartItem.getIcon_url() , MKImage.ImageSize.SIZE_250 , holder.orderProductImage);
        }
        if (cartItem.isGift()) {
            // The three leading spaces make room for the icon: the ImageSpan covers only character
            // 0 with a 30x13 dp gift drawable, and the other two spaces separate it from the name.
            SpannableString spannableString = new SpannableString("   "+ cartItem.getItem_name());
            Drawable drawable = context.getResources().getDrawable(R.drawable.icon_gift);
            drawable.setBounds(0, 0, AndroidUtil.dpToPx(30, context), AndroidUtil.dpToPx(13, context));
            ImageSpan imageSpan =  new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
            spannableString.setSpan(imageSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.orderProductName.setText(spannableString);
        } else {
            holder.orderProductName.setText(cartItem.getItem_name());
        }

        // If NumberUtil formats the price as "9.90", the row shows "¥9.90"; auction items append
        // the deposit-deducted note only when isAuctionUp is set.
        String price = "¥" + NumberUtil.getFormatPrice(cartItem.getWireless_price());
        if (cartItem.getItem_type() == MKItem.ITEM_TYPE_AUCTION && isAuctionUp) {
            price = price + "（已扣除保证金）";
        } else {
            price = price + "";
        }

        holder.orderProductPrice.setText(price);
        holder.orderProductNum.setText("×" + cartItem.getNumber());

        // A recycled row still holds the previous item's service views, so the container is
        // cleared before it is refilled.
        holder.mServiceContainer.removeAllViews();

        if (cartItem.getService_list() != null && cartItem.getService_list().size() > 0) {
            for (ItemService service : cartItem.getService_list()) {
                View serviceView = mInflater.inflate(R.layout.view_service_in_order, holder.mServiceContainer, false);
                TextView desc = (TextView) serviceView.findViewById(R.id.desc);
                desc.setText(service.getService_name());

                TextView price2 = (TextView) serviceView.findViewById(R.id.price);
                price2.setText(NumberUtil.getFormatPrice(service.getService_price()));

                holder.mServiceContainer.addView(serviceView);
            }
        }

        holder.orderProductTopLine.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        //显示sku信息
        String item_sku_desc = cartItem.getSku_snapshot();
        String item_sku_desc1 = cartItem.getItem_sku_desc();
        // The SKU snapshot wins over the item SKU description, and the text is cleared when both
        // are empty so a recycled row shows no old SKU.
        if(!TextUtils.isEmpty(item_sku_desc)){
            holder.skuDesc.setText(item_sku_desc);
        }else if(!TextUtils.isEmpty(item_sku_desc1)){
            holder.skuDesc.setText(item_sku_desc1);
        }else{
            holder.skuDesc.setText("");
        }
        return convertView;
    }

    /**
     * Expands each package (an item whose activity_info has a null activity_uid) into its member
     * items. Other items, including those with an activity uid, pass through unchanged.
     */
    private List<MKCartItem> unPackage(List<MKCartItem> cartItems) {
        List<MKCartItem> result = new ArrayList<MKCartItem>();
        for (MKCartItem cartItem : cartItems) {
            if (cartItem.getActivity_info() != null && cartItem.getActivity_info().getActivity_uid() == null) {
                if (cartItem.getActivity_info().getActivity_uid() == null) {
                    for (MKCartItem cartItem1 : cartItem.getActivity_info().getItem_list()) {
                        // Member quantities are scaled by the package quantity in place: a package
                        // of 2 whose member has number 3 gives a row of 6. The member objects
                        // themselves are changed, so running this again on the same objects
                        // multiplies again.
                        cartItem1.setNumber(cartItem.getNumber() * cartItem1.getNumber());
                        result.add(cartItem1);
                    }
                }
            } else {
                result.add(cartItem);
            }
        }
        return result;
    }

    private class ViewHolder {
        public View orderProductTopLine;
        public ImageView orderProductImage;
        public TextView orderProductName;
        public TextView orderProductPrice;
        public TextView orderProductNum;
        public TextView skuDesc;
        public ViewGroup mServiceContainer;
    }
}
