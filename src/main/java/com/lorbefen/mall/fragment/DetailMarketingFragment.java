/*
 * Base for the marketing detail fragments, typed by the marketing model T that is parsed from the
 * item's extra info. newInstance picks the subclass by item type. initViews reads the item and
 * time from the arguments, parses marketing through onCast, takes the first SKU, and builds a tag
 * from the class name plus the item uid. It also registers on the EventBus and inflates the bottom
 * bar from a ViewStub in the host DetailActivity. Countdown ticks and login results arrive as bus
 * events, filtered by that tag. Status polling uses one Handler runnable, which is replaced on
 * each schedule. onDestroyView stops both the timer and polling and unregisters from the bus.
 */
package com.lorbefen.mall.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.CallSuper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;

import com.brilelia.lib.business.item.get.MKAuction;
import com.brilelia.lib.business.item.get.MKItem;
import com.brilelia.lib.business.item.get.MKItemSku;
import com.brilelia.lib.business.trade.cart.MKCartItem;
import com.brilelia.lib.business.user.MKUserCenter;
import com.brilelia.lib.foundation.event.EventBus;
import com.lorbefen.mall.R;
import com.lorbefen.mall.activity.CartOrderActivity2;
import com.lorbefen.mall.activity.DetailActivity;
import com.lorbefen.mall.activity.LoginActivity;
import com.lorbefen.mall.annotation.ViewInject;
import com.lorbefen.mall.event.LoginEvent;
import com.lorbefen.mall.event.MarketingCountDownEvent;
import com.lorbefen.mall.utils.InjectUtils;
import com.lorbefen.mall.utils.MarketingCountDown;
import com.lorbefen.mall.utils.NumberUtil;

import java.util.ArrayList;

public abstract class DetailMarketingFragment<T> extends BaseInjectFragment {
    @ViewInject(R.id.nowPrice) protected TextView nowPrice;
    @ViewInject(R.id.prePrice) protected TextView prePrice;
    @ViewInject(R.id.timerText) protected TextView timerText;
    @ViewInject(R.id.timer_hour) protected TextView timer_hour;
    @ViewInject(R.id.timer_minute) protected TextView timer_minute;
    @ViewInject(R.id.timer_second) protected TextView timer_second;
    @ViewInject(R.id.timer_fast) protected TextView timer_fast;
    @ViewInject(R.id.itemTitle) protected TextView itemTitle;
    @ViewInject(R.id.ruleDialog) protected TextView ruleDialog;

    /**
     * Holds the one pending poll so that a reschedule or onDestroyView can remove it.
     */
    private Runnable loopTask;
    private Handler handler = new Handler();

    protected CountDownTimer timer;
    /**
     * Tick interval handed to MarketingCountDown, so updates arrive about ten times per second.
     */
    protected Long DELAY_MILLIS = 100L;
    protected static final String KEY_ITEM = "ITEM";
    protected static final String KEY_TIME = "TIME";

    protected DetailMarketingFragment<T>.BottomHolder bh;
    protected DetailActivity activity;
    protected T marketing;
    protected MKItem mkItem;
    /**
     * Matches this instance's bus events: the class simple name plus the item uid. Two pages for
     * different items therefore ignore each other's countdown and login events.
     */
    protected String tag;
    protected long argTime;
    protected MKItemSku sku;

    /**
     * Returns null for item types other than the three handled; an auction with auction_type 1
     * gets the up fragment and any other value gets the down fragment.
     */
    public static DetailMarketingFragment newInstance(MKItem mkItem, long time) {
        DetailMarketingFragment fragment = null;
        switch (mkItem.getItem_type()) {
            case MKItem.ITEM_TYPE_SECKILL:
                fragment = DetailSecondKillFragment.newInstance(mkItem, time);
                break;
            case MKItem.ITEM_TYPE_GROUP_BUY:
                fragment = DetailGroupBuyFragment.newInstance(mkItem, time);
                break;
            case MKItem.ITEM_TYPE_AUCTION:
                MKAuction mkAuction = mkItem.getItem_extra_info().parseModel(MKAuction.class);
                fragment = mkAuction.getAuction_type() == 1 ? DetailAuctionUpFragment.newInstance(mkItem, time) : DetailAuctionDownFragment.newInstance(mkItem, time);
                break;
        }
        return fragment;
    }

