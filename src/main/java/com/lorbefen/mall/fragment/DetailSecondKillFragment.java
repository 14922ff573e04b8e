/*
 * A product-detail fragment for a flash-sale activity (`MkSecondKill`) that keeps a countdown and
 * a repeating status poll running, and uses the activity's lifecycle code to choose the button's
 * label, background and click action. `initViews` starts the timer, passes 1000 to the base
 * class's status loop and fills the view. The base class then calls `onLoopStatus` while
 * `needLoop` allows it, and that runs `looperSecondKillStatus`. Each poll replaces `marketing`
 * with the server's copy, restarts the timer only when the lifecycle changed, reschedules with the
 * server's interval and redraws. A failed poll reschedules with 5000.
 */
package com.lorbefen.mall.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brilelia.lib.business.base.MKBaseObject;
import com.brilelia.lib.business.base.MKBusinessListener;
import com.brilelia.lib.business.item.MKItemCenter;
import com.brilelia.lib.business.item.get.MKItem;
import com.brilelia.lib.business.item.get.MKSecondKillStatusResponse;
import com.brilelia.lib.business.item.get.MkSecondKill;
import com.brilelia.lib.utils.UIUtil;
import com.lorbefen.mall.R;
import com.lorbefen.mall.annotation.ViewInject;
import com.lorbefen.mall.custom.MarketingRuleDialog;
import com.lorbefen.mall.event.LoginEvent;

public class DetailSecondKillFragment extends DetailMarketingFragment<MkSecondKill> {

    @ViewInject(R.id.rule1)
    TextView rule1;

    /**
     * Packs the item and a time value into the arguments bundle under the keys ITEM and TIME.
     */
    public static DetailSecondKillFragment newInstance(MKItem mkItem, long time) {
        Bundle args = new Bundle();
        args.putSerializable("ITEM", mkItem);
        args.putLong("TIME", time);
        DetailSecondKillFragment fragment = new DetailSecondKillFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The timer target depends on the current lifecycle; see the one-argument `beginTimer` at
        // the end of the class.
        beginTimer(argTime);
        looperMarketingStatus(1000);
        setupView();
    }

    @Override
    protected void onCountDownFinish() {
        // When the countdown ends, 1 is passed instead of the usual 1000 or the server interval,
        // so the next lifecycle is fetched sooner.
        looperMarketingStatus(1);
    }

    @Override
    protected void onLoginCallback(LoginEvent event) {
        // A seckill attempt refused in `onBottomBtnClick` for lack of login is retried here once a
        // `LoginEvent` arrives.
        secondKill();
    }

    @Override
    protected Class<MkSecondKill> onCast() {
        return MkSecondKill.class;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.fragment_sec_kill;
    }

    @Override
    protected int provideBottomId() {
        return R.id.block_bar_second_kill;
    }

    @Override
    protected void onRuleDialog() {
        new MarketingRuleDialog(activity, "秒杀规则", R.layout.dialog_rule_second_kill).show();
    }

    @Override
    protected boolean needLoop() {
        // Polling continues for every lifecycle except 4, the one whose button toast says the sale
        // has ended.
        return marketing.getLifecycle() != 4;
    }

    @Override
    protected void onLoopStatus() {
        looperSecondKillStatus();
    }

    @Override
    protected void onBottomBtnClick() {
        if (marketing == null)return;
        switch (marketing.getLifecycle()) {
            case 1:
                UIUtil.toast(activity, "秒杀还未开始哦～");
                break;
            case 2:
                // When not logged in, no request is sent here; `onLoginCallback` sends it later.
                if (isLogin()) {
                    secondKill();
                }
                break;
            case 3:
                new MarketingRuleDialog(activity, "温馨提示", R.layout.dialog_auction_wait).show();
                break;
            case 4:
                UIUtil.toast(activity, "秒杀已经结束了哦～");
                break;
            // Lifecycle 11 goes straight to checkout without another seckill request; codes not
            // listed do nothing.
            case 11:
                buy();
                break;
        }
    }

