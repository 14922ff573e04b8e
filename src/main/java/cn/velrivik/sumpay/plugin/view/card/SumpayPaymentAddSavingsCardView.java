/*
 * Builds the screen for adding a savings card. It uses the same frame as the credit-card screen: a
 * fixed header with the card info and an orange line, then a scrolling form. The form holds only
 * the shared base input view, a bordered block containing just the SMS check view, a quota tip and
 * a confirm button. There are no expiry or CVN2 fields. initView adds the parts in order, and each
 * helper appends one child to the scrolling column, so the call order is the on-screen order.
 */
package cn.velrivik.sumpay.plugin.view.card;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import cn.velrivik.sumpay.plugin.config.ViewIds;
import cn.velrivik.sumpay.plugin.util.Util;
import cn.velrivik.sumpay.plugin.view.SumpayPaymentBaseNavigationView;
import cn.velrivik.sumpay.plugin.widget.button.UIOrangeButton;
import cn.velrivik.sumpay.plugin.widget.info.UIQuotaTipView;
import cn.velrivik.sumpay.plugin.widget.items.card.UIBankCardInfoItem;
import cn.velrivik.sumpay.plugin.widget.layout.card.UICardInfoInputView;
import cn.velrivik.sumpay.plugin.widget.layout.check.UISMSCheckView;

public class SumpayPaymentAddSavingsCardView extends SumpayPaymentBaseNavigationView
{

    public SumpayPaymentAddSavingsCardView(Context context)
    {
        super(context);
    }

    @Override
    protected void initView()
    {
        // The base setup runs first; the header, the orange line and the scroll area follow it in
        // that order.
        super.initView();
        // Card info
        initCardInfo();

        // Split line
        initTopSpliteLine();

        // Card info input view
        initInputCardInfoView();
    }

    /**
     * Places the card info item, 55 units tall, inside a white full-width container. It stays
     * fixed above the scroll area.
     */
    private void initCardInfo()
    {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setBackgroundColor(Color.WHITE);

        UIBankCardInfoItem cardInfo = new UIBankCardInfoItem(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Util.dip2px(getContext(), 55));
        layout.addView(cardInfo, params);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(layout, layoutParams);
    }

    private void initTopSpliteLine()
    {
        View view = new View(getContext());
        // A 1-unit orange line (0xFFFF8400) marks where the fixed header ends and the scrolling
        // form begins.
        view.setBackgroundColor(0xFFFF8400);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Util.dip2px(getContext(), 1));
        addView(view, params);
    }

    private void initInputCardInfoView()
    {
        // A ScrollView may hold only one child, so all form parts go into the vertical layout
        // added to it next.
        ScrollView scrollView = new ScrollView(getContext());
        scrollView.setVerticalScrollBarEnabled(false);

        LinearLayout parent = new LinearLayout(getContext());
        parent.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams parentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        scrollView.addView(parent, parentParams);

        // With MATCH_PARENT height, the scroll view fills the space left after the header and
        // line, and scrolls anything that does not fit.
        LinearLayout.LayoutParams scrollViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        addView(scrollView, scrollViewParams);

        // Base info
        initBaseInputView(parent);

        // SplitLine
        createSpliteLine(parent, true);

        // SMS check input view
        initSMSCheckInputView(parent);

        // SplitLine
        createSpliteLine(parent, true);

        // quoto
        initQuatoView(parent);

        // Button
        initButton(parent);
    }

    private void initBaseInputView(LinearLayout parent)
    {
        UICardInfoInputView view = new UICardInfoInputView(getContext());

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int horizontalMargin = Util.dip2px(getContext(), 5);
        // The base inputs have 5-unit side margins and an 8-unit top margin. The space below them
        // comes from the next divider's margin.
        params.setMargins(horizontalMargin, Util.dip2px(getContext(), 8), horizontalMargin, 0);

        parent.addView(view, params);
    }


    /**
     * Puts the SMS check view alone in a vertical block over the asset background, with 5-unit
     * side margins and no vertical margin. The lines around it come from the callers.
     */
    private void initSMSCheckInputView(LinearLayout parent)
    {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundDrawable(Util.getDrawableFromAssets(getContext(), "sp_input_view_background.9.png"));


        // The SMS check view is built with false here, while the credit-card screen passes true.
        UISMSCheckView smsCheckView = new UISMSCheckView(getContext(), false);
        layout.addView(smsCheckView);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int horizontalMargin = Util.dip2px(getContext(), 5);
        layoutParams.setMargins(horizontalMargin, 0, horizontalMargin, 0);
        parent.addView(layout, layoutParams);
    }

    private void initQuatoView(LinearLayout parent)
    {
        UIQuotaTipView view = new UIQuotaTipView(getContext());

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int horizontalMargin = Util.dip2px(getContext(), 10);
        // The quota tip has 10-unit side margins, twice the margin of the input blocks above it,
        // and no vertical margin.
        params.setMargins(horizontalMargin, 0, horizontalMargin, 0);

        parent.addView(view, params);
    }

    private void initButton(LinearLayout parent)
    {
        UIOrangeButton button = new UIOrangeButton(getContext());
        button.setId(ViewIds.UI_CONFIRM_BUTTON_ID);
        button.setText("确定");
        // The button starts disabled, and nothing in this class enables it.
        button.setEnabled(false);

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, Util.dip2px(getContext(), 40));
        int margin = Util.dip2px(getContext(), 10);
        // The button is 40 units tall, with 10-unit margins on all sides.
        params.setMargins(margin, margin, margin, margin);
        parent.addView(button, params);
    }

    /**
     * Adds a full-width grey line (0xffc8c8c8) 1 unit tall. When hasMargin is true, it also adds
     * 10 units of space above and below. This screen calls it only with true.
     */
    private void createSpliteLine(LinearLayout parent, boolean hasMargin)
    {
        View view = new View(getContext());
        view.setBackgroundColor(0xffc8c8c8);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Util.dip2px(getContext(), 1));

        if (hasMargin)
        {
            int marging = Util.dip2px(getContext(), 10);
            params.setMargins(0, marging, 0, marging);
        }

        parent.addView(view, params);
    }

}
