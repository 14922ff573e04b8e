/*
 * Drives the cart tab of MainActivity under Robolectric against a backend started for each test,
 * checking grouped rows, selection totals with tax, quantity limits, edit-mode deletion, the
 * trade-up list and checkout. setUp starts the backend with a new user and runs StartActivity;
 * each test then fills the cart through the item API with add or fill, opens the tab with open,
 * and works on rows through row, tap and text. open must run before row, tap, text or clickRight,
 * since they read the activity and list fields it sets. Replies arrive asynchronously, so the
 * tests wait on screen or server conditions with Backend.await rather than assuming an order.
 */
package com.lorbefen.mall.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brilelia.lib.business.item.MKItemCenter;
import com.brilelia.lib.business.shared.ItemService;
import com.brilelia.lib.business.trade.MKCartCenter;
import com.brilelia.lib.business.trade.cart.MKCartItem;
import com.brilelia.lib.business.trade.cart.MKCartResponse;
import com.brilelia.lib.business.user.MKUserCenter;
import com.brilelia.lib.foundation.network.MKNetwork;
import com.brilelia.lib.foundation.storage.MKStorage;
import com.lorbefen.mall.R;
import com.lorbefen.mall.activity.CartOrderActivity2;
import com.lorbefen.mall.activity.MainActivity;
import com.lorbefen.mall.activity.StartActivity;
import com.lorbefen.mall.utils.DataUtil;
import com.lorbefen.stub.Backend;
import com.lorbefen.stub.ItemApi;
import com.lorbefen.stub.Reply;
import com.lorbefen.stub.ShopCartApi;
import com.lorbefen.stub.ShopServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The cart tab as MainActivity shows it, on a cart the stand-in holds: two plain items (one
 * cross-border), a sale set, a trade-up item with an added service and a spend-threshold item.
 * Rows: 0 bag, 1 milk, 2 set header, 3-4 set items, 5 set footer, 6 trade-up header, 7 cup,
 * 8 its service, 9 trade-up footer, 10 spend-threshold header, 11 chopsticks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class ShopCartFragmentTest {

    /**
     * Started fresh in setUp; tests use it to read stock figures for a sku.
     */
    private ShopServer server;
    /**
     * Set by open; every view lookup in the helpers goes through it.
     */
    private FragmentActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        // Started on the application context before any request, since StartActivity and the cart
        // both call it.
        server = Backend.start(RuntimeEnvironment.getApplication());
        Reply.newUser(server);
        // The app's start brings the shop's settings (a cross-border shop) and keeps the user logged in.
        Robolectric.buildActivity(StartActivity.class).setup();
        // Later rows and totals read the stored shop settings, so the test waits until
        // StartActivity has saved them.
        Backend.await(() -> MKStorage.getBizInfo() != null);
        assertTrue(MKUserCenter.isLogin());
    }

    private void fill() throws Exception {
        // Service s101 goes only on sku 1011, which is what gives the cup its own service row.
        ItemService warranty = new ItemService();
        warranty.setService_uid("s101");
        // One unit of each of five skus, so the cart count and the badge read 5 afterwards.
        add("1021", 1, null);
        add(ShopCartApi.HIGO_SKU, 1, null);
        add(ShopCartApi.SALE_SET_SKU, 1, null);
        add("1011", 1, Collections.singletonList(warranty));
        add(ShopCartApi.MANJIAN_SKU, 1, null);
    }

    /**
     * Adds through the app's own item API and returns only once the reply reports success, so the
     * server holds the item before the tab is opened.
     */
    private void add(String sku, int number, List<ItemService> services) throws Exception {
        Reply reply = new Reply();
        MKItemCenter.addCart(sku, number, services, reply);
        reply.await("success");
    }

    /**
     * Reads the cart back from the server, letting a test compare the screen with what was
     * actually stored.
     */
    private List<MKCartItem> serverCart() throws Exception {
        Reply reply = new Reply();
        MKCartCenter.getCartList(reply);
        return reply.<MKCartResponse>await("success").getData().getCart_item_list();
    }

    /**
     * The tag extra makes MainActivity open on the cart tab. The wait needs both the row count and
     * a second sign that loading finished: the empty view for an empty cart, or else a filled-in
     * total, e.g. open(12) returns once 12 rows exist and the sum label has text.
     */
    private void open(final int rows) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("tag", ShopCartFragment.TAG);
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        list = (RecyclerView) activity.findViewById(R.id.list);
        final View empty = activity.findViewById(R.id.cart_null);
        Backend.await(() -> list.getAdapter().getItemCount() == rows
                && (rows == 0 ? empty.getVisibility() == View.VISIBLE : !text(R.id.shop_cart_sum_money).isEmpty()));
    }

    private View row(int position) {
        // An exact 800 by 6000 pass lays out every row, so findViewHolderForAdapterPosition finds
        // a holder for each position up to 11 instead of only those on screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 6000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Idling the main looper runs whatever the click posted, so totals and rows are updated before
     * the caller asserts.
     */
    private void tap(int position, int id) {
        row(position).findViewById(id).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Reads a view anywhere in the activity, such as the total bar.
     */
    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads a view inside one row, after a fresh layout by row.
     */
    private String text(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    /**
     * Each row's view type is appended as one digit, so the expected string holds only while every
     * type is below 10.
     */
    @Test
    public void showsTheCartGroupedWithTaxAndCount() throws Exception {
        fill();
        open(12);
        StringBuilder types = new StringBuilder();
        for (int i = 0; i < 12; i++) {
            types.append(list.getAdapter().getItemViewType(i));
        }
        // normal, normal, set header, set items, set footer, trade-up header, item, service, footer, threshold header, item
        assertEquals("112113418571", types.toString());
        assertTrue(text(1, R.id.shop_cart_name).endsWith("进口奶粉"));
        assertEquals("税率:11.9%", text(1, R.id.tax_rate));
        assertEquals(View.GONE, row(0).findViewById(R.id.tax_rate).getVisibility());
        assertEquals("延保一年", text(8, R.id.desc));
        assertTrue(text(6, R.id.huangou_title).endsWith("活动商品购满50.00元,您只需要再加价1.00元,即可换购商品"));
        // The block's spend-threshold line, not repeated on its item.
        assertTrue(text(6, R.id.manjian_title).endsWith("满100.00元 减10.00元"));
        assertEquals("保温杯", text(7, R.id.shop_cart_name));
        // The set footer shows the set's own price, 169, which is also what selecting its header
        // adds to the total.
        assertEquals("169.00", text(5, R.id.price));
        assertTrue(text(10, R.id.title).contains("满100.00元 减10.00元"));
        // Five adds of one unit each give 5, the same number shown on the cart tab's badge.
        assertEquals(5, DataUtil.getCartNum(activity));
        View badge = activity.findViewById(R.id.navigation).findViewWithTag(ShopCartFragment.TAG).findViewById(R.id.notify);
        assertEquals("5", ((TextView) badge).getText().toString());
    }

    @Test
    public void anEmptyCartShowsItsEmptyView() throws Exception {
        open(0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cart_null).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.cart_pay_layout).getVisibility());
    }

    @Test
    public void selectingAnItemAGroupAndAllSumsTheSelectionWithTax() throws Exception {
        fill();
        open(12);
        // Starts at zero with nothing checked; checking the bag adds 129, checking the threshold
        // header adds the chopsticks' 39 for 168, and unchecking the bag leaves 39.
        assertEquals("合计：￥0.00", text(R.id.shop_cart_sum_money));
        tap(0, R.id.shop_cart_select_lay);
        assertEquals("合计：￥129.00", text(R.id.shop_cart_sum_money));
        tap(10, R.id.shop_cart_select_lay);
        assertEquals("合计：￥168.00", text(R.id.shop_cart_sum_money));
        tap(0, R.id.shop_cart_select_lay);
        assertEquals("合计：￥39.00", text(R.id.shop_cart_sum_money));
        // All: 129 + 199 + 169 + (59 + 10 service) + 39 = 605, and the milk's tax 199 x 11.9% = 23.68.
        activity.findViewById(R.id.all_select_layout).performClick();
        assertEquals("合计：￥628.68", text(R.id.shop_cart_sum_money));
        assertEquals("(已含关税:23.68元)", text(R.id.total_tax_fee));
        // The all-select box shows the checked icon-font glyph once every row is chosen.
        assertEquals(getString(R.string.iconFontChecked), text(R.id.cart_all_select));
        activity.findViewById(R.id.all_select_layout).performClick();
        assertEquals("合计：￥0.00", text(R.id.shop_cart_sum_money));
    }

    /**
     * Two units of the cross-border sku are refused at checkout; one tap on minus brings it back
     * under the limit.
     */
    @Test
    public void twoCrossBorderUnitsOverTheLimitCannotCheckOut() throws Exception {
        add(ShopCartApi.HIGO_SKU, 2, null);
        open(1);
        tap(0, R.id.shop_cart_select_lay);
        assertFalse(activity.findViewById(R.id.shop_cart_go_pay).isEnabled());
        assertEquals("海淘商品超过限额", text(R.id.hint));
        tap(0, R.id.minus);
        // The quantity change goes to the server first, so the button is only enabled once that
        // reply is applied.
        Backend.await(() -> activity.findViewById(R.id.shop_cart_go_pay).isEnabled());
        assertEquals(View.GONE, activity.findViewById(R.id.hint).getVisibility());
    }

    @Test
    public void plusAndMinusChangeTheQuantityWithinStock() throws Exception {
        // Filling to one below stock means the first plus reaches stock exactly and the second
        // must be refused.
        int stock = server.api(ItemApi.class).sku("1021").stock;
        add("1021", stock - 1, null);
        add("1011", 1, null);
        open(4);
        tap(0, R.id.plus);
        Backend.await(() -> text(0, R.id.numberText).equals(String.valueOf(stock)));
        assertEquals(stock, serverCart().get(0).getNumber());
        // The refused plus leaves the number unchanged, so a counter of adapter changes is the
        // only sign its reply has been handled; an array lets the anonymous observer update it.
        final int[] changes = {0};
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        tap(0, R.id.plus);
        Backend.await(() -> changes[0] > 0);
        assertEquals(String.valueOf(stock), text(0, R.id.numberText));
        assertEquals(stock, serverCart().get(0).getNumber());
        // Minus from stock drops to stock - 1 both on screen and on the server.
        tap(0, R.id.minus);
        Backend.await(() -> text(0, R.id.numberText).equals(String.valueOf(stock - 1)));
        assertEquals(stock - 1, serverCart().get(0).getNumber());
    }

    @Test
    public void editModeDeletesTheSelectedItemsAfterTheConfirm() throws Exception {
        fill();
        open(12);
        // Checking the milk before edit mode does not count as a selection for deleting, as the
        // toast below shows.
        tap(1, R.id.shop_cart_select_lay);
        clickRight();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.delete).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.total_tax_fee).getVisibility());
        // With nothing chosen in edit mode, delete only shows a toast and no confirm dialog opens.
        activity.findViewById(R.id.delete).performClick();
        assertEquals("您还没有选择需要删除的商品哦", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The bag and the set header are chosen, the header taking its whole block along.
        tap(0, R.id.shop_cart_select_lay);
        tap(2, R.id.shop_cart_select_lay);
        activity.findViewById(R.id.delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.method_two).performClick();
        // 12 rows minus the bag and the set's four rows (header, two items, footer) leaves 7, and
        // the server keeps 3 of its 5 items.
        Backend.await(() -> list.getAdapter().getItemCount() == 7);
        assertEquals(3, serverCart().size());
        assertEquals(3, DataUtil.getCartNum(activity));
    }

    @Test
    public void aChosenTradeUpItemJoinsItsBlockUntilCancelled() throws Exception {
        fill();
        open(12);
        // The trade-up button refuses to open while none of the block's base items is checked.
        tap(6, R.id.button_huangou);
        assertEquals("您未选择换购活动下的任何商品", ShadowToast.getTextOfLatestToast());
        tap(7, R.id.shop_cart_select_lay);
        BarterListFragment barter = chooseTradeUpOffer();
        // The chosen offer is inserted as a new row 9 of type 6, pushing the footer to row 10.
        assertEquals(6, list.getAdapter().getItemViewType(9));
        assertTrue(text(9, R.id.title).endsWith("保温杯"));
        // 59 + 10 service + 1 for the trade-up item.
        assertEquals("70.00", text(10, R.id.price));
        assertEquals("合计：￥70.00", text(R.id.shop_cart_sum_money));
        // Choosing an offer closes the list on its own.
        assertFalse(barter.isAdded());
        // Cancelling removes the added row, back to 12 rows, and the footer drops the 1 to 69.
        tap(10, R.id.cancel);
        assertEquals(12, list.getAdapter().getItemCount());
        assertEquals("69.00", text(9, R.id.price));
        assertEquals("合计：￥69.00", text(R.id.shop_cart_sum_money));
    }

    /** Opens the trade-up list of the block in row 6 and chooses its ￥1.00 offer, which joins the block. */
    private BarterListFragment chooseTradeUpOffer() throws Exception {
        tap(6, R.id.button_huangou);
        BarterListFragment barter = (BarterListFragment) activity.getSupportFragmentManager().findFragmentByTag("");
        final ListView items = (ListView) barter.getView().findViewById(R.id.listView);
        Backend.await(() -> items.getAdapter() != null);
        // Builds the first offer's row straight from the adapter, so the list needs no layout
        // pass.
        View offer = items.getAdapter().getView(0, null, items);
        assertEquals("￥1.00", ((TextView) offer.findViewById(R.id.price)).getText().toString());
        offer.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // One row more than the 12 base rows means the offer has joined the block.
        assertEquals(13, list.getAdapter().getItemCount());
        return barter;
    }

    @Test
    public void closingTheTradeUpListBeforeItsRequestFailsKeepsTheCart() throws Exception {
        fill();
        open(12);
        // A base item of the trade-up block is checked first, so the list may open.
        tap(7, R.id.shop_cart_select_lay);
        // The list's request waits on a socket that never answers until the list is closed.
        ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        Backend.pointAt(activity, "http://127.0.0.1:" + silent.getLocalPort());
        final boolean[] finished = {false};
        // Set once the trade-up list request ends, whether it succeeded or failed, and kept true
        // by the or-assignment.
        MKNetwork.getInstance().getRequestQueue().addRequestFinishedListener(request -> finished[0] |= request.getUrl().contains("/cart/barter_item_list"));
        tap(6, R.id.button_huangou);
        BarterListFragment barter = (BarterListFragment) activity.getSupportFragmentManager().findFragmentByTag("");
        // The list is closed while its request is still open, then closing the socket makes that
        // request fail.
        barter.getView().findViewById(R.id.close).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        silent.close();
        Backend.await(() -> finished[0]);
        // After the late failure the list stays closed and the cart keeps its 12 rows.
        assertFalse(barter.isAdded());
        assertEquals(12, list.getAdapter().getItemCount());
    }

    @Test
    public void uncheckingTheTradeUpBlockDropsItsChosenTradeUpItem() throws Exception {
        // The trade-up item leaves with its base items when the block header is unchecked, so it is neither priced nor checked out.
        fill();
        open(12);
        tap(7, R.id.shop_cart_select_lay);
        chooseTradeUpOffer();
        // Unchecking the header drops the chosen item too, bringing the count back from 13 to 12
        // and the total to zero.
        tap(6, R.id.shop_cart_select_lay);
        assertEquals(12, list.getAdapter().getItemCount());
        assertEquals("合计：￥0.00", text(R.id.shop_cart_sum_money));
        // With nothing checked, checkout only shows a toast and starts no activity.
        activity.findViewById(R.id.shop_cart_go_pay).performClick();
        assertEquals("您还没有选择商品哦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checkOutSendsTheSelectedItems() throws Exception {
        fill();
        open(12);
        activity.findViewById(R.id.shop_cart_go_pay).performClick();
        assertEquals("您还没有选择商品哦", ShadowToast.getTextOfLatestToast());
        // Checks the bag and the sale set header.
        tap(0, R.id.shop_cart_select_lay);
        tap(2, R.id.shop_cart_select_lay);
        activity.findViewById(R.id.shop_cart_go_pay).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CartOrderActivity2.class.getName(), intent.getComponent().getClassName());
        // The chosen items go in the extras in row order, bag first, then the set.
        ArrayList<MKCartItem> items = (ArrayList<MKCartItem>) intent.getSerializableExtra("cart_items");
        assertEquals("1021", items.get(0).getSku_uid());
        assertEquals(ShopCartApi.SALE_SET_SKU, items.get(1).getSku_uid());
        assertEquals(2, items.size());
        // The extras also carry source type 1 and seller id 2 for the order screen.
        assertEquals(1, intent.getIntExtra("source_type", 0));
        assertEquals(2L, intent.getLongExtra("SELLER_ID", 0));
        // Checkout settles them: 129 + 169, postage free.
        final Activity order = Robolectric.buildActivity(CartOrderActivity2.class, intent).setup().get();
        final TextView pay = (TextView) order.findViewById(R.id.sum_pay_value);
        Backend.await(() -> pay.getText().length() > 0);
        assertEquals("需付：￥298.00", pay.getText().toString());
    }

    /**
     * Finds the title bar's edit button by its label and clicks it, which switches the cart into
     * edit mode; the loop does not stop at the first match.
     */
    private void clickRight() {
        ViewGroup bar = (ViewGroup) activity.findViewById(R.id.cart_title);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if ("编辑".equals(((TextView) bar.getChildAt(i)).getText().toString())) {
                bar.getChildAt(i).performClick();
            }
        }
    }

    /**
     * Resolves a string resource through the open activity, so it needs open to have run.
     */
    private String getString(int id) {
        return activity.getString(id);
    }
}
