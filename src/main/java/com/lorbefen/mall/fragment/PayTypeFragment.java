/*
 * Lets the buyer pick a payment channel for one order and then starts that channel's payment.
 * getInstance packs the order id and amount into arguments. onActivityCreated reads them back,
 * shows the formatted amount, hides the rows that the company configuration or a resource flag
 * turns off, and wires the clicks. Tapping a row records payType and redraws the check marks. The
 * pay button sends updatePayment and, only after it succeeds, getPayment with the same channel
 * code; the switch on payType then hands the returned parameters to the matching pay SDK or falls
 * back to the order detail screen.
 */
package com.lorbefen.mall.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brilelia.lib.business.base.MKBaseObject;
import com.brilelia.lib.business.base.MKBaseResponse;
import com.brilelia.lib.business.base.MKBusinessListener;
import com.brilelia.lib.business.order.MKOrderCenter;
import com.brilelia.lib.business.order.pay.MKPay;
import com.brilelia.lib.business.order.pay.MKPaymentResponse;
import com.brilelia.lib.foundation.alipay.PayResult;
import com.brilelia.lib.foundation.storage.MKStorage;
import com.brilelia.uikit.component.IconFontTextView;
import com.lorbefen.mall.R;
import com.lorbefen.mall.activity.OrderDetailActivity;
import com.lorbefen.mall.activity.PaySuccessActivity;
import com.lorbefen.mall.application.CompanyConfiguration;
import com.brilelia.lib.utils.AndroidUtil;
import com.lorbefen.mall.utils.NumberUtil;
import com.brilelia.lib.utils.UIUtil;

