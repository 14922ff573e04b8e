/*
 * Shows the products of one order in a list, flattening activity bundles into one row per
 * displayed item. unPackage runs once in the constructor and wraps each entry, attaching its outer
 * bundle item when the bundle has no activity uid. getView reads the wrapper for name, image,
 * attributes, quantity and price, and uses the outer item, if any, for the refund status and the
 * refund action. Callers set the expand state, the detail-screen flag, the hide-line flag and the
 * order through setters. setOrder must come before binding in detail mode, because the refund
 * check reads the order's status.
 */
package com.lorbefen.mall.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brilelia.lib.business.order.get.MKOrder;
import com.brilelia.lib.foundation.network.MKImage;
import com.lorbefen.mall.R;
import com.lorbefen.mall.activity.RefundFragmentActivity;
import com.lorbefen.mall.activity.RefundServiceChooseActivity;
import com.brilelia.lib.utils.AndroidUtil;
import com.lorbefen.mall.utils.NumberUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单商品item的adapter
 */
public class OrderProductAdapter extends BaseAdapter {
    /**
     * Whether the long list is shown in full. The expand row toggles it and every bind reads it,
     * but it only matters when isAllowExpand is true and there are more than two rows.
     */
    private boolean isCurrentExpand = false;
    /**
     * When false, the expand row is hidden on every row and no row is folded away.
     */
    private boolean isAllowExpand = false;
    /**
     * When true, the last row shows neither bottom line; when false, it shows the long one. This
     * is applied after the expand logic, so for the last row it wins.
     */
    private boolean isHideLine = false;
    private MKOrder.OrderItem[] rawList;
    private MKOrder order;

    public boolean isDetailActivity() {
        return isDetailActivity;
    }

    public void setIsDetailActivity(boolean isDetailActivity) {
        this.isDetailActivity = isDetailActivity;
    }

    /**
     * Gates the refund button. It is checked first, so the order is not read while this is false.
     */
    private boolean isDetailActivity = false;

    public void setAllowExpand(boolean isHaveExpand) {
        this.isAllowExpand = isHaveExpand;
    }

    public boolean isCurrentExpand() {
        return isCurrentExpand;
    }

    public void setCurrentExpand(boolean isCurrentExpand) {
        this.isCurrentExpand = isCurrentExpand;
    }

    public void setOrder(MKOrder order) {
        this.order = order;
    }

    public void setIsHideLine(boolean isHideLine) {
        this.isHideLine = isHideLine;
    }

    /**
     * One displayed row: the item whose details are shown, plus the bundle item it came from when
     * that bundle has no activity uid. outterItem stays null otherwise.
     */
    private class OrderItemWrap {
        private MKOrder.OrderItem orderItem;
        private MKOrder.OrderItem outterItem;

        public MKOrder.OrderItem getOrderItem() {
            return orderItem;
        }

        public void setOrderItem(MKOrder.OrderItem orderItem) {
            this.orderItem = orderItem;
        }

        public MKOrder.OrderItem getOuterItem() {
            return outterItem;
        }

        public void setOuterItem(MKOrder.OrderItem outterItem) {
            this.outterItem = outterItem;
        }
    }

    private class ViewHolder {
        private ImageView imgView; // 商品图
        private TextView nameView; // 商品名
        private TextView numView; // 数量
        private TextView attrView; // 商品属性
        private TextView price; // 商品价格
        private TextView refund;//退款按钮
        private TextView refund_status;//退款状态
        private RelativeLayout goodsExpand;
    }

    /**
     * A row tap passes the row's own item, not its outer bundle item.
     */
    public interface ItemOnClick {
        void onClick(MKOrder.OrderItem orderItem);
    }

    private ItemOnClick itemOnClick;
    private Context context;
    /**
     * Flattened rows built by unPackage. Its length, not the raw array's, drives getCount and
     * every position check in getView.
     */
    private OrderItemWrap[] list;

    /**
     * unPackage iterates the array directly, so a null array throws here.
     */
    public OrderProductAdapter(Context context, MKOrder.OrderItem[] list) {
        this.rawList = list;
        List<OrderItemWrap> unPackagedList = unPackage(list);
        this.list = unPackagedList.toArray(new OrderItemWrap[unPackagedList.size()]);
        this.context = context;
    }

    /**
     * Same as the other constructor but also registers a row-click callback. Without it, row taps
     * do nothing.
     */
    public OrderProductAdapter(Context context, MKOrder.OrderItem[] list, ItemOnClick itemOnClick) {
        this.rawList = list;
        List<OrderItemWrap> unPackagedList = unPackage(list);
        this.list = unPackagedList.toArray(new OrderItemWrap[unPackagedList.size()]);
        this.itemOnClick = itemOnClick;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.length;
    }

