/*
 * Lets the user choose between refund only and return with refund for one SKU, then opens
 * RefundFragmentActivity with the matching flag. start stores the order, SKU and amount extras,
 * and onClick forwards them unchanged, reading 0 for any missing amount.
 */
package com.lorbefen.mall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lorbefen.mall.R;

public class RefundServiceChooseActivity extends BaseFragmentActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_service_choose);
        findViewById(R.id.onlyRefund).setOnClickListener(this);
        findViewById(R.id.refundSalesReturn).setOnClickListener(this);
    }

    public static void start(Context context, String order_uid, String sku_uid, long refundMaxAmount,
                             long discount_amount, long point) {
        Intent intent = new Intent(context, RefundServiceChooseActivity.class);
        intent.putExtra("order_uid", order_uid);
        intent.putExtra("sku_uid", sku_uid);
        intent.putExtra("amount", refundMaxAmount);
        intent.putExtra("discount_amount", discount_amount);
        intent.putExtra("point", point);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Returning goods maps to FLAG_REFUND_RECEIVE; the chooser finishes itself so going
            // back from the form does not land here again.
            case R.id.refundSalesReturn:
                RefundFragmentActivity.start(this, getIntent().getStringExtra("order_uid"),
                        getIntent().getStringExtra("sku_uid"),
                        RefundFragmentActivity.FLAG_REFUND_RECEIVE,
                        getIntent().getLongExtra("amount", 0),
                        getIntent().getLongExtra("discount_amount", 0),
                        getIntent().getLongExtra("point", 0));
                finish();
                break;
            // Refund only maps to FLAG_REFUND_SENDED, with the same extras and the same finish
            // afterwards.
            case R.id.onlyRefund:
                RefundFragmentActivity.start(this, getIntent().getStringExtra("order_uid"),
                        getIntent().getStringExtra("sku_uid"),
                        RefundFragmentActivity.FLAG_REFUND_SENDED,
                        getIntent().getLongExtra("amount", 0),
                        getIntent().getLongExtra("discount_amount", 0),
                        getIntent().getLongExtra("point", 0));
                finish();
                break;
        }
    }
}
