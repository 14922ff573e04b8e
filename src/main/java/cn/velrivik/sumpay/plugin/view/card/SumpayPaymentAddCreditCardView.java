/*
 * Builds the screen for adding a credit card. Under a fixed header showing the card and an orange
 * line, the rest of the screen scrolls. The scrolling part stacks a shared base input view, a
 * bordered block, a quota tip and a confirm button. The bordered block holds the expiry field, the
 * CVN2 field with a tip image beside it, and an SMS check view. initView adds these parts in
 * order, and within the scrolling column each helper call adds the next child, so the call order
 * is the layout order.
 */
package cn.velrivik.sumpay.plugin.view.card;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import cn.velrivik.sumpay.plugin.config.ViewIds;
import cn.velrivik.sumpay.plugin.util.Util;
import cn.velrivik.sumpay.plugin.view.SumpayPaymentBaseNavigationView;
import cn.velrivik.sumpay.plugin.widget.button.UIOrangeButton;
import cn.velrivik.sumpay.plugin.widget.edit.passwd.SumpayPasswdEdit;
import cn.velrivik.sumpay.plugin.widget.info.UIQuotaTipView;
import cn.velrivik.sumpay.plugin.widget.items.card.UIBankCardInfoItem;
import cn.velrivik.sumpay.plugin.widget.layout.card.UICardInfoInputView;
import cn.velrivik.sumpay.plugin.widget.layout.check.UISMSCheckView;

public class SumpayPaymentAddCreditCardView extends SumpayPaymentBaseNavigationView
{

    public SumpayPaymentAddCreditCardView(Context context)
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
     * Wraps the card info item, 55 units tall, in a white container that spans the width. This
     * header sits above the scroll area and does not scroll.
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
        // The line is 1 unit tall in orange 0xFFFF8400 and separates the fixed header from the
        // scrolling form.
        view.setBackgroundColor(0xFFFF8400);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Util.dip2px(getContext(), 1));
        addView(view, params);
    }

    private void initInputCardInfoView()
    {
        // A ScrollView accepts only one child, so every form part goes into the single vertical
        // layout added to it below.
        ScrollView scrollView = new ScrollView(getContext());
        scrollView.setVerticalScrollBarEnabled(false);

        LinearLayout parent = new LinearLayout(getContext());
        parent.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams parentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        scrollView.addView(parent, parentParams);

        // Because the scroll view is added after the header and line with a MATCH_PARENT height,
        // it takes the rest of the screen and scrolls whatever does not fit there.
        LinearLayout.LayoutParams scrollViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        addView(scrollView, scrollViewParams);

        // Base info
        initBaseInputView(parent);

        // SplitLine
        createSpliteLine(parent, true);

        // Credit card info input view
        initCreditCardInfoInputView(parent);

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
        // The base input view has 5-unit side margins, an 8-unit top margin and no bottom margin,
        // so the following divider's own margin provides the gap below it.
        params.setMargins(horizontalMargin, Util.dip2px(getContext(), 8), horizontalMargin, 0);

        parent.addView(view, params);
    }

    /**
     * Stacks the expiry field, a line, the CVN2 row, a line and the SMS check view in one block
     * over the asset background. The lines inside this block have no margin, so the fields sit
     * flush against them.
     */
    private void initCreditCardInfoInputView(LinearLayout parent)
    {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundDrawable(Util.getDrawableFromAssets(getContext(), "sp_input_view_background.9.png"));

        initValidEdit(layout);
        createSpliteLine(layout, false);
        initCVN2Edit(layout);
        createSpliteLine(layout, false);

        // The SMS check view is built here with true, while the savings-card screen passes false.
        UISMSCheckView smsCheckView = new UISMSCheckView(getContext(), true);
        layout.addView(smsCheckView);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int horizontalMargin = Util.dip2px(getContext(), 5);
        layoutParams.setMargins(horizontalMargin, 0, horizontalMargin, 0);
        parent.addView(layout, layoutParams);
    }

    private void initValidEdit(LinearLayout parent)
    {
        SumpayPasswdEdit edit = new SumpayPasswdEdit(getContext(),null);
        edit.setId(ViewIds.ADD_CARD_CRIDET_VALID_EDIT_TEXT_ID);
        // setShowPassword(true) is called on this SumpayPasswdEdit.
        edit.setShowPassword(true);
        edit.setBackgroundDrawable(null);
        edit.setHint("请输入卡正面有效期 如0820（月年）");
        // The hint asks for the expiry printed on the front of the card as month then year, with
        // 0820 as its example. setMaxLength(4) below matches that format.
        edit.setTextSize(14);
        edit.setSingleLine(true);
        edit.useNumberPad(true);
        edit.setMaxLength(4);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Util.dip2px(getContext(), 43));
        parent.addView(edit, params);
    }

    private void initCVN2Edit(LinearLayout parent)
    {
        RelativeLayout layout = new RelativeLayout(getContext());

        // The id 99 only needs to be unique among this RelativeLayout's children, because the
        // LEFT_OF rule below looks it up among them.
        int imageViewId = 99;
        ImageView tips = new ImageView(getContext());
        tips.setId(imageViewId);
        tips.setImageDrawable(Util.getDrawableFromAssets(getContext(), "sp_credit_cvn_tips.png"));
        // The tip image is 123 by 43 units and pinned to the right edge of the row.
        RelativeLayout.LayoutParams tipsParams = new RelativeLayout.LayoutParams(Util.dip2px(getContext(), 123), Util.dip2px(getContext(), 43));
        tipsParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layout.addView(tips, tipsParams);

        SumpayPasswdEdit edit = new SumpayPasswdEdit(getContext(),null);
        edit.setId(ViewIds.ADD_CARD_CVN_NO_EDIT_TEXT_ID);
        edit.setShowPassword(true);
        edit.setBackgroundDrawable(null);
        edit.setHint("请输入卡背后三位数");
        edit.setTextSize(14);
        edit.setSingleLine(true);
        edit.useNumberPad(true);
        // The CVN2 entry is limited to the 3 digits on the back of the card and uses a number pad.
        edit.setMaxLength(3);

        RelativeLayout.LayoutParams editParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Util.dip2px(getContext(), 43));
        // The edit's width is MATCH_PARENT, but LEFT_OF ends it at the tip image's left edge, so
        // the two never overlap. The image must be added with id 99 for this rule to find it.
        editParams.addRule(RelativeLayout.LEFT_OF, imageViewId);
        layout.addView(edit, editParams);

        // The row is 43 units tall, the same as the image and the edit inside it.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Util.dip2px(getContext(), 43));
        parent.addView(layout, params);
    }

    private void initQuatoView(LinearLayout parent)
    {
        UIQuotaTipView view = new UIQuotaTipView(getContext());

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int horizontalMargin = Util.dip2px(getContext(), 10);
        params.setMargins(horizontalMargin, 0, horizontalMargin, 0);

        parent.addView(view, params);
    }

    private void initButton(LinearLayout parent)
    {
        UIOrangeButton button = new UIOrangeButton(getContext());
        button.setId(ViewIds.UI_CONFIRM_BUTTON_ID);
        button.setText("确定");
        // The button starts disabled, and no code in this class enables it.
        button.setEnabled(false);

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, Util.dip2px(getContext(), 40));
        int margin = Util.dip2px(getContext(), 10);
        // The button is 40 units tall, with 10-unit margins on every side.
        params.setMargins(margin, margin, margin, margin);
        parent.addView(button, params);
    }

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
