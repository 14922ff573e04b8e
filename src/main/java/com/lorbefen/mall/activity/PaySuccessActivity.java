/*
 * Shows the confirmation after a payment, filling the order number, formatted amount and pay
 * method from the launching Intent's "order_uid", "sum_money" and "pay_type" extras. The title
 * bar's left button, the back key and the order-detail text each open OrderDetailActivity for the
 * same order with "fragmentTag" 2. The home text opens MainActivity with HomeFragment.TAG as
 * "tag". When the stored BizInfo reports peekIsHigoMark, onCreate also asks the user center for
 * auth info and, if none comes back, shows a dialog leading to VerifyActivity.
 */
package com.lorbefen.mall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brilelia.lib.business.base.MKBaseObject;
import com.brilelia.lib.business.base.MKBusinessListener;
import com.brilelia.lib.business.session.BizInfo;
import com.brilelia.lib.business.user.MKUserCenter;
import com.brilelia.lib.business.user.authInfo.MKAuthInfo;
import com.brilelia.lib.business.user.authInfo.MKAuthInfoResponse;
import com.brilelia.lib.foundation.storage.MKStorage;
import com.lorbefen.mall.R;
import com.lorbefen.mall.custom.MarketingRuleDialog;
import com.lorbefen.mall.custom.TitleBar;
import com.lorbefen.mall.fragment.home.HomeFragment;
import com.lorbefen.mall.utils.NumberUtil;

public class PaySuccessActivity extends BaseFragmentActivity {

    private TextView orderDetail;
    private TextView backHome;
    private TextView payMoney;
    private TextView payType;
    /**
     * Read once from the Intent in initView and reused by every route to OrderDetailActivity, so
     * it is null there if the extra was not supplied.
     */
    private String orderUid;
    /**
     * Raw amount string from "sum_money"; it is only shown after passing through
     * NumberUtil.getFormatPrice.
     */
    private String sumOfMoney;
    private TextView order_uid;
    /**
     * Built lazily by showVerifyDialog and kept, so repeated calls show the same dialog instance.
     */
    private MarketingRuleDialog mVerifyDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success);
        initView();
        initListener();
        // The auth check is skipped when no BizInfo is stored or its peekIsHigoMark flag is false.
        BizInfo bizInfo = MKStorage.getBizInfo();
        if (bizInfo != null && bizInfo.peekIsHigoMark()) {
            getAuthInfo();
        }
    }

    private void initView() {
        orderDetail = (TextView) findViewById(R.id.pay_success_order);
        backHome = (TextView) findViewById(R.id.pay_success_back_home);
        payMoney = (TextView) findViewById(R.id.pay_money);
        payType = (TextView) findViewById(R.id.pay_type);
        order_uid = (TextView) findViewById(R.id.order_uid);
        orderUid = getIntent().getStringExtra("order_uid");
        sumOfMoney = getIntent().getStringExtra("sum_money");
        order_uid.setText("订单号：" + orderUid);
        payMoney.setText("付款金额：￥" + NumberUtil.getFormatPrice(sumOfMoney) + "元");
        payType.setText("付款方式：" + getIntent().getStringExtra("pay_type"));

        TitleBar titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                Intent intent = new Intent(PaySuccessActivity.this, OrderDetailActivity.class);
                intent.putExtra("order_uid", orderUid);
                intent.putExtra("fragmentTag", 2);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the order detail screen first, then returns super's result, so the default
        // back handling is not suppressed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(this, OrderDetailActivity.class);
            intent.putExtra("order_uid", orderUid);
            intent.putExtra("fragmentTag", 2);
            startActivity(intent);
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initListener() {
        orderDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PaySuccessActivity.this, OrderDetailActivity.class);
                intent.putExtra("order_uid", orderUid);
                intent.putExtra("fragmentTag", 2);
                startActivity(intent);
            }
        });
        backHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PaySuccessActivity.this, MainActivity.class);
                intent.putExtra("tag", HomeFragment.TAG);
                startActivity(intent);
            }
        });
    }

    private void getAuthInfo() {
        MKUserCenter.getUserAuthInfo(new MKBusinessListener() {
            @Override
            public void onSuccess(MKBaseObject baseObject) {
                MKAuthInfoResponse response = (MKAuthInfoResponse) baseObject;
                MKAuthInfoResponse.AuthInfoClass authInfoClass = response.getData();
                boolean shouldAuth = true;

                if (authInfoClass != null) {
                    MKAuthInfo mAuthInfo = authInfoClass.getAuth_info();
                    if (mAuthInfo != null) {
                        shouldAuth = false;
                    }
                }
                if (shouldAuth) {
                    showVerifyDialog();
                }
            }

            @Override
            public void onFail(MKBaseObject baseObject) {
            }

            @Override
            public void onError() {
            }
        });
    }

    private void showVerifyDialog() {
        if (mVerifyDialog == null) {
            // The layout is inflated with no parent because it is handed to the dialog as its
            // content rather than attached here.
            View view = LayoutInflater.from(this).inflate(R.layout.content_verify_alarm, null);
            mVerifyDialog = new MarketingRuleDialog(this, "", view, R.drawable.alarm_round_icon);
            // Touching outside does not close the dialog, so it can only be left through its own
            // controls.
            mVerifyDialog.setCanceledOnTouchOutside(false);
            mVerifyDialog.setConfirmText("马上进行实名认证");
            mVerifyDialog.setListener(new MarketingRuleDialog.OnConfirmListener() {
                @Override
                public void onConfirmOk() {
                    // Confirming opens VerifyActivity through its makeIntent factory; the dialog
                    // object stays built for any later show.
                    Intent intent = VerifyActivity.makeIntent(PaySuccessActivity.this);
                    startActivity(intent);
                }
            });
        }
        mVerifyDialog.show();
    }
}
