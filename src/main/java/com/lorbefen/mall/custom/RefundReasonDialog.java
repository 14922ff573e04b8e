/*
 * Bottom-anchored dialog for picking a refund reason from a three-row wheel. The wheel's items
 * come from the given reasons list, so a wheel index is also an index into that list. Previous and
 * next move one row within bounds. Done passes the reason at the current row to the listener and
 * closes the dialog, and a click on the dialog's root view also closes it.
 */
package com.lorbefen.mall.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.brilelia.lib.business.order.refund.MKOrderRefundReason;
import com.lorbefen.mall.R;
import com.lorbefen.mall.custom.wheel.WheelView;
import com.lorbefen.mall.custom.wheel.adapters.ArrayWheelAdapter;

import java.util.List;

public class RefundReasonDialog extends Dialog implements View.OnClickListener {

    private View contentView;
    private WheelView wheelView;
    private List<MKOrderRefundReason> reasons;
    private OnWheelResultListener listener;

    public RefundReasonDialog(Context context, List<MKOrderRefundReason> reasons) {
        super(context, R.style.DialogStyleBottom);

        // The list must stay non-empty while the dialog is open, because Done reads
        // reasons.get(currentItem).
        this.reasons = reasons;

        contentView = View.inflate(getContext(), R.layout.dialog_refund_reason, null);
        initPop();
        initListener();
    }

    private void initPop() {
        setContentView(contentView);
        getWindow().setWindowAnimations(R.style.AnimBottom);
        getWindow().setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);
    }

    private void initListener() {
        wheelView = (WheelView) contentView.findViewById(R.id.wheel);
        wheelView.setDrawShadows(false);
        // A fully transparent color, so the wheel shows the dialog's background.
        wheelView.setWheelBackground(0x00000000);
        wheelView.setVisibleItems(3);
        // Builds the adapter from the same list that Done reads, which keeps wheel rows and list
        // indices aligned.
        wheelView.setViewAdapter(new ArrayWheelAdapter<>(getContext(), reasons.toArray()));

        // Clicks on the root view outside the child views dismiss the dialog.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        contentView.findViewById(R.id.done).setOnClickListener(this);
        contentView.findViewById(R.id.pre).setOnClickListener(this);
        contentView.findViewById(R.id.next).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Reads the row once; each case below works from this value.
        int currentItem = wheelView.getCurrentItem();
        switch (v.getId()) {
            case R.id.pre:
                int temp = currentItem - 1;
                // Stays on row 0 instead of moving before the first reason.
                if (temp >= 0) wheelView.setCurrentItem(temp);
                break;
            case R.id.next:
                temp = currentItem + 1;
                // Stops at the last row, since the adapter's count equals the list size.
                if (temp < wheelView.getViewAdapter().getItemsCount()) {
                    wheelView.setCurrentItem(temp);
                }
                break;
            case R.id.done:
                if (listener != null) listener.onWheelResult(reasons.get(currentItem));
                dismiss();
                break;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dismisses only if still showing, once the base class has handled the detach.
        if (isShowing()) {
            dismiss();
        }
    }

    public OnWheelResultListener getListener() {
        return listener;
    }

    public void setListener(OnWheelResultListener listener) {
        this.listener = listener;
    }

    public interface OnWheelResultListener {
        void onWheelResult(MKOrderRefundReason reason);
    }

}
