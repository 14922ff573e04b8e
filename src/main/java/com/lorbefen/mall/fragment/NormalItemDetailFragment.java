/*
 * Shows the purchase side of a product detail screen for the MKItem passed in the fragment
 * arguments. It splits the item's discount entries into huangou, manjian and sale-set lists, fills
 * the promotion block and bottom bar it inflates from the activity's view stubs, and enables or
 * disables buying from stock and status. The add-to-cart and buy buttons open a SkuFragment, whose
 * getSkuUid callback stores the chosen SKU, count and services in fields and then either calls
 * addCart or buy, or sends the user to log in. A LoginEvent received on the main thread then
 * replays the stored action from those same fields.
 */
package com.lorbefen.mall.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.udesk.saas.sdk.UDeskSDK;

import com.brilelia.lib.business.base.MKBaseObject;
import com.brilelia.lib.business.base.MKBusinessListener;
import com.brilelia.lib.business.item.MKItemCenter;
import com.brilelia.lib.business.item.get.MKItem;
import com.brilelia.lib.business.item.get.MKItemDiscountInfo;
import com.brilelia.lib.business.item.get.MKItemMarketActivity;
import com.brilelia.lib.business.item.get.MKItemMarketItem;
import com.brilelia.lib.business.item.get.MKItemSku;
import com.brilelia.lib.business.item.get.MKItemSkuProperty;
import com.brilelia.lib.business.item.get.MkAddedService;
import com.brilelia.lib.business.shared.ItemService;
import com.brilelia.lib.business.trade.cart.MKCartItem;
import com.brilelia.lib.business.user.MKUserCenter;
import com.brilelia.lib.foundation.event.EventBus;
import com.brilelia.lib.foundation.network.MKImage;
import com.brilelia.lib.utils.UIUtil;
import com.lorbefen.mall.R;
import com.lorbefen.mall.activity.CartOrderActivity2;
import com.lorbefen.mall.activity.DetailActivity;
import com.lorbefen.mall.activity.LoginActivity;
import com.lorbefen.mall.activity.MainActivity;
import com.lorbefen.mall.activity.SaleSetActivity;
import com.lorbefen.mall.annotation.ViewInject;
import com.lorbefen.mall.event.LoginEvent;
import com.brilelia.lib.utils.AndroidUtil;
import com.lorbefen.mall.utils.DataUtil;
import com.lorbefen.mall.utils.MKModelTransfer;
import com.lorbefen.mall.utils.NumberUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives SKU choices through SkuFragment.SkuListener. onCreate must run before onCreateView,
 * because the click listeners, adapter and discount lists built there are read while the views are
 * wired.
 */
public class NormalItemDetailFragment extends DetailFragment implements SkuFragment.SkuListener {
    private final String LOG_TAG = getClass().getSimpleName();
    /**
     * Bundle key under which newInstance stores the serialized MKItem and onCreate reads it back.
     */
    private static final String ARGS_KEY_MKITEM = "ARGS_KEY_MKITEM";

    private MKItem mMKItem;
    private MKItemSku mSku;
    private int mSkuNum;
    /**
     * Cart count shown on the badge; reloaded from DataUtil in setUpView and updated by
     * onCartNumberChange.
     */
    private int mCartNum;
    /**
     * Holds every sale-set discount entry. The whole list goes to SaleSetActivity when the picture
     * strip is tapped, and its size gives the count of sets shown.
     */
    private List<MKItemDiscountInfo> mSaleSetInfoList = new ArrayList<MKItemDiscountInfo>();
    private List<MKItemDiscountInfo> mHuangouInfoList = new ArrayList<MKItemDiscountInfo>();
    private List<MKItemDiscountInfo> mManjianInfoList = new ArrayList<MKItemDiscountInfo>();
    /**
     * Holds one row per huangou target item, each carrying its own entry's consume and discount
     * amounts; this list backs mHuangouListAdapter.
     */
    private List<HuangouItem> mHuangouItemList = new ArrayList<>();
    /**
     * Sale-set entry with the largest discount amount; its target items supply the pictures in the
     * sale-set block. It stays null when there is no sale-set entry.
     */
    private MKItemDiscountInfo mMostDiscountSaleSetInfo;

