/*
 * Shows a loading screen with two image views. One is a full-size background stretched with
 * FIT_XY, and the other is a 48 dp waiting image centred on top of it. The constructor builds
 * both. The background is added first, so the waiting image, added later, draws above it.
 */
package cn.velrivik.sumpay.plugin.view.luanch;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.velrivik.sumpay.plugin.config.ViewIds;
import cn.velrivik.sumpay.plugin.util.Util;

public class SumpayPaymentLuanchView extends RelativeLayout {

    public SumpayPaymentLuanchView(Context context) {
        super(context);

        // 初始化View
        initView();
    }

    /**
     * 初始化View
     */
    private void initView() {
        initBackground();

        initWaitingImg();
    }

    /**
     * 初始化背景
     */
    private void initBackground() {
        ImageView img = new ImageView(getContext());
        // Only the ID and the scaling are set here; no image is given to this view.
        img.setId(ViewIds.LUANCH_BACKGROUND_IMAGE_VIEW_ID);
        img.setScaleType(ImageView.ScaleType.FIT_XY);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        addView(img, params);
    }

    /**
     * 初始化请等待图片
     */
    private void initWaitingImg() {
        ImageView img = new ImageView(getContext());
        img.setId(ViewIds.UI_WAITING_IMG_ID);
        img.setImageDrawable(Util.getDrawableFromAssets(getContext(),
                "sp_waiting_img.png"));

        int size = Util.dip2px(getContext(), 48f);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                size, size);
        // Using both centring rules together places the image in the middle of the layout on both
        // axes.
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);

        addView(img, params);
    }

}
