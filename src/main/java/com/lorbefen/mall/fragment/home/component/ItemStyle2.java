/*
 * Lays out products from JSON two per row, reusing the component_itemstyle_1 container and
 * inflating listitem_itemstyle2 for each row. In each row the left cell holds product i * 2. The
 * right cell holds product i * 2 + 1 when that index exists and is made invisible otherwise. Each
 * cell gets an image, title, current and market price, a discount label computed by the same rules
 * as the single-column list, and its own tap target. getView returns the container once setData
 * has built it, or null before that.
 */
package com.lorbefen.mall.fragment.home.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilelia.lib.foundation.network.MKImage;
import com.lorbefen.mall.R;
import com.lorbefen.mall.fragment.home.model.ProductValue;
import com.lorbefen.mall.nav.Nav;
import com.lorbefen.mall.utils.NumberUtil;

import org.json.JSONObject;

public class ItemStyle2 {
    private LinearLayout mView;
    private Context mContext;


    public ItemStyle2(Context context) {
        this.mContext = context;
    }


    public ItemStyle2 setData(JSONObject jsonObject) {

        if (jsonObject != null) {
            //解析数据
            final ProductValue productValue = ProductValue.parseModel(jsonObject.toString(), ProductValue.class);

            // A null parse result or an empty product list builds nothing and leaves mView as it
            // was.
            if (productValue != null && productValue.getProductList() != null && productValue.getProductList().length > 0) {

                mView = (LinearLayout) (((LayoutInflater) mContext.getSystemService("layout_inflater")).inflate(R.layout.component_itemstyle_1, null));

                //需要创建几个行
                int count = (int) Math.ceil(productValue.getProductList().length / 2.0);


                // The row count rounds up so that an odd last product still gets a row: 5 products
                // give ceil(2.5) = 3 rows, covering indexes 0-1, 2-3 and 4.
                for (int i = 0; i < count; i++) {

                    View v = ((LayoutInflater) mContext.getSystemService("layout_inflater")).inflate(R.layout.listitem_itemstyle2, null);


                    // The left cell needs no bounds check, because i < count guarantees that i * 2
                    // is a valid index.
                    MKImage.getInstance().getImage(productValue.getProductList()[i * 2].getImageUrl(), null, (ImageView) v.findViewById(R.id.image1));
                    ((TextView) v.findViewById(R.id.title1)).setText(productValue.getProductList()[i * 2].getText());
                    ((TextView) v.findViewById(R.id.current_price1)).setText(NumberUtil.getFormatPrice(productValue.getProductList()[i * 2].getWirelessPrice()));
                    ((TextView) v.findViewById(R.id.origin_price1)).setText("￥" + NumberUtil.getFormatPrice(productValue.getProductList()[i * 2].getMarketPrice()));


                    //======================================计算折=========================

                    TextView discount1 = (TextView) v.findViewById(R.id.discount1);

                    // The left discount is shown only if both prices give positive longs and the
                    // ratio lies strictly between 0 and 1. Example: 45 against 60 gives 0.75,
                    // which is scaled to 7.5 before formatting.
                    try {


                        //                    wirelessPrice 或 marketPrice 错误，或是为0的话
                        if (!(NumberUtil.strToLong(productValue.getProductList()[i * 2].getWirelessPrice()) > 0 && NumberUtil.strToLong(productValue.getProductList()[i * 2].getMarketPrice()) > 0)) {

                            discount1.setVisibility(View.INVISIBLE);

                        } else {

                            //折数
                            double discountNum = Double.valueOf(productValue.getProductList()[i * 2].getWirelessPrice()) / Double.valueOf(productValue.getProductList()[i * 2].getMarketPrice());

                            //正常折数
                            if (discountNum > 0 && discountNum < 1) {

                                //折上下限
                                if (discountNum * 10 < 0.1) {
                                    // Floor at 0.1: 5 against 1000 gives 0.005, which would scale
                                    // to 0.05.
                                    discountNum = 0.1;
                                } else {
                                    discountNum *= 10;
                                }

                                discount1.setText(NumberUtil.getFormatDiscount(discountNum) + "折");

                                discount1.setVisibility(View.VISIBLE);

                            }
                        }

                        // This runs after the discount branch and sets the final visibility. If
                        // the current price is not below the market price, the market price and
                        // discount are hidden; otherwise both are made visible.
                        if (NumberUtil.strToLong(productValue.getProductList()[i * 2].getWirelessPrice()) >= NumberUtil.strToLong(productValue.getProductList()[i * 2].getMarketPrice())) {
                            v.findViewById(R.id.origin_price1).setVisibility(View.INVISIBLE);
                            discount1.setVisibility(View.INVISIBLE);
                        } else {
                            v.findViewById(R.id.origin_price1).setVisibility(View.VISIBLE);
                            discount1.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        // Any exception, such as Double.valueOf on a non-numeric price, hides only
                        // the left discount label.
                        discount1.setVisibility(View.INVISIBLE);
                    }

                    //=====================================================================


                    final int finalI = i;
                    // finalI is a final copy of i so that the listener can recompute the product
                    // index when the cell is tapped.
                    v.findViewById(R.id.goods1).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Nav.from(mContext).toUri(productValue.getProductList()[finalI * 2].getTargetUrl());
                        }
                    });


                    //ceil当为奇数时，可能产生半个的情况，而length是从1开始的 所以要-1对齐；还有一个length是非0的奇数的情况
                    if (i * 2 + 1 <= productValue.getProductList().length - 1) {

                        // Reached only when index i * 2 + 1 is below the length. For 5 products
                        // the third row (i = 2) checks index 5 against length 5 and takes the else
                        // path, which uses INVISIBLE rather than GONE so the empty cell still
                        // takes its space in the row.
                        v.findViewById(R.id.goods2).setVisibility(View.VISIBLE);

                        MKImage.getInstance().getImage(productValue.getProductList()[i * 2 + 1].getImageUrl(), null, (ImageView) v.findViewById(R.id.image2));

                        ((TextView) v.findViewById(R.id.title2)).setText(productValue.getProductList()[i * 2 + 1].getText());
                        ((TextView) v.findViewById(R.id.current_price2)).setText(NumberUtil.getFormatPrice(productValue.getProductList()[i * 2 + 1].getWirelessPrice()));
                        ((TextView) v.findViewById(R.id.origin_price2)).setText("￥" + NumberUtil.getFormatPrice(productValue.getProductList()[i * 2 + 1].getMarketPrice()));

                        //======================================计算折=========================

                        TextView discount2 = (TextView) v.findViewById(R.id.discount2);

                        // The right cell's discount uses the same rules as the left, applied to
                        // product i * 2 + 1.
                        try {


                            //                    wirelessPrice 或 marketPrice 错误，或是为0的话
                            if (!(NumberUtil.strToLong(productValue.getProductList()[i * 2 + 1].getWirelessPrice()) > 0 && NumberUtil.strToLong(productValue.getProductList()[i * 2 + 1].getMarketPrice()) > 0)) {

                                discount2.setVisibility(View.INVISIBLE);

                            } else {

                                //折数
                                double discountNum = Double.valueOf(productValue.getProductList()[i * 2 + 1].getWirelessPrice()) / Double.valueOf(productValue.getProductList()[i * 2 + 1].getMarketPrice());

                                //正常折数
                                if (discountNum > 0 && discountNum < 1) {

                                    //折上下限
                                    if (discountNum * 10 < 0.1) {
                                        discountNum = 0.1;
                                    } else {
                                        discountNum *= 10;
                                    }

                                    discount2.setText(NumberUtil.getFormatDiscount(discountNum) + "折");

                                    discount2.setVisibility(View.VISIBLE);

                                }
                            }

                            // The same final visibility rule applies to the right cell's market
                            // price and discount.
                            if (NumberUtil.strToLong(productValue.getProductList()[i * 2 + 1].getWirelessPrice()) >= NumberUtil.strToLong(productValue.getProductList()[i * 2 + 1].getMarketPrice())) {
                                v.findViewById(R.id.origin_price2).setVisibility(View.INVISIBLE);
                                discount2.setVisibility(View.INVISIBLE);
                            } else {
                                v.findViewById(R.id.origin_price2).setVisibility(View.VISIBLE);
                                discount2.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            // A failing price parse hides only the right discount label.
                            discount2.setVisibility(View.INVISIBLE);
                        }

                        //=====================================================================


                        v.findViewById(R.id.goods2).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Nav.from(mContext).toUri(productValue.getProductList()[finalI * 2 + 1].getTargetUrl());
                            }
                        });


                    } else {
                        //需要隐藏起来
                        v.findViewById(R.id.goods2).setVisibility(View.INVISIBLE);
                    }


                    // Each row is added at full width and content height, since it was inflated
                    // without a parent.
                    mView.addView(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                }

            }

        }
        return this;

    }


    public View getView() {
        return mView;
    }


}