    private View.OnClickListener mAddCartListener;
    private View.OnClickListener mBuyListener;
    private View.OnClickListener mGoToCartListener;
    private View.OnClickListener mHuangouHeaderClickListener;
    private View.OnClickListener mSaleSetHeaderClickListener;
    private TextView mHuangouHeaderFirstTextView;
    private BaseAdapter mHuangouListAdapter;
    private SkuFragment skuFragment;
    private DetailActivity activity;
    /**
     * The SKU uid, count and mChosenService come from the last SkuFragment selection and are kept
     * so that onEventMainThread can replay add-to-cart or buy after login.
     */
    private String skuUid;
    private int goodNum;
    private View mCuxiaoBlock;
    @ViewInject(R.id.addcart)
    private Button mAddCartButton;
    @ViewInject(R.id.buy)
    private Button mBuyButton;
    @ViewInject(R.id.rl_goto_cart)
    private View mGoToCartButton;
    @ViewInject(R.id.cart_num)
    private TextView mCartNumTextView;
    private ViewGroup mHuangouBlock;
    private ViewGroup mManjianBlock;
    private ViewGroup mSaleSetBlock;
    private TextView mSaleSetCutDownTextView;
    private TextView mSaleSetNumTextView;
    private View mHuangouHeaderView;
    private View mSaleSetHeaderView;
    private ListView mHuangouListView;
    public static final int ADD_CART_ACTION = 0;//加入购物车事件
    public static final int NOW_BUY_ACTION = 1;//直接购买事件
    public static final int ITEM_SELECT_ACTION = 2;
    public static final int ITEM_SELECT_SHOW = 3;
    private LinearLayout mSaleSetPics;
    /**
     * Cleared and refilled on each selection; the same list instance is handed to addCart and buy.
     */
    private ArrayList<ItemService> mChosenService = new ArrayList<>();
    // 套装详情部分
    private View mSaleSetDetailView;
    /**
     * First gift of the last manjian entry that has gifts. When set, its name in the manjian text
     * becomes a link to its detail page.
     */
    private MKItem giftItem;
    /**
     * Pre-sale countdown, cancelled in onDestroyView so it stops updating views once they are
     * gone.
     */
    private CountDownTimer countDownTimer;

