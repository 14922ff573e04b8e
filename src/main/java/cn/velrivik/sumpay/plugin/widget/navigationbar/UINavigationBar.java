/*
 * Builds a 50dp grey bar in code, with a centred title or, when the title is null, a centred logo
 * loaded from assets, and a 1dp orange line along the bottom edge. The three-argument constructor
 * also adds a back button on the left and an optional caller-supplied right button; the
 * two-argument one adds only the title and the line. Bitmaps loaded for the back button and the
 * logo are kept in fields so that onDetachedFromWindow can recycle them and clear the references.
 */
package cn.velrivik.sumpay.plugin.widget.navigationbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velrivik.sumpay.plugin.config.ViewIds;
import cn.velrivik.sumpay.plugin.util.Util;

/**
 * 类描述：支付插件 NavigationBar
 */
@SuppressLint("ViewConstructor")
public class UINavigationBar extends RelativeLayout {
    private Button backbutton;
    private TextView titleTxt;
    private ImageView topLogo;
    /**
     * Kept so the bitmap can be recycled on detach; initBackButton fills it from assets.
     */
    private Drawable backButtonDrawable;
    /**
     * Filled only in logo mode (null title), so for titled bars it stays null and the detach step
     * skips it.
     */
    private Drawable navigationBarLogoDrawable;

    public UINavigationBar(Context context, String title, Button rightButton) {
        super(context);
        initView(title, rightButton);
    }

    public UINavigationBar(Context context, String title) {
        super(context);
        initView(title);
    }

    private void initView(String title) {
        setId(ViewIds.UI_NAVIGATION_BAR_ID);
        // dip2px converts density-independent pixels, so the bar is 50dp tall on any screen
        // density.
        LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,
                Util.dip2px(getContext(), 50));
        setLayoutParams(params);
        setBackgroundColor(0xfff0f0f0);// 背景色
        // 创建标题
        initTitleView(title);
        // 创建分隔线
        initSpliteLine();
    }

    private void initView(String title, Button rightButton) {
        setId(ViewIds.UI_NAVIGATION_BAR_ID);
        LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,
                Util.dip2px(getContext(), 50));
        setLayoutParams(params);
        setBackgroundColor(0xfff0f0f0);// 背景色
        // 创建返回键
        initBackButton();
        // 创建右侧按钮
        initRightButton(rightButton);
        // 创建标题
        initTitleView(title);
        // 创建分隔线
        initSpliteLine();
    }

    /**
     * Makes a square 26dp button, 20dp from the left edge and vertically centred, with
     * sp_back_button.png as its background.
     */
    private void initBackButton() {
        backbutton = new Button(getContext());
        backbutton.setId(ViewIds.UI_NAVIGATION_BAR_BACK_BUTTON_ID);
        int size = Util.dip2px(getContext(), 26);
        LayoutParams params = new LayoutParams(size, size);
        params.setMargins(Util.dip2px(getContext(), 20), 0, 0, 0);
        params.addRule(ALIGN_PARENT_LEFT);
        params.addRule(CENTER_VERTICAL);
        if(backButtonDrawable == null) {
            backButtonDrawable = Util.getDrawableFromAssets(getContext(),"sp_back_button.png");
        }
        backbutton.setBackgroundDrawable(backButtonDrawable);
        backbutton.setLayoutParams(params);
        addView(backbutton);
    }

    /**
     * The right button is added unchanged, so the caller must set its layout params and alignment
     * rules before passing it in.
     */
    private void initRightButton(Button rightButton) {
        if (rightButton == null) {
            return;
        }
        addView(rightButton);
    }

    /**
     * A null title selects a 117x29dp logo image from sp_navigation_bar_logo.png; otherwise a
     * full-width black text view with centred gravity shows the title.
     */
    private void initTitleView(String title) {
        // 1.1没有标题的
        if (title == null) {
            topLogo = new ImageView(getContext());
            LayoutParams params = new LayoutParams(Util.dip2px(getContext(),
                    117), Util.dip2px(getContext(), 29));
            params.addRule(CENTER_HORIZONTAL);
            params.addRule(CENTER_VERTICAL);
            topLogo.setLayoutParams(params);
            if(navigationBarLogoDrawable == null) {
                navigationBarLogoDrawable = Util.getDrawableFromAssets(
                        getContext(), "sp_navigation_bar_logo.png");
            }
            topLogo.setBackgroundDrawable(navigationBarLogoDrawable);
            addView(topLogo);
        }
        // 1.2有标题的
        else {
            titleTxt = new TextView(getContext());
            LayoutParams params = new LayoutParams(
                    LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            params.addRule(CENTER_HORIZONTAL);
            params.addRule(CENTER_VERTICAL);
            titleTxt.setGravity(Gravity.CENTER);
            titleTxt.setTextSize(30);
            titleTxt.setTextColor(Color.BLACK);
            titleTxt.setText(title);
            addView(titleTxt, params);
        }
    }

    private void initSpliteLine() {
        View view = new View(getContext());
        view.setBackgroundColor(0xFFFF8400);// 分割线的颜色
        LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,
                Util.dip2px(getContext(), 1));
        // Anchoring to the parent's bottom keeps the line under the views that were added before
        // it.
        params.addRule(ALIGN_PARENT_BOTTOM);
        addView(view, params);
    }

    /**
     * 类描述：移除返回按钮
     */
    public void removeBackButton() {
        // Only the three-argument constructor creates the button, so on a title-only bar this does
        // nothing.
        if (backbutton != null) {
            removeView(backbutton);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Both drawables come from Util.getDrawableFromAssets and are cast to BitmapDrawable here;
        // clearing each field after recycling stops a second detach from recycling the same bitmap
        // again.
        if(backButtonDrawable != null) {
            ((BitmapDrawable)backButtonDrawable).getBitmap().recycle();
            backButtonDrawable = null;
        }
        if(navigationBarLogoDrawable != null) {
            ((BitmapDrawable)navigationBarLogoDrawable).getBitmap().recycle();
            navigationBarLogoDrawable = null;
        }
        super.onDetachedFromWindow();
    }
}
