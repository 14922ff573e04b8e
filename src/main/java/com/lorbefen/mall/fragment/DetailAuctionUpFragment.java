/*
 * Shows the detail page of an ascending-price auction and drives its bottom action button from the
 * auction's lifecycle code in the shared marketing object. initViews starts the countdown,
 * requests a status poll and renders the page. After that, each poll or countdown end calls
 * getAuctionStatus, which copies the server's price, end time, my price and lifecycle into
 * marketing, restarts the countdown if needed and renders again. Button taps branch on the
 * lifecycle to open the deposit dialog, place a bid or go to payment. Deposit payment comes back
 * through onActivityResult, which requests a fresh poll.
 */
package com.lorbefen.mall.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.widget.TextView;

import com.brilelia.lib.business.base.MKBaseObject;
import com.brilelia.lib.business.base.MKBusinessListener;
import com.brilelia.lib.business.item.MKItemCenter;
import com.brilelia.lib.business.item.get.MKAuction;
import com.brilelia.lib.business.item.get.MKAuctionStatusResponse;
import com.brilelia.lib.business.item.get.MKItem;
import com.brilelia.lib.business.item.get.MKItemSku;
import com.brilelia.lib.business.order.MKOrderCenter;
import com.brilelia.lib.business.order.add.MKAddOrderResponse;
import com.brilelia.lib.business.order.get.MKOrder;
import com.brilelia.lib.utils.UIUtil;
import com.lorbefen.mall.R;
import com.lorbefen.mall.activity.MarketingPayCenterActivity;
import com.lorbefen.mall.annotation.ViewInject;
import com.lorbefen.mall.custom.AuctionDepositDialog;
import com.lorbefen.mall.custom.MarketingRuleDialog;
import com.lorbefen.mall.event.LoginEvent;
import com.lorbefen.mall.listeners.DepositNativePayCallback;
import com.lorbefen.mall.utils.NumberUtil;

import java.util.ArrayList;

public class DetailAuctionUpFragment extends DetailMarketingFragment<MKAuction> {

    @ViewInject(R.id.rule1)
    TextView rule1;
    @ViewInject(R.id.rule2)
    TextView rule2;
    @ViewInject(R.id.rule3)
    TextView rule3;
    @ViewInject(R.id.rule4)
    TextView rule4;

