/*
 * Builds the bank-card-only version of the payment-channel screen. It is a ScrollView whose single
 * vertical layout holds, in order, a section title, credit-card and savings-card quick-pay
 * buttons, and the first-payment tips. The buttons use the same ViewIds IDs as on the combined
 * card-and-account screen, so both screens expose them under identical IDs.
 */
package cn.velrivik.sumpay.plugin.view.paychannel;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.velrivik.sumpay.plugin.config.ViewIds;
import cn.velrivik.sumpay.plugin.util.Util;
import cn.velrivik.sumpay.plugin.widget.button.UIWhiteButton;
import cn.velrivik.sumpay.plugin.widget.info.UIFirstPaymentTips;

public class SumpayPaymentChannelFirstOrOnlyFastPayView extends ScrollView {

    public SumpayPaymentChannelFirstOrOnlyFastPayView(Context context) {
        super(context);
        
        initView();
    }

    private void initView() {
        setBackgroundColor(0xfff0f0f0);
        
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        setLayoutParams(params);
        
        LinearLayout parentLayout = new LinearLayout(getContext());
        // A ScrollView takes a single child. This child's height wraps its content, so content
        // taller than the screen scrolls.
        parentLayout.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        parentLayout.setOrientation(LinearLayout.VERTICAL);
        addView(parentLayout);
        
        initTitleView(parentLayout);
        initButtons(parentLayout);
        
        initTips(parentLayout);
    }

    /**
     * Builds a section heading 34 dp tall, with its text centred vertically and indented 11 dp.
     */
    private void initTitleView(LinearLayout parent) {
        TextView titleView = new TextView(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                Util.dip2px(getContext(), 34));
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleView.setText("银行卡支付");
        titleView.setTextColor(0xff666666);
        titleView.setPadding(Util.dip2px(getContext(), 11), 0, 0, 0);
        parent.addView(titleView, params);
    }
    
    private void initButtons(LinearLayout parent) {
        int margin = Util.dip2px(getContext(), 6);
        String text = "信用卡快捷支付（推荐）";
        UIWhiteButton creditCardButton = new UIWhiteButton(getContext(), text);
        // The cast requires UIWhiteButton to have set LinearLayout.LayoutParams on itself;
        // otherwise it fails.
        LinearLayout.LayoutParams creditCardButtonParams = (LinearLayout.LayoutParams)creditCardButton.getLayoutParams();
        creditCardButtonParams.setMargins(margin, Util.dip2px(getContext(), 10), margin, 0);
        creditCardButton.setId(ViewIds.CREDIT_CARD_ITEM_ID);
        parent.addView(creditCardButton, creditCardButtonParams);
        
        UIWhiteButton savingsCardButton = new UIWhiteButton(getContext(), "储蓄卡快捷支付");
        LinearLayout.LayoutParams savingsCardButtonParams = (LinearLayout.LayoutParams)savingsCardButton.getLayoutParams();
        // Unlike the combined screen, the savings button gets a 6 dp top margin and no bottom
        // margin. The two buttons therefore sit 6 dp apart, with 10 dp only above the first one.
        savingsCardButtonParams.setMargins(margin, Util.dip2px(getContext(), 6), margin, 0);
        savingsCardButton.setId(ViewIds.SAVINGS_CARD_ITEM_ID);
        parent.addView(savingsCardButton, savingsCardButtonParams);
    }
    
    private void initTips(LinearLayout parent) {
        UIFirstPaymentTips tips = new UIFirstPaymentTips(getContext());
        parent.addView(tips);
    }
}
