/*
 * Builds the home screen from JSON. On activity creation it wires the views, then shows the
 * response last saved under the "homepage" storage key, then requests fresh JSON from the
 * configured home URL and saves it under that key. Both paths pass the response's "data" object to
 * setupView. setupView reshapes the "component" array through preJsonArray and hands the rows to
 * HomeAdapter. A pull-to-refresh repeats the request, and both its success and error callbacks end
 * the refresh indicator. A scroll listener makes the search bar's theme-colored background more
 * opaque as the list moves down.
 */
package com.lorbefen.mall.fragment.home;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.brilelia.lib.foundation.network.MKNetwork;
import com.brilelia.lib.foundation.storage.MKStorage;
import com.brilelia.uikit.component.refresh.PullToRefreshBase;
import com.brilelia.uikit.component.refresh.PullToRefreshListView;
import com.lorbefen.mall.R;
import com.lorbefen.mall.activity.CaptureActivity;
import com.lorbefen.mall.activity.SearchActivity;
import com.lorbefen.mall.application.CompanyConfiguration;
import com.lorbefen.mall.fragment.BaseFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as the click listener that initView registers on the scan and search buttons.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {

    public static String TAG = HomeFragment.class.getName();
    /**
     * Both fields are assigned in initView, so setupView and listViewComputeScroll may only run
     * after it; onActivityCreated calls them in that order.
     */
    private PullToRefreshListView listView;
    private HomeAdapter adapter;

    /**
     * The arguments Bundle stays empty, and nothing in this class reads it.
     */
    public static HomeFragment newInstance() {
        Bundle args = new Bundle();
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Passing false leaves attaching the inflated view to the container to the fragment
        // framework.
        return inflater.inflate(R.layout.fragment_home_2, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Cached data is drawn before the request starts, so the list has content while the
        // network call is pending; a later successful response replaces it.
        initView();
        displayCacheData();
        syncHttpData();
    }

    /**
     * Reads the full response text that syncHttpData stored. A missing key yields null and nothing
     * is shown; malformed JSON is only printed and also shows nothing.
     */
    private void displayCacheData() {
        String result = MKStorage.getStringValue("homepage", null);
        if (result != null) {
            try {
                JSONObject json = new JSONObject(result);
                setupView(json.optJSONObject("data"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs at startup and on every pull-to-refresh. It requests the home URL with no parameters.
     * On success the whole response is written to "homepage" before its "data" object is rendered,
     * so the next start can show it through displayCacheData.
     */
    private void syncHttpData() {
        showLoading(false);
        MKNetwork.getInstance().get(CompanyConfiguration.getInstance().getHomeUrl(),
                null, new MKNetwork.NetworkListener() {

            @Override
            public void onSuccess(JSONObject jsonObject) {
                hideLoading();
                listViewComputeScroll();
                if (jsonObject.optString("data") != null) {
                    MKStorage.setStringValue("homepage", jsonObject.toString());

                    setupView(jsonObject.optJSONObject("data"));

                }
            }

            @Override
            public void onError() {
                hideLoading();
                listViewComputeScroll();
            }

        });
    }



    /**
     * Posts onRefreshComplete to the list's queue instead of calling it directly, so it runs on
     * the UI thread after the work already queued there.
     */
    void listViewComputeScroll() {
        listView.post(new Runnable() {
            @Override
            public void run() {
                listView.onRefreshComplete();
            }
        });
    }

    /**
     * A null data object, or a missing or empty component array, returns before the adapter is
     * touched, so the rows already shown (for example from the cache) stay in place.
     */
    private void setupView(JSONObject data) {
        if (data == null) {
            return;
        }
        JSONArray componentArray = data.optJSONArray("component");
        if (componentArray != null && componentArray.length() > 0) {
            adapter.notifyDataSetChanged(preJsonArray(componentArray));
        }

    }

    /**
     * 根据不同的产品数量，重构首页数据
     */
    private JSONArray preJsonArray(JSONArray componentArray) {
        // Components that are not products are copied unchanged. Each product component is split
        // into several rows. Each new row keeps the original valueType but gets a freshly built
        // value object.
        JSONArray nArray = new JSONArray();
        try {
            for (int i = 0; i < componentArray.length(); i++) {
                JSONObject item = componentArray.getJSONObject(i);
                String valueType = item.optString(HomeStyle.KEY_VALUE_TYPE);
                if (HomeStyle.PRODUCT.equals(valueType)) {
                    JSONObject value = item.optJSONObject("value");
                    // When productType is absent, it is treated as PRODUCT_1, which takes the
                    // one-row-per-product branch below.
                    String productType = value.optString("productType", HomeStyleType.PRODUCT_1);
                    JSONArray productList = value.optJSONArray("productList");
                    if (productType.equals(HomeStyleType.PRODUCT_2)) {
                        // This rounds half the count up. For example, 5 products give (5 + 1) / 2
                        // = 3 rows holding products 0–1, 2–3 and 4.
                        int j = (productList.length() + 1) / 2;
                        for (int k = 0; k < j; k++) {
                            JSONArray nProductList = new JSONArray();
                            JSONObject product1 = productList.getJSONObject(k * 2);
                            nProductList.put(product1);
                            // Only the last row of an odd-length list fails this test, so that row
                            // carries a single product.
                            if (k * 2 + 1 < productList.length()) {
                                JSONObject product2 = productList.getJSONObject(k * 2 + 1);
                                nProductList.put(product2);
                            }
                            JSONObject nValue = new JSONObject();
                            nValue.put("productType", productType);
                            nValue.put("productList", nProductList);

                            JSONObject nItem = new JSONObject();
                            nItem.put(HomeStyle.KEY_VALUE_TYPE, valueType);
                            nItem.put("value", nValue);
                            nArray.put(nItem);
                        }
                    } else {
                        // For any productType other than PRODUCT_2, each product becomes its own
                        // row under the key "product" instead of inside a "productList" array.
                        for (int k = 0; k < productList.length(); k++) {
                            JSONObject product = productList.getJSONObject(k);
                            JSONObject nValue = new JSONObject();
                            nValue.put("productType", productType);
                            nValue.put("product", product);

                            JSONObject nItem = new JSONObject();
                            nItem.put(HomeStyle.KEY_VALUE_TYPE, valueType);
                            nItem.put("value", nValue);
                            nArray.put(nItem);
                        }
                    }
                } else {
                    nArray.put(item);
                }
            }
        } catch (JSONException e) {
            // The try wraps the whole loop, so one bad component stops all remaining ones; the
            // rows built before it are still returned.
            Log.e(this.getClass().getName(), "加工主页数据出错:" + e.getMessage());
        }

        return nArray;
    }

    /**
     * Views are found through the activity's findViewById, which searches the whole activity
     * window, including this fragment's layout once it is attached.
     */
    private void initView() {
        LinearLayout search_layout = (LinearLayout) getActivity().findViewById(R.id.search_layout);
        listView = (PullToRefreshListView) getActivity().findViewById(R.id.listView);
        getActivity().findViewById(R.id.home_scan).setOnClickListener(this);
        getActivity().findViewById(R.id.home_search).setOnClickListener(this);
        // The adapter starts with no data; rows arrive later through
        // notifyDataSetChanged(JSONArray) in setupView.
        adapter = new HomeAdapter(getActivity(), null);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            // These fields keep the current first visible position and, for each position that has
            // been first visible, the last measured height and top of its view. Positions never
            // seen in that slot have no entry.
            private int mCurrentfirstVisibleItem;
            private SparseArray<ItemRecod> recordSp = new SparseArray<>();

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Each scroll callback stores the measurements of the view now at the top, so
                // getScrollY can add up the rows above it.
                mCurrentfirstVisibleItem = firstVisibleItem;
                View firstView = view.getChildAt(0);
                if (firstView != null) {
                    ItemRecod itemRecord = recordSp.get(firstVisibleItem);
                    if (itemRecord == null) {
                        itemRecord = new ItemRecod();
                    }
                    itemRecord.height = firstView.getHeight();
                    itemRecord.top = firstView.getTop();
                    recordSp.append(firstVisibleItem, itemRecord);

                    ColorDrawable drawable = new ColorDrawable(getResources()
                            .getColor(R.color.themeColor));

                    // The scroll offset is divided by 5 and clamped to 0–100, then scaled to an
                    // alpha of 0–196. For example, 250 px gives h = 50 and alpha = 0.5 × 196 = 98;
                    // 500 px or more gives 196; a negative offset gives 0.
                    int h = getScrollY();
                    h = h / 5;

                    if (h < 0) {
                        h = 0;
                    }
                    if (h > 100) {
                        h = 100;
                    }
                    int alpha = (int) (((float) h / (float) 100) * 196f);
                    drawable.setAlpha(alpha);
                    search_layout.setBackgroundDrawable(null);
                    search_layout.setBackgroundDrawable(drawable);


                }
            }

            // Estimates the pixels scrolled. It adds the recorded heights of every position above
            // the first visible one, then subtracts that view's top, which is zero or negative.
            // For example, rows 0 and 1 recorded at 300 and 200 px with row 2 at top −40 give 500
            // − (−40) = 540. Positions with no record add 0.
            private int getScrollY() {

                int height = 0;
                for (int i = 0; i < mCurrentfirstVisibleItem; i++) {

                    ItemRecod itemRecod = recordSp.get(i);
                    if (itemRecod != null) {
                        height += itemRecod.height;
                    }
                }
                ItemRecod itemRecod = recordSp.get(mCurrentfirstVisibleItem);
                if (itemRecod == null) {
                    itemRecod = new ItemRecod();
                }
                return height - itemRecod.top;
            }
        });

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull gesture repeats the same request. Its callbacks call
                // listViewComputeScroll, which ends the pull animation.
                syncHttpData();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Views with any other id fall through the switch without doing anything.
        switch (v.getId()) {
            case R.id.home_scan: {

                Intent intent = new Intent(getActivity(), CaptureActivity.class);
                startActivity(intent);

                break;
            }
            case R.id.home_search: {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);
                break;
            }
        }
    }


    /**
     * Holds the last height and top measured for the view at one list position. onScroll stores
     * these in recordSp, keyed by that position.
     */
    class ItemRecod {
        int height = 0;
        int top = 0;

    }

}