public class PayTypeFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Check-mark icons, one per payment row; onClick puts the checked glyph on the chosen one and
     * blanks the text of the others.
     */
    private IconFontTextView alipaySelect;
    private IconFontTextView weixinSelect;
    private IconFontTextView unionSelect;
    private IconFontTextView sumPaySelect;
    private String orderUid;
    private long sumOfMoney;
    /**
     * Channel codes are sent to the server as text via String.valueOf, so ALIPAY travels as "1".
     * The sum-pay option uses MKPay.SUMPAY rather than a constant declared here.
     */
    private static final int ALIPAY = 1;
    private static final int WEIXIN = 2;
    private static final int UNIONPAY = 3;
    private TextView sumTextView;
    /**
     * Starts as ALIPAY; pressing pay without tapping a row is refused when the Alipay row is
     * hidden by configuration.
     */
    private int payType = ALIPAY;


    /**
     * Stores the order id and amount under "order_uid" and "sum_money", the exact keys initView
     * reads, so both places must change together. Keeping them in arguments lets the values
     * survive the framework recreating the fragment.
     */
    public static PayTypeFragment getInstance(String orderUid, long sumOfMoney) {
        PayTypeFragment payTypeFragment = new PayTypeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("order_uid", orderUid);
        bundle.putLong("sum_money", sumOfMoney);
        payTypeFragment.setArguments(bundle);
        return payTypeFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The returned view is not kept; initView looks its widgets up through getActivity()
        // instead.
        View view = inflater.inflate(R.layout.fragment_pay_type, null);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // initView and initListener run here rather than in onCreateView because they search the
        // activity's hierarchy, which holds this fragment's layout only once onCreateView has
        // returned.
        super.onActivityCreated(savedInstanceState);
        initView();
        initListener();
    }

    private void initView() {
        // Arguments exist only if getInstance built the fragment; otherwise getArguments() returns
        // null and this line fails.
        orderUid = getArguments().getString("order_uid");
        sumOfMoney = getArguments().getLong("sum_money");
        alipaySelect = (IconFontTextView) getActivity().findViewById(R.id.alipay_select);
        weixinSelect = (IconFontTextView) getActivity().findViewById(R.id.weixin_select);
        unionSelect = (IconFontTextView) getActivity().findViewById(R.id.union_select);
        sumPaySelect = (IconFontTextView) getActivity().findViewById(R.id.sumpay_select);
        sumTextView = (TextView) getActivity().findViewById(R.id.pay_type_price);
        sumTextView.setText(NumberUtil.getFormatPrice(sumOfMoney));
        // Each row is visible only when its channel is enabled: three rows by
        // CompanyConfiguration, and sum-pay by the sumPaySupport boolean resource. A hidden row
        // cannot be tapped, so the only way a hidden channel stays selected is the ALIPAY default,
        // which the pay button checks.
        getActivity().findViewById(R.id.alipay_layout).setVisibility(
                CompanyConfiguration.getInstance().isAlipaySupport() ? View.VISIBLE : View.GONE);
        getActivity().findViewById(R.id.weixin_layout).setVisibility(
                CompanyConfiguration.getInstance().isWxpaySupport() ? View.VISIBLE : View.GONE);
        getActivity().findViewById(R.id.union_pay_layout).setVisibility(
                CompanyConfiguration.getInstance().isUnionpaySupport() ? View.VISIBLE : View.GONE);
        getActivity().findViewById(R.id.sumpay_layout).setVisibility(
                getResources().getBoolean(R.bool.sumPaySupport) ? View.VISIBLE : View.GONE);
    }

    private void initListener() {
        // The fragment handles all five clicks itself, and onClick tells them apart by view id.
        getActivity().findViewById(R.id.alipay_layout).setOnClickListener(this);
        getActivity().findViewById(R.id.weixin_layout).setOnClickListener(this);
        getActivity().findViewById(R.id.union_pay_layout).setOnClickListener(this);
        getActivity().findViewById(R.id.sumpay_layout).setOnClickListener(this);
        getActivity().findViewById(R.id.go_to_pay).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Selecting a row sets its icon to the checked glyph and blanks the text of the others
            // while giving them the unselect background. The chosen icon's own background is left
            // as it was.
            case R.id.alipay_layout:
                payType = ALIPAY;
                alipaySelect.setText(getString(R.string.iconFontChecked));
                weixinSelect.setText("");
                unionSelect.setText("");
                weixinSelect.setBackgroundResource(R.drawable.unselect);
                unionSelect.setBackgroundResource(R.drawable.unselect);
                sumPaySelect.setBackgroundResource(R.drawable.unselect);
                sumPaySelect.setText("");
                break;
            case R.id.weixin_layout:
                payType = WEIXIN;
                weixinSelect.setText(getString(R.string.iconFontChecked));
                alipaySelect.setText("");
                unionSelect.setText("");
                alipaySelect.setBackgroundResource(R.drawable.unselect);
                unionSelect.setBackgroundResource(R.drawable.unselect);
                sumPaySelect.setBackgroundResource(R.drawable.unselect);
                sumPaySelect.setText("");
                break;
            case R.id.union_pay_layout:
                payType = UNIONPAY;
                unionSelect.setText(getString(R.string.iconFontChecked));
                alipaySelect.setText("");
                weixinSelect.setText("");
                alipaySelect.setBackgroundResource(R.drawable.unselect);
                weixinSelect.setBackgroundResource(R.drawable.unselect);
                sumPaySelect.setBackgroundResource(R.drawable.unselect);
                sumPaySelect.setText("");
                break;
            case R.id.sumpay_layout:
                // MKPay.SUMPAY is the channel code sent for this option, and it is matched again
                // in the payment-response switch.
                payType = MKPay.SUMPAY;
                // Only this branch changes its own icon's background, setting it to transparent,
                // before showing the check mark.
                sumPaySelect.setBackgroundColor(getResources().getColor(R.color.transparent));
                sumPaySelect.setText(getString(R.string.iconFontChecked));
                weixinSelect.setBackgroundResource(R.drawable.unselect);
                weixinSelect.setText("");
                unionSelect.setBackgroundResource(R.drawable.unselect);
                unionSelect.setText("");
                alipaySelect.setBackgroundResource(R.drawable.unselect);
                alipaySelect.setText("");
                break;
            case R.id.go_to_pay:
                // Guards only the untouched default: if no row was tapped and Alipay is disabled,
                // a toast asks the user to choose a payment method and no request is sent.
                if (payType == ALIPAY && !CompanyConfiguration.getInstance().isAlipaySupport()) {
                    UIUtil.toast(getActivity(), "请选择支付方式");
                    break;
                }
                // The loading indicator stays up across both requests, and every callback path
                // hides it.
                showLoading(false);
                // Step one records the chosen channel on the order, e.g. WEIXIN as "2". getPayment
                // is requested only from its onSuccess, so payment parameters are fetched only for
                // a channel the server has accepted.
                MKOrderCenter.updatePayment(orderUid, String.valueOf(payType), new MKBusinessListener() {
                    @Override
                    public void onSuccess(MKBaseObject object) {
                        hideLoading();
                        // Hides the first request's indicator and shows a new one for getPayment.
                        showLoading(false);
                        MKOrderCenter.getPayment(orderUid, String.valueOf(payType), new MKBusinessListener() {
                            @Override
                            public void onSuccess(MKBaseObject object) {
                                hideLoading();
                                // The success object is cast to MKPaymentResponse, whose data
                                // carries the amount and the channel parameters.
                                final MKPaymentResponse mkPaymentResponse = (MKPaymentResponse) object;
                                // The amount comes from the server reply, not from sumOfMoney, and
                                // later screens receive it as text.
                                final long payAmount = mkPaymentResponse.getData().getPay_amount();
                                switch (payType) {
                                    case ALIPAY:
                                        // Without params, or without the Alipay order string
                                        // inside them, payment cannot start, so the user goes to
                                        // the order detail screen and this activity finishes.
                                        if (mkPaymentResponse.getData().getParams() == null || mkPaymentResponse.getData().getParams().getParam() == null) {
                                            Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                                            intent.putExtra("order_uid", orderUid);
                                            startActivity(intent);
                                            getActivity().finish();
                                        } else {
                                            // Alipay reports its result through this listener.
                                            // Success opens the pay-success screen with the order
                                            // id, the server amount and a label naming Alipay
                                            // payment; failure opens the order detail screen. Both
                                            // paths finish the current activity.
                                            MKPay.aliPay(getActivity(), mkPaymentResponse.getData().getParams().getParam(), new MKPay.PayServiceListener() {
                                                @Override
                                                public void onSuccess(PayResult result) {
                                                    //支付成功
                                                    Intent intent = new Intent(getActivity(), PaySuccessActivity.class);
                                                    intent.putExtra("order_uid", orderUid);
                                                    intent.putExtra("sum_money", String.valueOf(payAmount));
                                                    intent.putExtra("pay_type", "支付宝支付");
                                                    startActivity(intent);
                                                    getActivity().finish();
                                                }

                                                @Override
                                                public void onFail(PayResult reslut) {
                                                    //支付失败
                                                    Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                                                    intent.putExtra("order_uid", orderUid);
                                                    startActivity(intent);
                                                    getActivity().finish();
                                                }
                                            });

                                        }
                                        break;
                                    case WEIXIN:
                                        // WeChat pay needs its client app installed; without it,
                                        // only a toast asking the user to install it is shown,
                                        // since the indicator is already hidden.
                                        if (AndroidUtil.checkApkExist(getActivity(), "com.tencent.mm")) {
                                            if (mkPaymentResponse.getData().getParams() == null) {
                                                Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                                                intent.putExtra("order_uid", orderUid);
                                                startActivity(intent);
                                                getActivity().finish();
                                            } else {
                                                // weixinPay takes no result callback here, so the
                                                // order id and amount are saved to MKStorage for
                                                // whatever code receives the result later. The
                                                // amount is stored as text, e.g. 1999 becomes
                                                // "1999".
                                                MKStorage.setStringValue("order_uid", orderUid);
                                                MKStorage.setStringValue("sum_money", String.valueOf(payAmount));
                                                MKPay.weixinPay(getActivity(), mkPaymentResponse.getData().getParams(), getString(R.string.wx_app_id));

                                            }
                                        } else {
                                            UIUtil.toast(getActivity(), "请先安装微信客户端");
                                        }
                                        break;
                                    case UNIONPAY:
                                        // With no params, only the order detail screen is opened;
                                        // unlike the other fallbacks, this activity is not
                                        // finished.
                                        if (mkPaymentResponse.getData().getParams() == null) {
                                            Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                                            intent.putExtra("order_uid", orderUid);
                                            startActivity(intent);
                                        } else {
                                            MKStorage.setStringValue("order_uid", orderUid);
                                            MKStorage.setStringValue("sum_money", String.valueOf(payAmount));
                                            // Union pay starts with the tn value from the params.
                                            // As with WeChat, its result does not come back here,
                                            // so the order data is stored first.
                                            MKPay.unionPay(getActivity(), mkPaymentResponse.getData().getParams().getTn(), "00");
                                        }
                                        break;
                                    // Sum-pay has no missing-params fallback: storage is filled
                                    // and the whole params object is passed to sumPay.
                                    case MKPay.SUMPAY:
                                        MKStorage.setStringValue("order_uid", orderUid);
                                        MKStorage.setStringValue("sum_money", String.valueOf(payAmount));
                                        MKPay.sumPay(getActivity(), mkPaymentResponse.getData().getParams());
                                        break;
                                }
                            }

                            // A business failure on getPayment only hides the indicator and shows
                            // no message.
                            @Override
                            public void onFail(MKBaseObject object) {

                                hideLoading();
                            }

                            @Override
                            public void onError() {

                                hideLoading();
                                UIUtil.toast(getActivity(), getString(R.string.http_error));
                            }
                        });
                    }

                    @Override
                    public void onFail(MKBaseObject object) {

                        // A business failure on updatePayment shows the server's message from
                        // MKBaseResponse and never requests payment parameters.
                        hideLoading();
                        MKBaseResponse mkBaseResponse = (MKBaseResponse) object;
                        UIUtil.toast(getActivity(), mkBaseResponse.getMsg());

                    }

                    @Override
                    public void onError() {

                        // Network errors show the generic http_error string.
                        hideLoading();
                        UIUtil.toast(getActivity(), getString(R.string.http_error));
                    }
                });
                break;
        }
    }
}
