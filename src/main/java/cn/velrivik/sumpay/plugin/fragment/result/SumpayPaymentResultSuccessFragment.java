/*
 * Shows the outcome page for a successful payment, built the same way as the failure page: the
 * same five info rows are filled from the order info of the hosting SumpayPaymentActivity, and the
 * root view takes focus so its key listener can swallow the release of the back key. Its single
 * button is the only way out: it sets the success result code on the activity and finishes it,
 * handing control back to the caller.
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
import cn.velrivik.sumpay.plugin.view.result.SumpayPaymentResultSuccessView;
import cn.velrivik.sumpay.plugin.widget.button.UIOrangeButton;
import cn.velrivik.sumpay.plugin.widget.info.UIInfoHorizontal;

/**
 * 支付成功页面
 * 
 */
public class SumpayPaymentResultSuccessFragment extends SumpayPaymentBaseFragment {

    /**
     * 返回按钮
     */
    private final View.OnKeyListener backKeyListener = new View.OnKeyListener() {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {

            // Consumes only the key-up of the back key; the key-down and all other keys return
            // false and are left to normal handling.
            if ((event.getAction() == KeyEvent.ACTION_UP) && (keyCode == KeyEvent.KEYCODE_BACK)) {
                return true;
            }
            return false;
        }
    };

    /**
     * 初始化view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new SumpayPaymentResultSuccessView(getActivity());
    }

    /**
     * 组件初始化
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The focus steps are needed because key events reach an OnKeyListener only on the focused
        // view.
        getView().setFocusable(true);
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(backKeyListener);

        // The cast fails with ClassCastException outside SumpayPaymentActivity; getOrderInfo is
        // then called once for each row below.
        SumpayPaymentActivity activity = (SumpayPaymentActivity) getActivity();
        // 商品名称
        UIInfoHorizontal productNameTxt = (UIInfoHorizontal) getView().findViewById(ViewIds.UI_PRODUCT_NAME_TEXT_VIEW_ID);
        productNameTxt.getContentView().setText(activity.getOrderInfo().getGoods_name());

        // 支付金额
        UIInfoHorizontal amountTxt = (UIInfoHorizontal) getView().findViewById(ViewIds.UI_AMOUNT_TEXT_VIEW_ID);
        // The amount is shown with 元 appended, so 12.5 becomes 12.5元.
        amountTxt.getContentView().setText(activity.getOrderInfo().getOrder_amt() + "元");

        // 商户名称
        UIInfoHorizontal merchantNameTxt = (UIInfoHorizontal) getView().findViewById(ViewIds.UI_MERCHANT_NAME_TEXT_VIEW_ID);
        merchantNameTxt.getContentView().setText(activity.getOrderInfo().getMer_name());

        // 订单号
        UIInfoHorizontal orderIdTxt = (UIInfoHorizontal) getView().findViewById(ViewIds.UI_ORDER_ID_TEXT_VIEW_ID);
        orderIdTxt.getContentView().setText(activity.getOrderInfo().getTrans_order_no());

        // 交易时间
        UIInfoHorizontal transTimeTxt = (UIInfoHorizontal) getView().findViewById(ViewIds.UI_TRANS_TIME_TEXT_VIEW_ID);
        // Converts the stored yyyyMMddHHmmss trade time into yyyy-MM-dd HH:mm:ss for display.
        transTimeTxt.getContentView().setText(TimeUtil.formatDateString(activity.getOrderInfo().getTrans_order_time(),
                                                                        "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm:ss"));

        UIOrangeButton button = (UIOrangeButton) getView().findViewById(ViewIds.UI_CONFIRM_BUTTON_ID);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The success result code the caller reads in onActivityResult; finish then
                // returns control to it.
                getActivity().setResult(34952);
                getActivity().finish();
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
