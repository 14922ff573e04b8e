/*
 * Shows the group-buy version of a marketing detail page: units sold, a countdown, a list of
 * sales-volume rebate tiers, and a bottom button whose label, background and click action follow
 * the group buy's lifecycle. initViews starts the countdown from the argument time and draws the
 * view. When the countdown finishes, polling starts through the base class's
 * looperMarketingStatus. Each poll fetches the group-buy status. If the lifecycle changed, it
 * copies the new value into marketing and restarts the timer from the server's current time. It
 * then schedules the next poll and redraws. Joining needs a login. A successful join request hands
 * off to the base buy().
 */
package com.lorbefen.mall.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brilelia.lib.business.base.MKBaseObject;
import com.brilelia.lib.business.base.MKBusinessListener;
import com.brilelia.lib.business.item.MKItemCenter;
import com.brilelia.lib.business.item.get.MKGroupBuyStatusResponse;
import com.brilelia.lib.business.item.get.MKItem;
import com.brilelia.lib.business.item.get.MkGroupBuy;
import com.brilelia.lib.utils.UIUtil;
import com.lorbefen.mall.R;
import com.lorbefen.mall.annotation.ViewInject;
import com.lorbefen.mall.custom.MarketingRuleDialog;
import com.lorbefen.mall.event.LoginEvent;
import com.lorbefen.mall.utils.NumberUtil;

