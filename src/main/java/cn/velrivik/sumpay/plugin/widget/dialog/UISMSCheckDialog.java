/*
 * Asks for a six-digit SMS code in a non-cancelable dialog. The dialog holds a title bar with a
 * back arrow, a message, a digit input row and a pay button. The constructors set up the window
 * first. initDialog then builds the four sections top to bottom, creating the edit field and pay
 * button that the rest of the class shares. As the user types, afterTextChanged enables the pay
 * button only when exactly six characters are present. The back arrow dismisses through onClick,
 * the pay button's handler comes from setListener, and callers read the entry through getSMSCode.
 */
package cn.velrivik.sumpay.plugin.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velrivik.sumpay.plugin.util.Util;
import cn.velrivik.sumpay.plugin.widget.button.UIOrangeButton;
import cn.velrivik.sumpay.plugin.widget.button.UISMSCheckDialogCodeButton;

public class UISMSCheckDialog extends Dialog implements TextWatcher, View.OnClickListener
{

    //----------------------------------------------------------
    //private constructors
    //----------------------------------------------------------
    private UISMSCheckDialog(final Context context)
    {
        super(context);

        if (null == backgroundDrawable) {

            // The field starts null, so this always loads the asset once for the new instance.
            backgroundDrawable = Util.getDrawableFromAssets(getContext(), "sp_default_dialog_bg.9.png");
        }

        getWindow().setBackgroundDrawable(backgroundDrawable);

        // Must precede initDialog's setContentView, because the window refuses feature requests
        // once content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The back key is ignored, so the title's back arrow is the user's way out apart from a
        // dismiss in code.
        setCancelable(false);
    }

    //----------------------------------------------------------
    //public constructors & override methods
    //----------------------------------------------------------
    /**
     * UISMSCheckDialog.
     * 
     * @param context
     * @param content
     */
    public UISMSCheckDialog(final Context context, final String content)
    {
        this(context);

        initDialog(content);
    }

    /* (non-Javadoc)
     * @see android.text.TextWatcher#afterTextChanged(android.text.Editable)
     */
    @Override
    public void afterTextChanged(final Editable s)
    {
        // 验证码满6位才允许支付
        if (6 == this.smsCodeEdit.getText().toString().length()) {

            // The length is read from the edit field; s is that same field's Editable. With the
            // six-character cap, typing 123456 enables payment, and deleting a digit back to 12345
            // disables it again.
            this.button.setEnabled(true);

        } else {

            this.button.setEnabled(false);
        }
    }

    //----------------------------------------------------------
    //core code
    //----------------------------------------------------------
    /**
     * 初始化Dialog，包括Dialog的大小等
     */
    private void initDialog(final String content)
    {
        //获取屏幕宽度
        final DisplayMetrics metric = getContext().getResources().getDisplayMetrics();

        // Width is 7/8 of the screen in integer pixels: a 1080 px screen gives 945 px.
        final LayoutParams params =
                new LayoutParams(metric.widthPixels * 7 / 8, LayoutParams.WRAP_CONTENT);

        //不允许触摸取消
        setCanceledOnTouchOutside(false);

        //初始化主容器
        final LinearLayout parent = new LinearLayout(getContext());

        parent.setOrientation(LinearLayout.VERTICAL);

        parent.setGravity(Gravity.CENTER_HORIZONTAL);

        setContentView(parent, params);

        // Sections are appended in display order. initPaymentButton runs last, after the text
        // watcher is already registered, which is safe only while the field stays empty until
        // then.
        initTitleView(parent);

        initContentTextView(parent, content);

        initSMSCodeInputView(parent);

        initPaymentButton(parent);
    }