    /**
     * Stores the item as a Serializable argument so it survives fragment recreation. Use this
     * factory, since onCreate reads mMKItem only from the arguments.
     */
    public static NormalItemDetailFragment newInstance(MKItem mkItem) {
        NormalItemDetailFragment fragment = new NormalItemDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARGS_KEY_MKITEM, mkItem);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The arguments are required: initData and setUpView read mMKItem without a null
            // check.
            mMKItem = (MKItem) bundle.getSerializable(ARGS_KEY_MKITEM);
        }
        // init must come first, because it creates the listeners and the huangou adapter that
        // initView and initListener attach in onCreateView. initData then fills the lists that
        // setUpView reads.
        init();
        initData();
    }

    @Override
    public void onStop() {
        // Closes an open SKU panel when the fragment stops, so it is not left showing over the
        // detail_background overlay on return.
        if (skuFragment != null && skuFragment.isVisible()) {
            hideSkuFragment();
        }
        super.onStop();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cast requires the host to be a DetailActivity; this field is used by the SKU panel
        // methods and by the cart and buy callbacks.
        activity = (DetailActivity) getActivity();
        Log.d(LOG_TAG, "onCreateView");
        // The promotion block and bottom bar are view stubs in the activity layout, not in this
        // fragment's view. Inflating replaces each stub with its layout.
        ViewStub cuxiaoStub = (ViewStub) getActivity().findViewById(R.id.block_cuxiao);
        ViewStub bottomStub = (ViewStub) getActivity().findViewById(R.id.block_bar_normal);
        View cuxiaoView = cuxiaoStub.inflate();
        View bottomBar = bottomStub.inflate();

        mCuxiaoBlock = cuxiaoView;

        // These widgets are read from the inflated bar because they live in the activity's
        // hierarchy rather than in the view returned below.
        mAddCartButton = (Button) bottomBar.findViewById(R.id.addcart);
        mBuyButton = (Button) bottomBar.findViewById(R.id.buy);
        mGoToCartButton = bottomBar.findViewById(R.id.rl_goto_cart);
        mCartNumTextView = (TextView) bottomBar.findViewById(R.id.cart_num);


        bottomBar.findViewById(R.id.customServiceLay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Configures the UDesk SDK from string resources on every tap, just before opening
                // its customer-service screen.
                UDeskSDK.getInstance().setSubDomain(getContext().getResources().getString(R.string.udesk_sub_domain));
                UDeskSDK.getInstance().setSecretKey(getContext().getResources().getString(R.string.udesk_sub_secret_key));
                UDeskSDK.getInstance().setMode(2);
                UDeskSDK.getInstance().open(getActivity());
            }
        });



        mHuangouBlock = (ViewGroup) cuxiaoView.findViewById(R.id.huangou_block);
        mManjianBlock = (ViewGroup) cuxiaoView.findViewById(R.id.manjian_layout);
        mSaleSetBlock = (ViewGroup) cuxiaoView.findViewById(R.id.sale_set_block);
        mHuangouHeaderFirstTextView = (TextView) cuxiaoView.findViewById(R.id.huangou_header_first);
        mHuangouListView = (ListView) cuxiaoView.findViewById(R.id.huangou_list_view);
        mSaleSetCutDownTextView = (TextView) cuxiaoView.findViewById(R.id.sale_set_cut_down);
        mSaleSetNumTextView = (TextView) cuxiaoView.findViewById(R.id.sale_set_num);
        mSaleSetPics = (LinearLayout) cuxiaoView.findViewById(R.id.sale_set_pics);
        mHuangouHeaderView = cuxiaoView.findViewById(R.id.huangou_header);
        mSaleSetHeaderView = cuxiaoView.findViewById(R.id.sale_set_header);
        mSaleSetDetailView = cuxiaoView.findViewById(R.id.sale_set_detail);
        // Order matters here. initView hides the promotion parts and attaches the adapter,
        // initListener binds the listeners built in init, and setUpView then shows whatever the
        // data fills.
        initView();
        initListener();
        setUpView();
        // Registered here and unregistered in onDestroyView, so LoginEvent replays reach this
        // fragment only while its views exist.
        EventBus.getDefault().register(this);
        // Tapping the overlay behind the SKU panel closes the panel.
        activity.findViewById(R.id.detail_background).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSkuFragment();
            }
        });
        // The fragment's own view comes from DetailFragment; everything above attaches to the
        // activity's views.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d(LOG_TAG, "onDestroyView");
        EventBus.getDefault().unregister(this);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(LOG_TAG, "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(LOG_TAG, "onPause");
    }

    @Override
    public void onCartNumberChange(int currentNum) {
        // Called by addCart after a successful add; it stores the new count and refreshes the
        // badge.
        super.onCartNumberChange(currentNum);
        mCartNum = currentNum;
        setCartNum();
    }

    private void setUpView() {
        // Starts from the locally saved cart count rather than asking the server.
        mCartNum = DataUtil.getCartNum(getActivity());
        setCartNum();
        // 确认商品是否可买
        boolean isHave = false;
        // The item is buyable only if at least one SKU has stock above zero. A null or empty SKU
        // list counts as sold out.
        if (mMKItem.getItem_sku_list() != null) {
            for (MKItemSku itemSku : mMKItem.getItem_sku_list()) {
                if (itemSku.getStock_num() > 0L) {
                    isHave = true;
                    break;
                }
            }
        }
        if (mMKItem.getItem_sku_list() == null || mMKItem.getItem_sku_list().length <= 0 || !isHave) {
            showCannotBuy();
            ((TextView) getActivity().findViewById(R.id.sellout)).setText("商品已售罄");
        } else {
            getActivity().findViewById(R.id.sellout).setVisibility(View.GONE);
        }
        // Status can override the stock result. Statuses 1–3, 5 and 6 disable buying, each group
        // with its own banner text. Status 4 hides the banner only when stock exists. Status 7
        // disables buying and starts the countdown, whose onFinish re-enables it. Any other value
        // changes nothing here.
        switch (mMKItem.getStatus()) {
            case 1:
            case 2:
            case 3:
                showCannotBuy();
                ((TextView) getActivity().findViewById(R.id.sellout)).setText("商品未上架");
                break;
            case 4://上架
                if (isHave) {
                    getActivity().findViewById(R.id.sellout).setVisibility(View.GONE);
                }
                break;
            case 5:
            case 6:
                showCannotBuy();
                ((TextView) getActivity().findViewById(R.id.sellout)).setText("商品已下架");
                break;
            case 7://即将开售，显示倒计时
                showCannotBuy();
                ((TextView) getActivity().findViewById(R.id.sellout)).setText("商品即将开售");
                // getDetailActivity is inherited from DetailFragment; the countdown view belongs
                // to the activity layout.
                TextView countDown = (TextView) getDetailActivity().findViewById(R.id.countDown);
                countDown.setVisibility(View.VISIBLE);
                beginCountTask(countDown);
                break;
        }
        // 绑定数据到视图，判断营销活动信息是否显示
        if (mHuangouItemList.size() > 0) {
            mHuangouBlock.setVisibility(View.VISIBLE);
            HuangouItem item = mHuangouItemList.get(0);
            mHuangouHeaderFirstTextView.setText("满" + NumberUtil.getFormatPrice(item.getManduoshao()) + "另加" + NumberUtil.getFormatPrice(item.getJianduoshao()) + ",可换购以下商品");
            mHuangouListAdapter.notifyDataSetChanged();
        }
        // Shows the best sale set, with its discount amount and one picture per target item, while
        // the count covers all sale-set entries.
        if (mSaleSetInfoList.size() > 0) {
            mSaleSetBlock.setVisibility(View.VISIBLE);
            mSaleSetCutDownTextView.setText("" + NumberUtil.getFormatPrice(mMostDiscountSaleSetInfo.getDiscount_amount()));
            mSaleSetNumTextView.setText("共" + mSaleSetInfoList.size() + "款");
            for (MKItemMarketItem mkItemMarketItem : mMostDiscountSaleSetInfo.getMarket_activity().getTarget_item_list()) {
                ImageView imageView = (ImageView) LayoutInflater.from(getContext()).inflate(R.layout.view_sale_set_pic_in_activity_detail, mSaleSetPics, false);
                // A target item with no icon URL gets the default image instead of a network load.
                if (mkItemMarketItem.getIcon_url() == null) {
                    imageView.setImageResource(R.drawable.loading_default_img);
                } else {
                    MKImage.getInstance().getImage(mkItemMarketItem.getIcon_url(),
                            MKImage.ImageSize.SIZE_250, imageView);
                }
                mSaleSetPics.addView(imageView);
            }
        }
        // Builds one paragraph per manjian entry, separated by blank lines, so an entry with
        // consume 0 adds an empty paragraph. For an entry with consume above 0, discount above 0
        // and free postage 1, the paragraph holds the consume clause, the discount clause and the
        // postage clause, in that order, plus the first gift when present.
        if (mManjianInfoList.size() > 0) {
            StringBuffer text = new StringBuffer();
            for (int i = 0; i < mManjianInfoList.size(); i++) {
                MKItemDiscountInfo mkItemDiscountInfo = mManjianInfoList.get(i);
                if (mkItemDiscountInfo.getConsume() > 0L) {
                    text = text.append("满" + NumberUtil.getFormatPrice(mkItemDiscountInfo.getConsume()) + "元");
                    if (mkItemDiscountInfo.getDiscount_amount() > 0L) {
                        text = text.append("，减" + NumberUtil.getFormatPrice(mkItemDiscountInfo.getDiscount_amount()) + "元");
                    }
                    if (1 == mkItemDiscountInfo.getFree_postage()) {
                        text = text.append("，包邮");
                    }
                    if (mkItemDiscountInfo.getGift_list() != null && mkItemDiscountInfo.getGift_list().length > 0) {
                        text = text.append("，赠送 " + mkItemDiscountInfo.getGift_list()[0].getItem_name());
                        // Overwritten by each later entry that has gifts, so the link targets the
                        // first gift of the last such entry.
                        giftItem = mkItemDiscountInfo.getGift_list()[0];
                    }
                }
                if (i < mManjianInfoList.size() - 1) {
                    text.append("\n\n");
                }
            }
            // The label is specific only when there is exactly one entry offering exactly one kind
            // of benefit: discount only, free postage only, or gifts only (a non-null, non-empty
            // list). Any mix of benefits, or more than one entry, keeps the generic label.
            String flag = "优惠";
            if (mManjianInfoList.size() == 1) {
                if (mManjianInfoList.get(0).getDiscount_amount() > 0L
                        && mManjianInfoList.get(0).getFree_postage() != 1
                        && mManjianInfoList.get(0).getGift_list() == null) {
                    flag = "满减";
                } else if (mManjianInfoList.get(0).getDiscount_amount() <= 0L
                        && mManjianInfoList.get(0).getFree_postage() == 1
                        && mManjianInfoList.get(0).getGift_list() == null) {
                    flag = "包邮";
                } else if (mManjianInfoList.get(0).getDiscount_amount() <= 0L
                        && mManjianInfoList.get(0).getFree_postage() != 1
                        && mManjianInfoList.get(0).getGift_list() != null
                        && mManjianInfoList.get(0).getGift_list().length > 0) {
                    flag = "赠品";
                }
            }
            mManjianBlock.setVisibility(View.VISIBLE);
            ((TextView) mManjianBlock.findViewById(R.id.manjian_flag)).setText(flag);
            TextView manjian_text = (TextView) mManjianBlock.findViewById(R.id.manjian_text);
            if(giftItem!=null) {
                manjian_text.setClickable(true);
                View.OnClickListener l = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DetailActivity.start(getActivity(), giftItem.getItem_uid());
                    }
                };
                SpannableString spanableInfo = new SpannableString(text.toString());
                // indexOf finds the first occurrence of the gift name in the whole text. The name
                // was appended above, so it is found, and only the name itself becomes clickable,
                // not the whole clause.
                int start = text.toString().indexOf(giftItem.getItem_name());
                int end = start + giftItem.getItem_name().length();
                spanableInfo.setSpan(new Clickable(l), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                manjian_text.setText(spanableInfo);
                // LinkMovementMethod is what routes taps on the text to the ClickableSpan.
                manjian_text.setMovementMethod(LinkMovementMethod.getInstance());
            }else{
                manjian_text.setText(text.toString());
            }
        } else {
            mManjianBlock.setVisibility(View.GONE);
        }
    }

    /**
     * Reverses showCannotBuy; in this class, only the countdown's onFinish calls it.
     */
    private void showCanBuy() {
        mAddCartButton.setBackgroundResource(R.drawable.shape_border_theme_color);
        mAddCartButton.setClickable(true);
        mAddCartButton.setTextColor(0xffff0000);
        mBuyButton.setBackgroundResource(R.drawable.shape_ring_full_red);
        mBuyButton.setClickable(true);
        getActivity().findViewById(R.id.sellout).setVisibility(View.GONE);
    }

    /**
     * Greys out and disables both buttons and shows the banner; callers set the banner text
     * afterwards.
     */
    private void showCannotBuy() {
        mAddCartButton.setBackgroundResource(R.drawable.shape_full_gray);
        mAddCartButton.setClickable(false);
        mAddCartButton.setTextColor(0xffffffff);
        mBuyButton.setBackgroundResource(R.drawable.shape_full_gray);
        mBuyButton.setClickable(false);
        getActivity().findViewById(R.id.sellout).setVisibility(View.VISIBLE);
    }

    private void setCartNum() {
        // The badge is hidden for zero or negative counts. For example, 0 hides it and 3 shows
        // "3".
        mCartNumTextView.setText("" + mCartNum);
        if (mCartNum > 0) {
            mCartNumTextView.setVisibility(View.VISIBLE);
        } else {
            mCartNumTextView.setVisibility(View.GONE);
        }
    }

    private void initView() {
        // 判断是够有营销活动，作出相应的处理
        if (mMKItem.getDiscount_info_list() != null && mMKItem.getDiscount_info_list().length != 0) {
            mHuangouBlock.setVisibility(View.GONE);
            mManjianBlock.setVisibility(View.GONE);
            mSaleSetBlock.setVisibility(View.GONE);
            mHuangouHeaderView.setSelected(false);
            mSaleSetHeaderView.setSelected(false);
            mHuangouListView.setVisibility(View.GONE);
            mSaleSetDetailView.setVisibility(View.GONE);
            // The adapter reads mHuangouItemList, which initData already filled in onCreate.
            mHuangouListView.setAdapter(mHuangouListAdapter);
        } else {
            mCuxiaoBlock.setVisibility(View.GONE);
        }
    }

    private void initData() {
        // 分析数据，把换购、满减和套装的折扣信息分开
        if (mMKItem.getDiscount_info_list() != null) {
            // Each entry goes into at most one list, checked in the order huangou, manjian, sale
            // set. An entry matching none of them is dropped.
            for (MKItemDiscountInfo mkItemDiscountInfo : mMKItem.getDiscount_info_list()) {
                MKItemMarketActivity mkItemMarketActivity = mkItemDiscountInfo.getMarket_activity();
                if (mkItemMarketActivity == null) {
                    // An entry without a market activity ends the scan, so the entries after it
                    // are not sorted into any list.
                    break;
                }
                if (mkItemMarketActivity.isHuangou()) {
                    mHuangouInfoList.add(mkItemDiscountInfo);
                } else if (mkItemMarketActivity.isManjian()) {
                    mManjianInfoList.add(mkItemDiscountInfo);
                } else if (mkItemMarketActivity.isSaleSet()) {
                    // Keeps the entry with the largest discount amount. The strict comparison
                    // keeps the earlier entry on ties, so amounts 500, 800, 800 pick the first
                    // 800.
                    if (mMostDiscountSaleSetInfo == null) {
                        mMostDiscountSaleSetInfo = mkItemDiscountInfo;
                    } else if (mMostDiscountSaleSetInfo.getDiscount_amount() < mkItemDiscountInfo.getDiscount_amount()) {
                        mMostDiscountSaleSetInfo = mkItemDiscountInfo;
                    }
                    mSaleSetInfoList.add(mkItemDiscountInfo);
                }
            }
        }
        // Flattens huangou entries into rows: two entries with three and two target items give
        // five rows, each holding its own entry's amounts.
        for (MKItemDiscountInfo itemDiscountInfo : mHuangouInfoList) {
            for (MKItemMarketItem itemMarketItem : itemDiscountInfo.getMarket_activity().getTarget_item_list()) {
                HuangouItem item = new HuangouItem();
                item.setJianduoshao(itemDiscountInfo.getDiscount_amount());
                item.setManduoshao(itemDiscountInfo.getConsume());
                item.setItemMarketItem(itemMarketItem);
                mHuangouItemList.add(item);
            }
        }
    }

    private void initListener() {
        mAddCartButton.setOnClickListener(mAddCartListener);
        mBuyButton.setOnClickListener(mBuyListener);
        mGoToCartButton.setOnClickListener(mGoToCartListener);
        mHuangouHeaderView.setOnClickListener(mHuangouHeaderClickListener);
        mSaleSetHeaderView.setOnClickListener(mSaleSetHeaderClickListener);
        // Tapping the picture strip opens SaleSetActivity with every sale-set entry, not only the
        // best one shown.
        mSaleSetPics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SaleSetActivity.start(getContext(), (ArrayList) mSaleSetInfoList);
            }
        });
    }

    /**
     * Builds the listeners and adapter before any view exists. They read view fields only when
     * clicked or bound, so creating them in onCreate is safe as long as the views are assigned
     * before use.
     */
    private void init() {
        mAddCartListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSkuFragment(ADD_CART_ACTION);
            }
        };

        mBuyListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSkuFragment(NOW_BUY_ACTION);
            }
        };
        mGoToCartListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users go to login with the "shopcart" context. onEventMainThread
                // opens the cart tab when a LoginEvent with that context arrives.
                if (!MKUserCenter.isLogin()) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("loginContext", "shopcart");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    intent.putExtra("tag", ShopCartFragment.TAG);
                    startActivity(intent);
                }

            }
        };
        // Toggles the huangou list and the header's selected state together; the sale-set header
        // below expands its detail the same way.
        mHuangouHeaderClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mHuangouListView.getVisibility() == View.VISIBLE) {
                    mHuangouHeaderView.setSelected(false);
                    mHuangouListView.setVisibility(View.GONE);
                } else {
                    mHuangouHeaderView.setSelected(true);
                    mHuangouListView.setVisibility(View.VISIBLE);
                }
            }
        };
        mSaleSetHeaderClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSaleSetDetailView.getVisibility() == View.VISIBLE) {
                    mSaleSetHeaderView.setSelected(false);
                    mSaleSetDetailView.setVisibility(View.GONE);
                } else {
                    mSaleSetHeaderView.setSelected(true);
                    mSaleSetDetailView.setVisibility(View.VISIBLE);
                }
            }
        };
        mHuangouListAdapter = new BaseAdapter() {

            // One listener is shared by all rows. The row's tag holds the Holder, whose item
            // supplies the uid to open.
            private View.OnClickListener mClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Holder holder = (Holder) view.getTag();
                    MKItemMarketItem itemMarketItem = holder.mHuangouItem.getItemMarketItem();
                    DetailActivity.start(getActivity(), itemMarketItem.getItem_uid());
                }
            };

            @Override
            public int getCount() {
                return mHuangouItemList.size();
            }

            @Override
            public Object getItem(int position) {
                return mHuangouItemList.get(position);
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Rows are recycled: the Holder and the click listener are set only when a row is
                // first inflated, while the binding below runs every time.
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_huangou_in_activity_detail, parent, false);
                    Holder holder = new Holder();
                    holder.mHuangouHeaderTextView = (TextView) convertView.findViewById(R.id.huangou_header);
                    holder.mHuangouImageView = (ImageView) convertView.findViewById(R.id.huangou_pic);
                    holder.mHuangouTitleTextView = (TextView) convertView.findViewById(R.id.huangou_title);
                    convertView.setOnClickListener(mClickListener);
                    convertView.setTag(holder);
                }
                HuangouItem huangouItem = mHuangouItemList.get(position);
                if (position == 0) {
                    // Binding row 0 also rewrites the block header, keeping it in step with the
                    // first row's amounts.
                    mHuangouHeaderFirstTextView.setText("满" + NumberUtil.getFormatPrice(huangouItem.getManduoshao()) + "另加" + NumberUtil.getFormatPrice(huangouItem.getJianduoshao()) + ",可换购以下商品");
                }
                Holder holder = (Holder) convertView.getTag();
                // Stored so the shared click listener knows which item this recycled row currently
                // shows.
                holder.mHuangouItem = huangouItem;
                holder.mHuangouHeaderTextView.setText("满" + NumberUtil.getFormatPrice(huangouItem.getManduoshao()) + "另加" + NumberUtil.getFormatPrice(huangouItem.getJianduoshao()) + ",可换购以下商品");
                holder.mHuangouTitleTextView.setText(huangouItem.getItemMarketItem().getItem_name());
                String url = huangouItem.getItemMarketItem().getIcon_url();
                if (url != null) {
                    MKImage.getInstance().getImage(huangouItem.getItemMarketItem().getIcon_url(),
                            MKImage.ImageSize.SIZE_250, holder.mHuangouImageView);
                } else {
                    holder.mHuangouImageView.setImageResource(R.drawable.loading_default_img);
                }


                return convertView;
            }

            class Holder {
                public TextView mHuangouHeaderTextView;
                public ImageView mHuangouImageView;
                public TextView mHuangouTitleTextView;
                HuangouItem mHuangouItem;
            }
        };
    }

    /**
     * 开售前的倒计时
     *
     * @param countDown 显示倒计时的文本
     */
    private void beginCountTask(final TextView countDown) {
        // The remaining time is in seconds and is converted to milliseconds with a long multiply.
        // For example, 90 gives 90000 ms, with ticks every 1000 ms.
        countDownTimer = new CountDownTimer(mMKItem.getSales_remain_time() * 1000l, 1000) {
            @Override
            public void onTick(long l) {
                // l is the remaining time in milliseconds; dividing by 1000 gives whole seconds
                // for AndroidUtil.convertTime, so 59500 shows as 59.
                countDown.setText("距离开售还有" + AndroidUtil.convertTime(l / 1000));
            }

            @Override
            public void onFinish() {
                // At zero the countdown hides, the banner text changes and both buttons become
                // active again.
                countDown.setVisibility(View.GONE);
                ((TextView) getActivity().findViewById(R.id.sellout)).setText("赶紧抢购吧！！！");
                showCanBuy();
            }
        };
        countDownTimer.start();

    }


    public void addCart(String skuUid, final int num, List<ItemService> serviceList) {
        // Sends the request with the chosen services; only onSuccess touches the badge.
        MKItemCenter.addCart(skuUid, num, serviceList, new MKBusinessListener() {
            @Override
            public void onSuccess(MKBaseObject mkBaseObject) {
                UIUtil.toast(activity, "加入购物车成功");
                // Adds the requested count to the locally saved total and saves it. For example,
                // saved 3 plus num 2 stores and shows 5.
                int cartNum = DataUtil.getCartNum(activity);
                cartNum += num;
                DataUtil.setCartNum(activity, cartNum);
                onCartNumberChange(cartNum);
            }

            @Override
            public void onFail(MKBaseObject mkBaseObject) {

            }

            @Override
            public void onError() {
                UIUtil.toast(activity, "加入购物车失败");
            }
        });
    }

    //点击去结算进入确认订单界面
    public void buy(String skuUid, int num, ArrayList<ItemService> serviceList) {
        // Does nothing when there is no item. Otherwise it builds a single cart entry from
        // item-level fields and opens the order screen directly, without going through the cart.
        if (mMKItem != null) {
            ArrayList<MKCartItem> cartItems = new ArrayList<>();
            MKCartItem cartItem = new MKCartItem();
            cartItem.setSku_uid(skuUid);
            cartItem.setItem_uid(mMKItem.getItem_uid());
            cartItem.setItem_name(mMKItem.getItem_name());
            cartItem.setSeller_id(String.valueOf(mMKItem.getSeller_id()));
            if (mMKItem.getItem_brand() != null) {
                cartItem.setItem_brand_id(mMKItem.getItem_brand().getId());
            }
            cartItem.setCategory_id(String.valueOf(mMKItem.getCategory_id()));
            cartItem.setItem_type(mMKItem.getItem_type());
            cartItem.setIcon_url(mMKItem.getIcon_url());
            cartItem.setMarket_price(String.valueOf(mMKItem.getMarket_price()));
            cartItem.setPromotion_price(String.valueOf(mMKItem.getPromotion_price()));
            cartItem.setWireless_price(String.valueOf(mMKItem.getWireless_price()));
            cartItem.setNumber(num);
            cartItem.setSale_begin(String.valueOf(mMKItem.getSale_begin()));
            cartItem.setSale_end(String.valueOf(mMKItem.getSale_end()));
            cartItem.setService_list(serviceList);
            ArrayList<MKItemSkuProperty> selectProperty = new ArrayList<MKItemSkuProperty>();
            // Finds the SKU that matches the properties selected on mMKItem and, if one is found,
            // uses its wireless price instead of the item-level price.
            if (mMKItem.getItem_sku_list().length > 0) {//处理  当无sku时没有mkItemSku对象
                for (MKItemSkuProperty mkItemSkuProperty : mMKItem.getSku_property_list()) {
                    if (mkItemSkuProperty.isSelected()) {//提取已选择的属性，用来查找对应的sku
                        selectProperty.add(mkItemSkuProperty);
                    }
                }
                MKItemSku mkItemSkuItem = getItemSku(selectProperty);
                if (mkItemSkuItem != null) {
                    cartItem.setWireless_price(String.valueOf(mkItemSkuItem.getWireless_price()));
                }
            }


            cartItems.add(cartItem);
            Intent intent = new Intent(activity, CartOrderActivity2.class);
            intent.putExtra("cart_items", cartItems);
            intent.putExtra("SELLER_ID", mMKItem.getSeller_id());
            intent.putExtra("source_type", 2);//详情去结算来源2
            startActivity(intent);
        }
    }

    @Override
    public void getSkuUid(MKItemSku itemSku, int num, List<MkAddedService> chosenServiceList, int action) {
        if (itemSku == null) {
            skuUid = null;
        } else {
            skuUid = itemSku.getSku_uid();
        }
        goodNum = num;
        mChosenService.clear();
        // A null or empty list leaves the services empty after the clear, so choices from an
        // earlier selection never carry into this action.
        if (chosenServiceList != null && chosenServiceList.size() > 0) {
            for (MkAddedService mkAddedService : chosenServiceList) {
                mChosenService.add(MKModelTransfer.MKAddedService2ItemService(mkAddedService));
            }
        }

        switch (action) {
            case ADD_CART_ACTION:
                StringBuffer sb = new StringBuffer();
                for (MKItemSkuProperty property : itemSku.getSku_property_list()) {
                    sb.append(property.getValue() + " ");
                }
                // Login is checked after the fields are saved, so a LoginEvent with the
                // "detail-addcart" context can complete the add using them.
                if (!MKUserCenter.isLogin()) {//未登入  跳转到登入界面
                    Intent intent = new Intent(activity, LoginActivity.class);
                    intent.putExtra("loginContext", "detail-addcart");
                    startActivity(intent);
                    return;
                }
                addCart(skuUid, goodNum, mChosenService);
                break;
            case NOW_BUY_ACTION:

                if (!MKUserCenter.isLogin()) {//未登入  跳转到登入界面
                    Intent intent = new Intent(activity, LoginActivity.class);
                    intent.putExtra("loginContext", "detail-buy");
                    startActivity(intent);
                    return;
                }
                buy(skuUid, goodNum, mChosenService);
                break;
        }
    }

    /**
     * EventBus calls this on the main thread for each LoginEvent. Each context string matches one
     * put into a login intent in this class, and the stored sku uid, count and services replay the
     * action the user started.
     */
    public void onEventMainThread(LoginEvent event) {

        if ("detail-addcart".equals(event.loginCotext)) {//详情界面加入购物车
            addCart(skuUid, goodNum, mChosenService);
        } else if ("detail-buy".equals(event.loginCotext)) {
            buy(skuUid, goodNum, mChosenService);
        } else if (TextUtils.equals("shopcart", event.loginCotext)) {
            Intent intent = new Intent(activity, MainActivity.class);
            intent.putExtra("tag", ShopCartFragment.TAG);
            startActivity(intent);
        }
    }

    public void showSkuFragment(int otherActiom) {
        // Shows the overlay, then adds a new SkuFragment each time, animated from the bottom and
        // put on the back stack. commitAllowingStateLoss lets the commit proceed even after state
        // has been saved.
        activity.findViewById(R.id.detail_background).setVisibility(View.VISIBLE);
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.push_bottom_in, R.anim.push_bottom_out);
        skuFragment = SkuFragment.getInstance(otherActiom);
        // The listener makes getSkuUid the panel's result path.
        skuFragment.setSkuListener(NormalItemDetailFragment.this);
        fragmentTransaction.add(R.id.detail_sku_fragment, skuFragment, "sku").addToBackStack(null).commitAllowingStateLoss();
    }

    private void hideSkuFragment() {
        // Does nothing unless the panel is showing; otherwise it hides the overlay and removes the
        // panel.
        if (skuFragment != null && skuFragment.isVisible()) {
            activity.findViewById(R.id.detail_background).setVisibility(View.GONE);
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
            fragmentTransaction.setCustomAnimations(R.anim.push_bottom_in, R.anim.push_bottom_out);
            fragmentTransaction.remove(skuFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Returns the first SKU whose properties match every selected name and value pair. For
     * example, a selection of color=red and size=M matches a SKU listing size=M and color=red,
     * because each selected pair is looked up among all of the SKU's pairs, in any order.
     */
    private MKItemSku getItemSku(ArrayList<MKItemSkuProperty> pList) {
        int size = pList.size();//已选择的组合属性长度   属性存在比较类型和value两个字段
        for (MKItemSku mkItemSku : mMKItem.getItem_sku_list()) {//循环遍历列表中的每一个sku对象
            // The scan stops at the first SKU whose property count differs from the selection and
            // returns null without checking the SKUs after it.
            if (pList.size() != mkItemSku.getSku_property_list().length) {//属性个数不相等时不做比较，返回null
                break;
            } else {//当相等时   遍历循环属性列表  比较type和value

                boolean[] result = new boolean[size];
                //默认为false  根据上述产生的数组来判断  是否此次sku对象中的属性符合选择  符合则为true
                for (boolean p : result) {
                    p = false;
                }
                // result[i] becomes true when selected pair i appears anywhere in this SKU's list.
                // Equal counts plus all-true results count as a match.
                for (int i = 0; i < size; i++) {
                    MKItemSkuProperty mkItemSkuProperty = pList.get(i);
                    for (int j = 0; j < size; j++) {
                        if (TextUtils.equals(mkItemSkuProperty.getName(), mkItemSku.getSku_property_list()[j].getName()) && TextUtils.equals(mkItemSkuProperty.getValue(), mkItemSku.getSku_property_list()[j].getValue())) {
                            result[i] = true;
                        }
                    }
                }

                //遍历判断result中个结果都为true时 说明此次SKU为要寻找的SKU
                boolean allMatched = true;//获取当前有sku是否匹配程度值判断
                for (boolean matched : result) {
                    // An empty selection leaves allMatched true, so a SKU with no properties
                    // matches it.
                    allMatched = allMatched & matched;
                }
                if (allMatched) {
                    return mkItemSku;
                }
            }
        }

        return null;
    }

    /**
     * One huangou row. initData sets manduoshao from the entry's consume amount and jianduoshao
     * from its discount amount, and also stores the target item.
     */
    private class HuangouItem {
        private long manduoshao;
        private long jianduoshao;

        public long getManduoshao() {
            return manduoshao;
        }

        public void setManduoshao(long manduoshao) {
            this.manduoshao = manduoshao;
        }

        public long getJianduoshao() {
            return jianduoshao;
        }

        public void setJianduoshao(long jianduoshao) {
            this.jianduoshao = jianduoshao;
        }

        public MKItemMarketItem getItemMarketItem() {
            return itemMarketItem;
        }

        public void setItemMarketItem(MKItemMarketItem itemMarketItem) {
            this.itemMarketItem = itemMarketItem;
        }

        private MKItemMarketItem itemMarketItem;
    }

    private static final boolean DEBUG = true;

    /**
     * Adapts a plain click listener into a text span. ClickableSpan's onClick(View) has the same
     * signature as View.OnClickListener's, so the single method below serves both.
     */
    class Clickable extends ClickableSpan implements View.OnClickListener {
        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener l) {
            mListener = l;
        }

        /**
         * 重写父类点击事件
         */
        @Override
        public void onClick(View v) {
            mListener.onClick(v);
        }

        /**
         * 重写父类updateDrawState方法，设置文字颜色并去掉下划线
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            // Reads the color through getResources, so the span must be drawn while the fragment
            // is attached.
            ds.setColor(getResources().getColor(R.color.themeColor));
            ds.setUnderlineText(false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open SKU panel and consumes the key; otherwise handling falls through to
        // DetailFragment.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {//返回按钮事件获取
            if (skuFragment != null && skuFragment.isVisible()) {
                hideSkuFragment();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
