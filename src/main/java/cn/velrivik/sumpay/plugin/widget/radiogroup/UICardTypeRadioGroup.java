/*
 * Shows a 38dp grey strip split into two equal tabs, credit card and savings card, each a
 * RelativeLayout with a centred label and a hidden 4dp orange underline. A click or a call to
 * setCheckedId stores that tab's view id in currentCheckedID and shows only that tab's underline.
 * setCheckedId never notifies anyone; a click notifies the OnCardTypeChanged listener unless it
 * repeats the current selection.
 */
package cn.velrivik.sumpay.plugin.widget.radiogroup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velrivik.sumpay.plugin.config.ViewIds;
import cn.velrivik.sumpay.plugin.util.Util;

/**
 * 类描述：支付插件 卡类型
 */
public class UICardTypeRadioGroup extends LinearLayout implements
        View.OnClickListener {
    /**
     * Both tabs give their underline this same id; each lookup goes through that tab's own
     * findViewById, so it finds that tab's line.
     */
    private static final int SPLITE_LINE_ID = 0x98172;

    private RelativeLayout leftRadioButton;
    private RelativeLayout rightRadioButton;

    /**
     * Holds a view id, not a position; it starts at 0, and both underlines stay hidden until a
     * click or setCheckedId.
     */
    private int currentCheckedID;

    private OnCardTypeChanged onCardTypeChanged;

    public UICardTypeRadioGroup(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,
                Util.dip2px(getContext(), 38));
        setLayoutParams(params);
        setBackgroundColor(0xffd0d0d0);

        // creat left radio button
        leftRadioButton = initRadioButton("信用卡");
        leftRadioButton.setId(ViewIds.CREDIT_CARD_ITEM_ID);
        leftRadioButton.setOnClickListener(this);
        addView(leftRadioButton);

        // creat right radio button
        rightRadioButton = initRadioButton("储蓄卡");
        rightRadioButton.setId(ViewIds.SAVINGS_CARD_ITEM_ID);
        rightRadioButton.setOnClickListener(this);
        addView(rightRadioButton);
    }

    private RelativeLayout initRadioButton(String title) {
        RelativeLayout radio = new RelativeLayout(getContext());
        // A FILL_PARENT width with weight 1 in the default horizontal LinearLayout gives each tab
        // half of the width.
        radio.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, Util.dip2px(getContext(), 38), 1));
        // split line
        View splitLine = new View(getContext());
        splitLine.setBackgroundColor(0xFFFE8100);// 分割线颜色
        splitLine.setId(SPLITE_LINE_ID);
        splitLine.setVisibility(View.GONE);
        RelativeLayout.LayoutParams splitLineParams = new RelativeLayout.LayoutParams(
                LayoutParams.FILL_PARENT, Util.dip2px(getContext(), 4));
        splitLineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        radio.addView(splitLine, splitLineParams);
        TextView textView = new TextView(getContext());
        textView.setText(title);
        textView.setTextColor(0xff434343);
        textView.setTextSize(13);
        textView.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams textViewParams = new RelativeLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        radio.addView(textView, textViewParams);
        return radio;
    }

    @Override
    public void onClick(View v) {
        // Clicking the tab that is already selected returns here, so it neither redraws the
        // underlines nor notifies the listener.
        if (v.getId() == currentCheckedID) {
            return;
        }
        currentCheckedID = v.getId();
        if (v.getId() == ViewIds.CREDIT_CARD_ITEM_ID) {
            leftRadioButton.findViewById(SPLITE_LINE_ID).setVisibility(
                    View.VISIBLE);
            rightRadioButton.findViewById(SPLITE_LINE_ID).setVisibility(
                    View.GONE);
        } else if (v.getId() == ViewIds.SAVINGS_CARD_ITEM_ID) {
            leftRadioButton.findViewById(SPLITE_LINE_ID).setVisibility(
                    View.GONE);
            rightRadioButton.findViewById(SPLITE_LINE_ID).setVisibility(
                    View.VISIBLE);
        }

        // The listener is optional and receives the tab's view id, for example
        // ViewIds.CREDIT_CARD_ITEM_ID after the credit tab is tapped.
        if (onCardTypeChanged != null) {
            onCardTypeChanged.onCardTypeChanged(currentCheckedID);
        }
    }

    /**
     * Any value other than the credit id shows the savings underline, but currentCheckedID keeps
     * the value exactly as it was passed.
     */
    public void setCheckedId(int cardType) {
        currentCheckedID = cardType;
        if (cardType == ViewIds.CREDIT_CARD_ITEM_ID) {
            leftRadioButton.findViewById(SPLITE_LINE_ID).setVisibility(
                    View.VISIBLE);
            rightRadioButton.findViewById(SPLITE_LINE_ID).setVisibility(
                    View.GONE);
        } else {
            leftRadioButton.findViewById(SPLITE_LINE_ID).setVisibility(
                    View.GONE);
            rightRadioButton.findViewById(SPLITE_LINE_ID).setVisibility(
                    View.VISIBLE);
        }
    }

    public void setOnCardTypeChanged(OnCardTypeChanged onCardTypeChanged) {
        this.onCardTypeChanged = onCardTypeChanged;
    }

    public interface OnCardTypeChanged {
        void onCardTypeChanged(int cardType);
    }
}