    @CallSuper
    @Override
    protected void initViews() {
        // Requires the host activity to be a DetailActivity.
        activity = (DetailActivity) super.activity;
        tag = getClass().getSimpleName();
        // Pairs with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        mkItem = (MKItem) getArguments().getSerializable(KEY_ITEM);
        if (mkItem != null) {
            marketing = mkItem.getItem_extra_info().parseModel(onCast());
            argTime = getArguments().getLong(KEY_TIME);
            // Expects at least one SKU; only the first is used for prices, polling and orders.
            sku = mkItem.getItem_sku_list()[0];
            tag = tag + mkItem.getItem_uid();
        }
        // The bottom bar belongs to the activity's layout, not to this fragment's view; the stub
        // must still be present in the activity when this runs.
        bh = new BottomHolder(((ViewStub) activity.findViewById(provideBottomId())).inflate());
        bh.btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBottomBtnClick();
            }
        });
        ruleDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRuleDialog();
            }
        });
    }

    /**
     * Fills the price and title from the first SKU and the item; subclasses call this first, then
     * draw their own parts.
     */
    @CallSuper
    protected void setupView() {
        long wirelessPrice = sku.getWireless_price();
        long marketPrice = sku.getMarket_price();

        nowPrice.setText(NumberUtil.getFormatPrice(wirelessPrice));
        prePrice.setText("原价：￥" + NumberUtil.getFormatPrice(marketPrice));
        // setFlags replaces all paint flags with strike-through plus anti-alias.
        prePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        itemTitle.setText(mkItem.getItem_name());
    }

    public void onEventMainThread(MarketingCountDownEvent event) {
        // Every marketing fragment shares the bus, so only events carrying this exact tag are
        // handled.
        if (event.tag.equals(tag)) {
            if (event.isFinish) {
                cancelTimer();
                // On finish the display is forced to zeros before the subclass reacts.
                updateTimer(new long[]{0, 0, 0, 0});
                onCountDownFinish();
            } else {
                updateTimer(event.time);
            }
        }
    }

    public void onEventMainThread(LoginEvent event) {
        // Uses contains rather than equals, because isLogin can append a suffix to the tag when it
        // builds the login context.
        if (event.loginCotext.contains(tag)) {
            onLoginCallback(event);
        }
    }

    /**
     * The remaining time is endTime minus serverTime; e.g. 10,000 and 4,000 give a countdown of
     * 6,000. Zero or less only shows zeros and starts no timer, so no finish event follows from
     * this call.
     */
    protected void beginTimer(long endTime, long serverTime) {
        cancelTimer();
        long l = endTime - serverTime;
        if (l <= 0) {
            updateTimer(new long[]{0, 0, 0, 0});
        } else {
            timer = new MarketingCountDown(l, DELAY_MILLIS, tag).start();
        }

    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Expects four values: hours unpadded, minutes and seconds padded to two digits, and the
     * fourth shown as is; e.g. {1, 5, 9, 3} shows 1, 05, 09, 3.
     */
    private void updateTimer(long[] time) {
        final String format = "%02d";
        timer_hour.setText(String.valueOf(time[0]));
        timer_minute.setText(String.format(format, time[1]));
        timer_second.setText(String.format(format, time[2]));
        timer_fast.setText(String.valueOf(time[3]));
    }

    /**
     * Drops any pending poll before scheduling a new one; when needLoop is false nothing is
     * scheduled, which ends the loop.
     */
    protected void looperMarketingStatus(long time_interval) {
        cancelLoopTask();
        if (needLoop()) {
            loopTask = new Runnable() {
                @Override
                public void run() {
                    DetailMarketingFragment.this.onLoopStatus();
                }
            };
            handler.postDelayed(loopTask, time_interval);
        }
    }

    private void cancelLoopTask() {
        if (loopTask != null) {
            handler.removeCallbacks(loopTask);
            loopTask = null;
        }
    }

    protected boolean isLogin() {
        return isLogin("");
    }

    /**
     * When logged out, starts LoginActivity with the tag plus an optional suffix as its context
     * and returns false so the caller stops; that context comes back in LoginEvent.loginCotext.
     */
    protected boolean isLogin(String contextPostFix) {
        if (!MKUserCenter.isLogin()) {
            LoginActivity.start(this, tag + (TextUtils.isEmpty(contextPostFix) ? "" : contextPostFix));
            return false;
        }
        return true;
    }

    protected abstract boolean needLoop();

    protected abstract void onLoopStatus();

    protected abstract void onCountDownFinish();

    protected abstract void onLoginCallback(LoginEvent event);

    protected abstract Class<T> onCast();

    protected abstract int provideBottomId();

    protected abstract void onBottomBtnClick();

    protected abstract void onRuleDialog();

    @Override
    public void onDestroyView() {
        // Stopping the timer and the poll here means no tick or status request runs against the
        // destroyed view.
        cancelTimer();
        cancelLoopTask();
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Pairs a bottom button label with its background drawable.
     */
    protected class BottomBtnBgText {
        int bgRes;
        String text;

        public BottomBtnBgText(int bgRes, String text) {
            this.bgRes = bgRes;
            this.text = text;
        }
    }

    protected class BottomHolder {
        @ViewInject(R.id.myPrice) TextView myPrice;
        @ViewInject(R.id.btn) Button btn;

        public BottomHolder(View bottom) {
            InjectUtils.injectViews(this, bottom);
        }
    }


    /**
     * Builds a one-item order with quantity 1 from the item and the first SKU, converts the prices
     * and ids to strings, and opens the order page. Nothing happens when no item was passed.
     */
    protected void buy() {
        if (mkItem != null) {
            ArrayList<MKCartItem> cartItems = new ArrayList<>();
            MKCartItem mkCartItem = new MKCartItem();
            MKItemSku mkItemSku = sku;
            mkCartItem.setSku_uid(mkItemSku.getSku_uid());
            mkCartItem.setItem_uid(mkItem.getItem_uid());
            mkCartItem.setItem_name(mkItem.getItem_name());
            mkCartItem.setSeller_id(String.valueOf(mkItem.getSeller_id()));
            // The brand is optional; without one, the cart item gets no brand id.
            if (mkItem.getItem_brand() != null) {
                mkCartItem.setItem_brand_id(mkItem.getItem_brand().getId());
            }
            mkCartItem.setCategory_id(String.valueOf(mkItem.getCategory_id()));
            mkCartItem.setItem_type(mkItem.getItem_type());
            mkCartItem.setIcon_url(mkItem.getIcon_url());
            mkCartItem.setMarket_price(String.valueOf(mkItem.getMarket_price()));
            mkCartItem.setPromotion_price(String.valueOf(mkItem.getPromotion_price()));
            mkCartItem.setWireless_price(String.valueOf(mkItem.getWireless_price()));
            mkCartItem.setNumber(1);
            mkCartItem.setSale_begin(String.valueOf(mkItem.getSale_begin()));
            mkCartItem.setSale_end(String.valueOf(mkItem.getSale_end()));
            mkCartItem.setWireless_price(String.valueOf(mkItemSku.getWireless_price()));
            cartItems.add(mkCartItem);
            Intent intent = new Intent(activity, CartOrderActivity2.class);
            intent.putExtra("cart_items", cartItems);
            intent.putExtra("SELLER_ID", mkItem.getSeller_id());
            intent.putExtra("source_type", 2);
            startActivity(intent);
        }
    }

    /**
     * getGray and getThemeColor attach the same text to the gray or the red background.
     */
    protected BottomBtnBgText getGray(String text) {
        return new BottomBtnBgText(R.drawable.shape_full_gray, text);
    }

    protected BottomBtnBgText getThemeColor(String text) {
        return new BottomBtnBgText(R.drawable.shape_ring_full_red, text);
    }
}
