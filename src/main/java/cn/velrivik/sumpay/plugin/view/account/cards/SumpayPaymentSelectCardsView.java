/*
 * Builds the prepaid-card selection screen in code: a navigation bar with an add button on the
 * right, a grey section title, and a white list whose footer holds the confirm button.
 * initNavigationBar adds each child to this view in turn, so the order of its calls is the order
 * on screen, from top to bottom. The list and the confirm button get ids from ViewIds, so other
 * code can look them up by id to fill the list and handle taps.
 */
package cn.velrivik.sumpay.plugin.view.account.cards;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velrivik.sumpay.plugin.R;
import cn.velrivik.sumpay.plugin.config.ViewIds;
import cn.velrivik.sumpay.plugin.util.Util;
import cn.velrivik.sumpay.plugin.view.SumpayPaymentBaseNavigationView;
import cn.velrivik.sumpay.plugin.widget.button.UIOrangeButton;
import cn.velrivik.sumpay.plugin.widget.navigationbar.UINavigationBar;

public class SumpayPaymentSelectCardsView extends SumpayPaymentBaseNavigationView
{

    public SumpayPaymentSelectCardsView(Context context)
    {
        super(context);
    }

    @Override
    protected void initView()
    {
        super.initView();
    }

    @Override
    protected void initNavigationBar()
    {
        // Navigation bar
        UINavigationBar bar = new UINavigationBar(getContext(), null, initNavigationBarRightButton());
        addView(bar);

        // The title is added after the bar and before the list, which places it between them.
        initTitleView(this, "预付卡支付");

        // Cards list
        ListView cardsLst = new ListView(getContext());
        cardsLst.setId(ViewIds.SUMPAY_BIND_SUMPAY_CARD_LIST_VIEW_ID);
        // With no divider, rows are drawn without separator lines between them.
        cardsLst.setDivider(null);
        // A cache colour hint of 0 keeps the list from painting a solid colour behind its rows
        // while it scrolls, so the white background shows through.
        cardsLst.setCacheColorHint(0);
        cardsLst.setVerticalScrollBarEnabled(false);
        cardsLst.setBackgroundColor(Color.WHITE);
        // The footer is added while the list has no adapter yet, which older Android releases
        // require for addFooterView. The footer then scrolls below the last row.
        cardsLst.addFooterView(getFooterView());

        // The list wraps its height to its rows plus the footer instead of filling the remaining
        // space.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(cardsLst, params);
    }

    private Button initNavigationBarRightButton()
    {
        Button rightButton = new Button(getContext());
        // This button uses a shared id from the plugin's resources, not one from ViewIds.
        rightButton.setId(R.id.common_navigation_right_text_button);

        // The button is a square whose side is the value Util.dip2px returns for 26. It keeps a
        // 12-unit margin on its right.
        int size = Util.dip2px(getContext(),26);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size,size);
        params.setMargins(0, 0, Util.dip2px(getContext(),12),0);
        // These rules pin the button to the right edge and centre it vertically.
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);

        // The button shows an icon image from assets as its background and has no text.
        rightButton.setBackgroundDrawable(Util.getDrawableFromAssets(getContext(), "sp_add_button_icon.png"));

        rightButton.setLayoutParams(params);
        return rightButton;
    }

    /**
     * Adds a single-line label to the given parent, 34 units tall, in grey 0xff666666, with 11
     * units of left padding and its text centred vertically.
     */
    private void initTitleView(LinearLayout parent, String title)
    {
        TextView titleView = new TextView(getContext());

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, Util.dip2px(getContext(), 34));
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleView.setText(title);
        titleView.setTextColor(0xff666666);
        titleView.setPadding(Util.dip2px(getContext(),11), 0, 0, 0);
        parent.addView(titleView, params);
    }

    private LinearLayout getFooterView()
    {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        // The footer body is light grey. The white 10-unit strip at its top carries the list's
        // white background down before the grey area around the button starts.
        layout.setBackgroundColor(0xfff0f0f0);

        View paddingView = new View(getContext());
        paddingView.setBackgroundColor(0xffffffff);
        LayoutParams paddingViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, Util.dip2px(getContext(),10));
        layout.addView(paddingView, paddingViewParams);

        UIOrangeButton button = new UIOrangeButton(getContext());
        button.setId(ViewIds.UI_CONFIRM_BUTTON_ID);
        button.setText("确定");

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, Util.dip2px(getContext(),40));
        int hMargin = Util.dip2px(getContext(),5);
        int vMargin = Util.dip2px(getContext(),10);
        // The button is 40 units tall, with 5-unit side margins and 10-unit margins above and
        // below.
        params.setMargins(hMargin,vMargin,hMargin,vMargin);
        layout.addView(button, params);
        return layout;
    }

}
