/*
 * Shows a small untitled dialog with a single image that spins for as long as the dialog is shown.
 * The constructor sets the window background and removes the title. It then builds the image view
 * and a rotation animation, which show starts and dismiss stops. Both drawables are kept in fields
 * so onDetachedFromWindow can detach them, and the spinner's bitmap is recycled there too.
 */
package cn.velrivik.sumpay.plugin.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import cn.velrivik.sumpay.plugin.util.Util;

public class UIWaitingDialog extends Dialog
{

    //----------------------------------------------------------
    //public constructors & override methods
    //----------------------------------------------------------
    /**
     * UIWaitingDialog.
     * 
     * @param context
     */
    public UIWaitingDialog(final Context context)
    {
        super(context);
        // This dialog uses its own waiting background and keeps the default cancelable setting, so
        // the back key can still close it.
        backgroundDrawable = Util.getDrawableFromAssets(getContext(), "sp_waiting_dialog_bg.9.png");
        getWindow().setBackgroundDrawable(backgroundDrawable);
        // Requested before initDialog calls setContentView, as the window requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initDialog();
    }

    //----------------------------------------------------------
    //core code
    //----------------------------------------------------------
    /**
     * 初始化Dialog，包括Dialog的大小等
     */
    private void initDialog()
    {
        // The content wraps an image of dip2px(48f) square plus dip2px(8f) padding on each side,
        // instead of the 7/8-screen width the other dialogs use.
        final LayoutParams params =
                new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        //不允许触摸取消
        setCanceledOnTouchOutside(false);

        //初始化主容器
        final LinearLayout parent = new LinearLayout(getContext());

        parent.setOrientation(LinearLayout.VERTICAL);

        parent.setGravity(Gravity.CENTER_HORIZONTAL);

        final int padding = Util.dip2px(getContext(), 8f);

        parent.setPadding(padding, padding, padding, padding);

        setContentView(parent, params);

        initContentLayout(parent);

        // Both img and rotateAnimation are set during construction, so show and dismiss always
        // find them non-null.
        initRoteAnimation();
    }

    /**
     * 初始化提示区
     * 
     * @param parent
     */
    private void initContentLayout(final LinearLayout parent)
    {
        //等待图标
        img = new ImageView(getContext());

        if (null == waitingDrawable) {

            waitingDrawable = Util.getDrawableFromAssets(getContext(), "sp_waiting_img.png");
        }

        img.setImageDrawable(waitingDrawable);

        final int size = Util.dip2px(getContext(), 48f);

        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);

        parent.addView(img, params);
    }

    /**
     * 旋转动画
     */
    private void initRoteAnimation()
    {
        // Rotates from 0 to 360 degrees around the image's own center, at 0.5 of its width and
        // height.
        this.rotateAnimation =
                new RotateAnimation(0f, 360f, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f);

        this.rotateAnimation.setInterpolator(new LinearInterpolator());

        // A linear interpolator, 1000 ms per turn and infinite repeats give a steady 360 degrees
        // per second until the animation is cleared.
        this.rotateAnimation.setDuration(1000);

        this.rotateAnimation.setRepeatCount(Animation.INFINITE);
    }

    /**
     * 背景图片
     */
    private Drawable backgroundDrawable;

    private Drawable waitingDrawable;

    // 用来转动的图片
    private ImageView img;

    // 旋转效果
    private RotateAnimation rotateAnimation;

    /* (non-Javadoc)
     * @see android.app.Dialog#show()
     */
    @Override
    public void show()
    {
        super.show();
        // The spin starts only after super.show has put the window on screen.
        img.startAnimation(rotateAnimation);
    }

    /* (non-Javadoc)
     * @see android.app.Dialog#dismiss()
     */
    @Override
    public void dismiss()
    {
        super.dismiss();
        // clearAnimation ends the infinite rotation, which would otherwise never stop on its own.
        img.clearAnimation();
    }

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

        // The spinner's bitmap is recycled before its callback is cleared, and the cast requires
        // the asset to load as a BitmapDrawable.
        if (null != waitingDrawable) {

            ((BitmapDrawable)waitingDrawable).getBitmap().recycle();

            //解决内存泄漏
            waitingDrawable.setCallback(null);

            waitingDrawable = null;
        }

        super.onDetachedFromWindow();
    }
}