import java.text.MessageFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DetailGroupBuyFragment extends DetailMarketingFragment<MkGroupBuy> {

    @ViewInject(R.id.salesNum) TextView salesNum;
    @ViewInject(R.id.ruleLay) LinearLayout ruleLay;
    @ViewInject(R.id.ruleList) ListView ruleList;

    public static DetailGroupBuyFragment newInstance(MKItem mkItem, long time) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_ITEM, mkItem);
        args.putLong(KEY_TIME, time);
        DetailGroupBuyFragment fragment = new DetailGroupBuyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // argTime is the server time passed to newInstance; the one-argument beginTimer chooses
        // whether to count down to the start or to the end.
        beginTimer(argTime);
        setupView();
    }

    @Override
    protected void onCountDownFinish() {
        // Polling begins only here, after a 1 ms delay; needLoop still gates it, so an ended group
        // buy schedules nothing.
        looperMarketingStatus(1);
    }

    @Override
    protected void onLoginCallback(LoginEvent event) {
        // Runs when a LoginEvent whose context contains this fragment's tag arrives, so the join
        // the user tapped before logging in is sent now.
        groupBuy();
    }

    @Override
    protected Class<MkGroupBuy> onCast() {
        return MkGroupBuy.class;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.fragment_group_buy;
    }

    @Override
    protected int provideBottomId() {
        return R.id.block_bar_second_kill;
    }

    @Override
    protected void onRuleDialog() {
        new MarketingRuleDialog(activity, "团购规则", R.layout.dialog_rule_group_buy).show();
    }

    @Override
    protected boolean needLoop() {
        // Polling continues in every lifecycle state except LIFE_CYCLE_END.
        return marketing.getLifecycle() != MkGroupBuy.LIFE_CYCLE_END;
    }

    @Override
    protected void onLoopStatus() {
        MKItemCenter.getGroupBuyStatus(marketing.getGroup_buy_uid(), sku.getSku_uid(), new MKBusinessListener() {
            @Override
            public void onSuccess(MKBaseObject baseObject) {
                // The response can arrive after the view is destroyed; returning here keeps
                // setupView off detached views and keeps polling from restarting after
                // onDestroyView cancelled it.
                if (getView() == null) return;
                MKGroupBuyStatusResponse response = (MKGroupBuyStatusResponse) baseObject;
                MKGroupBuyStatusResponse.Data data = response.getData();
                MkGroupBuy groupBuy = data.getGroup_buy();
                long currentTime = data.getCurrent_time();
                if (groupBuy != null) {
                    // The timer restarts only on a lifecycle change, measured against the server's
                    // current_time rather than the device clock; e.g. not-beginning to beginning
                    // moves the target from start_time to end_time.
                    if (marketing.getLifecycle() != groupBuy.getLifecycle()) {
                        marketing.setLifecycle(groupBuy.getLifecycle());
                        beginTimer(currentTime);
                    }
                }
                // The server's time_interval sets the next poll delay; the failure and error paths
                // below retry after a fixed 5000.
                looperMarketingStatus(data.getTime_interval());

                setupView();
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

    @Override
    protected void onBottomBtnClick() {
        // marketing stays null when the arguments carried no item.
        if (marketing == null) return;
        switch (marketing.getLifecycle()) {
            case MkGroupBuy.LIFE_CYCLE_NOT_BEGINNING:
                UIUtil.toast(activity, "团购还未开始哦～");
                break;
            case MkGroupBuy.LIFE_CYCLE_BEGINNING:
                // When logged out, isLogin opens LoginActivity and returns false; the join then
                // resumes in onLoginCallback.
                if (isLogin()) {
                    groupBuy();
                }
                break;
            case MkGroupBuy.LIFE_CYCLE_AND_OPPORTUNITY:
                new MarketingRuleDialog(activity, "温馨提示", R.layout.dialog_auction_wait).show();
                break;
            case MkGroupBuy.LIFE_CYCLE_END:
                UIUtil.toast(activity, "团购已经结束了哦～");
                break;
        }
    }

    @Override
    protected void setupView() {
        super.setupView();

        salesNum.setText("已售" + marketing.getSales() + "件");
        // The label switches between time-until-start and time-until-end to match the target that
        // beginTimer chose.
        timerText.setText(marketing.getLifecycle() == MkGroupBuy.LIFE_CYCLE_NOT_BEGINNING ? "距开始仅剩：" : "距结束仅剩：");

        MkGroupBuy.GrantRule grantRule = marketing.getGrant_rule();
        if (grantRule == null) {
            ruleLay.setVisibility(View.GONE);
        } else {
            final List<MkGroupBuy.RuleModule> ruleModuleList = grantRule.getRule_module_list();

            // Orders tiers by ascending param_a, the unit threshold; e.g. thresholds 50, 10, 30
            // are listed as 10, 30, 50.
            Collections.sort(ruleModuleList, new Comparator<MkGroupBuy.RuleModule>() {
                @Override
                public int compare(MkGroupBuy.RuleModule lhs, MkGroupBuy.RuleModule rhs) {
                    return lhs.getParam_a() < rhs.getParam_a() ? -1 : lhs.getParam_a() == rhs.getParam_a() ? 0 : 1;
                }
            });

            // An empty tier list hides the rule block just as a missing grant rule does.
            if (ruleModuleList.size() > 0) {
                ruleList.setAdapter(new BaseAdapter() {
                    // MessageFormat fills {0} with param_a and {1} with the formatted rebate
                    // amount; a numeric param_a gets locale grouping, so 1000 can appear as 1,000.
                    String format = "出售达{0}件即得团购返现{1}元";

                    @Override
                    public int getCount() {
                        return ruleModuleList.size();
                    }

                    @Override
                    public MkGroupBuy.RuleModule getItem(int position) {
                        return ruleModuleList.get(position);
                    }

                    @Override
                    public long getItemId(int position) {
                        return 0;
                    }

                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        // Each row is inflated fresh; convertView is not reused.
                        TextView tv = (TextView) View.inflate(getActivity(), R.layout.item_marketing_rule, null);
                        MkGroupBuy.RuleModule item = getItem(position);
                        tv.setText(MessageFormat.format(format, item.getParam_a(), NumberUtil.getFormatPrice(item.getAmount())));
                        return tv;
                    }
                });
            } else {
                ruleLay.setVisibility(View.GONE);
            }

        }

        // The bottom button is restyled on every redraw, so a lifecycle change from polling also
        // changes its text and background.
        BottomBtnBgText bgText = getBottomText(marketing.getLifecycle());
        bh.btn.setText(bgText.text);
        bh.btn.setBackgroundResource(bgText.bgRes);
    }

    /**
     * Maps a lifecycle to a label and background. Only LIFE_CYCLE_BEGINNING uses the theme colour;
     * the other known states are gray, and an unknown value gives a gray button with empty text.
     */
    private BottomBtnBgText getBottomText(int lifecycle) {
        BottomBtnBgText bgText;
        switch (lifecycle) {
            case MkGroupBuy.LIFE_CYCLE_NOT_BEGINNING:
                bgText = getGray("即将开团");
                break;
            case MkGroupBuy.LIFE_CYCLE_BEGINNING:
                bgText = getThemeColor("立即参团");
                break;
            case MkGroupBuy.LIFE_CYCLE_AND_OPPORTUNITY:
                bgText = getGray("还有机会");
                break;
            case MkGroupBuy.LIFE_CYCLE_END:
                bgText = getGray("团购结束");
                break;
            default:
                bgText = getGray("");
                break;
        }
        return bgText;
    }

    /**
     * Registers participation with the server first; only on success does buy() open the order
     * page. On failure the server's message is shown.
     */
    private void groupBuy() {
        MKItemCenter.groupBuy(marketing.getGroup_buy_uid(), sku.getSku_uid(), new MKBusinessListener() {
            @Override
            public void onSuccess(MKBaseObject baseObject) {
                buy();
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

    /**
     * Chooses the countdown target: start_time before the group buy begins, and end_time in the
     * beginning and "still a chance" states. When it has ended, no call is made, so any running
     * timer is not cancelled here.
     */
    protected void beginTimer(long serverTime) {
        if (marketing.getLifecycle() == MkGroupBuy.LIFE_CYCLE_NOT_BEGINNING) {
            beginTimer(marketing.getStart_time(), serverTime);
        } else if (marketing.getLifecycle() != MkGroupBuy.LIFE_CYCLE_END) {
            beginTimer(marketing.getEnd_time(), serverTime);
        }
    }
}
