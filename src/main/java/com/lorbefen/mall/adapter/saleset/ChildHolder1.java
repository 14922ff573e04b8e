/*
 * Binds the trailing summary row of a sale set. It shows the set price, taken from the first entry
 * of the activity's item list, then the struck-through original price summed over the target
 * items, and the saving between the two. Tapping add-to-cart posts the set's sku on the EventBus.
 * It then opens login, or, when the user is already logged in, posts a login event tagged
 * "sale-set-addcart".
 */
package com.lorbefen.mall.adapter.saleset;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.brilelia.lib.business.item.get.MKItemMarketActivity;
import com.brilelia.lib.business.item.get.MKItemMarketItem;
import com.brilelia.lib.business.user.MKUserCenter;
import com.brilelia.lib.foundation.event.EventBus;
import com.lorbefen.mall.R;
import com.lorbefen.mall.activity.LoginActivity;
import com.lorbefen.mall.adapter.BaseViewHolder;
import com.lorbefen.mall.annotation.ViewInject;
import com.lorbefen.mall.event.LoginEvent;
import com.lorbefen.mall.event.SaleSetAddCartEvent;
import com.lorbefen.mall.utils.NumberUtil;

import java.text.MessageFormat;
import java.util.List;

public class ChildHolder1 extends BaseViewHolder<MKItemMarketActivity> {

    @ViewInject(R.id.saleSetPrice)
    TextView saleSetPrice;
    @ViewInject(R.id.originPrice)
    TextView originPrice;
    @ViewInject(R.id.saveMoney)
    TextView saveMoney;
    @ViewInject(R.id.addCart)
    TextView addCart;

    public ChildHolder1(Context context, View mView) {
        super(context, mView);
    }

    @Override
    protected void initListener() {
        addCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 发送套装加购事件，未登录时先跳转登录

                MKItemMarketItem marketItem = data.getItem_list().get(0);

                // Posted before the login check, so it goes out whether or not the user is logged
                // in; the login step that follows carries the same tag either way.
                EventBus.getDefault().post(new SaleSetAddCartEvent(marketItem.getItem_sku_uid()));

                if (!MKUserCenter.isLogin()) {
                    Intent login = new Intent(context, LoginActivity.class);
                    login.putExtra("loginContext", "sale-set-addcart");
                    context.startActivity(login);
                } else {
                    EventBus.getDefault().post(new LoginEvent("sale-set-addcart"));
                }
            }
        });
    }

    @Override
    public void setData(MKItemMarketActivity data) {
        super.setData(data);

        // The first entry of item_list stands for the whole set; its unit price is the set price.
        MKItemMarketItem marketItem = data.getItem_list().get(0);

        long buy_price = marketItem.getUnit_price();

        String priceFormat = "套装价格：<font color='#ff6600'>￥{0}</font>";
        String price = NumberUtil.getFormatPrice(buy_price);
        // MessageFormat puts the formatted price into {0}, and Html.fromHtml turns the font tag
        // into an orange span.
        saleSetPrice.setText(Html.fromHtml(MessageFormat.format(priceFormat, price)));

        List<MKItemMarketItem> target_item_list = data.getTarget_item_list();
        long origin_price = 0;
        // Example: target prices 5000 and 7000 give an original price of 12000; with a set price
        // of 9900 the saving shown is 2100, each passed through NumberUtil.getFormatPrice.
        for (MKItemMarketItem item : target_item_list) {
            origin_price += item.getUnit_price();
        }

        originPrice.setText("原价：￥" + NumberUtil.getFormatPrice(origin_price));
        // setFlags replaces the paint's flags, so anti-aliasing is listed again alongside
        // strike-through.
        originPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        saveMoney.setText("立省￥" + NumberUtil.getFormatPrice(origin_price - buy_price));
    }
}
