/*
 * Converts between the marketplace item, cart item, order item and settlement order models by
 * copying fields one at a time, with no shared state. Cart items go two ways: to MKOrder.OrderItem
 * through cartItem2OrderItem, and to MKCartOrder through cartItem_2_mkCartOrder. Each way converts
 * the attached activity info, and that activity's own item list goes back through the same list
 * converter, so nested activities recurse. Services travel as whole ItemService objects in cart
 * and order items but shrink to a list of uid strings in MKCartOrder.
 */
package com.lorbefen.mall.utils;

import com.brilelia.lib.business.item.get.MKItemMarketItem;
import com.brilelia.lib.business.item.get.MkAddedService;
import com.brilelia.lib.business.order.get.MKOrder;
import com.brilelia.lib.business.order.get.MKOrder.OrderItem;
import com.brilelia.lib.business.shared.ItemService;
import com.brilelia.lib.business.trade.cart.MKCartItem;
import com.brilelia.lib.business.trade.settlement.MKCartOrder;

import java.util.ArrayList;
import java.util.List;

public class MKModelTransfer {

    /**
     * The market item's uid goes into cart_item_uid, and the count is narrowed with an int cast.
     * The price becomes its decimal string, e.g. unit price 1999 becomes "1999", which the
     * cart-to-order converters later parse back into a long.
     */
    public static MKCartItem marketItem2cartItem(MKItemMarketItem item){

        MKCartItem cartItem = new MKCartItem();
        cartItem.setItem_type(item.getItem_type());
        cartItem.setNumber((int) item.getNumber());
        cartItem.setCart_item_uid(item.getItem_uid());
        cartItem.setSku_uid(item.getItem_sku_uid());
        cartItem.setIcon_url(item.getIcon_url());
        cartItem.setItem_name(item.getItem_name());
        cartItem.setSku_snapshot(item.getSku_snapshot());
        cartItem.setWireless_price(String.valueOf(item.getUnit_price()));
        // cartItem2OrderItem parses this string back into a long and falls back to 0 if it does
        // not parse.
        cartItem.setSeller_id(String.valueOf(item.getSeller_id()));//Cart里使用String类型的Id
        // The helper returns an empty list for a null input, so the cart item's service list is
        // never null on this path.
        cartItem.setService_list(addedServiceList_2_itemServiceList(item.getService_list()));
        cartItem.setHigo_extra_info(item.getHigo_extra_info());
        return cartItem;
    }

    /**
     * The item list is converted only when present, so a null list stays unset on the result
     * rather than becoming empty.
     */
    public static MKOrder.ActivityInfo cartActivity_2_orderActivity(MKCartItem.ActivityInfo info){

        MKOrder.ActivityInfo activityInfo = new MKOrder.ActivityInfo();
        activityInfo.setActivity_uid(info.getActivity_uid());

        if(info.getItem_list() != null){
            List<MKOrder.OrderItem> orderItemList = cartItemList_2_orderItemList(info.getItem_list());
            activityInfo.setItem_list(orderItemList);
        }

        return activityInfo;
    }

    /**
     * Unlike the order variant, the item list here is always set to a new ArrayList, so it is
     * empty rather than null when the source has no items. Each nested item goes through
     * cartItem_2_mkCartOrder, which calls back here if that item has its own activity.
     */
    public static MKCartOrder.ActivityInfo cartActivity_2_mkCartOrderActivity(MKCartItem.ActivityInfo info){

        MKCartOrder.ActivityInfo activityInfo = new MKCartOrder.ActivityInfo();
        activityInfo.setActivity_uid(info.getActivity_uid());
        activityInfo.setItem_list(new ArrayList<MKCartOrder>());
        if(info.getItem_list() != null){
            for (MKCartItem mkCartItem : info.getItem_list()){
                activityInfo.getItem_list().add(cartItem_2_mkCartOrder(mkCartItem));
            }

        }
        return activityInfo;
    }



    /**
     * Only sku, type, number, price, service uids and activity carry over; name, icon, seller and
     * snapshot are dropped for the settlement model.
     */
    public static MKCartOrder cartItem_2_mkCartOrder(MKCartItem item){

        MKCartOrder order = new MKCartOrder();

        order.setSku_uid(item.getSku_uid());
        order.setItem_type(item.getItem_type());
        order.setNumber(item.getNumber());
        order.setPrice(NumberUtil.strToLong(item.getWireless_price()));
        order.setService_list(itemServiceList2ServiceUidList(item.getService_list()));
        // Activity info is left null on the order when the cart item has none.
        if(item.getActivity_info() != null){
            order.setActivity_info(cartActivity_2_mkCartOrderActivity(item.getActivity_info()));
        }
        return order;
    }

