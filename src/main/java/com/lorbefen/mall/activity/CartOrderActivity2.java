/*
 * Builds an order-confirmation screen from serialized cart items, fills four child fragments from
 * a server settlement, and on tap submits an order and starts the chosen payment. preData turns
 * the intent extras into orderList. initView attaches delivery, item-list, discount and pay-type
 * fragments. initData asks MKCartCenter for a settlement, hands it to each fragment through
 * update, then reads the payable total back from the discount fragment. addNewOrder lets every
 * fragment write into one MKOrder, posts it, then requests payment parameters; screens started for
 * a result report back in onActivityResult, which uses the orderUid and sumOfMoney kept from the
 * earlier steps.
 */
package com.lorbefen.mall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.velrivik.sumpay.plugin.activity.SumpayPaymentActivity;
import cn.velrivik.sumpay.plugin.util.Log;

import com.brilelia.lib.business.base.MKBaseObject;
import com.brilelia.lib.business.base.MKBaseResponse;
import com.brilelia.lib.business.base.MKBusinessListener;
import com.brilelia.lib.business.consignee.MKConsignee;
import com.brilelia.lib.business.order.MKOrderCenter;
import com.brilelia.lib.business.order.add.MKAddOrderResponse;
import com.brilelia.lib.business.order.get.MKOrder;
import com.brilelia.lib.business.order.pay.MKPay;
import com.brilelia.lib.business.order.pay.MKPaymentResponse;
import com.brilelia.lib.business.trade.MKCartCenter;
import com.brilelia.lib.business.trade.cart.MKCartItem;
import com.brilelia.lib.business.trade.settlement.MKCartOrder;
import com.brilelia.lib.business.trade.settlement.MKSettlementResponse;
import com.brilelia.lib.foundation.alipay.PayResult;
import com.brilelia.lib.foundation.storage.MKStorage;
import com.brilelia.lib.utils.UIUtil;
import com.lorbefen.mall.R;
import com.lorbefen.mall.annotation.ViewInject;
import com.lorbefen.mall.fragment.CartOrderDiscountFragment;
import com.lorbefen.mall.fragment.CartOrderFragment;
import com.lorbefen.mall.fragment.CartOrderItemListFragment;
import com.lorbefen.mall.fragment.CartOrderPayTypeFragment;
import com.lorbefen.mall.fragment.DistributionModeFragment;
import com.lorbefen.mall.utils.InjectUtils;
import com.lorbefen.mall.utils.MKModelTransfer;
import com.lorbefen.mall.utils.NumberUtil;

import java.util.ArrayList;
import java.util.List;

public class CartOrderActivity2 extends BaseFragmentActivity {
    public static final int RESULT_MANAGE_ADDRESS = 0;
    public static final int RESULT_COUPON = 1;

    /**
     * Bound by InjectUtils.injectViews in onCreate from the id in the annotation, so it is null
     * before that call.
     */
    @ViewInject(R.id.sum_pay_value)                 private TextView sum_pay_value;
    @ViewInject(R.id.cart_order_go_pay)             private TextView cart_order_go_pay;

    /**
     * Overwritten by the "cart_items" extra in preData, so this empty list only lasts until
     * onCreate; it becomes null if the extra is absent.
     */
    private ArrayList<MKCartItem> cartItems = new ArrayList<MKCartItem>();



    /**
     * Copied into each submitted MKOrder; stays 0 when the "source_type" extra is absent.
     */
    private int         sourceType  = 0;
    /**
     * Set from the add-order response and read by every later payment callback and by
     * onActivityResult, so they all refer to the most recently created order.
     */
    private String      orderUid;
    /**
     * Refreshed by updatePrice and reported as "sum_money" by the success screens opened from
     * onActivityResult.
     */
    private long sumOfMoney;

    /**
     * Settlement input, built once in preData; the same list goes to the discount fragment and to
     * every getSettlement request.
     */
    private ArrayList<MKCartOrder> orderList;
    /**
     * Read from the "SELLER_ID" extra (default 0) and used only to create the delivery fragment.
     */
    private long seller_id;

    private CartOrderItemListFragment       itemListFragment;
    private CartOrderPayTypeFragment        payTypeFragment;
    private CartOrderDiscountFragment       discountFragment;
    private DistributionModeFragment deliveryTypeFragment;

    /**
     * Filled in a fixed order: delivery, item list, discount, pay type. setupView and addNewOrder
     * both walk it in that order, so the first fragment whose processMKOrder throws stops all
     * later ones.
     */
    private List<CartOrderFragment> fragments;