    @Override
    public Object getItem(int position) {
        return list[position];
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final OrderItemWrap orderItemWrap = list[position];
        ViewHolder holder = null;
        // Child views are looked up once per inflated row and cached in the tag, so recycled rows
        // reuse the holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_product, null);
            holder = new ViewHolder();
            convertView.setTag(holder);
            holder.imgView = (ImageView) convertView.findViewById(R.id.product_img);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.attrView = (TextView) convertView.findViewById(R.id.param);
            holder.numView = (TextView) convertView.findViewById(R.id.num);
            holder.price = (TextView) convertView.findViewById(R.id.price);
            holder.refund = (TextView) convertView.findViewById(R.id.refund);
            holder.refund_status = (TextView) convertView.findViewById(R.id.refund_status);
            holder.goodsExpand = (RelativeLayout) convertView.findViewById(R.id.rl_goods_expand);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Example with 5 rows, collapsed: row 0 shows details, row 1 shows details plus
        // "查看全部5件商品", and rows 2 to 4 hide rl_good_detail. When expanded, all rows show details
        // and only row 4 carries the "收起" row.
        if (isAllowExpand) {//可以展开收起商品列表,收起时第二件商品下有查看全部商品的按钮
            if (list.length > 2) {
                if (isCurrentExpand) {//展开的时候
                    if (position == list.length - 1) {//最后一件
                        holder.goodsExpand.setVisibility(View.VISIBLE);
                        ((TextView) convertView.findViewById(R.id.tv_goods_expand)).setText("收起");
                        convertView.findViewById(R.id.rl_good_detail).setVisibility(View.VISIBLE);
                        convertView.findViewById(R.id.bottom_line).setVisibility(View.GONE);
                        convertView.findViewById(R.id.bottom_line_long).setVisibility(View.VISIBLE);
                    } else {
                        holder.goodsExpand.setVisibility(View.GONE);
                        convertView.findViewById(R.id.rl_good_detail).setVisibility(View.VISIBLE);
                        convertView.findViewById(R.id.bottom_line).setVisibility(View.VISIBLE);
                        convertView.findViewById(R.id.bottom_line_long).setVisibility(View.GONE);
                    }

                } else {//收起的时候

                    if (position == 0) {//第一件
                        holder.goodsExpand.setVisibility(View.GONE);
                        convertView.findViewById(R.id.rl_good_detail).setVisibility(View.VISIBLE);
                        convertView.findViewById(R.id.bottom_line).setVisibility(View.VISIBLE);
                        convertView.findViewById(R.id.bottom_line_long).setVisibility(View.GONE);
                    } else if (position == 1) {//第二件
                        holder.goodsExpand.setVisibility(View.VISIBLE);
                        ((TextView) convertView.findViewById(R.id.tv_goods_expand)).setText("查看全部" + list.length + "件商品");
                        convertView.findViewById(R.id.rl_good_detail).setVisibility(View.VISIBLE);
                        convertView.findViewById(R.id.bottom_line).setVisibility(View.GONE);
                        convertView.findViewById(R.id.bottom_line_long).setVisibility(View.VISIBLE);
                    } else {
                        holder.goodsExpand.setVisibility(View.GONE);
                        convertView.findViewById(R.id.rl_good_detail).setVisibility(View.GONE);
                    }
                }
            } else {
                // With two or fewer rows nothing is folded; only the last row switches to the long
                // bottom line.
                holder.goodsExpand.setVisibility(View.GONE);
                if (position == list.length - 1) {
                    convertView.findViewById(R.id.bottom_line).setVisibility(View.GONE);
                    convertView.findViewById(R.id.bottom_line_long).setVisibility(View.VISIBLE);
                }
            }
            // The listener is set on every bind, even when the row is hidden. A tap flips the
            // flag, and notifyDataSetChanged rebinds all rows with the new state.
            holder.goodsExpand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isCurrentExpand = !isCurrentExpand;
                    notifyDataSetChanged();
                }
            });
        } else {//不存在商品展开收起的问题
            holder.goodsExpand.setVisibility(View.GONE);
        }
        //最后一件商品的底部分割线:隐藏时全部隐藏,否则显示长分割线
        if (isHideLine) {
            if (position == list.length - 1) {
                convertView.findViewById(R.id.bottom_line_long).setVisibility(View.GONE);
                convertView.findViewById(R.id.bottom_line).setVisibility(View.GONE);
            }
        } else {
            if (position == list.length - 1) {
                convertView.findViewById(R.id.bottom_line_long).setVisibility(View.VISIBLE);
                convertView.findViewById(R.id.bottom_line).setVisibility(View.GONE);
            }
        }

        if (orderItemWrap != null) {
            boolean isGift = false;
            // A row counts as a gift only when both price and unit price are exactly 0. Gifts get
            // an icon and never a refund button.
            if (orderItemWrap.getOrderItem().getPrice() == 0 &&
                    orderItemWrap.getOrderItem().getUnit_price() == 0)
                isGift = true;

            if (isGift) {
                // The three leading spaces give the image span characters to sit on. The span
                // covers only index 0 and draws a 30 by 13 dp icon on the baseline.
                SpannableString ss = new SpannableString("   " + orderItemWrap.getOrderItem().getItem_name());
                Drawable drawable = context.getResources().getDrawable(R.drawable.icon_gift);
                drawable.setBounds(0, 0, AndroidUtil.dpToPx(30, context), AndroidUtil.dpToPx(13, context));
                ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
                ss.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.nameView.setText(ss);
            } else {
                holder.nameView.setText(orderItemWrap.getOrderItem().getItem_name());
            }

            // Clearing the tag and showing the placeholder first keeps a recycled row from showing
            // the previous item's image when the new item has no URL.
            holder.imgView.setTag(null);
            holder.imgView.setImageResource(R.drawable.loading_default_img);

            // icon_url is preferred over item_image_url; with neither, the placeholder stays.
            if (!TextUtils.isEmpty(orderItemWrap.getOrderItem().getIcon_url())) {
                holder.imgView.setTag(orderItemWrap.getOrderItem().getIcon_url());
                MKImage.getInstance().getImage(orderItemWrap.getOrderItem().getIcon_url(), MKImage.ImageSize.SIZE_250, holder.imgView);
            } else if (!TextUtils.isEmpty(orderItemWrap.getOrderItem().getItem_image_url())) {
                holder.imgView.setTag(orderItemWrap.getOrderItem().getItem_image_url());
                MKImage.getInstance().getImage(orderItemWrap.getOrderItem().getItem_image_url(), MKImage.ImageSize.SIZE_250, holder.imgView);
            }

            // Falls back from the sku description to the snapshot, and otherwise clears the text
            // so a recycled row shows no stale attributes.
            if (!TextUtils.isEmpty(orderItemWrap.getOrderItem().getItem_sku_desc())) {
                holder.attrView.setText(orderItemWrap.getOrderItem().getItem_sku_desc());
            } else if (!TextUtils.isEmpty(orderItemWrap.getOrderItem().getSku_snapshot())) {
                holder.attrView.setText(orderItemWrap.getOrderItem().getSku_snapshot());
            } else {
                holder.attrView.setText("");
            }

            // Bundle members show the total count: an outer quantity of 2 and an inner quantity of
            // 3 give "x  6".
            if (orderItemWrap.getOuterItem() != null) {//有外层商品时数量乘以外层商品数量
                holder.numView.setText("x  " + (orderItemWrap.getOuterItem().getNumber() * orderItemWrap.getOrderItem().getNumber()));
            } else {
                holder.numView.setText("x  " + orderItemWrap.getOrderItem().getNumber());
            }

            holder.price.setText("￥" + NumberUtil.getFormatPrice(orderItemWrap.getOrderItem().getPrice()));

            // The refund status and action belong to the outer bundle item when there is one.
            // Every member of that bundle therefore shows the same status and refunds the bundle's
            // sku.
            final MKOrder.OrderItem orderItem;
            if (orderItemWrap.getOuterItem() != null) {
                orderItem = orderItemWrap.getOuterItem();
            } else {
                orderItem = orderItemWrap.getOrderItem();
            }

            final int refund_status = orderItem.getRefund_status();
            String refund_status_desc = getRefundDesc(refund_status);

            holder.refund_status.setText(refund_status_desc);

            // The button needs detail mode, a non-gift row, and an order status and item status
            // that allow refunds. Its text is set even while it is hidden.
            boolean showRefundButton = isDetailActivity() &&
                    !isGift && orderItemStatusCanRefund(orderItem);

            holder.refund.setText(getRefundBtnText(refund_status));
            holder.refund.setVisibility(showRefundButton ? View.VISIBLE : View.GONE);
            if (showRefundButton) {
                //退款按钮的按下事件
                holder.refund.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Delivery mark 0 opens RefundFragmentActivity directly with the fixed
                        // argument 10; any other mark opens RefundServiceChooseActivity. Both
                        // receive the order uid, the sku uid and the item's payment, discount and
                        // point amounts.
                        if (orderItem.getDelivery_mark() == 0) {
                            RefundFragmentActivity.start(context, order.getOrder_uid(), orderItem.getSku_uid(),
                                    10, orderItem.getPayment_amount(),
                                    orderItem.getDiscount_amount(), orderItem.getPoint_amount());
                        } else {
                            RefundServiceChooseActivity.start(context, order.getOrder_uid(), orderItem.getSku_uid(),
                                    orderItem.getPayment_amount(),
                                    orderItem.getDiscount_amount(), orderItem.getPoint_amount());
                        }
                    }
                });
            }
        }

        // Row taps pass the inner item, even for bundle members whose refund uses the outer one.
        final MKOrder.OrderItem orderItem = orderItemWrap.getOrderItem();
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemOnClick != null)
                    itemOnClick.onClick(orderItem);
            }
        });

        return convertView;
    }

    /**
     * 按购买数量(不是实际的购买数量)
     */
    public int getProductCount() {
        // Counts flattened rows, not summed quantities. A row with quantity 5 counts once.
        return list.length;
    }

    /**
     * Example: A with no activity info; B whose activity has no uid, with members B1 and B2; and C
     * whose activity has a uid, with member C1. These yield A, B1 (outer B), B2 (outer B), C1, C.
     * The bundle item gets its own row only when its activity has a uid.
     */
    private List<OrderItemWrap> unPackage(MKOrder.OrderItem[] orderItems) {
        List<OrderItemWrap> result = new ArrayList<OrderItemWrap>();

        for (MKOrder.OrderItem orderItem : orderItems) {
            if (orderItem.getActivity_info() == null) {//没有活动信息，直接添加
                OrderItemWrap orderItemWrap = new OrderItemWrap();
                orderItemWrap.setOrderItem(orderItem);
                result.add(orderItemWrap);
            } else if (orderItem.getActivity_info().getActivity_uid() == null) {//活动无uid:内层商品带上外层商品
                // The member list must be non-null, since iterating a null list throws.
                List<MKOrder.OrderItem> innerList = orderItem.getActivity_info().getItem_list();
                for (MKOrder.OrderItem innerItem : innerList) {
                    OrderItemWrap orderItemWrap = new OrderItemWrap();
                    orderItemWrap.setOrderItem(innerItem);
                    orderItemWrap.setOuterItem(orderItem);
                    result.add(orderItemWrap);
                }
            } else {//活动有uid:内层商品和外层商品都加入
                List<MKOrder.OrderItem> innerList = orderItem.getActivity_info().getItem_list();
                for (MKOrder.OrderItem innerItem : innerList) {
                    OrderItemWrap orderItemWrap = new OrderItemWrap();
                    orderItemWrap.setOrderItem(innerItem);
                    result.add(orderItemWrap);
                }

                OrderItemWrap orderItemWrap = new OrderItemWrap();
                orderItemWrap.setOrderItem(orderItem);
                result.add(orderItemWrap);
            }
        }
        return result;
    }

    private String getRefundBtnText(int refund_status) {
        // Status 3 (shown as "卖家不同意退款") allows a second application, so the label changes.
        return refund_status == 3 ? "再次申请" : "申请退款";
    }

    private boolean orderItemStatusCanRefund(MKOrder.OrderItem product) {
        boolean canRefund = true;
        // Refunds are allowed only for these four order status codes and for item refund status 0
        // or 3. Statuses 1, 2, 4 and 5, which have descriptions below, block the button.
        boolean inRefundableOrderStatus = order.getOrder_status() == 40 || order.getOrder_status() == 50 || order.getOrder_status() == 60 || order.getOrder_status() == 30;
        int refund_status = product.getRefund_status();
        if (!inRefundableOrderStatus || (refund_status != 0 && refund_status != 3)) {
            return false;
        }
        return canRefund;
    }

    /**
     * Unlisted statuses, including 0, yield an empty string, which clears the status text.
     */
    private String getRefundDesc(int refund_status) {
        String desc = "";
        switch (refund_status) {
            case 1:
                desc = "已申请退款";
                break;
            case 2:
                desc = "退款中";
                break;
            case 3:
                desc = "卖家不同意退款";
                break;
            case 4:
                desc = "退款完成";
                break;
            case 5:
                desc = "退款失败";
                break;
        }
        return desc;
    }
}
