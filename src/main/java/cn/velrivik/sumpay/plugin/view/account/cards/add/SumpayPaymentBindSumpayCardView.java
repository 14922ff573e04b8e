/*
 * Builds the form that binds a prepaid card: a bordered block of three inputs, then a divider,
 * then the confirm button. initView runs the base setup first and then adds each part to this view
 * in order. Inside the block, the card number, password and CVV fields are stacked with 1-unit
 * grey lines between them. The password field is a PassGuardEdit with its own keyboard, while the
 * other two fields are plain numeric EditTexts. Each field gets an id from ViewIds, so the code
 * that submits the form can find it.
 */
package cn.velrivik.sumpay.plugin.view.account.cards.add;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.passguard.PassGuardEdit;
import cn.velrivik.sumpay.plugin.config.ViewIds;
import cn.velrivik.sumpay.plugin.util.Util;
import cn.velrivik.sumpay.plugin.view.SumpayPaymentBaseNavigationView;
import cn.velrivik.sumpay.plugin.widget.button.UIOrangeButton;

public class SumpayPaymentBindSumpayCardView extends SumpayPaymentBaseNavigationView
{

    public SumpayPaymentBindSumpayCardView(Context context)
    {
        super(context);
    }

    @Override
    protected void initView()
    {
        // The base setup runs first, so the form appears after whatever the base view adds.
        super.initView();
        initAccoountInfoView(this);
        // This divider sits on the outer view, directly under the bordered block and above the
        // button.
        createSpliteLine(this);
        initConfirmButton(this);
    }

    /**
     * Groups the three inputs in a vertical layout over an asset background image. The layout has
     * 6-unit side margins and 8-unit margins above and below.
     */
    private void initAccoountInfoView(LinearLayout parent)
    {
        LinearLayout layout = new LinearLayout(this.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundDrawable(Util.getDrawableFromAssets(getContext(), "sp_input_view_background.9.png"));

        // The fields are called in this order with a line between each pair, giving number, line,
        // password, line, CVV.
        initCardNoEdit(layout);
        createSpliteLine(layout);
        initPasswdEdit(layout);
        createSpliteLine(layout);
        initCardCVVEdit(layout);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int hMargin = Util.dip2px(getContext(),6);
        int vMargin = Util.dip2px(getContext(),8);
        params.setMargins(hMargin, vMargin, hMargin, vMargin);
        parent.addView(layout, params);
    }

    private void initCardNoEdit(LinearLayout parent)
    {
        EditText edit = new EditText(getContext());
        edit.setId(ViewIds.SUMPAY_BIND_CARD_NO_EDIT_TEXT_ID);
        // Turning off long-click blocks the select and paste menu, so the card number must be
        // typed.
        edit.setLongClickable(false);
        edit.setBackgroundDrawable(null);
        edit.setInputType(InputType.TYPE_CLASS_NUMBER);
        edit.setHint("请输入预付卡卡号");
        edit.setTextSize(14);
        edit.setSingleLine(true);
        // setFilters replaces the whole filter array, so the 19-digit length cap is the only
        // filter on this field. Input past 19 digits is dropped.
        edit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(19) });

        // All three fields share a height of 43 units and fill the block's width.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Util.dip2px(getContext(), 43));
        edit.setLayoutParams(params);
        parent.addView(edit);
    }

    private void initPasswdEdit(LinearLayout parent)
    {
        // Password edit
        PassGuardEdit edit = new PassGuardEdit(getContext(),null);
        edit.setId(ViewIds.SUMPAY_BIND_CARD_PASSWD_EDIT_TEXT_ID);
        edit.setBackgroundDrawable(null);
        edit.setHint("请输入预付卡密码");
        edit.setTextSize(14);
        edit.setSingleLine(true);
        // The password is limited to 6 characters and entered on a number pad. Both settings are
        // applied before initPassGuardKeyBoard is called.
        edit.setMaxLength(6);
        edit.useNumberPad(true);
        edit.initPassGuardKeyBoard();

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Util.dip2px(getContext(), 43));
        edit.setLayoutParams(params);
        parent.addView(edit);
    }

    private void initCardCVVEdit(LinearLayout parent)
    {
        EditText edit = new EditText(getContext());
        edit.setId(ViewIds.SUMPAY_BIND_CARD_CVV_EDIT_TEXT_ID);
        edit.setLongClickable(false);
        edit.setBackgroundDrawable(null);
        edit.setInputType(InputType.TYPE_CLASS_NUMBER);
        edit.setHint("请输入预付卡cvv码");
        edit.setTextSize(14);
        edit.setSingleLine(true);
        // The CVV field takes at most 3 digits, and like the card number field it has long-click
        // turned off.
        edit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(3) });

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Util.dip2px(getContext(), 43));
        edit.setLayoutParams(params);
        parent.addView(edit);
    }

    private void initConfirmButton(LinearLayout parent)
    {
        UIOrangeButton button = new UIOrangeButton(getContext());
        // This view reuses the same confirm button id as the other payment views. Unlike the
        // add-card screens, the button starts enabled here.
        button.setId(ViewIds.UI_CONFIRM_BUTTON_ID);
        button.setText("确定");

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, Util.dip2px(getContext(),40));
        int hMargin = Util.dip2px(getContext(),5);
        int vMargin = Util.dip2px(getContext(),10);
        params.setMargins(hMargin,vMargin,hMargin,vMargin);
        parent.addView(button, params);
    }

    private void createSpliteLine(LinearLayout parent)
    {
        View view = new View(getContext());
        view.setBackgroundColor(0xffc8c8c8);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Util.dip2px(getContext(),1));
        parent.addView(view, params);
    }

}
