/*
 * Builds the payment home screen on top of the base navigation view. It replaces the navigation
 * bar with one that carries a help button on the right, then stacks an order-info view and an
 * empty payment-channel container beneath it. This class keeps no reference to the help button or
 * the container, so their IDs from ViewIds are the only handles to them.
 */
package cn.velrivik.sumpay.plugin.view.homepage;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.velrivik.sumpay.plugin.config.ViewIds;
import cn.velrivik.sumpay.plugin.util.Util;
import cn.velrivik.sumpay.plugin.view.SumpayPaymentBaseNavigationView;
import cn.velrivik.sumpay.plugin.widget.layout.orderinfo.UIOrderInfoView;
import cn.velrivik.sumpay.plugin.widget.navigationbar.UINavigationBar;

public class SumpayPaymentHomepageView extends SumpayPaymentBaseNavigationView {

    /**
     * 首页
     * 
     * @param context
     */
    private SumpayPaymentHomepageView(Context context) {
        super(context);
    }
    
    /**
     * 首页
     * 
     * @param context
     * @param isFirstPayment，是否首次支付
     */
    public SumpayPaymentHomepageView(Context context, boolean isFirstPayment) {
        this(context);
    }

    protected void initView() {
        // The base view's setup runs first, so anything it adds comes before the order info and
        // the channel container in child order.
        super.initView();
        UIOrderInfoView orderInfo = new UIOrderInfoView(getContext());
        addView(orderInfo);
        initPaymentChannelView();
    }

    protected void initNavigationBar() {
        UINavigationBar bar = new UINavigationBar(getContext(), null,
                initNavigationBarRightButton());
        addView(bar);
    }

    /**
     * 初始化导航条右侧按钮
     */
    private Button initNavigationBarRightButton() {
        Button rightButton = new Button(getContext());
        rightButton.setId(ViewIds.UI_NAVIGATION_BAR_HELP_BUTTON_ID);
        
        // The button is a 26 dp square converted to pixels. It has a 12 dp right margin, is pinned
        // to the parent's right edge and is centred vertically.
        int size = Util.dip2px(getContext(), 26F);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                size, size);
        params.setMargins(0, 0, Util.dip2px(getContext(), 12F), 0);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        rightButton.setBackgroundDrawable(Util.getDrawableFromAssets(
                getContext(), "sp_navigation_bar_help_button.png"));
        rightButton.setLayoutParams(params);
        return rightButton;
    }

    /**
     * 初始化支付渠道视图
     */
    private void initPaymentChannelView() {
        // The container is added with no children. Its width matches the parent and its height
        // wraps its content, so it takes no height until something is put in it.
        LinearLayout parent = new LinearLayout(getContext());
        parent.setId(ViewIds.HOMEPAGE_PAYMENT_CHANNEL_LAYOUT_ID);

        LinearLayout.LayoutParams parentParams = new LinearLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        addView(parent, parentParams);
    }

}