    /**
     * 初始化标题区域
     */
    private void initTitleView(final LinearLayout parent)
    {
        //主容器
        final RelativeLayout layout = new RelativeLayout(getContext());

        //文字
        final TextView view = new TextView(getContext());

        view.setTextSize(18);

        view.setTextColor(0xff3e3e3e);

        view.setGravity(Gravity.CENTER);

        view.setText("填写验证码");

        // The title fills the bar width and centers itself, so the back arrow overlays its left
        // edge without pushing the text off center.
        final RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        params.addRule(RelativeLayout.CENTER_VERTICAL);

        layout.addView(view, params);

        //按钮
        final Button button = new Button(getContext());

        // This back-arrow button shadows the pay-button field called button, but only inside this
        // method.
        if (null == backDrawable) {

            backDrawable =
                    Util.getDrawableFromAssets(getContext(), "sp_sms_check_dialog_back_button.png");
        }

        button.setBackgroundDrawable(backDrawable);

        // Clicks reach this dialog's onClick, which dismisses, so the arrow closes the dialog
        // without reporting anything.
        button.setOnClickListener(this);

        // The arrow is sized from dip2px of 11f by 17f, pinned to the left edge, vertically
        // centered, and inset by dip2px(15f).
        final RelativeLayout.LayoutParams buttonParams =
                new RelativeLayout.LayoutParams(Util.dip2px(getContext(), 11f),
                        Util.dip2px(getContext(), 17f));

        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        buttonParams.addRule(RelativeLayout.CENTER_VERTICAL);

        buttonParams.setMargins(Util.dip2px(getContext(), 15f), 0, 0, 0);

        layout.addView(button, buttonParams);

        //添加进主容器
        final RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        Util.dip2px(getContext(), 38f));

        parent.addView(layout, layoutParams);

        //分隔线
        final ImageView img = new ImageView(getContext());

        if (null == spliteLineDrawable) {

            spliteLineDrawable =
                    Util.getDrawableFromAssets(getContext(),
                            "sp_sms_check_dialog_splite_line.png");
        }

        img.setImageDrawable(spliteLineDrawable);

