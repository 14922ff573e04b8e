/*
 * Shows the outcome page for a failed payment: fills five info rows (goods name, amount, merchant,
 * order number and trade time) from the order info of the hosting SumpayPaymentActivity and offers
 * two ways out. Cancel sets a result code on the activity and finishes it; repay pops the back
 * stack to the entry named homepage. A key listener on the focused root view swallows the release
 * of the back key, so back can't stand in for either button. The cast on getActivity means this
 * fragment works only inside SumpayPaymentActivity.
 */
package cn.velrivik.sumpay.plugin.fragment.result;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.velrivik.sumpay.plugin.activity.SumpayPaymentActivity;
import cn.velrivik.sumpay.plugin.config.ViewIds;
import cn.velrivik.sumpay.plugin.fragment.SumpayPaymentBaseFragment;
import cn.velrivik.sumpay.plugin.util.TimeUtil;
import cn.velrivik.sumpay.plugin.view.result.SumpayPaymentResultFailView;
import cn.velrivik.sumpay.plugin.widget.button.UIGreyButton;
import cn.velrivik.sumpay.plugin.widget.button.UIOrangeButton;
import cn.velrivik.sumpay.plugin.widget.info.UIInfoHorizontal;

/**
 * 支付失败页面
 * 
 */
public class SumpayPaymentResultFailFragment extends SumpayPaymentBaseFragment {

    /**
     * 返回键
     */
    private final View.OnKeyListener backKeyListener = new View.OnKeyListener() {

        // Returns true only when the back key is released, which marks that event as handled; the
        // press (ACTION_DOWN) and every other key return false and go on to normal handling.
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {

            if ((event.getAction() == KeyEvent.ACTION_UP) && (keyCode == KeyEvent.KEYCODE_BACK)) {
                return true;
            }
            return false;
        }
    };

    /**
     * 创建view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new SumpayPaymentResultFailView(getActivity());
    }

    /**
     * 组件初始化
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The root view must be focusable, also in touch mode, and hold focus, because a
        // View.OnKeyListener gets key events only while its view has focus.
        getView().setFocusable(true);
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(backKeyListener);

        // Throws ClassCastException if the fragment is hosted by any other activity.
        SumpayPaymentActivity activity = (SumpayPaymentActivity) getActivity();

        // 商品名称
        UIInfoHorizontal productNameTxt = (UIInfoHorizontal) getView().findViewById(ViewIds.UI_PRODUCT_NAME_TEXT_VIEW_ID);
        productNameTxt.getContentView().setText(activity.getOrderInfo().getGoods_name());

        // 支付金额
        UIInfoHorizontal amountTxt = (UIInfoHorizontal) getView().findViewById(ViewIds.UI_AMOUNT_TEXT_VIEW_ID);
        // The yuan character 元 is appended as text, so an order amount of 0.01 shows as 0.01元; no
        // number formatting is done here.
        amountTxt.getContentView().setText(activity.getOrderInfo().getOrder_amt() + "元");

        // 商户名称
        UIInfoHorizontal merchantNameTxt = (UIInfoHorizontal) getView().findViewById(ViewIds.UI_MERCHANT_NAME_TEXT_VIEW_ID);
        merchantNameTxt.getContentView().setText(activity.getOrderInfo().getMer_name());

        // 订单号
        UIInfoHorizontal orderIdTxt = (UIInfoHorizontal) getView().findViewById(ViewIds.UI_ORDER_ID_TEXT_VIEW_ID);
        orderIdTxt.getContentView().setText(activity.getOrderInfo().getTrans_order_no());

        // 交易时间
        UIInfoHorizontal transTimeTxt = (UIInfoHorizontal) getView().findViewById(ViewIds.UI_TRANS_TIME_TEXT_VIEW_ID);
        // The trade time arrives as yyyyMMddHHmmss and TimeUtil.formatDateString rewrites it as
        // yyyy-MM-dd HH:mm:ss, adding dashes, a space and colons.
        transTimeTxt.getContentView().setText(TimeUtil.formatDateString(activity.getOrderInfo().getTrans_order_time(),
                                                                        "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm:ss"));

        UIGreyButton cancelButton = (UIGreyButton) getView().findViewById(ViewIds.UI_CANCEL_BUTTON_ID);
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The caller reads this result code in onActivityResult after finish; it differs
                // from the code the success page sets, so the two outcomes can be told apart.
                getActivity().setResult(39321);
                getActivity().finish();
            }
        });

        UIOrangeButton rePaymentButton = (UIOrangeButton) getView().findViewById(ViewIds.UI_CONFIRM_BUTTON_ID);
        rePaymentButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Flag 0 pops every entry above the one named homepage but keeps that entry
                // itself, so the user lands back on the page committed under that name to pay
                // again.
                mFragmentManager.popBackStack("homepage", 0);
            }
        });

    }

    /**
     * 获取所有view对象并绑定事件
     */
    @Override
    protected void getAllViewsAndListener() {
        super.getAllViewsAndListener();
    }

}
