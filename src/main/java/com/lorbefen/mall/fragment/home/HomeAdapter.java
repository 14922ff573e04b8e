/*
 * Builds every row view at once from the page's JSON array in setRows and serves the prebuilt list
 * from getView. createRow picks a component by valueType, and createCard picks one by style. Rows
 * without layout params get list params. Calling notifyDataSetChanged with a new array rebuilds
 * all the rows, and every row lives until the next rebuild.
 */
package com.lorbefen.mall.fragment.home;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.lorbefen.mall.fragment.home.component.ComponentStyle3_1;
import com.lorbefen.mall.fragment.home.component.ComponentStyle3_3;
import com.lorbefen.mall.fragment.home.component.ComponentStyle3_4;
import com.lorbefen.mall.fragment.home.component.ComponentStyle4_1;
import com.lorbefen.mall.fragment.home.component.ComponentStyle4_2;
import com.lorbefen.mall.fragment.home.component.ComponentStyle4_3;
import com.lorbefen.mall.fragment.home.component.ComponentStyle4_4;
import com.lorbefen.mall.fragment.home.component.ComponentStyle4_6;
import com.lorbefen.mall.fragment.home.component.ComponentStyle4_7;
import com.lorbefen.mall.fragment.home.component.ComponentStyle4_8;
import com.lorbefen.mall.fragment.home.component.ComponentTitle;
import com.lorbefen.mall.fragment.home.component.FourItemNav;
import com.lorbefen.mall.fragment.home.component.Image;
import com.lorbefen.mall.fragment.home.component.ItemStyle1;
import com.lorbefen.mall.fragment.home.component.ItemStyle2;
import com.lorbefen.mall.fragment.home.component.Marquee;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The home page's rows: each entry of the page's "component" array is drawn by the component of
 * its valueType (a card by the component of its style, value.type). An entry whose type has no
 * component, or whose component draws nothing, gets no row.
 */
public class HomeAdapter extends BaseAdapter {

    /** Height of a card row, in dp. */
    private static final float CARD_HEIGHT = 160;

    /**
     * Used to create every component.
     */
    private final Context context;
    /**
     * Built row views in page order; getView returns them as they are.
     */
    private final List<View> rows = new ArrayList<View>();

    public HomeAdapter(Context context, JSONArray array) {
        this.context = context;
        setRows(array);
    }

    /**
     * Rebuilds every row from the new array, then calls the base notify so the list redraws. A
     * null array leaves the list empty.
     */
    public void notifyDataSetChanged(JSONArray array) {
        setRows(array);
        notifyDataSetChanged();
    }

