/*
 * Builds a non-cancelable one-button notice: a message, optionally with an icon loaded from assets
 * to its left, above a single orange button that closes the dialog. The private constructor sets
 * the dialog background, removes the title bar and blocks back-key cancel. The public constructor
 * then adds the content and the button, in that order. A loaded icon is kept in a field so
 * onDetachedFromWindow can detach it and recycle its bitmap, besides detaching the background.
 */
package cn.velrivik.sumpay.plugin.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import cn.velrivik.sumpay.plugin.util.Util;
import cn.velrivik.sumpay.plugin.widget.button.UIOrangeButton;

public class UIDefaultDialog extends Dialog
{

    //----------------------------------------------------------
    //private constructors
    //----------------------------------------------------------
    /**
     * UIDefaultDialog.
     * 
     * @param context
     */
    private UIDefaultDialog(final Context context)
    {
        super(context);

        if (null == backgroundDrawable) {

            backgroundDrawable = Util.getDrawableFromAssets(getContext(), "sp_default_dialog_bg.9.png");

        }

        getWindow().setBackgroundDrawable(backgroundDrawable);

        // Requested here, before initDialog calls setContentView, because the window only accepts
        // feature requests before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The back key cannot close this dialog, so it closes through the button or a dismiss from
        // code.
        setCancelable(false);
    }

    //----------------------------------------------------------
    //public constructors & override methods
    //----------------------------------------------------------
    /**
     * UIDefaultDialog.
     * 
     * @param context
     * @param iconName
     * @param content
     * @param buttonText
     */
    public UIDefaultDialog(final Context context, final String iconName, final String content,
            final String buttonText)
    {
        this(context);

        initDialog(iconName, content, buttonText);
    }

    //----------------------------------------------------------
    //core code
    //----------------------------------------------------------
    /**
     * 初始化Dialog，包括Dialog的大小等
     */
    private void initDialog(final String iconName, final String content, final String buttonText)
    {
        //获取屏幕宽度
        final DisplayMetrics metric =
                getContext().getResources().getDisplayMetrics();

        // Width is 7/8 of the screen in integer pixels: a 720 px screen gives 720 * 7 / 8 = 630
        // px.
        final LayoutParams params =
                new LayoutParams(metric.widthPixels * 7 / 8, LayoutParams.WRAP_CONTENT);

        //不允许触摸取消
        setCanceledOnTouchOutside(false);

        //初始化主容器
        final LinearLayout parent = new LinearLayout(getContext());

        parent.setOrientation(LinearLayout.VERTICAL);

        // Gravity.CENTER, not just horizontal centering, keeps the wrap-content message centered
        // across the dialog.
        parent.setGravity(Gravity.CENTER);

        setContentView(parent, params);

        initContentLayout(parent, iconName, content);

        initButtons(parent, buttonText);
    }

    /**
     * 提示文字区域
     * 
     * @param parent
     */
    private void initContentLayout(final LinearLayout parent, final String iconName, final String content)
    {
        final TextView contentText = new TextView(getContext());

        contentText.setText(content);

        contentText.setTextSize(15);

        contentText.setTextColor(0xff666666);

        //图标
        if (null != iconName) {

            // A null iconName skips the icon entirely. Otherwise the drawable goes into the field,
            // and onDetachedFromWindow later casts it to BitmapDrawable, so the named asset must
            // load as one.
            this.iconDrawable = Util.getDrawableFromAssets(getContext(), iconName);

            // setCompoundDrawables draws a drawable at its current bounds, so the bounds are set
            // first. They come from dip2px of 30f by 25f, whatever the image's own size.
            this.iconDrawable.setBounds(0, 0,
                    Util.dip2px(getContext(), 30f),
                    Util.dip2px(getContext(), 25f));

            // Only the left slot is replaced. getCompoundDrawables returns left, top, right and
            // bottom, so indices 1 to 3 pass the existing top, right and bottom drawables through
            // unchanged.
            contentText.setCompoundDrawables(iconDrawable,
                    contentText.getCompoundDrawables()[1],
                    contentText.getCompoundDrawables()[2],
                    contentText.getCompoundDrawables()[3]);

            // Adds a dip2px(10f) gap between the icon and the first character of the text.
            contentText.setCompoundDrawablePadding(Util.dip2px(getContext(), 10f));
        }

        contentText.setGravity(Gravity.CENTER);

        // The width wraps text plus icon instead of matching the parent, so icon and message stay
        // together as one centered block.
        final LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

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
    private void initButtons(final LinearLayout parent, final String buttonText)
    {
        //添加按钮
        this.confirmButton = new UIOrangeButton(getContext());

        String s = buttonText;

        // Only null or "" gets the default label; any other string is used as given.
        if (null == buttonText || "".equals(buttonText)) {

            s = "确定";
        }

        this.confirmButton.setText(s);

        // The default handler only dismisses. A caller who must react to the tap replaces it
        // through getConfirmButton.
        this.confirmButton.setOnClickListener(new View.OnClickListener() {

            /* (non-Javadoc)
             * @see android.view.View.OnClickListener#onClick(android.view.View)
             */
            @Override
            public void onClick(final View v)
            {
                dismiss();
            }
        });

        // The button goes straight into the vertical container, with margins on the left, right
        // and bottom. The trailing 1 is a layout weight, which in a vertical parent applies to
        // height.
        final LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        Util.dip2px(getContext(), 31f), 1);

        final int margin = Util.dip2px(getContext(), 9f);

        params.setMargins(margin, 0, margin, margin);

        parent.addView(confirmButton, params);
    }

    //----------------------------------------------------------
    //public/package method
    //----------------------------------------------------------
    public UIOrangeButton getConfirmButton()
    {
        // The button is created in the public constructor, so this getter never returns null.
        return this.confirmButton;
    }

    // 背景
    private Drawable backgroundDrawable;

    // 类型图标
    private Drawable iconDrawable;

    private UIOrangeButton confirmButton;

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

        // This branch runs only for dialogs built with a non-null iconName. Their icon is detached
        // and its bitmap recycled, and the field is nulled so a later call skips the block.
        if (null != iconDrawable) {

            //解决内存泄漏
            iconDrawable.setCallback(null);

            ((BitmapDrawable)iconDrawable).getBitmap().recycle();

            iconDrawable = null;
        }

        super.onDetachedFromWindow();
    }
}
