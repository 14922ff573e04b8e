/*
 * Drives the item detail screen under Robolectric against a server started fresh for each test,
 * opening DetailActivity with an item uid and waiting until its item has loaded before acting.
 * Each test clicks real views, then checks the next started intent, toasts, dialogs or view texts.
 * When a test logs out first, it finishes the login through AccountTest's helpers with the
 * loginContext the screen sent, so the screen can resume the action it blocked. Stock, marketing
 * restarts and payments are changed directly on the server's ItemApi and OrderApi between steps.
 * Every controller the tests build is collected so tearDown can end it.
 */
package com.lorbefen.mall.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.brilelia.lib.business.item.get.MKItemDiscountInfo;
import com.brilelia.lib.business.trade.cart.MKCartItem;
import com.brilelia.lib.business.user.MKUserCenter;
import com.lorbefen.mall.R;
import com.lorbefen.mall.custom.AuctionDepositDialog;
import com.lorbefen.mall.custom.MarketingRuleDialog;
import com.lorbefen.mall.fragment.ShopCartFragment;
import com.lorbefen.stub.Backend;
import com.lorbefen.stub.ItemApi;
import com.lorbefen.stub.OrderApi;
import com.lorbefen.stub.Reply;
import com.lorbefen.stub.ShopServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.udesk.saas.sdk.UdeskChatActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An item's detail from its uid, against the backend stand-in's catalog: choosing a SKU, adding to
 * the cart, buying, the marketing items, bundles and customer service.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    private ShopServer server;
    /**
     * Every controller a test builds, from open and from the bundle test, so tearDown can end each
     * one; JUnit makes a new test instance per test, so the list starts empty each time.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void setUp() {
        // A fresh server for each test, kept so tests can create users and change stock, marketing
        // or order state through its APIs.
        server = Backend.start(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : controllers) {
            // Each activity goes through pause, stop and destroy in that order.
            controller.pause().stop().destroy();
        }
    }

    /**
     * Puts the uid in the item_uid extra and runs setup (create, start, resume), then returns only
     * once getMkItem is non-null, so callers can read views filled from the loaded item.
     */
    private DetailActivity open(String itemUid) throws Exception {
        ActivityController<DetailActivity> controller = Robolectric.buildActivity(DetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("item_uid", itemUid)).setup();
        controllers.add(controller);
        DetailActivity detail = controller.get();
        Backend.await(() -> detail.getMkItem() != null);
        return detail;
    }

    /**
     * Depth-first search that checks a view before its children, and children in index order, for
     * the first TextView whose text equals the string exactly; returns null when nothing matches,
     * so a caller's performClick on the result throws a NullPointerException.
     */
    static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens the SKU sheet with the given button, chooses the value and the number, and confirms. */
    private void choose(DetailActivity detail, int button, String value, int number) throws Exception {
        detail.findViewById(button).performClick();
        // The sku_properties view is only searched after it exists, since the sheet is opened by
        // the click above.
        Backend.await(() -> detail.findViewById(R.id.sku_properties) != null);
        find(detail.findViewById(R.id.sku_properties), value).performClick();
        // The number starts at one, so a number n needs n - 1 taps on plus: two taps for 3, none
        // for 1.
        for (int i = 1; i < number; i++) {
            detail.findViewById(R.id.plus).performClick();
        }
        detail.findViewById(R.id.ok).performClick();
    }

    @Test
    public void addsTheChosenSkuToTheCartAfterLoggingIn() throws Exception {
        String mobile = Reply.newUser(server);
        // Clearing the token after creating the user leaves the screen logged out, so the
        // add-to-cart tap must start login before anything is added.
        MKUserCenter.clearToken();
        DetailActivity detail = open("101");
        assertEquals("保温杯", ((TextView) detail.findViewById(R.id.title)).getText().toString());

        choose(detail, R.id.addcart, "白色", 2);
        Intent login = shadowOf(detail).getNextStartedActivity();
        // The loginContext extra names the blocked action; the same value is handed back to login
        // so the add resumes.
        assertEquals("detail-addcart", login.getStringExtra("loginContext"));
        AccountTest.awaitFinish(AccountTest.login(mobile, "secret1", "detail-addcart"));
        // Once login finishes, the resumed add shows the chosen quantity of two on the cart badge.
        Backend.await(() -> "2".equals(((TextView) detail.findViewById(R.id.cart_num)).getText().toString()));
    }

    /** Not logged in, the detail's cart button asks to log in first, then opens the cart tab. */
    @Test
    public void theCartAsksToLogInFirst() throws Exception {
        String mobile = Reply.newUser(server);
        MKUserCenter.clearToken();
        DetailActivity detail = open("101");
        detail.findViewById(R.id.rl_goto_cart).performClick();
        assertEquals("shopcart", shadowOf(detail).getNextStartedActivity().getStringExtra("loginContext"));
        AccountTest.awaitFinish(AccountTest.login(mobile, "secret1", "shopcart"));
        // After login the detail screen itself starts MainActivity with the cart fragment's tag,
        // which opens the cart tab.
        Intent cart = shadowOf(detail).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), cart.getComponent().getClassName());
        assertEquals(ShopCartFragment.TAG, cart.getStringExtra("tag"));
    }

    @Test
    public void refusesMoreThanTheSkusStock() throws Exception {
        Reply.newUser(server);
        // The value chosen below selects SKU 1012, as the buy-now test shows, so a stock of 2
        // makes a request for 3 end in the stock toast with no activity started.
        server.api(ItemApi.class).sku("1012").stock = 2;
        DetailActivity detail = open("101");
        choose(detail, R.id.addcart, "黑色", 3);
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void buyNowOpensCheckoutWithTheSku() throws Exception {
        Reply.newUser(server);
        DetailActivity detail = open("101");
        choose(detail, R.id.buy, "黑色", 1);
        Intent checkout = shadowOf(detail).getNextStartedActivity();
        assertEquals(CartOrderActivity2.class.getName(), checkout.getComponent().getClassName());
        // Checkout gets the items as a serialized ArrayList under cart_items; the single chosen
        // SKU is entry 0, with its wireless price as a string.
        MKCartItem item = ((ArrayList<MKCartItem>) checkout.getSerializableExtra("cart_items")).get(0);
        assertEquals("1012", item.getSku_uid());
        assertEquals("6900", item.getWireless_price());
    }

    @Test
    public void showsItsPagesAndOpensTheChat() throws Exception {
        DetailActivity detail = open("102");
        ViewGroup pages = (ViewGroup) detail.findViewById(R.id.webViewContainer);
        // The content page is the container's first WebView; the comment tab adds a second WebView
        // with type=comment instead of reloading the first, which is why the test waits for two
        // children.
        assertEquals("http://127.0.0.1:8090/detail.html?type=content&item_uid=102",
                shadowOf((WebView) pages.getChildAt(0)).getLastLoadedUrl());
        find(detail.findViewById(R.id.tab), "商品评论").performClick();
        Backend.await(() -> pages.getChildCount() == 2);
        assertEquals("http://127.0.0.1:8090/detail.html?type=comment&item_uid=102",
                shadowOf((WebView) pages.getChildAt(1)).getLastLoadedUrl());
        detail.findViewById(R.id.customServiceLay).performClick();
        assertEquals(UdeskChatActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    private void awaitCheckout(DetailActivity detail) throws Exception {
        // Waits with peek, which leaves the intent queued, then takes it with getNext so later
        // checks on the same activity see only newer starts.
        Backend.await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        assertEquals(CartOrderActivity2.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void secondKillAfterLoggingInGoesToCheckoutAndEndsWhenSoldOut() throws Exception {
        String mobile = Reply.newUser(server);
        MKUserCenter.clearToken();
        server.api(ItemApi.class).restart("301", 3);
        DetailActivity detail = open("103");
        TextView btn = (TextView) detail.findViewById(R.id.btn);
        assertEquals("立即秒杀", btn.getText().toString());
        btn.performClick();
        // The login context is read from the started intent rather than fixed, and passed back so
        // login resumes the second-kill.
        String loginContext = shadowOf(detail).getNextStartedActivity().getStringExtra("loginContext");
        AccountTest.awaitFinish(AccountTest.login(mobile, "secret1", loginContext));
        awaitCheckout(detail);

        server.api(ItemApi.class).sku("1031").stock = 0;
        // After SKU 1031's stock is set to zero, the main looper is advanced one second, and the
        // test then expects the button to show the ended text.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Backend.await(() -> "秒杀结束".equals(btn.getText().toString()));
    }

    @Test
    public void groupBuyAndFallingAuctionGoToCheckout() throws Exception {
        Reply.newUser(server);
        server.api(ItemApi.class).restart("401", 20);
        server.api(ItemApi.class).restart("502", 1);
        // The logged-in user from newUser gets checkout straight from the button tap, first for
        // the group buy on item 104 and then for the falling auction on item 106.
        DetailActivity group = open("104");
        assertEquals("立即参团", ((TextView) group.findViewById(R.id.btn)).getText().toString());
        group.findViewById(R.id.btn).performClick();
        awaitCheckout(group);

        DetailActivity auction = open("106");
        assertEquals("立即拿下", ((TextView) auction.findViewById(R.id.btn)).getText().toString());
        auction.findViewById(R.id.btn).performClick();
        awaitCheckout(auction);
    }

    @Test
    public void risingAuctionTakesBidsOnceTheDepositIsPaid() throws Exception {
        Reply.newUser(server);
        server.api(ItemApi.class).restart("501", 3);
        DetailActivity detail = open("105");
        detail.findViewById(R.id.ruleDialog).performClick();
        // The rule view opens MarketingRuleDialog, while the main button opens
        // AuctionDepositDialog, checked separately through the latest dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof MarketingRuleDialog);
        TextView btn = (TextView) detail.findViewById(R.id.btn);
        assertEquals("立即参与", btn.getText().toString());
        btn.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AuctionDepositDialog);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // taps within a second of the clock's start are dropped
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        // The deposit is paid through an activity started for result, so the order uid travels in
        // its intent and the outcome returns through receiveResult.
        Backend.await(() -> shadowOf(detail).peekNextStartedActivityForResult() != null);
        Intent pay = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(MarketingPayCenterActivity.class.getName(), pay.getComponent().getClassName());

        // The order is marked paid on the server before RESULT_OK is delivered, and after that the
        // test expects the button to switch to the bidding text.
        server.api(OrderApi.class).pay(pay.getStringExtra("order_uid"));
        shadowOf(detail).receiveResult(pay, Activity.RESULT_OK, null);
        Backend.await(() -> "立即叫价".equals(btn.getText().toString()));
        btn.performClick();
        Backend.await(() -> "叫价成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // After one bid on item 105, the user's shown price is 105.00.
        assertEquals("105.00", ((TextView) detail.findViewById(R.id.myPrice)).getText().toString());
    }

    @Test
    public void addsABundleToTheCart() throws Exception {
        Reply.newUser(server);
        DetailActivity detail = open("101");
        detail.findViewById(R.id.sale_set_pics).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        // SaleSetActivity is built from the intent that the bundle pictures tap started, and its
        // controller joins the list so tearDown ends it too.
        ActivityController<SaleSetActivity> controller = Robolectric.buildActivity(SaleSetActivity.class, intent).setup();
        controllers.add(controller);
        ExpandableListView list = (ExpandableListView) controller.get().findViewById(R.id.sale_set_list);
        MKItemDiscountInfo bundle = (MKItemDiscountInfo) list.getExpandableListAdapter().getGroup(0);
        // In group 0 the child row at an index equal to the bundle's target item count holds
        // addCart; with two target items, that is child 2.
        int summary = bundle.getMarket_activity().getTarget_item_list().size();
        View row = list.getExpandableListAdapter().getChildView(0, summary, true, null, list);
        row.findViewById(R.id.addCart).performClick();
        Backend.await(() -> "加入购物车成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }
}
