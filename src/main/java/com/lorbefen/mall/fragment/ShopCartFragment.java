/*
 * Shows the shopping cart as one scrolling list and keeps selection, counts and totals in step
 * with the server. Each fetch creates an MKCartDecorator that waits for both the cart list and its
 * discount infos. It then sorts the items into normal items, sale-set blocks, huangou blocks and
 * manjian blocks, and TreeBuilder turns that ShopCart into a BaseNode tree whose flattened visible
 * index feeds ShopCartAdapter. Every selectable node carries two flags, one for checkout and one
 * for deletion, chosen by mShopCartMode, and both propagate down to children and up to parents.
 * Row clicks change the tree and then call notifyDataSetChanged, refreshSelectAllButtonState and
 * calculateTotalPrice in that order, while count changes, deletion and discount lookups go through
 * asynchronous server calls.
 */
package com.lorbefen.mall.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brilelia.lib.business.base.MKBaseObject;
import com.brilelia.lib.business.base.MKBusinessListener;
import com.brilelia.lib.business.item.get.MKItemDiscountInfo;
import com.brilelia.lib.business.item.get.MKItemMarketActivity;
import com.brilelia.lib.business.item.get.MKItemMarketItem;
import com.brilelia.lib.business.item.get.MkAddedService;
import com.brilelia.lib.business.order.get.MKOrder;
import com.brilelia.lib.business.session.BizInfo;
import com.brilelia.lib.business.shared.HigoExtraInfo;
import com.brilelia.lib.business.shared.ItemService;
import com.brilelia.lib.business.trade.MKCartCenter;
import com.brilelia.lib.business.trade.cart.MKCart;
import com.brilelia.lib.business.trade.cart.MKCartDiscountInfoListResponse;
import com.brilelia.lib.business.trade.cart.MKCartItem;
import com.brilelia.lib.business.trade.cart.MKCartResponse;
import com.brilelia.lib.business.trade.settlement.MKCartOrder;
import com.brilelia.lib.business.user.coupon.MKProperty;
import com.brilelia.lib.foundation.event.EventBus;
import com.brilelia.lib.foundation.network.MKImage;
import com.brilelia.lib.foundation.storage.MKStorage;
import com.brilelia.uikit.component.IconFontTextView;
import com.brilelia.uikit.data.model.DataNode;
import com.brilelia.uikit.data.model.NodeFlatIndex;
import com.lorbefen.mall.R;
import com.lorbefen.mall.activity.CartOrderActivity2;
import com.lorbefen.mall.custom.TitleBar;
import com.lorbefen.mall.event.CartAddBarterItemEvent;
import com.lorbefen.mall.event.ShopCartNotifyEvent;
import com.lorbefen.mall.nav.Nav;
import com.lorbefen.mall.utils.DataUtil;
import com.lorbefen.mall.utils.ImageSpanStringBuilder;
import com.lorbefen.mall.utils.MKModelTransfer;
import com.lorbefen.mall.utils.NumberUtil;
import com.lorbefen.mall.utils.SpanStringHelper;
import com.brilelia.lib.utils.UIUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class ShopCartFragment extends BaseFragment {
    /**
     * Sender tag of the ShopCartNotifyEvent posts made by calculateTotalPrice and showCartList.
     */
    public static String TAG = ShopCartFragment.class.getSimpleName();

    private static final int LAYOUT = R.layout.fragment_cart_2;
    /**
     * The mode decides which flag of each node the rows, the select-all button and the bottom bar
     * read: mSelected in normal mode for checkout, mSelectedToEdit in edit mode for deletion.
     * Every switch on the mode in this class throws for any other value.
     */
    private final int SHOP_CART_MODE_NORMAL = 1;
    private final int SHOP_CART_MODE_EDIT = 2;

    /**
     * The arguments bundle is left empty; nothing in the fragment reads it.
     */
    public static ShopCartFragment newInstance() {
        Bundle args = new Bundle();
        ShopCartFragment fragment = new ShopCartFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private TitleBar titleBar;
    private RecyclerView mCartRecyclerView;
    private RecyclerView.LayoutManager mCartLayoutManager;
    private IconFontTextView allSelect;
    private TextView sumMoneyText;
    private RelativeLayout payLayout;
    private RelativeLayout cartLayout;
    private LinearLayout nullLayout;
    private TextView goPay;
    private TextView mDeleteButton;

    private TextView mHintView;
    private View mTriangleView;
    private TextView mTotalTaxFeeView;

    /**
     * Builds the image-label spans (manjian, barter, sale set) placed before row titles;
     * onCreateView aligns them to the text bottom.
     */
    private ImageSpanStringBuilder mImageSpanStringBuilder;
    /**
     * Decorator of the most recent fetch. Older decorators compare themselves with it and stay
     * silent, so a late response from an earlier fetch cannot overwrite the view of a newer one.
     */
    private MKCartDecorator mCurrentCartDecorator;

    private LinearLayout all_select_layout;
    private MKCart mMKCart;  // processed cart info
    private ShopCart mShopCart;   // cart item info with labels
    private ShopCartNode mShopCartRootNode; // real data model to provide ui to show the info
    private NodeFlatIndex mShopCartItemFlatIndex; // flat link of data nodes which do have item_type, convenient for show in recyclewview
    /**
     * Adapter positions map one-to-one onto this visible index; totals, checkout and deletion walk
     * the full flat index instead. Both are rebuilt on every successful fetch.
     */
    private NodeFlatIndex.VisibleFlatIndex mShopCartItemVisibleFlatIndex; // real flat link which only includes visible data node
    private ShopCartAdapter mShopCartAdapter;
    private int mShopCartMode = SHOP_CART_MODE_NORMAL;
    /**
     * Built once in initDialog; its confirm button calls removeCartItem, and the removal callbacks
     * close it.
     */
    private Dialog deleteDialog;



    /**
     * Results of the last calculateTotalPrice run. checkHigoLimit reads mTotalPrice, which holds
     * item prices only, without services or tax.
     */
    private long mTotalPrice = 0L;
    private long mTotalServicePrice = 0L;
    private long mTotalTaxFee = 0L;
    private int mSelectItemNumber = 0;
    private int mSelectItemTypeNumber = 0;

    public ShopCartFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so events such as
        // CartAddBarterItemEvent are handled only while the view exists.
        EventBus.getDefault().register(this);

        View view = inflater.inflate(LAYOUT, container, false);

        mImageSpanStringBuilder = new ImageSpanStringBuilder(view.getContext());
        mImageSpanStringBuilder.setAlignment(DynamicDrawableSpan.ALIGN_BOTTOM);

        // initView must run first, since initListener attaches listeners to the views it looks up.
        initView(view);
        initListener();

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Every start begins a new fetch, which replaces mCurrentCartDecorator; the count is then
        // stored by calculateTotalPrice or by showCartList(false).
        fetchCartInfo(); // implicit calls set cart num
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // A fragment shown again after hide() gets no onStart, so the cart is refetched here as
        // well.
        if (!hidden) {
            fetchCartInfo();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives the item picked in the barter list. The hook is the HuangouBlockNode that
     * showBarterList passed to BarterListFragment.setHook, which is why the cast holds; an event
     * without a hook is ignored.
     */
    public void onEventMainThread(CartAddBarterItemEvent event) {
        Object hook = event.getmHook();

        if (hook != null) {
            HuangouTargetWrap huangouTargetWrap = new HuangouTargetWrap();
            huangouTargetWrap.setMkItemMarketItem(event.getSelectedItem());
            huangouTargetWrap.setMkItemDiscountInfo(event.getInfo());
            // The picked item always counts as one unit; retrieveSelectedCartItem also sends
            // number 1 for it.
            huangouTargetWrap.getMkItemMarketItem().setNumber(1);

            HuangouBlockNode huangouBlockNode = (HuangouBlockNode)hook;
            // setTargetHuangouItem first drops any earlier target of the block, so a block holds
            // at most one target.
            huangouBlockNode.setTargetHuangouItem(huangouTargetWrap);

            // Rows rebind first, then the select-all state, then the totals, which also recompute
            // the block price shown by the huangou footer.
            mShopCartAdapter.notifyDataSetChanged();
            refreshSelectAllButtonState();
            calculateTotalPrice();

        }

    }

    private void initView(View view) {
        mCartRecyclerView = (RecyclerView) view.findViewById(R.id.list);
        mCartLayoutManager = new LinearLayoutManager(view.getContext(), LinearLayoutManager.VERTICAL, false);
        // The adapter reads mShopCartItemVisibleFlatIndex, which stays null until the first fetch
        // completes; getItemCount returns 0 in that state.
        mShopCartAdapter = new ShopCartAdapter();


        nullLayout = (LinearLayout) view.findViewById(R.id.cart_null);
        all_select_layout=(LinearLayout) view.findViewById(R.id.all_select_layout);
        cartLayout = (RelativeLayout) view.findViewById(R.id.shop_cart_layout);
        titleBar = (TitleBar) view.findViewById(R.id.cart_title);
        allSelect = (IconFontTextView) view.findViewById(R.id.cart_all_select);
        payLayout = (RelativeLayout) view.findViewById(R.id.cart_pay_layout);
        goPay = (TextView) view.findViewById(R.id.shop_cart_go_pay);
        mDeleteButton = (TextView) view.findViewById(R.id.delete);
        sumMoneyText = (TextView) view.findViewById(R.id.shop_cart_sum_money);


        mTriangleView = view.findViewById(R.id.shape_triangle);
        mHintView = (TextView) view.findViewById(R.id.hint);
        mTotalTaxFeeView = (TextView) view.findViewById(R.id.total_tax_fee);


        mCartRecyclerView.setLayoutManager(mCartLayoutManager);
        mCartRecyclerView.setAdapter(mShopCartAdapter);
        // The dialog takes getActivity() as its context, so it is built here while the fragment is
        // attached.
        initDialog();
    }

    /**
     * The hint text and its triangle pointer are always shown and hidden together.
     */
    private void showHint(CharSequence hint) {
        mHintView.setText(hint);
        mHintView.setVisibility(View.VISIBLE);
        mTriangleView.setVisibility(View.VISIBLE);
    }

    private void hideHint() {
        mHintView.setVisibility(View.GONE);
        mTriangleView.setVisibility(View.GONE);
    }

    /**
     * Removes the Higo hint and makes checkout possible again.
     */
    private void hideHigoLimit() {
        hideHint();
        goPay.setEnabled(true);
    }

    /**
     * Shows the Higo hint and disables the pay button, so the order cannot go on while the limit
     * applies.
     */
    private void showHigoLimit(CharSequence hint) {
        showHint(hint);
        goPay.setEnabled(false);
    }

    /**
     * Blocks checkout when the stored BizInfo is a Higo one with a nonzero order amount limit,
     * mTotalPrice exceeds that limit, and the selection holds more than one Higo unit. Every other
     * case hides the hint and enables the pay button. Because of this, it must run after each
     * change of the totals to keep the button state right.
     */
    private void checkHigoLimit() {
        // 适应Higo, 额外进行限制
        BizInfo bizInfo = MKStorage.getBizInfo();

        if (bizInfo == null || !bizInfo.peekIsHigoMark() || bizInfo.getHigo_info() == null) {
            hideHigoLimit();
            return;
        }

        long priceLimit = bizInfo.getHigo_info().getOrder_amount_limit();

        // A limit of 0 means no limit applies.
        if (priceLimit == 0) {
            hideHigoLimit();
            return;
        }

        // 需要进行上限检验
        if (mTotalPrice > priceLimit) {
            // 检验商品数量
            List<MKCartItem> selectedMkCartItem = retrieveSelectedCartItem();

            // Counts Higo units, not lines. A sale set adds each sub item's number times the set
            // count; for example, a set holding sub items of number 1 and 2, bought twice, adds (1
            // + 2) × 2 = 6.
            int higoNumber = 0;
            for (MKCartItem mkCartItem : selectedMkCartItem) {

                if (!mkCartItem.peekIsHigo()) {
                    continue;
                }

                if (mkCartItem.isSaleSet()) {
                    for(MKCartItem item : mkCartItem.getActivity_info().getItem_list()){
                        higoNumber += item.getNumber() * mkCartItem.getNumber();
                    }
                }
                else {
                    higoNumber += mkCartItem.getNumber();
                }

                // Only "more than one" matters, so counting stops as soon as that is known.
                if (higoNumber > 1) {
                    break;
                }
            }

            if (higoNumber > 1) {
                long limitPrice = bizInfo.getHigo_info().getOrder_amount_limit();
                String formattedPrice = NumberUtil.getFormatPrice(limitPrice);

                // The message shown is the cart limit text from the Higo info as given; the
                // formatted limit is not put into it.
                CharSequence hint = bizInfo.getHigo_info().getCart_limit_msg();

                showHigoLimit(hint);
            } else {
                hideHigoLimit();
            }
        } else {
            hideHigoLimit();
        }
    }

    /**
     * Starts a new fetch round: shows loading, replaces the current decorator and requests the
     * cart. A decorator still waiting from an earlier call stops being current and no longer
     * updates the view.
     */
    public void fetchCartInfo() {
        showLoading(false);

        mCurrentCartDecorator = new MKCartDecorator();
        fetchData(mCurrentCartDecorator);
    }

    /**
     * Second step of a fetch. The decorator always receives a non-null list, and an empty one on
     * failure or error, so a failed discount lookup still shows the cart, only without activity
     * grouping.
     */
    private void fetchDiscountInfo(final MKCartDecorator decorator) {

        // An empty cart skips the request. Setting the empty list here runs check() synchronously
        // and goes straight to onCartInfoFetched.
        if (decorator.getMkCart().getCart_item_list().size() == 0) {
            decorator.setMkItemDiscountInfos(new ArrayList<MKItemDiscountInfo>());
            return;
        }

        MKCartCenter.getCartDiscountInfoList(decorator.getMkCart().getCart_item_list(), new MKBusinessListener() {
            @Override
            public void onSuccess(MKBaseObject response) {
                List<MKItemDiscountInfo> discountInfoList = ((MKCartDiscountInfoListResponse)response).getData()
                        .getDiscount_info_list();
                decorator.setMkItemDiscountInfos(discountInfoList);
            }

            @Override
            public void onFail(MKBaseObject response) {
                decorator.setMkItemDiscountInfos(new ArrayList<MKItemDiscountInfo>());
            }

            @Override
            public void onError() {
                decorator.setMkItemDiscountInfos(new ArrayList<MKItemDiscountInfo>());
            }
        });
    }

    /**
     * First step of a fetch: requests the cart list, stores it and then asks for the discount
     * infos of those items. Failure or error marks the decorator as failed, which shows the empty
     * view if that decorator is still current.
     */
    private void fetchData(final MKCartDecorator decorator) {

        MKCartCenter.getCartList(new MKBusinessListener() {
            @Override
            public void onSuccess(MKBaseObject response) {
                MKCartResponse obj = (MKCartResponse)response;
                // Assigned before setMkCart is called, because MKCartDecorator.check tests this
                // fragment field rather than the decorator's own cart.
                mMKCart = obj.getData();

                if (decorator != null) {
                    decorator.setMkCart(mMKCart);
                    fetchDiscountInfo(decorator);
                }
            }

            @Override
            public void onFail(MKBaseObject response) {
                decorator.markError();
            }

            @Override
            public void onError() {
                decorator.markError();
            }
        });
    }

    /**
     * Runs once both results of the current decorator are in. The tree is rebuilt from scratch, so
     * all checkout selections, edit marks and huangou targets from before the fetch start over
     * unset.
     */
    private void onCartInfoFetched() {
        hideLoading();

        ShopCart shopCart = mCurrentCartDecorator.decorator();
        mShopCart = shopCart;
        mShopCartRootNode = TreeBuilder.build(mShopCart);

        mShopCartItemFlatIndex = mShopCartRootNode.getFlatIndex();
        // getItemViewType throws for a node class it does not map, and the root ShopCartNode has
        // no row type. ignoreRoot(true) is therefore set before the visible index is taken.
        mShopCartItemFlatIndex.ignoreRoot(true);
        mShopCartItemVisibleFlatIndex = mShopCartItemFlatIndex.getVisibleIndex();

        // With no visible rows the empty layout is shown and totals are not computed;
        // showCartList(false) posts a count of 0 itself.
        if (mShopCartItemVisibleFlatIndex.size() == 0) {
            showCartList(false);
        } else {
            showCartList(true);
            mShopCartAdapter.notifyDataSetChanged();
            refreshSelectAllButtonState();
            calculateTotalPrice();
        }

    }

    /**
     * On failure the list is hidden, even if a cart from an earlier fetch was on screen.
     */
    private void onCartInfoFetchFail() {
        hideLoading();
        showCartList(false);
    }

    private void initListener() {
        // The right button of the title bar toggles between the two modes.
        titleBar.setOnRightClickListener(new TitleBar.OnRightClickListener() {
            @Override
            public void onRightClick() {
                if (mShopCartMode == SHOP_CART_MODE_NORMAL) {
                    setShopCartMode(SHOP_CART_MODE_EDIT);
                } else {
                    setShopCartMode(SHOP_CART_MODE_NORMAL);
                }
            }
        });

        all_select_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSelectAllButtonClicked();
            }
        });

        goPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ArrayList<MKCartItem> selectCart = retrieveSelectedCartItem();
                if (selectCart.size() == 0) {
                    UIUtil.toast(getActivity(), "您还没有选择商品哦");
                } else {
                    // Hands the selected items to CartOrderActivity2 along with a source type of 1
                    // and a seller id.
                    Intent intent = new Intent(getActivity(), CartOrderActivity2.class);
                    intent.putExtra("cart_items", selectCart);
                    intent.putExtra("source_type", 1);
                    try {
                        long seller_id = 0;
                        try { // 怕选中的商品缺少 seller_id 字段
                            // The seller id comes from the first selected item only. Any failure
                            // to read or parse it leaves 0.
                            seller_id = Long.parseLong(selectCart.get(0).getSeller_id());
                        }
                        catch (Exception e) {}
                        intent.putExtra("SELLER_ID", seller_id);
                    } catch (NumberFormatException e) {
                    }
                    startActivity(intent);
                }

            }
        });

        mDeleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the confirm dialog only when at least one item row is marked for deletion.
                // Block headers are not checked themselves, but marking a block marks its
                // selectable items too, so those items are found here.
                boolean anySelect = false;
                for (int i = 0; i < mShopCartItemFlatIndex.size(); i++) {
                    BaseNode baseNode = (BaseNode) mShopCartItemFlatIndex.get(i);
                    if (baseNode instanceof NormalCartItemNode) {
                        if (baseNode.isSelectedToEdit()) {
                            anySelect = true;
                            break;
                        }
                    }
                }

                if(anySelect){
                    deleteDialog.show();
                }else{
                   UIUtil.toast(getActivity(),"您还没有选择需要删除的商品哦");
                }

            }
        });
    }

    /**
     * Builds the checkout list from the full flat index. A selected sale set adds its package item
     * once and skips its sub rows by the block's flat size, and a selected normal item adds its
     * own cart item. A huangou target node, when one exists, is added with no selection check.
     */
    private ArrayList<MKCartItem> retrieveSelectedCartItem() {
        ArrayList<MKCartItem> selectCart = new ArrayList<>();

        int i = 0;
        while (i < mShopCartItemFlatIndex.size()) {
            BaseNode baseNode = (BaseNode)mShopCartItemFlatIndex.get(i);

            if (baseNode instanceof SaleSetBlockNode) {
                if (baseNode.isSelected()) {
                    MKCartItem cartItem = ((SaleSetBlockNode)baseNode).getSource().getmSaleSetPackageItem().getMkCartItem();
                    selectCart.add(cartItem);
                }
                i += baseNode.getFlatSize();
            }
            else if (baseNode instanceof NormalCartItemNode) {
                if (baseNode.isSelected()) {
                    MKCartItem cartItem = ((NormalCartItemNode)baseNode).getSource().getMkCartItem();
                    selectCart.add(cartItem);
                }
                i += baseNode.getFlatSize();
            }
            else if (baseNode instanceof HuangouTragetItemNode) {
                MKItemMarketItem marketItem = ((HuangouTragetItemNode)baseNode).getSource().getMkItemMarketItem();
                MKItemDiscountInfo discountInfo = ((HuangouTragetItemNode)baseNode).getSource().getMkItemDiscountInfo();

                // The target becomes a cart item linked to its activity through an ActivityInfo
                // that lists the selected base items of the same block.
                MKCartItem cartItem = MKModelTransfer.marketItem2cartItem(marketItem);

                MKCartItem.ActivityInfo activityInfo = new MKCartItem.ActivityInfo();
                activityInfo.setActivity_uid(discountInfo.getMarket_activity().getActivity_uid());

                HuangouBlockNode huangouBlockNode = (HuangouBlockNode)baseNode.getParentNode();
                // buildHuangouBlock adds only NormalCartItemNode children, so this cast holds for
                // every child.
                for (int index = 0; index < huangouBlockNode.getChildNodeSize(); index++) {
                    NormalCartItemNode normalCartItemNode = (NormalCartItemNode)huangouBlockNode.getChildNode(index);
                    if (normalCartItemNode.isSelected()) {
                        activityInfo.getItem_list().add(normalCartItemNode.getSource().getMkCartItem());
                    }
                }

                cartItem.setSku_uid(marketItem.getItem_sku_uid());
                cartItem.setNumber(1); // hard code
                // The price sent is the activity's discount amount, not the item's own price,
                // written as a string like the other cart prices; for example, a discount amount
                // of 990 becomes "990".
                cartItem.setWireless_price("" + discountInfo.getDiscount_amount());
                cartItem.setItem_type(marketItem.getItem_type());
                cartItem.setActivity_info(activityInfo);

                selectCart.add(cartItem);
                i += baseNode.getFlatSize();
            }
            else {
                i++;
            }
        }

        return selectCart;
    }

    /**
     * Toggles the root's flag for the current mode, and the root pushes the new value down to
     * every selectable node. Only normal mode recalculates totals, since edit marks do not change
     * any price.
     */
    private void onSelectAllButtonClicked() {

        if (mShopCartRootNode != null) {
            if(mShopCartMode==SHOP_CART_MODE_NORMAL){
                if(mShopCartRootNode.isSelected()){
                    deselectAllItems();
                }else{
                    selectAllItems();
                }
                calculateTotalPrice();
            }else{
                if(mShopCartRootNode.isSelectedToEdit()){
                    deselectAllToEdit();
                }else{
                    selectAllToEdit();
                }

            }
        }

    }

    /**
     * The null guard keeps one dialog and one set of listeners across calls. method_one only
     * closes the dialog; method_two starts the removal and leaves closing to removeCartItem's
     * callbacks.
     */
    private void initDialog(){
        if (deleteDialog == null) {
            deleteDialog = new Dialog(getActivity(), R.style.dialog_loaing);
            View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_choose,null);
            TextView content=(TextView)dialogView.findViewById(R.id.pay_type_label);
            content.setText("确定删除吗？");
            deleteDialog.setContentView(dialogView);
            deleteDialog.setCancelable(true);
            deleteDialog.setCanceledOnTouchOutside(true);
            Button buttonOne =  (Button) deleteDialog.findViewById(R.id.method_one);
            Button buttonTwo =  (Button) deleteDialog.findViewById(R.id.method_two);

            buttonOne.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    deleteDialog.dismiss();
                }
            });
            buttonTwo.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    removeCartItem();

                }
            });

        }

    }

    /**
     * The four select and deselect helpers share one shape: set the root flag, refresh the
     * select-all button, then rebind rows. With no tree yet, they only reset the button.
     */
    private void selectAllItems() {
        if (mShopCartRootNode == null) {
            refreshSelectAllButtonState();
        } else {
            mShopCartRootNode.setSelected(true);
            refreshSelectAllButtonState();
            mShopCartAdapter.notifyDataSetChanged();
        }
    }

    private void deselectAllItems() {
        if (mShopCartRootNode == null) {
            refreshSelectAllButtonState();
        } else {
            mShopCartRootNode.setSelected(false);
            refreshSelectAllButtonState();
            mShopCartAdapter.notifyDataSetChanged();
        }
    }

    private void selectAllToEdit() {
        if (mShopCartRootNode == null) {
            refreshSelectAllButtonState();
        } else {
            mShopCartRootNode.setSelectedToEdit(true);
            refreshSelectAllButtonState();
            mShopCartAdapter.notifyDataSetChanged();
        }
    }

    private void deselectAllToEdit() {
        if (mShopCartRootNode == null) {
            refreshSelectAllButtonState();
        } else {
            mShopCartRootNode.setSelectedToEdit(false);
            refreshSelectAllButtonState();
            mShopCartAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Deletes all rows marked for editing. A uid is collected for each marked sale set, taken from
     * its package item with its sub rows skipped, and for each marked item row, including items
     * inside huangou and manjian blocks, whose block nodes only advance the index by one. The
     * marked nodes are removed locally only after the server confirms.
     */
    private void removeCartItem() {

        List<String> deleteItemUidList = new ArrayList<>();
        int i = 0;
        while (i < mShopCartItemFlatIndex.size()) {
            BaseNode baseNode = (BaseNode)mShopCartItemFlatIndex.get(i);
            if (baseNode instanceof SaleSetBlockNode && baseNode.isSelectedToEdit()) {
                String item_uid = ((SaleSetBlockNode)baseNode).getSource().getmSaleSetPackageItem().getMkCartItem().getCart_item_uid() ;
                deleteItemUidList.add(item_uid);
                i += baseNode.getFlatSize();
            }
            else if (baseNode instanceof NormalCartItemNode && baseNode.isSelectedToEdit()) {
                String item_uid = ((NormalCartItemNode) baseNode).getSource().getMkCartItem().getCart_item_uid();
                deleteItemUidList.add(item_uid);
                i += baseNode.getFlatSize();
            }
            else {
                i++;
            }
        }

        // Remove from server side
        MKCartCenter.removeCart(deleteItemUidList.toArray(new String[deleteItemUidList.size()]), new MKBusinessListener() {
            @Override
            public void onSuccess(MKBaseObject baseObject) {

                // real remove from client side
                for (int i = 0; i < mShopCartItemFlatIndex.size(); i++) {
                    BaseNode baseNode = (BaseNode) mShopCartItemFlatIndex.get(i);
                    // Marked block nodes are removed as well as item rows. A block becomes marked
                    // once all its selectable children are, through checkSelectedToEditState.
                    if (baseNode.hasSelectableState()) {
                        if (baseNode.isSelectedToEdit()) {
                            baseNode.removeFromParent();
                            i--; // must minus one, since we deleted this item !!
                        }
                    }
                }

                // refresh ui
                mShopCartAdapter.notifyDataSetChanged();
                refreshSelectAllButtonState();
                calculateTotalPrice();

                // When the last row is gone, the empty layout replaces the list.
                if (mShopCartItemFlatIndex.size() == 0) {
                    showCartList(false);
                    titleBar.hideRight();
                }
                else {
                    showCartList(true);
                }

                deleteDialog.dismiss();

            }

            @Override
            public void onFail(MKBaseObject baseObject) {
                // unhandled fail here !!
                deleteDialog.dismiss();

            }

            @Override
            public void onError() {
                // unhandled error here !!
                deleteDialog.dismiss();
            }
        });

    }

    /**
     * Switches the mode and the bottom bar: normal mode shows the sum and the pay button, edit
     * mode shows the delete button instead. Rows rebind so their check marks show the flag of the
     * new mode.
     */
    private void setShopCartMode(int shopCartMode) {
        mShopCartMode = shopCartMode;

        switch (mShopCartMode) {
            case SHOP_CART_MODE_NORMAL:
                titleBar.setRightText("编辑");
                mShopCartAdapter.notifyDataSetChanged();
                sumMoneyText.setVisibility(View.VISIBLE);
                goPay.setVisibility(View.VISIBLE);
				mDeleteButton.setVisibility(View.INVISIBLE);
                break;
            case SHOP_CART_MODE_EDIT:
                titleBar.setRightText("完成");
                mShopCartAdapter.notifyDataSetChanged();
                sumMoneyText.setVisibility(View.GONE);
                mDeleteButton.setVisibility(View.VISIBLE);
                goPay.setVisibility(View.INVISIBLE);
                break;
            default:
                throw new RuntimeException("bug!unchecked shop cart mode !!!");
        }

        refreshSelectAllButtonState();
        // the tax line follows the mode; before the cart's first load there is nothing to sum
        if (mShopCartItemFlatIndex != null) {
            calculateTotalPrice();
        }
    }

    /**
     * Walks the full flat index once and derives the cart count, the selected counts, the checkout
     * totals and each huangou block's price. It needs mShopCartItemFlatIndex to exist, so it may
     * only run after the first successful fetch. Selected items add unit price times number plus
     * services, huangou targets add their discount amount, and Higo tax is summed separately and
     * added to the shown sum only above the tax-free amount.
     */
    private void calculateTotalPrice() {
        // totalNum counts units of every item, selected or not; it becomes the cart count stored
        // through DataUtil and posted in ShopCartNotifyEvent.
        int totalNum = 0, selectItemNum = 0, selectItemTypeNumber = 0;
        long totalPrice = 0, totalServicePrice = 0;
        long totalTaxFee = 0;

        int i = 0;
        while (i < mShopCartItemFlatIndex.size()) {
            BaseNode baseNode = (BaseNode)mShopCartItemFlatIndex.get(i);
            if (baseNode instanceof NormalCartItemNode) {
                int number = ((NormalCartItemNode)baseNode).getSource().getMkCartItem().getNumber();
                totalNum += number;

                if (baseNode.isSelected()) {
                    selectItemNum += number;
                    selectItemTypeNumber++;

                    NormalCartItemNode cartItemNode = (NormalCartItemNode)baseNode;
                    MKCartItem cartItem = cartItemNode.getSource().getMkCartItem();
                    // Prices are strings parsed by NumberUtil.strToLong, and service prices are
                    // summed per unit and then multiplied by the same number. For example, price
                    // 1999 at number 2 with services of 500 and 300 gives 3998 for the item and
                    // 1600 for services.
                    long unitPrice = NumberUtil.strToLong(cartItem.getWireless_price());
                    long itemTotalPrice = unitPrice * cartItem.getNumber();

                    // calculate service price
                    long servicePrice = 0;
                    for (ItemService service : cartItem.getService_list()) {
                        servicePrice += service.getService_price();
                    }
                    servicePrice = servicePrice * number;

                    // A huangou block's price collects item and service totals of its selected
                    // items. The block resets its price to 0 when reached, so this relies on the
                    // block node coming before its items in the flat index.
                    if (baseNode.getParentNode() instanceof HuangouBlockNode) {
                        HuangouBlockNode huangouBlockNode = (HuangouBlockNode)baseNode.getParentNode();
                        huangouBlockNode.setBlockPrice(huangouBlockNode.getBlockPrice() + itemTotalPrice + servicePrice);
                    }

                    totalPrice += itemTotalPrice;
                    totalServicePrice += servicePrice;

                    totalTaxFee += analizeTaxFee(unitPrice, cartItem.getHigo_extra_info(), cartItem.getNumber());
                }

                // Advances by one only; any ServiceNode rows of the item are reached later and
                // skipped by their own branch, since their prices are already in servicePrice.
                i++;
            }
            else if (baseNode instanceof SaleSetBlockNode) {
                // Only the sale set's package item is priced. No service prices are added for it,
                // and its sub item rows are skipped by the block's flat size.
                int number = ((SaleSetBlockNode)baseNode).getSource().getmSaleSetPackageItem().getMkCartItem().getNumber();
                totalNum += number;

                if (baseNode.isSelected()) {
                    selectItemNum += number;
                    selectItemTypeNumber++;

                    MKCartItem cartItem = ((SaleSetBlockNode)baseNode).getSource().getmSaleSetPackageItem().getMkCartItem();
                    long unitPrice = NumberUtil.strToLong(cartItem.getWireless_price());
                    totalPrice = totalPrice + cartItem.getNumber() * unitPrice;

                    totalTaxFee += analizeTaxFee(unitPrice, cartItem.getHigo_extra_info(), cartItem.getNumber());
                }

                i = i + baseNode.getFlatSize();
            }
            else if (baseNode instanceof HuangouTragetItemNode) { // calculate target item action activity price
                // A target always counts as one selected unit in all three counters, whatever its
                // number; its price is the discount amount times its number.
                totalNum++;
                selectItemNum++;
                selectItemTypeNumber++;

                MKItemMarketItem marketItem = ((HuangouTragetItemNode) baseNode).getSource().getMkItemMarketItem();
                MKItemDiscountInfo discountInfo = ((HuangouTragetItemNode) baseNode).getSource().getMkItemDiscountInfo();

                long itemPrice = discountInfo.getDiscount_amount();
                long itemTotalPrice = itemPrice * marketItem.getNumber();

                long servicePrice = 0;
                // A null service list on the market item means no service price.
                if(marketItem.getService_list()!=null){
                    for (MkAddedService service : marketItem.getService_list()) {
                        servicePrice += service.getService_price();
                    }
                    servicePrice = servicePrice * marketItem.getNumber();
                }

                HuangouBlockNode huangouBlockNode = (HuangouBlockNode) baseNode.getParentNode();
                huangouBlockNode.setBlockPrice(huangouBlockNode.getBlockPrice() + itemTotalPrice + servicePrice);

                totalPrice += itemTotalPrice;
                totalServicePrice += servicePrice;

                totalTaxFee += analizeTaxFee(itemPrice, marketItem.getHigo_extra_info(), (int) marketItem.getNumber());
                i = i + baseNode.getFlatSize();

            }
            else if (baseNode instanceof HuangouBlockNode) {
                ((HuangouBlockNode)baseNode).setBlockPrice(0);
                i++;
            }
            else if (baseNode instanceof ServiceNode) {
                i = i + baseNode.getFlatSize();
            }
            else {
                // manjian node
                // sale set footer node
                // there is no price to calculate on them
                i++;
            }
        }

        // Since the count covers all items, it changes with count changes and deletions but not
        // with selection.
        DataUtil.setCartNum(getContext(), totalNum);
        EventBus.getDefault().post(new ShopCartNotifyEvent(TAG, totalNum));


        mTotalPrice = totalPrice;
        mTotalServicePrice = totalServicePrice;
        mTotalTaxFee = totalTaxFee;
        mSelectItemNumber = selectItemNum;
        mSelectItemTypeNumber = selectItemTypeNumber;

        // set shop cart hint view
        long finalTaxFee = 0;
        BizInfo bizInfo = MKStorage.getBizInfo();
        // The tax line is hidden in edit mode, when no tax is due, when the stored BizInfo is not
        // a Higo one or has no Higo info, and when the tax-free amount is negative.
        if (mShopCartMode == SHOP_CART_MODE_EDIT || mTotalTaxFee == 0 || bizInfo == null || !bizInfo.peekIsHigoMark() || bizInfo.getHigo_info() == null || bizInfo.getHigo_info().getTax_free_amount() < 0) {
            mTotalTaxFeeView.setVisibility(View.GONE);
        } else {

            // Tax is charged only above the tax-free amount. With an allowance of 5000, a total
            // tax of 6000 is shown and added to the sum, while 3000 shows the exempt text and adds
            // nothing.
            if (mTotalTaxFee > bizInfo.getHigo_info().getTax_free_amount()) {
                finalTaxFee = mTotalTaxFee;
                mTotalTaxFeeView.setVisibility(View.VISIBLE);
                mTotalTaxFeeView.setText("(已含关税:" + NumberUtil.getFormatPrice(mTotalTaxFee) + "元)");
            }
            else {
                mTotalTaxFeeView.setVisibility(View.VISIBLE);
                mTotalTaxFeeView.setText("(关税已免)");
            }
        }

        // The sum shown is items plus services plus any charged tax; checkHigoLimit then compares
        // mTotalPrice alone with the limit.
        sumMoneyText.setText("合计：￥" + NumberUtil.getFormatPrice(mTotalPrice + mTotalServicePrice + finalTaxFee));
        checkHigoLimit();
    }


    /**
     * Shows the root's flag for the current mode; before the first fetch the button stays
     * unchecked.
     */
    private void refreshSelectAllButtonState() {
        if(mShopCartRootNode==null){
            setSelected(allSelect,false);
        }else{
            switch (mShopCartMode){
                case SHOP_CART_MODE_NORMAL:
                    setSelected(allSelect,mShopCartRootNode.isSelected());
                    break;
                case SHOP_CART_MODE_EDIT:
                    setSelected(allSelect,mShopCartRootNode.isSelectedToEdit());
                    break;
                default:
                    throw new RuntimeException("...") ;
            }
        }

    }

    /**
     * Tax for one line is unit price times rate times number, cast to long so any fraction is
     * dropped. Items without Higo extra info pay nothing. For example, if the rate is 0.1, price
     * 10000 at number 3 gives 3000.
     */
    private long analizeTaxFee(long price, HigoExtraInfo higoExtraInfo, int number) {
        if (higoExtraInfo == null) {
            return 0;
        }

        return (long)(price * higoExtraInfo.getTax_rate() * number);
    }

    /**
     * Raises the count by one on the server and applies it locally only on success. The
     * in-count-changing flag disables both buttons of the row while the request runs and drops
     * repeated taps, and every callback clears it. Only item and sale-set nodes are accepted, as
     * only they carry a count.
     */
    private void plusItem(final BaseNode baseNode) {
        // ignore the action while a count change is still pending
        if (!baseNode.isInCountChanging()) {
            baseNode.setInCountChanging(true);

            final MKCartItem item;
            if (baseNode instanceof NormalCartItemNode) {
                item = ((NormalCartItemNode) baseNode).getSource().getMkCartItem();
            } else if (baseNode instanceof SaleSetBlockNode) {
                item = ((SaleSetBlockNode) baseNode).getSource().getmSaleSetPackageItem().getMkCartItem();
            } else {
                throw new RuntimeException("unexpected node type !!");
            }

            // The new count is computed from the local value, which stays current because the flag
            // allows one request per node at a time.
            MKCartCenter.updateCart(item.getCart_item_uid(), item.getNumber() + 1, new MKBusinessListener() {
                @Override
                public void onSuccess(MKBaseObject baseObject) {
                    baseNode.setInCountChanging(false);
                    item.setNumber(item.getNumber() + 1);
                    mShopCartAdapter.notifyDataSetChanged();
                    refreshSelectAllButtonState();
                    calculateTotalPrice();
                }

                @Override
                public void onFail(MKBaseObject baseObject) {
                    baseNode.setInCountChanging(false);
                    mShopCartAdapter.notifyDataSetChanged();
                }

                @Override
                public void onError() {
                    baseNode.setInCountChanging(false);
                    mShopCartAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Works like plusItem in the other direction. A count of 1 is never sent lower: the flag is
     * just cleared again. The rebind before the request shows the row's buttons disabled while it
     * runs.
     */
    private void minusItem(final BaseNode baseNode) {
        // ignore the action while a count change is still pending
        if (!baseNode.isInCountChanging()) {
            baseNode.setInCountChanging(true);

            final MKCartItem item;
            if (baseNode instanceof NormalCartItemNode) {
                item = ((NormalCartItemNode) baseNode).getSource().getMkCartItem();
            } else if (baseNode instanceof SaleSetBlockNode) {
                item = ((SaleSetBlockNode) baseNode).getSource().getmSaleSetPackageItem().getMkCartItem();
            } else {
                throw new RuntimeException("unexpected node type !!");
            }

            mShopCartAdapter.notifyDataSetChanged();

            // Counts at 1 stop here; the row's minus button is also disabled at that count.
            if (item.getNumber() > 1) {
                MKCartCenter.updateCart(item.getCart_item_uid(), item.getNumber() - 1, new MKBusinessListener() {
                    @Override
                    public void onSuccess(MKBaseObject baseObject) {
                        baseNode.setInCountChanging(false);
                        item.setNumber(item.getNumber() - 1);

                        // the chosen huangou item may no longer be valid
                        if (baseNode.getParentNode() != null && baseNode.getParentNode() instanceof HuangouBlockNode) {
                            ((HuangouBlockNode) baseNode.getParentNode()).removeTargetHuangouItem();
                        }

                        mShopCartAdapter.notifyDataSetChanged();
                        refreshSelectAllButtonState();
                        calculateTotalPrice();
                    }

                    @Override
                    public void onFail(MKBaseObject baseObject) {
                        baseNode.setInCountChanging(false);
                        mShopCartAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError() {
                        baseNode.setInCountChanging(false);
                        mShopCartAdapter.notifyDataSetChanged();
                    }
                });
            } else {
                baseNode.setInCountChanging(false);
            }
        }
    }

    /**
     * Builds the node tree from a ShopCart. The order of the addChildNode calls sets the list
     * order: normal items, then sale sets, then huangou blocks, then manjian blocks.
     */
    private static class TreeBuilder {

        public static ShopCartNode build(ShopCart shopCart) {
            ShopCartNode shopCartNode = new ShopCartNode();
            shopCartNode.setSource(shopCart);

            // mNormalItemList
            for (CartItemWrap cartItemWrap : shopCart.getmNormalItemList()) {
                shopCartNode.addChildNode(buildNormalCartItemNode(cartItemWrap));
            }

            // mSaleSetBlockList
            for (SaleSetBlock saleSetBlock : shopCart.getmSaleSetBlockList()) {
                shopCartNode.addChildNode(buildSaleSetBlock(saleSetBlock));
            }

            // huangouBlockList
            for (HuangouBlock huangouBlock : shopCart.getmHuangouBlocklist()) {
                shopCartNode.addChildNode(buildHuangouBlock(huangouBlock));
            }

            // manjianBlockList
            for (ManjianBlock manjianBlock : shopCart.getmManjianBlockList()) {
                shopCartNode.addChildNode(buildManjianBlock(manjianBlock));
            }

            return shopCartNode;
        }

        /**
         * A sale-set node holds its sub items as children and a SaleSetFooterNode as its footer.
         */
        public static SaleSetBlockNode buildSaleSetBlock(SaleSetBlock saleSetBlock) {
            SaleSetBlockNode saleSetBlockNode = new SaleSetBlockNode();
            saleSetBlockNode.setSource(saleSetBlock);

            for (CartItemWrap cartItemWrap : saleSetBlock.getmSaleSetSubItemList()) {
                saleSetBlockNode.addChildNode(buildNormalCartItemNode(cartItemWrap));
            }

            saleSetBlockNode.addFooterNode(buildSaleSetFooterNode(saleSetBlock));
            return saleSetBlockNode;
        }

        /**
         * A huangou node holds its base items as children and a HuangouFooterNode as its footer;
         * setTargetHuangouItem later inserts a target node at footer index 0.
         */
        public static HuangouBlockNode buildHuangouBlock(HuangouBlock huangouBlock) {
            HuangouBlockNode huangouBlockNode = new HuangouBlockNode();
            huangouBlockNode.setSource(huangouBlock);

            for (CartItemWrap cartItemWrap : huangouBlock.getmHuangouBaseItemList()) {
                huangouBlockNode.addChildNode(buildNormalCartItemNode(cartItemWrap));
            }

            huangouBlockNode.addFooterNode(buildHuangouFooter(huangouBlock));
            return huangouBlockNode;
        }

        public static HuangouTragetItemNode buildHuangouTargetNode(HuangouTargetWrap huangouTargetWrap) {
            HuangouTragetItemNode huangouTragetItemNode = new HuangouTragetItemNode();
            huangouTragetItemNode.setSource(huangouTargetWrap);

            return huangouTragetItemNode;
        }

        public static ManjianBlockNode buildManjianBlock(ManjianBlock manjianBlock) {
            ManjianBlockNode manjianBlockNode = new ManjianBlockNode();
            manjianBlockNode.setSource(manjianBlock);

            for (CartItemWrap cartItemWrap : manjianBlock.getmManjianItemList()) {
                manjianBlockNode.addChildNode(buildNormalCartItemNode(cartItemWrap));
            }

            return manjianBlockNode;
        }

        public static HuangouFooterNode buildHuangouFooter(HuangouBlock huangouBlock) {
            HuangouFooterNode huangouFooterNode = new HuangouFooterNode();
            huangouFooterNode.setSource(huangouBlock);

            return huangouFooterNode;
        }

        /**
         * Each item gets one ServiceNode child per service. These nodes are not selectable, so
         * they never affect selection state.
         */
        public static NormalCartItemNode buildNormalCartItemNode(CartItemWrap cartItemWrap) {
            NormalCartItemNode normalCartItemNode = new NormalCartItemNode();
            normalCartItemNode.setSource(cartItemWrap);

            // 建立服务服务节点
            for (ItemService itemService : cartItemWrap.getMkCartItem().getService_list()) {
                normalCartItemNode.addChildNode(buildServiceNode(itemService));
            }

            return normalCartItemNode;
        }

        public static ServiceNode buildServiceNode(ItemService service) {
            ServiceNode serviceNode = new ServiceNode();
            serviceNode.setSource(service);

            return serviceNode;
        }

        public static SaleSetFooterNode buildSaleSetFooterNode(SaleSetBlock saleSetBlock) {
            SaleSetFooterNode saleSetFooterNode = new SaleSetFooterNode();
            saleSetFooterNode.setSource(saleSetBlock); // source is important to calculate price

            return saleSetFooterNode;
        }
    }

    /**
     * Result of MKCartDecorator.decorator(): the four groups that TreeBuilder turns into top-level
     * nodes. The setters replace the lists rather than adding to them.
     */
    private class ShopCart {
        private List<CartItemWrap> mNormalItemList = new ArrayList<>();
        private List<ManjianBlock> mManjianBlockList = new ArrayList<>();
        private List<HuangouBlock> mHuangouBlocklist = new ArrayList<>();
        private List<SaleSetBlock> mSaleSetBlockList = new ArrayList<>();

        public List<CartItemWrap> getmNormalItemList() {
            return mNormalItemList;
        }

        public void setmNormalItemList(List<CartItemWrap> mNormalItemList) {
            this.mNormalItemList = mNormalItemList;
        }

        public List<ManjianBlock> getmManjianBlockList() {
            return mManjianBlockList;
        }

        public void setmManjianBlockList(List<ManjianBlock> mManjianBlockList) {
            this.mManjianBlockList = mManjianBlockList;
        }

        public List<HuangouBlock> getmHuangouBlocklist() {
            return mHuangouBlocklist;
        }

        public void setmHuangouBlocklist(List<HuangouBlock> mHuangouBlocklist) {
            this.mHuangouBlocklist = mHuangouBlocklist;
        }

        public List<SaleSetBlock> getmSaleSetBlockList() {
            return mSaleSetBlockList;
        }

        public void setmSaleSetBlockList(List<SaleSetBlock> mSaleSetBlockList) {
            this.mSaleSetBlockList = mSaleSetBlockList;
        }

    }

    // cart info in client side
    private class MKCartDecorator {

        /**
         * Holds the two results of one fetch. Setting either one calls check(), and the call that
         * completes the pair triggers onCartInfoFetched if this decorator is still current. After
         * markError, check() does nothing.
         */
        private MKCart mMkCart;
        private List<MKItemDiscountInfo> mMkItemDiscountInfos;
        private boolean mErrorWhenSetData = false;

        public MKCart getMkCart() {
            return mMkCart;
        }

        public void setMkCart(MKCart mMkCart) {
            this.mMkCart = mMkCart;
            check();
        }

        public List<MKItemDiscountInfo> getMkItemDiscountInfos() {
            return mMkItemDiscountInfos;
        }

        public void setMkItemDiscountInfos(List<MKItemDiscountInfo> mMkItemDiscountInfos) {
            this.mMkItemDiscountInfos = mMkItemDiscountInfos;
            check();
        }

        /**
         * decorator() refuses to run until both the cart and the discount list are set.
         */
        public boolean prepared() {
            return mMkCart != null && mMkItemDiscountInfos != null;
        }

        public void check() {
            if(isError()){
                return;
            }
            // The identity test against mCurrentCartDecorator keeps the results of a replaced
            // fetch away from the view.
            if(mMKCart!=null && mMkItemDiscountInfos!=null && mCurrentCartDecorator == this){
                onCartInfoFetched();
            }

        }

        public boolean isError() {
            return mErrorWhenSetData;
        }

        public void markError() {
            if (mCurrentCartDecorator == this) {
                // only do this for newest MKCartDecorator
                onCartInfoFetchFail();
            }

            // The flag is set after the failure handler has run, and it stops any later check()
            // from showing the cart.
            mErrorWhenSetData = true;
        }

        /**
         * Sorts the cart items into groups. Sale-set items go to their own blocks and ignore
         * discount infos, while every other item collects the huangou and manjian info objects
         * that apply to it. The same info object is shared by all items it applies to, which the
         * later reference comparisons rely on.
         */
        public ShopCart decorator() {
            if (!prepared()) {
                throw new RuntimeException("unprepared!!!");
            }

            List<MKCartItem> cartItems = mMkCart.getCart_item_list();

            List<CartItemWrap> cartItemWraps = new ArrayList<>();
            List<CartItemWrap> mManjianItemWraps = new ArrayList<>();
            List<CartItemWrap> mHuangouItemWraps = new ArrayList<>();
            List<CartItemWrap> mSaleSetItemWraps = new ArrayList<>();
            List<CartItemWrap> mNormalItemWraps = new ArrayList<>();

            for (MKCartItem cartItem : cartItems) {
                CartItemWrap cartItemWrap = new CartItemWrap(cartItem);

                if (cartItem.isSaleSet()) {
                    // abandon all discount infos
                    mSaleSetItemWraps.add(cartItemWrap);
                }
                else {
                    // Every discount info of the cart is tested against this item; infos of
                    // sale-set activities are skipped.
                    for (MKItemDiscountInfo mkItemDiscountInfo : mMkItemDiscountInfos) {
                        List<MKItemMarketItem> activityItemList = mkItemDiscountInfo.getItem_list();
                        if (mkItemDiscountInfo.getMarket_activity().isHuangou()) { // is huangou item
                            // An activity with an empty item list applies to every cart item;
                            // otherwise it applies only to items whose item uid it lists.
                            if (activityItemList.size() == 0) {
                                cartItemWrap.addHuangouInfo(mkItemDiscountInfo);
                            } else {
                                for (MKItemMarketItem activityItem : activityItemList) {
                                    if (cartItem.getItem_uid().equals(activityItem.getItem_uid())) {
                                        cartItemWrap.addHuangouInfo(mkItemDiscountInfo);
                                        break;
                                    }
                                }
                            }
                        } else if (mkItemDiscountInfo.getMarket_activity().isSaleSet()) { // is saleset item
                            // handle by above process !!
                        } else if (mkItemDiscountInfo.getMarket_activity().isManjian()) { // is manjian item
                            if (activityItemList.size() == 0) {
                                cartItemWrap.addManjianInfo(mkItemDiscountInfo);
                            } else {
                                for (MKItemMarketItem activityItem : activityItemList) {
                                    if (cartItem.getItem_uid().equals(activityItem.getItem_uid())) {
                                        cartItemWrap.addManjianInfo(mkItemDiscountInfo);
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    cartItemWraps.add(cartItemWrap);

                    // An item with any huangou info joins a huangou block and keeps its manjian
                    // infos. One with only manjian infos joins a manjian block, and the rest stay
                    // normal items.
                    if (cartItemWrap.getmHuangouList().size() > 0) { // is huangou item
                        mHuangouItemWraps.add(cartItemWrap);
                    } else if (cartItemWrap.getmManjianInfoList().size() > 0) { // is manjian item
                        mManjianItemWraps.add(cartItemWrap);
                    } else { // is normal item
                        mNormalItemWraps.add(cartItemWrap);
                    }
                }
            }

            List<HuangouBlock> huangouBlocks = makeHuangouBlockList(mHuangouItemWraps);
            List<ManjianBlock> manjianBlocks = makeManjianBlockList(mManjianItemWraps);
            List<SaleSetBlock> saleSetBlocks = makeSaleSetBlockList(mSaleSetItemWraps);


            ShopCart shopCart = new ShopCart();
            shopCart.setmHuangouBlocklist(huangouBlocks);
            shopCart.setmManjianBlockList(manjianBlocks);
            shopCart.setmSaleSetBlockList(saleSetBlocks);
            shopCart.setmNormalItemList(mNormalItemWraps);


            return shopCart;
        }

        private List<SaleSetBlock> makeSaleSetBlockList(List<CartItemWrap> cartItemWraps) {
            List<SaleSetBlock> saleSetBlocks = new ArrayList<>();
            for (CartItemWrap cartItemWrap : cartItemWraps) {
                SaleSetBlock saleSetBlock = new SaleSetBlock();
                saleSetBlock.set(cartItemWrap);

                saleSetBlocks.add(saleSetBlock);
            }

            return saleSetBlocks;
        }

        /**
         * Groups wraps that have the same set of huangou infos, emptying the given list as it
         * goes. The first remaining wrap opens a block and takes every later wrap that
         * isHuangoInfoEqual to it. For example, A{h1}, B{h2}, C{h1} gives blocks [A, C] and [B],
         * in order of first appearance.
         */
        private List<HuangouBlock> makeHuangouBlockList(List<CartItemWrap> cartItemWraps) {

            List<HuangouBlock> huangouBlocks = new ArrayList<>();
            while (cartItemWraps.size() > 0) {
                HuangouBlock huangouBlock = new HuangouBlock();

                CartItemWrap cartItemWrap = cartItemWraps.get(0);

                huangouBlock.addHuangouItem(cartItemWrap);
                cartItemWraps.remove(0);
                int i = 0;
                while (i < cartItemWraps.size()) {
                    if (cartItemWrap.isHuangoInfoEqual(cartItemWraps.get(i))) {
                        huangouBlock.addHuangouItem(cartItemWraps.get(i));
                        cartItemWraps.remove(i);
                    } else {
                        i++;
                    }

                }

                huangouBlocks.add(huangouBlock);
            }

            return huangouBlocks;
        }

        /**
         * Same grouping over manjian infos; it also empties its input list.
         */
        private List<ManjianBlock> makeManjianBlockList(List<CartItemWrap> cartItemWraps) {
            List<ManjianBlock> manjianBlocks = new ArrayList<>();
            while (cartItemWraps.size() > 0) {
                ManjianBlock manjianBlock = new ManjianBlock();

                CartItemWrap cartItemWrap = cartItemWraps.get(0);

                manjianBlock.addManjianItem(cartItemWrap);
                cartItemWraps.remove(0);
                int i = 0;
                while (i < cartItemWraps.size()) {
                    if (cartItemWrap.isManjianInfoEqual(cartItemWraps.get(i))) {
                        manjianBlock.addManjianItem(cartItemWraps.get(i));
                        cartItemWraps.remove(i);
                    } else {
                        i++;
                    }
                }

                manjianBlocks.add(manjianBlock);
            }

            return manjianBlocks;
        }
    }

    /**
     * Target picked in the barter list, together with the discount info it was picked under; its
     * price and activity uid come from that info.
     */
    private class HuangouTargetWrap {
        MKItemMarketItem mkItemMarketItem;
        MKItemDiscountInfo mkItemDiscountInfo;

        public MKItemMarketItem getMkItemMarketItem() {
            return mkItemMarketItem;
        }

        public void setMkItemMarketItem(MKItemMarketItem mkItemMarketItem) {
            this.mkItemMarketItem = mkItemMarketItem;
        }

        public MKItemDiscountInfo getMkItemDiscountInfo() {
            return mkItemDiscountInfo;
        }

        public void setMkItemDiscountInfo(MKItemDiscountInfo mkItemDiscountInfo) {
            this.mkItemDiscountInfo = mkItemDiscountInfo;
        }
    }

    /**
     * Sale-set row data: the package cart item plus wraps of the items in its activity info. set()
     * appends to the existing sub list, so each block is set once.
     */
    private class SaleSetBlock {
        CartItemWrap mSaleSetPackageItem;
        List<CartItemWrap> mSaleSetSubItemList;

        public SaleSetBlock() {
            mSaleSetSubItemList = new ArrayList<>();
        }

        public CartItemWrap getmSaleSetPackageItem() {
            return mSaleSetPackageItem;
        }

        public void set(CartItemWrap cartItemWrap) {
            mSaleSetPackageItem = cartItemWrap;

            for (MKCartItem cartItem : mSaleSetPackageItem.getMkCartItem().getActivity_info().getItem_list()) {
                mSaleSetSubItemList.add(new CartItemWrap(cartItem));
            }
        }

        public List<CartItemWrap> getmSaleSetSubItemList() {
            return mSaleSetSubItemList;
        }
    }

    /**
     * All items in a block have equal manjian info sets, so the block keeps the first item's list
     * as its own.
     */
    private class ManjianBlock {
        private List<CartItemWrap> mManjianItemList = new ArrayList<>();
        private List<MKItemDiscountInfo> mManjianInfoList;

        public void addManjianItem(CartItemWrap cartItemWrap) {
            mManjianItemList.add(cartItemWrap);

            if (mManjianInfoList == null) {
                mManjianInfoList = cartItemWrap.getmManjianInfoList();
            }
        }

        public List<MKItemDiscountInfo> getmManjianInfoList() {
            return mManjianInfoList;
        }

        public List<CartItemWrap> getmManjianItemList() {
            return mManjianItemList;
        }
    }

    /**
     * Huangou group: the base items share the first item's huangou info list, and
     * mManjianDiscountInfoList keeps only the manjian infos common to all base items.
     */
    private class HuangouBlock {
        private List<CartItemWrap> mHuangouBaseItemList;
        private List<MKItemDiscountInfo> mHuangouDiscountInfoList;
        private List<MKItemDiscountInfo> mManjianDiscountInfoList;

        public HuangouBlock() {
            mHuangouBaseItemList = new ArrayList<>();
        }

        public List<MKItemDiscountInfo> getmHuangouDiscountInfoList() {
            return mHuangouDiscountInfoList;
        }

        public List<CartItemWrap> getmHuangouBaseItemList() {
            return mHuangouBaseItemList;
        }

        public List<MKItemDiscountInfo> getmManjianDiscountInfoList() {
            return mManjianDiscountInfoList;
        }

        /**
         * The first item seeds a copy of its manjian infos, and each added item then drops, by
         * reference, the entries it lacks. For example, a first item with {m1, m2} and a next item
         * with {m2} leave {m2}. If the first item has no manjian infos, the list stays null and
         * later items add none.
         */
        public void addHuangouItem(CartItemWrap cartItemWrap) {
            mHuangouBaseItemList.add(cartItemWrap);
            if (mHuangouDiscountInfoList == null) {
                mHuangouDiscountInfoList = cartItemWrap.getmHuangouList();
            }

            /*
            * 先保存，然后排除未相交的那些 满减信息
            * */

            if (mHuangouBaseItemList.size() == 1 && cartItemWrap.getmManjianInfoList() != null && cartItemWrap.getmManjianInfoList().size() != 0) {
                mManjianDiscountInfoList = new ArrayList<MKItemDiscountInfo>();
                for (MKItemDiscountInfo discountInfo : cartItemWrap.getmManjianInfoList()) {
                    mManjianDiscountInfoList.add(discountInfo);
                }
            }

            if (mManjianDiscountInfoList != null && mManjianDiscountInfoList.size() != 0) {
                for (int i = 0; i < mManjianDiscountInfoList.size(); ) {
                    MKItemDiscountInfo discountInfo = mManjianDiscountInfoList.get(i);
                    boolean has = false;
                    for (MKItemDiscountInfo innerInfo : cartItemWrap.getmManjianInfoList()) {
                        if (discountInfo == innerInfo) {
                            has = true;
                            break;
                        }
                    }

                    if (!has) {
                        mManjianDiscountInfoList.remove(i);
                    }
                    else {
                        i++;
                    }
                }
            }
        }
    }

    /**
     * One cart item with the huangou and manjian discount infos that decorator() found for it.
     */
    private class CartItemWrap {
        MKCartItem mkCartItem;
        List<MKItemDiscountInfo> mHuangouList = new ArrayList<>();
        List<MKItemDiscountInfo> mManjianInfoList = new ArrayList<>();

        public CartItemWrap(MKCartItem mkCartItem) {
            this.mkCartItem = mkCartItem;
        }

        public void addHuangouInfo(MKItemDiscountInfo mkItemDiscountInfo) {
            mHuangouList.add(mkItemDiscountInfo);
        }

        public void addManjianInfo(MKItemDiscountInfo mkItemDiscountInfo) {
            mManjianInfoList.add(mkItemDiscountInfo);
        }

        public List<MKItemDiscountInfo> getmHuangouList() {
            return mHuangouList;
        }

        public List<MKItemDiscountInfo> getmManjianInfoList() {
            return mManjianInfoList;
        }

        public MKCartItem getMkCartItem() {
            return mkCartItem;
        }

        /**
         * True when both lists have the same size and every info of this wrap is, by reference, in
         * the other wrap's list.
         */
        public boolean isHuangoInfoEqual(CartItemWrap cartItemWrap) {
            if (mHuangouList.size() != cartItemWrap.getmHuangouList().size()) {
                return false;
            }

            boolean result = true;

            for (MKItemDiscountInfo mkItemDiscountInfo : mHuangouList) {
                boolean outerHas = false;
                for (MKItemDiscountInfo outerDiscountInfo : cartItemWrap.getmHuangouList()) {
                    if (mkItemDiscountInfo == outerDiscountInfo) {
                        outerHas = true;
                        break;
                    }
                }

                if(!outerHas){
                    result = false;
                    break;
                }
            }

            return result;
        }

        public boolean isManjianInfoEqual(CartItemWrap cartItemWrap) {
            if (mManjianInfoList.size() != cartItemWrap.getmManjianInfoList().size()) {
                return false;
            }

            boolean result = true;

            for (MKItemDiscountInfo mkItemDiscountInfo : mManjianInfoList) {
                boolean outerHas = false;
                for (MKItemDiscountInfo outerDiscountInfo : cartItemWrap.getmManjianInfoList()) {
                    if (mkItemDiscountInfo == outerDiscountInfo) {
                        outerHas = true;
                        break;
                    }
                }

                if(!outerHas){
                    result = false;
                    break;
                }
            }

            return result;
        }
    }

    /**
     * Root of the tree; being selectable lets the select-all button read and set one flag for the
     * whole cart.
     */
    private static class ShopCartNode extends BaseNode<ShopCart> {
        @Override
        public boolean hasSelectableState() {
            return true;
        }
    }

    private static class NormalCartItemNode extends BaseNode<CartItemWrap> {
        @Override
        public boolean hasSelectableState() {
            return true;
        }

        /**
         * Deselecting an item inside a huangou block also drops the block's target, whose order
         * entry is built from the selected base items. BaseNode.setSelected makes the same check.
         */
        @Override
        public void setSelected(boolean selected) {
            super.setSelected(selected);

            // notice huangou footer to remove target huangou item
            BaseNode parentNode = (BaseNode)getParentNode();

            if (parentNode != null) {
                if (parentNode instanceof HuangouBlockNode && !selected) {
                    ((HuangouBlockNode)parentNode).removeTargetHuangouItem();
                }
            }
        }

    }

    /**
     * Service rows only display; not being selectable keeps them out of all selection scans.
     */
    private static class ServiceNode extends BaseNode<ItemService> {

        @Override
        public boolean hasSelectableState() {
            return false;
        }
    }

    private static class HuangouBlockNode extends BaseNode<HuangouBlock> {
        /**
         * Sum written by calculateTotalPrice for the footer row; it is reset to 0 on each pass
         * when the block node is reached.
         */
        private long blockPrice = 0;

        public HuangouBlockNode() {
        }

        @Override
        public boolean hasSelectableState() {
            return true;
        }

        /**
         * Any child removal, such as deleting a base item, drops the target as well.
         */
        @Override
        protected void onChildNodeRemoved(DataNode removedNode, @ChildPosition int position) {
            super.onChildNodeRemoved(removedNode, position);
            // refresh target item when some huangou child node changed
            removeTargetHuangouItem();
        }

        /**
         * The target always sits at footer index 0. The three target methods look only there and
         * check the type, so they leave the HuangouFooterNode alone.
         */
        public void setTargetHuangouItem(HuangouTargetWrap huangouTargetWrap) {
            BaseNode huangouTragetItemNode = (BaseNode)getFooterNode(0);
            if (huangouTragetItemNode != null && huangouTragetItemNode instanceof HuangouTragetItemNode) {
                huangouTragetItemNode.removeFromParent();
            }

            addFooterNode(0, TreeBuilder.buildHuangouTargetNode(huangouTargetWrap));
        }

        public HuangouTragetItemNode getTargetHuangouItemNode() {
            BaseNode huangouTragetItemNode = (BaseNode)getFooterNode(0);
            if (huangouTragetItemNode != null && huangouTragetItemNode instanceof HuangouTragetItemNode) {
                huangouTragetItemNode = (HuangouTragetItemNode)huangouTragetItemNode;

                return (HuangouTragetItemNode)huangouTragetItemNode;
            } else {
                return null;
            }
        }

        public void removeTargetHuangouItem() {
            BaseNode huangouTragetItemNode = (BaseNode)getFooterNode(0);
            if (huangouTragetItemNode != null && huangouTragetItemNode instanceof HuangouTragetItemNode) {
                huangouTragetItemNode.removeFromParent();
            }
        }

        public long getBlockPrice() {
            return blockPrice;
        }

        public void setBlockPrice(long blockPrice) {
            this.blockPrice = blockPrice;
        }
    }

    /**
     * Not selectable, so a target never affects block or root selection; calculateTotalPrice
     * counts it without any selection check.
     */
    private static class HuangouTragetItemNode extends BaseNode<HuangouTargetWrap> {

        @Override
        public boolean hasSelectableState() {
            return false;
        }
    }

    /**
     * Footer row of a huangou block; removeHuangouTargetItem hands the removal to its parent,
     * which is the HuangouBlockNode, as the tree is built.
     */
    private static class HuangouFooterNode extends BaseNode<HuangouBlock> {

        @Override
        public boolean hasSelectableState() {
            return false;
        }

        public void removeHuangouTargetItem() {
            HuangouBlockNode huangouBlockNode = (HuangouBlockNode)getParentNode();

            huangouBlockNode.removeTargetHuangouItem();
        }
    }

    private static class ManjianBlockNode extends BaseNode<ManjianBlock> {
        @Override
        public boolean hasSelectableState() {
            return true;
        }
    }

    private static class SaleSetBlockNode extends BaseNode<SaleSetBlock> {
        @Override
        public boolean hasSelectableState() {
            return true;
        }

    }

    /**
     * Not selectable; its source is read to show the package price.
     */
    private static class SaleSetFooterNode extends BaseNode<SaleSetBlock> {

        @Override
        public boolean hasSelectableState() {
            return false;
        }
    }

    /**
     * Base of every tree node: two selection flags plus a busy flag for count changes. Setting a
     * flag pushes the value down to all selectable headers, children and footers without notifying
     * back, then notifies the parent once. The parent deselects itself when a child is deselected,
     * or rescans its children and selects itself when all selectable ones are selected, and passes
     * the change upward.
     */
    private abstract static class BaseNode<T> extends DataNode<T> {
        private boolean mSelected = false;
        private boolean mSelectedToEdit = false;

        // tag to mark this node is in count changing
        // in this case, the node should ignore plus and minus action !!!
        private boolean mInCountChanging = false;

        /**
         * is parent's node select state ! not the child's !!
         * means that the select state view of parent is changing by child's select state
         */
        @CallSuper
        protected void onChildSelectedStateChange(BaseNode baseNode, boolean currentSelected) {
            if (!baseNode.hasSelectableState()) {
                throw new RuntimeException("child does not have selectable state, should ignore state change !!");
            }

            // Keeps the tree's rule that only selectable parents hold selectable children.
            if (!hasSelectableState()) {
                throw new RuntimeException("child has selectable state, so parent should has too !!");
            }

            // Example: a selected huangou block with two selected items. Deselecting one clears
            // the block's flag and then the root's, one level at a time through this branch.
            if (mSelected) {   // 注意此时child的状态已经是false
                if (!currentSelected) {
                    mSelected = false;

                    BaseNode parent = (BaseNode)getParentNode();
                    if(parent!=null){
                        parent.onChildSelectedStateChange(this, mSelected);
                    }
                }
            }
            else {  // mSelected == false 但或许   child.selected == true
                // One selected child is not enough; the parent rescans all its children before
                // selecting itself.
                if (currentSelected) {
                    checkSelectedState();
                }
            }
        }

        @CallSuper
        protected void onChildSelectedToEditStateChange(BaseNode baseNode, boolean currentSelected) {
            if (!hasSelectableState()) {
                throw new RuntimeException("child has selectable state, so parent should has too !!");
            }

            if (mSelectedToEdit) {  // 注意此时child的状态已经是false
                if (!currentSelected) {
                    mSelectedToEdit = false;
                    BaseNode parent = (BaseNode)getParentNode();

                    if (parent != null) {
                        parent.onChildSelectedToEditStateChange(this, mSelectedToEdit);
                    }
                }
            }
            else {
                if (currentSelected) {
                    checkSelectedToEditState();
                }
            }
        }


        /**
         * A newly added selectable child reports both of its flags. Unselected children added to
         * an unselected parent change nothing.
         */
        @Override
        @CallSuper
        protected void onChildNodeAdded(DataNode addedNode, @ChildPosition int position) {
            super.onChildNodeAdded(addedNode, position);
            BaseNode child = (BaseNode)addedNode;

            if (child.hasSelectableState()) {
                onChildSelectedStateChange(child, child.isSelected());
                onChildSelectedToEditStateChange(child, child.isSelectedToEdit());
            }

        }

        /**
         * After a removal the remaining selectable children are rescanned, and the rescan can set
         * flags but never clear them. With no selectable children left, the scan finds none
         * unselected and the node becomes selected.
         */
        @Override
        @CallSuper
        protected void onChildNodeRemoved(DataNode removedNode, @ChildPosition int position) {
            super.onChildNodeRemoved(removedNode, position);
            BaseNode child = (BaseNode)removedNode;

            if (child.hasSelectableState()) {
                // notice parent to check and change selected state
                checkSelectedState();
                checkSelectedToEditState();
            }
        }

        /**
         * Sets mSelected and notifies upward only when every selectable header, child and footer
         * is selected; this method never clears the flag.
         */
        private void checkSelectedState() {
            boolean childAllSelected = true;
            for (int i = 0; i < getHeaderNodeSize(); i++) {
                BaseNode child = (BaseNode)getHeaderNode(i);
                if(child.hasSelectableState() && !child.isSelected()){
                    childAllSelected = false;
                    break;
                }
            }

            if (childAllSelected) {
                for (int i = 0; i < getChildNodeSize(); i++) {
                    BaseNode child = (BaseNode) getChildNode(i);
                    if (child.hasSelectableState() && !child.isSelected()) {
                        childAllSelected = false;
                        break;
                    }
                }
            }

            if (childAllSelected) {
                for (int i = 0; i < getFooterNodeSize(); i++) {
                    BaseNode child = (BaseNode)getFooterNode(i);
                    if(child.hasSelectableState() && !child.isSelected()){
                        childAllSelected = false;
                        break;
                    }
                }
            }

            // all child is selected , so we change self to select state and notice the parent !!!
            if (childAllSelected) {
                mSelected = true;
                BaseNode parent = (BaseNode)getParentNode();
                if(parent!=null){
                    parent.onChildSelectedStateChange(this,mSelected);
                }
            }

        }


        /**
         * Same rescan for the edit flag, also only ever setting it.
         */
        private void checkSelectedToEditState() {
            boolean childAllSelected = true;
            for (int i = 0; i < getHeaderNodeSize(); i++) {
                BaseNode child = (BaseNode)getHeaderNode(i);
                if(child.hasSelectableState() && !child.isSelectedToEdit()){
                    childAllSelected = false;
                    break;
                }
            }

            if (childAllSelected) {
                for (int i = 0; i < getChildNodeSize(); i++) {
                    BaseNode child = (BaseNode) getChildNode(i);
                    if (child.hasSelectableState() && !child.isSelectedToEdit()) {
                        childAllSelected = false;
                        break;
                    }
                }
            }

            if (childAllSelected) {
                for (int i = 0; i < getFooterNodeSize(); i++) {
                    BaseNode child = (BaseNode)getFooterNode(i);
                    if(child.hasSelectableState() && !child.isSelectedToEdit()){
                        childAllSelected = false;
                        break;
                    }
                }
            }

            if (childAllSelected) {
                mSelectedToEdit = true;
                BaseNode parent = (BaseNode)getParentNode();
                if(parent!=null){
                    parent.onChildSelectedToEditStateChange(this,mSelectedToEdit);
                }
            }

        }

        /**
         * Decides whether a node takes part in selection; non-selectable nodes ignore both setters
         * and are skipped by every scan.
         */
        abstract public boolean hasSelectableState();

        /**
         * if parent changed, should notice parent and notice !!!!
         */
        public void setSelected(boolean selected) {
            setSelected(selected, true);
        }

        /**
         * notice parent to change selected state
         */
        private void setSelected(boolean selected, boolean notifyParent) {
            if (!hasSelectableState()) {
                return;
            }

            // Only a real change propagates, which also ends the recursion on the way up and down.
            if (mSelected != selected) {
                mSelected = selected;
                // Deselecting any node whose parent is a huangou block drops that block's target.
                if (!selected && getParentNode() instanceof HuangouBlockNode) {
                    ((HuangouBlockNode) getParentNode()).removeTargetHuangouItem();
                }
                for (int i = 0; i < getHeaderNodeSize(); i++) {
                    BaseNode node = (BaseNode)getHeaderNode(i);
                    if (node.hasSelectableState()) {
                        node.setSelected(selected, false);
                    }
                }

                for (int i = 0; i < getChildNodeSize(); i++) {
                    BaseNode node = (BaseNode)getChildNode(i);
                    if (node.hasSelectableState()) {
                        node.setSelected(selected, false); // 通知子节点不用向上通知当前节点状态了，当前节点下面自己已经改好了，但要向下通知
                    }
                }


                for (int i = 0; i < getFooterNodeSize(); i++) {
                    BaseNode node = (BaseNode)getFooterNode(i);
                    if (node.hasSelectableState()) {
                        node.setSelected(selected, false); // 通知子节点不用向上通知当前节点状态了，当前节点下面自己已经改好了，但要向下通知
                    }
                }


                BaseNode parentNode = (BaseNode)getParentNode();
                if (notifyParent && parentNode != null) { // 由于主动操作而发生的状态改变  需要 通知父节点进行 发生的调整
                    parentNode.onChildSelectedStateChange(this, selected);
                }

            }
        }

        /**
         * Unlike setSelected, changing an edit mark leaves the huangou target alone.
         */
        public void setSelectedToEdit(boolean selectedToEdit) {
            setSelectedToEdit(selectedToEdit, true);
        }

        /**
         * notice parent to change selected state
         */
        private void setSelectedToEdit(boolean selectedToEdit, boolean notifyParent) {
            if (!hasSelectableState()) {
                return;
            }

            if (mSelectedToEdit != selectedToEdit) {
                mSelectedToEdit = selectedToEdit;
                for (int i = 0; i < getHeaderNodeSize(); i++) {
                    BaseNode node = (BaseNode)getHeaderNode(i);
                    if (node.hasSelectableState()) {
                        node.setSelectedToEdit(selectedToEdit, false);
                    }
                }

                for (int i = 0; i < getChildNodeSize(); i++) {
                    BaseNode node = (BaseNode)getChildNode(i);
                    if (node.hasSelectableState()) {
                        node.setSelectedToEdit(selectedToEdit, false); // 通知子节点不用向上通知当前节点状态了，当前节点下面自己已经改好了，但要向下通知
                    }
                }

                for (int i = 0; i < getFooterNodeSize(); i++) {
                    BaseNode node = (BaseNode)getFooterNode(i);
                    if (node.hasSelectableState()) {
                        node.setSelectedToEdit(selectedToEdit, false); // 通知子节点不用向上通知当前节点状态了，当前节点下面自己已经改好了，但要向下通知
                    }
                }

                BaseNode parentNode = (BaseNode)getParentNode();
                if (notifyParent && parentNode != null) { // 由于主动操作而发生的状态改变  需要 通知父节点进行 发生的调整
                    parentNode.onChildSelectedToEditStateChange(this, selectedToEdit);
                }

            }
        }

        /**
         * Set by plusItem and minusItem for the duration of a count request; rows read it to
         * disable their buttons.
         */
        protected boolean isInCountChanging() {
            return mInCountChanging;
        }

        protected void setInCountChanging(boolean inCountChanging) {
            mInCountChanging = inCountChanging;
        }

        public boolean isSelected() {
            return mSelected;
        }

        public boolean isSelectedToEdit() {
            return mSelectedToEdit;
        }
    }

    /**
     * Shows the visible flat index and maps each node class to one row layout; any other node
     * class makes getItemViewType throw.
     */
    private class ShopCartAdapter extends RecyclerView.Adapter<ShopCartBaseViewHolder> {
        private final int VIEW_TYPE_ITEM_NORMAL = 1;
        private final int VIEW_TYPE_SALE_SET_HEADER = 2;
        private final int VIEW_TYPE_SALE_SET_FOOTER = 3;
        private final int VIEW_TYPE_HUANGOU_HEADER = 4;
        private final int VIEW_TYPE_HUANGOU_FOOTER = 5;
        private final int VIEW_TYPE_HUANGOU_TARGET = 6;
        private final int VIEW_TYPE_MANJIAN_HEADER = 7;
        private final int VIEW_TYPE_SERVICE = 8;


        @Override
        public ShopCartBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ShopCartBaseViewHolder holder = null;
            View view;

            switch (viewType) {
                case VIEW_TYPE_ITEM_NORMAL:
                    view = LayoutInflater.from(getActivity()).inflate(NormalItemViewHolder.LAYOUT, mCartRecyclerView, false);
                    holder = new NormalItemViewHolder(view);
                    break;

                case VIEW_TYPE_SALE_SET_HEADER:
                    view = LayoutInflater.from(getActivity()).inflate(SaleSetHeaderViewHolder.LAYOUT, mCartRecyclerView, false);
                    holder = new SaleSetHeaderViewHolder(view);
                    break;

                case VIEW_TYPE_SALE_SET_FOOTER:
                    view = LayoutInflater.from(getActivity()).inflate(SaleSetFooterViewHolder.LAYOUT, mCartRecyclerView, false);
                    holder = new SaleSetFooterViewHolder(view);
                    break;

                case VIEW_TYPE_HUANGOU_HEADER:
                    view = LayoutInflater.from(getActivity()).inflate(HuangouHeaderViewHolder.LAYOUT, mCartRecyclerView, false);
                    holder = new HuangouHeaderViewHolder(view);
                    break;

                case VIEW_TYPE_HUANGOU_FOOTER:
                    view = LayoutInflater.from(getActivity()).inflate(HuangouFooterViewHolder.LAYOUT, mCartRecyclerView, false);
                    holder = new HuangouFooterViewHolder(view);
                    break;

                case VIEW_TYPE_HUANGOU_TARGET:
                    view = LayoutInflater.from(getActivity()).inflate(HuangouTargetViewHolder.LAYOUT, mCartRecyclerView, false);
                    holder = new HuangouTargetViewHolder(view);
                    break;

                case VIEW_TYPE_MANJIAN_HEADER:
                    view = LayoutInflater.from(getActivity()).inflate(ManjianHeaderViewHolder.LAYOUT, mCartRecyclerView, false);
                    holder = new ManjianHeaderViewHolder(view);
                    break;

                case VIEW_TYPE_SERVICE:
                    view = LayoutInflater.from(getActivity()).inflate(ServiceViewHolder.LAYOUT, mCartRecyclerView, false);
                    holder = new ServiceViewHolder(view);
                    break;

                default:
                    throw new RuntimeException("unchecked view type !!!");
            }

            return holder;
        }

        @Override
        public void onBindViewHolder(ShopCartBaseViewHolder holder, int position) {
            // Binding is by position in the same visible index that getItemCount and
            // getItemViewType read.
            holder.bindData(mShopCartItemVisibleFlatIndex.get(position));
        }

        @Override
        public int getItemCount() {
            return mShopCartItemVisibleFlatIndex == null ? 0 : mShopCartItemVisibleFlatIndex.size();
        }

        @Override
        public int getItemViewType(int position) {
            int viewType = 0;
            DataNode dataNode = mShopCartItemVisibleFlatIndex.get(position);

            if (dataNode instanceof NormalCartItemNode) {
                viewType = VIEW_TYPE_ITEM_NORMAL;
            } else if (dataNode instanceof HuangouBlockNode) {
                viewType = VIEW_TYPE_HUANGOU_HEADER;
            } else if (dataNode instanceof HuangouFooterNode) {
                viewType = VIEW_TYPE_HUANGOU_FOOTER;
            } else if (dataNode instanceof ManjianBlockNode) {
                viewType = VIEW_TYPE_MANJIAN_HEADER;
            } else if (dataNode instanceof SaleSetBlockNode) {
                viewType = VIEW_TYPE_SALE_SET_HEADER;
            } else if (dataNode instanceof SaleSetFooterNode) {
                viewType = VIEW_TYPE_SALE_SET_FOOTER;
            } else if (dataNode instanceof HuangouTragetItemNode) {
                viewType = VIEW_TYPE_HUANGOU_TARGET;
            } else if (dataNode instanceof ServiceNode) {
                viewType = VIEW_TYPE_SERVICE;
            } else {
                throw new RuntimeException("unchecked node type!!");
            }

            return viewType;
        }
    }

    /**
     * The constructor calls bindView, so views are looked up before the subclass's field
     * initializers run. Fields assigned in bindView must therefore have no initializer of their
     * own, or it would overwrite them. bindData stores the node, calls onBindData, then sets the
     * common divider.
     */
    private abstract class ShopCartBaseViewHolder<T extends DataNode> extends RecyclerView.ViewHolder {
        private final String LOG_TAG = "ShopCartBaseViewHolder";

        private final int DIVIDER_ID = R.id.common_divider;
        private T mData;

        public ShopCartBaseViewHolder(View itemView) {
            super(itemView);
            bindView(itemView);
        }

        protected boolean showDivider() {
            return false ;
        }

        protected int getDividerId() {
            return DIVIDER_ID;
        }

        public final void bindData(DataNode dataNode) {
            // Unchecked cast; getItemViewType picks the holder from the node class, so each holder
            // receives its own node type.
            mData = (T)dataNode;
            onBindData(mData);

            View divider = itemView.findViewById(getDividerId());
            if (showDivider()) {
                if (divider == null) { // divider not found
                    Log.d(LOG_TAG, getClass().getSimpleName() + " does not has divider or divider id is incorrect !!");
                }
                else {
                    divider.setVisibility(View.VISIBLE);
                }
            }
            else {
                if(divider!=null) {
                    divider.setVisibility(View.GONE);
                }
            }

            // The first row never shows a divider, whatever showDivider returns.
            if(mShopCartItemVisibleFlatIndex.size()>0 && mShopCartItemVisibleFlatIndex.get(0)==getData()){
                if(divider!=null){
                    divider.setVisibility(View.GONE);
                }
            }
        }

        public final T getData() {
            return mData;
        }

        public abstract void bindView(View view);

        /**
         * @param dataNode if do not need the param, do not use it !!!
         */
        public abstract void onBindData(T dataNode);
    }

    /**
     * Row for one cart item, used alone, inside huangou and manjian blocks, and as a sale-set sub
     * item. Its listeners are created once per holder and read the node bound at click time
     * through getData().
     */
    private class NormalItemViewHolder extends ShopCartBaseViewHolder<NormalCartItemNode> {

        public static final int LAYOUT = R.layout.item_cart_normal_item;

        public TextView mItemNameTextView;
        public TextView mCurrentPriceTextView;
        public TextView mTaxRateTextView;
        public TextView mSkuDescTextView;
        public TextView mItemCountTextView;
        public ImageButton mButtonMinus;  // 减一
        public ImageButton mButtonPlus;  // 加一
        public ImageView mItemImageView;
        public IconFontTextView mSelectButton;
        public LinearLayout mSelectLayout;
        private View mNumberPicker;

        private View.OnClickListener mItemClickListener;
        private View.OnClickListener mCheckButtonClickListener;
        private View.OnClickListener mPlusButtonClickListener;
        private View.OnClickListener mMinusButtonClickListener;

        public NormalItemViewHolder(View itemView) {
            super(itemView);
            initListener();
        }

        private void initListener() {
             mItemClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the item detail page, with the URI built from the host string resource
                    // and the item uid.
                    Nav.from(v.getContext()).toUri("http://" + v.getResources().getString(R.string.host) + "/detail.html?item_uid=" + getData().getSource().getMkCartItem().getItem_uid());
                }
            };

            mCheckButtonClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles the flag of the current mode, then refreshes in the usual order;
                    // propagation updates the block and root flags.
                    NormalCartItemNode node = getData();
                    switch (mShopCartMode){
                        case SHOP_CART_MODE_NORMAL:
                            node.setSelected(!node.isSelected());
                            break;
                        case SHOP_CART_MODE_EDIT:
                            node.setSelectedToEdit(!node.isSelectedToEdit());
                            break;
                        default:
                            throw new RuntimeException("unChecked shop cart mode !!!");
                    }
                    mShopCartAdapter.notifyDataSetChanged();
                    refreshSelectAllButtonState();
                    calculateTotalPrice();
                }
            };

            mPlusButtonClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    plusItem(getData());
                }
            };

            mMinusButtonClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    minusItem(getData());
                }
            };
        }

        @Override
        public void bindView(View itemView) {
            mItemNameTextView = (TextView) itemView.findViewById(R.id.shop_cart_name);
            mCurrentPriceTextView = (TextView) itemView.findViewById(R.id.shop_cart_current_price);
            mTaxRateTextView = (TextView)itemView.findViewById(R.id.tax_rate);
            mItemImageView = (ImageView) itemView.findViewById(R.id.shop_cart_image);
            mSelectButton = (IconFontTextView) itemView.findViewById(R.id.shop_cart_select);
            mSelectLayout = (LinearLayout)itemView.findViewById(R.id.shop_cart_select_lay);
            mButtonMinus = (ImageButton) itemView.findViewById(R.id.minus);
            mButtonPlus = (ImageButton) itemView.findViewById(R.id.plus);
            mItemCountTextView = (TextView) itemView.findViewById(R.id.numberText);
            mNumberPicker = itemView.findViewById(R.id.number_picker);
            mSkuDescTextView = (TextView) itemView.findViewById(R.id.cart_item_sku_desc);


        }

        @Override
        public void onBindData(NormalCartItemNode dataNode) {

            MKCartItem item = dataNode.getSource().getMkCartItem();

            // sale set can not be selected alone, so the check box will be invisible !!!
            if (getData().getParentNode() instanceof SaleSetBlockNode) {
                mSelectLayout.setVisibility(View.INVISIBLE);
                mNumberPicker.setVisibility(View.GONE);
            }
            else {
                mSelectLayout.setVisibility(View.VISIBLE);
                mNumberPicker.setVisibility(View.VISIBLE);

                NormalCartItemNode node = getData();
                switch (mShopCartMode) {
                    case SHOP_CART_MODE_NORMAL:
                        if (node.isSelected()) {
                            setSelected(mSelectButton, true);
                        } else {
                            setSelected(mSelectButton, false);
                        }
                        break;
                    case SHOP_CART_MODE_EDIT:
                        if (node.isSelectedToEdit()) {
                            setSelected(mSelectButton, true);
                        } else {
                            setSelected(mSelectButton, false);
                        }
                        break;
                    default:
                        throw new RuntimeException("unChecked shop cart mode !!!");
                }
            }

            // process manjian
            BaseNode parentNode = (BaseNode)dataNode.getParentNode();
            // Manjian infos shared by a whole huangou block are shown in its header. An item in
            // such a block gets the manjian label only when it has an info outside that shared
            // list, and items elsewhere get it when they have any manjian info.
            List<MKItemDiscountInfo> parentManjianInfos = null;
            if (parentNode != null) {
                if (parentNode instanceof HuangouBlockNode) {
                    parentManjianInfos = ((HuangouBlockNode)parentNode).getSource().getmManjianDiscountInfoList();
                }
                else if (parentNode instanceof SaleSetBlockNode) {
                    // never has manjian info
                }
            }

            SpannableStringBuilder nameStringBuilder = new SpannableStringBuilder();
            if (parentManjianInfos != null && parentManjianInfos.size() > 0) {
                boolean hasDifferentManjianInfo = false;
                for (MKItemDiscountInfo manjianInfo : dataNode.getSource().getmManjianInfoList()) {
                    if (parentManjianInfos.indexOf(manjianInfo) < 0) {
                        hasDifferentManjianInfo = true;
                        break;
                    }
                }

                if (hasDifferentManjianInfo) {
                    nameStringBuilder.append(mImageSpanStringBuilder.build(R.drawable.label_manjian, "满减送:", mItemNameTextView))
                            .append(" ");
                }
            }
            else {
                if (dataNode.getSource().getmManjianInfoList().size() > 0) {
                    nameStringBuilder.append(mImageSpanStringBuilder.build(R.drawable.label_manjian, "满减送:", mItemNameTextView))
                            .append(" ");
                }
            }


            nameStringBuilder.append(item.getItem_name());
            mItemNameTextView.setText(nameStringBuilder);

            mCurrentPriceTextView.setText("￥" + NumberUtil.getFormatPrice(item.getWireless_price()));
            mSkuDescTextView.setText(item.getSku_snapshot());
            mItemCountTextView.setText(String.valueOf(item.getNumber()));

            boolean isHigo;
            HigoExtraInfo higoExtraInfo;

            // Sub items of a sale set show the tax rate of the package item, not their own.
            if (getData().getParentNode() != null && getData().getParentNode() instanceof SaleSetBlockNode) {
                MKCartItem huangouSetItem = ((SaleSetBlockNode) getData().getParentNode())
                        .getSource().getmSaleSetPackageItem().getMkCartItem();

                if (huangouSetItem.peekIsHigo() && huangouSetItem.getHigo_extra_info() != null) {
                    isHigo = true;
                }
                else {
                    isHigo = false;
                }

                higoExtraInfo = huangouSetItem.getHigo_extra_info();
            }
            else {

                higoExtraInfo = item.getHigo_extra_info();

                if (item.peekIsHigo() && higoExtraInfo != null) {
                    isHigo = true;
                }
                else {
                    isHigo = false;
                }
            }

            if (isHigo) {
                mTaxRateTextView.setVisibility(View.VISIBLE);
                mTaxRateTextView.setText("税率:" + NumberUtil.toPercentage(higoExtraInfo.getTax_rate()));
            }
            else {
                mTaxRateTextView.setVisibility(View.GONE);
            }


            // The placeholder is set first, so a recycled row does not keep the previous item's
            // image.
            mItemImageView.setImageResource(R.drawable.loading_default_img);
            if (!TextUtils.isEmpty(item.getIcon_url())) {
                MKImage.getInstance().getImage(item.getIcon_url(), MKImage.ImageSize.SIZE_250, mItemImageView);
            }

            switch (mShopCartMode){
                case SHOP_CART_MODE_NORMAL:
                    if (((BaseNode) dataNode).isSelected()) {
                        setSelected(mSelectButton, true);
                    } else {
                        setSelected(mSelectButton, false);
                    }
                    break;
                case SHOP_CART_MODE_EDIT:
                    if(((BaseNode)dataNode).isSelectedToEdit()){
                        setSelected(mSelectButton, true);
                    } else {
                        setSelected(mSelectButton, false);
                    }
                    break;
                default:
                    throw new RuntimeException("unchecked shop cart mode");
            }

            // Both buttons are off while a count request runs; minus is also off at a count of 1
            // or less.
            if (((BaseNode) dataNode).isInCountChanging()) {
                mButtonMinus.setEnabled(false);
                mButtonPlus.setEnabled(false);
            }
            else {
                if(item.getNumber()<=1){
                    mButtonMinus.setEnabled(false);
                }else{
                    mButtonMinus.setEnabled(true);
                }

                mButtonPlus.setEnabled(true);
            }
            // Listeners are attached again on every bind, but they are the same objects each time.
            setListener();
        }

        private void setListener() {
            Context context = itemView.getContext();

            itemView.setOnClickListener(mItemClickListener);
            mSelectLayout.setOnClickListener(mCheckButtonClickListener);
            mButtonPlus.setOnClickListener(mPlusButtonClickListener);
            mButtonMinus.setOnClickListener(mMinusButtonClickListener);
        }

        /**
         * Returns false for rows whose parent is a huangou, sale-set or manjian block node, and
         * true otherwise; instanceof is false for null, so a row without a parent gets true.
         */
        @Override
        protected boolean showDivider() {
            boolean result = true;

            if (getData().getParentNode() != null &&
                    (getData().getParentNode() instanceof HuangouBlockNode) ||
                    (getData().getParentNode() instanceof SaleSetBlockNode) ||
                    (getData().getParentNode() instanceof ManjianBlockNode)) {

                result = false;
            }

            return result;
        }

    }

    /**
     * Row for the chosen huangou target: its image, a barter-labelled title, the sku text and the
     * discount amount as its price.
     */
    private class HuangouTargetViewHolder extends ShopCartBaseViewHolder<HuangouTragetItemNode> {
        public static final int LAYOUT = R.layout.item_cart_huangou_target;

        public ImageView imageView;
        public TextView mTitleView;
        public TextView mSkuView;
        public TextView mPriceView;

        public TextView mTaxRate;

        public HuangouTargetViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onBindData(HuangouTragetItemNode dataNode) {
            String img = dataNode.getSource().getMkItemMarketItem().getIcon_url();
            // Only a null URL gets the placeholder; any other value is loaded.
            if (img == null) {
                imageView.setImageResource(R.drawable.loading_default_img);
            }
            else {
                MKImage.getInstance().getImage(img, MKImage.ImageSize.SIZE_250, imageView);

            }

            MKItemMarketItem item = getData().getSource().getMkItemMarketItem();
            MKItemDiscountInfo discountInfo = getData().getSource().getMkItemDiscountInfo();

            SpannableStringBuilder nameSpanableBuilder = new SpannableStringBuilder();
            nameSpanableBuilder.append(mImageSpanStringBuilder.build(R.drawable.label_barter, "换购:", mTitleView))
                    .append(" ")
                    .append(item.getItem_name());
            mTitleView.setText(nameSpanableBuilder);

            mSkuView.setText(item.getSku_snapshot());
            mPriceView.setText("￥" + NumberUtil.getFormatPrice(discountInfo.getDiscount_amount()));
        }

        @Override
        public void bindView(View view) {
            imageView = (ImageView) view.findViewById(R.id.image);
            mTitleView = (TextView) view.findViewById(R.id.title);
            mSkuView = (TextView) view.findViewById(R.id.sku);
            mPriceView = (TextView) view.findViewById(R.id.price);

            mTaxRate = (TextView) view.findViewById(R.id.tax_rate);
        }
    }

    /**
     * Footer of a huangou block showing the block price from the last calculateTotalPrice; its
     * cancel button drops the block's target and recalculates.
     */
    private class HuangouFooterViewHolder extends ShopCartBaseViewHolder<HuangouFooterNode> {

        public static final int LAYOUT = R.layout.item_cart_huangou_footer;

        TextView mPriceTextView;
        View mCancelButton;

        public HuangouFooterViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onBindData(HuangouFooterNode dataNode) {

            mPriceTextView.setText(NumberUtil.getFormatPrice(((HuangouBlockNode)getData().getParentNode()).getBlockPrice()));

        }

        /**
         * initListener runs from bindView, right after mCancelButton is found, which is still
         * inside the base constructor.
         */
        @Override
        public void bindView(View view) {
            mCancelButton = view.findViewById(R.id.cancel);
            mPriceTextView = (TextView) view.findViewById(R.id.price);

            initListener();
        }

        private void initListener() {
            mCancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getData().removeHuangouTargetItem();

                    mShopCartAdapter.notifyDataSetChanged();
                    calculateTotalPrice();
                }
            });
        }
    }

    /**
     * Header of a huangou block. Its check box toggles the whole block, its titles show the shared
     * manjian infos and the huangou condition, and its button opens the barter list.
     */
    private class HuangouHeaderViewHolder extends ShopCartBaseViewHolder<HuangouBlockNode> {

        public TextView mHuangouButton;
        public IconFontTextView mSelectButton;
        public LinearLayout mSelectLayout;
        public TextView mHuangouTitle;
        public TextView mManjianTitle;


        public static final int LAYOUT = R.layout.item_cart_huangou_header;

        public HuangouHeaderViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onBindData(HuangouBlockNode dataNode) {

            HuangouBlockNode node = getData();
            switch (mShopCartMode){
                case SHOP_CART_MODE_NORMAL:
                    if (node.isSelected()) {
                        setSelected(mSelectButton, true);
                    } else {
                        setSelected(mSelectButton, false);
                    }
                    break;
                case SHOP_CART_MODE_EDIT:
                    if(node.isSelectedToEdit()){
                        setSelected(mSelectButton, true);
                    } else {
                        setSelected(mSelectButton, false);
                    }
                    break;
                default:
                    throw new RuntimeException("unChecked shop cart mode !!!");
            }

            List<MKItemDiscountInfo> manjianInfoList = getData().getSource().getmManjianDiscountInfoList();
            if (manjianInfoList == null || manjianInfoList.size() == 0) {
                mManjianTitle.setVisibility(View.GONE);
            }
            else {
                mManjianTitle.setVisibility(View.VISIBLE);
                mManjianTitle.setText(getManjianSpanString( mManjianTitle,manjianInfoList));
            }

            SpannableStringBuilder huangouTitleSpanString = new SpannableStringBuilder();
            huangouTitleSpanString.append(mImageSpanStringBuilder.build(R.drawable.label_barter, "换购:", mHuangouTitle))
                    .append(" ")
                    .append(getHuangouString(getData().getSource().getmHuangouDiscountInfoList()));
            mHuangouTitle.setText(huangouTitleSpanString);
        }

        @Override
        public void bindView(View view) {
            mSelectButton = (IconFontTextView) view.findViewById(R.id.shop_cart_select);
            mSelectLayout = (LinearLayout) view.findViewById(R.id.shop_cart_select_lay);
            mHuangouButton = (TextView) view.findViewById(R.id.button_huangou);
            mHuangouTitle = (TextView) view.findViewById(R.id.huangou_title);
            mManjianTitle = (TextView) view.findViewById(R.id.manjian_title);

            initListener();
        }

        /**
         * Reads the "consume" and "extra" properties of one activity and formats them into the
         * offer sentence. A missing property leaves the text "null" in its place.
         */
        private String getHuangouString(MKItemMarketActivity marketActivity) {
            MKProperty[] mkProperties = marketActivity.getProperty_list();
            String consume = null;
            String extra = null;
            for (MKProperty property : mkProperties) {
                if (property.getName().equals("consume")) {
                    consume = property.getValue();
                } else if (property.getName().equals("extra")) {
                    extra = property.getValue();
                }
            }

            if (consume != null) {
                consume = NumberUtil.getFormatPrice(consume);
            }

            if (extra != null) {
                extra = NumberUtil.getFormatPrice(extra);
            }

            return "活动商品购满" + consume + "元,您只需要再加价" + extra + "元,即可换购商品";
        }

        /**
         * A single info gives the full sentence with the extra price. Several infos give only
         * their distinct consume thresholds, sorted ascending and joined with "或": thresholds
         * 10000, 5000 and 10000 become 5000 then 10000. A value that does not parse as a long is
         * skipped, and the next property is tried.
         */
        private SpannableString getHuangouString(List<MKItemDiscountInfo> discountInfos) {
            SpannableString string;
            if (discountInfos.size() == 1) {
                string = new SpannableString(getHuangouString(discountInfos.get(0).getMarket_activity()));
            }
            else {
                HashSet<Long> consumeSet = new HashSet<Long>();
                for (MKItemDiscountInfo info : discountInfos) {
                    MKProperty[] mkProperties = info.getMarket_activity().getProperty_list();
                    for (MKProperty property : mkProperties) {
                        if (property.getName().equals("consume")) {
                            long consume;
                            try {
                                consume = Long.parseLong(property.getValue());
                            } catch (Exception e) {
                                continue;
                            }
                            consumeSet.add(consume);
                            break;
                        }
                    }
                }

                String text = "";
                Long[] consumeBoxes = new Long[consumeSet.size()];
                Long[] sortedConsume = consumeSet.toArray(consumeBoxes);
                Arrays.sort(sortedConsume);
                for (int i = 0; i < sortedConsume.length; i++) {
                    if (i == 0) {
                        text += "活动商品购满" + NumberUtil.getFormatPrice(sortedConsume[i].longValue()) + "元,";
                    }
                    else {
                        text += "或" + NumberUtil.getFormatPrice(sortedConsume[i].longValue()) + "元,";
                    }
                }

                text += "即可换购商品";
                string = new SpannableString(text);
            }

            return string;
        }

        private void initListener() {
            mSelectLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggling the block pushes the flag down to all its base items.
                    HuangouBlockNode node = getData();
                    switch (mShopCartMode){
                        case SHOP_CART_MODE_NORMAL:
                            node.setSelected(!node.isSelected());
                            break;
                        case SHOP_CART_MODE_EDIT:
                            node.setSelectedToEdit(!node.isSelectedToEdit());
                            break;
                        default:
                            throw new RuntimeException("unChecked shop cart mode !!!");
                    }
                    mShopCartAdapter.notifyDataSetChanged();
                    refreshSelectAllButtonState();
                    calculateTotalPrice();
                }
            });

            mHuangouButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Collects the selected base items as orders; with none, the barter list stays
                    // closed. Otherwise it passes every huangou activity uid of the block, the sku
                    // of the current target and the block node as the hook; the pick comes back
                    // through CartAddBarterItemEvent.
                    HuangouBlockNode node = getData();
                    List<MKItemDiscountInfo> discountInfoList = node.getSource().getmHuangouDiscountInfoList();

                    ArrayList<MKCartOrder> chosenList = new ArrayList<>();
                    new MKOrder();

                    for (int i = 0; i < node.getChildNodeSize(); i++) {
                        NormalCartItemNode normalCartItemNode = (NormalCartItemNode)node.getChildNode(i);
                        if (normalCartItemNode.isSelected()) {
                            CartItemWrap cartItemWrap = normalCartItemNode.getSource();
                            chosenList.add(MKModelTransfer.cartItem_2_mkCartOrder(cartItemWrap.getMkCartItem()));
                        }
                    }

                    if (chosenList.size() == 0) {
                        UIUtil.toast(getActivity(), "您未选择换购活动下的任何商品");
                    }
                    else {

                        ArrayList<String> huangouActivityUidList = new ArrayList<>();
                        for (MKItemDiscountInfo itemDiscountInfo : discountInfoList) {
                            String activityUid = new String(itemDiscountInfo.getMarket_activity().getActivity_uid());
                            huangouActivityUidList.add(activityUid);
                        }

                        HuangouTragetItemNode targetNode = node.getTargetHuangouItemNode();

                        String targetSkuUid = targetNode == null ? null : targetNode.getSource().getMkItemMarketItem().getItem_sku_uid();

                        showBarterList(chosenList, huangouActivityUidList, targetSkuUid, node);
                    }

                }

            });
        }

        @Override
        protected boolean showDivider() {
            return true;
        }
    }

    /**
     * Describes only the first manjian info of the list: the threshold, the discount when it is
     * nonzero, and a gift note when the gift list is not empty. Amounts are coloured with
     * priceColor.
     */
    private SpannableStringBuilder getManjianSpanString(TextView textView, List<MKItemDiscountInfo> manjianInfoList) {
        MKItemDiscountInfo manjianInfo = manjianInfoList.get(0);
        long reachPrice = manjianInfo.getConsume();
        long discount = manjianInfo.getDiscount_amount();
        SpannableStringBuilder manjianTitleSpanString = new SpannableStringBuilder();
        manjianTitleSpanString.append(mImageSpanStringBuilder.build(R.drawable.label_manjian, "满减送:", textView))
                .append(" ")
                .append("满")
                .append(SpanStringHelper.buildColorString(getContext(), new SpannableString(NumberUtil.getFormatPrice(reachPrice)), R.color.priceColor, 0))
                .append("元");

        if (discount != 0) {
            manjianTitleSpanString.append(" 减")
                    .append(SpanStringHelper.buildColorString(getContext(), new SpannableString(NumberUtil.getFormatPrice(discount)), R.color.priceColor, 0))
                    .append("元");
        }

        if (manjianInfo.getGift_list() != null && manjianInfo.getGift_list().length > 0) {
            manjianTitleSpanString.append(", 送赠品");
        }

        return manjianTitleSpanString;
    }

    /**
     * Header of a manjian block; its check box toggles the whole block, and an empty info list
     * leaves the title blank.
     */
    private class ManjianHeaderViewHolder extends ShopCartBaseViewHolder<ManjianBlockNode> {

        public IconFontTextView mSelectButton;
        public LinearLayout mSelectLayout;
        public static final int LAYOUT = R.layout.item_cart_manjian_header;
        public TextView mManjianTitle;

        public ManjianHeaderViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onBindData(ManjianBlockNode node) {

            switch (mShopCartMode){
                case SHOP_CART_MODE_NORMAL:
                    if (node.isSelected()) {
                        setSelected(mSelectButton, true);
                    } else {
                        setSelected(mSelectButton, false);
                    }
                    break;
                case SHOP_CART_MODE_EDIT:
                    if(node.isSelectedToEdit()){
                        setSelected(mSelectButton, true);
                    } else {
                        setSelected(mSelectButton, false);
                    }
                    break;
                default:
                    throw new RuntimeException("unChecked shop cart mode !!!");
            }

             List<MKItemDiscountInfo> manjianInfoList = node.getSource().getmManjianInfoList();

            if (manjianInfoList != null && manjianInfoList.size() > 0) {
                mManjianTitle.setText(getManjianSpanString(mManjianTitle, manjianInfoList));
            }
            else {
                mManjianTitle.setText("");
            }
        }

        @Override
        public void bindView(View view) {
            // Looks up on itemView, which is the same view passed in.
            mSelectButton = (IconFontTextView) itemView.findViewById(R.id.shop_cart_select);
            mSelectLayout = (LinearLayout) itemView.findViewById(R.id.shop_cart_select_lay);
            mManjianTitle = (TextView) itemView.findViewById(R.id.title);

            mSelectLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseNode node = getData();
                    switch (mShopCartMode){
                        case SHOP_CART_MODE_NORMAL:
                            node.setSelected(!node.isSelected());
                            break;
                        case SHOP_CART_MODE_EDIT:
                            node.setSelectedToEdit(!node.isSelectedToEdit());
                            break;
                        default:
                            throw new RuntimeException("unChecked shop cart mode !!!");
                    }
                    mShopCartAdapter.notifyDataSetChanged();
                    refreshSelectAllButtonState();
                    calculateTotalPrice();
                }
            });
        }

        @Override
        protected boolean showDivider() {
            return true;
        }
    }

    /**
     * Header of a sale set: a check box for the whole set, the set count, and plus and minus
     * buttons that change the package item's count.
     */
    private class SaleSetHeaderViewHolder extends ShopCartBaseViewHolder<SaleSetBlockNode> {
        public static final int LAYOUT = R.layout.item_cart_sale_set_header;

        public IconFontTextView mSelectButton;
        public LinearLayout mSelectLayout;
        public TextView mHuangouLabel;
        private View mNumberPicker;
        public TextView mItemCountTextView;
        public ImageButton mButtonPlus;  // 加一
        public ImageButton mButtonMinus;  // 减一

        public SaleSetHeaderViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onBindData(SaleSetBlockNode dataNode) {
            BaseNode node = getData();
            switch (mShopCartMode){
                case SHOP_CART_MODE_NORMAL:
                    if (node.isSelected()) {
                        setSelected(mSelectButton, true);
                    } else {
                        setSelected(mSelectButton, false);
                    }
                    break;
                case SHOP_CART_MODE_EDIT:
                    if(node.isSelectedToEdit()){
                        setSelected(mSelectButton, true);
                    } else {
                        setSelected(mSelectButton, false);
                    }
                    break;
                default:
                    throw new RuntimeException("unChecked shop cart mode !!!");
            }

            mItemCountTextView.setText("" + getData().getSource().getmSaleSetPackageItem().getMkCartItem().getNumber());
        }

        @Override
        public void bindView(View view) {
            mButtonMinus =(ImageButton) itemView.findViewById(R.id.minus);
            mButtonPlus =(ImageButton)itemView.findViewById(R.id.plus);
            mItemCountTextView = (TextView) itemView.findViewById(R.id.numberText);
            mNumberPicker = itemView.findViewById(R.id.number_picker);
            mSelectButton = (IconFontTextView) itemView.findViewById(R.id.shop_cart_select);
            mSelectLayout = (LinearLayout) itemView.findViewById(R.id.shop_cart_select_lay);
            mHuangouLabel = (TextView) itemView.findViewById(R.id.label);
            // The label never changes, so it is set once here rather than on every bind.
            mHuangouLabel.setText(mImageSpanStringBuilder.build(R.drawable.label_sale_set, "套装", mHuangouLabel));

            initListener();
        }

        private void initListener() {

            mSelectLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseNode node = getData();
                    switch (mShopCartMode){
                        case SHOP_CART_MODE_NORMAL:
                            node.setSelected(!node.isSelected());
                            break;
                        case SHOP_CART_MODE_EDIT:
                            node.setSelectedToEdit(!node.isSelectedToEdit());
                            break;
                        default:
                            throw new RuntimeException("unChecked shop cart mode !!!");
                    }
                    mShopCartAdapter.notifyDataSetChanged();
                    refreshSelectAllButtonState();
                    calculateTotalPrice();
                }
            });


            mButtonPlus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    plusItem(SaleSetHeaderViewHolder.this.getData());
                }
            });

            mButtonMinus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    minusItem(SaleSetHeaderViewHolder.this.getData());
                }
            });
        }

        @Override
        protected boolean showDivider() {
            return true;
        }
    }

    /**
     * Footer of a sale set showing the package item's unit price, not multiplied by the set count.
     */
    private class SaleSetFooterViewHolder extends ShopCartBaseViewHolder<SaleSetFooterNode> {
        public static final int LAYOUT = R.layout.item_cart_sale_set_footer;

        public TextView mPriceTextView;

        public SaleSetFooterViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onBindData(SaleSetFooterNode dataNode) {
            mPriceTextView.setText(NumberUtil.getFormatPrice(getData().getSource().getmSaleSetPackageItem().getMkCartItem().getWireless_price()));
        }

        @Override
        public void bindView(View view) {
            mPriceTextView = (TextView) view.findViewById(R.id.price);
        }
    }

    /**
     * Row for one service of an item, showing its name and its per-unit price.
     */
    private class ServiceViewHolder extends ShopCartBaseViewHolder<ServiceNode> {
        public static final int LAYOUT = R.layout.view_service_in_cart;

        public TextView mServiceDescView;
        public TextView mServicePriceView;

        public ServiceViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onBindData(ServiceNode dataNode) {
            mServiceDescView.setText(dataNode.getSource().getService_name());
            mServicePriceView.setText(NumberUtil.getFormatPrice(dataNode.getSource().getService_price()));
        }

        @Override
        public void bindView(View view) {
            mServiceDescView = (TextView)itemView.findViewById(R.id.desc);
            mServicePriceView = (TextView)itemView.findViewById(R.id.price);
        }
    }

    /**
     * Switches between the list and the empty layout and shows or hides the title's right button.
     * The empty case also posts a count of 0 and stores 0 through DataUtil, which covers failed
     * fetches where calculateTotalPrice does not run.
     */
    private void showCartList(boolean isShow) {
        if (isShow) {
            nullLayout.setVisibility(View.GONE);
            cartLayout.setVisibility(View.VISIBLE);
            payLayout.setVisibility(View.VISIBLE);
            titleBar.showRight();
        } else {
            nullLayout.setVisibility(View.VISIBLE);
            cartLayout.setVisibility(View.GONE);
            payLayout.setVisibility(View.GONE);
            titleBar.hideRight();

            // notify cart fragment when cart is empty
            EventBus.getDefault().post(new ShopCartNotifyEvent(ShopCartFragment.TAG, 0));
            DataUtil.setCartNum(null, 0);
        }

    }

    /**
     * Opens BarterListFragment as a dialog; the hook given here returns as the event's hook when
     * an item is picked.
     */
    private void showBarterList(ArrayList<MKCartOrder> chosen_list, ArrayList<String> activity_uid_list, String chosen_item_sku, HuangouBlockNode hook) {

        BarterListFragment barterListFragment = BarterListFragment.newInstance(chosen_list, activity_uid_list, chosen_item_sku);
        barterListFragment.setHook(hook);
        barterListFragment.show(getFragmentManager(), "");
    }

    /**
     * Draws a check state on an icon-font view: the checked glyph on a transparent background, or
     * empty text on the unselected drawable.
     */
    private void setSelected(IconFontTextView iconFontTextView, boolean selected) {
        if (selected) {
            iconFontTextView.setBackgroundColor(getResources().getColor(R.color.transparent));
            iconFontTextView.setText(getString(R.string.iconFontChecked));
        } else {
            iconFontTextView.setBackgroundResource(R.drawable.unselect);
            iconFontTextView.setText("");
        }
    }

}
