/*
 * Shows a paged coupon list filtered by the status picked in a three-button radio group, and lets
 * the user redeem a code from a search popup under the title bar. Every load goes through
 * initData, which keeps page and isLastPage in step with the server's replies. It fills
 * couponList, the same list object handed to MKCouponAdapter, and then notifies the adapter. A tab
 * change, a pull-down and a successful redemption all restart from page 0. A pull-up asks for the
 * next page unless isLastPage says the end was reached.
 */
package com.lorbefen.mall.activity;

import android.os.Bundle;
import android.widget.RadioGroup;

import com.brilelia.lib.business.base.MKBaseObject;
import com.brilelia.lib.business.base.MKBusinessListener;
import com.brilelia.lib.business.user.MKUserCenter;
import com.brilelia.lib.business.user.coupon.MKCoupon;
import com.brilelia.lib.business.user.coupon.MKCouponResponse;
import com.brilelia.lib.utils.UIUtil;
import com.brilelia.uikit.component.refresh.PullToRefreshBase;
import com.brilelia.uikit.component.refresh.PullToRefreshListView;
import com.lorbefen.mall.R;
import com.lorbefen.mall.adapter.MKCouponAdapter;
import com.lorbefen.mall.annotation.ViewInject;
import com.lorbefen.mall.custom.SearchPop;
import com.lorbefen.mall.custom.TitleBar;
import com.lorbefen.mall.utils.InjectUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的优惠券
 *
 */
public class CouponManageActivity extends BaseFragmentActivity {
    /**
     * Built once in initView around couponList; its status is updated from the current filter
     * after each successful load.
     */
    private MKCouponAdapter adapter;
    private PullToRefreshListView listView;
    /**
     * Created lazily on the first title-bar right click and reused afterwards, so its exchange
     * listener is attached only once.
     */
    private SearchPop pop;

    @ViewInject(R.id.radioGroup)
    private RadioGroup radioGroup;
    @ViewInject(R.id.titleBar)
    private TitleBar titleBar;

