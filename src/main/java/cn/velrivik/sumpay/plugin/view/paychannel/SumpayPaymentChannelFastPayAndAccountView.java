/*
 * Lays out the payment-channel screen that offers both bank-card quick pay and login with a
 * payment account. Everything goes into one vertical LinearLayout inside a ScrollView, and
 * initView adds the rows in on-screen order. First come a card section title and two card buttons,
 * then a divider and an account section title. Next is a framed box holding the account field, a
 * divider and the password field, followed by another divider. After that come a forgot-password
 * link, a login button, a registration row and the first-payment tips. The interactive views carry
 * IDs from ViewIds, which are the only handles to them because no references are kept.
 */
package cn.velrivik.sumpay.plugin.view.paychannel;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.passguard.PassGuardEdit;
import cn.velrivik.sumpay.plugin.config.ViewIds;
import cn.velrivik.sumpay.plugin.util.Util;
import cn.velrivik.sumpay.plugin.widget.button.UIOrangeButton;
import cn.velrivik.sumpay.plugin.widget.button.UIWhiteButton;
import cn.velrivik.sumpay.plugin.widget.info.UIFirstPaymentTips;

public class SumpayPaymentChannelFastPayAndAccountView extends ScrollView {

    public SumpayPaymentChannelFastPayAndAccountView(Context context) {
        super(context);
        
        initView();
    }

    private void initView() {
        // Light grey page background. The scroll bar is hidden, but the content still scrolls.
        setBackgroundColor(0xfff0f0f0);
        setVerticalScrollBarEnabled(false);
        
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        setLayoutParams(params);
        
        // A ScrollView accepts only one direct child, so every section goes into this single
        // vertical layout. Its height wraps its content, which lets the scroll view scroll when
        // the content is taller than the screen.
        LinearLayout parentLayout = new LinearLayout(getContext());
        parentLayout.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        parentLayout.setOrientation(LinearLayout.VERTICAL);
        addView(parentLayout);
        
        initTitleView(parentLayout, "银行卡支付");
        initButtons(parentLayout);
        
        createSpliteLine(parentLayout);
        
        initTitleView(parentLayout, "统统付账户");
        initInputView(parentLayout);
        
        createSpliteLine(parentLayout);
        
        initForgetPasswdView(parentLayout);
        initLoginButton(parentLayout);
        
        initRegistView(parentLayout);
        
        initTips(parentLayout);
    }

    /**
     * Builds a section heading 34 dp tall, with its text vertically centred and indented 11 dp. It
     * is used for both the card section and the account section.
     */
    private void initTitleView(LinearLayout parent, String title) {
        TextView titleView = new TextView(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                Util.dip2px(getContext(), 34));
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleView.setText(title);
        titleView.setTextColor(0xff666666);
        titleView.setPadding(Util.dip2px(getContext(), 11), 0, 0, 0);
        parent.addView(titleView, params);
    }
    
    private void initButtons(LinearLayout parent) {
        int margin = Util.dip2px(getContext(), 6);
        String text = "信用卡快捷支付（推荐）";
        UIWhiteButton creditCardButton = new UIWhiteButton(getContext(), text);
        // The cast depends on UIWhiteButton having set LinearLayout.LayoutParams on itself. If it
        // set none, or a different type, this line throws. The same params object is then adjusted
        // and passed back to addView.
        LinearLayout.LayoutParams creditCardButtonParams = (LinearLayout.LayoutParams)creditCardButton.getLayoutParams();
        // The margins are split between the two buttons. The credit button gets 10 dp above and
        // the savings button gets 10 dp below, with no gap between them, and both keep 6 dp at the
        // sides.
        creditCardButtonParams.setMargins(margin, Util.dip2px(getContext(), 10), margin, 0);
        creditCardButton.setId(ViewIds.CREDIT_CARD_ITEM_ID);
        parent.addView(creditCardButton, creditCardButtonParams);
        
        UIWhiteButton savingsCardButton = new UIWhiteButton(getContext(), "储蓄卡快捷支付");
        LinearLayout.LayoutParams savingsCardButtonParams = (LinearLayout.LayoutParams)savingsCardButton.getLayoutParams();
        savingsCardButtonParams.setMargins(margin, 0, margin, Util.dip2px(getContext(), 10));
        savingsCardButton.setId(ViewIds.SAVINGS_CARD_ITEM_ID);
        parent.addView(savingsCardButton, savingsCardButtonParams);
    }
    
