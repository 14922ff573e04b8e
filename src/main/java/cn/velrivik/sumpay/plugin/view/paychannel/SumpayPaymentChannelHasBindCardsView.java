/*
 * Shows the payment-channel screen for a user who already has bound cards. It is a vertical layout
 * with a section title above a ListView for those cards. Only the list's appearance and its footer
 * are set here. The footer is an orange bar for choosing another bank card, and it sits after
 * whatever rows the list later shows. The list is reached by its ViewIds ID and the footer bar by
 * a fixed numeric ID.
 */
package cn.velrivik.sumpay.plugin.view.paychannel;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.velrivik.sumpay.plugin.config.ViewIds;
import cn.velrivik.sumpay.plugin.util.Util;

/**
 * 已有绑定银行卡支付渠道视图
 * 
 */
public class SumpayPaymentChannelHasBindCardsView extends LinearLayout {

    /**
     * Holds the add-card icon loaded in getFooterView. It is assigned each time the footer is
     * built and is sized there before use.
     */
    private Drawable addDrawable;

    public SumpayPaymentChannelHasBindCardsView(Context context) {
        super(context);

        initView();
    }

    private void initView() {
        setBackgroundColor(0xfff0f0f0);
        setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        setLayoutParams(params);

        // 初始化标题
        initTitleView(this);

        // 初始化已绑定银行卡列表
        initListView(this);
    }

    /**
     * 初始化标题
     * 
     * @param parent
     */
    private void initTitleView(LinearLayout parent) {
        TextView titleView = new TextView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                Util.dip2px(getContext(), 34));
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleView.setText("银行卡支付");
        titleView.setTextColor(0xff666666);
        titleView.setPadding(Util.dip2px(getContext(), 11), 0, 0, 0);
        parent.addView(titleView, params);
    }

    /**
     * 初始化已绑定银行卡列表
     * 
     * @param parent
     */
    private void initListView(LinearLayout parent) {
        ListView cardsLst = new ListView(getContext());
        cardsLst.setId(ViewIds.SUMPAY_BIND_FAST_PAY_CARD_LIST_VIEW_ID);
        cardsLst.setDivider(null);
        cardsLst.setVerticalScrollBarEnabled(false);
        cardsLst.setBackgroundColor(0xffffffff);
        // 添加footerView（选择其它支付卡）
        cardsLst.addFooterView(getFooterView(), null, false);
        // 列表项按下时不显示高亮
        cardsLst.setSelector(android.R.color.transparent);
        // The footer was added with isSelectable set to false, so it does not act as a selectable
        // list item. It is also added while the list has no adapter, which older platform releases
        // require. A cache colour hint of 0 keeps the list from painting a solid colour behind
        // rows while scrolling.
        cardsLst.setCacheColorHint(0);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        parent.addView(cardsLst, params);
    }

    /**
     * 获取ListView的FooterView
     */
    @SuppressWarnings("deprecation")
    private LinearLayout getFooterView() {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(0xfff0f0f0);

        // A 10 dp white strip at the top of the grey footer separates the last card row from the
        // orange bar.
        View paddingView = new View(getContext());
        paddingView.setBackgroundColor(0xffffffff);
        LinearLayout.LayoutParams paddingViewParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                Util.dip2px(getContext(), 10));
        layout.addView(paddingView, paddingViewParams);

        LinearLayout orangeLayout = new LinearLayout(getContext());
        orangeLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The bar carries a literal number instead of a ViewIds constant, so any lookup must use
        // this same number.
        orangeLayout.setId(28999);
        orangeLayout.setBackgroundDrawable(Util.getDrawableFromAssets(
                getContext(), "sp_orange_button_normal.9.png"));

        // 标题
        TextView title = new TextView(getContext());
        title.setTextSize(16f);
        title.setTextColor(0xffffffff);
        title.setText("选择其他银行卡");
        title.setGravity(Gravity.CENTER_VERTICAL);

        // 标题左侧的icon
        addDrawable = Util.getDrawableFromAssets(getContext(),
                "sp_add_card_icon.png");
        // Bounds must be set before setCompoundDrawables, which draws within them. The icon is a
        // 25 dp square, with 10 dp between it and the text.
        addDrawable.setBounds(0, 0, Util.dip2px(getContext(), 25),
                Util.dip2px(getContext(), 25));
        title.setCompoundDrawablePadding(Util.dip2px(getContext(), 10));
        title.setCompoundDrawables(addDrawable,
                title.getCompoundDrawables()[1],
                title.getCompoundDrawables()[2],
                title.getCompoundDrawables()[3]);

        // -2 is WRAP_CONTENT, so the title is only as wide as its text plus icon. With the
        // centre-horizontal gravity set on the bar below, the title sits in the middle of the 40
        // dp bar.
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(-2,
                Util.dip2px(getContext(), 40));
        orangeLayout.addView(title, titleParams);

        LinearLayout.LayoutParams orangeLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        int hMargin = Util.dip2px(getContext(), 5);
        int vMargin = Util.dip2px(getContext(), 10);
        // Margins of 5 dp at the sides and 10 dp above and below leave the grey footer background
        // showing around the orange bar.
        orangeLayoutParams.setMargins(hMargin, vMargin, hMargin, vMargin);
        layout.addView(orangeLayout, orangeLayoutParams);

        orangeLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        return layout;
    }
}