    private void setRows(JSONArray array) {
        rows.clear();
        // A null array ends the loop at once, and entries that are not objects are skipped instead
        // of failing.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            View row = item == null ? null : createRow(item);
            if (row != null) {
                // A view that already has params keeps them. Cards get theirs in createCard before
                // setHeight, so they are skipped here.
                if (row.getLayoutParams() == null) {
                    sized(row);
                }
                rows.add(row);
            }
        }
    }

    private View createRow(JSONObject item) {
        // value may be missing. Cards and products then get no row, while the other types are
        // still built.
        JSONObject value = item.optJSONObject("value");
        switch (item.optString(HomeStyle.KEY_VALUE_TYPE)) {
            case HomeStyle.CARD:
                return value == null ? null : createCard(value.optString("type"), value);
            case HomeStyle.PRODUCT:
                return value == null ? null : createProduct(value);
            case HomeStyle.MARQUEE:
                // Marquee and ComponentTitle get value, which may be null, while FourItemNav and
                // Image get the whole entry.
                return new Marquee(context).setData(value).getView();
            case HomeStyle.FOUR_ITEM_NAV:
                return new FourItemNav(context).setData(item).getView();
            case HomeStyle.IMAGE:
                return new Image(context).setData(item).getView();
            case HomeStyle.COMPONENT_TITLE:
                return new ComponentTitle(context).setData(value).getView();
            default:
                return null;
        }
    }

    /**
     * Each known style is built, given list params, set to CARD_HEIGHT and returned. A style with
     * no case falls to default, and the entry gets no row.
     */
    private View createCard(String style, JSONObject value) {
        // Passed to setHeight, so the 160 of CARD_HEIGHT is in density-independent pixels.
        int dp = TypedValue.COMPLEX_UNIT_DIP;
        switch (style) {
            case HomeStyleType.CARD_STYLE_3_1: {
                ComponentStyle3_1 card = new ComponentStyle3_1(context).setData(value);
                // Params come first because setHeight sets the height on them.
                sized(card.getView());
                return card.setHeight(dp, CARD_HEIGHT).getView();
            }
            case HomeStyleType.CARD_STYLE_3_3: {
                ComponentStyle3_3 card = new ComponentStyle3_3(context).setData(value);
                sized(card.getView());
                return card.setHeight(dp, CARD_HEIGHT).getView();
            }
            case HomeStyleType.CARD_STYLE_3_4: {
                ComponentStyle3_4 card = new ComponentStyle3_4(context).setData(value);
                sized(card.getView());
                return card.setHeight(dp, CARD_HEIGHT).getView();
            }
            case HomeStyleType.CARD_STYLE_4_1: {
                ComponentStyle4_1 card = new ComponentStyle4_1(context).setData(value);
                sized(card.getView());
                return card.setHeight(dp, CARD_HEIGHT).getView();
            }
            case HomeStyleType.CARD_STYLE_4_2: {
                ComponentStyle4_2 card = new ComponentStyle4_2(context).setData(value);
                sized(card.getView());
                return card.setHeight(dp, CARD_HEIGHT).getView();
            }
            case HomeStyleType.CARD_STYLE_4_3: {
                ComponentStyle4_3 card = new ComponentStyle4_3(context).setData(value);
                sized(card.getView());
                return card.setHeight(dp, CARD_HEIGHT).getView();
            }
            case HomeStyleType.CARD_STYLE_4_4: {
                ComponentStyle4_4 card = new ComponentStyle4_4(context).setData(value);
                sized(card.getView());
                return card.setHeight(dp, CARD_HEIGHT).getView();
            }
            case HomeStyleType.CARD_STYLE_4_6: {
                ComponentStyle4_6 card = new ComponentStyle4_6(context).setData(value);
                sized(card.getView());
                return card.setHeight(dp, CARD_HEIGHT).getView();
            }
            case HomeStyleType.CARD_STYLE_4_7: {
                ComponentStyle4_7 card = new ComponentStyle4_7(context).setData(value);
                sized(card.getView());
                return card.setHeight(dp, CARD_HEIGHT).getView();
            }
            case HomeStyleType.CARD_STYLE_4_8: {
                ComponentStyle4_8 card = new ComponentStyle4_8(context).setData(value);
                sized(card.getView());
                return card.setHeight(dp, CARD_HEIGHT).getView();
            }
            default:
                return null;
        }
    }

    /** Gives a row the layout params of a list row; a card's setHeight sets the height on them. */
    private void sized(View view) {
        if (view != null) {
            // A ListView's children take AbsListView.LayoutParams. The width fills the list, and
            // the height wraps the content until a card sets it.
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * HomeFragment hands a one-per-row product on as a single "product" and two-per-row ones as a
     * "productList"; both components read a productList.
     */
    private View createProduct(JSONObject value) {
        // Two-per-row products go to ItemStyle2 with value unchanged.
        if (HomeStyleType.PRODUCT_2.equals(value.optString("productType"))) {
            return new ItemStyle2(context).setData(value).getView();
        }
        // Example: {"product":{…}} becomes {"productList":[{…}]}, and an existing productList is
        // copied across. If neither key is present, putting null leaves the object without the
        // key.
        JSONObject one = new JSONObject();
        try {
            one.put("productList", value.has("product") ? new JSONArray().put(value.get("product"))
                    : value.optJSONArray("productList"));
        } catch (JSONException e) {
            // A JSONException here means the entry gets no row.
            return null;
        }
        return new ItemStyle1(context).setData(one).getView();
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** Each row is its own view, built once per page: none is handed back for reuse. */
    @Override
    public int getItemViewType(int position) {
        return IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored; the view built for this position is returned.
        return rows.get(position);
    }
}
