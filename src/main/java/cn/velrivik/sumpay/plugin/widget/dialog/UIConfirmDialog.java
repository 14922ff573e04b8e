/*
 * Builds a non-cancelable confirmation dialog: a centered message above a row holding a grey
 * cancel button and an orange confirm button. The private constructor sets the dialog background,
 * drops the title bar and turns off back-key cancel. The public constructor then adds the message
 * and the buttons, in that order. Cancel closes the dialog by itself. Confirm gets no click
 * handler here, so a caller fetches it with getConfirmButton and attaches its own. Blank button
 * labels fall back to fixed default texts.
 */
package cn.velrivik.sumpay.plugin.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import cn.velrivik.sumpay.plugin.util.Util;
import cn.velrivik.sumpay.plugin.widget.button.UIGreyButton;
import cn.velrivik.sumpay.plugin.widget.button.UIOrangeButton;

public class UIConfirmDialog extends Dialog
{

    //----------------------------------------------------------
    //private constructors
    //----------------------------------------------------------
    private UIConfirmDialog(final Context context)
    {
        super(context);

        if (null == backgroundDrawabl) {

            backgroundDrawabl =
                    Util.getDrawableFromAssets(getContext(), "sp_default_dialog_bg.9.png");
        }

        getWindow().setBackgroundDrawable(backgroundDrawabl);

        // Must come before setContentView in initDialog; the public constructor guarantees this by
        // calling this constructor first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // With cancel turned off, the back key does nothing. The dialog closes only through the
        // cancel button, a handler a caller adds, or a dismiss from code.
        setCancelable(false);
    }

    //----------------------------------------------------------
    //public constructors & override methods
    //----------------------------------------------------------
    /**
     * UIConfirmDialog.
     * 
     * @param context
     * @param content
     * @param cancelButtonText
     * @param confirmButtonText
     */
    public UIConfirmDialog(final Context context, final String content,
            final String cancelButtonText, final String confirmButtonText)
    {
        this(context);

        initDialog(content, cancelButtonText, confirmButtonText);
    }

    //----------------------------------------------------------
    //core code
    //----------------------------------------------------------
    /**
     * 初始化Dialog，包括Dialog的大小等
     */
    private void initDialog(final String content, final String cancelButtonText,
            final String confirmButtonText)
    {
        //获取屏幕宽度
        final DisplayMetrics metric = getContext().getResources().getDisplayMetrics();

        // Width is 7/8 of the screen in integer pixels, for example 1080 * 7 / 8 = 945 px, while
        // the height wraps the content.
        final LayoutParams params =
                new LayoutParams(metric.widthPixels * 7 / 8, LayoutParams.WRAP_CONTENT);

        //不允许触摸取消
        setCanceledOnTouchOutside(false);

        //初始化主容器
        final LinearLayout parent = new LinearLayout(getContext());

        parent.setOrientation(LinearLayout.VERTICAL);

        parent.setGravity(Gravity.CENTER_HORIZONTAL);

        // Content must be set before the two helpers run, since they only append children to
        // parent. Their call order puts the message above the buttons.
        setContentView(parent, params);

        initContentLayout(parent, content);

        initButtons(parent, cancelButtonText, confirmButtonText);
    }

    /**
     * 提示文字区域
     * 
     * @param parent
     */
    private void initContentLayout(final LinearLayout parent, final String content)
    {
        final TextView contentText = new TextView(getContext());

        contentText.setText(content);

        contentText.setTextSize(15);

        contentText.setTextColor(0xff666666);

        contentText.setGravity(Gravity.CENTER);

        // The message spans the full width minus side margins of dip2px(9f). The larger top and
        // bottom margins, from 37f and 43f, give the text its vertical space above the buttons.
        final LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        final int horizonatalMargin = Util.dip2px(getContext(), 9f);

        final int topMargin = Util.dip2px(getContext(), 37f);

        final int bottomMargin = Util.dip2px(getContext(), 43f);

        params.setMargins(
                horizonatalMargin,
                topMargin,
                horizonatalMargin,
                bottomMargin);

        parent.addView(contentText, params);
    }

    /**
     * 按钮编辑区
     * 
     * @param parent
     */
    private void initButtons(final LinearLayout parent, final String cancelButtonText,
            final String confirmButtonText)
    {
        //添加按钮容器
        final LinearLayout layout = new LinearLayout(getContext());

        //添加按钮
        this.cancelButton = new UIGreyButton(getContext());

        String s = cancelButtonText;

        // Only null or "" falls back to the default cancel label; any other string, even one of
        // spaces, is shown as given.
        if (null == cancelButtonText || "".equals(cancelButtonText)) {

            s = "取消";
        }

        this.cancelButton.setText(s);

        // This handler only dismisses and reports nothing to the caller. A caller can still
        // replace it through getCancelButton.
        this.cancelButton.setOnClickListener(new View.OnClickListener() {

            /* (non-Javadoc)
             * @see android.view.View.OnClickListener#onClick(android.view.View)
             */
            @Override
            public void onClick(final View v)
            {
                dismiss();
            }
        });

        // The button row is a LinearLayout left at its default horizontal orientation. Both
        // buttons get weight 1 with the same width spec, so they split the row evenly. The
        // dip2px(2f) inner margin on each leaves a small gap between them.
        final LinearLayout.LayoutParams cancelButtonParams =
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        Util.dip2px(getContext(), 31f), 1);

        cancelButtonParams.setMargins(0, 0, Util.dip2px(getContext(), 2f), 0);

        layout.addView(this.cancelButton, cancelButtonParams);

        //添加按钮
        this.confirmButton = new UIOrangeButton(getContext());

        String buttonText = confirmButtonText;

        // The same fallback rule applies here: only null or "" gets the default confirm label.
        if (null == confirmButtonText || "".equals(confirmButtonText)) {

            buttonText = "确定";
        }

        // No click listener is set on confirm. Until a caller adds one through getConfirmButton, a
        // tap does nothing and the dialog stays open.
        this.confirmButton.setText(buttonText);

        final LinearLayout.LayoutParams confirmButtonParams =
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        Util.dip2px(getContext(), 31f), 1);

        confirmButtonParams.setMargins(Util.dip2px(getContext(), 2f), 0, 0, 0);

        layout.addView(this.confirmButton, confirmButtonParams);

        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        final int margin = Util.dip2px(getContext(), 9f);

        // The button row gets margins on the left, right and bottom but none on top, because the
        // message's bottom margin already spaces the two apart.
        layoutParams.setMargins(margin, 0, margin, margin);

        parent.addView(layout, layoutParams);
    }

    //----------------------------------------------------------
    //public/package method
    //----------------------------------------------------------
    public UIGreyButton getCancelButton()
    {
        // Both buttons are created inside the public constructor, the only way to build an
        // instance, so these getters never return null.
        return this.cancelButton;
    }

    public UIOrangeButton getConfirmButton()
    {
        return this.confirmButton;
    }

    // 背景
    private Drawable backgroundDrawabl;

    private UIGreyButton cancelButton;

    private UIOrangeButton confirmButton;

    /* (non-Javadoc)
     * @see android.app.Dialog#onDetachedFromWindow()
     */
    @Override
    public void onDetachedFromWindow()
    {
        // Clearing the callback unlinks the background from the window, and nulling the field
        // makes a later call skip this block.
        if (null != backgroundDrawabl) {

            //解决内存泄漏
            backgroundDrawabl.setCallback(null);

            backgroundDrawabl = null;
        }

        super.onDetachedFromWindow();
    }
}