    private int status = MKCoupon.STATUS_UNUSED; // 优惠券使用状态
    private int page = 0;
    /**
     * Starts true, so a pull-up before the first reply only shows the no-more-data toast;
     * checkData sets it from each reply.
     */
    private boolean isLastPage = true; // 是否是最后一页数据
    /**
     * Only cleared or appended to and never reassigned, because the adapter was given this object.
     */
    private List<MKCoupon> couponList = new ArrayList<MKCoupon>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_coupon_manage);
        // Must run before initView, which uses the injected radioGroup and titleBar fields.
        InjectUtils.injectViews(this);
        initView();
        initData(true);
    }

    private void initView() {
        listView = (PullToRefreshListView) findViewById(R.id.coupon_list);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // An unmatched id leaves status as it was but still reloads from page 0.
                switch (checkedId) {
                    case R.id.coupon_left:
                        status = MKCoupon.STATUS_UNUSED;
                        break;
                    case R.id.coupon_center:
                        status = MKCoupon.STATUS_USED;
                        break;
                    case R.id.coupon_right:
                        status = MKCoupon.STATUS_EXPIRED;
                        break;
                }
                initData(true);
            }
        });

        adapter = new MKCouponAdapter(this, couponList, status);

        PullToRefreshBase.OnRefreshListener2 listener = new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                initData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                initData(false);
            }
        };

        // BOTH enables pull-down, which reloads page 0, and pull-up, which loads the next page, on
        // the same list.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(listener);

        titleBar.setOnRightClickListener(new TitleBar.OnRightClickListener() {
            @Override
            public void onRightClick() {
                if (pop == null) {
                    pop = new SearchPop(CouponManageActivity.this);
                    pop.setListener(new SearchPop.OnExchangeClickListener() {
                        @Override
                        public void OnExchangeClick(String coupon_code) {
                            exchangeCoupon(coupon_code);
                        }
                    });
                }

                pop.showAsDropDown(titleBar);
            }
        });
    }

    private void exchangeCoupon(String coupon_code) {
        MKUserCenter.exchangeCoupon(coupon_code, new MKBusinessListener() {
            @Override
            public void onSuccess(MKBaseObject baseObject) {
                // Redeemed coupons belong on the unused tab. If that tab is already checked,
                // reload directly; otherwise checking it fires onCheckedChanged, which sets status
                // and reloads, so only one request is made.
                int id = radioGroup.getCheckedRadioButtonId();
                if (id == R.id.coupon_left) {
                    initData(true);
                } else {
                    radioGroup.check(R.id.coupon_left);
                }
            }

            @Override
            public void onFail(MKBaseObject baseObject) {
                UIUtil.toast(CouponManageActivity.this, baseObject.getMsg());
            }

            @Override
            public void onError() {
                UIUtil.toast(CouponManageActivity.this, "网络连接异常");
            }
        });
    }

    private void initData(final boolean isRefresh) {

        // A load-more past the last page makes no request. onRefreshComplete is posted rather than
        // called directly, so it runs after the current pull-up callback returns.
        if (!isRefresh && isLastPage) {
            com.brilelia.lib.utils.UIUtil.toast(CouponManageActivity.this, "没有更多数据了");
            listView.post(new Runnable() {
                @Override
                public void run() {
                    listView.onRefreshComplete();
                }
            });
            return;
        }

        // The page moves before the request is sent, and failures and empty replies step it back
        // through rollbackPage. Example: a pull-up on page 1 requests page 2, and an error returns
        // page to 1.
        if (isRefresh) {
            page = 0;
        } else {
            page++;
        }
        showLoading(false);

        // Offset and count are in items, not pages: page 2 asks for COUPON_PAGE_SHOW_NUM items
        // starting at 2 × COUPON_PAGE_SHOW_NUM.
        MKUserCenter.getCouponList(status, page * MKCoupon.COUPON_PAGE_SHOW_NUM, MKCoupon.COUPON_PAGE_SHOW_NUM, new MKBusinessListener() {

            @Override
            public void onSuccess(MKBaseObject baseObject) {
                listView.onRefreshComplete();
                hideLoading();
                MKCouponResponse response = (MKCouponResponse) baseObject;
                MKCouponResponse.MKCouponList data = response.getData();
                // checkData also updates isLastPage and may undo the page increment, so it runs
                // before the list is touched.
                if (checkData(data)) {
                    if (isRefresh) {
                        couponList.clear();
                    }
                    couponList.addAll(data.getCoupon_list());

                } else {
                    // On an empty result the list is cleared only for a refresh; a load-more keeps
                    // the items already shown.
                    if (isRefresh) {
                        couponList.clear();
                    }
                }

                // The adapter gets the status held when the reply arrives.
                adapter.setStatus(status);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(MKBaseObject baseObject) {
                listView.onRefreshComplete();
                hideLoading();
                // No message is shown for a failed load; only the page is restored so the same
                // page can be requested again.
                rollbackPage();
            }

            @Override
            public void onError() {
                listView.onRefreshComplete();
                hideLoading();
                rollbackPage();
            }
        });
    }

    private boolean checkData(MKCouponResponse.MKCouponList data) {
        boolean result = true;
        // An empty or missing list undoes the page increment. isLastPage becomes false only for
        // page 0, so the next pull-up still asks for another page.
        if (data == null || data.getCoupon_list() == null || data.getCoupon_list().size() == 0) {
            isLastPage = page != 0;
            rollbackPage();
            result = false;
        } else {
            List<MKCoupon> coupon_list = data.getCoupon_list();
            // A full page means more may follow. A reply with fewer items than
            // COUPON_PAGE_SHOW_NUM sets isLastPage, and the next pull-up just shows the toast.
            isLastPage = coupon_list.size() < MKCoupon.COUPON_PAGE_SHOW_NUM;
        }

        return result;
    }

    private void rollbackPage() {
        // Page 0 is never decremented here, so a failed request for page 1 returns page to 0 and
        // the next load-more asks for page 1 (offset 15) again.
        if (page > 0) {
            page--;
        }
    }
}
