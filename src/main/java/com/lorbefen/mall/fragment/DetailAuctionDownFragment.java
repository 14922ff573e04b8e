/*
 * Shows a descending-price auction on the item detail screen and keeps it in step with the server.
 * Through the DetailMarketingFragment hooks it picks the countdown target, redraws prices, rule
 * text and the bottom button from the auction's lifecycle code, and calls getAuctionStatus when a
 * countdown ends or a poll fires. A successful status response overwrites price, cut time, bid
 * fields and lifecycle on the shared marketing object, restarts the timer from the server's time
 * and redraws. Clicking the bottom button in lifecycle 2 bids through auctionBidPrice, which
 * refreshes status and then calls buy().
 */
package com.lorbefen.mall.fragment;

import android.os.Bundle;
import android.widget.TextView;

import com.brilelia.lib.business.base.MKBaseObject;
import com.brilelia.lib.business.base.MKBusinessListener;
import com.brilelia.lib.business.item.MKItemCenter;
import com.brilelia.lib.business.item.get.MKAuction;
import com.brilelia.lib.business.item.get.MKAuctionStatusResponse;
import com.brilelia.lib.business.item.get.MKItem;
import com.brilelia.lib.utils.UIUtil;
import com.lorbefen.mall.R;
import com.lorbefen.mall.annotation.ViewInject;
import com.lorbefen.mall.custom.MarketingRuleDialog;
import com.lorbefen.mall.event.LoginEvent;
import com.lorbefen.mall.utils.NumberUtil;

public class DetailAuctionDownFragment extends DetailMarketingFragment<MKAuction> {
    @ViewInject(R.id.rule1) TextView rule1;

    /**
     * The item travels as a Serializable under ITEM and the time under TIME in the fragment's
     * arguments.
     */
    public static DetailAuctionDownFragment newInstance(MKItem item, long timeDiff) {
        Bundle args = new Bundle();
        args.putSerializable("ITEM", item);
        args.putLong("TIME", timeDiff);
        DetailAuctionDownFragment fragment = new DetailAuctionDownFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.fragment_auction_down;
    }

    @Override
    protected int provideBottomId() {
        return R.id.block_bar_second_kill;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Lifecycle 1 counts down to the start time from argTime, the server time passed to
        // newInstance. Lifecycle 4 starts no timer, and every other state counts down to the next
        // price cut.
        beginTimer(argTime);
        setupView();
    }

    @Override
    protected void onCountDownFinish() {
        // Each finished countdown triggers a refresh, and a successful refresh restarts the timer.
        // This way lifecycle changes, such as 1 to 2, come from the server rather than being
        // computed locally.
        getAuctionStatus();
    }

    @Override
    protected void onBottomBtnClick() {
        // Lifecycles 1 and 4 only show a toast, 3 opens the wait dialog, 2 bids after a login
        // check and 12 goes straight to buy(). Other codes, and a null marketing, do nothing.
        if (marketing != null) {
            switch (marketing.getLifecycle()) {
                case 2:
                    // When isLogin is false no bid is made here; onLoginCallback bids after a
                    // login event without rechecking the lifecycle.
                    if (isLogin()) {
                        auctionBidPrice();
                    }
                    break;
                case 1:
                    UIUtil.toast(activity, "拍卖还未开始哦～");
                    break;
                case 4:
                    UIUtil.toast(activity, "拍卖已经结束了哦～");
                    break;
                case 3:
                    new MarketingRuleDialog(activity, "温馨提示", R.layout.dialog_auction_wait).show();
                    break;
                case 12:
                    buy();
                    break;
            }
        }
    }

    @Override
    protected void onLoginCallback(LoginEvent event) {
        auctionBidPrice(); //auction bid when login
    }

    @Override
    protected boolean needLoop() {
        // Polling stops only at lifecycle 4; marketing must already be set, because it is
        // dereferenced without a null check.
        return marketing.getLifecycle() != 4;
    }

    @Override
    protected void onLoopStatus() {
        getAuctionStatus();
    }

    @Override
    protected Class<MKAuction> onCast() {
        return MKAuction.class;
    }

    @Override
    protected void onRuleDialog() {
        new MarketingRuleDialog(activity, "拍卖规则", R.layout.dialog_rule_auction_down).show();
    }