    /**
     * Stores the item and time in the argument Bundle rather than in fields, so Android keeps them
     * when it recreates the fragment.
     */
    public static DetailAuctionUpFragment newInstance(MKItem mkItem, long time) {
        Bundle args = new Bundle();
        args.putSerializable("ITEM", mkItem);
        args.putLong("TIME", time);
        DetailAuctionUpFragment fragment = new DetailAuctionUpFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViews() {
        // beginTimer and setupView below read marketing, so it must already be non-null when this
        // call returns.
        super.initViews();
        beginTimer(argTime);
        looperMarketingStatus(1000L);
        setupView();
    }

    @Override
    protected void onBottomBtnClick() {
        // Lifecycle values other than 1–4, 11 and 12 fall through the switch and do nothing, so
        // the tap is ignored.
        if (marketing != null) {
            switch (marketing.getLifecycle()) {
                case 1: { //拍卖未开始
                    UIUtil.toast(activity, "拍卖还未开始哦～");
                    break;
                }
                case 2: { //开始了, 但是未交保证金
                    // The "-deposit" tag lets onLoginCallback tell a deposit login apart from a
                    // bid login.
                    if (isLogin("-deposit")) {
                        showDepositDialog();
                    }
                    break;
                }
                case 3: { //保证金没交成功
                    new MarketingRuleDialog(activity, "温馨提示", R.layout.dialog_auction_wait).show();
                    break;
                }
                case 4: { //拍卖结束了
                    UIUtil.toast(activity, "拍卖已经结束了哦～");
                    break;
                }
                case 11: { //用户去出价
                    auctionBidPrice();
                    break;
                }
                case 12: { //做为中拍者去支付
                    buy();
                    break;
                }
            }
        }
    }

    private void showDepositDialog() {
        AuctionDepositDialog dialog = new AuctionDepositDialog(getActivity(), String.valueOf(marketing.getDeposit_price()));

        // Builds a throwaway SKU carrying the deposit price and the auction's SKU uid. The uid
        // goes into the order and the price is shown in the pay center.
        final MKItemSku depositSku = new MKItemSku();
        depositSku.setWireless_price(marketing.getDeposit_price());
        depositSku.setSku_uid(marketing.getSku_uid());

        dialog.setListener(new AuctionDepositDialog.OnConfirmListener() {
            @Override
            public void onConfirmOk() {
                addDepositOrder(depositSku);
            }
        });
        dialog.show();
    }

    private long lastClick;

    /**
     * Debounces the confirm button. A call less than 1000 ms after the last accepted one is
     * dropped. For example, with lastClick 5000, a tap at 5600 returns (gap 600), and a tap at
     * 6000 goes through and sets lastClick to 6000. elapsedRealtime is monotonic, so changing the
     * wall clock does not affect this check.
     */
    private void addDepositOrder(final MKItemSku depositSku) {
        long clickTime = SystemClock.elapsedRealtime();
        if (clickTime - lastClick >= 1000) {
            lastClick = clickTime;
        } else {
            return;
        }

        // The order holds one deposit line of quantity 1 for the auction's SKU.
        MKOrder mkOrder = new MKOrder();
        mkOrder.setIs_invoice(false);
        mkOrder.setSource_type(2);

        ArrayList<MKOrder.OrderItem> orderItemds = new ArrayList<>();
        MKOrder.OrderItem orderItem = mkOrder.new OrderItem();
        orderItem.setSku_uid(depositSku.getSku_uid());
        orderItem.setNumber(1);
        orderItem.setItem_type(MKItem.ITEM_TYPE_AUCTION_DEPOSIT);
        orderItemds.add(orderItem);
        mkOrder.setOrder_item_list(orderItemds.toArray(new MKOrder.OrderItem[orderItemds.size()]));

        mkOrder.setPayment_id(1);

        showLoading(false);
        MKOrderCenter.addOrder(mkOrder, new MKBusinessListener() {
            @Override
            public void onSuccess(MKBaseObject baseObject) {
                hideLoading();
                MKAddOrderResponse orderResponse = (MKAddOrderResponse) baseObject;
                // On success the order uid and deposit price go to the pay center, which is
                // started for a result that onActivityResult handles.
                MarketingPayCenterActivity.startForResult(DetailAuctionUpFragment.this,
                        orderResponse.getData().getOrder_uid(), depositSku.getWireless_price(),
                        new DepositNativePayCallback());
            }

            @Override
            public void onFail(MKBaseObject baseObject) {
                hideLoading();
                UIUtil.toast(activity, baseObject.getMsg());
            }

            @Override
            public void onError() {
                hideLoading();
                UIUtil.toast(activity, getString(R.string.http_error));
            }
        });
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.fragment_auction_up;
    }

    @Override
    protected int provideBottomId() {
        return R.id.block_bar_action_up;
    }

    @Override
    protected void onCountDownFinish() {
        getAuctionStatus();
    }

    @Override
    protected void onLoginCallback(LoginEvent event) {
        // A login started from the deposit flow only refreshes the status. Any other login context
        // is treated as a pending bid and bids at once.
        if (event.loginCotext.contains("-deposit")) {
            looperMarketingStatus(1);
        } else {
            auctionBidPrice();
        }
    }

    /**
     * False once the auction has ended (4) or is waiting for the winner to pay (12).
     * getAuctionStatus restarts the countdown only while this is true.
     */
    @Override
    protected boolean needLoop() {
        return marketing.getLifecycle() != 4 && marketing.getLifecycle() != 12;
    }

    @Override
    protected void onLoopStatus() {
        getAuctionStatus();
    }

    @Override
    protected void onRuleDialog() {
        new MarketingRuleDialog(activity, "拍卖规则", R.layout.dialog_rule_auction_up).show();
    }

    @Override
    protected Class<MKAuction> onCast() {
        return MKAuction.class;
    }

    private void auctionBidPrice() {
        // Bids one increment above the current price. For example, price 10000 and unit 500 give a
        // bid of 10500.
        final long callPrice = marketing.getPrice_unit() + marketing.getPrice();
        MKItemCenter.auctionUpBidPrice(sku.getSku_uid(), callPrice, new MKBusinessListener() {
            @Override
            public void onSuccess(MKBaseObject baseObject) {
                UIUtil.toast(activity, "叫价成功");
                // Shows the bid as my price right away, without waiting for the next poll.
                looperMarketingStatus(1);
                //无需刷新, 自己出价后会变高
                bh.myPrice.setText(NumberUtil.getFormatPrice(callPrice));
            }

            @Override
            public void onFail(MKBaseObject baseObject) {
                UIUtil.toast(activity, baseObject.getMsg());
            }

            @Override
            public void onError() {
                UIUtil.toast(activity, getString(R.string.http_error));
            }
        });
    }

    @Override
    protected void setupView() {
        super.setupView();
        prePrice.setText("起拍价：￥" + NumberUtil.getFormatPrice(marketing.getStarting_price()));
        nowPrice.setText(NumberUtil.getFormatPrice(marketing.getPrice()));
        // Before the start (lifecycle 1) the label counts down to the start; in every other state
        // it counts down to the end.
        timerText.setText(marketing.getLifecycle() == 1 ? "距开始仅剩：" : "距结束仅剩：");

        rule1.setText("加价幅度：￥" + NumberUtil.getFormatPrice(marketing.getPrice_unit()));
        // Integer division turns the extension period from seconds into whole minutes. For
        // example, 45 gives l=0 and shows "45秒", while 150 gives l=2 and shows "2分钟", dropping the
        // leftover 30 seconds.
        long l = marketing.getTime_unit() / (60);
        rule2.setText("延时周期：" + (l < 1 ? marketing.getTime_unit() : l) + (l < 1 ? "秒" : "分钟") + "/次");
        rule3.setText("保留价：￥" + NumberUtil.getFormatPrice(marketing.getEnd_price()));
        rule4.setText("保证金：￥" + NumberUtil.getFormatPrice(marketing.getDeposit_price()));

        BottomBtnBgText bgText = getBottomText(marketing.getLifecycle());
        bh.btn.setText(bgText.text);
        bh.btn.setBackgroundResource(bgText.bgRes);

        bh.myPrice.setText(NumberUtil.getFormatPrice(marketing.getMy_price()));
    }

    /**
     * Only the states that onBottomBtnClick turns into an action (2, 11, 12) get the theme color.
     * The rest, including unknown codes, are gray, and unknown codes also get empty text.
     */
    private BottomBtnBgText getBottomText(int lifecycle) {
        switch (lifecycle) {
            case 1:
                return getGray("即将拍卖");
            case 2:
                return getThemeColor("立即参与");
            case 3:
                return getGray("还有机会");
            case 4:
                return getGray("拍卖结束");
            case 11:
                return getThemeColor("立即叫价");
            case 12:
                return getThemeColor("去支付");
            default:
                return getGray("");
        }
    }

    private void getAuctionStatus() {
        long auction_uid = marketing.getAuction_uid();
        MKItemCenter.getAuctionStatus(String.valueOf(auction_uid), new MKBusinessListener() {
            @Override
            public void onSuccess(MKBaseObject baseObject) {
                // Responses that arrive after the view is destroyed are dropped, so no view or
                // timer is touched.
                if (getView() == null) return;
                MKAuctionStatusResponse response = (MKAuctionStatusResponse) baseObject;

                final MKAuction auction = response.getData().getAuction();
                if (auction != null) {
                    marketing.setPrice(auction.getPrice());
                    marketing.setNext_cut_time(auction.getNext_cut_time());
                    marketing.setMy_price(auction.getMy_price());
                    marketing.setIs_buyer(auction.getIs_buyer());
                    long newEndTime = auction.getEnd_time();
                    // The end-time change must be worked out before the next line overwrites the
                    // old value.
                    boolean endTimeChanged = marketing.getEnd_time() != newEndTime;
                    marketing.setEnd_time(newEndTime);

                    // The server decides the next poll interval. The 5000 paths below are used
                    // only when no auction or no response comes back.
                    looperMarketingStatus(response.getData().getTime_interval());

                    // The countdown restarts when the lifecycle changes, because its target
                    // moves from the start time to the end time, or when the server moves the end
                    // time, and not once the auction has stopped looping.
                    if (marketing.getLifecycle() != auction.getLifecycle()) {
                        // The lifecycle is stored before needLoop runs, because needLoop reads it
                        // from marketing.
                        marketing.setLifecycle(auction.getLifecycle());
                        if (needLoop()) {
                            beginTimer(response.getData().getTime());
                        }
                    } else if (endTimeChanged && needLoop()) {
                        beginTimer(response.getData().getTime());
                    }
                } else {
                    looperMarketingStatus(5000L);
                }
                // Renders the page again after both a good response and a missing auction.
                setupView();
            }

            @Override
            public void onFail(MKBaseObject baseObject) {
                if (getView() == null) return;
                looperMarketingStatus(5000L);
            }

            @Override
            public void onError() {
                if (getView() == null) return;
                looperMarketingStatus(5000L);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request code 9527 triggers a refresh. Cancelled payments
        // and other requests are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 9527) {
                //支付成功
                looperMarketingStatus(1);
            }
        }
    }

    protected void beginTimer(long serverTime) {
        // Picks the countdown target by lifecycle: the start time before the start, no timer once
        // ended, and the end time otherwise. The server time is passed through with the target.
        if (marketing.getLifecycle() == 1) { //活动未开始, 定时倒计时
            beginTimer(marketing.getStart_time(), serverTime);

        } else if (marketing.getLifecycle() != 4) { //活动结束, 就不定时倒计时了
            beginTimer(marketing.getEnd_time(), serverTime);
        }
    }
}