    /**
     * Sends the seckill uid and the selected SKU's uid. Success continues to `buy()`; a refusal
     * shows the server's message and a network error shows the `http_error` string. The loading
     * view is hidden in all three outcomes.
     */
    private void secondKill() {
        showLoading(false);
        MKItemCenter.secondKill(marketing.getSeckill_uid(), sku.getSku_uid(),
                new MKBusinessListener() {
                    @Override
                    public void onSuccess(MKBaseObject baseObject) {
                        hideLoading();
                        buy();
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
    protected void setupView() {
        super.setupView();
        // Lifecycle 1 counts down to the start, and every other code counts down to the end,
        // matching the target chosen in `beginTimer`.
        timerText.setText(marketing.getLifecycle() == 1 ? "距开始仅剩：" : "距结束仅剩：");
        int limit = mkItem.getLimit_buy_count();
        // A limit of 0 or less hides the rule line instead of showing "0 件".
        if (limit > 0) {
            rule1.setVisibility(View.VISIBLE);
            rule1.setText("每人限购" + limit + "件");
        } else {
            rule1.setVisibility(View.GONE);
        }
        BottomBtnBgText bgText = getBottomText(marketing.getLifecycle());
        bh.btn.setText(bgText.text);
        bh.btn.setBackgroundResource(bgText.bgRes);
    }

    /**
     * The theme colour is used only for 2 and 11, the two codes whose click leads to a purchase
     * step; an unknown code gets a grey button with no text.
     */
    private BottomBtnBgText getBottomText(int lifecycle) {
        BottomBtnBgText bt;
        switch (lifecycle) {
            case 1:
                bt = getGray("即将开始");
                break;
            case 2:
                bt = getThemeColor("立即秒杀");
                break;
            case 3:
                bt = getGray("还有机会");
                break;
            case 11:
                bt = getThemeColor("去结算");
                break;
            case 4:
                bt = getGray("秒杀结束");
                break;
            default:
                bt = getGray("");
                break;
        }
        return bt;
    }

    private void looperSecondKillStatus() {
        String skuUid = sku.getSku_uid();
        MKItemCenter.getSecondKillStatus(marketing.getSeckill_uid(), skuUid,
                new MKBusinessListener() {
                    @Override
                    public void onSuccess(MKBaseObject baseObject) {
                        // The reply can arrive after the fragment's view is gone, so no timer,
                        // poll or view update is started then.
                        if (getView() == null) return;
                        MKSecondKillStatusResponse response = (MKSecondKillStatusResponse) baseObject;
                        MKSecondKillStatusResponse.Data data = response.getData();
                        MkSecondKill sk = data.getSeckill();
                        if (sk != null) {
                            int oldLifecycle = marketing.getLifecycle();
                            marketing = sk;
                            // The timer restarts only on a lifecycle change, using the server's
                            // current time. For example, a change from 1 to 2 switches the target
                            // from `start_time` to `end_time`.
                            if (oldLifecycle != marketing.getLifecycle())
                                beginTimer(data.getCurrent_time());
                            // The next poll uses the interval supplied by the server, not a fixed
                            // delay.
                            looperMarketingStatus(data.getTime_interval());
                            setupView();
                        } else {
                            // A reply without seckill data is treated like a failure and retried
                            // with 5000.
                            onFail(null);
                        }
                    }

                    @Override
                    public void onFail(MKBaseObject baseObject) {
                        if (getView() == null) return;
                        looperMarketingStatus(5000);
                    }

                    @Override
                    public void onError() {
                        if (getView() == null) return;
                        looperMarketingStatus(5000);
                    }
                });
    }

    /**
     * Lifecycle 1 counts toward `start_time`, 4 starts no timer, and all other codes count toward
     * `end_time`.
     */
    protected void beginTimer(long currentTime) {
        if (marketing.getLifecycle() == 1) {
            beginTimer(marketing.getStart_time(), currentTime);
        } else if (marketing.getLifecycle() != 4) {
            beginTimer(marketing.getEnd_time(), currentTime);
        }
    }
}
