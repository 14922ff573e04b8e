/*
 * Builds a vertical product list from JSON. Each product gets a row with an image, title, current
 * price, market price and a computed discount label, followed by a divider, and tapping a row
 * opens the product's target URL. The divider layout params are built once in the constructor and
 * shared by every divider.
 */
package com.lorbefen.mall.fragment.home.component;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilelia.lib.foundation.network.MKImage;
import com.lorbefen.mall.R;
import com.lorbefen.mall.fragment.home.model.Product;
import com.lorbefen.mall.fragment.home.model.ProductValue;
import com.lorbefen.mall.nav.Nav;
import com.lorbefen.mall.utils.NumberUtil;

import org.json.JSONObject;

public class ItemStyle1 {
    private LinearLayout mView;
    private Context mContext;

    //分割线矩阵，一开始就所定，不用去频繁创建
    private LinearLayout.LayoutParams dividerParams;


    public ItemStyle1 setData(JSONObject jsonObject) {

        if (jsonObject != null) {
            //解析数据
            final ProductValue productValue = ProductValue.parseModel(jsonObject.toString(), ProductValue.class);

            // A null parse result or an empty product list builds nothing, so mView keeps its
            // previous value.
            if (productValue != null && productValue.getProductList() != null && productValue.getProductList().length > 0) {

                mView = (LinearLayout) (((LayoutInflater) mContext.getSystemService("layout_inflater")).inflate(R.layout.component_itemstyle_1, null));

                for (final Product product : productValue.getProductList()) {


                    View v = ((LayoutInflater) mContext.getSystemService("layout_inflater")).inflate(R.layout.listitem_itemstyle1, null);

                    ImageView image = (ImageView) v.findViewById(R.id.image);
                    TextView title = (TextView) v.findViewById(R.id.title);

                    //无线价格
                    TextView wirelessPrice = (TextView) v.findViewById(R.id.wirelessPrice);
                    //折扣
                    TextView discount = (TextView) v.findViewById(R.id.discount);
                    //市场价格
                    TextView marketPrice = (TextView) v.findViewById(R.id.marketPrice);


                    //默认图
                    image.setImageResource(R.drawable.loading_default_img);

                    //加载图片
                    MKImage.getInstance().getImage(product.getImageUrl(), null, image);


                    //文字标题
                    title.setText(product.getText());


                    wirelessPrice.setText(NumberUtil.getFormatPrice(product.getWirelessPrice()));


                    marketPrice.setText("￥" + NumberUtil.getFormatPrice(product.getMarketPrice()));

                    // The discount is computed only when both prices are positive. The ratio
                    // wireless / market is used only when it lies strictly between 0 and 1, and it
                    // is then scaled by ten. Example: 80 against 100 gives 0.8, which is passed to
                    // getFormatDiscount as 8.0 with the 折 suffix.
                    try {
                        //                    wirelessPrice 或 marketPrice 错误，或是为0的话
                        if (!(NumberUtil.strToLong(product.getWirelessPrice()) > 0 && NumberUtil.strToLong(product.getMarketPrice()) > 0)) {

                            discount.setVisibility(View.INVISIBLE);

                        } else {

                            //折数
                            double discountNum = Double.valueOf(product.getWirelessPrice()) / Double.valueOf(product.getMarketPrice());

                            //正常折数
                            if (discountNum > 0 && discountNum < 1) {

                                //折上下限
                                if (discountNum * 10 < 0.1) {
                                    // Clamps the lower end: 1 against 200 gives 0.005, which would
                                    // scale to 0.05, below 0.1, so 0.1 is used instead.
                                    discountNum = 0.1;
                                } else {
                                    discountNum *= 10;
                                }

                                discount.setText(NumberUtil.getFormatDiscount(discountNum) + "折");
                                discount.setVisibility(View.VISIBLE);

                            }
                        }

                        // This check runs last and overrides the visibility set by the discount
                        // branch. When the current price is not below the market price (for
                        // example 120 against 100), both the market price and the discount are
                        // hidden; otherwise both are shown.
                        if (NumberUtil.strToLong(product.getWirelessPrice()) >= NumberUtil.strToLong(product.getMarketPrice())) {
                            marketPrice.setVisibility(View.INVISIBLE);
                            discount.setVisibility(View.INVISIBLE);
                        } else {
                            marketPrice.setVisibility(View.VISIBLE);
                            discount.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        // A Double.valueOf failure, such as a non-numeric or null price, lands
                        // here and hides only the discount; the market price keeps its earlier
                        // visibility.
                        discount.setVisibility(View.INVISIBLE);
                    }

                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Nav.from(mContext).toUri(product.getTargetUrl());
                        }
                    });

                    // Each row is followed by a divider, including the last row.
                    mView.addView(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    mView.addView(View.inflate(mContext, R.layout.divider_h, null), dividerParams);

                }

            }

        }
        return this;

    }

    /**
     * Converts dp to whole pixels using the display density. The cast truncates, so 0.5dp gives
     * 1px at density 2 and also 1px at density 3, where 1.5 is cut down to 1.
     */
    int getDip(float i) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, i, mContext.getResources().getDisplayMetrics());
    }


    public View getView() {
        return mView;
    }

    /**
     * mContext is assigned before dividerParams is built because getDip reads the display metrics
     * from it.
     */
    public ItemStyle1(Context context) {
        this.mContext = context;
        //分割线矩阵
        dividerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getDip(0.5f));
        dividerParams.setMargins(getDip(6f), 0, getDip(10f), 0);//分割线前有6dip无分割线

    }
}