    /**
     * itemList must not be null: the enhanced for loop throws NullPointerException on null, unlike
     * the other list converters here.
     */
    public static List<MKCartOrder> cartItemList_2_mkCartOrderList(List<MKCartItem> itemList){

        List<MKCartOrder> orderList = new ArrayList<MKCartOrder>();
        for(MKCartItem item : itemList){
            orderList.add(cartItem_2_mkCartOrder(item));
        }

        return orderList;
    }


    /**
     * Keeps only each service's uid, in input order and with duplicates kept; a null list gives an
     * empty list.
     */
    public static List<String> itemServiceList2ServiceUidList(List<ItemService> list){

        List<String> string = new ArrayList<String>();

        if(list != null){

            for (ItemService s : list){
                string.add(s.getService_uid());
            }
        }

        return string;
    }


    /**
     * OrderItem is an inner class of MKOrder, so a throwaway MKOrder is created only to construct
     * it. The price goes through Long.parseLong, so the wireless price must be a plain integer
     * string; null or "12.50" throws NumberFormatException.
     */
    public static OrderItem cartItem2OrderItem(MKCartItem item){

        MKOrder order = new MKOrder();
        OrderItem orderItem = order.new OrderItem();
        orderItem.setPrice(Long.parseLong(item.getWireless_price()));
        orderItem.setItem_uid(item.getItem_uid());
        orderItem.setItem_name(item.getItem_name());
        orderItem.setSku_uid(item.getSku_uid());
        orderItem.setItem_type(item.getItem_type());
        orderItem.setIcon_url(item.getIcon_url());
        orderItem.setNumber(item.getNumber());
        orderItem.setSku_snapshot(item.getSku_snapshot());
        // Any failure to parse the seller id, such as null, empty or "abc", stores 0 instead of
        // aborting the conversion.
        try {
            orderItem.setSeller_id(Long.parseLong(item.getSeller_id()));
        }catch (Exception e){
            orderItem.setSeller_id(0l);
        }
        // An empty service list is treated like null and leaves the order item's default in place;
        // a non-empty list is set as the same list object, not a copy.
        if(item.getService_list() != null &&item.getService_list().size() > 0){
            orderItem.setService_list(item.getService_list());
        }
        if(item.getActivity_info() != null){
            orderItem.setActivity_info(cartActivity_2_orderActivity(item.getActivity_info()));
        }
        return orderItem;
    }

    /**
     * A null list yields an empty list.
     */
    public static List<OrderItem> cartItemList_2_orderItemList(List<MKCartItem> itemList){

        List<OrderItem> orderList = new ArrayList<OrderItem>();
        if(itemList != null){
            for (MKCartItem cartItem : itemList){
                orderList.add(cartItem2OrderItem(cartItem));
            }
        }

        return orderList;
    }


    /**
     * A shorter path than the cart route: no seller, snapshot, services or activity are set. The
     * unit price is stored directly as a long, and the count is narrowed with an int cast.
     */
    public static OrderItem marketItem2OrderItem(MKItemMarketItem marketItem){

        MKOrder order = new MKOrder();
        OrderItem orderItem = order.new OrderItem();
        orderItem.setItem_name(marketItem.getItem_name());
        orderItem.setIcon_url(marketItem.getIcon_url());
        orderItem.setItem_type(marketItem.getItem_type());
        orderItem.setNumber((int)marketItem.getNumber());
        orderItem.setSku_uid(marketItem.getItem_sku_uid());
        orderItem.setItem_uid(marketItem.getItem_uid());
        orderItem.setPrice(marketItem.getUnit_price());

        return orderItem;
    }

    /**
     * The service's icon_url becomes service_image_url; the other fields keep their names.
     */
    public static ItemService MKAddedService2ItemService(MkAddedService service){

        ItemService s = new ItemService();
        s.setService_uid(service.getService_uid());
        s.setService_name(service.getService_name());
        s.setService_price(service.getService_price());
        s.setService_image_url(service.getIcon_url());
        return s;
    }

    /**
     * A null list yields an empty list; order is preserved.
     */
    public static List<ItemService> addedServiceList_2_itemServiceList(List<MkAddedService> list){

        List<ItemService> serviceList = new ArrayList<ItemService>();
        if(list != null){
            for(MkAddedService service : list){
                serviceList.add(MKAddedService2ItemService(service));
            }
        }
        return serviceList;
    }




}
