/*
 * Shows and applies the checkout discounts. Each settlement rebuilds the coupon list, the point
 * and balance accounts and the price line, and the coupon screen's result replaces the chosen
 * coupon. Edits to either input, or a newly chosen coupon, make the host CartOrderActivity2
 * recompute the price through updatePrice; the casts require that host. processMKOrder writes the
 * coupon uid and the capped point and balance amounts into the order.
 */
package com.lorbefen.mall.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brilelia.lib.business.item.get.MKItemDiscountInfo;
import com.brilelia.lib.business.order.get.MKOrder;
import com.brilelia.lib.business.trade.settlement.MKCartOrder;
import com.brilelia.lib.business.trade.settlement.MKSettlement;
import com.brilelia.lib.business.trade.settlement.MKSettlementResponse;
import com.brilelia.lib.business.user.coupon.MKCoupon;
import com.brilelia.lib.business.user.wealth.MKWealth;
import com.lorbefen.mall.R;
import com.lorbefen.mall.activity.CartOrderActivity2;
import com.lorbefen.mall.activity.CouponActivity;
import com.lorbefen.mall.annotation.ViewInject;
import com.lorbefen.mall.utils.NumberUtil;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * What lowers the price at checkout: a coupon the settlement offers, points and balance. Amounts
 * are in fen; points are worth their exchange rate each.
 */
public class CartOrderDiscountFragment extends CartOrderFragment {

    @ViewInject(R.id.coupon_center)
    private TextView couponView;
    @ViewInject(R.id.point_layout)
    private View pointLayout;
    @ViewInject(R.id.point_hint)
    private TextView pointHint;
    @ViewInject(R.id.point_input)
    private EditText pointInput;
    @ViewInject(R.id.balance_layout)
    private View balanceLayout;
    @ViewInject(R.id.balance_hint)
    private TextView balanceHint;
    @ViewInject(R.id.balance_input)
    private EditText balanceInput;
    @ViewInject(R.id.total_price)
    private TextView totalPrice;

    private ArrayList<MKCartOrder> orderList;
    private MKSettlement settlement;
    /**
     * Starts empty so that opening the coupon screen before the first settlement passes an empty
     * list rather than null.
     */
    private ArrayList<MKCoupon> coupons = new ArrayList<MKCoupon>();
    private MKCoupon coupon;
    /**
     * One account of each kind is kept; if a settlement lists several, the last of each kind wins.
     */
    private MKWealth point;
    private MKWealth balance;