    private void initInputView(LinearLayout parent) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        // This 9-patch background frames both fields, which is why each field clears its own
        // background.
        layout.setBackgroundDrawable(Util.getDrawableFromAssets(getContext(), "sp_input_view_background.9.png"));
        
        initAccountEdit(layout);
        createSpliteLine(layout);
        initPasswdEdit(layout);
        
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        int hMargin = Util.dip2px(getContext(), 6);
        // Margins of 6 dp at the sides and 8 dp below separate the box from the divider that
        // follows it.
        params.setMargins(hMargin, 0, hMargin, Util.dip2px(getContext(), 8));
        parent.addView(layout, params);
    }
    
    private void initAccountEdit(LinearLayout parent) {
        EditText edit = new EditText(getContext());
        edit.setId(ViewIds.SUMPAY_ACCOUNT_NO_EDIT_TEXT_ID);
        // Disabling long-press keeps the text selection and paste menu from opening on this field.
        edit.setLongClickable(false);
        edit.setBackgroundDrawable(null);
        // The email-address input type accepts both phone numbers and email addresses. The length
        // filter caps the text at 30 characters and drops any extra typed or pasted text.
        edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        edit.setHint("账户为手机号码或Email地址");
        edit.setTextSize(14f);
        edit.setSingleLine(true);
        edit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(30) });
        
        int padding = Util.dip2px(getContext(), 5f);
        
        Drawable drawable = Util.getDrawableFromAssets(getContext(), "sp_account_no_icon.png");
        // setCompoundDrawables draws a drawable only within its bounds, so the icon is given a 27
        // dp square first. If the asset cannot be loaded, the null drawable simply leaves the
        // field with no left icon.
        if(drawable != null) {
            drawable.setBounds(0, 0, 
                    Util.dip2px(getContext(), 27f),
                    Util.dip2px(getContext(), 27f));
        }
        edit.setCompoundDrawablePadding(padding);
        // Only the left slot is replaced. The other three slots are read back from the field so
        // they stay as they were.
        edit.setCompoundDrawables(drawable, 
                edit.getCompoundDrawables()[1], 
                edit.getCompoundDrawables()[2], 
                edit.getCompoundDrawables()[3]);
        
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                Util.dip2px(getContext(), 43));
        edit.setLayoutParams(params);
        
        parent.addView(edit);
    }
    
    private void initPasswdEdit(LinearLayout parent) {
        // The password field is a PassGuardEdit rather than a plain EditText. It gets the same
        // frameless, single-line, 43 dp look and left icon as the account field, and setMaxLength
        // caps input at 20 characters.
        PassGuardEdit edit = new PassGuardEdit(getContext(), null);
        edit.setId(ViewIds.SUMPAY_ACCOUNT_LOGIN_PASSWD_EDIT_TEXT_ID);
        edit.setBackgroundDrawable(null);
        edit.setHint("统统付登录密码");
        edit.setTextSize(14f);
        edit.setSingleLine(true);
        edit.setMaxLength(20);
        
        int padding = Util.dip2px(getContext(), 5f);
        
        Drawable drawable = Util.getDrawableFromAssets(getContext(), "sp_passwd_icon.png");
        if(drawable != null) {
            drawable.setBounds(0, 0, 
                    Util.dip2px(getContext(), 27f),
                    Util.dip2px(getContext(), 27f));
        }
        edit.setCompoundDrawablePadding(padding);
        edit.setCompoundDrawables(drawable, 
                edit.getCompoundDrawables()[1], 
                edit.getCompoundDrawables()[2], 
                edit.getCompoundDrawables()[3]);
        
        edit.initPassGuardKeyBoard();
        
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                Util.dip2px(getContext(), 43));
        edit.setLayoutParams(params);
        
        parent.addView(edit);
    }

    private void initForgetPasswdView(LinearLayout parent) {
        TextView textView = new TextView(getContext());
        textView.setId(ViewIds.SUMPAY_FORGET_PASSWD_TEXT_VIEW_ID);
        textView.setText("忘记密码？");
        // Right-aligned blue link text. Its 5 dp vertical padding also enlarges the area that
        // responds to taps.
        textView.setGravity(Gravity.RIGHT);
        textView.setTextColor(0xff1b83da);

        int vPadding = Util.dip2px(getContext(), 5f);
        textView.setPadding(0, vPadding, 0, vPadding);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        int hMargin = Util.dip2px(getContext(), 6);
        params.setMargins(hMargin, 0, hMargin,
                Util.dip2px(getContext(), 8));
        parent.addView(textView, params);
    }
    
    private void initLoginButton(LinearLayout parent) {
        UIOrangeButton button = new UIOrangeButton(getContext());
        button.setId(ViewIds.SUMPAY_ACCOUNT_LOGIN_BUTTON_ID);
        button.setText("登录");
        
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                Util.dip2px(getContext(), 40));
        // The login button's side margins are 5 dp, one less than the 6 dp used by the other rows.
        // The button is 40 dp tall with 10 dp below it.
        int hMargin = Util.dip2px(getContext(), 5);
        int vMargin = Util.dip2px(getContext(), 10);
        params.setMargins(hMargin, 0, hMargin,vMargin);
        
        parent.addView(button, params);
    }
    
    private void initRegistView(LinearLayout parent) {
        TextView textView = new TextView(getContext());
        textView.setId(ViewIds.SUMPAY_ACCOUNT_REGIST_BUTTON_ID);
        
        // Reuses the input box's 9-patch so the registration row has the same frame.
        textView.setBackgroundDrawable(Util.getDrawableFromAssets(getContext(), "sp_input_view_background.9.png"));
        
        textView.setText("没有账户？使用手机号码注册");
        // The 10 dp value is used both as the padding on all four sides and as the gap between the
        // text and each side icon.
        int padding = Util.dip2px(getContext(), 10f);
        textView.setPadding(padding, padding, padding, padding);
        
        // The left icon is a 21 dp square and the right arrow is 7 by 11 dp. Each is sized only if
        // its asset loads, and a missing asset just leaves that side empty.
        Drawable leftDrawable = Util.getDrawableFromAssets(getContext(), "sp_regist_remind_icon.png");
        if(leftDrawable != null) {
            leftDrawable.setBounds(0, 0,
                    Util.dip2px(getContext(), 21),
                    Util.dip2px(getContext(), 21));
        }
        
        Drawable rightDrawable = Util.getDrawableFromAssets(getContext(), "sp_right_arrow.png");
        if(rightDrawable != null) {
            rightDrawable.setBounds(0, 0,
                    Util.dip2px(getContext(), 7),
                    Util.dip2px(getContext(), 11));
        }
        
        textView.setCompoundDrawablePadding(padding);
        // The top and bottom slots are read back unchanged, while the left and right slots are
        // replaced.
        textView.setCompoundDrawables(
                leftDrawable, 
                textView.getCompoundDrawables()[1],
                rightDrawable,
                textView.getCompoundDrawables()[3]
                );
        
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        
        int hMargin = Util.dip2px(getContext(), 6);
        params.setMargins(hMargin, 0, hMargin,
                Util.dip2px(getContext(), 8));
        parent.addView(textView, params);
    }
    
    private void initTips(LinearLayout parent) {
        UIFirstPaymentTips tips = new UIFirstPaymentTips(getContext());
        parent.addView(tips);
    }
    
    /**
     * Draws a 1 dp grey divider across the full width. It is used between page sections and also
     * inside the input box, between the two fields.
     */
    private void createSpliteLine(LinearLayout parent) {
        View view = new View(getContext());
        view.setBackgroundColor(0xffc8c8c8);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                Util.dip2px(getContext(), 1f));
        parent.addView(view, params);
    }
}
