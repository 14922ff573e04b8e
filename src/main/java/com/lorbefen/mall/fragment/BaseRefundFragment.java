/*
 * Shared refund form. Arguments supply the refund object and the amount, discount and point
 * values, whose sum is the refundable cap. The reason row asks the host RefundFragmentActivity to
 * show its reason list. The amount and description fields write into the refund as they change.
 * Typed amounts are cut to two decimals and clamped to the cap; checkInput then requires a reason
 * and an amount within the cap.
 */
package com.lorbefen.mall.fragment;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilelia.lib.business.order.refund.MKOrderRefund;
import com.brilelia.lib.business.order.refund.MKOrderRefundReason;
import com.lorbefen.mall.R;
import com.lorbefen.mall.activity.RefundFragmentActivity;
import com.lorbefen.mall.annotation.ViewInject;
import com.lorbefen.mall.listeners.BaseTextWatcher;
import com.lorbefen.mall.utils.InjectUtils;
import com.lorbefen.mall.utils.NumberUtil;
import com.brilelia.lib.utils.UIUtil;

public abstract class BaseRefundFragment extends BaseFragment {
    /**
     * The refund being edited; the text watchers write its amount and description directly.
     */
    protected   MKOrderRefund refund;
    protected  RefundFragmentActivity activity;

    protected View view;

    @ViewInject(R.id.layout_reason)
    protected LinearLayout layout_reason;
    @ViewInject(R.id.tv_reason)
    protected TextView tv_reason;
    @ViewInject(R.id.layout_amount)
    protected LinearLayout layout_amount;
    @ViewInject(R.id.ed_amount)
    protected EditText ed_amount;
    @ViewInject(R.id.tv_max_amount)
    protected TextView tv_max_amount;
    @ViewInject(R.id.ed_desc)
    protected EditText ed_desc;
    @ViewInject(R.id.spinner_service)
    protected TextView tv_service;   //服务单类型 退货？换货？

    @ViewInject(R.id.layout_item_state)
    protected LinearLayout layout_item_state; //选择物品状态
    @ViewInject(R.id.tv_item_state)
    protected TextView tv_item_state;   //商品状态

    /**
     * Money values are in hundredths, as the *100 and /100 conversions below show.
     */
    protected long totalAmount;
    protected long discount_amount;
    protected long amount;
    protected long point;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast fails unless the host activity is a RefundFragmentActivity.
        activity= (RefundFragmentActivity) getActivity();
        refund= (MKOrderRefund) getArguments().getSerializable("obj");
        amount=getArguments().getLong("amount",0);
        discount_amount=getArguments().getLong("discount_amount",0);
        point=getArguments().getLong("point",0);
        // The cap includes all three parts: amount 1000, discount 200 and point 50 give 1250, that
        // is 12.50.
        totalAmount=amount+discount_amount+point;
        view= inflater.inflate(provideLayoutId(), null);

        InjectUtils.injectViews(this, view);
        initView(inflater, container, savedInstanceState);
        return view;
    }

    @CallSuper
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The item state row starts hidden; subclasses that override initView must call super, and
        // they may show it again.
        layout_item_state.setVisibility(View.GONE);
        layout_reason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.showReasonListDialog();
            }
        });
        tv_max_amount.setText("最多" + NumberUtil.getFormatPrice(totalAmount) + "元");
        ed_amount.addTextChangedListener(new BaseTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String amount = s.toString();
                if (!TextUtils.isEmpty(amount)) {
                    // Keeps at most two digits after the last dot. For "12.345", the dot is at 2
                    // and the length is 6, and 6 - 2 = 4 > 3, so the text from index 5 is deleted,
                    // leaving "12.34".
                    int position = amount.lastIndexOf(".");
                    if (position != -1) {
                        if (amount.length() - position > 3) {
                            s.delete(position + 3, s.length());
                        }
                    }
                    try {
                        double input = Double.parseDouble(s.toString());
                        // Clamps to the cap. With totalAmount 1250, an input of 20 gives 2000 >
                        // 1250, so the text becomes "12.5". The replace runs this watcher again,
                        // and 1250 is not above the cap, so it stops there.
                        if (input * 100 > totalAmount) {
                            s.replace(0, s.length(), String.valueOf(totalAmount / 100.0));
                        }
                    } catch (NumberFormatException e) {
                        //输入尚不完整（如只有"."），不做限制
                    }
                }
                // Runs on every change, including empty text, which is written as 0.
                refund.setRefund_amount(String.valueOf(getInputBalance()));
            }
        });
        // Prefills the full cap after the watcher is attached, so refund_amount is set before any
        // user edit.
        ed_amount.setText(NumberUtil.getFormatPrice(totalAmount));
        ed_desc.addTextChangedListener(new BaseTextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                refund.setRefund_desc(s.toString());
            }
        });

    }

    protected int provideLayoutId(){
        return R.layout.fragment_refund;
    }

    @CallSuper
    public boolean checkInput() {
        // A reason id of -1 is treated as no reason picked.
        if (refund.getRefund_reason_id() == -1) {
            UIUtil.toast(activity,"请选择退款原因");
            return  false;
        }
        // A second check on top of the clamp in the watcher, comparing the rounded cents against
        // the cap.
        long input_amount = getInputBalance();
        if (input_amount > totalAmount) {
            UIUtil.toast(activity,"退款金额最多为￥" + NumberUtil.getFormatPrice(totalAmount));
            return  false;
        }
        return true;
    }
    /**
     * Reads the current amount text as cents. Rounding keeps values such as 0.29, whose product
     * 0.29*100 is just under 29, from dropping a cent.
     */
    private long getInputBalance() {
        String amount = ed_amount.getText().toString();
        long input_amount = 0;
        try {
            double balance = Double.parseDouble(amount);
            // Rounded to the cent; text that won't parse counts as 0.
            input_amount = Math.round(balance * 100);
        }catch (NumberFormatException e) {

        }
        return input_amount;
    }

    /**
     * Shows the chosen reason's text only; the reason id that checkInput reads is not set here.
     */
    public  void  onWheelResult(MKOrderRefundReason reason) {
        tv_reason.setText(reason.getRefund_reason());
    }
}