    private void auctionBidPrice() {
        // On success, looperMarketingStatus is given 1, compared with 5000 after failed refreshes,
        // so the status is re-read right away before buy() runs.
        MKItemCenter.auctionDownBidPrice(sku.getSku_uid(), new MKBusinessListener() {
            @Override
            public void onSuccess(MKBaseObject object) {
                looperMarketingStatus(1);
                buy();
            }

            @Override
            public void onFail(MKBaseObject object) {
                UIUtil.toast(activity, object.getMsg());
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
        timerText.setText(marketing.getLifecycle() == 1 ? "距开始仅剩：" : marketing.getLifecycle() == 4 ? "已结束" : "距下次降价仅剩：");
        // time_unit is counted in seconds. For example, 300 gives unit 5 and the minutes wording
        // "every 5", while 45 gives unit 0 and shows the raw 45 with the seconds wording. Integer
        // division truncates, so 90 is shown as 1 minute.
        long unit = marketing.getTime_unit() / 60;
        boolean noMinute = unit < 1;

        // noMinute and unit < 1 test the same thing; together they pick both the number and the
        // seconds wording.
        rule1.setText("降价幅度：每" + (noMinute ? marketing.getTime_unit() : unit) + (unit < 1 ? "秒降" : "分钟降") +
                NumberUtil.getFormatPrice(marketing.getPrice_unit()) + "元");

        // A gray background marks states where the button only informs; the theme color marks
        // lifecycles 2 and 12, where a click bids or pays.
        BottomBtnBgText btnBgText = getBottomText(marketing.getLifecycle());
        bh.btn.setText(btnBgText.text);
        bh.btn.setBackgroundResource(btnBgText.bgRes);
    }

    private BottomBtnBgText getBottomText(int lifecycle) {
        switch (lifecycle) {
            case 4:
                return getGray("拍卖结束");
            case 1:
                return getGray("即将拍卖");
            case 2:
                return getThemeColor("立即拿下");
            case 12:
                return getThemeColor("去支付");
            case 3:
                return getGray("还有机会");
            default:
                return getGray("");
        }
    }

    private void getAuctionStatus() {
        showLoading(false);
        MKItemCenter.getAuctionStatus(String.valueOf(marketing.getAuction_uid()), new MKBusinessListener() {
            @Override
            public void onSuccess(MKBaseObject object) {
                // The response can arrive after the view is gone; returning early avoids touching
                // destroyed views, and no retry is scheduled in that case.
                if (getView() == null) return;
                hideLoading();
                MKAuctionStatusResponse obj = (MKAuctionStatusResponse) object;
                MKAuction auction = obj.getData().getAuction();
                // A null auction keeps the old values, schedules a retry after 5000 and still
                // redraws the view.
                if (auction != null) {
                    marketing.setPrice(auction.getPrice());
                    marketing.setNext_cut_time(auction.getNext_cut_time());
                    marketing.setMy_price(auction.getMy_price());
                    marketing.setIs_buyer(auction.getIs_buyer());
                    if (marketing.getLifecycle() != auction.getLifecycle()) {
                        marketing.setLifecycle(auction.getLifecycle());
                    }
                    // The countdown is restarted to the new next-cut time, measured from the
                    // server's time.
                    beginTimer(obj.getData().getTime());
                } else {
                    looperMarketingStatus(5000);
                }
                setupView();
            }

            @Override
            public void onFail(MKBaseObject object) {
                // Failures keep the last shown data and schedule another attempt after 5000, so
                // refreshes continue after errors.
                if (getView() == null) return;
                hideLoading();
                UIUtil.toast(activity, object.getMsg());
                looperMarketingStatus(5000);
            }

            @Override
            public void onError() {
                if (getView() == null) return;
                hideLoading();
                looperMarketingStatus(5000);
                UIUtil.toast(activity, getString(R.string.http_error));
            }
        });
    }

    /**
     * Lifecycle 1 counts to the start, 4 starts no timer, and all others count to the next cut.
     */
    protected void beginTimer(long serverTime) {
        if (marketing.getLifecycle() == 1) {
            beginTimer(marketing.getStart_time(), serverTime);
        } else if (marketing.getLifecycle() != 4) {
            beginTimer(marketing.getNext_cut_time(), serverTime);
        }
    }
}
