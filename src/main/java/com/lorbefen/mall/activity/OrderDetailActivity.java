/*
 * Shows one order fetched by its uid and changes the screen by its status: the status text, the
 * parcel and comment links, and the payment choice for unpaid orders. The delivery block uses the
 * store fragment or the address fragment. Payment results come back through onActivityResult: a
 * success opens PaySuccessActivity, and anything else reloads the order, so setupView can run more
 * than once. fragmentTag marks a screen opened after a payment, whose back press also starts the
 * home tab.
 */
package com.lorbefen.mall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velrivik.sumpay.plugin.activity.SumpayPaymentActivity;

import com.brilelia.lib.business.base.MKBaseObject;
import com.brilelia.lib.business.base.MKBusinessListener;
import com.brilelia.lib.business.order.MKOrderCenter;
import com.brilelia.lib.business.order.get.MKOrder;
import com.brilelia.lib.business.order.get.MKOrderDetailResponse;
import com.brilelia.lib.foundation.storage.MKStorage;
import com.brilelia.lib.utils.UIUtil;
import com.lorbefen.mall.R;
import com.lorbefen.mall.adapter.OrderProductAdapter;
import com.lorbefen.mall.annotation.ViewInject;
import com.lorbefen.mall.application.CompanyConfiguration;
import com.lorbefen.mall.fragment.DistributionExpressByStoreFragment;
import com.lorbefen.mall.fragment.DistributionExpressFragment;
import com.lorbefen.mall.fragment.PayTypeFragment;
import com.lorbefen.mall.fragment.home.HomeFragment;
import com.lorbefen.mall.nav.Nav;
import com.lorbefen.mall.utils.InjectUtils;
import com.lorbefen.mall.utils.NumberUtil;

/**
 * One order ("order_uid"): its state, delivery, items and amount; unpaid, the choice of payment
 * to pay it; shipped, its parcels; received, its reviews. Opened after a payment ("fragmentTag"
 * 1 failed, 2 paid), going back leads home rather than to the finished checkout.
 */
public class OrderDetailActivity extends BaseFragmentActivity {

    /**
     * setupView matches the status values exactly for the text and uses their order (>=) to show
     * the later links.
     */
    public static final int UNPAID = 10, PAID = 30, SHIPPED = 40, RECEIVED = 50;

    @ViewInject(R.id.order_uid)
    private TextView orderUidView;
    @ViewInject(R.id.order_status)
    private TextView statusView;
    @ViewInject(R.id.list)
    private LinearLayout itemList;
    @ViewInject(R.id.amount)
    private TextView amountView;
    @ViewInject(R.id.order_express)
    private TextView expressView;
    @ViewInject(R.id.order_comment)
    private TextView commentView;

    private String orderUid;
    /**
     * Nonzero when opened after a payment; 0 when the extra is absent.
     */
    private int fragmentTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        // Must run after setContentView, so the annotated views exist to be bound.
        InjectUtils.injectViews(this);
        orderUid = getIntent().getStringExtra("order_uid");
        fragmentTag = getIntent().getIntExtra("fragmentTag", 0);
        orderUidView.setText("订单号：" + orderUid);
        expressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The parcels' screen is declared for its page's address.
                Nav.from(OrderDetailActivity.this).toUri("http://" + CompanyConfiguration.getInstance().getHost()
                        + "/express.html?order_uid=" + orderUid);
            }
        });
        commentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order uid is appended straight to the comment page's URL prefix.
                Nav.from(OrderDetailActivity.this).toUri(CompanyConfiguration.getInstance().getUrlAddComment() + orderUid);
            }
        });
        loadData();
    }

    private void loadData() {
        MKOrderCenter.getOrderDetail(orderUid, new MKBusinessListener() {
            @Override
            public void onSuccess(MKBaseObject baseObject) {
                setupView(((MKOrderDetailResponse) baseObject).getData().getOrder());
            }

            @Override
            public void onFail(MKBaseObject baseObject) {
                UIUtil.toast(OrderDetailActivity.this, baseObject.getMsg());
            }

            @Override
            public void onError() {
                UIUtil.toast(OrderDetailActivity.this, getString(R.string.http_error));
            }
        });
    }

    private void setupView(MKOrder order) {
        int status = order.getOrder_status();
        // Any status other than 10, 30 or 40 shows the finished text, for example 50.
        statusView.setText(status == UNPAID ? "待付款" : status == PAID ? "待发货" : status == SHIPPED ? "已发货" : "已完成");
        amountView.setText("实付款：￥" + NumberUtil.getFormatPrice(order.getPay_amount()));
        // Status 40 shows the parcels link only; 50 shows both the parcels and the comment link.
        expressView.setVisibility(status >= SHIPPED ? View.VISIBLE : View.GONE);
        commentView.setVisibility(status >= RECEIVED ? View.VISIBLE : View.GONE);

        OrderProductAdapter adapter = new OrderProductAdapter(this, order.getOrder_item_list());
        adapter.setOrder(order);
        adapter.setIsDetailActivity(true);
        // setupView runs again after each reload, so old rows are removed to avoid duplicates.
        itemList.removeAllViews();
        // The adapter only builds the row views, which go into a plain LinearLayout rather than a
        // list view.
        for (int i = 0; i < adapter.getCount(); i++) {
            itemList.addView(adapter.getView(i, null, itemList));
        }

        // A store wins over a consignee; with neither, the delivery container is left as it is.
        Fragment delivery = order.getStore() != null
                ? DistributionExpressByStoreFragment.newInstance(order.getConsignee(), order.getStore(), true)
                : order.getConsignee() != null ? DistributionExpressFragment.newInstance(order.getConsignee(), true) : null;
        if (delivery != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.expressContainer, delivery).commit();
        }
        // replace, not add, so a reload after a failed payment does not stack a second payment
        // fragment.
        if (status == UNPAID) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.payTypeContainer, PayTypeFragment.getInstance(orderUid, order.getPay_amount())).commit();
        }
    }

    /** UnionPay's or the bank-card plugin's answer to a payment started by the pay type fragment. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The UnionPay success is read from any result's pay_result extra. The bank-card plugin
        // case needs both its request code and the result code 34952.
        boolean union = intent != null && "success".equalsIgnoreCase(intent.getStringExtra("pay_result"));
        if (union || requestCode == SumpayPaymentActivity.SUMPAY_PAYMENT_REQUEST_CODE && resultCode == 34952) {
            // The order uid comes from storage, with this order's uid as the fallback; sum_money
            // defaults to an empty string.
            startActivity(new Intent(this, PaySuccessActivity.class)
                    .putExtra("order_uid", MKStorage.getStringValue("order_uid", orderUid))
                    .putExtra("sum_money", MKStorage.getStringValue("sum_money", ""))
                    .putExtra("pay_type", union ? "银联支付" : "统统付支付"));
            finish();
        } else {
            // Any other outcome reloads the order, so the screen shows its current status.
            loadData();
        }
    }

    @Override
    public void onBackPressed() {
        // After a payment, home is started first, and super.onBackPressed still finishes this
        // screen.
        if (fragmentTag > 0) {
            startActivity(new Intent(this, MainActivity.class).putExtra("tag", HomeFragment.TAG));
        }
        super.onBackPressed();
    }
}