        // The separator is dip2px(3f) high, with the same dip2px(15f) side margins as the message
        // below it.
        final LinearLayout.LayoutParams imgParams =
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Util.dip2px(getContext(),
                        3f));

        final int hMargin = Util.dip2px(getContext(), 15f);

        imgParams.setMargins(hMargin, 0, hMargin, 0);

        parent.addView(img, imgParams);
    }

    /**
     * 初始化提示文字
     * 
     * @param parent
     */
    private void initContentTextView(final LinearLayout parent, final String content)
    {
        //文字
        final TextView view = new TextView(getContext());

        view.setTextSize(12);

        view.setTextColor(0xff666666);

        view.setGravity(Gravity.CENTER);

        view.setText(content);

        // The message area has a fixed dip2px(55f) height. Its text is centered inside that band
        // rather than setting the height.
        final LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Util.dip2px(getContext(),
                        55f));

        final int hMargin = Util.dip2px(getContext(), 15f);

        params.setMargins(hMargin, 0, hMargin, 0);

        parent.addView(view, params);
    }

    /**
     * 初始化验证码输入框区域
     * 
     * @param parent
     */
    private void initSMSCodeInputView(final LinearLayout parent)
    {
        final LinearLayout layout = new LinearLayout(getContext());

        layout.setOrientation(LinearLayout.HORIZONTAL);

        if (null == inputDrawable) {

            inputDrawable =
                    Util.getDrawableFromAssets(getContext(), "sp_sms_check_dialog_input_bg.9.png");
        }

        // The input frame is drawn by the row, not the edit field, so the field and the code
        // button sit inside one shared frame.
        layout.setBackgroundDrawable(inputDrawable);

        //输入框编辑
        this.smsCodeEdit = new EditText(getContext());

        // Removing the field's own background leaves only the row's frame visible around it.
        this.smsCodeEdit.setBackgroundDrawable(null);

        // Turning off long-press keeps the text selection menu, and with it pasting, from opening
        // on this field.
        this.smsCodeEdit.setLongClickable(false);

        // The length filter truncates any change that would go past six characters, so the check
        // in afterTextChanged never sees more than 6.
        this.smsCodeEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(
                6)});

        this.smsCodeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);

        this.smsCodeEdit.setSingleLine(true);

        this.smsCodeEdit.setHint("短信验证码");

        this.smsCodeEdit.setGravity(Gravity.CENTER_VERTICAL);

        this.smsCodeEdit.setTextSize(15);

        // Registered before initPaymentButton creates the pay button that afterTextChanged uses.
        // For that reason no text may be set on this field before the button exists.
        this.smsCodeEdit.addTextChangedListener(this);

        // The edit field has a fixed width from dip2px(153f), and the code button after it fills
        // the remaining row width.
        final LinearLayout.LayoutParams smsCodeEditParams =
                new LinearLayout.LayoutParams(Util.dip2px(getContext(), 153f),
                        Util.dip2px(getContext(), 36f));

        layout.addView(this.smsCodeEdit, smsCodeEditParams);

        //添加一个不可用的验证码按钮
        final UISMSCheckDialogCodeButton button = new UISMSCheckDialogCodeButton(getContext());

        button.setEnabled(false);

        final LinearLayout.LayoutParams buttonParams =
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        Util.dip2px(getContext(), 36f));

        layout.addView(button, buttonParams);

        // The row height matches its children's dip2px(36f), with the same dip2px(8f) side margins
        // as the pay button.
        final LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Util.dip2px(

                getContext(), 36f));

        final int hMargin = Util.dip2px(getContext(), 8f);

        params.setMargins(hMargin, 0, hMargin, 0);

        parent.addView(layout, params);
    }

    /**
     * 初始化支付按钮
     * 
     * @param parent
     */
    private void initPaymentButton(final LinearLayout parent)
    {
        this.button = new UIOrangeButton(getContext());

        this.button.setText("支付");

        // Starts disabled; only afterTextChanged enables it, once six characters are present.
        this.button.setEnabled(false);

        final LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Util.dip2px(

                getContext(), 36f));

        final int hMargin = Util.dip2px(getContext(), 8f);

        // The top margin of dip2px(20f) separates the button from the input row, and the bottom
        // margin of dip2px(12f) keeps it off the dialog edge.
        params.setMargins(hMargin, Util.dip2px(getContext(), 20f), hMargin, Util

        .dip2px(getContext(), 12f));

        parent.addView(this.button, params);
    }

    //----------------------------------------------------------
    //public/package method
    //----------------------------------------------------------
    public String getSMSCode()
    {
        // Returns the field's current text, never null and at most six characters. It can be
        // shorter if read before the pay button was enabled.
        return this.smsCodeEdit.getText().toString();
    }

    /**
     * 设置监听器
     * 
     * @param listener
     */
    public void setListener(final View.OnClickListener listener)
    {
        // The listener is attached to the pay button only and replaces any earlier one. It does
        // not dismiss the dialog, so the caller closes it. The button exists from construction on,
        // so this may be called right after the constructor.
        this.button.setOnClickListener(listener);
    }

    /* (non-Javadoc)
     * @see android.text.TextWatcher#beforeTextChanged(java.lang.CharSequence, int, int, int)
     */
    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count,
            final int after)
    {
    }

    /* (non-Javadoc)
     * @see android.text.TextWatcher#onTextChanged(java.lang.CharSequence, int, int, int)
     */
    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count)
    {

    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(final View v)
    {
        // Only the title's back arrow uses this listener. The pay button's clicks go to the
        // listener from setListener instead.
        dismiss();
    }

    // 背景
    private Drawable backgroundDrawable;

    // 返回按钮背景
    private Drawable backDrawable;

    // 标题下分隔线
    private Drawable spliteLineDrawable;

    // 输入框背景
    private Drawable inputDrawable;

    // 支付按钮
    private UIOrangeButton button;

    // 短信验证码编辑框
    private EditText smsCodeEdit;

    /* (non-Javadoc)
     * @see android.app.Dialog#onDetachedFromWindow()
     */
    @Override
    public void onDetachedFromWindow()
    {
        if (null != backgroundDrawable) {

            //解决内存泄漏
            backgroundDrawable.setCallback(null);

            backgroundDrawable = null;
        }

        // The arrow and separator images are recycled as well as detached, which requires both to
        // load as BitmapDrawable. The two .9.png drawables, the background and the input frame,
        // only have their callbacks cleared.
        if (null != backDrawable) {

            //解决内存泄漏
            backDrawable.setCallback(null);

            ((BitmapDrawable)backDrawable).getBitmap().recycle();

            backDrawable = null;
        }

        if (null != spliteLineDrawable) {

            //解决内存泄漏
            spliteLineDrawable.setCallback(null);

            ((BitmapDrawable)spliteLineDrawable).getBitmap().recycle();

            spliteLineDrawable = null;
        }

        if (null != inputDrawable) {

            //解决内存泄漏
            inputDrawable.setCallback(null);

            inputDrawable = null;
        }

        super.onDetachedFromWindow();
    }
}