    public static CartOrderDiscountFragment newInstance(ArrayList<MKCartOrder> orderList) {
        Bundle args = new Bundle();
        args.putSerializable("order_item_list", orderList);
        CartOrderDiscountFragment fragment = new CartOrderDiscountFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.fragment_cart_order_discount;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initView() {
        // Read with the same key that newInstance stores it under.
        orderList = (ArrayList<MKCartOrder>) getArguments().getSerializable("order_item_list");
        couponView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, CouponActivity.class);
                intent.putExtra("coupon_list", coupons);
                intent.putExtra("order_item_list", orderList);
                // Started from the fragment, so the result arrives in this fragment's
                // onActivityResult.
                startActivityForResult(intent, CartOrderActivity2.RESULT_COUPON);
            }
        });
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Edits made before the first settlement have no price to update and are ignored.
                if (settlement != null) {
                    ((CartOrderActivity2) activity).updatePrice();
                }
            }
        };
        pointInput.addTextChangedListener(watcher);
        balanceInput.addTextChangedListener(watcher);
    }

    @Override
    public void update(MKSettlementResponse response) {
        settlement = response.getData().getSettlement_info();
        // A fresh list every time, gathering the available coupons of every discount entry; a
        // coupon offered by several entries appears more than once.
        coupons = new ArrayList<MKCoupon>();
        if (settlement.getDiscount_info_list() != null) {
            for (MKItemDiscountInfo info : settlement.getDiscount_info_list()) {
                if (info.getAvailable_coupon_list() != null) {
                    coupons.addAll(Arrays.asList(info.getAvailable_coupon_list()));
                }
            }
        }
        // A coupon chosen earlier stays only while the new settlement still offers it.
        MKCoupon chosen = coupon;
        coupon = null;
        // Matched by uid because each response carries new objects; the last match wins.
        for (MKCoupon c : coupons) {
            if (chosen != null && TextUtils.equals(c.getCoupon_uid(), chosen.getCoupon_uid())) {
                coupon = c;
            }
        }
        point = null;
        balance = null;
        if (settlement.getWealth_account_list() != null) {
            for (MKWealth wealth : settlement.getWealth_account_list()) {
                if (wealth.getWealth_type() == MKWealth.TYPE_BALANCE) {
                    balance = wealth;
                } else if (wealth.getWealth_type() == MKWealth.TYPE_SHOP_INTEGRAL || wealth.getWealth_type() == MKWealth.TYPE_BRAND_INTEGRAL) {
                    point = wealth;
                }
            }
        }
        // The section shows only for a positive amount, but the hint text is still set while it is
        // hidden.
        pointLayout.setVisibility(point != null && point.getAmount() > 0 ? View.VISIBLE : View.GONE);
        if (point != null) {
            pointHint.setText("积分：可用" + point.getAmount());
        }
        balanceLayout.setVisibility(balance != null && balance.getAmount() > 0 ? View.VISIBLE : View.GONE);
        if (balance != null) {
            balanceHint.setText("余额：可用￥" + NumberUtil.getFormatPrice(balance.getAmount()));
        }
        showCoupon();
    }

    private void showCoupon() {
        if (coupon != null) {
            couponView.setText("优惠券：" + coupon.getName() + "  -￥" + NumberUtil.getFormatPrice(coupon.getDiscount_amount()));
        } else {
            // With no coupon chosen it shows how many coupons are available, or that none are.
            couponView.setText(coupons.isEmpty() ? "优惠券：暂无可用" : "优惠券：" + coupons.size() + "张可用");
        }
        totalPrice.setText("商品总额：￥" + NumberUtil.getFormatPrice(settlement.getTotal_price())
                + "  运费：￥" + NumberUtil.getFormatPrice(settlement.getDelivery_fee())
                + "  优惠：-￥" + NumberUtil.getFormatPrice(settlement.getDiscount_amount()));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CartOrderActivity2.RESULT_COUPON && resultCode == Activity.RESULT_OK) {
            // The list comes back too, as exchanged coupons may have been put in front.
            coupons = (ArrayList<MKCoupon>) data.getSerializableExtra("coupon_list");
            // When the extra is missing, position defaults to 0, the first coupon in the returned
            // list.
            coupon = coupons.get(data.getIntExtra("position", 0));
            // What points and balance may cover changes with the coupon, so they are entered again.
            ((CartOrderActivity2) activity).clearInputPointAndBalance();
            showCoupon();
            ((CartOrderActivity2) activity).updatePrice();
        }
    }

    public void clearInput() {
        pointInput.setText("");
        balanceInput.setText("");
    }

    private long dueBeforeWealth() {
        // Example: total 10000, discount 1000 and delivery 500 give 9500; a 2000 coupon leaves
        // 7500. A coupon larger than what is due floors the result at 0.
        long due = settlement.getTotal_price() - settlement.getDiscount_amount() + settlement.getDelivery_fee();
        return Math.max(0, due - (coupon == null ? 0 : coupon.getDiscount_amount()));
    }

    private long pointsUsed() {
        // The typed count is capped by the points needed to cover what is due and by the account's
        // amount. With 7500 due at a rate of 100, 75 points are needed, so typing 200 with 50 held
        // uses 50.
        long points = point == null ? 0 : NumberUtil.strToLong(pointInput.getText().toString());
        long needed = point == null || settlement == null ? points
                : (long) Math.ceil(dueBeforeWealth() / point.getExchange_rate());
        return Math.min(points, Math.min(needed, point == null ? 0 : point.getAmount()));
    }

    private long balanceUsed() {
        // Balance is typed in yuan and rounded to fen: "12.3" becomes 1230.
        long fen = balance == null ? 0 : Math.round(parseYuan(balanceInput.getText().toString()) * 100);
        // The long cast truncates the points' value to whole fen.
        long pointMoney = point == null ? 0 : (long) (pointsUsed() * point.getExchange_rate());
        // Capped by the account and by what the points leave due, and floored at 0. Continuing the
        // example: 7500 − 5000 leaves 2500, so typing 30 yuan (3000 fen) uses 2500.
        return Math.max(0, Math.min(fen, Math.min(balance == null ? 0 : balance.getAmount(), dueBeforeWealth() - pointMoney)));
    }

    private static double parseYuan(String text) {
        try {
            // Empty or non-numeric text counts as 0 yuan.
            return TextUtils.isEmpty(text) ? 0 : Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The amount left to pay once coupon, points and balance are taken off; 0 before the first
     * settlement.
     */
    public long discountAmount() {
        if (settlement == null) {
            return 0;
        }
        long pointMoney = point == null ? 0 : (long) (pointsUsed() * point.getExchange_rate());
        // Continuing the example: 7500 − 5000 − 2500 gives 0.
        return Math.max(0, dueBeforeWealth() - pointMoney - balanceUsed());
    }

    @Override
    public MKOrder processMKOrder(MKOrder order) throws AddOrderIllegalArgumentException {
        if (coupon != null) {
            // With no coupon chosen, the order's coupon uid is left as it was.
            order.setCoupon_uid(coupon.getCoupon_uid());
        }
        // Uses the same caps as the displayed price, so the order matches what the screen shows.
        order.setUse_point_amount(pointsUsed());
        order.setUse_balance_amount(balanceUsed());
        return order;
    }
}