    {
        // Instance initializer runs before onCreate, so preData can addAll into a list that
        // already exists.
        orderList = new ArrayList<MKCartOrder>();
        fragments = new ArrayList<CartOrderFragment>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart_order_2);
        // Runs after setContentView so the layout holding the annotated ids is in place before the
        // fields are bound.
        InjectUtils.injectViews(this);

        // preData must precede initView because the fragments are created from cartItems,
        // orderList and seller_id.
        preData();
        initView();
    }

    private void preData() {
        // Unchecked cast of the serialized extra; getSerializableExtra returns null when the key
        // is missing.
        cartItems = (ArrayList<MKCartItem>) getIntent().getSerializableExtra("cart_items");
        sourceType = getIntent().getIntExtra("source_type", 0);
        seller_id = getIntent().getLongExtra("SELLER_ID", 0);
        orderList.addAll(MKModelTransfer.cartItemList_2_mkCartOrderList(cartItems));
    }

    /**
     * Convenience overload that requests a settlement with a null consignee uid.
     */
    private void initData(){
        initData(null);
    }

    /**
     * Public so callers can request the settlement again with a chosen consignee; a null consignee
     * sends a null uid. On success, every fragment is updated and the price recomputed before
     * hideLoading; onFail and onError only show a toast.
     */
    public void initData(MKConsignee mkConsignee) {
        String consigneeUid = mkConsignee == null ? null : mkConsignee.getConsignee_uid();
        MKCartCenter.getSettlement(orderList, consigneeUid, new MKBusinessListener() {
            @Override
            public void onSuccess(MKBaseObject base) {
                // 设置数据
                setupView((MKSettlementResponse) base);
                hideLoading();
            }

            @Override
            public void onFail(MKBaseObject base) {
                UIUtil.toast(CartOrderActivity2.this, base.getMsg());
            }

            @Override
            public void onError() {
                UIUtil.toast(CartOrderActivity2.this, "网络连接异常");
            }
        });
    }

    private void initView() {
        // The delivery fragment gets only the seller id; the other three get cart or order data.
        deliveryTypeFragment = DistributionModeFragment.newInstance(seller_id);

        itemListFragment = CartOrderItemListFragment.newInstance(cartItems);
        discountFragment = CartOrderDiscountFragment.newInstance(orderList);
        payTypeFragment = CartOrderPayTypeFragment.newInstance();

        // The order of these adds sets the order in which fragments receive the settlement and
        // fill in the order.
        fragments.add(deliveryTypeFragment);
        fragments.add(itemListFragment);
        fragments.add(discountFragment);
        fragments.add(payTypeFragment);

        FragmentManager manager = getSupportFragmentManager();
        // All four containers are filled in one transaction; replace swaps out any fragment
        // already in a container, so running this again would not stack fragments.
        manager.beginTransaction()
                .replace(R.id.expressContainer, deliveryTypeFragment)
                .replace(R.id.itemListContainer, itemListFragment)
                .replace(R.id.discountContainer, discountFragment)
                .replace(R.id.payTypeContainer, payTypeFragment)
                .commit();

        cart_order_go_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addNewOrder();
            }
        });
    }

    /**
     * 清除输入的抵用积分和余额
     */
    public void clearInputPointAndBalance(){
        // Null check because discountFragment is only assigned in initView.
        if(discountFragment != null) discountFragment.clearInput();
    }

    /**
     * Each fragment sees the response before updatePrice runs, so the discount fragment's total
     * already reflects this settlement.
     */
    private void setupView(MKSettlementResponse response) {
        for (CartOrderFragment fragment : fragments) {
            fragment.update(response);
        }
        updatePrice();
    }

    /**
     * Takes the payable total straight from discountFragment.discountAmount() and formats it with
     * NumberUtil; it relies on initView having created discountFragment.
     */
    public void updatePrice() {
        sumOfMoney = discountFragment.discountAmount();
        sum_pay_value.setText("需付：￥" + NumberUtil.getFormatPrice(sumOfMoney));
    }

    /**
     * 提交订单
     */
    private void addNewOrder()
    {
        // A fresh order object for each submission; no invoice is ever requested here.
        final MKOrder mkOrder = new MKOrder();
        mkOrder.setIs_invoice(false);
        mkOrder.setSource_type(sourceType);
        // The attach info is set only when a non-empty "preCode" is stored; the "" default leaves
        // it unset.
        String preCode = MKStorage.getStringValue("preCode", "");
        if(!TextUtils.isEmpty(preCode)){
            mkOrder.setAttach_info(preCode);
        }
        // Validation happens inside the fragments: an AddOrderIllegalArgumentException shows its
        // message and returns before any request or loading indicator. Fields already written by
        // earlier fragments are discarded along with mkOrder.
        try{
            for(CartOrderFragment fragment : fragments){
                fragment.processMKOrder(mkOrder);
            }
        }catch (CartOrderFragment.AddOrderIllegalArgumentException e){
            UIUtil.toast(this, e.getMessage());
            return;
        }

        showLoading(false);
        // Read once before the async call, so both callbacks use the pay type chosen at submission
        // time.
        final int payType = payTypeFragment.getPayType();
        MKOrderCenter.addOrder(mkOrder, new MKBusinessListener() {
            @Override
            public void onSuccess(MKBaseObject mkBaseObject) {
                hideLoading();
                final MKAddOrderResponse response = (MKAddOrderResponse) mkBaseObject;
                orderUid = response.getData().getOrder_uid();
                // When the returned status is the string "30", payment is skipped and the success
                // screen opens with sum "0" and pay type "无".
                if (TextUtils.equals("30", response.getData().getOrder_status())) {
                    Intent intent = new Intent(CartOrderActivity2.this, PaySuccessActivity.class);
                    intent.putExtra("order_uid", orderUid);
                    intent.putExtra("sum_money", "0");
                    intent.putExtra("pay_type", "无");
                    intent.putExtra("fragmentTag", 2);
                    startActivity(intent);
                } else {
                    showLoading(false);
                    // String.valueOf sends the int pay-type constant as its decimal text; the
                    // order uid comes from the add-order response.
                    MKOrderCenter.getPayment(response.getData().getOrder_uid(), String.valueOf(payType), new MKBusinessListener() {
                        @Override
                        public void onSuccess(MKBaseObject mkBaseObject) {
                            hideLoading();
                            MKPaymentResponse response = (MKPaymentResponse) mkBaseObject;
                            final long payAmount = response.getData().getPay_amount();
                            // In the WEIXIN, UNIONPAY and SUMPAY branches, the uid and amount are
                            // saved in MKStorage before handing off, because their results arrive
                            // outside this callback. ALIPAY uses a listener instead. A pay type
                            // matching no case only hides loading.
                            switch (payType) {
                                case MKPay.WEIXIN:
                                    // 微信支付
                                    MKStorage.setStringValue("order_uid", orderUid);
                                    MKStorage.setStringValue("sum_money", String.valueOf(payAmount));
                                    // The app id comes from string resources, not from the payment
                                    // response.
                                    MKPay.weixinPay(CartOrderActivity2.this, response.getData().getParams(), getString(R.string.wx_app_id));
                                    break;
                                case MKPay.UNIONPAY:
                                    // 银联支付
                                    MKStorage.setStringValue("order_uid", orderUid);
                                    MKStorage.setStringValue("sum_money", String.valueOf(payAmount));
                                    // Passes the transaction number from the response params and a
                                    // fixed "00" argument; the result comes back through the
                                    // "pay_result" extra handled in onActivityResult.
                                    MKPay.unionPay(CartOrderActivity2.this, response.getData().getParams().getTn(), "00");
                                    break;
                                case MKPay.ALIPAY:
                                    // Both params and the inner param must be present; otherwise
                                    // the user goes straight to the order detail page.
                                    if (response.getData().getParams() != null && response.getData().getParams().getParam() != null) {
                                        MKPay.aliPay(CartOrderActivity2.this, response.getData().getParams().getParam(), new MKPay.PayServiceListener() {
                                            @Override
                                            public void onSuccess(PayResult result) {
                                                // The success screen reports payAmount from the
                                                // payment response, not the locally computed
                                                // sumOfMoney.
                                                Intent intent = new Intent(CartOrderActivity2.this, PaySuccessActivity.class);
                                                intent.putExtra("order_uid", orderUid);
                                                intent.putExtra("sum_money", String.valueOf(payAmount));
                                                intent.putExtra("pay_type", "支付宝支付");
                                                intent.putExtra("fragmentTag", 2);
                                                startActivity(intent);
                                            }

                                            @Override
                                            public void onFail(PayResult result) {
                                                // An ALIPAY failure opens the already-created
                                                // order's detail page with fragmentTag 1.
                                                Intent intent = new Intent(CartOrderActivity2.this, OrderDetailActivity.class);
                                                intent.putExtra("order_uid", orderUid);
                                                intent.putExtra("fragmentTag", 1);
                                                startActivity(intent);
                                            }
                                        });
                                    } else {
                                        Intent intent = new Intent(CartOrderActivity2.this, OrderDetailActivity.class);
                                        intent.putExtra("order_uid", orderUid);
                                        intent.putExtra("fragmentTag", 1);
                                        startActivity(intent);
                                    }
                                    break;
                                case MKPay.SUMPAY:
                                    MKStorage.setStringValue("order_uid", orderUid);
                                    MKStorage.setStringValue("sum_money", String.valueOf(payAmount));
                                    // The result returns to onActivityResult under
                                    // SumpayPaymentActivity.SUMPAY_PAYMENT_REQUEST_CODE.
                                    MKPay.sumPay(CartOrderActivity2.this, response.getData().getParams());
                                    break;
                            }
                        }

                        @Override
                        public void onFail(MKBaseObject mkBaseObject) {
                            // The fail object is cast to MKBaseResponse for its message. The order
                            // already exists, so a failed payment request still opens its detail
                            // page.
                            MKBaseResponse mkBaseResponse = (MKBaseResponse) mkBaseObject;
                            hideLoading();
                            com.brilelia.lib.utils.UIUtil.toast(CartOrderActivity2.this, mkBaseResponse.getMsg());
                            Intent intent = new Intent(CartOrderActivity2.this, OrderDetailActivity.class);
                            intent.putExtra("order_uid", orderUid);
                            intent.putExtra("fragmentTag", 1);
                            startActivity(intent);
                        }

                        @Override
                        public void onError() {
                            hideLoading();
                            Intent intent = new Intent(CartOrderActivity2.this, OrderDetailActivity.class);
                            intent.putExtra("order_uid", orderUid);
                            intent.putExtra("fragmentTag", 1);
                            startActivity(intent);
                        }
                    });
                }
            }

            @Override
            public void onFail(MKBaseObject mkBaseObject) {
                // When adding the order fails, the only action is hiding the loading indicator,
                // and the user stays on this screen.
                hideLoading();
            }

            @Override
            public void onError() {
                hideLoading();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // Two independent checks follow: the "pay_result" branch runs for any result that carries
        // data, whatever the requestCode, and the Sumpay branch is matched by requestCode alone,
        // so one result could trigger both.
        super.onActivityResult(requestCode, resultCode, intent);
        // 银联支付回调
        if (intent != null) {
            final Bundle bundle = intent.getExtras();
            // Compared case-insensitively against success, fail and cancel; fail and cancel both
            // open the order detail, and any other non-empty value starts nothing.
            String union_result = bundle.getString("pay_result");
            if (!TextUtils.isEmpty(union_result)) {
                if (union_result.equalsIgnoreCase("success")) {
                    Intent intent2 = new Intent(CartOrderActivity2.this, PaySuccessActivity.class);
                    intent2.putExtra("order_uid", orderUid);
                    // Uses sumOfMoney from the last updatePrice, not the amount returned by the
                    // payment request.
                    intent2.putExtra("sum_money", String.valueOf(sumOfMoney));
                    intent2.putExtra("pay_type", "银联支付");
                    intent2.putExtra("fragmentTag", 2);
                    startActivity(intent2);
                }
                else if (union_result.equalsIgnoreCase("fail")) {
                    Intent intent2 = new Intent(CartOrderActivity2.this, OrderDetailActivity.class);
                    intent2.putExtra("order_uid", orderUid);
                    intent2.putExtra("fragmentTag", 1);
                    startActivity(intent2);
                }
                else if (union_result.equalsIgnoreCase("cancel")) {
                    Intent intent2 = new Intent(CartOrderActivity2.this, OrderDetailActivity.class);
                    intent2.putExtra("order_uid", orderUid);
                    intent2.putExtra("fragmentTag", 1);
                    startActivity(intent2);
                }
            }
        }

        // 统统付回调
        if (requestCode == SumpayPaymentActivity.SUMPAY_PAYMENT_REQUEST_CODE) {
            // Only this exact resultCode counts as success; every other code, RESULT_CANCELED
            // included, opens the order detail page.
            if (34952 == resultCode) {
                Log.LogI("支付成功！");
                Intent intent2 = new Intent(CartOrderActivity2.this, PaySuccessActivity.class);
                intent2.putExtra("order_uid", orderUid);
                intent2.putExtra("sum_money", String.valueOf(sumOfMoney));
                intent2.putExtra("pay_type", "统统付支付");
                intent2.putExtra("fragmentTag", 2);
                startActivity(intent2);
            } else {
                Intent intent2 = new Intent(CartOrderActivity2.this, OrderDetailActivity.class);
                intent2.putExtra("order_uid", orderUid);
                intent2.putExtra("fragmentTag", 1);
                startActivity(intent2);
            }
        }

    }
}
