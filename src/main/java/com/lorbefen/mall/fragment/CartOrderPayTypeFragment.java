/*
 * Lets the shopper pick one payment channel on the cart order screen and writes the chosen id into
 * the order. initView wires one click listener per channel row. Each listener stores that
 * channel's id in payType and redraws all four selection marks, so only the clicked row shows the
 * checked icon. Row visibility comes from CompanyConfiguration and a boolean resource.
 * processMKOrder then copies payType into the order's payment id, refusing the WEIXIN channel when
 * its client app is not installed.
 */
package com.lorbefen.mall.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.brilelia.lib.business.order.get.MKOrder;
import com.brilelia.lib.business.trade.settlement.MKSettlementResponse;
import com.brilelia.lib.utils.AndroidUtil;
import com.brilelia.uikit.component.IconFontTextView;
import com.lorbefen.mall.R;
import com.lorbefen.mall.annotation.ViewInject;
import com.lorbefen.mall.application.CompanyConfiguration;

public class CartOrderPayTypeFragment extends CartOrderFragment{
    /**
     * Channel ids are stored in payType and sent unchanged as the order's payment id; the sumpay
     * row uses the literal 7 rather than a constant.
     */
    public static final int ALIPAY = 1;
    public static final int WEIXIN = 2;
    public static final int UNIONPAY = 3;


    @ViewInject(R.id.alipay_layout)
    private RelativeLayout alipay_layout;

    @ViewInject(R.id.weixin_layout)
    private RelativeLayout weixin_layout;

    @ViewInject(R.id.union_pay_layout)
    private RelativeLayout union_layout;

    @ViewInject(R.id.sumpay_layout)
    private RelativeLayout sumpay_layout;


    /**
     * Selection marks, one per row: the selected mark gets a transparent background and the
     * checked icon-font glyph, and the others get the unselect drawable and empty text.
     */
    @ViewInject(R.id.alipay_select)
    private IconFontTextView alipaySelect;

    @ViewInject(R.id.weixin_select)
    private IconFontTextView weixinSelect;

    @ViewInject(R.id.union_select)
    private IconFontTextView unionSelect;

    @ViewInject(R.id.sumpay_select)
    private IconFontTextView sumPaySelect;

    /**
     * Starts as ALIPAY (1); when configuration hides the Alipay row, initView chooses the first
     * visible channel.
     */
    private int payType = 1;

    public static CartOrderPayTypeFragment newInstance() {
        Bundle args = new Bundle();
        CartOrderPayTypeFragment cartOrderPayTypeFragment = new CartOrderPayTypeFragment();
        cartOrderPayTypeFragment.setArguments(args);
        return cartOrderPayTypeFragment;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.fragment_cart_order_pay_type;
    }

    @Override
    protected void initView() {
        // Each listener resets all three other marks, not just the previously selected one, so the
        // redraw never needs to know which row was chosen before.
        alipay_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = ALIPAY;
                alipaySelect.setBackgroundColor(getResources().getColor(R.color.transparent));
                alipaySelect.setText(getString(R.string.iconFontChecked));
                weixinSelect.setBackgroundResource(R.drawable.unselect);
                weixinSelect.setText("");
                unionSelect.setBackgroundResource(R.drawable.unselect);
                unionSelect.setText("");
                sumPaySelect.setBackgroundResource(R.drawable.unselect);
                sumPaySelect.setText("");
            }
        });

        weixin_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = WEIXIN;
                weixinSelect.setBackgroundColor(getResources().getColor(R.color.transparent));
                weixinSelect.setText(getString(R.string.iconFontChecked));
                alipaySelect.setBackgroundResource(R.drawable.unselect);
                alipaySelect.setText("");
                unionSelect.setBackgroundResource(R.drawable.unselect);
                unionSelect.setText("");
                sumPaySelect.setBackgroundResource(R.drawable.unselect);
                sumPaySelect.setText("");
            }
        });

        union_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = UNIONPAY;
                unionSelect.setBackgroundColor(getResources().getColor(R.color.transparent));
                unionSelect.setText(getString(R.string.iconFontChecked));
                alipaySelect.setBackgroundResource(R.drawable.unselect);
                alipaySelect.setText("");
                weixinSelect.setBackgroundResource(R.drawable.unselect);
                weixinSelect.setText("");
                sumPaySelect.setBackgroundResource(R.drawable.unselect);
                sumPaySelect.setText("");
            }
        });

        sumpay_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The literal 7 is kept as is; getPayType and processMKOrder pass it on unchanged.
                payType = 7;
                sumPaySelect.setBackgroundColor(getResources().getColor(R.color.transparent));
                sumPaySelect.setText(getString(R.string.iconFontChecked));
                weixinSelect.setBackgroundResource(R.drawable.unselect);
                weixinSelect.setText("");
                unionSelect.setBackgroundResource(R.drawable.unselect);
                unionSelect.setText("");
                alipaySelect.setBackgroundResource(R.drawable.unselect);
                alipaySelect.setText("");
            }
        });

        // The configuration is read each time initView runs, so row visibility matches the
        // configuration at view creation; the sumpay row follows a resource flag instead.
        boolean alipaySupport = CompanyConfiguration.getInstance().isAlipaySupport();
        boolean weixinSupport = CompanyConfiguration.getInstance().isWxpaySupport();
        boolean unionSupport = CompanyConfiguration.getInstance().isUnionpaySupport();

        alipay_layout.setVisibility(alipaySupport ? View.VISIBLE : View.GONE);
        weixin_layout.setVisibility(weixinSupport ? View.VISIBLE : View.GONE);
        union_layout.setVisibility(unionSupport ? View.VISIBLE : View.GONE);
        // With the Alipay row hidden, the first visible channel is chosen instead of the default.
        if (!alipaySupport) {
            (weixinSupport ? weixin_layout : union_layout).performClick();
        }

        // This runs after the fallback click, so the sumpay row is never picked automatically.
        // With Alipay unsupported, the fallback clicks the union row whenever weixin is
        // unsupported, even if the union row is hidden too.
        sumpay_layout.setVisibility(getResources().getBoolean(R.bool.sumPaySupport) ? View.VISIBLE : View.GONE);

    }

    /**
     * Settlement updates are ignored here; the selection depends only on user clicks and the
     * startup fallback.
     */
    @Override
    public void update(MKSettlementResponse response) {

    }

    @Override
    public MKOrder processMKOrder(MKOrder order) throws AddOrderIllegalArgumentException {
        // Only the WEIXIN choice is checked for an installed client app. If that check fails, the
        // exception carries a user-facing message and the order's payment id is left unchanged.
        if (payType == WEIXIN && !AndroidUtil.checkApkExist(activity, "com.tencent.mm")) {
            throw new AddOrderIllegalArgumentException("请先安装微信客户端");
        }
        // Mutates the order passed in and returns that same instance.
        order.setPayment_id(payType);
        return order;
    }

    public int getPayType() {
        return payType;
    }
}
