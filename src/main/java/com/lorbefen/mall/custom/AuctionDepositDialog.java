/*
 * Centered confirmation dialog showing a deposit amount. The msg string is formatted as a price by
 * NumberUtil and written into both the amount label and the message text. The constructor inflates
 * the layout, fills the views, sizes the window and then wires the OK button, in that order,
 * because each step uses views found by the one before. Only OK notifies the listener, and only if
 * one is set when it is clicked.
 */
package com.lorbefen.mall.custom;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorbefen.mall.R;
import com.lorbefen.mall.utils.NumberUtil;

public class AuctionDepositDialog extends Dialog {

    private Context context;
    private View mShareLayout;
    private TextView ok, cancel;
    private OnConfirmListener listener;

    public AuctionDepositDialog(Context context, String msg) {
        // Uses the default title when none is given.
        this(context, "保证金", msg);
    }

    public AuctionDepositDialog(Context context, String title, String msg) {
        super(context, R.style.DialogConfirm);
        this.context = context;
        mShareLayout = LayoutInflater.from(context).inflate(R.layout.dialog_auction_deposit, null);
        initView(title, msg);
        initPop();
        initListener();
    }


    private void initView(String title, String msg) {
        ok = (TextView) mShareLayout.findViewById(R.id.ok);
        // Despite its name, this field holds the amount label, not a cancel button.
        cancel = (TextView) mShareLayout.findViewById(R.id.amount);
        cancel.setText("￥"+ NumberUtil.getFormatPrice(msg));
        TextView title1 = (TextView) mShareLayout.findViewById(R.id.title);
        if (!TextUtils.isEmpty(title)) {
            title1.setText(title);
        }
        TextView msg1 = (TextView) mShareLayout.findViewById(R.id.msg);
        if (!TextUtils.isEmpty(msg)) {
            // Every '0' character in the layout's message text is replaced by the formatted price,
            // not only the first one. An empty msg leaves the text unchanged.
            msg1.setText(msg1.getText().toString().replace("0", NumberUtil.getFormatPrice(msg)));
        }
    }

    private void initPop() {

        setContentView(mShareLayout);
        getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Converts 300 dp to pixels for this screen's density, so the width stays the same
        // physical size across devices. The height wraps the content.
        lp.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, context.getResources().getDisplayMetrics());
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
        setCanceledOnTouchOutside(true);
    }

    private void initListener() {
        // The listener runs before dismiss, so it can still read the dialog's state.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirmOk();
                }
                dismiss();
            }
        });
    }

    public OnConfirmListener getListener() {
        return listener;
    }

    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }


    public interface OnConfirmListener {
        void onConfirmOk();
    }

}
